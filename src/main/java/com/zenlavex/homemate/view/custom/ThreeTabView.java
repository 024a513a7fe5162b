/*
 * Shows three TimingCountdownTab children in a selector bar. The constructor inflates them from a
 * layout, sets this view as each tab's click listener, and initName labels them. A click, or a
 * direct setSelectedPosition call, maps to position 0–2. If isClotheShorseView is on, all three
 * tabs are restyled. The position then goes to the one registered OnTabSelectedListener.
 * setTabSelectedView is a separate path that only toggles each tab's selected state and never
 * notifies the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.smarthome.mumbiplug.R;

public class ThreeTabView extends RelativeLayout implements View.OnClickListener {
    public TimingCountdownTab oneTopTab;
    public TimingCountdownTab twoTopTab;
    public TimingCountdownTab threeTopTab;

    /**
     * Only gates the colour and background restyling in setSelectedPosition; listener notification
     * happens either way. It must be set before a selection for that selection to be styled.
     */
    private boolean isClotheShorseView = false;

    /**
     * Values used by setSelectedPosition, setTabSelectedView and the listener; any other int
     * matches no case and is ignored.
     */
    public static final int ONE_POSITION = 0;
    public static final int TWO_POSITION = 1;
    public static final int THREE_POSITION = 2;
    private Context mContext;

    private OnTabSelectedListener listener;

    public ThreeTabView(Context context) {
        this(context, null);
    }

    public ThreeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Inflated with no parent, so the layout root gets its size only from the params passed to
        // addView: full width, content height.
        View view = View.inflate(context, R.layout.three_tab_view, null);
        this.addView(view, params);

        // Must follow addView, because init finds the tabs by id among this view's children, which
        // exist only once the inflated layout is attached.
        init();
    }

    private void init() {
        oneTopTab = (TimingCountdownTab) findViewById(R.id.oneTopTab);
        twoTopTab = (TimingCountdownTab) findViewById(R.id.twoTopTab);
        threeTopTab = (TimingCountdownTab) findViewById(R.id.threeTopTab);

        oneTopTab.setOnClickListener(this);
        twoTopTab.setOnClickListener(this);
        threeTopTab.setOnClickListener(this);

        float textSize = 13;
        oneTopTab.setTextSize(textSize);
        twoTopTab.setTextSize(textSize);
        threeTopTab.setTextSize(textSize);
    }

    /**
     * Arguments go to the first, second and third tab in that order.
     */
    public void initName(String name1, String name2, String name3) {
        oneTopTab.setName(name1);
        twoTopTab.setName(name2);
        threeTopTab.setName(name3);
    }

    public void setClotheShorseView(boolean clotheShorseView) {
        isClotheShorseView = clotheShorseView;
    }

    @Override
    public void onClick(View v) {
        // Translates the clicked tab's id into a position; other ids match no case and do nothing.
        switch (v.getId()) {
            case R.id.oneTopTab:
                setSelectedPosition(ONE_POSITION);
                break;

            case R.id.twoTopTab:
                setSelectedPosition(TWO_POSITION);
                break;

            case R.id.threeTopTab:
                setSelectedPosition(THREE_POSITION);
                break;
        }
    }

    /**
     * In the styled mode the chosen tab gets white text on a pre background and the others black
     * text on plain ones, with left, middle and right drawables matching each tab's place. For
     * example, position 1 gives remote_btn_save_left, then white on remote_btn_save_pre_middle,
     * then remote_btn_save_right.
     */
    public void setSelectedPosition(int selectedPosition) {
        switch (selectedPosition) {
            case ONE_POSITION:
                if (isClotheShorseView) {
                    oneTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.white),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_pre_left));
                    twoTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.black),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_middle));
                    threeTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.black),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_right));
                }
                // Reached whether or not styling ran, so the listener hears every valid selection,
                // including a repeat of the current one.
                onThreeTabSelected(ONE_POSITION);
                break;
            case TWO_POSITION:
                if (isClotheShorseView) {
                    oneTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.black),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_left));
                    twoTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.white),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_pre_middle));
                    threeTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.black),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_right));
                }
                onThreeTabSelected(TWO_POSITION);
                break;
            case THREE_POSITION:
                if (isClotheShorseView) {
                    oneTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.black),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_left));
                    twoTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.black),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_middle));
                    threeTopTab.setTextColorAndBackDrawable(mContext.getResources().getColor(R.color.white),
                            mContext.getResources().getDrawable(R.drawable.remote_btn_save_pre_right));
                }
                onThreeTabSelected(THREE_POSITION);
                break;
        }
    }

    /**
     * 仅用于设置选中状态view
     */
    public void setTabSelectedView(int selectedPosition) {
        // Unlike setSelectedPosition, this ignores isClotheShorseView and never calls the
        // listener, so callers can sync the display without echoing an event back.
        switch (selectedPosition) {
            case ONE_POSITION:
                oneTopTab.setSelected();
                twoTopTab.setUnselected();
                threeTopTab.setUnselected();
                break;
            case TWO_POSITION:
                twoTopTab.setSelected();
                oneTopTab.setUnselected();
                threeTopTab.setUnselected();
                break;
            case THREE_POSITION:
                threeTopTab.setSelected();
                oneTopTab.setUnselected();
                twoTopTab.setUnselected();
                break;
        }
    }

    /**
     * The position is dropped when no listener is registered.
     */
    private void onThreeTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    /**
     * Goes through the full selection path, so the listener is notified and the styled mode
     * restyles the tabs.
     */
    public void reset() {
        setSelectedPosition(ONE_POSITION);
    }

    /**
     * Holds one listener; a later call replaces it, and null stops notifications.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
