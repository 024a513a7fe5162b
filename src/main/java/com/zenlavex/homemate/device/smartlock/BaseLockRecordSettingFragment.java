/*
 * Lets a subclass collect per-user visibility flags and save each one as a separate device setting
 * request, while counting the replies still outstanding. onCreate reads the device from the
 * arguments, and onCreateView inflates the list and asks the subclass for users only when a device
 * exists. save shows the activity's loading state. saveVisibility then sends one request per map
 * entry, and onSaved counts the replies, closing the activity only when all of them succeeded.
 */
package com.zenlavex.homemate.device.smartlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.Map;

/**
 * 门锁记录设置：选择哪些门锁用户的开锁记录不显示。Subclasses list the users (loadUsers) and, on
 * save, give each user id its visibility flag; every flag is saved as a device parameter named by
 * the user id, and the page closes once all are saved.
 */
public abstract class BaseLockRecordSettingFragment extends BaseFragment {

    protected ListView listView;
    /**
     * Replies still outstanding for the current save. It is set to the map size before any request
     * is sent.
     */
    private int pendingRequests;
    /**
     * Set by the first failed reply, so only one error toast appears per save.
     */
    private boolean saveFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_record_setting, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        if (device != null) {
            loadUsers();
        }
        return view;
    }

    /**
     * 读出门锁用户并设置listView的adapter
     */
    protected abstract void loadUsers();

    /**
     * 保存：显示进度，子类随后调用saveVisibility
     */
    public void save() {
        Activity activity = getActivity();
        if (activity instanceof LockRecordSettingActivity) {
            ((LockRecordSettingActivity) activity).showLoading();
        }
    }

    protected void saveVisibility(Map<String, Integer> visibilities) {
        pendingRequests = visibilities.size();
        saveFailed = false;
        for (Map.Entry<String, Integer> entry : visibilities.entrySet()) {
            DeviceSettingRequest request = new DeviceSettingRequest(getActivity().getApplicationContext());
            request.setEventDataListener(new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    onSaved(baseEvent);
                }
            });
            // Each entry becomes one INT parameter keyed by the map key, with the integer sent as
            // text; a value of 1 is sent as "1".
            request.setDeviceParam(device.getUid(), userName, device.getDeviceId(), entry.getKey(),
                    DeviceSetting.ParmType.INT.ordinal(), String.valueOf(entry.getValue()));
        }
    }

    private void onSaved(BaseEvent baseEvent) {
        // With three requests where the second fails, the counter goes 2, 1, 0 and one toast
        // appears. Loading is hidden on the last reply, and the page stays open.
        pendingRequests--;
        if (!baseEvent.isSuccess() && !saveFailed) {
            saveFailed = true;
            ToastUtil.toastError(baseEvent.getResult());
        }
        Activity activity = getActivity();
        // Waits for the last reply. A fragment no longer attached to an activity skips the loading
        // and finish steps.
        if (pendingRequests > 0 || activity == null) {
            return;
        }
        if (activity instanceof LockRecordSettingActivity) {
            ((LockRecordSettingActivity) activity).hideLoading();
        }
        if (!saveFailed) {
            activity.finish();
        }
    }
}
