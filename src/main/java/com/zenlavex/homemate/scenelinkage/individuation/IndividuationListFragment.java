/*
 * Lists the linkages held by the IndividuationActivity by name, in a plain ListView built in code,
 * and opens IntelligentSceneManagerActivity for the tapped one. refresh fills the adapter's names
 * and the linkages field together, so a row position indexes both. Nothing here watches the
 * activity's list, so changes show only after refresh runs again.
 */
package com.zenlavex.homemate.scenelinkage.individuation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "Mine" tab of the personalised automations of a MixPad: the automations the activity holds,
 * by name; a tap opens one for editing.
 */
public class IndividuationListFragment extends BaseFragment {
    private ListView listView;
    private final List<Linkage> linkages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
                // The row position indexes linkages directly because refresh adds the names in the
                // same order.
                intent.putExtra("linkage", linkages.get(position));
                // Outside an IndividuationActivity no device extra is added.
                if (getActivity() instanceof IndividuationActivity) {
                    intent.putExtra("device", ((IndividuationActivity) getActivity()).getDevice());
                }
                intent.putExtra("isIndividuationAutomation", true);
                startActivity(intent);
            }
        });
        refresh();
        return listView;
    }

    /**
     * Reads the automations of the activity again.
     */
    public void refresh() {
        // Before onCreateView the adapter is null, so an early call does nothing; onCreateView
        // calls refresh itself.
        if (adapter == null || !(getActivity() instanceof IndividuationActivity)) {
            return;
        }
        linkages.clear();
        // The activity's list is copied, so later changes to it show only after the next refresh.
        List<Linkage> current = ((IndividuationActivity) getActivity()).getLinkages();
        if (current != null) {
            linkages.addAll(current);
        }
        List<String> names = new ArrayList<>();
        for (Linkage linkage : linkages) {
            names.add(linkage.getLinkageName());
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
