/*
 * Lets the user pick whether an alarm host action starts or stops the alarm, then hands the chosen
 * Action back to the caller as the activity result. The Action arrives as the "action" intent
 * extra. Its command is mirrored in the order field and shown as a visible checkmark. Every exit
 * (a row tap, back, or the bar's left button) returns it with RESULT_OK.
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
import com.zenlavex.homemate.common.BaseActivity;

/**
 * 安防警报器 添加action界面
 */
public class AlarmHostActionActivity extends BaseActivity{

    private ImageView iv_action_start_alarm;
    private ImageView iv_action_stop_alarm;
    private RelativeLayout rl_action_start_alarm;
    private RelativeLayout rl_action_stop_alarm;
    /**
     * Default command, used when no Action is passed in; any value other than "start alarm" is
     * displayed as stop.
     */
    private String order="start alarm";
    private Action action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_host_action);
        // initView must run before getData, because getData calls updateUI, which uses the image
        // views found in initView.
        initView();
        getData();
    }

    private void initView(){
        rl_action_start_alarm=(RelativeLayout)findViewById(R.id.rl_action_start_alarm);
        rl_action_stop_alarm=(RelativeLayout)findViewById(R.id.rl_action_stop_alarm);
        iv_action_start_alarm=(ImageView)findViewById(R.id.iv_action_start_alarm);
        iv_action_stop_alarm=(ImageView)findViewById(R.id.iv_action_stop_alarm);
        // Both rows are handled by onClick below, with this activity as the listener.
        rl_action_start_alarm.setOnClickListener(this);
        rl_action_stop_alarm.setOnClickListener(this);
    }

    private void getData(){
        action=(Action)getIntent().getSerializableExtra("action");
        // Without an incoming Action, a new one is created with the default start command, so
        // later setCommand calls never run on null.
        if (action!=null){
            order=action.getCommand();
        }else {
            action=new Action();
            action.setCommand(order);
        }
        updateUI(order);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Each row sets the command, updates the checkmark and returns at once, so one tap
            // both selects and closes the screen.
            case R.id.rl_action_start_alarm:
                order="start alarm";
                action.setCommand(order);
                updateUI(order);
                finishWithAction(action);
                break;
            case R.id.rl_action_stop_alarm:
                order="stop alarm";
                action.setCommand(order);
                updateUI(order);
                finishWithAction(action);
                break;
            default:
        }
    }

    /**
     * 更新UI
     * @param order
     */
    private void updateUI(String  order){
        // Only the exact "start alarm" string shows the start checkmark; null or any other command
        // shows stop.
        if("start alarm".equals(order)){
            iv_action_start_alarm.setVisibility(View.VISIBLE);
            iv_action_stop_alarm.setVisibility(View.GONE);
        }else{
            iv_action_start_alarm.setVisibility(View.GONE);
            iv_action_stop_alarm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The current action is returned even if unchanged, so backing out still yields RESULT_OK
        // with the incoming or default command.
        finishWithAction(action);
        super.onBackPressed();
    }

    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
        finishWithAction(action);
    }

    /**
     * Wraps the action under the "action" key, the same key getData reads, sets RESULT_OK and
     * finishes.
     */
    private void finishWithAction(Action action) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
