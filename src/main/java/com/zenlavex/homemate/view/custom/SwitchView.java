/*
 * Lays out two check boxes side by side, each half the width, as mutually exclusive open and close
 * choices. Both boxes send clicks to onClick, which rechecks the pair through refresh so exactly
 * one is checked, then calls the matching listener method. refresh can also set the pair from a
 * stored status without calling the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Two check boxes, "open" and "close", of which at most one is checked; checking one tells the
 * OnSwitchCheckedListener.
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {
    /**
     * Status of an action value: 0 is open, anything else closed.
     */
    public static final int STATUS_OPEN = 0;

    private final CheckBox openCheckBox;
    private final CheckBox closeCheckBox;
    private OnSwitchCheckedListener onSwitchCheckedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        openCheckBox = new CheckBox(context);
        closeCheckBox = new CheckBox(context);
        // Weight 1 with zero width splits the row evenly between the two boxes.
        addView(openCheckBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(closeCheckBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        openCheckBox.setOnClickListener(this);
        closeCheckBox.setOnClickListener(this);
    }

    public void setOpenCheckBoxText(String text) {
        openCheckBox.setText(text);
    }

    public void setCloseCheckBoxText(String text) {
        closeCheckBox.setText(text);
    }

    public void setOnSwitchCheckedListener(OnSwitchCheckedListener onSwitchCheckedListener) {
        this.onSwitchCheckedListener = onSwitchCheckedListener;
    }

    /**
     * @param status  STATUS_OPEN checks "open", any other value "close"
     * @param checked false leaves both unchecked
     */
    public void refresh(int status, boolean checked) {
        // Example: refresh(3, true) checks close only; refresh(0, false) clears both.
        openCheckBox.setChecked(checked && status == STATUS_OPEN);
        closeCheckBox.setChecked(checked && status != STATUS_OPEN);
    }

    public boolean isOpenChecked() {
        return openCheckBox.isChecked();
    }

    public boolean isCloseChecked() {
        return closeCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, and refresh then sets both
        // boxes. So a tap on the checked box leaves it checked, and the listener is called even
        // though nothing changed.
        if (v == openCheckBox) {
            refresh(STATUS_OPEN, true);
            if (onSwitchCheckedListener != null) {
                onSwitchCheckedListener.onSwitchOpened();
            }
        } else if (v == closeCheckBox) {
            // STATUS_OPEN + 1 stands for any value other than open, so it selects close.
            refresh(STATUS_OPEN + 1, true);
            if (onSwitchCheckedListener != null) {
                onSwitchCheckedListener.onSwitchClosed();
            }
        }
    }

    public interface OnSwitchCheckedListener {
        void onSwitchOpened();

        void onSwitchClosed();
    }
}
