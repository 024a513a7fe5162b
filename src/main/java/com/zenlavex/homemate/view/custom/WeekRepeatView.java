/*
 * Compound row of seven day toggles plus a caption, where each toggle's selected state is kept as
 * a string tag. Callers push a day mask with refresh, which paints each toggle from one bit of the
 * mask, enables or disables the row and rewrites the caption. A tap flips one tag, rebuilds the
 * day list from all tags, turns it into a value through WeekUtil, reports it to the listener and
 * rewrites the caption. weekCheckBoxes fixes a Monday-to-Sunday order, and both the bit mapping
 * and the 1-based day numbers depend on it.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.WeekUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期重复选择
 */
public class WeekRepeatView extends LinearLayout implements View.OnClickListener {
    private LinearLayout timeRepeatLinearLayout;
    private TextView timeRepeatTextView;
    private TextView timeRepeatSunCheckBox;
    private TextView timeRepeatMonCheckBox;
    private TextView timeRepeatTuesCheckBox;
    private TextView timeRepeatWedCheckBox;
    private TextView timeRepeatThurCheckBox;
    private TextView timeRepeatFriCheckBox;
    private TextView timeRepeatSatCheckBox;

    /**
     * Monday-first order: index i is bit i of the mask and day number i + 1.
     */
    private List<TextView> weekCheckBoxes = new ArrayList<>();
    /**
     * Result list reused by getSelectedWeek, which clears and refills it each time, so a reference
     * kept by a caller changes on the next tap.
     */
    private List<Integer> weeks = new ArrayList<>();
    private Context mContext;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * Tag values that hold each toggle's state; getSelectedWeek reads the tag, not the background.
     */
    private static final String SELECT = "yes";
    private static final String UN_SELECT = "no";
    /**
     * Picks the caption prefix; any value other than TYPE_LOCK or TYPE_VIDEO, including the
     * default 0, uses the time-repeat text.
     */
    private int contentType;
    private OnSelectWeekListener onSelectWeekListener;

    public WeekRepeatView(Context context) {
        super(context);
        init(context);
    }

