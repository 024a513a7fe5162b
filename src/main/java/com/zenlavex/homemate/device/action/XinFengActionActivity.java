/*
 * Lets the user pick a fresh-air system action (small cycle, big cycle, auto or off) and returns
 * it to the caller as a serialized Action in the result Intent. Each choice rewrites the inherited
 * value1/value2/command fields and the action object. value2 packs alarm time, filter status, wind
 * level, cycle mode and operate mode into bit fields. Incoming actions or device status are
 * decoded back into those fields by setAction, which then redraws the check marks. When timingTye
 * is 3, the two cycle choices open XinFengSpeedActionActivity for a wind speed, and its returned
 * action is passed straight back up.
 */
package com.zenlavex.homemate.device.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.device.xinfeng.XinFengUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.XinFengLibUtil;

/**
 * 新风系统控制页
 */
public class XinFengActionActivity extends BaseActionActivity {

    /**
     * Request code for the speed page; onActivityResult does not check it, so any returned data is
     * forwarded.
     */
    private final int GET_WIND_SPEED=0;

    private RelativeLayout rl_action_cycle_mode_close;
    private RelativeLayout rl_action_cycle_mode_open;
    private RelativeLayout rl_action_auto;
    private RelativeLayout rl_action_close;

    private ImageView iv_action_cycle_mode_close;
    private ImageView iv_action_cycle_mode_open;
    private ImageView iv_action_auto;
    private ImageView iv_action_close;

    /**
     * Decoded from value2 by setAction; the set*Action methods re-pack all five, so a field a
     * choice does not change keeps its last decoded value.
     */
    private int operateMode;
    private int cycleMode;
    private int filterStatus;
    private int windLevel;
    private int alarmTime;

