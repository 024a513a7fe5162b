/*
 * Lets the user pick scenes of the current family to bind to a device, then saves them as
 * authorities. Scenes are loaded from the database for the current family, minus those already
 * bound that the caller passes in "authority_list". Each tap syncs selectedScenes by scene number
 * and updates the navigation bar's right label with the count. Tapping the label sends one
 * authority per picked scene through authorityCallback. On success, the picked scenes go back to
 * the caller under the same "authority_list" key with result code 2.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.authority.AuthorityCallback;
import com.zenlavex.homemate.bo.authority.BaseAuthority;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCodeChecker;
import com.zenlavex.homemate.device.home.SceneHelper;
import com.zenlavex.homemate.device.home.SceneSelectAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.helper.SceneComparator;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectBindSceneActivity extends BaseActivity {
    /**
     * Result code sent back with the picked scenes on success; the caller must check for this
     * value, not RESULT_OK.
     */
    private static final int RESULT_SELECTED = 2;
    private NavigationBar navigationBar;
    private Device device;
    private List<Scene> allScenes;
    /**
     * Picked scenes in tap order, unique by scene number. This list is both returned to the caller
     * and turned into requests by buildAuthorities.
     */
    private ArrayList<Scene> selectedScenes = new ArrayList<>();
    private SceneSelectAdapter sceneAdapter;
    private ListView sceneListView;
    private LinearLayout emptyLayout;
    /**
     * Scenes already bound to the device, from the caller; used only to filter allScenes.
     */
    private List<Scene> boundScenes = new ArrayList<>();

    private AuthorityCallback authorityCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bind_scene);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        // The label starts grey because nothing is picked yet.
        navigationBar.setRightTextColor(getResources().getColor(R.color.gray_shallow));
        sceneListView = (ListView) findViewById(R.id.lv_scene);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_select_empty_scene);
        initData();
        initListener();

        authorityCallback = new AuthorityCallback() {
            @Override
            public void onAuthorityResult(BaseEvent baseEvent, List<BaseAuthority> list) {
                // The reply may arrive after the user has left, so views and the result are
                // touched only while the activity is alive. On failure the screen stays open for
                // another try. The exception is an error meaning the login is no longer valid:
                // then every activity except MainActivity is finished.
                if (!isFinishingOrDestroyed()) {
                    navigationBar.cancelLoadProgressBar();
                    if (baseEvent.isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("authority_list", selectedScenes);
                        setResult(RESULT_SELECTED, intent);
                        finish();
                    } else {
                        ToastUtil.showResultToast(baseEvent);
                        if (ErrorCodeChecker.isNeedLogin(baseEvent.getResult())) {
                            ActivityManager.getInstance().finishActivitysWithout(new String[]{MainActivity.class.getName()});
                        }
                    }
                }
            }
        };
    }

    private void initData() {
        Intent intent = getIntent();
        device = (Device) intent.getSerializableExtra("device");

        // boundScenes keeps its empty default when the extra is missing, so nothing gets filtered
        // out.
        Serializable boundAuthoritySerializable = getIntent().getSerializableExtra("authority_list");
        if (boundAuthoritySerializable != null) {
            boundScenes = (ArrayList<Scene>) boundAuthoritySerializable;
        }

        allScenes = queryScenes();
        // Checked twice: once for a family with no scenes, and again after filtering. For example,
        // 3 scenes that are all already bound also end as an empty list and show the empty layout.
        if (CollectionUtils.isEmpty(allScenes)) {
            sceneListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            removeBoundScenes();
            if (CollectionUtils.isEmpty(allScenes)) {
                sceneListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                sceneListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
        // The adapter is built even when the list is empty.
        sceneAdapter = new SceneSelectAdapter(this, false, allScenes, selectedScenes);
        sceneListView.setAdapter(sceneAdapter);
    }

    private void initListener() {
        navigationBar.setBarRightListener(this);
        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The scene is read from the row's tag rather than looked up by position.
                Scene scene = (Scene) view.getTag(R.id.tag_scene);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_scene);
                // performClick toggles the row's checkbox first, so isChecked already gives the
                // new state. selectedScenes is then brought in line with it, matching by scene
                // number so the same scene is never added twice.
                checkBox.performClick();
                if (checkBox.isChecked()) {
                    int index = indexOfScene(selectedScenes, scene);
                    if (index < 0) {
                        selectedScenes.add(scene);
                    }
                } else {
                    int index = indexOfScene(selectedScenes, scene);
                    if (index >= 0) {
                        selectedScenes.remove(index);
                    }
                }

                // With 3 scenes picked, the right label reads the finish text followed by "(3)" in
                // the topic colour. Removing the last pick restores the plain grey text.
                if (!CollectionUtils.isEmpty(selectedScenes)) {
                    StringBuffer buffer = new StringBuffer().append(getString(R.string.finish))
                            .append("(").append(selectedScenes.size()).append(")");
                    navigationBar.setOnClickListener(SelectBindSceneActivity.this);
                    navigationBar.setRightText(buffer.toString());
                    navigationBar.setRightTextColor(Color.parseColor(AppSettingUtil.getTopicColor()));
                } else {
                    navigationBar.setOnClickListener(null);
                    navigationBar.setRightText(getString(R.string.finish));
                    navigationBar.setRightTextColor(getResources().getColor(R.color.gray_shallow));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tv:
                // Nothing happens with no picks or without a device. Otherwise the progress bar
                // shows until onAuthorityResult hides it.
                if (CollectionUtils.isEmpty(selectedScenes)) {
                    return;
                }
                if (device != null) {
                    navigationBar.showLoadProgressBar();
                    // familyId here is the inherited field, not the local that queryScenes reads
                    // from FamilyManager2.
                    authorityCallback.requestSetAuthority(device.getUid(), familyId, 2, buildAuthorities());
                }

                break;
        }
    }

    /**
     * Check is the scene exists in scene list or not.
     *
     * @param scenes
     * @param scene
     * @return return scene index in scene list if exists, less than 0 otherwise.
     */
    private int indexOfScene(List<Scene> scenes, Scene scene) {
        // Returns -1 for a null or empty list, a null scene, or a scene with an empty number.
        // Otherwise it returns the first index with an equal scene number; for example, looking up
        // "y" in scenes "x", "y", "z" gives 1.
        if (scenes != null && !scenes.isEmpty()
                && scene != null) {
            String sceneNo = scene.getSceneNo();
            if (!StringUtil2.isEmpty(sceneNo)) {
                for (int i = 0; i < scenes.size(); i++) {
                    if (sceneNo.equals(scenes.get(i).getSceneNo())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private List<Scene> queryScenes() {
        // An empty family id yields an empty list, which initData shows as the empty layout.
        String familyId = FamilyManager2.getFamilyId();
        SceneDao sceneDao = new SceneDao();
        DeviceManager deviceManager = DeviceManager.getInstance();

        List<Scene> sceneList = new ArrayList<>();
        if (!StringUtil2.isEmpty(familyId)) {
            // Queries the family's scenes together with the device scene list, then sorts them
            // with the same comparator.
            List<Scene> sceneArrayList = sceneDao.querySceneList(familyId, SceneHelper.getDeviceSceneList(deviceManager, familyId), SceneComparator.getInstance());
            sceneList = sceneDao.sortSceneList(sceneArrayList, SceneComparator.getInstance());
        }
        return sceneList;
    }

    private List<BaseAuthority> buildAuthorities() {
        ArrayList<BaseAuthority> baseAuthorityArrayList = new ArrayList<>();

        if (selectedScenes != null) {
            for (Scene scene : selectedScenes) {
                // Each picked scene becomes one entry keyed by its scene number and marked
                // authorized (1), in tap order.
                BaseAuthority baseAuthority = new BaseAuthority();
                baseAuthority.objId = scene.getSceneNo();
                baseAuthority.isAuthorized = 1;
                baseAuthorityArrayList.add(baseAuthority);
            }
        }

        return baseAuthorityArrayList;
    }

    /**
     * 从 allScenes 中移除 已经绑定过的场景
     */
    private void removeBoundScenes() {
        // Bound scenes are matched by scene number, not by equals, so a scene passed in through
        // the Intent removes its database copy.
        List<String> boundSceneNoList = new ArrayList<>();
        if (boundScenes != null) {
            for (Scene scene : boundScenes) {
                boundSceneNoList.add(scene.getSceneNo());
            }
        }
        if (allScenes != null) {
            // Removing through the iterator changes allScenes in place without the
            // ConcurrentModificationException that list.remove inside a for-each loop would raise.
            Iterator<Scene> sceneIterator = allScenes.iterator();
            while (sceneIterator.hasNext()) {
                Scene scene = sceneIterator.next();
                String sceneNo = scene.getSceneNo();
                if (boundSceneNoList.contains(sceneNo)) {
                    sceneIterator.remove();
                }
            }
        }

    }
}
