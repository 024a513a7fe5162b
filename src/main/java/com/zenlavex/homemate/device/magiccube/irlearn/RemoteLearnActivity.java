/*
 * Teaches the hub one key at a time from a fixed list of key fids, shown as a multiple-choice list
 * whose checks follow learnedFids. learnedFids starts from the stored KKDevice entries that carry
 * a pulse. A tap sends StartLearning for that fid and sets learningFid, which blocks further taps
 * until the StartLearningResult listener set up in onCreate, or a failed StartLearning reply,
 * clears it. onDestroy cancels the request and stops the listener.
 */
package com.zenlavex.homemate.device.magiccube.irlearn;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.model.StartLearning;
import com.zenlavex.homemate.model.StartLearningResult;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Learning the keys of a remote ("device") with the hub: the keys are listed, the learnt ones
 * checked; tapping a key puts the hub in learning mode for it (StartLearning) and the hub's report
 * that the code was learnt (StartLearningResult) checks it.
 */
public class RemoteLearnActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {

    /**
     * Gets what a learning screen learnt.
     */
    public interface IrLearnListener {
        void onIrDataLearned(IrData irData);

        void onDeviceChanged(KKDevice kkDevice, boolean isFinishLearn);
    }

    /**
     * power, OK, up, down, left, right, volume +/-, mute, then the digits 0 to 9
     */
    static final int[] LEARN_FIDS = {1, 42, 46, 47, 48, 49, 50, 51, 106, 56, 61, 66, 71, 76, 81, 86, 91, 96, 101};
    private ListView keyListView;
    private TextView tipView;
    /**
     * Holds fids with a stored non-empty pulse plus those learnt on this screen.
     */
    private final Set<Integer> learnedFids = new HashSet<>();
    private StartLearning startLearning;
    private StartLearningResult learningResult;
    /**
     * -1 when idle; otherwise the fid the hub is learning now.
     */
    private int learningFid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_learn);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        tipView = (TextView) findViewById(R.id.tv_learn_tip);
        tipView.setText(R.string.remote_learn_tip);
        keyListView = (ListView) findViewById(R.id.lv_learn_keys);
        // Multiple choice lets every learnt key stay checked at once.
        keyListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (int fid : LEARN_FIDS) {
            names.add(AlloneUtil.getNameByFid(fid));
        }
        // Row i stands for LEARN_FIDS[i]; showLearnedKeys relies on this order.
        keyListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        keyListView.setOnItemClickListener(this);
        loadLearnedKeys();
        // Created once for the activity's whole life; every result it reports goes to onLearnt.
        learningResult = new StartLearningResult(this) {
            @Override
            public void onStartLearningResult(int result) {
                onLearnt(result);
            }
        };
        learningResult.acceptEvent();
    }

    private void loadLearnedKeys() {
        learnedFids.clear();
        // Without a device nothing counts as learnt; the stored remote is looked up by its IR
        // device id and device id.
        KKDevice kkDevice = device != null ? KKDeviceDao.getInstance().getDevice(device.getIrDeviceId(), device.getDeviceId()) : null;
        if (kkDevice != null && kkDevice.getKkIrList() != null) {
            for (KKIr kkIr : kkDevice.getKkIrList()) {
                // Entries with a null or empty pulse are not counted as learnt.
                if (kkIr.getPluse() != null && !kkIr.getPluse().isEmpty()) {
                    learnedFids.add(kkIr.getFid());
                }
            }
        }
        showLearnedKeys();
    }

    private void showLearnedKeys() {
        for (int i = 0; i < LEARN_FIDS.length; i++) {
            keyListView.setItemChecked(i, learnedFids.contains(LEARN_FIDS[i]));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check mark follows what was learnt, not the tap.
        showLearnedKeys();
        // With no device, or while another key is still being learnt, a tap only resets the check
        // marks.
        if (device == null || learningFid != -1) {
            return;
        }
        // For example, tapping row 1 starts learning fid 42.
        learningFid = LEARN_FIDS[position];
        String keyName = AlloneUtil.getNameByFid(learningFid);
        tipView.setText(getString(R.string.remote_learn_waiting, keyName));
        startLearning = new StartLearning(this) {
            @Override
            public void onStartLearningResult(String uid, long serial, int result) {
                // Only a failed start clears learningFid; on success it stays set until onLearnt
                // runs.
                if (result != ErrorCode.SUCCESS) {
                    learningFid = -1;
                    tipView.setText(R.string.remote_learn_tip);
                    ToastUtil.toastError(result);
                }
            }
        };
        startLearning.startStartLearning(device.getUid(), userName, device.getDeviceId(), "learn", learningFid, keyName,
                device.getDeviceName());
    }

    private void onLearnt(int result) {
        // A result that arrives while no key is pending is ignored.
        if (learningFid == -1) {
            return;
        }
        if (result == ErrorCode.SUCCESS) {
            learnedFids.add(learningFid);
            tipView.setText(getString(R.string.remote_learn_done, AlloneUtil.getNameByFid(learningFid)));
        } else {
            tipView.setText(R.string.remote_learn_tip);
            ToastUtil.toastError(result);
        }
        // Cleared on both outcomes so the next tap is accepted.
        learningFid = -1;
        showLearnedKeys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no key was ever tapped.
        if (startLearning != null) {
            startLearning.cancel();
        }
        if (learningResult != null) {
            learningResult.stop();
        }
    }
}
