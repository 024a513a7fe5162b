/*
 * Builds its two children in code, a hidden colour dot followed by the name text, and setAction
 * fills them from an Action. The dot only appears for the commands "color" and "color
 * temperature", coloured from value2, value3 and value4 as red, green and blue.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Action;

/**
 * Shows an action: its name, and for a colour command ("color", "color temperature") a dot
 * in the colour that value2-value4 give.
 */
public class ActionView extends LinearLayout {
    private final View colorView;
    private final TextView actionTextView;
    private boolean boldText = false;

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The dot is 14 dp square, with half that, 7 dp, as space before the text.
        int size = (int) (14 * context.getResources().getDisplayMetrics().density);
        colorView = new View(context);
        colorView.setVisibility(GONE);
        LayoutParams colorParams = new LayoutParams(size, size);
        colorParams.rightMargin = size / 2;
        addView(colorView, colorParams);
        actionTextView = new TextView(context);
        addView(actionTextView);
    }

    /**
     * @param isRightGravity true puts the text at the right end of the view
     */
    public void setActionTextColor(int color, boolean isRightGravity) {
        actionTextView.setTextColor(color);
        // This sets the gravity of the whole row, so the dot and the text both move to the chosen
        // end.
        setGravity((isRightGravity ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
    }

    public void setAction(Action action) {
        // A null action clears the text and hides the dot, so a reused view keeps nothing from its
        // last action.
        if (action == null) {
            actionTextView.setText("");
            colorView.setVisibility(GONE);
            return;
        }
        actionTextView.setText(action.getActionName());
        String command = action.getCommand();
        // The match is exact and case-sensitive, and any other command hides a dot left from a
        // previous action.
        if ("color".equals(command) || "color temperature".equals(command)) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(toColor(action.getValue2(), action.getValue3(), action.getValue4()));
            colorView.setBackground(dot);
            colorView.setVisibility(VISIBLE);
        } else {
            colorView.setVisibility(GONE);
        }
    }

    /**
     * @return an opaque colour of the three channels, each clamped to 0-255
     */
    static int toColor(int r, int g, int b) {
        // Example: 300, -5 and 128 clamp to 255, 0 and 128 and give 0xFFFF0080.
        return 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