    public WeekRepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Delegates to the two-argument constructor without passing defStyleAttr to the superclass;
     * the four-argument form likewise drops defStyleRes, so every path runs init exactly once.
     */
    public WeekRepeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public WeekRepeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating into this view must come before findViews, which looks the toggles up among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_week_repeat, this, true);
        findViews();
        init();
    }

    /**
     * Unchecked cast; if an id resolves to a different view type, the assignment at the call site
     * throws ClassCastException.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    private void findViews() {
        timeRepeatLinearLayout = findView(R.id.timeRepeatLinearLayout);
        timeRepeatTextView = findView(R.id.timeRepeatTextView);
        timeRepeatSunCheckBox = findView(R.id.timeRepeatSunCheckBox);
        timeRepeatMonCheckBox = findView(R.id.timeRepeatMonCheckBox);
        timeRepeatTuesCheckBox = findView(R.id.timeRepeatTuesCheckBox);
        timeRepeatWedCheckBox = findView(R.id.timeRepeatWedCheckBox);
        timeRepeatThurCheckBox = findView(R.id.timeRepeatThurCheckBox);
        timeRepeatFriCheckBox = findView(R.id.timeRepeatFriCheckBox);
        timeRepeatSatCheckBox = findView(R.id.timeRepeatSatCheckBox);
    }

    private void init() {
        // Only these seven TextViews get this listener, which is what lets onClick cast its
        // argument to TextView.
        timeRepeatSunCheckBox.setOnClickListener(this);
        timeRepeatMonCheckBox.setOnClickListener(this);
        timeRepeatTuesCheckBox.setOnClickListener(this);
        timeRepeatWedCheckBox.setOnClickListener(this);
        timeRepeatThurCheckBox.setOnClickListener(this);
        timeRepeatFriCheckBox.setOnClickListener(this);
        timeRepeatSatCheckBox.setOnClickListener(this);
        // Added Monday first, Sunday last, unlike the listener order above; this list order
        // defines the mask bits.
        weekCheckBoxes.add(timeRepeatMonCheckBox);
        weekCheckBoxes.add(timeRepeatTuesCheckBox);
        weekCheckBoxes.add(timeRepeatWedCheckBox);
        weekCheckBoxes.add(timeRepeatThurCheckBox);
        weekCheckBoxes.add(timeRepeatFriCheckBox);
        weekCheckBoxes.add(timeRepeatSatCheckBox);
        weekCheckBoxes.add(timeRepeatSunCheckBox);
    }

    /**
     * @param week        星期
     * @param isRepeatSet 是否开关
     */
    public void refresh(int week, boolean isRepeatSet) {
        if (isRepeatSet) {
            // With repeat on, each toggle is painted from its bit in week.
            setCheckBoxBackground(week);
        } else {
            // With repeat off, a mask of 0 clears every toggle, while the caption below is still
            // built from week.
            setCheckBoxBackground(0);
        }
        setStatus(isRepeatSet);
        setContentText(week);
    }

    /**
     * 重复checkBox改变时刷新
     */
    public void checkChangeRefresh(int week) {
        // Hands WeekUtil the toggles in Monday-first order.
        WeekUtil.weekCheckChangeNotAllNull(week, weekCheckBoxes);
    }

    /**
     * Controls clickability only; setStatus separately switches the enabled state.
     */
    public void setAllCheckBoxClickable(boolean clickable) {
        timeRepeatSunCheckBox.setClickable(clickable);
        timeRepeatMonCheckBox.setClickable(clickable);
        timeRepeatTuesCheckBox.setClickable(clickable);
        timeRepeatWedCheckBox.setClickable(clickable);
        timeRepeatThurCheckBox.setClickable(clickable);
        timeRepeatFriCheckBox.setClickable(clickable);
        timeRepeatSatCheckBox.setClickable(clickable);
    }

    private void setCheckBoxBackground(int week) {
        if (weekCheckBoxes != null) {
            int length = weekCheckBoxes.size();
            // Runs only when the list holds exactly seven toggles, which init guarantees.
            if (length == 7) {
                for (int i = 0; i < length; i++) {
                    // Example: week 65 is binary 1000001, so i = 0 (Monday) and i = 6 (Sunday) are
                    // selected and the rest cleared.
                    if (((1 << i) & week) > 0) {
                        weekCheckBoxes.get(i).setTag(SELECT);
                        weekCheckBoxes.get(i).setBackgroundDrawable(DrawableColorUtil.getInstance().getOvalShapeSelector(mContext));
                        weekCheckBoxes.get(i).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        weekCheckBoxes.get(i).setTag(UN_SELECT);
                        weekCheckBoxes.get(i).setBackgroundResource(R.drawable.circle_repeat_shape_normal);
                        weekCheckBoxes.get(i).setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            }
        }
    }

    /**
     * @param isRepeatSet 是否是开关选中的
     */
    public void setStatus(boolean isRepeatSet) {
        // A white background marks the row as active; transparent when repeat is off.
        timeRepeatLinearLayout.setBackgroundResource(isRepeatSet ? R.color.white : R.color.transparent);
        timeRepeatTextView.setBackgroundResource(isRepeatSet ? R.color.white : R.color.transparent);
        timeRepeatSunCheckBox.setEnabled(isRepeatSet);
        timeRepeatMonCheckBox.setEnabled(isRepeatSet);
        timeRepeatTuesCheckBox.setEnabled(isRepeatSet);
        timeRepeatWedCheckBox.setEnabled(isRepeatSet);
        timeRepeatThurCheckBox.setEnabled(isRepeatSet);
        timeRepeatFriCheckBox.setEnabled(isRepeatSet);
        timeRepeatSatCheckBox.setEnabled(isRepeatSet);
    }

    /**
     * 获取选中的星期
     */
    private List<Integer> getSelectedWeek() {
        if (weeks != null && weeks.size() > 0) {
            // Clears the shared list before refilling it.
            weeks.clear();
        }
        for (int i = 0; i < weekCheckBoxes.size(); i++) {
            String tag = (String) weekCheckBoxes.get(i).getTag();
            if (tag != null && tag.equals(SELECT)) {
                // Stores day numbers from 1 (Monday) to 7 (Sunday).
                weeks.add(i + 1);
            }
        }
        return weeks;
    }

    public void setOnSelectWeekListener(OnSelectWeekListener onSelectWeekListener) {
        this.onSelectWeekListener = onSelectWeekListener;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // A null tag, as on a toggle never painted by refresh, counts as unselected, so the first
        // tap selects it.
        if (tag != null && tag.equals(SELECT)) {
            v.setTag(UN_SELECT);
            v.setBackgroundResource(R.drawable.circle_repeat_shape_normal);
            ((TextView) v).setTextColor(getResources().getColor(R.color.gray));
        } else {
            v.setTag(SELECT);
            v.setBackgroundDrawable(DrawableColorUtil.getInstance().getOvalShapeSelector(mContext));
            ((TextView) v).setTextColor(getResources().getColor(R.color.white));
        }
        // The value is rebuilt from all seven tags after the toggle flips, not from the tapped
        // view alone.
        int weekInt = WeekUtil.getSelectedWeekInt(getSelectedWeek());
        if (onSelectWeekListener != null) {
            onSelectWeekListener.onSelectWeek(weekInt);
        }
        // The caption is updated after the listener runs, using the same value.
        setContentText(weekInt);
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    private void setContentText(int repeat) {
        String repeatWeek = WeekUtil.getWeeks(mContext, repeat);
        // Spaces from WeekUtil become comma separators except when PhoneUtil reports Spanish.
        if (!PhoneUtil.isSpanish()) {
            repeatWeek = repeatWeek.replaceAll(" ", ", ");
        }
        // The prefix string is chosen by contentType and the day text is appended.
        if (contentType == TYPE_LOCK) {
            timeRepeatTextView.setText(mContext.getResources().getString(R.string.setting_lock_remind_period) + repeatWeek);
        } else if (contentType == TYPE_VIDEO) {
            timeRepeatTextView.setText(mContext.getResources().getString(R.string.video_repeat) + repeatWeek);
        } else {
            timeRepeatTextView.setText(mContext.getResources().getString(R.string.time_repeat) + repeatWeek);
        }
    }

    /**
     * Receives the value WeekUtil builds from the selected day numbers after each tap.
     */
    public interface OnSelectWeekListener {
        void onSelectWeek(int weekInt);
    }
}
