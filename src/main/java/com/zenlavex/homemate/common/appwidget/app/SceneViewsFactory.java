/*
 * Builds the rows of the scene list widget and tracks each scene's run state. startProgress and
 * setControlResult find an item by scene number, change its progress flags and keep the list of
 * scene numbers still running; getViewAt turns those flags into a spinner or a success or failure
 * label. Both lists are held by reference, so the lists passed in and those the getters return are
 * shared with the caller.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景小部件的列表：每行显示情景名称和执行状态（执行中、成功、失败）。
 * 点击行时把位置（position）填入ScenesWidgetProvider的点击模板。
 */
public class SceneViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context mContext;
    private List<SceneItemInfo> mSceneItems;
    /**
     * 正在执行（显示进度）的情景编号
     */
    private List<String> mRefreshPositions;

    public SceneViewsFactory(Context context, List<SceneItemInfo> sceneItems, List<String> refreshPositions) {
        mContext = context;
        // Null lists become empty ones, so a factory built with nulls shows no rows and tracks no
        // runs.
        mSceneItems = sceneItems != null ? sceneItems : new ArrayList<SceneItemInfo>();
        mRefreshPositions = refreshPositions != null ? refreshPositions : new ArrayList<String>();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<SceneItemInfo> getData() {
        return mSceneItems;
    }

    public void setData(List<SceneItemInfo> sceneItems) {
        mSceneItems = sceneItems != null ? sceneItems : new ArrayList<SceneItemInfo>();
    }

    public List<String> getRefreshPositions() {
        return mRefreshPositions;
    }

    /**
     * 开始执行情景：显示进度
     */
    public void startProgress(String sceneNo) {
        // A null or unknown scene number changes nothing.
        SceneItemInfo item = find(sceneNo);
        if (item != null) {
            item.showProgress = true;
            item.progressState = SceneItemInfo.STATE_LOADING;
            // The contains check keeps each scene number at most once, so starting the same scene
            // twice leaves one entry.
            if (!mRefreshPositions.contains(sceneNo)) {
                mRefreshPositions.add(sceneNo);
            }
        }
    }

    /**
     * @param state SceneItemInfo.STATE_SUCCESS 或 SceneItemInfo.STATE_FAIL
     */
    public void setControlResult(String sceneNo, int state) {
        SceneItemInfo item = find(sceneNo);
        if (item != null) {
            // showProgress stays true, so getViewAt switches from the spinner to the result label.
            item.progressState = state;
        }
        // The number is removed even when no item matches; List.remove drops only the first equal
        // entry.
        mRefreshPositions.remove(sceneNo);
    }

    private SceneItemInfo find(String sceneNo) {
        // Guards the equals call below; items whose scene is null are skipped in the loop.
        if (sceneNo == null) {
            return null;
        }
        // Linear search that returns the first item whose scene number matches.
        for (SceneItemInfo item : mSceneItems) {
            Scene scene = item.scene;
            if (scene != null && sceneNo.equals(scene.getSceneNo())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return mSceneItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_scene);
        if (position < 0 || position >= mSceneItems.size()) {
            return views;
        }
        SceneItemInfo item = mSceneItems.get(position);
        Scene scene = item.scene;
        views.setTextViewText(R.id.tv_widget_scene_name, scene != null ? scene.getSceneName() : "");
        // The spinner shows only while loading: after startProgress the row shows the spinner and
        // no label, and after setControlResult with STATE_SUCCESS it hides the spinner and shows
        // the success text.
        boolean loading = item.showProgress && item.progressState == SceneItemInfo.STATE_LOADING;
        views.setViewVisibility(R.id.pb_widget_scene, loading ? View.VISIBLE : View.GONE);
        if (item.showProgress && item.progressState == SceneItemInfo.STATE_SUCCESS) {
            views.setViewVisibility(R.id.tv_widget_scene_state, View.VISIBLE);
            views.setTextViewText(R.id.tv_widget_scene_state, mContext.getString(R.string.widget_scene_success));
        } else if (item.showProgress && item.progressState == SceneItemInfo.STATE_FAIL) {
            views.setViewVisibility(R.id.tv_widget_scene_state, View.VISIBLE);
            views.setTextViewText(R.id.tv_widget_scene_state, mContext.getString(R.string.widget_scene_fail));
        } else {
            views.setViewVisibility(R.id.tv_widget_scene_state, View.GONE);
        }
        Intent fillInIntent = new Intent();
        // The row index goes into the click template set by the widget provider, as in the device
        // list.
        fillInIntent.putExtra("position", position);
        views.setOnClickFillInIntent(R.id.ll_widget_scene_item, fillInIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and shift when the list changes, so they are not stable.
        return false;
    }
}
