/*
 * Lets the user choose up to four common scenes for a room and, when the navigation bar's right
 * button is pressed, saves the additions and removes the deselected ones. It reads the room and
 * the room's current common scenes from the intent, loads all scenes through RoomScenePresenter,
 * and hands the same selection list to CommonSceneAdapter so the row checkboxes follow it. Row
 * clicks update that selection list and a separate delete list, keeping a scene out of one when it
 * goes into the other. Changes are written only if something was deselected or the selection size
 * differs from the start; the presenter then checks the room and a "scene" view event is posted.
 */
package com.zenlavex.homemate.device.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditCommonSceneActivity extends BaseActivity {
    /**
     * Adds are blocked once the selection holds this many scenes, because
     * isSelectSceneListOutOfSize compares against this value minus one.
     */
    public final static int MAX_ROOM_COMMON_SCENE_COUNT = 4;

    private ListView lv_common_scene;
    private LinearLayout ll_empty_scene;
    private NavigationBar navigationBar;

    private Room room;
    /**
     * Replaced in initData by the presenter's list, which may be null.
     */
    private List<Scene> dataSourceList = new ArrayList<>();

    private CommonSceneAdapter mCommonSceneAdapter;
    private RoomScenePresenter mRoomScenePresenter;
    //房间常用情景列表，功能是记录用户对这个房间情景列最后的修改
    private List<Scene> selectSceneList;
    //上一次selectSceneList列表的大小
    private int lastSelectSceneListSize = 0;
    //要删除的常用情景列表
    private List<Scene> deleteSceneList = new ArrayList<>();
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scene);
        lv_common_scene = (ListView) findViewById(R.id.lv_common_scene);
        ll_empty_scene = (LinearLayout) findViewById(R.id.ll_empty_scene);
        navigationBar = (NavigationBar) findViewById(R.id.nb);
        navigationBar.setLeftTextColor(DrawableColorUtil.getInstance().getTopicColor());
        initData();
        initListener();
    }

    private void initData() {
        // The intent must carry both "room" and "room_common_scene_list"; both are dereferenced at
        // once.
        room = (Room) getIntent().getSerializableExtra("room");
        roomId = room.getRoomId();
        selectSceneList = (List<Scene>) getIntent().getSerializableExtra("room_common_scene_list");
        // The starting size is kept so editRoomCommonScene can tell whether the selection grew or
        // shrank.
        lastSelectSceneListSize = selectSceneList.size();
        mRoomScenePresenter = new RoomScenePresenter(this);
        dataSourceList = mRoomScenePresenter.getCurrentAllScene();
        // The same selectSceneList object is shared with the adapter, so additions and removals
        // here show on the rows.
        mCommonSceneAdapter = new CommonSceneAdapter(this, dataSourceList, selectSceneList);
        lv_common_scene.setAdapter(mCommonSceneAdapter);
        //没有情景时显示“无情景”蒙层
        if (dataSourceList == null || dataSourceList.size() == 0) {
            lv_common_scene.setVisibility(View.GONE);
            ll_empty_scene.setVisibility(View.VISIBLE);
        } else {
            lv_common_scene.setVisibility(View.VISIBLE);
            ll_empty_scene.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        lv_common_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Scene scene = (Scene) view.getTag(R.id.tag_scene);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_scene);
                // Unchecking is always allowed; checking is allowed only below the limit. Because
                // of short-circuiting, the limit check and its toast run only for an unchecked
                // row. Example: with 4 selected, tapping an unchecked row shows the toast and
                // changes nothing.
                if (checkBox.isChecked() || !isSelectSceneListOutOfSize()) {
                    // Toggles the box, and the new checked state then decides whether this is an
                    // add or a removal.
                    checkBox.performClick();
                    if (checkBox.isChecked()) {
                        int selectedSceneIndex = isContainScene(selectSceneList, scene);
                        if (selectedSceneIndex < 0) {
                            selectSceneList.add(scene);
                        }
                        //点击选中后，移出要删除的列表
                        removeDeleteScene(scene);
                    } else {
                        int selectedSceneIndex = isContainScene(selectSceneList, scene);
                        if (selectedSceneIndex >= 0) {
                            //点击取消后，从选中列表删除
                            selectSceneList.remove(selectedSceneIndex);
                        }
                        // Any scene that is unchecked goes into the delete list, even one that was
                        // checked and unchecked within this session.
                        addDeleteScene(scene);
                    }
                }
            }
        });
    }

    private boolean isSelectSceneListOutOfSize() {
        boolean isOut = false;
        // size > 3 is the same as size >= 4, so the fifth add is refused.
        if (selectSceneList.size() > MAX_ROOM_COMMON_SCENE_COUNT - 1) {
            ToastUtil.showToast(R.string.room_common_scene_list_max);
            isOut = true;
        }
        return isOut;
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        editRoomCommonScene();
        // The activity finishes whether or not anything was saved.
        finish();
    }


    /**
     * 判断某个情景是否在某个列表
     *
     * @param scene
     */
    private int isContainScene(List<Scene> sceneList, Scene scene) {
        // Returns the index of the first entry with the same sceneNo, or -1 when the list is null
        // or empty, the scene is null or its sceneNo is empty.
        int containSceneIndex = -1;

        if (sceneList == null || sceneList.isEmpty() || scene == null) {
            return containSceneIndex;
        }
        String sceneNo = scene.getSceneNo();
        if (StringUtil.isEmpty(sceneNo)) {
            return containSceneIndex;
        }
        for (int i = 0; i < sceneList.size(); i++) {
            Scene tempScene = sceneList.get(i);
            if (sceneNo.equals(tempScene.getSceneNo())) {
                containSceneIndex = i;
                break;
            }
        }
        return containSceneIndex;
    }


    /**
     * 将删除的情景加到要删除的列表中
     */
    private void addDeleteScene(Scene scene) {
        int index = isContainScene(deleteSceneList, scene);
        if (index < 0) {
            deleteSceneList.add(scene);
        }
    }

    /**
     * 将选中的情景从要删除的列表中移除
     */
    private void removeDeleteScene(Scene scene) {
        int index = isContainScene(deleteSceneList, scene);
        if (index >= 0) {
            // The presence check matches by sceneNo, while the removal itself uses
            // List.remove(Object), which relies on Scene's equality.
            deleteSceneList.remove(scene);
        }
    }

    /**
     * 跟着房间保存常用情景
     *
     * @param roomCommonSceneList
     */
    private void saveRoomCommonScene(List<Scene> roomCommonSceneList) {
        MyLogger.kLog().i("保存房间" + roomId + "的常用情景");
        // An empty selection saves nothing; in that case removals rely on deleteRoomCommonScene
        // alone.
        if (roomCommonSceneList == null || roomCommonSceneList.isEmpty()) {
            return;
        }
        // The list is sorted in place in ascending order, by sceneSequence when SceneCache reports
        // the scenes as already sorted and by createTime otherwise. Since the list passed in is
        // selectSceneList, the shared list is reordered as well.
        if (SceneCache.defaultSceneAlreadSort()) {
            Collections.sort(roomCommonSceneList, new Comparator<Scene>() {
                @Override
                public int compare(Scene scene, Scene t1) {
                    return scene.getSceneSequence() > t1.getSceneSequence() ? 1 : (scene.getSceneSequence() == t1.getSceneSequence() ? 0 : -1);
                }
            });
        } else {
            Collections.sort(roomCommonSceneList, new Comparator<Scene>() {
                @Override
                public int compare(Scene scene, Scene t1) {
                    return scene.getCreateTime() > t1.getCreateTime() ? 1 : (scene.getCreateTime() == t1.getCreateTime() ? 0 : -1);
                }
            });
        }
        MyLogger.wlog().i(roomCommonSceneList.size());
        mRoomScenePresenter.saveRoomCommonScene(roomCommonSceneList, roomId);
    }

    /**
     * 跟着房间删除常用情景
     *
     * @param roomCommonSceneList
     */
    private void deleteRoomCommonScene(List<Scene> roomCommonSceneList) {
        if (roomCommonSceneList == null || roomCommonSceneList.isEmpty()) {
            return;
        }
        mRoomScenePresenter.deleteRoomCommonScene(roomCommonSceneList, roomId);
    }


    /**
     * 编辑房间常用情景
     */
    private void editRoomCommonScene() {
        // The size check alone would miss a swap: starting from [A, B], unchecking B and checking
        // C keeps the size at 2, but B sits in the delete list, so the save still runs.
        if (!deleteSceneList.isEmpty() || lastSelectSceneListSize != selectSceneList.size()) {
            saveRoomCommonScene(selectSceneList);
            deleteRoomCommonScene(deleteSceneList);
            if (mRoomScenePresenter != null) {
                mRoomScenePresenter.checkRoomCommonScene(roomId);
            }
            // Posted only when a change was written.
            ViewEvent.postViewEvent("scene");
        }
    }
}
