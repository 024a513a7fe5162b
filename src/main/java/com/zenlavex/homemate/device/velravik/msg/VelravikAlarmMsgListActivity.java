/*
 * Shows a device's alarm messages, choosing the list by the device's cloud service state.
 * onCreate, onNewIntent, and an onResume where the security list needs a server refresh all call
 * loadData. loadData asks the presenter for cloud info. The presenter replies through
 * CloudInfoListener, and the reply switches the shared container to the cloud video list or the
 * local security video list. Each list fragment is created at most once per field, and switching
 * hides one fragment and shows the other within one transaction.
 */
package com.zenlavex.homemate.device.velravik.msg;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.velravik.cloud.CloudDetailState;
import com.velravik.cloud.CloudRecordInfo;
import com.velravik.cloud.DeviceCloudInfo;
import com.velravik.control.VideoDataType;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.velravik.VelravikBaseActivity;
import com.zenlavex.homemate.device.velravik.VelravikCloudSecurityVideoListFragment;
import com.zenlavex.homemate.device.velravik.VelravikSecurityVideoListFragment;
import com.zenlavex.homemate.device.velravik.presenter.VideoListPresenter;
import com.zenlavex.homemate.device.velravik.presenter.VideoListPresenterImpl;
import com.zenlavex.homemate.device.velravik.listener.CloudInfoListener;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;

public class VelravikAlarmMsgListActivity extends VelravikBaseActivity implements CloudInfoListener {

    /**
     * Both fragment fields start null. switchFragment fills them, and so does onAttachFragment
     * when the framework attaches an existing fragment.
     */
    private VelravikCloudSecurityVideoListFragment cloudVideoFragment;
    private VelravikSecurityVideoListFragment securityVideoFragment;

    private VideoListPresenter videoPresenter;
    private static final String TAG = "VelravikAlarmMsgListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_alarm_msg_list);
        // The presenter is set for cloud data and bound to velravikDevice before the first
        // request.
        videoPresenter = new VideoListPresenterImpl(this, VideoDataType.CLOUD);
        videoPresenter.setDevice(velravikDevice);
        // Nothing is shown until the cloud info reply arrives, because only that reply picks and
        // adds a fragment.
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.velravikLog().info((Object) (TAG + " onResume() "));

