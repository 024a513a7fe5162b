/*
 * Builds a list screen from one shared layout, leaving the list's contents to subclasses. onCreate
 * finds the navigation bar, list and empty-view container, then calls the subclass hooks in a
 * fixed order: empty view and click listener, then intent extras, then adapter, then navigation
 * bar setup. The list shows the subclass's empty view whenever its adapter has no rows. Subclasses
 * call refreshAdapter after changing the data their adapter holds.
 */
package com.zenlavex.homemate.device.magiccube.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public abstract class BaseListActivity extends BaseActivity {

    private ListView listView;
    private BaseAdapter adapter;
    private NavigationBar navigationBar;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        // initViews runs before readIntentExtras, so createEmptyView and getOnItemClickListener
        // cannot rely on intent data. readIntentExtras runs before initAdapter, so createAdapter
        // can use it.
        initViews();
        readIntentExtras();
        initAdapter();
        configureNavigationBar(navigationBar);
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        // A null result leaves the container empty, but the container is still set as the list's
        // empty view below.
        if (createEmptyView() != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.addView(createEmptyView(), layoutParams);
        }
        listView.setEmptyView(emptyView);
        if (getOnItemClickListener() != null) {
            listView.setOnItemClickListener(getOnItemClickListener());
        }
    }

    private void initAdapter() {
        // The null check means the adapter is created and attached only once.
        if (adapter == null) {
            adapter = createAdapter();
            if (adapter == null) {
                // A null adapter from the subclass stops onCreate with an exception.
                throw new IllegalArgumentException("the method getAdapter can not return null");
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * Does nothing until initAdapter has run.
     */
    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回空布局.
     */
    protected abstract View createEmptyView();

    /**
     * Empty by default. It is called last in onCreate, so every view already exists when a
     * subclass overrides it.
     */
    protected void configureNavigationBar(NavigationBar navigationBar) {

    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public ListView getListView() {
        return listView;
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract void readIntentExtras();

    /**
     * The default null means initViews sets no item click listener.
     */
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }
}
