/*
 * Lets the user pick scenes of the current family and returns them as the activity result, in one
 * of two modes set by the "isRemoteBind" extra. In remote mode a tap replaces the single selection
 * and closes the screen at once, returning it under "scene". Otherwise taps toggle each row's
 * check box, and selectSceneList is kept in step and returned under SELECT_SCENES. selectSceneList
 * is also passed to the adapter when it is built. When the bind action type is 3, new picks stop
 * once picks plus already bound scenes reach 16.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.home.CommonSceneAdapter;
import com.zenlavex.homemate.device.home.RoomScenePresenter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择场景的Activity(可实现多选)
 */
public class SelectSceneActivity extends BaseActivity {
    public static final String SELECT_SCENES = "selectScenes";

    private ListView lv_common_scene;
    private LinearLayout ll_empty_scene;

    private CommonSceneAdapter mCommonSceneAdapter;
    private List<Scene> dataSourceList;
    private ArrayList<Scene> selectSceneList = new ArrayList<>();
    private Scene selectScene;//单选的
    private int mBindActionType;
    private int mBindSize;
    private boolean isRemoteBind = false; //是否远程绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scene);
        Intent intent = getIntent();
        if (intent != null) {
            // bindActionType defaults to 2, so without this extra the 16-item cap in
            // isSelectSceneListOutOfSize never applies.
            mBindActionType = intent.getIntExtra("bindActionType", 2);
            mBindSize = intent.getIntExtra("bind_size", 0);
            isRemoteBind = intent.getBooleanExtra("isRemoteBind", false);
            if(isRemoteBind){
                // In remote mode the scene passed in becomes the initial single selection; a
                // missing extra leaves nothing selected.
                selectScene = (Scene) intent.getSerializableExtra("scene");
                if(null != selectScene){
                    selectSceneList.add(selectScene);
                }
            }
        }
        lv_common_scene = findViewById(R.id.lv_scene);
        ll_empty_scene = findViewById(R.id.ll_select_empty_scene);
        initData();
        initListener();
    }

    private void initData() {
        dataSourceList = getCurrentAllScene();
        mCommonSceneAdapter = new CommonSceneAdapter(this, isRemoteBind, dataSourceList, selectSceneList);
        lv_common_scene.setAdapter(mCommonSceneAdapter);

        // A null or empty scene list hides the list and shows the empty layout.
        if (dataSourceList != null && dataSourceList.size() != 0) {
            lv_common_scene.setVisibility(View.VISIBLE);
            ll_empty_scene.setVisibility(View.GONE);
        } else {
            lv_common_scene.setVisibility(View.GONE);
            ll_empty_scene.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        lv_common_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The scene is taken from the row view's tag, not looked up in dataSourceList by
                // position.
                Scene scene = (Scene) view.getTag(R.id.tag_scene);
                // Remote mode keeps at most one scene: the list is cleared, refilled with the
                // tapped scene and returned at once.
                if(isRemoteBind){
                    selectSceneList.clear();
                    selectScene = scene;
                    selectSceneList.add(selectScene);
                    mCommonSceneAdapter.notifyDataSetChanged();
                    onBackPressed();
                }else{
                    CheckBox checkBox = view.findViewById(R.id.cb_select_scene);
                    // Unchecking is always allowed because isChecked short-circuits the check.
                    // Checking a new row first runs the cap check, which also shows the error
                    // toast when it blocks. Example: with type 3, mBindSize 14 and 2 selected, 16
                    // is reached, so a third row stays unchecked.
                    if (checkBox.isChecked() || !isSelectSceneListOutOfSize()) {
                        // performClick toggles the box, and the state read right after it decides
                        // whether to add or remove.
                        checkBox.performClick();
                        if (checkBox.isChecked()) {
                            //选中的时候，如果数据中不包含，就添加
                            if (isContainScene(selectSceneList, scene) < 0) {
                                selectSceneList.add(scene);
                            }
                        } else {
                            //没有选中的时候，如果数据中包含，就移除
                            int isContainPosition = isContainScene(selectSceneList, scene);
                            if (isContainPosition >= 0) {
                                selectSceneList.remove(isContainPosition);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        if(isRemoteBind){
            // In remote mode "scene" is attached only when something is selected; otherwise the
            // result carries no extras.
            if (!CollectionUtils.isEmpty(selectSceneList)) {
                data.putExtra("scene", selectScene);
            }
        }else{
            // Multi-select mode always attaches the list, even when it is empty.
            data.putExtra(SELECT_SCENES, selectSceneList);
        }
        MyLogger.commLog().d("onBackPressed() - selectedScenes" + selectSceneList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 获取当前家庭下的所有场景列表
     */
    private List<Scene> getCurrentAllScene() {
        String presentFamilyId = FamilyManager.getCurrentFamilyId();
        SceneDao sceneDao = new SceneDao();
        List<Scene> objects = new ArrayList<Scene>();
        DeviceDao mDeviceDao = DeviceDao.getInstance();
        // An empty family id skips both queries and returns an empty list.
        if (!StringUtil.isEmpty(presentFamilyId)) {

            //通过家庭id查询当前家庭所有的场景列表
            objects = sceneDao.getScenesFragmentList(presentFamilyId, RoomScenePresenter.checkContainDefaultScenes(mDeviceDao, presentFamilyId), SceneCache.defaultSceneAlreadSort());
            // The fetched scenes are then reordered by the cached default-scene sort flag.
            objects = sceneDao.defaultSceneListSort(objects, SceneCache.defaultSceneAlreadSort());
        }
        return objects;
    }

    /**
     * Matches by sceneNo, not by object identity, and returns the index of the first match. It
     * returns -1 when the list is null or empty, the scene is null or its sceneNo is empty.
     */
    private int isContainScene(List<Scene> scenes, Scene selectScene) {
        int position = -1;
        if (scenes == null || scenes.isEmpty() || selectScene == null) {
            return position;
        }
        String selectSceneNo = selectScene.getSceneNo();
        if (StringUtil.isEmpty(selectSceneNo)) {
            return position;
        }
        for (int i = 0; i < scenes.size(); i++) {
            if (selectSceneNo.equals(scenes.get(i).getSceneNo())) {
                return position = i;
            }

        }
        return position;
    }

    /**
     * 判断选择场景绑定时，已选择的个数加已绑定的个数是否达到16个
     *
     * @return true 不能继续执行 false 可以继续执行
     */
    private boolean isSelectSceneListOutOfSize() {
        // The cap counts both sides: 10 bound plus 6 selected gives 16 and blocks, while 10 plus 5
        // gives 15 and allows one more. Other action types are never capped.
        if (mBindActionType == 3 && selectSceneList.size() + mBindSize >= 16) {
            ToastUtil.toastError(ErrorCode.LINKAGE_BIND_MAX_ERROR);
            return true;
        } else return false;
    }

}