        // Only the security list can ask for this refresh; when it was never created, resume does
        // not reload.
        if (hasPendingRefresh()) {
            //这里直接执行刷新
            loadData();
        }
    }

    /**
     * 根据名称切换显示的fragment
     */
    private void switchFragment(String fragmentName) {
        // A fragment of the chosen type is built only once; later calls reuse and show the earlier
        // instance of that type.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        //设置fragment参数
        Bundle bundle_from_cloud = new Bundle();
        // Both fragments take the same homemateDevice under the key "device". Arguments are set
        // only when a fragment is newly built.
        bundle_from_cloud.putSerializable("device", homemateDevice);
        // Fragments are chosen by comparing simple class names; any other name changes nothing and
        // commits an empty transaction.
        if (fragmentName.equals(VelravikSecurityVideoListFragment.class.getSimpleName())) {
            hideFragment2(ft, cloudVideoFragment);
            if (securityVideoFragment == null) {
                securityVideoFragment = new VelravikSecurityVideoListFragment();
                securityVideoFragment.setArguments(bundle_from_cloud);
            }
            // A new instance takes the add branch; an existing one is shown again.
            showOrAddFragment(ft, securityVideoFragment);
        } else if (fragmentName.equals(VelravikCloudSecurityVideoListFragment.class.getSimpleName())) {
            hideFragment2(ft, securityVideoFragment);
            if (cloudVideoFragment == null) {
                cloudVideoFragment = new VelravikCloudSecurityVideoListFragment();
                cloudVideoFragment.setArguments(bundle_from_cloud);
            }
            showOrAddFragment(ft, cloudVideoFragment);
        }
        // Committing with state loss allowed lets a late network reply switch fragments even after
        // the activity state was saved. The change may then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        AppLogger.velravikLog().info((Object) (TAG + "initAddFragment() " + fragmentName));
    }

    /**
     * 隐藏fragment
     *
     * @param ft
     * @param baseFragment
     */
    private void hideFragment2(FragmentTransaction ft, Fragment baseFragment) {
        AppLogger.velravikLog().info((Object) (TAG + "hideFragment()-baseFragment:" + baseFragment));
        if (baseFragment != null) {
            ft.hide(baseFragment);
        }
    }

    /**
     * 显示fragment
     *
     * @param ft
     * @param baseFragment
     */
    private synchronized void showOrAddFragment(FragmentTransaction ft, Fragment baseFragment) {
        // isAdded decides between add and show.
        boolean isAdded = baseFragment.isAdded();
        AppLogger.uiLog().debug((Object) ("showFragment()-baseFragment:" + baseFragment + ",isAdded:" + isAdded));
        if (!isAdded) {
            // The container id comes from the Velravik cloud library's resources, not this app's R,
            // so the activity layout must contain that id.
            ft.add(com.velravik.cloud.R.id.container, baseFragment);
        } else {
            ft.show(baseFragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment != null) {
            // Binds a fragment attached outside switchFragment, such as one the FragmentManager
            // restores, to its empty field. switchFragment then shows that fragment instead of
            // adding a second copy.
            if (securityVideoFragment == null && (fragment instanceof VelravikSecurityVideoListFragment)) {
                securityVideoFragment = (VelravikSecurityVideoListFragment) fragment;
            } else if (cloudVideoFragment == null && (fragment instanceof VelravikCloudSecurityVideoListFragment)) {
                cloudVideoFragment = (VelravikCloudSecurityVideoListFragment) fragment;
            }
        }
        super.onAttachFragment(fragment);
    }

    /**
     * 刷新数据
     */
    private void loadData() {
        // The request is asynchronous; the result arrives in onCloudInfoResult or
        // onCloudStateError.
        videoPresenter.requestCloudInfo();
    }

    private void setRefreshing(boolean refreshing) {
        // Only the security list has a refreshing indicator to clear; the cloud list is not
        // touched.
        if (securityVideoFragment != null) {
            securityVideoFragment.setRefreshing(refreshing);
        }
    }

    private boolean hasPendingRefresh() {
        if (securityVideoFragment != null) {
            return securityVideoFragment.isNeedToRefreshServer();
        }
        return false;
    }

    @Override
    public void onCloudInfoResult(DeviceCloudInfo cloudInfo) {
        // Replies may come after the activity is finishing. Returning early avoids committing
        // fragment transactions on a dead activity.
        if (isFinishingOrDestroyed()) return;
        setRefreshing(false);
        CloudDetailState cloudDetailState = cloudInfo.getCloudState();
        // Only OPENED_NORMAL and NEAR_EXPIRE count as an active cloud service and show the cloud
        // list. Every other state falls back to the local security list.
        switch (cloudDetailState) {
            case OPENED_NORMAL:
            case NEAR_EXPIRE:
                AppLogger.velravikLog().info((Object) (TAG + homemateDevice.getUid() + " 开通了云录像"));
                switchFragment(VelravikCloudSecurityVideoListFragment.class.getSimpleName());
                break;
            default:
                AppLogger.velravikLog().info((Object) (TAG + homemateDevice.getUid() + " 未开通云录像"));
                //未开通云服务查看sd出来的图片
                switchFragment(VelravikSecurityVideoListFragment.class.getSimpleName());
                break;
        }
    }

    @Override
    public void onCloudStateError(Throwable error) {
        if (isFinishingOrDestroyed()) return;
        AppLogger.velravikLog().info((Object) (TAG + homemateDevice.getUid() + " 获取云服务状态失败"));
        setRefreshing(false);
        // When the state cannot be fetched, the cloud list is shown, not the local one.
        switchFragment(VelravikCloudSecurityVideoListFragment.class.getSimpleName());
    }

    @Override
    public void onBaseInfoLoaded(GetBaseInfoResponse response) {
    }

    @Override
    public void onRequestError(Throwable error) {
    }

    @Override
    public void onRecordsLoaded(ArrayList<CloudRecordInfo> cloudRecords) {
    }

    @Override
    public void onTimeZoneLoaded(long timeZone) {
    }

}
