/*
 * Hosts a ColorfulLightFragment that edits a colourful-light action, and seeds the Action from the
 * stored device status when none exists yet. On save, every listed fragment that implements
 * OnActionConfirmListener is told the current tab so it can write its choice. The edited action's
 * fields are then copied into the inherited command and value fields before the base class's back
 * handling runs. Back instead tells OnActionCancelListener fragments to drop their edits and
 * finishes with RESULT_CANCELED. Pages can switch the save button on or off through
 * setConfirmEnabled.
 */
package com.zenlavex.homemate.device.light.action;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.device.action.BaseActionActivity;
import com.zenlavex.homemate.device.light.colorfullight.ColorfulLightFragment;

import java.util.List;

/**
 * 彩灯的动作（情景、联动、定时里要执行的）：彩光、色温或主题，在ColorfulLightFragment的各页里编辑。
 * "保存"时当前页把动作写好（onActionConfirm），动作以"action"返回（RESULT_OK）；返回键放弃编辑。
 * The pages edit the Action object this screen passes them, in place.
 */
public class ColorfulLightActionActivity extends BaseActionActivity implements View.OnClickListener {

    public interface OnActionConfirmListener {
        void onActionConfirm(int tabPage);
    }

    public interface OnActionCancelListener {
        void onActionCancel(int tabPage);
    }

    private Button confirmButton;
    private ColorfulLightFragment colorfulLightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colorful_light_action);
        setBindBar(1);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        if (action == null) {
            // A new action starts from the device's current colour, else full white light.
            action = new Action(deviceId, "color control", 0, 120, 0, 0, null);
            DeviceStatus deviceStatus = deviceId != null
                    ? com.zenlavex.homemate.dao.DeviceStatusDao.getInstance().selDeviceStatus(deviceId) : null;
            if (deviceStatus != null) {
                action.setValue1(deviceStatus.getValue1());
                action.setValue2(deviceStatus.getValue2());
                action.setValue3(deviceStatus.getValue3());
                action.setValue4(deviceStatus.getValue4());
                // value3 above 100 holds a colour temperature in kelvin, and otherwise a
                // saturation percentage. So a status with value3 4000 gives "color temperature",
                // and one with value3 80 gives "color control".
                action.setCommand(deviceStatus.getValue3() > 100 ? "color temperature" : "color control");
            }
        }
        // After a recreation the FragmentManager restores the old fragment and this field stays
        // null. getCurrentPage then returns 0, and onClick falls back to the activity's own
        // action. No fragment is made when device is null.
        if (savedInstanceState == null && device != null) {
            colorfulLightFragment = new ColorfulLightFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putSerializable("action", action);
            bundle.putBoolean("is_action", true);
            bundle.putInt("bindActionType", bindActionType);
            colorfulLightFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.colorfulContainer, colorfulLightFragment).commit();
        }
    }

    /**
     * 当前页有可保存的选择时才能保存（例如主题页选了主题）
     */
    public void setConfirmEnabled(boolean enabled) {
        // Pages may call this before onCreate has found the button, so a null button is ignored.
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    private int getCurrentPage() {
        return colorfulLightFragment != null ? colorfulLightFragment.getCurrentPage() : 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            int page = getCurrentPage();
            // Pages must write their edits before the action is read below, so this loop has to
            // come first. Only fragments the manager lists are reached.
            for (Fragment fragment : getPages()) {
                if (fragment instanceof OnActionConfirmListener) {
                    ((OnActionConfirmListener) fragment).onActionConfirm(page);
                }
            }
            // The fragment's action is preferred, because a page may have replaced the object it
            // was given. Without a fragment, the activity's own action is used.
            Action edited = colorfulLightFragment != null && colorfulLightFragment.getAction() != null
                    ? colorfulLightFragment.getAction() : action;
            action = edited;
            command = edited.getCommand();
            keyName = edited.getKeyName();
            value1 = edited.getValue1();
            value2 = edited.getValue2();
            value3 = edited.getValue3();
            value4 = edited.getValue4();
            // This calls the base class's onBackPressed, not this class's override, which would
            // report a cancel instead of returning the action.
            super.onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // The same page index goes to every cancel listener, so each page can tell whether the
        // discard concerns it.
        int page = getCurrentPage();
        for (Fragment fragment : getPages()) {
            if (fragment instanceof OnActionCancelListener) {
                ((OnActionCancelListener) fragment).onActionCancel(page);
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private List<Fragment> getPages() {
        return getFragmentManager().getFragments();
    }
}
