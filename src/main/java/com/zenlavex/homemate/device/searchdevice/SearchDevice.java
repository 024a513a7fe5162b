/*
 * Runs a gateway search on demand and shows a single-button dialog on the main thread when any
 * found gateway uid has no family bound in the local database. One SearchGateway is created on the
 * first search and reused, and its onSearch callback feeds onHubSearched. The showTip flag of the
 * latest searchHub call decides whether a dialog appears. stopSearchDevice stops the search, drops
 * queued dialog posts and closes any open dialog.
 */
package com.zenlavex.homemate.device.searchdevice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页检查局域网内未绑定的设备：搜索主机（UDP和MDNS），发现没有绑定到当前账号的主机时弹框提示。
 */
public class SearchDevice {
    private final Activity mActivity;
    /**
     * Bound to the main looper, so the dialog is built on the UI thread whatever thread delivers
     * the search results.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchGateway mSearchGateway;
    private CustomizeDialog mDialog;
    /**
     * Read only when results arrive, so the value from the most recent searchHub call applies to
     * any results that arrive after it.
     */
    private boolean isShowTip;

    public SearchDevice(Activity activity) {
        mActivity = activity;
    }

    /**
     * 搜索局域网内的主机
     *
     * @param showTip 发现未绑定的主机时是否弹框提示
     */
    public synchronized void searchHub(boolean showTip) {
        isShowTip = showTip;
        if (mSearchGateway == null) {
            mSearchGateway = new SearchGateway(mActivity.getApplicationContext()) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfos) {
                    onHubSearched(gatewayInfos);
                }
            };
        }
        mSearchGateway.search();
    }

    /**
     * 已有主机时只检查Wi-Fi设备，Wi-Fi设备由添加设备流程发现，这里只记录日志
     */
    public void searchWifiDevice() {
        MyLogger.kLog().d("search wifi device");
    }

    private void onHubSearched(List<GatewayInfo> gatewayInfos) {
        final List<String> unbindUids = new ArrayList<>();
        if (gatewayInfos != null) {
            for (GatewayInfo gatewayInfo : gatewayInfos) {
                // A uid counts as unbound when selFamilyIdsByUid returns an empty list; null
                // entries and null uids are skipped. For three gateways with one unbound,
                // unbindUids holds that one uid and a dialog is posted.
                if (gatewayInfo != null && gatewayInfo.uid != null
                        && UserGatewayBindDao.getInstance().selFamilyIdsByUid(gatewayInfo.uid).isEmpty()) {
                    unbindUids.add(gatewayInfo.uid);
                }
            }
        }
        MyLogger.kLog().d("unbind hubs:" + unbindUids);
        if (!unbindUids.isEmpty() && isShowTip) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showFoundDialog();
                }
            });
        }
    }

    private void showFoundDialog() {
        // Skips the dialog while the activity is finishing. Any earlier dialog is dismissed first,
        // so only one is shown at a time.
        if (mActivity.isFinishing()) {
            return;
        }
        dismissDialog();
        mDialog = new CustomizeDialog(mActivity);
        mDialog.showSingleKnowBtnDialog(mActivity.getString(R.string.device_add_find_new_device_title));
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public synchronized void stopSearchDevice() {
        // Passing null removes every pending post, so a dialog queued by a late result is not
        // shown after stopping.
        mHandler.removeCallbacksAndMessages(null);
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        dismissDialog();
    }
}
