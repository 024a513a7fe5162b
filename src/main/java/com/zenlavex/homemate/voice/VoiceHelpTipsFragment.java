/*
 * Builds a RecyclerView in code that lists every string of the four tip arrays (lights, sockets,
 * air conditioners, TVs) one after another, and hands the combined list to a VoiceHelperAdapter.
 */
package com.zenlavex.homemate.voice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.voice.adapters.VoiceHelperAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page of all voice command examples, of every kind of device.
 */
public class VoiceHelpTipsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<String> tips = new ArrayList<>();
        // The order of this array sets the order of the tips on screen; an empty array adds
        // nothing.
        for (int arrayId : new int[]{R.array.voice_light_tips, R.array.voice_socket_tips, R.array.voice_ac_tips, R.array.voice_tv_tips}) {
            tips.addAll(Arrays.asList(getResources().getStringArray(arrayId)));
        }
        recyclerView.setAdapter(new VoiceHelperAdapter(getActivity(), tips));
        return recyclerView;
    }
}
