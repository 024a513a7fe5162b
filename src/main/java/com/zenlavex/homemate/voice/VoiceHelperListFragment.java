/*
 * Builds a RecyclerView in code that lists only the first string of each of the four tip arrays
 * (lights, sockets, air conditioners, TVs) in that order, through a VoiceHelperListAdapter.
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
import com.zenlavex.homemate.voice.adapters.VoiceHelperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Help page of the voice screen: the kinds of commands (lights, sockets, air conditioners, TVs),
 * one example each.
 */
public class VoiceHelperListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<String> tips = new ArrayList<>();
        for (int arrayId : new int[]{R.array.voice_light_tips, R.array.voice_socket_tips, R.array.voice_ac_tips, R.array.voice_tv_tips}) {
            String[] array = getResources().getStringArray(arrayId);
            // An empty array is skipped, so the list then has fewer than four rows, and a row's
            // position no longer tells which array it came from.
            if (array.length > 0) {
                tips.add(array[0]);
            }
        }
        recyclerView.setAdapter(new VoiceHelperListAdapter(getActivity(), tips));
        return recyclerView;
    }
}
