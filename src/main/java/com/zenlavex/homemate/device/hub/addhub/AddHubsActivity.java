/*
 * Screen that lists hubs to bind, driven by an AddHubPresenter through the
 * AddHubContract.AddHubView callbacks: list refresh, progress dialog, top and bottom bars, the
 * not-found view, reset help, and upgrade and failure dialogs. onCreate looks up the views and
 * sets the click listeners, then creates the presenter and hands it the launch intent, and finally
 * builds a DeviceSearchPresenter for the add-device button. The bottom buttons either open
 * MainActivity or start a device search behind a cancellable progress dialog. onActivityResult
 * renames a hub in the adapter after an ACTION_TYPE_BIND result, and onDestroy releases both
 * presenters.
 */
package com.zenlavex.homemate.device.hub.addhub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.hub.DeviceSearchPresenter;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.List;

/**
 * 绑定网关界面
 */
public class AddHubsActivity extends BaseActivity implements AddHubContract.AddHubView, ProgressDialogFragment.OnCancelClickListener {
    /**
     * Request code; onActivityResult acts only on results that carry this code.
     */
    public final static int ACTION_TYPE_BIND = 1;
    public final static int ACTION_TYPE_SEARCH_DEVICE = 2;
    public final static int RESULT_RETRY = 666;
    private RelativeLayout rl_parent;
    private LinearLayout ll_bottom;
    private LinearLayout ll_top;
    private ListView lv_hub_list;
    private LinearLayout ll_hub_not_found;
    private TextView tv_goback_home;
    private TextView tv_add_device;
    private View view_bottom_line;
    /**
     * Created by the first onRefreshList call; every later call only passes the new list to it.
     */
    private AddHubAdaper addHubAdaper;
    private AddHubPresenter addHubPresenter;
    private HubResetDialog hubResetDialog;
    private View headView;
    private View footView;
    /**
     * Built in initDeviceSearch with the inherited familyId, started from the add-device button
     * and released in onDestroy.
     */
    private DeviceSearchPresenter mDeviceSearchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hub);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_hub_not_found = (LinearLayout) findViewById(R.id.ll_hub_not_found);
        tv_goback_home = (TextView) findViewById(R.id.tv_goback_home);
        tv_add_device = (TextView) findViewById(R.id.tv_add_device);
        view_bottom_line = findViewById(R.id.view_bottom_line);
        tv_goback_home.setOnClickListener(this);
        tv_add_device.setOnClickListener(this);
        //如果需要继续添加zigBee设备
        String scheme = getIntent().getStringExtra("add_device_scheme");
        String deviceTypeName = getIntent().getStringExtra("deviceTypeName");
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(deviceTypeName)) {
            try {
                if (!scheme.equals("host/hostDefault")) {
                    String addTip = String.format(getString(R.string.add_hub_contine_add_zigbee_device), deviceTypeName);
                    tv_add_device.setText(addTip);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        // The views are looked up before the presenter is created, because its view callbacks use
        // them.
        addHubPresenter = new AddHubPresenter(this, this);
        addHubPresenter.init(getIntent());
        initDeviceSearch();
    }


    @Override
    public void onRefreshList(List<AddHubBean> addHubBeens) {
        MyLogger.kLog().i("addHubBeens:" + addHubBeens);
        // The first call finds the ListView and creates the adapter, and adds non-selectable
        // header and footer divider views only if that first list has items. Later calls just pass
        // the list to refreshData. Whenever the list is empty, the header and footer are removed
        // and any error is logged.
        if (addHubAdaper == null) {
            lv_hub_list = (ListView) findViewById(R.id.lv_hub_list);
            if (CollectionUtils.isNotEmpty(addHubBeens)) {
                headView = View.inflate(this, R.layout.layout_all_line_normal, null);
                footView = View.inflate(this, R.layout.layout_all_line_normal, null);
                lv_hub_list.addHeaderView(headView, null, false);
                lv_hub_list.addFooterView(footView, null, false);
            }
            addHubAdaper = new AddHubAdaper(addHubPresenter, addHubBeens);
            lv_hub_list.setAdapter(addHubAdaper);
        } else {
            addHubAdaper.refreshData(addHubBeens);
        }
        if (CollectionUtils.isEmpty(addHubBeens)) {
            try {
                lv_hub_list.removeHeaderView(headView);
                lv_hub_list.removeFooterView(footView);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }

    }


    @Override
    public void setProgressVisiblity(int visiblity) {
        // Only View.VISIBLE shows the progress dialog, and any other value dismisses it;
        // cancelling the dialog stops the presenter's hub-state check.
        boolean showDialog = visiblity == View.VISIBLE;
        MyLogger.kLog().d("showDialog:" + showDialog);
        if (showDialog) {
            showDialogNow();
            showDialogNow(new ProgressDialogFragment.OnCancelClickListener() {
                @Override
                public void onCancelClick(View v) {
                    addHubPresenter.cancelCheckHubState();
                }
            });
        } else {
            dismissDialog();
        }
    }

    @Override
    public void showToBarView(boolean show) {
        MyLogger.kLog().d("show:" + show);
        ll_top.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // Hiding the top bar also sets a white background on the parent; showing the bar again
            // leaves that background in place.
            rl_parent.setBackgroundResource(R.drawable.common_view_bg_white_ffffff);
        }
    }

    @Override
    public void showHubNotFoundView(boolean show) {
        MyLogger.kLog().d("show:" + show);
        ll_hub_not_found.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddHubHelp(AddHubBean addHubBean) {
        MyLogger.kLog().d("addHubBean:" + addHubBean);
        String desStr;
        int deviceType;
        // Non-mini hubs get the vih reset texts and type 44, mini hubs the hub texts and type 45.
        // showResetPopup uses the type only to decide whether the dialog image is shown.
        if (!addHubBean.isMinHub()) {
            desStr = getString(R.string.vicenter_add_reset_vih_tip1) + "\n\n" + getString(R.string.vicenter_add_reset_vih);
            deviceType = 44;
        } else {
            desStr = getString(R.string.vicenter_add_reset_hub_tip1) + "\n\n" + getString(R.string.vicenter_add_reset_hub);
            deviceType = 45;
        }
        showResetPopup(desStr, deviceType);
    }

    private void showResetPopup(final String desStr, final int deviceType) {
        MyLogger.kLog().d("deviceType:" + deviceType);
        // Once the activity is finishing or destroyed, nothing is shown and only a warning is
        // logged.
        if (!isFinishingOrDestroyed()) {//Activity正常状态才进行操作
            hubResetDialog = new HubResetDialog();
            hubResetDialog.dismissSafe();
            hubResetDialog = new HubResetDialog();
            hubResetDialog.setTitle(getString(R.string.vicenter_add_reset_title));
            hubResetDialog.setContent(desStr);
            Bundle initBundle = new Bundle();
            initBundle.putBoolean("resetDialog", true);
            //非小主机时显示图片
            if (deviceType == DeviceType.VICENTER) {
                hubResetDialog.setImageVisiblity(View.VISIBLE);
            } else {
                hubResetDialog.setImageVisiblity(View.GONE);
            }

            hubResetDialog.show(getFragmentManager(), "");
        } else {
            MyLogger.kLog().w("Activity is destroyed.");
        }
    }

    @Override
    public void hideBottomView() {
        MyLogger.kLog().d("Hide bottom view");
        ll_bottom.setVisibility(View.GONE);
    }

    @Override
    public void showBottomView(boolean isShowGotoMainView) {
        MyLogger.kLog().d("Show bottom view.isShowGotoMainView:" + isShowGotoMainView);
        // The add-device button is always visible here; the home button and its divider line are
        // shown or hidden together by isShowGotoMainView.
        ll_bottom.setVisibility(View.VISIBLE);
        tv_goback_home.setVisibility(isShowGotoMainView ? View.VISIBLE : View.GONE);
        tv_add_device.setVisibility(View.VISIBLE);
        view_bottom_line.setVisibility(isShowGotoMainView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHubUpgradeDialog(String uid) {
        MyLogger.kLog().d(uid + " is old hub,need to upgrade.");
        if (!isFinishingOrDestroyed()) {//Activity正常状态才进行操作
            CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.showSingleKnowBtnDialog(getString(R.string.add_hub_upgrade_tip));
        }
    }

    @Override
    public void onAddHubFail(String uid, int resultCode) {
        // Failures that arrive while the activity is finishing or destroyed are dropped. Codes 68,
        // 112 and 113 each get a dialog with their own message, and every other code goes to
        // ToastUtil.toastError.
        if (!isFinishingOrDestroyed()) {
            if (resultCode == 68 || resultCode == 112
                    || resultCode == 113) {
                String infoPushMsg = null;
                switch (resultCode) {
                    case 68:
                        //设备固件版本太低,请升级网关版本
                        infoPushMsg = getString(R.string.add_hub_upgrade_tip);
                        break;
                    case 112:
                        infoPushMsg = getString(R.string.BIND_HUB_REJECTED_EXIST_MINIHUB);
                        break;
                    case 113:
                        infoPushMsg = getString(R.string.BIND_HUB_NOT_SUPPORT_MINIHUB);
                        break;
                    default:
                        break;
                }
                showAddHubFailDialog(infoPushMsg);
            } else {
                ToastUtil.toastError(resultCode);
            }
        }
    }

    private void showAddHubFailDialog(final String infoPushMsg) {
        MyLogger.kLog().d("content:" + infoPushMsg);
        // An empty message closes the activity instead of showing a dialog; a non-empty one shows
        // a single-button CustomizeDialog and the screen stays open.
        if (TextUtils.isEmpty(infoPushMsg)) {
            MyLogger.kLog().e("InnfoPushMsg is null");
            finish();
        } else {
            CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.showSingleKnowBtnDialog(infoPushMsg);
            return;
        }
    }

    private void initDeviceSearch() {
        mDeviceSearchPresenter = new DeviceSearchPresenter(this, familyId);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs for every click before the two bottom buttons are matched by id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_goback_home:
                MyLogger.kLog().d("回首页");
                // Opens MainActivity without finishing this screen.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_add_device://设备组网
                MyLogger.kLog().d("zigbee 设备组网");
                // The progress dialog is shown before the search starts, and cancelling it calls
                // cancelSearch on the same presenter.
                showDialogNow(new ProgressDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(View v) {
                        mDeviceSearchPresenter.cancelSearch();
                    }
                });
                mDeviceSearchPresenter.deviceSearch();
                break;
        }

    }

    @Override
    public void onCancelClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only ACTION_TYPE_BIND results whose data holds a serialized "device"; the hub
        // with that uid gets the returned device name in the adapter.
        if (requestCode == ACTION_TYPE_BIND && data != null && data.hasExtra("device")) {
            Device tempDevice = (Device) data.getSerializableExtra("device");
            MyLogger.kLog().d("device:" + tempDevice);
            if (tempDevice != null) {
                addHubAdaper.setHubName(tempDevice.getUid(), tempDevice.getDeviceName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is notified only if it was created.
        if (addHubPresenter != null) {
            addHubPresenter.onActivityDestroy();
        }
        if (mDeviceSearchPresenter != null) {
            mDeviceSearchPresenter.release();
        }
    }

}
