/*
 * Lists four fixed music actions for the device passed in: open the music card, play/pause,
 * previous song and next song. Tapping one returns it as the "action" extra with RESULT_OK and
 * finishes the hosting activity. The incoming "action" argument is handed to ActionAdapter with
 * the list. Each action carries the device's id and uid when a device is present.
 */
package com.zenlavex.homemate.device.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.bind.adapter.ActionAdapter;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicActionFragment extends NewBaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_action)
    ListView lvMusicAction;

    private Device device;
    private Action action;
    /**
     * Filled once by initActions during the first createView.
     */
    private List<Action> actions = new ArrayList<>();
    private ActionAdapter adapter;

    @Override
    protected View createView() {
        if (rootView == null) {
            View view = LayoutInflater.from(getAppContext()).inflate(R.layout.fragment_select_music_action, null);
            ButterKnife.bind(this, view);
            // The device must be read before initActions, because createAction takes the id and
            // uid from it.
            device = (Device) getArguments().getSerializable("device");
            action = (Action) getArguments().getSerializable("action");

            initActions();
            adapter = new ActionAdapter(getActivity(), actions, action);
            lvMusicAction.setAdapter(adapter);
            lvMusicAction.setOnItemClickListener(this);

            return view;
        }
        return rootView;
    }

    private void initActions() {
        // Every entry has value, value1 and value2 set to 0; only category, type and label differ.
        Action openMusicCard = createAction("mixpad card", 1, 0, 0, 0,
                getResources().getString(R.string.music_player));
        Action playPause = createAction("song control", 12, 0, 0, 0,
                getResources().getString(R.string.play_pause));
        Action previousSong = createAction("song control", 6, 0, 0, 0,
                getResources().getString(R.string.song_pre));
        Action nextSong = createAction("song control", 7, 0, 0, 0,
                getResources().getString(R.string.song_next));
        actions.add(openMusicCard);
        actions.add(playPause);
        actions.add(previousSong);
        actions.add(nextSong);
    }

    private Action createAction(String category, int type, int value, int value1, int value2, String actionName) {
        // Without a device, the action gets an empty device id and no uid.
        Action action = new Action(device != null ? device.getDeviceId() : "", category, type, value, value1, value2, actionName);
        if (device != null) {
            action.setUid(device.getUid());
        }
        // The label ends up as the constructor's name argument, actionName and name alike.
        action.setActionName(actionName);
        action.setName(actionName);
        return action;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result goes to whoever started the hosting activity. When reached through
        // ApplicationAndServiceFragment, finish closes that whole activity, not just this
        // fragment.
        Action selectAction = (Action) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("action", selectAction);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
