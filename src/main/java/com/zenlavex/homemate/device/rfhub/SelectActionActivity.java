/*
 * Lets the user pick one action for a device, for a timer or a scene, from a list built by
 * DeviceTool, and returns the choice as the "action" extra with RESULT_OK. Rows are TextViews
 * tagged with their Action and separated by LineViews. The held action is marked with a check
 * drawable on resume and after each tap. Choosing a "temperature setting" action keeps the screen
 * open and appends a seekbar whose value is written into value3 of that action. The back key, the
 * bar's left button and a tap on any other action all leave through onBackPressed, so each of them
 * returns the current action, even when it is null.
 */
package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.action.BaseActionActivity;
import com.zenlavex.homemate.device.water.CustomSeekbar;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时或执行情景选择动作页面
 */

public class SelectActionActivity extends BaseActionActivity implements CustomSeekbar.ResponseOnTouch {
    //动作列表
    private List<Action> actionList = new ArrayList<>();
    //动作列表容器
    private LinearLayout actionGroup;
    private CustomSeekbar customSeekbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_time_select_action);
        // initAction must run first because initView builds one row per entry of actionList.
        initAction();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the action held by the base class each time the screen resumes.
        setSelectView(action);
    }

    private void initAction() {
        actionList = DeviceTool.getActionListByDeviceType(device, action, bindActionType,
                FamilyManager.getCurrentFamilyId());
    }

    private void initView() {
        NavigationBar navigationBar = findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.device_set_panel_title));
        actionGroup = (LinearLayout) findViewById(R.id.actionGroup);
        actionGroup.removeAllViews();
        // A null list from DeviceTool yields no rows. Dividers go only between rows, so three
        // actions give five children: row, line, row, line, row.
        int size = actionList != null ? actionList.size() : 0;
        for (int i = 0; i < size; i++) {
            Action action = actionList.get(i);
            TextView actionItem = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.list_item_height));
            actionItem.setLayoutParams(layoutParams);
            actionItem.setGravity(Gravity.CENTER_VERTICAL);
            actionItem.setPadding((int) getResources().getDimension(R.dimen.padding_x4), 0,
                    (int) getResources().getDimension(R.dimen.padding_x4), 0);
            actionItem.setTextSize(16);
            actionItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            actionItem.setTextColor(mContext.getResources().getColor(R.color.black));
            actionItem.setText(action.getKeyName());
            // The tag is the list's own Action object. Selecting the row makes it this.action, so
            // later value3 changes are written into that object.
            actionItem.setTag(action);
            actionItem.setOnClickListener(this);
            actionGroup.addView(actionItem);
            if (i != size - 1) {
                LineView lineView = new LineView(this);
                actionGroup.addView(lineView);
            }
        }
    }

    /**
     * 设置选择状态
     *
     * @param action
     */
    private void setSelectView(Action action) {
        if (action != null) {
            // The children include dividers and, once added, the seekbar. Only TextViews that
            // carry a tag are considered.
            int count = actionGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = actionGroup.getChildAt(i);
                if (view instanceof TextView) {
                    TextView actionItem = (TextView) actionGroup.getChildAt(i);
                    if (actionItem.getTag() != null) {
                        Object obj = actionItem.getTag();
                        if (obj != null && obj instanceof Action) {
                            setSelectByBindType(action, obj, actionItem);
                        } else {
                            setTextType(false, actionItem);
                        }
                    }
                }
            }

            // The seekbar is added only when the held action is a temperature setting, and it
            // starts from that action's value3.
            if (hasWaterTemp()) {
                setWaterTemp(action.getValue3());
            }
        }
    }

    /**
     * 根据绑定的动作判断选中哪个
     *
     * @param action
     * @param obj
     * @param actionItem
     */
    private void setSelectByBindType(Action action, Object obj, TextView actionItem) {
        // When the held action has no command, this returns before touching the row, so marks from
        // an earlier pass stay.
        if (action == null || StringUtil.isEmpty(action.getCommand())) {
            return;
        }
        // For these binding types and device kinds, rows are matched by command string; for all
        // others they are matched by value1, so every row with the same value1 as the held action
        // is marked.
        if (bindActionType == 7 || (device != null && (ProductManager.getInstance().isBackMusic(device) || (BindTool.isSecurity(device) && bindActionType == 2) ||
                device.getDeviceType() == DeviceType.LAMP || device.getDeviceType() == DeviceType.SINGLE_FIRE_SWITCH
                || device.getDeviceType() == DeviceType.SWITCH_RELAY
                || (device.getDeviceType() == DeviceType.AC_PANEL && !ProductManager.isVrvAc(device)))
        )) {
            String command = ((Action) obj).getCommand();
            if (command.equals(action.getCommand())) {
                setTextType(true, actionItem);
            } else {
                setTextType(false, actionItem);
            }
        } else {
            int value1 = ((Action) obj).getValue1();
            if (value1 == action.getValue1()) {
                setTextType(true, actionItem);
            } else {
                setTextType(false, actionItem);
            }
        }
    }

    private void setTextType(boolean isSelect, TextView textView) {
        if (isSelect) {
            Drawable drawable;
            // A non-empty fontColor selects a themed check icon from DrawableColorUtil; otherwise
            // the bundled icon_choice drawable is used.
            if (!TextUtils.isEmpty(fontColor)) {
                drawable = DrawableColorUtil.getInstance().getchoiceView(mContext);
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_choice);
            }
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size. Without this the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable,
                    null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeated taps are filtered out by InputUtil.isFastClick.
        if (!InputUtil.isFastClick()) {
            if (v instanceof TextView) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof Action) {
                    this.action = (Action) tag;
                    setSelectView(action);
                    //如果没有温度调节就关闭
                    if (!hasWaterTemp()) {
                        // For a temperature action the screen stays open, so the seekbar added by
                        // setSelectView above can be adjusted before leaving.
                        onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The current action is returned even if it is null or unchanged. Callers read it from the
        // "action" extra.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setWaterTemp(int temp) {
        // Builds the seekbar only once. Later calls, such as on each resume, leave the existing
        // bar and its position untouched.
        if (customSeekbar == null) {
            if (temp == 0) {
                // A value3 of 0 starts the bar at 75.
                temp = 75;
            }
            ArrayList<String> temperatureList = new ArrayList<>();
            // The value is raised before each add, so the list is 60, 65 … 95 with eight entries,
            // and 75 sits at index 3. A temperature not in the list makes indexOf return -1.
            int value = 55;
            for (int i = 0; i < 8; i++) {
                temperatureList.add(String.valueOf(value += 5));
            }
            customSeekbar = new CustomSeekbar(this);
            customSeekbar.initData(temperatureList);
            customSeekbar.setProgress(temperatureList.indexOf(String.valueOf(temp)));
            customSeekbar.setmResponseOnTouch(this);
            actionGroup.addView(customSeekbar);
            // Writing the start temperature back means the returned action carries it even if the
            // bar is never touched; for example, 0 becomes 75.
            if (action != null) {
                action.setValue3(temp);
            }
        }
    }

    @Override
    public void onTouchResponse(int data) {
        // The seekbar's reported value goes into value3 unchanged.
        if (action != null) {
            action.setValue3(data);
        }
    }

    public boolean hasWaterTemp() {
        // Matching is case-insensitive and covers the full command text.
        return action != null && action.getCommand() != null && action.getCommand().equalsIgnoreCase("temperature setting");
    }
}