    /**
     * 3 is also the default when the extra is absent; it routes cycle choices to the speed page
     * and shows the standby row.
     */
    private int timingTye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinfeng_action);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatus();
    }

    private void initView() {
        //控制方式
        rl_action_cycle_mode_close=(RelativeLayout)findViewById(R.id.rl_action_cycle_mode_close);
        rl_action_cycle_mode_open=(RelativeLayout)findViewById(R.id.rl_action_cycle_mode_open);
        rl_action_auto=(RelativeLayout)findViewById(R.id.rl_action_auto);
        rl_action_close=(RelativeLayout)findViewById(R.id.rl_action_close);
        iv_action_cycle_mode_close = (ImageView) findViewById(R.id.iv_action_cycle_mode_close);
        iv_action_cycle_mode_open=(ImageView)findViewById(R.id.iv_action_cycle_mode_open);
        iv_action_auto=(ImageView)findViewById(R.id.iv_action_auto);
        iv_action_close=(ImageView)findViewById(R.id.iv_action_close);
        rl_action_cycle_mode_close.setOnClickListener(this);
        rl_action_cycle_mode_open.setOnClickListener(this);
        rl_action_auto.setOnClickListener(this);
        rl_action_close.setOnClickListener(this);

        //获取定时还是情景设置动作
        timingTye = getIntent().getIntExtra("timing_type", 3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //小循环
            case R.id.rl_action_cycle_mode_close:
                setCycleModeCloseAction();
                initStatus();
                //定时模式，进入下级——风速调节页面
                if (timingTye == 3) {
                    startSpeedActionActivity();
                } else {
                    finishWithAction(action);
                }
                break;
            case R.id.rl_action_cycle_mode_open:
                setCycleModeOpenAction();
                initStatus();
                //定时模式，进入下级——风速调节页面
                if (timingTye == 3) {
                    startSpeedActionActivity();
                } else {
                    finishWithAction(action);
                }
                break;
            //自动模式
            case R.id.rl_action_auto:
                setAutoModeAction();
                initStatus();
                // Auto and off carry no wind speed choice, so they return at once whatever the
                // timing type.
                finishWithAction(action);
                break;
            case R.id.rl_action_close:
                setOffAction();
                initStatus();
                finishWithAction(action);
                break;
        }
    }

    private void startSpeedActionActivity(){
        // The speed page changes only the wind level bits of this action and returns the whole
        // action.
        Intent intent=new Intent(mContext,XinFengSpeedActionActivity.class);
        intent.putExtra("action",action);
        startActivityForResult(intent,GET_WIND_SPEED);
    }

    /**
     * 设置小循环控制动作
     */
    private void setCycleModeCloseAction(){
        value1=0;
        operateMode=0;
        cycleMode=0;
        // Small cycle allows only levels 1 and 2, so a big-cycle action at level 3 switched to
        // small cycle is packed as level 2.
        if(windLevel==3){
            windLevel=2;
        }
        // Value/bit-width pairs, 16 bits in all: alarmTime divided by 100 in 8 bits, a zero 2-bit
        // field, filter status and wind level in 2 bits each, then cycle and operate mode in 1 bit
        // each.
        value2=MathUtil.getIntByBinaryString(
                (alarmTime / 100), 8,
                0,2,
                filterStatus,2,
                windLevel,2,
                cycleMode,1,
                operateMode,1);

        command="status control";
        // Created on demand when no hook has supplied an action yet, so the setters below never
        // run on null.
        if(action==null){
            action=new Action();
        }
        action.setValue1(value1);
        action.setValue2(value2);
        action.setCommand(command);
    }

    /**
     * 设置大循环控制动作
     */
    private void setCycleModeOpenAction(){
        value1=0;
        operateMode=0;
        cycleMode=1;
        value2=MathUtil.getIntByBinaryString(
                (alarmTime / 100), 8,
                0,2,
                filterStatus,2,
                windLevel,2,
                cycleMode,1,
                operateMode,1);

        command="status control";
        if(action==null){
            action=new Action();
        }
        action.setValue1(value1);
        action.setValue2(value2);
        action.setCommand(command);
    }

    /**
     * 设置自动模式控制动作
     */
    private void setAutoModeAction(){
        value1=0;
        operateMode=1;
        // cycleMode is left as last decoded, so the auto action keeps the current cycle bit.
        value2=MathUtil.getIntByBinaryString(
                (alarmTime / 100), 8,
                0,2,
                filterStatus,2,
                windLevel,2,
                cycleMode,1,
                operateMode,1);

        command="status control";
        if(action==null){
            action=new Action();
        }
        action.setValue1(value1);
        action.setValue2(value2);
        action.setCommand(command);
    }

    private void setOffAction(){
        // value2 is left untouched, so the off action still carries the last packed settings.
        value1=1;
        command="status control";
        if(action==null){
            action=new Action();
        }
        action.setValue1(value1);
        action.setCommand(command);
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // Each condition matches what one set*Action method writes, so at most one marker shows; a
        // value1 other than 0 or 1 shows none.
        iv_action_cycle_mode_close.setVisibility(value1 == 0 && operateMode == 0 && cycleMode == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_action_cycle_mode_open.setVisibility(value1 == 0 && operateMode == 0 && cycleMode == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_action_auto.setVisibility(value1 == 0 && operateMode == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_action_close.setVisibility(value1 == 1 ? View.VISIBLE : View.INVISIBLE);
        //定时模式获取的动作里面才有“待机”
        if(timingTye==3){
            rl_action_close.setVisibility(View.VISIBLE);
        }else{
            rl_action_close.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSelectedAction(Action action) {
        // All three hooks funnel into setAction, so the fields and markers follow whichever action
        // or status arrives.
        super.onSelectedAction(action);
        setAction(action);
    }

    @Override
    protected void onDeviceStatus(DeviceStatus status) {
        setAction(status);
    }

    @Override
    protected void onDefaultAction(Action action) {
        setAction(action);
    }

    private void setAction(Action action) {
        command = action.getCommand();
        keyName = action.getKeyName();
        value1 = action.getValue1();
        value2 = action.getValue2();
        operateMode = XinFengLibUtil.getOperateMode(value2);

        cycleMode = XinFengLibUtil.getCycleMode(value2);
        filterStatus = XinFengLibUtil.getFilterStatus(value2);
        windLevel = XinFengLibUtil.getWindLevel(value2);
        alarmTime = XinFengLibUtil.getAlarmTime(value2);
        // Names the action passed in, not the field, from its values.
        action.setName(XinFengUtil.getAcActionName(action));
        refreshUI();
    }

    /**
     * 返回所选动作并关闭页面
     */
    private void finishWithAction(Action action){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data this page stays open; otherwise the speed page's action replaces the local
        // one and is passed straight up.
        if(data!=null){
            action = (Action) data.getSerializableExtra("action");
            finishWithAction(action);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and the left bar button both return the current action, so leaving this way still
        // hands back whatever was last set or loaded.
        finishWithAction(action);
    }

    @Override
    public void onBarLeftClick(View v) {
        super.onBarLeftClick(v);
        finishWithAction(action);
    }
}
