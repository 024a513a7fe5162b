/*
 * Lets the user rename a device's three keys "open", "stop" and "close", read from DeviceIrDao,
 * each in its own edit field. The navigation bar's right text acts as the done button and is
 * disabled while any key name is empty. If any of the three is missing locally, the activity
 * registers with LoadManager and reloads the family's "deviceIr" table once. onLoadFinished then
 * retries with isLoaded true and rebuilds the fields, or finishes. Edits change the DeviceIr
 * objects in irList directly, and the done button hands that list to DeviceIrSaver, finishing on
 * success.
 */
package com.zenlavex.homemate.device.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.DeviceIrSaver;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Description: 自定义面板按键按键
 */
public class EditCustomBoxKeyActivity extends BaseActivity implements LoadManager.LoadListener {

    /**
     * 按键容器
     */
    private LinearLayout keyContainer;

    /**
     * 完成
     */
    private NavigationBar navBar;

    /**
     * 当前设备
     */
    private Device device;

    /**
     * 按键列表
     */
    private List<DeviceIr> irList;

    /**
     * loadDeviceIr must run before buildKeyViews, which reads irList; while a reload is pending
     * the list is empty, so no fields appear until onLoadFinished rebuilds them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_box_key);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            AppLogger.deviceLogger().e("the device is null");
            finish();
            return;
        }
        loadDeviceIr(false);
        buildKeyViews();
    }

    private void loadDeviceIr(boolean isLoaded) {
        // A new list on each call means a reload replaces the keys instead of appending to them.
        irList = new ArrayList<>();
        /**
         * 获取开关的ir
         */
        DeviceIr openIr = DeviceIrDao.getInstance().getDeviceIr(device.getDeviceId(), "open");
        DeviceIr stopIr = DeviceIrDao.getInstance().getDeviceIr(device.getDeviceId(), "stop");
        DeviceIr closeIr = DeviceIrDao.getInstance().getDeviceIr(device.getDeviceId(), "close");
        // All three keys must exist; a partial set is treated as missing and triggers the reload
        // path.
        if (openIr != null && stopIr != null && closeIr != null) {
            irList.add(openIr);
            irList.add(stopIr);
            irList.add(closeIr);
            /**
             * 检测是否有空值
             */
            if (hasEmptyKey()) {
                // On the first call navBar may still be unset, because buildKeyViews assigns it
                // only after loadDeviceIr returns.
                if (navBar == null) {
                    navBar = (NavigationBar) findViewById(R.id.nbTitle);
                }
                navBar.getRightTextView().setEnabled(false);
                navBar.setRightTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_text_unable));
            }
        } else {
            // isLoaded false allows exactly one table reload; true means that reload already ran,
            // so the activity gives up instead of looping.
            if (!isLoaded) {
                /**
                 * 重新读表，同步数据
                 */
                AppLogger.deviceLogger().info("本地表中有数据为空，重新去读表同步数据");
                LoadManager.getInstance(mAppContext).addListener(this);
                LoadManager.getInstance(mAppContext).load(LoadParam.getLoadFamilySingleTableParam(mAppContext, familyId, "deviceIr"));
            } else {
                AppLogger.deviceLogger().e("重新读表仍为空，关掉该页面");
                ToastUtil.showError(1);
                finish();
            }
        }
    }

    private void buildKeyViews() {
        navBar = (NavigationBar) findViewById(R.id.nbTitle);
        keyContainer = (LinearLayout) findViewById(R.id.ll_custom_key);
        // Cleared first so rebuilding after a reload doesn't leave the earlier fields in place.
        keyContainer.removeAllViews();
        int length = 0;
        if (irList != null) {
            length = irList.size();
        }
        for (int i = 0; i < length; i++) {
            final DeviceIr deviceIr = irList.get(i);
            EditTextWithCompound editText = new EditTextWithCompound(this);
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_item_height)));
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setPaddingLeft((int) getResources().getDimension(R.dimen.padding_x4));
            editText.setPaddingRight((int) getResources().getDimension(R.dimen.padding_x4));
            editText.setTextSize(16.0F);
            editText.hideDeleteDrawable(true);
            editText.setRightfulBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.white));
            editText.setNeedRestrict(false);
            // Key names are capped at 16 characters.
            editText.setMaxLength(16);
            editText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            if (deviceIr != null) {
                editText.setText(deviceIr.getKeyName());
                // Places the cursor at the end of the existing name.
                editText.setSelection(deviceIr.getKeyName().length());
                editText.setTag(deviceIr);
            }
            editText.setOnTextChangeListener(new EditTextWithCompound.OnTextChangeListener() {

                @Override
                public void afterTextChanged(Editable editable) {
                    // Writing into the shared DeviceIr means the irList passed to the saver
                    // already carries every edit.
                    if (deviceIr != null) {
                        deviceIr.setKeyName(editable.toString());
                    }
                    // Every keystroke rechecks all names, not just this field's. Enabling uses the
                    // app's configured font color, and disabling uses the edit_text_unable color.
                    if (hasEmptyKey()) {
                        navBar.getRightTextView().setEnabled(false);
                        navBar.setRightTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_text_unable));
                    } else {
                        navBar.getRightTextView().setEnabled(true);
                        String fontColor = AppSettingUtil.getFontColor();
                        navBar.setRightTextColor(Color.parseColor(fontColor));
                    }
                }
            });
            keyContainer.addView(editText);
            // Dividers go only between fields: three keys give three fields and two lines.
            if (i != length - 1) {
                LineView lineView = new LineView(this);
                keyContainer.addView(lineView);
            }
        }
    }

    private boolean hasEmptyKey() {
        // A null or empty list counts as having an empty key, keeping the done button disabled.
        if (CollectionUtils.isEmpty((Collection) irList)) {
            return true;
        }
        for (int i = 0; i < irList.size(); i++) {
            if (TextUtils.isEmpty(irList.get(i).getKeyName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog shown here is dismissed in onSaveResult once the save reports back.
     */
    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        showDialog();
        initSaver();
        deviceIrSaver.save(userName, device.getUid(), irList);
    }

    /**
     * Created lazily by initSaver and reused for later saves.
     */
    private DeviceIrSaver deviceIrSaver;

    private void initSaver() {
        if (deviceIrSaver == null) {
            deviceIrSaver = new DeviceIrSaver(mContext) {
                @Override
                public void onSaveResult(String uid, long serial, int errorCode) {
                    // The dialog closes on every result, but only success finishes; on failure the
                    // user stays to retry.
                    EditCustomBoxKeyActivity.this.dismissDialog();
                    if (errorCode == ErrorCode.SUCCESS) {
                        EditCustomBoxKeyActivity.this.finish();
                    } else {
                        ToastUtil.showError(errorCode);
                    }
                }
            };
        }
    }

    @Override
    public void onLoadFinished(LoadTarget loadTarget, boolean success, int errorCode) {
        // Only the one reload started in loadDeviceIr is awaited, so later loads don't reach here.
        LoadManager.getInstance(mAppContext).removeListener(this);
        // The table load succeeded only if success is true, errorCode is SUCCESS and a target is
        // given. Anything else finishes the activity, with a toast only when errorCode isn't
        // SUCCESS; for example, success false with SUCCESS closes silently.
        if (!isFinishingOrDestroyed() && errorCode == ErrorCode.SUCCESS && success && loadTarget != null) {
            AppLogger.logger().log((Object) (loadTarget.tableName + "读表完成"));
            // Passing true makes a second miss finish the activity instead of reloading again.
            loadDeviceIr(true);
            buildKeyViews();
        } else {
            if (errorCode != ErrorCode.SUCCESS) {
                ToastUtil.showError(errorCode);
            }
            finish();
        }
    }
}
