/*
 * Lets the user choose between a heating temperature and off for a floor heating action, and
 * returns a new Action as the activity result. The inherited action field decides which of the two
 * text rows carries the choice icon. Tapping on opens a SinglePopup preselected with a
 * temperature, and picking a value builds a "temperature setting" Action. Tapping off builds an
 * "off" Action right away. Both new Actions copy the device id of the current action and leave
 * through finishWithAction.
 */
package com.zenlavex.homemate.device.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.FloorHeatUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.popup.SinglePopup;

/**
 * @Description 地暖选择界面
 */
public class FloorHeatActionActivity extends BaseActionActivity {
    /**
     * Expected length of a picked temperature text: two digits plus the one-character unit, as in
     * "25℃".
     */
    private static final int TEMP_LENGTH = 3;
    private static final String TEMP_UNIT = "℃";
    private TextView mTvOn;
    private TextView mTvOff;
    private SinglePopup singlePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_action);
        mTvOn = (TextView) findViewById(R.id.tvOn);
        mTvOff = (TextView) findViewById(R.id.tvOff);
        mTvOn.setOnClickListener(this);
        mTvOff.setOnClickListener(this);
        setSelectStateByAction(action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOn:
                // An earlier popup is dismissed first, so only one is on screen.
                if (singlePopup != null && singlePopup.isShowing()) {
                    singlePopup.dismiss();
                }
                singlePopup = new SinglePopup(this, new SinglePopup.ITimeListener() {
                    @Override
                    public void onTempSelect(String text) {
                        // A fresh Action is returned rather than the current one, with value1
                        // fixed at 8 for the temperature command and value2 taken from the picked
                        // text.
                        Action action1 = new Action();
                        action1.setCommand("temperature setting");
                        action1.setValue1(8);
                        action1.setDeviceId(action.getDeviceId());
                        setValue2ByText(text, action1);
                        finishWithAction(action1);
                    }

                    @Override
                    public void onCancle() {
                        // Cancelling restores the icon to the state of the current action, undoing
                        // the setSelectState(true) done when the popup opened.
                        setSelectStateByAction(action);
                    }
                });
                singlePopup.showView(getResources().getString(R.string.tem), 0);
                // The popup starts at 25 unless the current action is already a temperature
                // setting, in which case FloorHeatUtil supplies its temperature.
                int floorHeatTem = 25;
                if (action != null && action.getCommand().equals("temperature setting")) {
                    floorHeatTem = FloorHeatUtil.getFloorHeatSetTemp(action);
                }
                singlePopup.setSelectText(floorHeatTem + TEMP_UNIT);
                setSelectState(true);
                break;
            case R.id.tvOff:
                // Off needs no popup: value1 is 0 and the Action is returned at once.
                Action action1 = new Action();
                action1.setCommand("off");
                action1.setValue1(0);
                action1.setDeviceId(action.getDeviceId());
                finishWithAction(action1);
                setSelectState(false);
                break;
            default:
                super.onClick(v);
        }
    }

    private void setValue2ByText(String text, Action action) {
        // value2 is set only for a text of exactly three characters containing the unit. For
        // example, "25℃" gives "25", minus 10, so value2 becomes 15; any other text leaves value2
        // unset.
        if (!StringUtil.isEmpty(text) && text.contains(TEMP_UNIT) && text.length() == TEMP_LENGTH) {
            String temp = text.substring(0, 2);
            int tempInt = Integer.parseInt(temp) - 10;
            action.setValue2(tempInt);
        }
    }

    private void finishWithAction(Action action) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A null action leaves the icons as they are; "temperature setting" marks on and any other
     * command marks off.
     */
    private void setSelectStateByAction(Action action) {
        if (action != null) {
            if ("temperature setting".equals(action.getCommand())) {
                setSelectState(true);
            } else {
                setSelectState(false);
            }
        }
    }

    private void setSelectState(boolean on) {
        Drawable drawable;
        // When a font color is set, the themed choice drawable is used; otherwise the plain
        // icon_choice resource is used.
        if (!TextUtils.isEmpty(fontColor))
            drawable = DrawableColorUtil.getInstance().getchoiceView(mContext);
        else
            drawable = getResources().getDrawable(R.drawable.icon_choice);
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // dimensions.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (on) {
            mTvOn.setCompoundDrawables(null, null, drawable, null);
            mTvOff.setCompoundDrawables(null, null, null, null);
        } else {
            mTvOn.setCompoundDrawables(null, null, null, null);
            mTvOff.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
