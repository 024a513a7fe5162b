/*
 * Lets the user set a scene action for a device to open or close, and shows the choice with one of
 * two checkmark images. The base class supplies the shared fields command, value1, value2,
 * keyName, device and action. The overrides onSelectedAction, onDeviceStatus and onDefaultAction
 * copy values into those fields through setAction. setBindRadioGroup then draws the checkmark from
 * command, and a row tap changes the fields and leaves through onBackPressed.
 */
package com.zenlavex.homemate.device.action;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * @Description 场景 setting
 */
public class SceneSetActionActivity extends BaseActionActivity {
    private static final String TAG = "SceneSetActionActivity";
    private ImageView imageview_action_open;
    private ImageView image_action_close;
    private RelativeLayout rl_action_open;
    private RelativeLayout rl_action_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_set_action);
        initView();
    }

    private void initView() {
        setBindBar(1);
        rl_action_open = (RelativeLayout) findViewById(R.id.rl_action_open);
        rl_action_close = (RelativeLayout) findViewById(R.id.rl_action_close);
        imageview_action_open = (ImageView) findViewById(R.id.imageview_action_open);
        image_action_close = (ImageView) findViewById(R.id.image_action_close);
        rl_action_open.setOnClickListener(this);
        rl_action_close.setOnClickListener(this);
    }

    @Override
    protected void setBindRadioGroup() {
        super.setBindRadioGroup();
        // Only an exact "off" command shows the close checkmark; an empty, null or other command
        // shows open. INVISIBLE keeps each image's space in its row.
        if (!StringUtil.isEmpty(command) && command.equals("off")) {
            image_action_close.setVisibility(View.VISIBLE);
            imageview_action_open.setVisibility(View.INVISIBLE);
        } else {
            image_action_close.setVisibility(View.INVISIBLE);
            imageview_action_open.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_action_open:
                // Open clears value1 to 0 and picks a command by device type: color control for
                // RGB, color temperature for color temperature lamps, move to level for dimmers,
                // and plain on otherwise.
                value1 = 0;
                // the "on" command depends on the device type
                switch (device.getDeviceType()) {
                    case DeviceType.RGB:
                        command = "color control";
                        break;
                    case DeviceType.COLOR_TEMPERATURE_LAMP:
                        command = "color temperature";
                        break;
                    case DeviceType.DIMMER:
                        command = "move to level";
                        break;
                    default:
                        command = "on";
                        break;
                }
                // A zero or negative value2 is raised to 1 before it is stored, so 0 becomes 1,
                // and the change is logged.
                if (value2 <= 0) {
                    value2 = 1;
                    MyLogger.commLog().e("changeView()-value2:" + value2 + " is less than 0.Set it to 1.");
                }
                // The open values are written into the action before initStatus and the checkmark
                // refresh, then onBackPressed leaves the screen.
                action.setValue1(value1);
                action.setCommand(command);
                action.setValue2(value2);
                initStatus();
                setBindRadioGroup();
                onBackPressed();
                break;
            case R.id.rl_action_close:
                // Close sets command to off and value1 to 1 in the shared fields, refreshes the
                // checkmarks and leaves through onBackPressed.
                command = "off";
                value1 = 1;
                setBindRadioGroup();
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onSelectedAction(Action action) {
        super.onSelectedAction(action);
        setAction(action);
    }

    @Override
    protected void onDeviceStatus(DeviceStatus deviceStatus) {
        // DeviceStatus is passed where setAction takes an Action, so the same copy applies to a
        // device status.
        setAction(deviceStatus);
    }

    @Override
    protected void onDefaultAction(Action defaultAction) {
        setAction(defaultAction);
    }

    /**
     * Copies only command, keyName and value1; value2 keeps its earlier value. A null command
     * passes through the three checks unchanged.
     */
    private void setAction(Action action) {
        command = action.getCommand();
        keyName = action.getKeyName();
        value1 = action.getValue1();
        if (command != null && command.equals("on")) {
            command = "on";
        } else if (command != null && command.equals("off")) {
            command = "off";
        } else if (command != null && command.equals("toggle")) {
            command = "toggle";
        }
    }

}
