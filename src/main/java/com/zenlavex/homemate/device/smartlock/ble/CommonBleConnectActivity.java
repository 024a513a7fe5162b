/*
 * Scans for the device held by the base class over Bluetooth LE, then connects to it, animating a
 * dot along a line during the scan. Once connected, it routes on according to the launch extras.
 * onCreate reads the target class name and the caller's name, then starts the scan on the device's
 * Bluetooth address; the base class calls back into onBleScanStart, onBleConnected,
 * onBleConnectFail and onBlePermissionDenied. When the screen was launched from SmartLockActivity
 * with no target, it asks the hub for its join status and may query hub online status before it
 * picks the next screen. The isGoToSetting flag links the app leaving the foreground, or a visit
 * to location settings, to a rescan in onResume.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleQueryJoinStatusRequest;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.ButtonColorStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.Map;

public class CommonBleConnectActivity extends BaseBleConnectActivity implements ProgressDialogFragment.OnCancelClickListener {
    private BleQueryJoinStatusRequest bleQueryJoinStatusRequest;
    /**
     * Fully qualified class name of the screen to open after connecting; an empty value means
     * there is no forward hop.
     */
    private String typeToWhenConnect;
    /**
     * Launching intent, kept so its extras travel along when it is reused to start the target
     * screen in onBleConnected.
     */
    private Intent tIntent;
    private ImageView lineImageView;
    private ImageView willingImageView;
    private Animation animation;

    /**
     * Class name of the caller; it is compared with SmartLockActivity's name to choose the
     * join-status route.
     */
    private String activityFrom;

    /**
     * Set when the app leaves the foreground or the user opens location settings; onResume clears
     * it and rescans once.
     */
    private boolean isGoToSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect);
        tIntent = getIntent();
        typeToWhenConnect = getIntent().getStringExtra("type_to_when_connect");
        activityFrom = tIntent.getStringExtra("activity_from");
        // device comes from the base class; without it there is no address to scan, so the screen
        // closes before any view setup.
        if (device == null) {
            MyLogger.hlog().e("the device is null");
            finish();
            return;
        }
        init();
        startScan(device.getBlueExtAddr());
    }

    private void init() {
        lineImageView = findViewById(R.id.lineImageView);
        willingImageView = findViewById(R.id.willingImageView);

        navigationBar = findViewById(R.id.navigationBar);
        // The line and dot drawables are tinted through the colour filter only when a theme font
        // colour is set; otherwise the layout's own images stay.
        if (!TextUtils.isEmpty(fontColor)) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.line_bg);
            drawable = DrawableColorUtil.getInstance().getColorFilterView(drawable);

            Drawable oldDrawable = mContext.getResources().getDrawable(R.drawable.point_bg);
            oldDrawable = DrawableColorUtil.getInstance().getColorFilterView(oldDrawable);
            lineImageView.setImageDrawable(drawable);
            willingImageView.setImageDrawable(oldDrawable);
        }

        // Slides the dot horizontally from 0 to 94% of the parent's width and back, one second
        // each way, with no end; for a 500 px wide parent the dot travels from 0 to 470 px.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.94f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        // New wrap-content params carry no RelativeLayout rules, so they replace whatever
        // placement the layout gave the dot and it sits at the parent's top-left before the
        // translation is applied.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        willingImageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device == null) {
            finish();
        } else {
            // A rescan follows only a trip away from the app, and it is skipped while the base
            // class's dialog is showing.
            if(isGoToSetting){
                isGoToSetting = false;
                if (customizeDialog == null || !customizeDialog.isShowing()) {
                    startScan(device.getBlueExtAddr());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending hub requests are stopped and a rescan is armed for onResume only when the whole
        // app goes to the background, not when another screen of the app covers this one.
        if (!AppTool.isAppOnForeground(getApplicationContext())) {
            isGoToSetting = true;
            stopHandShake();
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back and the bar's left button both just close the screen, with no result set.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops result processing for the two hub requests and for the base class's delete
        // request, then halts the dot animation.
        stopHandShake();
        if (deleteDevice != null) {
            deleteDevice.stopProcessResult();
            deleteDevice = null;
        }
        if (willingImageView != null) {
            willingImageView.clearAnimation();
        }
    }

    @Override
    public void onCancelClick(View view) {

    }

    /**
     * 查询主机入网状态
     */
    private void requestJoinStatus() {
        // Builds the listener once and reuses it on later calls; only onQueryJoinStatus is acted
        // on.
        if (bleQueryJoinStatusRequest == null) {
            bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
            bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
                @Override
                public void onSetSsidReport(int status, String uid, int number) {
                    //Ignore
                }

                @Override
                public void onQueryJoinStatus(int state, int nwkStatus, int pairNumber) {
                    // Stops further results so this decision runs once per request. State 0 with
                    // pairNumber 1 goes to AddAlarmGateWayActivity; other pair counts go to the
                    // hub online check when hub support allows it, else to
                    // DeviceAddTwoPageActivity; any non-zero state is handled as a connection
                    // failure.
                    bleQueryJoinStatusRequest.stopProcessResult();
                    if (state == 0) {
                        if (pairNumber == 1) {

                            ActivityJumpUtil.jumpAct(CommonBleConnectActivity.this, AddAlarmGateWayActivity.class, device);
                            finish();
                        } else {
                            if (DeviceUtil.hasHubSupportT1()) {
                                queryHubOnLineStatus();
                            } else {
                                AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
                                // Looks up the product type whose icon is add_host.png and passes
                                // it to the two-page add screen.
                                AppProductType appProductType = appProductTypeDao.getProductTypesWithIconUrl(getApplicationContext(), "add_host.png", 1);
                                Intent tintent = new Intent(CommonBleConnectActivity.this, DeviceAddTwoPageActivity.class);
                                tintent.putExtra("productType", appProductType);
                                startActivity(tintent);

                                finish();
                            }

                        }
                    } else {

                        onBleConnectFail();
                    }
                }
            });
        }
        // Stops processing of any earlier result before a new request is sent.
        bleQueryJoinStatusRequest.stopProcessResult();
        bleQueryJoinStatusRequest.request();
    }


    @Override
    protected void onBleConnectFail() {
        // Runs the base class's failure handling first, then stops the dot animation.
        super.onBleConnectFail();
        if (willingImageView != null) {
            willingImageView.clearAnimation();
        }
    }

    @Override
    protected void onFailDialogClicked() {
        // After the base class handles the click on the failure dialog, this screen closes.
        super.onFailDialogClicked();
        finish();
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        // The animation starts with the scan rather than in onCreate, and it is cleared on failure
        // or on destroy.
        willingImageView.startAnimation(animation);
    }

    @Override
    protected void onBleConnected() {
        super.onBleConnected();
        // A connection reported while the app is in the background is ignored; the onStop/onResume
        // pair rescans when the user returns.
        if (!AppTool.isAppOnForeground(getApplicationContext())) {
            MyLogger.hlog().e("不在前台，不处理");
            return;
        }
        if (tIntent == null) {
            tIntent = new Intent();
        }

        // If the caller is SmartLockActivity and there is no target, the join status is queried.
        // With a target, either caller opens that class with the device. Any other caller with no
        // target returns RESULT_OK and closes; for example, activityFrom null and
        // typeToWhenConnect empty gives RESULT_OK.
        if (!StringUtil.isEmpty(activityFrom) && activityFrom.equals(SmartLockActivity.class.getName())) {
            MyLogger.wulog().i("wu123");
            if (StringUtil.isEmpty(typeToWhenConnect)) {
                requestJoinStatus();
            } else {
                // setClassName redirects the launching intent, so its original extras go along
                // with the device.
                tIntent.setClassName(this, typeToWhenConnect);
                tIntent.putExtra("device", device);
                startActivity(tIntent);
                finish();
            }
        } else {
            if (StringUtil.isEmpty(typeToWhenConnect)) {
                MyLogger.wulog().i("here");

                setResult(RESULT_OK);
                finish();

            } else {          //跳转到其他页面
                MyLogger.wulog().i("here123");
                tIntent.setClassName(this, typeToWhenConnect);
                tIntent.putExtra("device", device);
                startActivity(tIntent);
                finish();
            }
        }
    }

    @Override
    protected void onBlePermissionDenied() {
        showNoPermissonDialog();
    }

    /**
     * 搜索蓝牙设备时没有定位权限dialog
     */
    private void showNoPermissonDialog() {
        // Any earlier dialog is dismissed and dropped first, so only this one is shown and tracked
        // in customizeDialog.
        if (customizeDialog != null) {
            customizeDialog.dismiss();
            customizeDialog = null;
        }
        customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.location_permission_no_get_tips));
        String okString = getString(R.string.confirm);
        String toSet = getString(R.string.to_set);

        customizeDialog.setMultipleBtnText(okString, toSet);
        customizeDialog.setMultipleBtnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK),
                AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN));
        customizeDialog.showMultipleBtnCustomDialog(getString(R.string.dialog_content_no_location_error),
                true, false, 2,
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Confirm gives up: the dialog closes and so does the screen.
                        customizeDialog.dismiss();
                        finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        // Going to location settings arms isGoToSetting so that onResume rescans
                        // when the user comes back.
                        isGoToSetting = true;
                        LocationServiceUtil.gotoLocServiceSettings(getApplicationContext());
                    }
                }
        );
    }

    /**
     * Created lazily by queryHubOnLineStatus and stopped in stopHandShake.
     */
    QueryHubOnlineStatus queryHubOnlineStatus;

    /**
     * 查询hub在线状态
     */
    private void queryHubOnLineStatus() {
        if (queryHubOnlineStatus == null) {
            queryHubOnlineStatus = new QueryHubOnlineStatus() {
                @Override
                protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> hubOnlineStatuses) {
                    super.onQueryHubOnlineStatusResult(result, hubOnlineStatuses);
                    cancelProgress();
                    MyLogger.kLog().w("result:" + result + ",hubOnlineStatuses:" + hubOnlineStatuses);
                    // Only a successful, non-empty result is searched. The first hub whose status
                    // is 1 and which ProductManager reports as an Ember hub sends the device to
                    // BleDeviceConfig2Activity; any other outcome, failure included, falls through
                    // to AddAlarmGateWayActivity.
                    if (result == ErrorCode.SUCCESS && CollectionUtils.isNotEmpty(hubOnlineStatuses)) {
                        for (Map.Entry<String, Integer> entry : hubOnlineStatuses.entrySet()) {
                            String uid = entry.getKey();
                            if (entry.getValue() == 1 && ProductManager.isEmberHub(getApplicationContext(), uid)) {
                                ActivityJumpUtil.jumpAct(CommonBleConnectActivity.this, BleDeviceConfig2Activity.class, device);
                                finish();
                                return;
                            }
                        }
                    }

                    ActivityJumpUtil.jumpAct(CommonBleConnectActivity.this, AddAlarmGateWayActivity.class, device);

                    finish();
                }

            };
        }
        // Stops processing of any earlier pending result, then queries the hubs of the current
        // family.
        queryHubOnlineStatus.stopProcessResult();
        //查询是否有在线的emberHub
        queryHubOnlineStatus.queryHubOnlineStatue(FamilyManager.getCurrentFamilyId());
    }


    /**
     * Stops result processing for both hub queries; either one may still be null if its step was
     * never reached.
     */
    private void stopHandShake() {
        if (bleQueryJoinStatusRequest != null) {
            bleQueryJoinStatusRequest.stopProcessResult();
        }
        if (queryHubOnlineStatus != null) {
            queryHubOnlineStatus.stopProcessResult();
        }
    }
}
