/*
 * Lists a device's saved custom channels from CustomChannelDao, using BaseListActivity's layout
 * and hooks. Tapping a row opens ChannelInfoActivity to edit that channel. The empty view's button
 * and the navigation bar's right button open it to add one. Every onResume reloads from the DAO,
 * then queries the server and reloads from the DAO again on success. Error code 3 triggers the
 * same device-invalid handling as ChannelInfoActivity.
 */
package com.zenlavex.homemate.device.magiccube.channel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.channel.CustomChannelApi;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class CommonChannelListActivity extends BaseListActivity {
    /**
     * Tags the ChannelInfoActivity request so onActivityResult only handles that screen's answer.
     */
    private static final int REQUEST_CODE_CHANNEL_INFO = 1;

    /**
     * This is the same list object passed to the adapter. initViews changes it in place so the
     * adapter sees updates after refreshAdapter.
     */
    private List<CustomChannel> channelList;
    private Device device;
    private CustomChannelApi channelApi;

    @Override
    protected View createEmptyView() {
        // Inflated without a parent. BaseListActivity adds it to the empty-view container with
        // match-parent size.
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_common_channel_list, null, false);
        Button btn = (Button) inflate.findViewById(R.id.btnAddKey);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChannelInfo(null);
            }
        });
        return inflate;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes channelList directly, which matches the rows because the
                // adapter holds this same list.
                CustomChannel customChannel = channelList.get(position);
                openChannelInfo(customChannel);
            }
        };
    }

    @Override
    protected BaseAdapter createAdapter() {
        // BaseListActivity calls this after readIntentExtras, so device is already set.
        channelList = CustomChannelDao.getInstance().getChannels(device.getDeviceId());
        return new CommonChannelAdapter(getApplicationContext(), channelList, R.layout.item_common_channel_list);
    }

    @Override
    protected void readIntentExtras() {
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device the error is logged and the activity is asked to finish.
        if (device == null) {
            AppLogger.getInstance().error("the device is null");
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so channelList already exists when initViews clears it.
        initViews();
        fetchChannels(device.getDeviceId());
    }

    private void initViews() {
        // clear plus addAll keeps the adapter's list reference instead of replacing it.
        channelList.clear();
        channelList.addAll(CustomChannelDao.getInstance().getChannels(device.getDeviceId()));
        //显示加添按钮
        if (getNavigationBar() != null) {
            // The add button in the bar shows only when there are channels. An empty list relies
            // on the empty view's own add button.
            if (!CollectionUtils.isEmpty(channelList)) {
                getNavigationBar().setRightBarLayoutVisibility(View.VISIBLE);
            } else {
                getNavigationBar().setRightBarLayoutVisibility(View.GONE);
            }
        }
        refreshAdapter();
    }

    @Override
    protected void configureNavigationBar(NavigationBar navigationBar) {
        super.configureNavigationBar(navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.civ_common_channel));
        // This initial visibility is overridden by initViews on every resume.
        navigationBar.setRightBarLayoutVisibility(View.VISIBLE);
        navigationBar.setRightText(getString(R.string.join_admin));
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        AppLogger.getInstance().trace();
        openChannelInfo(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An empty device id is logged and no request is sent.
     */
    private void fetchChannels(String deviceId) {
        if (StringUtil2.isEmpty(deviceId)) {
            AppLogger.getInstance().error("the deviceId is null");
            return;
        }
        if (channelApi == null) {
            channelApi = new CustomChannelApi();
        }
        HttpCallBack<List<CustomChannel>> httpCallBack = new HttpCallBack<List<CustomChannel>>() {
            @Override
            public void onSuccess(HttpResult<List<CustomChannel>> result) {
                // The result data is not read. The list is reloaded from whatever the DAO holds
                // after the call.
                initViews();
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (errorCode == 3) {
                    ToastUtil.showFailure(FailType.HTTP, errorCode);
                    ArrayUtil.onDeviceInvalid(CommonChannelListActivity.this, device);
                    ViewEvent.postViewEvent("device");
                    ActivityManager.getInstance().finishActivitysWithout(new String[]{MainActivity.class.getName()});
                } else {
                    ToastUtil.showFailure(FailType.HTTP, errorCode);
                }
            }
        };
        channelApi.queryChannels(deviceId, httpCallBack);
    }

    /**
     * A null channel opens ChannelInfoActivity in add mode, with no delete button.
     */
    private void openChannelInfo(CustomChannel customChannel) {
        Intent intent = new Intent(this, ChannelInfoActivity.class);
        intent.putExtra("device", device);
        if (customChannel != null) {
            AppLogger.getInstance().debug("toChannelInfoActivity customChannel:" +customChannel);
            intent.putExtra("custom_channel", customChannel);
        }
        startActivityForResult(intent, REQUEST_CODE_CHANNEL_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChannelInfoActivity returns its original channel after an edit or delete, and null after
        // an add. So only edits and deletes refresh here, and onResume, which follows, refreshes
        // again in every case.
        if (requestCode == REQUEST_CODE_CHANNEL_INFO && resultCode == RESULT_OK && data != null) {
            CustomChannel customChannel = (CustomChannel) data.getSerializableExtra("custom_channel");
            AppLogger.getInstance().debug("onActivityResult customChannel:" +customChannel);
            if (customChannel != null) {
                initViews();
                fetchChannels(device.getDeviceId());
            }
        }
    }
}
