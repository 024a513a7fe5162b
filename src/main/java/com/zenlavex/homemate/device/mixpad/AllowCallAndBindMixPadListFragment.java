/*
 * Lists the family's other MixPads and works in one of two modes read from the arguments.
 * createView fills the list in the same order as mixPads, so a list position indexes that list
 * directly. In allow-call mode, the confirm button collects the checked devices and a
 * deviceId-to-room-name map and hands them to the target fragment. In bind mode, a tap sends one
 * RemoteBind through DeviceApi and closes the screen on success. The bind is sent as an update
 * when one was passed in, and as a new bind otherwise.
 */
package com.zenlavex.homemate.device.mixpad;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The other MixPads of the family, for voice calls. select_mixpad_type_key 2: choose the MixPads
 * allowed to call this one (several; the ones in allow_call_mixpad_deviceIds start checked); the
 * choice goes back to the target fragment (select_allow_call_mixpad_list: the Devices,
 * mixpad_roomname_list: deviceId to room name). select_mixpad_type_key 1: choose the MixPad that
 * key keyNo (keyAction) of this MixPad calls; the key is bound ("voice call", the called MixPad as
 * the bound device) and the screen closes.
 */
public class AllowCallAndBindMixPadListFragment extends NewBaseFragment implements AdapterView.OnItemClickListener {
    public static final int TYPE_BIND_KEY = 1;
    public static final int TYPE_ALLOW_CALL = 2;
    public static final String COMMAND_VOICE_CALL = "voice call";
    private NavigationBar navigationBar;
    private ListView listView;
    private final List<Device> mixPads = new ArrayList<>();
    private int selectType;

    @Override
    protected View createView() {
        // When contentView is already set, it is returned as is and nothing below runs again.
        if (contentView != null) {
            return contentView;
        }
        View view = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_allow_call_mixpad_list, null);
        navigationBar = (NavigationBar) view.findViewById(R.id.nar);
        listView = (ListView) view.findViewById(R.id.lv_mixpad);
        initArguments(getArguments());
        // A missing bundle or key means allow-call mode; any value other than 2, not only 1, takes
        // the bind branch below.
        selectType = getArguments() != null ? getArguments().getInt("select_mixpad_type_key", TYPE_ALLOW_CALL) : TYPE_ALLOW_CALL;
        loadMixPads();
        List<String> names = new ArrayList<>();
        for (Device mixPad : mixPads) {
            names.add(mixPad.getDeviceName());
        }
        if (selectType == TYPE_ALLOW_CALL) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(getHostContext(), android.R.layout.simple_list_item_multiple_choice, names));
            String[] allowed = getArguments() != null ? getArguments().getStringArray("allow_call_mixpad_deviceIds") : null;
            // Ids are matched with equals against each MixPad's device id; with no array, every
            // row starts unchecked.
            List<String> allowedIds = allowed != null ? Arrays.asList(allowed) : new ArrayList<String>();
            for (int i = 0; i < mixPads.size(); i++) {
                listView.setItemChecked(i, allowedIds.contains(mixPads.get(i).getDeviceId()));
            }
            navigationBar.setCenterTitleText(getString(R.string.mixpad_allow_call_title));
            navigationBar.setRightText(getString(R.string.mixpad_list_confirm));
            navigationBar.setBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnAllowedMixPads();
                }
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(getHostContext(), android.R.layout.simple_list_item_single_choice, names));
            RemoteBind remoteBind = getArguments() != null ? (RemoteBind) getArguments().getSerializable("remoteBind") : null;
            // The loop condition ends at once when no remoteBind was passed; otherwise the MixPad
            // already bound to the key starts checked.
            for (int i = 0; remoteBind != null && i < mixPads.size(); i++) {
                if (mixPads.get(i).getDeviceId().equals(remoteBind.getBindedDeviceId())) {
                    listView.setItemChecked(i, true);
                }
            }
            navigationBar.setCenterTitleText(getString(R.string.mixpad_bind_call_title));
            // Only bind mode listens for taps; in allow-call mode a tap toggles the check, and the
            // confirm button reads the result.
            listView.setOnItemClickListener(this);
        }
        return view;
    }

    /**
     * The family's MixPads except this one.
     */
    private void loadMixPads() {
        mixPads.clear();
        List<Device> devices = DeviceManager.getInstance().getMixPadDevices(FamilyManager.getCurrentFamilyId());
        if (devices != null) {
            for (Device mixPad : devices) {
                // With no current device nothing is excluded; otherwise the MixPad whose id equals
                // this one's is skipped, so a MixPad is never offered itself.
                if (device == null || !mixPad.getDeviceId().equals(device.getDeviceId())) {
                    mixPads.add(mixPad);
                }
            }
        }
    }

    private void returnAllowedMixPads() {
        ArrayList<Device> selected = new ArrayList<>();
        HashMap<String, String> roomNames = new HashMap<>();
        for (int i = 0; i < mixPads.size(); i++) {
            if (listView.isItemChecked(i)) {
                Device mixPad = mixPads.get(i);
                selected.add(mixPad);
                // A MixPad with no room id, or a room the DAO does not find, maps to an empty room
                // name, so every selected device has an entry in the map.
                Room room = mixPad.getRoomId() != null ? RoomDao.getInstance().getRoom(mixPad.getRoomId()) : null;
                roomNames.put(mixPad.getDeviceId(), room != null ? room.getRoomName() : "");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("select_allow_call_mixpad_list", selected);
        intent.putExtra("mixpad_roomname_list", roomNames);
        // The result is delivered only when a target fragment was set, but the page closes either
        // way.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        closePage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards the position against the list; without a current device, no bind can be built.
        if (device == null || position < 0 || position >= mixPads.size()) {
            return;
        }
        Device called = mixPads.get(position);
        int keyNo = getArguments().getInt("keyNo");
        int keyAction = getArguments().getInt("keyAction");
        RemoteBind oldBind = (RemoteBind) getArguments().getSerializable("remoteBind");
        String userName = UserCache.getCurrentUserName(getHostContext());
        // When a bind is being replaced, its remoteBindId is reused so modifyRemoteBind below
        // refers to that bind; a new bind carries null.
        RemoteBind remoteBind = new RemoteBind(device.getUid(), userName, oldBind != null ? oldBind.getRemoteBindId() : null,
                device.getDeviceId(), keyNo, keyAction, called.getDeviceId(), COMMAND_VOICE_CALL, 0, 0, 0, 0, 0, null);
        List<RemoteBind> binds = new ArrayList<>();
        binds.add(remoteBind);
        navigationBar.showLoadProgressBar();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                navigationBar.cancelLoadProgressBar();
                if (baseEvent.isSuccess()) {
                    // On success the screen closes; on failure the error is shown and the user can
                    // tap another MixPad.
                    finish();
                } else {
                    ToastUtil.toastError(baseEvent.getResult());
                }
            }
        };
        // Whether a bind was passed in decides between modify and add; either way the list holds
        // this single bind.
        if (oldBind != null) {
            DeviceApi.modifyRemoteBind(userName, device.getUid(), binds, listener);
        } else {
            DeviceApi.addRemoteBind(userName, device.getUid(), binds, listener);
        }
    }
}
