/*
 * Fills a list view with one single-line text row per scene, showing the scene's name, and uses
 * the row position as the item id.
 */
package com.zenlavex.homemate.device.mixpad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Scene;

import java.util.List;

/**
 * 绑定到MixPad的情景，每行显示情景名称。列表与页面共用，setData或notifyDataSetChanged后刷新。
 */
public class GroupMemberItemAdapter extends BaseAdapter {
    private final Activity mActivity;
    private List<Scene> mScenes;

    public GroupMemberItemAdapter(Activity activity, List<Scene> scenes) {
        mActivity = activity;
        mScenes = scenes;
    }

    public void setData(List<Scene> scenes) {
        mScenes = scenes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return mScenes == null ? 0 : mScenes.size();
    }

    @Override
    public Object getItem(int position) {
        return mScenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is cast straight back to TextView, which holds because every new row is
        // inflated from the same platform layout.
        TextView view = (TextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(mScenes.get(position).getSceneName());
        return view;
    }
}
