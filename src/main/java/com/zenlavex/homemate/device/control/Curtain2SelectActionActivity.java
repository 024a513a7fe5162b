/*
 * Lets the user pick a curtain action (open, close, stop or a position on a seek bar) and returns
 * it as the "action" extra with RESULT_OK. onCreate builds actionList in initAction from the
 * device type looked up through DeviceDao, then initView adds one tappable row per entry. onResume
 * marks the row that matches the current action and moves the seek bar to its value. Open, close
 * and stop rows return at once when tapped; the position row shows the seek bar, and its value is
 * returned on back. For type PRECENT_SCREEN the seek bar shows 100 minus the stored value, and the
 * value is converted back on return.
 */
package com.zenlavex.homemate.device.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.action.BaseActionActivity;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.seekbar.DiscreteSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * action, deviceId, fontColor and mContext come from BaseActionActivity; action is the current
 * selection and is read in initAction before any row exists.
 */
public class Curtain2SelectActionActivity extends BaseActionActivity {

    /**
     * Value shown on the seek bar; for type PRECENT_SCREEN it is the inverted value, not the
     * stored one.
     */
    private int progressBar = 0;
    private List<Action> actionList = new ArrayList<Action>();
    private LinearLayout actionGroup;
    private DiscreteSeekBar discrete;
    private View topView;
    private RelativeLayout rl_seek;
    private int deviceType;
    /**
     * True while the position row is selected; it controls the seek bar's visibility and whether
     * back returns the seek value or just finishes.
     */
    boolean isSeekBarSelectAction = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_select_action);

        discrete = (DiscreteSeekBar) findViewById(R.id.discrete);
        topView = findViewById(R.id.top_view);
        rl_seek = (RelativeLayout) findViewById(R.id.rl_seek);
        // initAction must run before initView, which builds the rows from actionList.
        initAction();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marking is done here rather than in onCreate so a changed action is shown again on
        // return to this screen.
        setSelectView(action);
        if (null != action) {
            progressBar = action.getValue1();
        }
        // device type 109 uses an inverted position scale
        if (deviceType == DeviceType.PRECENT_SCREEN) {
            // Example: a stored value1 of 30 puts the seek bar at 70.
            progressBar = 100 - progressBar;
        }
        discrete.setProgress(progressBar);
        discrete.setPressed(true);

    }

    private void initAction() {
        Device device = null;
        if (action != null) {
            // When action or device is missing, deviceType stays 0, so the non-inverted list is
            // built.
            device = DeviceDao.getInstance().getDevice(action.getDeviceId());
        }
        if (device != null) {
            deviceType = device.getDeviceType();
        }
        // Type 109 swaps the values: open is 0 and close is 100, where other types use 100 for
        // open and 0 for close. value2 stays 2 with value1 0 and 1 with value1 100 in both cases.
        if (deviceType == DeviceType.PRECENT_SCREEN) {
            actionList.add(new Action(deviceId, "open", 0, 2, 0, 0, getResources().getString(R.string.action_open)));
            actionList.add(new Action(deviceId, "open", 100, 1, 0, 0, getResources().getString(R.string.action_close)));
        } else {
            actionList.add(new Action(deviceId, "open", 100, 1, 0, 0, getResources().getString(R.string.action_open)));
            actionList.add(new Action(deviceId, "open", 0, 2, 0, 0, getResources().getString(R.string.action_close)));
        }
        // Stop shares value2 0 with the position row; setSelectView and onClick tell them apart by
        // the "stop" command.
        actionList.add(new Action(deviceId, "stop", 50, 0, 0, 0, getResources().getString(R.string.action_stop)));
        // With no current action the position row starts at value 0.
        int value1;
        if (action != null) {
            value1 = action.getValue1();
        } else {
            value1 = 0;
        }
        if (deviceType == DeviceType.PRECENT_SCREEN) {
            // The position row carries the current stored value; onResume applies the type 109
            // inversion.
            actionList.add(new Action(deviceId, "open", value1, 0, 0, 0, getResources().getString(R.string.frequently_mode_position_tip2)));
        } else {
            actionList.add(new Action(deviceId, "open", value1, 0, 0, 0, getResources().getString(R.string.frequently_mode_position_tip2)));
        }
    }


    private void initView() {

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.action_not_set));

        actionGroup = (LinearLayout) findViewById(R.id.actionGroup);
        // Clears old rows so calling initView again does not add them twice.
        actionGroup.removeAllViews();
        int size = getSize();
        for (int i = 0; i < size; i++) {
            final Action action1 = actionList.get(i);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_item_height));
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) getResources().getDimension(R.dimen.padding_x4), 0, (int) getResources().getDimension(R.dimen.padding_x4), 0);
            textView.setTextSize(16f);
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            textView.setText(action1.getKeyName());
            // The Action in the tag is what setSelectView and onClick read back from each row.
            textView.setTag(action1);
            textView.setOnClickListener(this);
            actionGroup.addView(textView);
            // A divider goes between rows but not after the last one.
            if (i != size - 1) {
                LineView lineView = new LineView(this);
                actionGroup.addView(lineView);
            }
        }
    }


    private int getSize() {
        return actionList != null ? actionList.size() : 0;
    }

    private void setSelectView(Action action) {
        if (action != null) {
            // A stored "close" command is changed to "open" in place so it can match the rows,
            // which use only "open" and "stop".
            if ("close".equals(action.getCommand())) {
                action.setCommand("open");
            }
            int childCount = actionGroup.getChildCount();
            int selectActionValue2 = action.getValue2();
            TextView textView;
            // Each row's check is decided by matching value2 and command. The flag is overwritten
            // per row, so the last row checked decides it: it ends true only for a value2 0 "open"
            // action, which matches the position row. A stop action marks the stop row, but the
            // position row then sets the flag back to false.
            for (int i = 0; i < childCount; i++) {
                if (actionGroup.getChildAt(i) instanceof TextView) {
                    textView = (TextView) actionGroup.getChildAt(i);
                    if (textView.getTag() != null) {
                        Object tag = textView.getTag();
                        if (tag != null && tag instanceof Action) {
                            Action action1 = (Action) tag;
                            if (action1.getValue2() == selectActionValue2) {
                                if (action1.getCommand().equals(action.getCommand())) {
                                    if (selectActionValue2 == 0) {
                                        isSeekBarSelectAction = true;
                                    } else if (selectActionValue2 == 1 || selectActionValue2 == 2) {
                                        isSeekBarSelectAction = false;
                                    }
                                    setTextType(true, textView);
                                } else {
                                    isSeekBarSelectAction = false;
                                    setTextType(false, textView);
                                }
                            } else {
                                isSeekBarSelectAction = false;
                                setTextType(false, textView);
                            }
                        } else {
                            setTextType(false, textView);
                        }
                    }
                }
            }
            topView.setClickable(!isSeekBarSelectAction);
            rl_seek.setVisibility(isSeekBarSelectAction ? View.VISIBLE : View.GONE);
            if (!isSeekBarSelectAction) {
                discrete.dismissComplete();
            }
        }
    }

    private void setTextType(boolean selectType, TextView textView) {
        if (selectType) {
            // An empty fontColor uses the stock check icon; otherwise DrawableColorUtil supplies a
            // tinted one.
            Drawable img_rightL = TextUtils.isEmpty(fontColor) ? getResources().getDrawable(R.drawable.icon_choice) :
                    DrawableColorUtil.getInstance().getchoiceView(mContext);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            img_rightL.setBounds(0, 0, img_rightL.getMinimumWidth(), img_rightL.getMinimumHeight());
            textView.setCompoundDrawables(null, null, img_rightL, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        this.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeat taps are dropped after the base handler has run.
        if (InputUtil.isFastClick()) {
            return;
        }
        if (v instanceof TextView) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Action) {
                Action action1 = (Action) tag;
                // Open, close (value2 1 or 2) and stop are returned and the screen finishes; the
                // position row only selects, enables the seek bar and waits for back.
                if (action1.getValue2() != 0 || "stop".equals(action1.getCommand())) {
                    discrete.setEnabled(false);
                    action = action1;
                    setSelectView(action);
                    setSelectActionResult(action);
                } else {
                    discrete.setEnabled(true);
                    action = action1;
                    setSelectView(action);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (isSeekBarSelectAction) {
            // Example for type PRECENT_SCREEN: seek bar at 70 returns value1 30 with an empty key
            // name.
            if (deviceType == DeviceType.PRECENT_SCREEN) {
                Action seekAction = new Action(deviceId, "open", 100 - discrete.getProgress(), 0, 0, 0, "");
                setSelectActionResult(seekAction);
            } else {
                Action seekAction = new Action(deviceId, "open", discrete.getProgress(), 0, 0, 0, "");
                setSelectActionResult(seekAction);
            }
        } else {
            // Without the position row selected, back finishes without calling setResult here.
            finish();
        }
    }

    public void setSelectActionResult(Action action) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Stores the chosen action in the inherited field before it is packed into the result
        // intent.
        this.action = action;
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
