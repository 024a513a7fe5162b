/*
 * Lets the user pick which scenes a family member may use, in one of two modes set by the intent's
 * select type. Type 2 edits family authority and sends it to the server, while any other value
 * only hands the choice back to the calling screen. onCreate reads the incoming list and ids, and
 * initView wires the views, loads every scene into the adapter and preselects scenes by looking up
 * each incoming sceneNo in SceneDao. The list, the adapter and the click listener all share
 * selectedScenes. On save, buildAuthorityItems turns that list into authorized and unauthorized
 * items, and returnSelection sends it back as the activity result.
 */
package com.zenlavex.homemate.user.family.authority.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.authority.AuthorityScene;
import com.zenlavex.homemate.bo.authority.AuthoritySceneItem;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.device.home.SceneSelectAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityUserEvent;
import com.zenlavex.homemate.model.family.ModifyAuthorityListener;
import com.zenlavex.homemate.util.SceneUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景权限选择页面（家庭权限 / 房间权限）
 */
public class SceneAuthoritySettingActivity extends BaseActivity {
    public static final int sceneRequestCode = 102;
    private ListView sceneListView;// scene list / 场景列表
    private SceneSelectAdapter adapter;// scene adapter / 场景适配器
    /**
     * 2 means family authority, where items are saved through ModifyAuthorityListener; any other
     * value means room mode, where the button only returns the selection.
     */
    private int selectType = 0;
    private ArrayList<AuthorityScene> authoritySceneList = null;// family type, authorized scene list
    private ArrayList<Scene> sceneList = null;// room type, selected scene list
    private String familyId;
    private String userId;
    private LinearLayout emptyLayout;
    private List<Scene> allScenes;
    /**
     * Filled by buildAuthorityItems and passed to modifyAuthority by saveAuthority.
     */
    private List<AuthoritySceneItem> authorityItems;
    /**
     * Handed to SceneSelectAdapter and kept in step with the checkboxes by the item click
     * listener; it starts as an ArrayList, which returnSelection relies on when it casts it.
     */
    private List<Scene> selectedScenes = new ArrayList<>();
    private ModifyAuthorityListener authorityModel;
    private TextView saveTextView;
    private TextView tipsTextView;// tips text view/提示语

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_authority_setting_activity);
        selectType = getIntent().getIntExtra("room_authroity_select_type_type", 0);
        // The same extra key holds AuthorityScene objects in family mode and Scene objects in room
        // mode, so which cast is applied depends on selectType.
        Serializable serializable = getIntent().getSerializableExtra("family_authroity_scene_list_key");
        if (serializable != null) {
            if (selectType == 2) {// family authority scene
                authoritySceneList = (ArrayList<AuthorityScene>) serializable;
            } else {//room authority scene
                sceneList = (ArrayList<Scene>) serializable;
            }
        }
        familyId = getIntent().getStringExtra("family_id_key");
        userId = getIntent().getStringExtra("userId");
        // Without a family id the views are never set up, so the page stays without an adapter or
        // listeners.
        if (StringUtil2.isEmpty(familyId)) {//family empty
            AppLogger.familyLogger().warn((Object) ("FamilyMemberDetailsActivity currentFamilyId:" + familyId));
        } else initView();
    }

    private void initView() {
        sceneListView = (ListView) findViewById(R.id.lv_scene);
        saveTextView = (TextView) findViewById(R.id.save_tv);
        tipsTextView = (TextView) findViewById(R.id.tv_scene_authority_tips);
        emptyLayout= (LinearLayout) findViewById(R.id.ll_select_empty_scene);
        final SceneDao sceneDao = new SceneDao();
        // initAdapter must run after the views are found, because it changes their visibility, and
        // before the room branch below, because it loads the allScenes that branch falls back to.
        initAdapter();
        initListeners();
        if (selectType == 2) {
            saveTextView.setText(mContext.getResources().getString(R.string.save));
            if (authoritySceneList != null && authoritySceneList.size() > 0) {
                for (AuthorityScene authorityScene : authoritySceneList) {
                    if (authorityScene != null) {
                        // Only scenes still found in SceneDao are preselected; an entry whose
                        // sceneNo no longer resolves is dropped without notice.
                        Scene scene = sceneDao.getSceneByNo(authorityScene.sceneNo);
                        if (scene != null) {
                            selectedScenes.add(scene);
                        }
                    }
                }
            }
        } else {
            saveTextView.setText(mContext.getResources().getString(R.string.confirm));
            if (sceneList != null && sceneList.size() > 0) {
                for (Scene roomScene : sceneList) {
                    if (roomScene != null) {
                        Scene scene = sceneDao.getSceneByNo(roomScene.getSceneNo());
                        if (scene != null) {
                            selectedScenes.add(scene);
                        }
                    }
                }
            } else if (allScenes != null && allScenes.size() > 0 ) {
                selectedScenes.addAll(allScenes);
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        //get all scenes.
        allScenes = SceneUtil.getAllScenes();
        adapter = new SceneSelectAdapter(this, allScenes, selectedScenes);
        sceneListView.setAdapter(adapter);
        // With no scenes at all only the empty layout is shown, so neither the tips nor the save
        // button can be reached.
        if(allScenes == null || allScenes.size() == 0){
            sceneListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            tipsTextView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
        }else {
            sceneListView.setVisibility(View.VISIBLE);
            tipsTextView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            saveTextView.setVisibility(View.VISIBLE);
        }
        sceneListView.setAdapter(adapter);
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType == 2) {//family type,修改授权
                    saveAuthority();
                } else {//room type,返回先前页面
                    finishWithoutSaving();
                }
            }
        });
        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's Scene is read from the view tag stored under R.id.tag_scene rather
                // than looked up by position.
                Scene scene = (Scene) view.getTag(R.id.tag_scene);
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select_scene);
                // performClick toggles the checkbox first, so isChecked below already holds the
                // new state; selectedScenes then follows it, adding the scene only if it is not
                // already there, or removing it.
                cb.performClick();
                if (cb.isChecked()) {
                    if (indexOfScene(selectedScenes, scene) < 0) {
                        selectedScenes.add(scene);
                    }
                } else {
                    int index = indexOfScene(selectedScenes, scene);
                    if (index >= 0) {
                        selectedScenes.remove(index);
                    }
                }
            }
        });
    }

    /**
     * 场景对应的在场景列表中的索引，无法找到则返回-1
     *
     * @param list  场景列表
     * @param scene 根据 {@link Scene#getSceneNo()} 判断是否是同一个场景
     * @return 场景对应的在场景列表中的索引，无法找到则返回-1
     */
    private int indexOfScene(List<Scene> list, Scene scene) {
        // A null or empty list, a null scene or a scene with an empty sceneNo all yield -1;
        // otherwise the first entry with an equal sceneNo wins.
        if (list != null && !list.isEmpty() && scene != null) {
            String sceneNo = scene.getSceneNo();
            if (!StringUtil2.isEmpty(sceneNo)) {
                for (int i = 0; i < list.size(); i++) {
                    if (sceneNo.equals(list.get(i).getSceneNo())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller gets the activity's default result and the
        // selection made here is not returned.
        super.onBackPressed();
    }

    private void returnSelection() {
        Intent intent=new Intent();
        Bundle bundle = new Bundle();
        // Uses the same key the selection arrived under, so the caller reads it back the same way.
        bundle.putSerializable("family_authroity_scene_list_key", (ArrayList<Scene>) selectedScenes);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void saveAuthority() {
        if (authorityModel == null) {
            // Created on the first save and reused for later ones; released in onDestroy.
            authorityModel = new ModifyAuthorityListener() {
                @Override
                public void onResult(BaseEvent event) {
                    dismissDialog();
                    // On failure the dialog is closed but the page stays open with the current
                    // selection.
                    if (event != null && ((ModifyAuthroityUserEvent) event).isSuccess()) {
                            returnSelection();
                            ToastUtil.toast(R.string.operation_success);
                    }
                }
            };
        }
        // Items must be built before the request, since modifyAuthority is passed the
        // authorityItems field.
        buildAuthorityItems();
        showDialog();
        authorityModel.modifyAuthority(userId, familyId, 2, authorityItems);
    }

    public void finishWithoutSaving() {
        // Rebuilds authorityItems as family mode does, then returns the selection without
        // contacting the server.
        buildAuthorityItems();
        returnSelection();
    }

    /**
     * 构造 {@link ModifyAuthorityListener#modifyAuthority(java.lang.String, java.lang.String, int, List)}
     * 所需要的权限job列表
     * @return 权限列表
     */
    private List<AuthoritySceneItem> buildAuthorityItems() {
        authorityItems = new ArrayList<>();
        int index;
        AuthoritySceneItem item;
        if (selectedScenes != null) {
            // Selected scenes come first, each marked authorized.
            for (Scene selectedScene : selectedScenes) {
                if (selectedScene != null) {
                    item = new AuthoritySceneItem();
                    item.setSceneNo(selectedScene.getSceneNo());
                    item.setAuthorized(true);
                    authorityItems.add(item);
                }
            }
            // Then each scene in allScenes that is not in the selection is added as unauthorized.
            // For example, with scenes A, B and C and only B selected, the list is B true, A
            // false, C false. This loop relies on allScenes having been loaded by initAdapter.
            for (Scene scene: allScenes) {
                index = indexOfScene(selectedScenes, scene);
                if (index < 0) {
                    item = new AuthoritySceneItem();
                    item.setSceneNo(scene.getSceneNo());
                    item.setAuthorized(false);
                    authorityItems.add(item);
                }
            }
        }
        return authorityItems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authorityModel != null) {
            authorityModel.release();
        }
    }
}
