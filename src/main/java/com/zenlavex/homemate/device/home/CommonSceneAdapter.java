/*
 * Supplies the rows of a list for picking a room's common scenes, showing each scene's icon and
 * name and marking whether that scene is in a separate selection list. The adapter keeps the
 * selection list it is given and reads it each time a row is bound, so edits the caller makes to
 * that same list appear once the rows are redrawn. In the default mode a row shows a checkbox; in
 * the remote-bind mode the checkbox is hidden and a plain selected mark is shown instead. Each
 * bound row also stores its Scene under a keyed view tag so click handlers can read the scene back
 * from the row view.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑房间常用情景的adapter
 */
public class CommonSceneAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Scene> mSceneList;//情景列表数据
    /**
     * Kept by reference rather than copied; it may be null, which selectSceneHasScene treats as
     * nothing selected.
     */
    private List<Scene> selectSceneList;//房间勾选的常用情景
    private Context mContext;
    /**
     * Chooses the row style in getView: false shows a checkbox, true hides it and shows the
     * selected mark instead.
     */
    private boolean isRemoteBind;

    /**
     * A null list is replaced by an empty one so getCount, getItem and getView never need a null
     * check; the adapter is not notified here, so callers must refresh the list themselves.
     */
    public void setSceneList(List<Scene> sceneList) {
        if (sceneList == null) {
            mSceneList = new ArrayList<>();
        } else {
            mSceneList = sceneList;
        }
    }

    /**
     * Same as the four-argument constructor with remote-bind mode turned off.
     */
    public CommonSceneAdapter(Context context, List<Scene> sceneList, List<Scene> selectSceneList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.selectSceneList = selectSceneList;
        isRemoteBind = false;
        setSceneList(sceneList);
    }

    public CommonSceneAdapter(Context context, boolean isRemoteBind, List<Scene> sceneList, List<Scene> selectSceneList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.selectSceneList = selectSceneList;
        this.isRemoteBind = isRemoteBind;
        setSceneList(sceneList);
    }

    @Override
    public int getCount() {
        return mSceneList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSceneList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mSceneList.get(i).getSceneId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.common_scene_list_item, null);

            holder.sceneIcon = (ImageView) view.findViewById(R.id.iv_scene_icon);
            holder.sceneName = (TextView) view.findViewById(R.id.tv_scene_name);
            holder.sceneCheck = (CheckBox) view.findViewById(R.id.cb_select_scene);
            holder.imgSceneSelect = (ImageView) view.findViewById(R.id.img_select_scene);
            // The holder goes in the plain tag; the scene goes under the keyed tag further down,
            // so neither overwrites the other.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Scene scene = mSceneList.get(i);
        // onOffFlag 1 picks the full-lights icon and 0 the lights-closed icon; any other value
        // falls back to the icon mapped from the scene's pic field.
        if (scene.getOnOffFlag() == 1) {
            holder.sceneIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scene_icon_full_lights));
        } else if (scene.getOnOffFlag() == 0) {
            holder.sceneIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scene_icon_light_closed));
        } else {
            int picId = GetSceneIconTool.getSceneIconResId_scenList(scene.getPic());
            holder.sceneIcon.setImageDrawable(mContext.getResources().getDrawable(picId));
        }
        holder.sceneName.setText(scene.getSceneName());
        if (isRemoteBind) {
            holder.sceneCheck.setVisibility(View.GONE);
            // Membership is decided by sceneNo, so a selected Scene that is a different object,
            // for example one read back from an intent, still marks the row.
            if (selectSceneHasScene(scene.getSceneNo())) {
                holder.imgSceneSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSceneSelect.setVisibility(View.GONE);
            }
        } else {
            holder.sceneCheck.setVisibility(View.VISIBLE);
            holder.imgSceneSelect.setVisibility(View.GONE);
            holder.sceneCheck.setChecked(selectSceneHasScene(scene.getSceneNo()));
        }
        // Stored on every bind, including reused views, so the tag always matches the scene now
        // shown in that row.
        view.setTag(R.id.tag_scene, scene);
        return view;
    }

    /**
     * 判断是否已经勾选
     */
    private boolean selectSceneHasScene(String sceneNo) {
        // A linear scan that stops at the first selected scene whose sceneNo equals the given one;
        // an empty or null selection returns false right away.
        if (selectSceneList == null || selectSceneList.isEmpty()) {
            return false;
        }
        int size = selectSceneList.size();
        for (int i = 0; i < size; i++) {
            Scene tempScene = selectSceneList.get(i);
            if (tempScene.getSceneNo().equals(sceneNo)) {
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        ImageView sceneIcon;
        TextView sceneName;
        CheckBox sceneCheck;
        ImageView imgSceneSelect;
    }
}
