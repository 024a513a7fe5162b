/*
 * Shown after an alarm host has been added, this screen offers two ways out: finish, which opens
 * MainActivity, or adding ZigBee devices through the host. The add path checks the network first,
 * then whether a hub exists. With no hub, a dialog can send the user to the hub-adding page. With
 * a hub, a cancellable progress dialog opens and a DeviceSearch starts; its callbacks, built in
 * initDeviceSearch during onCreate, close the dialog and either open AddZigBeeActivity or show the
 * error code. The back key is disabled.
 */
package com.zenlavex.homemate.user.family.authority.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.add.AddZigBeeActivity;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ProgressDialogFragment;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/** 安防主机加入完成
 *
 */
public class AddAlarmHostFinishActivity extends BaseActivity{

    private Button btn_add_zigbee_device;
    private Button btn_finish;
    /**
     * Created in onCreate by initDeviceSearch, so it is set before any button click can reach
     * startDeviceSearch or the cancel handler.
     */
    private DeviceSearch mDeviceSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm_host_finish);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);

        btn_add_zigbee_device = (Button) findViewById(R.id.btn_add_zigbee_device);
        btn_add_zigbee_device.setOnClickListener(this);

        // Applies a "#4a4a4a" colour filter to the selector drawable and uses the result as the
        // finish button's background.
        btn_finish.setBackgroundDrawable(DrawableColorUtil.getInstance().getColorFilterView("#4a4a4a",getResources().getDrawable(R.drawable.btn_custom_remote_control_selector)));

        initDeviceSearch();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.btn_add_zigbee_device:
                // Offline taps only show the disconnect toast; no dialog or search starts.
                if (!NetUtil.isNetworkEnable(mAppContext)){
                    ToastUtil.toastError(ErrorCode.NET_DISCONNECT);
                    return;
                }
                boolean addedHub = FamilyManager.isAddedHub();
                if (!addedHub){
                    final CustomizeDialog customizeDialog = new CustomizeDialog(AddAlarmHostFinishActivity.this);
                    customizeDialog.setDialogTitleText(getString(R.string.device_add_zigbee_failed_title));
                    // Only the second button gets a listener; it closes the dialog and opens the
                    // hub-adding page with the hub product type, using request code 0.
                    customizeDialog.showTwoBtnCustomDialog(getString(R.string.device_add_zigbee_failed_content), getString(R.string.device_add_zigbee_failed), new OnBtnClickL[]{null, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            Intent intent = new Intent(mContext, DeviceAddTwoPageActivity.class);
                            intent.putExtra("productType", getHubAppProductType());
                            startActivityForResult(intent, 0);
                        }
                    }});
                    return;
                }
                // Cancelling the progress dialog stops both result processing and the search
                // itself; otherwise the dialog closes in onOpened or onError.
                showDialogNow(new ProgressDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        //停止查找配置
                        mDeviceSearch.stopProcessResult();
                        //停止查找设备
                        mDeviceSearch.stopSearch();
                    }
                });
                // The outcome arrives through the onOpened, onClosed or onError overrides set up
                // in initDeviceSearch.
                mDeviceSearch.startDeviceSearch(familyId , true);
                break;
            case R.id.btn_finish:
                // This activity is not finished here.
                startActivity(new Intent(AddAlarmHostFinishActivity.this , MainActivity.class));
                break;
        }
    }
    /**
     * 获取安防主机产品类型
     */
    private AppProductType getHubAppProductType() {
        AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
        // Looks up the hub product type under the phone's language first; when that finds nothing,
        // it retries under the app's default language. The result can still be null if both
        // lookups miss.
        AppProductType appProductType = appProductTypeDao.getProductTypes(Constant.SOURCE
                , PhoneUtil.getLocalLanguage(mAppContext), AppTool.getAppVersionCode(mAppContext), 1
                , "add_host.png");
        if (appProductType == null) {
            appProductType = appProductTypeDao.getProductTypes(Constant.SOURCE
                    , PhoneUtil.getAppSettingDefaultLanguage(), AppTool.getAppVersionCode(mAppContext), 1
                    , "add_host.png");
        }
        return appProductType;
    }

    @Override
    public void onBackPressed() {//不允许回退
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 安防主机添加zigbee设备
     */
    private void initDeviceSearch() {
        mDeviceSearch = new DeviceSearch(mContext,familyId) {
            @Override
            public void onOpened() {
                dismissDialog();
                // Static flag shared with AddZigBeeActivity; it is set before that screen starts,
                // and onClosed and onError clear it again.
                AddZigBeeActivity.isGatewayNetworing = true;
                Intent intent = new Intent(mContext, AddZigBeeActivity.class);
                // Both extras carry the value 2, and the result comes back with request code 1.
                intent.putExtra("VICENTER_ADD_ACTION_TYPE", 2);
                intent.putExtra("deviceTypeName" , 2);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onClosed() {
                AddZigBeeActivity.isGatewayNetworing = false;
            }

            @Override
            public void onError(int resultCode) {
                AddZigBeeActivity.isGatewayNetworing = false;
                // On error the progress dialog is also closed, and the raw result code goes to the
                // error toast.
                dismissDialog();
                ToastUtil.toastError(resultCode);
            }
        };
    }
}
