/*
 * Adapts a scene list to rows of name plus check box. Each box is checked when the selected list
 * holds a scene with the same number. Both lists are kept by reference, not copied, so callers
 * change them and call notifyDataSetChanged for the rows to follow.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;

import java.util.List;

/**
 * 选择情景的列表：每行一个情景和勾选框，已选的情景打勾。Each row keeps its scene in the
 * R.id.tag_scene tag; the screens toggle the box and change the selected list, which is shared
 * with this adapter, so the boxes follow it.
 */
public class SceneSelectAdapter extends BaseAdapter {

    private final Context context;
    private final boolean showSceneNo;
    private final List<Scene> scenes;
    private final List<Scene> selectedScenes;

    public SceneSelectAdapter(Context context, List<Scene> scenes, List<Scene> selectedScenes) {
        this(context, false, scenes, selectedScenes);
    }

    /**
     * @param showSceneNo 行内在名称后显示情景编号（区分同名情景）
     */
    public SceneSelectAdapter(Context context, boolean showSceneNo, List<Scene> scenes, List<Scene> selectedScenes) {
        this.context = context;
        this.showSceneNo = showSceneNo;
        this.scenes = scenes;
        this.selectedScenes = selectedScenes;
    }

    @Override
    public int getCount() {
        // A null scene list shows no rows.
        return scenes == null ? 0 : scenes.size();
    }

    @Override
    public Scene getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSelected(Scene scene) {
        // Matching is by scene number, not object identity, so a selected list built from other
        // Scene instances still checks the right rows; a scene without a number is never checked.
        if (selectedScenes == null || scene == null || scene.getSceneNo() == null) {
            return false;
        }
        // Linear scan, so each bind costs one pass over the selected list.
        for (Scene selected : selectedScenes) {
            if (selected != null && scene.getSceneNo().equals(selected.getSceneNo())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scene_select, parent, false);
        }
        Scene scene = getItem(position);
        // Set on every bind because rows are recycled; a stale tag would point the click at
        // another scene.
        convertView.setTag(R.id.tag_scene, scene);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_scene_name);
        // With showSceneNo set, the name and number are joined by one space.
        nameView.setText(showSceneNo ? scene.getSceneName() + " " + scene.getSceneNo() : scene.getSceneName());
        ((CheckBox) convertView.findViewById(R.id.cb_select_scene)).setChecked(isSelected(scene));
        return convertView;
    }
}
