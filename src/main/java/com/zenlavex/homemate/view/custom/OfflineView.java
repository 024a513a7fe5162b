/*
 * Each constructor centres the text and sets it to the offline string resource after the
 * superclass has applied the layout attributes, so any text given in XML is replaced.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * "Offline" label shown on a device row while the device is offline.
 */
public class OfflineView extends TextView {
    public OfflineView(Context context) {
        super(context);
        init();
    }

    public OfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfflineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText(R.string.offline);
    }
}
