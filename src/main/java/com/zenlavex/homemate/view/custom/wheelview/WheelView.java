package com.zenlavex.homemate.view.custom.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical TosGallery drawn as a picker wheel: the selected item in the middle between two
 * lines.
 */
public class WheelView extends TosGallery {
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVertical(true);
        setWillNotDraw(false);
        mLinePaint.setColor(0xffdddddd);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        android.view.View selected = getSelectedView();
        if (selected != null) {
            float center = getHeight() / 2f;
            float half = selected.getHeight() / 2f;
            canvas.drawLine(0, center - half, getWidth(), center - half, mLinePaint);
            canvas.drawLine(0, center + half, getWidth(), center + half, mLinePaint);
        }
    }
}
