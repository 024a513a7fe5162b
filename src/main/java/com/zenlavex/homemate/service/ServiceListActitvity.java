/*
 * Shows third-party platform entries fetched by QueryThirdPlatListRequest and opens
 * ThirdPlatInfoAcitvity for the entry tapped. The list starts hidden behind an empty view. Each
 * onResume either shows a network toast or sends a fresh query, and a successful result switches
 * between the empty view and the list. onDestroy stops the latest request.
 */
package com.zenlavex.homemate.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.user.thirdplatform.ThirdPlatInfoAcitvity;
import com.zenlavex.homemate.user.thirdplatform.adapter.ThirdPlatAdapter;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;
import com.zenlavex.homemate.user.thirdplatform.request.QueryThirdPlatListRequest;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceListActitvity extends BaseActivity {

    private NavigationBar navigationBar;
    private ListView listView;
    private View emptyView;

    private ThirdPlatAdapter adapter;

    /**
     * Shared with ThirdPlatAdapter; it is cleared and refilled in place, so the adapter keeps the
     * same list object.
     */
    private List<ThirdPlatList> thirdPlatList;
    private QueryThirdPlatListRequest queryRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_plat);
        initViews();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.nb);
        listView = (ListView) findViewById(R.id.activity_third_plat_listview);
        emptyView = findViewById(R.id.activity_third_plat_empty_view);
        thirdPlatList = new ArrayList<>();
        adapter = new ThirdPlatAdapter(this, thirdPlatList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceListActitvity.this, ThirdPlatInfoAcitvity.class);
                // The entry is cast to Serializable; a ThirdPlatList that does not implement it
                // would throw ClassCastException here.
                intent.putExtra("ThirdPlatInfoAcitvity_info_key", (Serializable) thirdPlatList.get(position));
                startActivity(intent);
            }
        });
        // Stays empty until a query returns items.
        showEmptyView(true);
    }

    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void queryThirdPlatList() {
        showDialogNow();
        queryRequest = new QueryThirdPlatListRequest(this) {
            @Override
            public void onResultSuc(List<ThirdPlatList> list) {
                ServiceListActitvity.this.dismissDialog();
                // A null or empty result shows the empty view but leaves earlier items in
                // thirdPlatList behind it.
                if (list == null || list.isEmpty()) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                    thirdPlatList.clear();
                    thirdPlatList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        };
        // Each call replaces queryRequest, so onDestroy stops only the most recent request.
        queryRequest.startRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen queries the list again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(R.string.SOCKET_DISCONNECT);
        } else {
            queryThirdPlatList();
        }
    }

    @Override
    protected void onDestroy() {
        if (queryRequest != null) {
            // Result processing is stopped before the request itself, and both happen before
            // super.onDestroy.
            queryRequest.stopProcessResult();
            queryRequest.stopRequest();
        }
        super.onDestroy();
    }
}
