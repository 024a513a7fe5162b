package com.zenlavex.homemate.view.custom.horizontalwheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text of a horizontal wheel item: its size and colour follow its distance from the centre;
 * a disabled wheel shows it grey.
 */
public class MyTextView extends TextView {
    private boolean enable = true;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param size  text size in pixels
     * @param color text colour (grey while disabled)
     */
    public void setTextSize(float size, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setTextColor(enable ? color : Color.LTGRAY);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            setTextColor(Color.LTGRAY);
        }
    }
}
