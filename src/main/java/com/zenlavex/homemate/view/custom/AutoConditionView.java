/*
 * Shows one condition row of an automatic linkage: an icon, a type label, room, time and weekday
 * texts, and an optional add-user row with member names. The row inflates its layout and keeps
 * references to the child views. Callers fill it through the setters. Each click-listener setter
 * first tags the clicked view with the current linkage condition and condition type, so both must
 * be set before the listener is attached.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.LinkageCondition;

/**
 * 自动模式设备条件、情景联动的条件
 */
public class AutoConditionView extends RelativeLayout {
    /**
     * 根布局
     */
    private LinearLayout ll_auto_condition_root;
    /**
     * 智能联动图标
     */
    private ImageView img_scene_linkage_icon;
    /**
     * 条件
     */
    private RelativeLayout rl_condition;
    /**
     * 情景联动<br/>
     * 设备条件（设备名）（房间/楼层）<br/>
     * 时间<br/>
     */
    private TextView tv_condition_type;
    /**
     * 所在楼层房间
     */
    private TextView tv_device_floor_room;
    /**
     * 定时时间
     */
    private TextView tv_time;
    /**
     * 定时星期
     */
    private TextView tv_week;
    /**
     * 细实线
     */
    private LineView lv_line;
    /**
     * 添加用户
     */
    private LinearLayout rl_addUser;
    /**
     * 指定成员
     */
    private TextView tv_allMember;
    /**
     * 指定人名
     */
    private TextView tv_custom_memeber;
    /**
     * 条件类型
     */
    private int conditionType;
    /**
     * 联动条件
     */
    private LinkageCondition linkageCondition;
    /**
     * 右边箭头
     */
    private ImageView iv_arrow_right;

    /**
     * Returns the condition that is copied into a child view's tag when a click listener is
     * attached.
     */
    public LinkageCondition getLinkageCondition() {
        return linkageCondition;
    }

    /**
     * Setting this after a listener is attached does not update the tag already stored on the
     * clicked view.
     */
    public void setLinkageCondition(LinkageCondition linkageCondition) {
        this.linkageCondition = linkageCondition;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public AutoConditionView(Context context) {
        super(context);
        init(context);
    }

    public AutoConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot set to true makes the layout's views children of this row,
        // so findViews can look them up.
        LayoutInflater.from(context).inflate(R.layout.view_auto_condition, this, true);
        findViews();
    }

    private void findViews() {
        ll_auto_condition_root = (LinearLayout) findViewById(R.id.ll_auto_condition_root);
        img_scene_linkage_icon = (ImageView) findViewById(R.id.img_scene_linkage_icon);
        rl_condition = (RelativeLayout) findViewById(R.id.rl_condition);
        tv_condition_type = (TextView) findViewById(R.id.tv_condition_type);
        tv_device_floor_room = (TextView) findViewById(R.id.tv_device_floor_room);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_week = (TextView) findViewById(R.id.tv_week);
        lv_line = (LineView) findViewById(R.id.lv_line);
        rl_addUser = (LinearLayout) findViewById(R.id.rl_addUser);
        tv_allMember = (TextView) findViewById(R.id.tv_allMember);
        tv_custom_memeber = (TextView) findViewById(R.id.tv_custom_memeber);
        iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);

        // The whole row gets the pressed-state selector by default; showAddUserLayout moves it to
        // the condition area.
        setBackgroundResource(R.drawable.common_item_selector);
    }

    /**
     * Turns the row into two touch areas: only the condition part keeps the selector background,
     * while the row as a whole gets a flat colour. It also reveals the divider and the add-user
     * row.
     */
    public void showAddUserLayout() {
        setBackgroundDrawable(null);
        rl_condition.setBackgroundResource(R.drawable.common_item_selector);
        setBackgroundResource(R.color.common_view_item_normal_color);
        lv_line.setVisibility(VISIBLE);
        rl_addUser.setVisibility(VISIBLE);
    }

    /**
     * Turns off clicks on the root so that only the add-user row reacts, and tags that row before
     * handing it the listener.
     */
    public void setAddUserClickListener(OnClickListener onClickListener) {
        ll_auto_condition_root.setClickable(false);
        ll_auto_condition_root.setOnClickListener(null);
        setTag(rl_addUser);
        rl_addUser.setOnClickListener(onClickListener);
    }

    /**
     * Works like setAddUserClickListener but attaches the listener to the condition area.
     */
    public void setConditionClickListener(OnClickListener onClickListener) {
        ll_auto_condition_root.setClickable(false);
        ll_auto_condition_root.setOnClickListener(null);
        setTag(rl_condition);
        rl_condition.setOnClickListener(onClickListener);
    }

    public void hideRoomView() {
        tv_device_floor_room.setVisibility(GONE);
    }

    public void setTimeText(String pickerTime) {
        tv_time.setVisibility(VISIBLE);
        tv_time.setText(pickerTime);
    }

    public void setWeekText(String pickerWeek) {
        tv_week.setVisibility(VISIBLE);
        tv_week.setText(pickerWeek);
    }

    public void hideRightArrow() {
        iv_arrow_right.setVisibility(GONE);
    }

    public void setConditionTypeText(String conditionType1) {
        tv_condition_type.setText(conditionType1);
    }

    /**
     * The int is passed to TextView.setText(int), which treats it as a string resource id, not as
     * a number to print.
     */
    public void setConditionTypeText(int conditionType1) {
        tv_condition_type.setText(conditionType1);
    }

    public void setConditionImage(Drawable drawable) {
        img_scene_linkage_icon.setImageDrawable(drawable);
    }

    /**
     * Unlike the two setters above, this makes the whole root clickable and gives the listener to
     * it.
     */
    public void setClickListener(OnClickListener onClickListener) {
        setTag(ll_auto_condition_root);
        ll_auto_condition_root.setClickable(true);
        ll_auto_condition_root.setOnClickListener(onClickListener);
    }

    /**
     * This private overload is picked over View.setTag(Object) because it takes a View argument.
     * It tags the given child, not this row. When linkageCondition is null, any condition tag
     * already on the child is kept.
     */
    private void setTag(View view) {
        if (linkageCondition != null) {
            view.setTag(R.id.auto_condition_view_condition_tag, linkageCondition);
        }

        // The type is always stored, boxed as an Integer, even if it was never set and is still 0.
        view.setTag(R.id.auto_condition_view_condition_type_tag, conditionType);
    }

    public void setRoomText(String roomText) {
        tv_device_floor_room.setText(roomText);
    }

    /**
     * Writes the all-users string into the name text and hides the member label; setToCustomMember
     * does the reverse.
     */
    public void setToAllMember() {
        tv_custom_memeber.setText(getResources().getString(R.string.intelligent_scene_all_users));
        tv_allMember.setVisibility(GONE);
    }

    public void setToCustomMember(String userNames) {
        tv_custom_memeber.setText(userNames);
        tv_allMember.setVisibility(VISIBLE);
    }
}
