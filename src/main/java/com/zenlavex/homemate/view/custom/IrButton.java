package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of an infrared remote screen; refresh redraws it after the learned keys changed.
 */
public class IrButton extends Button {
    public IrButton(Context context) {
        super(context);
    }

    public IrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refresh() {
        refreshDrawableState();
        invalidate();
    }
}
