/*
 * Starts a gateway device search for one family and reacts to its callbacks. The DeviceSearch is
 * built on the first deviceSearch call and reused after that. When the search opens, the dialog is
 * dismissed and AddZigBeeActivity is started for a result with request code 1, with its static
 * isGatewayNetworing flag set. Closing clears the flag, and so does an error while the activity is
 * still alive. release only stops result processing, while cancelSearch also stops the search
 * itself.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.manage.add.AddZigBeeActivity;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.util.ToastUtil;

public class DeviceSearchPresenter {
    private BaseActivity mBaseActivity;
    private Context mContext;
    private String mFamilyId;
    private DeviceSearch mDeviceSearch;

    public DeviceSearchPresenter(BaseActivity baseActivity, String familyId) {
        this.mBaseActivity = baseActivity;
        // The application context is used for the search and the intent, and the activity is kept
        // for dialogs and starting screens.
        this.mContext = baseActivity.getApplicationContext();
        this.mFamilyId = familyId;
    }

    public void deviceSearch() {
        // The search object is built once, so repeated calls reuse its callbacks.
        if (mDeviceSearch == null) {
            initDeviceSearch();
        }
        mDeviceSearch.startDeviceSearch(mFamilyId, true);
    }

    public void release() {
        if (mDeviceSearch != null) {
            mDeviceSearch.stopProcessResult();
        }
    }

    public void cancelSearch() {
        if (mDeviceSearch != null) {
            mDeviceSearch.stopProcessResult();
            mDeviceSearch.stopSearch();
        }
    }

    private void initDeviceSearch() {
        mDeviceSearch = new DeviceSearch(mContext, mFamilyId) {
            @Override
            public void onOpened() {
                if (isBaseActivityNormal()) {
                    // The flag is set before the add screen starts.
                    AddZigBeeActivity.isGatewayNetworing = true;
                    mBaseActivity.dismissDialog();
                    Intent intent = new Intent(mContext, AddZigBeeActivity.class);
                    // 搜索设备就跳转到添加设备页面
                    intent.putExtra("VICENTER_ADD_ACTION_TYPE", 2);
                    mBaseActivity.startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onClosed() {
                // Closing clears the flag even when the activity is already finishing.
                AddZigBeeActivity.isGatewayNetworing = false;
            }

            @Override
            public void onError(int resultCode) {
                if (isBaseActivityNormal()) {
                    AddZigBeeActivity.isGatewayNetworing = false;
                    mBaseActivity.dismissDialog();
                    ToastUtil.toastError(resultCode);
                }
            }
        };
    }

    /**
     * Callbacks can arrive after the activity is finishing or destroyed; this guard skips dialog,
     * toast and navigation work then.
     */
    private boolean isBaseActivityNormal() {
        return mBaseActivity != null && !mBaseActivity.isFinishingOrDestroyed();
    }
}
