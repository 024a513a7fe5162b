/*
 * Builds two equal-width tab TextViews, each tagged with its index and sending clicks to onClick.
 * The selection lives in selectedPosition: setTabSelectedView stores it and repaints both tabs,
 * and setSelectedPosition also notifies the OnTabSelectedListener. A tap on the tab already
 * selected does nothing. setArmView changes only the unselected text colour and repaints with the
 * current selection.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs side by side; one is selected. setSelectedPosition selects a tab and tells the
 * OnTabSelectedListener (as a tap does); setTabSelectedView only shows it selected.
 */
public class TimingCountdownTabView extends LinearLayout implements View.OnClickListener {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    private final TextView[] tabs = new TextView[2];
    /**
     * -1 until a tab is selected; with -1 no tab shows as selected.
     */
    private int selectedPosition = -1;
    /**
     * True paints unselected tabs grey, false black.
     */
    private boolean armView = false;
    private OnTabSelectedListener onTabSelectedListener;

    public TimingCountdownTabView(Context context) {
        this(context, null);
    }

    public TimingCountdownTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            // The tag holds the index that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabs[i] = tab;
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void initName(String first, String second) {
        tabs[0].setText(first);
        tabs[1].setText(second);
    }

    /**
     * @param armView true draws the tabs in the light style of the camera screens
     */
    public void setArmView(boolean armView) {
        this.armView = armView;
        setTabSelectedView(selectedPosition);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Unlike onClick, this calls the listener even when position is already selected. A
        // position outside 0 to 1 leaves both tabs unselected but is still stored and reported.
        setTabSelectedView(position);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        }
    }

    public void setTabSelectedView(int position) {
        selectedPosition = position;
        // Read on each call, so a change through setArmView shows when it calls this method.
        int normalColor = armView ? Color.GRAY : Color.BLACK;
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == position;
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(selected ? SELECTED_COLOR : normalColor);
        }
    }

    @Override
    public void onClick(View v) {
        // The tags are Integers set in the constructor, so the cast matches.
        int position = (Integer) v.getTag();
        if (position != selectedPosition) {
            setSelectedPosition(position);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
