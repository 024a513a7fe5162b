/*
 * Shows, for each key of a panel device, whether it has a scene bound, and lets the user change
 * it. refreshKeys reads each key's bind from RemoteBindDao and its scene from SceneDao, fills the
 * views the subclass put in the maps, and connects each key's tap to onKeySelected. onKeySelected
 * either opens the MixPad call settings or goes through the scene picker and onActivityResult to
 * bindScene. bindScene sends an add or modify request and refreshes the keys when the reply or the
 * gateway report arrives.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.device.mixpad.MixPadVoiceCallSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 面板按键设置：面板的每个按键显示所绑定的情景，点按键选择情景绑定（MixPad选按键做语音呼叫时，
 * 进入呼叫设置）。Subclasses fill the maps keyed by key number with each key's views: the panel
 * image, the type text, the key text, the tap area, the colour mark and the outline.
 */
public class BaseSelectKeyNoActivity extends BaseActivity {

    private static final int REQUEST_SELECT_SCENE = 1;

    protected Map<Integer, View> mPanelImages;
    protected Map<Integer, TextView> mPanelTypes;
    protected Map<Integer, TextView> mPanelKeys;
    protected Map<Integer, View> mPanelGridViews;
    protected Map<Integer, View> mPanelColorViews;
    protected Map<Integer, View> mPanelOutlines;
    /**
     * 选按键做MixPad语音呼叫
     */
    protected boolean mIsVoiceCallBind;
    protected Device device;
    /**
     * The key whose scene picker is open; -1 means none, and onActivityResult ignores results
     * while it is -1.
     */
    private int selectingKeyNo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keys are redrawn on every resume, so changes made on screens opened from here show
        // on return.
        refreshKeys();
    }

    /**
     * 刷新每个按键显示的绑定
     */
    protected void refreshKeys() {
        // The maps must be filled before onResume, or this returns without drawing.
        // mPanelGridViews decides which keys exist; any other map may lack any key.
        if (device == null || mPanelGridViews == null) {
            return;
        }
        RemoteBindDao remoteBindDao = new RemoteBindDao();
        for (final Integer keyNo : mPanelGridViews.keySet()) {
            // This screen reads and writes key action 0 only.
            RemoteBind remoteBind = remoteBindDao.selRemoteBind(device.getDeviceId(), keyNo, 0);
            Scene scene = remoteBind != null && remoteBind.getBindedDeviceId() != null
                    ? new SceneDao().selScene(remoteBind.getBindedDeviceId()) : null;
            TextView typeView = mPanelTypes != null ? mPanelTypes.get(keyNo) : null;
            TextView keyView = mPanelKeys != null ? mPanelKeys.get(keyNo) : null;
            if (typeView != null) {
                // The type text says bound whenever a bind row exists, even if its scene is no
                // longer found; in that case the key text is empty.
                typeView.setText(remoteBind != null ? R.string.key_bind_scene : R.string.key_not_bound);
            }
            if (keyView != null) {
                keyView.setText(scene != null ? scene.getSceneName() : "");
            }
            View colorView = mPanelColorViews != null ? mPanelColorViews.get(keyNo) : null;
            if (colorView != null) {
                colorView.setSelected(remoteBind != null);
            }
            // The listener is replaced on each refresh, and keyNo is captured per key, so each tap
            // reports its own number.
            mPanelGridViews.get(keyNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeySelected(keyNo);
                }
            });
        }
    }

    protected void onKeySelected(int keyNo) {
        // The bind is read again at tap time, not reused from refreshKeys, so the next screen gets
        // the current bind.
        RemoteBind remoteBind = new RemoteBindDao().selRemoteBind(device.getDeviceId(), keyNo, 0);
        if (mIsVoiceCallBind) {
            Intent intent = new Intent(this, MixPadVoiceCallSettingActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("mixpad_voice_call_bind_key", "mixpad_voice_call_bind_value");
            intent.putExtra("keyNo", keyNo);
            intent.putExtra("keyAction", 0);
            intent.putExtra("remoteBind", remoteBind);
            startActivity(intent);
        } else {
            selectingKeyNo = keyNo;
            Intent intent = new Intent(this, SelectSceneActivity.class);
            intent.putExtra("isRemoteBind", true);
            // Passes the scene bound now, if it is found; with no bind, the picker gets no scene
            // extra.
            if (remoteBind != null && remoteBind.getBindedDeviceId() != null) {
                intent.putExtra("scene", new SceneDao().selScene(remoteBind.getBindedDeviceId()));
            }
            startActivityForResult(intent, REQUEST_SELECT_SCENE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_SCENE && resultCode == RESULT_OK && data != null && selectingKeyNo != -1) {
            Scene scene = (Scene) data.getSerializableExtra("scene");
            if (scene != null) {
                bindScene(selectingKeyNo, scene);
            }
        }
    }

    /**
     * 按键绑定情景：按下按键执行情景（"scene control"，value1为情景id）
     */
    private void bindScene(int keyNo, Scene scene) {
        RemoteBind oldBind = new RemoteBindDao().selRemoteBind(device.getDeviceId(), keyNo, 0);
        // The old bind id is carried when there is one, and the existence of an old bind also
        // chooses modify over add below.
        RemoteBind remoteBind = new RemoteBind(device.getUid(), userName, oldBind != null ? oldBind.getRemoteBindId() : null,
                device.getDeviceId(), keyNo, 0, scene.getSceneNo(), "scene control", scene.getSceneId(), 0, 0, 0, 0, null);
        List<RemoteBind> binds = new ArrayList<>();
        binds.add(remoteBind);
        showDialog();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // The keys are redrawn after success and failure alike; on failure the error
                // result is toasted first.
                dismissDialog();
                if (!baseEvent.isSuccess()) {
                    ToastUtil.toastError(baseEvent.getResult());
                }
                refreshKeys();
            }
        };
        // the gateway's report of the bind stores it; the key then shows it
        OnRemoteBindFinishListener reported = new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                refreshKeys();
            }
        };
        if (oldBind != null) {
            // The report listener is set before the request is sent, so it is in place for the
            // report that follows.
            DeviceApi.modifyRemoteBindReport(reported);
            DeviceApi.modifyRemoteBind(userName, device.getUid(), binds, listener);
        } else {
            DeviceApi.addRemoteBindReport(reported);
            DeviceApi.addRemoteBind(userName, device.getUid(), binds, listener);
        }
    }
}
