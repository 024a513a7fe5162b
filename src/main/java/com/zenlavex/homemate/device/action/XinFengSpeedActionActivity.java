/*
 * Shows wind speed choices for an action received from XinFengActionActivity, rewrites only the
 * wind level bits of its value2, names it and returns it as the result. getData decodes the
 * incoming value2 into fields, clamping small-cycle level 3 to 2. updateValue2 re-packs those
 * fields with the chosen level. In small-cycle mode the middle row is hidden and the third row
 * stands for level 2.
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
import com.zenlavex.homemate.device.xinfeng.XinFengUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.XinFengLibUtil;

/**
 * 新风系统风速调节页
 */
public class XinFengSpeedActionActivity extends BaseActivity {
    /**
     * Read from the caller's Intent; updateValue2 changes it in place and finishWithAction returns
     * it.
     */
    private Action action;

    private RelativeLayout rl_action_wind_speed_1;
    private RelativeLayout rl_action_wind_speed_2;
    private RelativeLayout rl_action_wind_speed_3;

    private ImageView iv_action_wind_speed_1;
    private ImageView iv_action_wind_speed_2;
    private ImageView iv_action_wind_speed_3;

    private int operateMode;
    private int cycleMode;
    private int filterStatus;
    private int windLevel;
    private int alarmTime;
    /**
     * Level picked by the last click; windLevel holds the level currently packed.
     */
    private int windLevelValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinfeng_action_wind_speed);
        initView();
        getData();
    }

    private void initView() {
        rl_action_wind_speed_1=(RelativeLayout)findViewById(R.id.rl_action_wind_speed_1);
        rl_action_wind_speed_2=(RelativeLayout)findViewById(R.id.rl_action_wind_speed_2);
        rl_action_wind_speed_3=(RelativeLayout)findViewById(R.id.rl_action_wind_speed_3);
        iv_action_wind_speed_1 = (ImageView) findViewById(R.id.iv_action_wind_speed_1);
        iv_action_wind_speed_2=(ImageView)findViewById(R.id.iv_action_wind_speed_2);
        iv_action_wind_speed_3=(ImageView)findViewById(R.id.iv_action_wind_speed_3);

        rl_action_wind_speed_1.setOnClickListener(this);
        rl_action_wind_speed_2.setOnClickListener(this);
        rl_action_wind_speed_3.setOnClickListener(this);
    }

    private void getData() {
        //获取动作
        action=(Action)getIntent().getSerializableExtra("action");
        if(action!=null){
            operateMode=XinFengLibUtil.getOperateMode(action.getValue2());
            cycleMode=XinFengLibUtil.getCycleMode(action.getValue2());
            filterStatus=XinFengLibUtil.getFilterStatus(action.getValue2());
            windLevel=XinFengLibUtil.getWindLevel(action.getValue2());
            alarmTime=XinFengLibUtil.getAlarmTime(action.getValue2());
            //如果风速档位值为 11 ，则需要修改动作值为 10
            if(cycleMode==0&&windLevel==3){
                windLevel=2;
            }

            updateValue2(windLevel);
        }

        //更新UI
        updateUI(windLevel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_action_wind_speed_1:
                windLevelValue=1;
                updateValue2(windLevelValue);
                updateUI(windLevelValue);
                finishWithAction(action,true);
                break;
            case R.id.rl_action_wind_speed_2:
                windLevelValue=2;
                updateValue2(windLevelValue);
                updateUI(windLevelValue);
                finishWithAction(action,true);
                break;
            case R.id.rl_action_wind_speed_3:
                // In small cycle the third row means level 2, matching updateUI, which marks that
                // row for level 2.
                if(cycleMode==0){
                    windLevelValue=2;
                }else{
                    windLevelValue=3;
                }
                updateValue2(windLevelValue);
                updateUI(windLevelValue);
                finishWithAction(action,true);
                break;
        }
    }

    private void updateValue2(int windLevelValue){
        windLevel = windLevelValue;
        //重新计算新的value2
        int value2 = MathUtil.getIntByBinaryString(
                (alarmTime / 100), 8,
                0, 2,
                filterStatus, 2,
                windLevel, 2,
                cycleMode, 1,
                operateMode, 1);
        action.setValue2(value2);
    }

    /**
     * 小循环只有风速1,2.大循环有风速1,2,3
     */
    private void updateUI(int windLevelValue) {
        // Row 2 is hidden here, so level 2 lights the third row's marker instead.
        if(cycleMode==0){
            rl_action_wind_speed_2.setVisibility(View.GONE);
            iv_action_wind_speed_1.setVisibility(windLevelValue == 1 ? View.VISIBLE : View.INVISIBLE);
            iv_action_wind_speed_3.setVisibility(windLevelValue == 2 ? View.VISIBLE : View.INVISIBLE);
        }else{
            rl_action_wind_speed_2.setVisibility(View.VISIBLE);
            iv_action_wind_speed_1.setVisibility(windLevelValue == 1 ? View.VISIBLE : View.INVISIBLE);
            iv_action_wind_speed_2.setVisibility(windLevelValue == 2 ? View.VISIBLE : View.INVISIBLE);
            iv_action_wind_speed_3.setVisibility(windLevelValue == 3 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super closes the page, so pressing back still returns the
        // action with its current, possibly clamped, level.
        finishWithAction(action,false);
        super.onBackPressed();
    }

    /**
     * 更新动作名称, 返回动作并关闭页面
     */
    private void finishWithAction(Action action,boolean isFinishLastActivity) {
        // The name is recomputed from the updated value2; the caller then finishes with this
        // action in its onActivityResult.
        action.setName(XinFengUtil.getAcActionName(action));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBarLeftClick(View v) {
        super.onBarLeftClick(v);
        finishWithAction(action,false);
    }
}
