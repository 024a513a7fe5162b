package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.AlloneControlData;

/**
 * Key of an infrared remote. Its fid (the key function id of the IR library) comes from the
 * numeric android:tag of the layout. It is matched once it holds control data (frequency and
 * pulse) or a learned KKIr key; a learning key shows itself dimmed until learning ends.
 */
public class IrKeyButton extends TextView {
    private int fid = -1;
    private AlloneControlData controlData;
    private KKIr kkIr;
    private boolean learned = false;
    private boolean startLearn = false;

    public IrKeyButton(Context context) {
        super(context);
        init();
    }

    public IrKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IrKeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Object tag = getTag();
        if (tag instanceof String) {
            try {
                fid = Integer.parseInt(((String) tag).trim());
            } catch (NumberFormatException e) {
                fid = -1;
            }
        }
    }

    public int getFid() {
        if (kkIr != null && fid == -1) {
            return kkIr.getFid();
        }
        return fid;
    }

    public AlloneControlData getControlData() {
        return controlData;
    }

    public void setControlData(AlloneControlData controlData) {
        this.controlData = controlData;
        refreshState();
    }

    /**
     * @return true when the key can send a code: it has control data or has been learned
     */
    public boolean isMatched() {
        return (controlData != null && !controlData.isPluseEmpty()) || learned;
    }

    public void setKkIr(KKIr kkIr) {
        this.kkIr = kkIr;
    }

    public KKIr getKkIr() {
        return kkIr;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
        refreshState();
    }

    public void setStartLearn(boolean startLearn) {
        this.startLearn = startLearn;
        refreshState();
    }

    private void refreshState() {
        setAlpha(startLearn || isMatched() ? 1.0f : 0.5f);
        setSelected(startLearn);
    }
}
