/*
 * Builds one UpdateBean per version entry, in the same order, and looks up both by position when
 * drawing a row, so the version list must not change size after construction. Progress events from
 * the EventBus mark the matching beans as in progress and start their countdown and local version
 * check. The beans report back through the StepListener methods, which update the bean and redraw
 * the list. Registration happens in the constructor, so release must be called to unregister and
 * detach the beans.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.OtaProcessEvent;
import com.zenlavex.homemate.model.device.queryDeviceVersion.DeviceNewVersionInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 有新版本的设备列表：名称、新版本号和说明。设备上报升级进度（{@link OtaProcessEvent}）时显示进度，
 * 并读本地版本判断升级是否完成（{@link UpdateBean}）。
 */
public class DeviceUpdateAdapter extends BaseAdapter implements UpdateBean.StepListener {
    private final Context context;
    private final LayoutInflater inflater;
    private final ListView listView;
    private final List<DeviceNewVersionInfo> versionInfos;
    private final List<UpdateBean> updateBeans = new ArrayList<>();

    public DeviceUpdateAdapter(Context context, ListView listView, List<DeviceNewVersionInfo> versionInfos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        // The caller's list is kept, not copied; a null list gives an empty adapter.
        this.versionInfos = versionInfos != null ? versionInfos : new ArrayList<DeviceNewVersionInfo>();
        for (DeviceNewVersionInfo info : this.versionInfos) {
            UpdateBean updateBean = new UpdateBean();
            updateBean.setTarget(info.getUid());
            updateBean.setNewVersion(info.getVersion());
            updateBean.setIStepListener(this);
            updateBeans.add(updateBean);
        }
        // From here on the adapter receives events until release.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        return versionInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return versionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No ViewHolder is kept; the four text views are looked up on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_update, parent, false);
        }
        DeviceNewVersionInfo info = versionInfos.get(position);
        UpdateBean updateBean = updateBeans.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.deviceName);
        TextView versionView = (TextView) convertView.findViewById(R.id.newVersion);
        TextView descriptionView = (TextView) convertView.findViewById(R.id.versionDescription);
        TextView statusView = (TextView) convertView.findViewById(R.id.updateStatus);
        nameView.setText(getName(info));
        versionView.setText(info.getVersion());
        descriptionView.setText(info.getDescription());
        // The checks run in this order, so a bean reporting isNew shows the new-version text even
        // while progress is set. Example: progress at 40 shows "40%".
        if (updateBean.isNew()) {
            statusView.setText(R.string.all_device_new_version);
        } else if (updateBean.isProgress()) {
            statusView.setText(updateBean.getOtaProcess() + "%");
        } else {
            statusView.setText("");
        }
        return convertView;
    }

    private String getName(DeviceNewVersionInfo info) {
        // Name order: the device's name if deviceId is set and the device is found, otherwise the
        // hub name for the uid, otherwise the uid itself.
        if (!TextUtils.isEmpty(info.getDeviceId())) {
            Device device = DeviceDao.getInstance().getDevice(info.getDeviceId());
            if (device != null) {
                return device.getDeviceName();
            }
        }
        String hubName = GatewayDao.getInstance().selHubName(info.getUid());
        return hubName != null ? hubName : info.getUid();
    }

    /**
     * 设备上报的升级进度
     */
    public void onEventMainThread(OtaProcessEvent event) {
        if (event == null) {
            return;
        }
        for (UpdateBean updateBean : updateBeans) {
            // Every bean whose target equals the event uid and that is not yet isNew is started.
            // The list is redrawn even when no bean matches.
            if (updateBean.getTarget() != null && updateBean.getTarget().equals(event.getUid()) && !updateBean.isNew()) {
                updateBean.setProgress(true);
                updateBean.startCountDown(event);
                updateBean.startJudgeLocalVersion();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onVersionMatched(UpdateBean updateBean) {
        // Callback from the bean: progress ends and its timeout is cleared, so the row status now
        // comes from isNew or is empty.
        updateBean.setProgress(false);
        updateBean.clearTimeOut();
        notifyDataSetChanged();
    }

    @Override
    public void onTimeout(String target, int type) {
        for (UpdateBean updateBean : updateBeans) {
            if (target != null && target.equals(updateBean.getTarget())) {
                updateBean.setProgress(false);
                updateBean.stopCountDown();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onProgress(String target, int type, int percent) {
        for (UpdateBean updateBean : updateBeans) {
            if (target != null && target.equals(updateBean.getTarget())) {
                // Only the percent is stored; it appears only while the bean is in progress.
                updateBean.setOtaProcess(percent);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 从门锁连接页面返回后刷新
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The arguments are not read; the list is simply redrawn.
        notifyDataSetChanged();
    }

    /**
     * 停止进度和版本检查
     */
    public void cancelTasks() {
        // Only the timeouts are cleared; the EventBus registration and listeners stay until
        // release.
        for (UpdateBean updateBean : updateBeans) {
            updateBean.clearTimeOut();
        }
    }

    public void release() {
        // The isRegistered check makes a second release skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        for (UpdateBean updateBean : updateBeans) {
            updateBean.setIStepListener(null);
        }
    }
}
