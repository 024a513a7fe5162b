/*
 * Draws 27 labels, A to Z then #, in equal rows down the view and turns touches into letter picks.
 * onDraw colours the row at index choose blue and the rest grey. dispatchTouchEvent maps the
 * touch's y to a row, updates choose, calls the listener and shows the letter in the optional
 * TextView, and it clears all of that on release. choose is the only state the two share, and
 * invalidate() after each change makes the colours follow the finger.
 */
package com.zenlavex.homemate.view.custom.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of letters A-Z and #; touching a letter tells the listener and shows the letter big in
 * the given TextView while the finger is down.
 */
public class SideBar extends View {
    /**
     * Array order is row order from top to bottom; drawing and touch mapping both divide the
     * height by this length, so adding an entry shrinks every row.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted row in LETTERS, or -1 when no finger is down; only touch handling
     * sets it.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (LETTERS.length == 0 || getHeight() == 0) {
            return;
        }
        // Row height, e.g. a 540 px bar gives 540 / 27 = 20 px per letter.
        float singleHeight = getHeight() / (float) LETTERS.length;
        // Text fills 80% of a row but is capped at 14 sp: 20 px rows ask for 16 px, unless 14 sp
        // is smaller on this screen.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Baseline sits a quarter row above the bottom of row i; for row 0 with 20 px rows
            // that is y = 15.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1) - singleHeight / 4f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Row under the finger by proportion of height; on a 540 px bar y = 100 gives (100 / 540)
        // * 27 = 5, the letter F. Touches above or below the bar give indexes outside 0..26, which
        // the range check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            // Release or cancel clears the highlight and hides the big letter; the listener is not
            // told.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Down and move both land here; the listener fires only when the finger enters a
                // new row, not on each move inside one.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true from dispatch keeps the whole gesture in this bar.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
