/*
 * Shows the scenes bound to the device passed in the "device" argument, and lets the user bind
 * more scenes, rename a scene or remove one. Each time the fragment resumes, querySceneAuthority
 * asks for the device's scene authorities. The query callback rebuilds the shared scenes list from
 * the reply, sorts it by creation time and hands it to the adapter. The add button opens
 * SelectBindSceneActivity, and the scenes it returns are appended before another query is made.
 * The swipe menu renames a scene through RenameScene and the local SceneDao. It removes a scene by
 * sending an authority change, and that change's callback then drops the revoked scenes from the
 * list.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.authority.AuthorityCallback;
import com.zenlavex.homemate.bo.authority.BaseAuthority;
import com.zenlavex.homemate.bo.authority.SceneAuthority;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorCodeChecker;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.RenameScene;
import com.zenlavex.homemate.model.authority.SceneAuthorityQuery;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.SceneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenu;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuCreator;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuItem;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuListView;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BindSceneFragment extends BaseFragment {
    /**
     * Matched in onActivityResult so that only the reply from SelectBindSceneActivity is merged
     * into the list.
     */
    private static final int REQUEST_SELECT_SCENE = 1;
    private View rootView;
    private TextView emptyTipView;
    private NavigationBar navigationBar;
    private SwipeMenuListView listView;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener;

    private Device device;
    private SceneAuthorityQuery sceneAuthorityLoader;
    private AuthorityCallback authorityManager;
    /**
     * The one list that the adapter, the query callback, the activity result and the removal logic
     * all work on. It is only mutated and never reassigned, so each of them sees the same
     * contents.
     */
    private ArrayList<Scene> scenes = new ArrayList<Scene>();
    private GroupMemberItemAdapter sceneAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because onCreateView attaches menuCreator and menuItemClickListener,
        // and onResume queries through sceneAuthorityLoader. Both need these objects to exist
        // already.
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mixpad_bind_scene, container, false);
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        // The fragment itself handles both bar buttons, and onClick tells them apart by view id.
        navigationBar.setBarRightListener(this);
        navigationBar.setBarLeftListener(this);
        emptyTipView = (TextView) rootView.findViewById(R.id.tv_empty_view_tip);
        emptyTipView.setText(R.string.add_scene_tip);

        // Places the placeholder picture above the tip text.
        emptyTipView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pic_default_mixpad,0,0);
        listView = (SwipeMenuListView) rootView.findViewById(R.id.swipeListView);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(menuItemClickListener);
        sceneAdapter = new GroupMemberItemAdapter(getActivity(), scenes);
        listView.setAdapter(sceneAdapter);
        // On the first creation the list is still empty, so it starts hidden until the first query
        // fills it.
        if (CollectionUtils.isEmpty(scenes)) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void initListeners() {
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem renameItem = new SwipeMenuItem(mActivity);
                renameItem.setTitle(R.string.rename);
                renameItem.setBackground(new ColorDrawable(getResources().getColor(R.color.gray_AAAAAA)));
                // Turns a pixel dimension into the scaled unit the menu expects. For example, 42
                // px at a scaledDensity of 3.0 gives 14, and the int cast drops any fraction.
                renameItem.setTitleSize((int) (getResources()
                        .getDimensionPixelSize(R.dimen.text_normal) / getResources().getDisplayMetrics().scaledDensity));
                renameItem.setTitleColor(getResources().getColor(R.color.white));
                renameItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_button_width));
                menu.addMenuItem(renameItem);

                SwipeMenuItem removeItem = new SwipeMenuItem(
                        getActivity());
                removeItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                removeItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_button_width));
                removeItem.setTitle(getString(R.string.remove));
                removeItem
                        .setTitleSize((int) (getResources().getDimensionPixelSize(
                                R.dimen.text_normal) / getResources().getDisplayMetrics().scaledDensity));
                removeItem.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(removeItem);
            }
        };

        menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index follows the order of addMenuItem in create: 0 is rename and 1 is
                // remove.
                if (index == 0) {
                    Scene scene = (Scene) sceneAdapter.getItem(position);
                    showRenameDialog(scene);
                } else if (index == 1) {
                    Scene scene = (Scene) sceneAdapter.getItem(position);
                    revokeScene(scene);
                }
                return false;
            }
        };

        authorityManager = new AuthorityCallback() {
            @Override
            public void onAuthorityResult(BaseEvent event, List<BaseAuthority> authorities) {
                if (event.isSuccess()) {
                    // On success the revoked scenes are pruned locally rather than reloaded, and
                    // the list is then shown or hidden by size.
                    removeAuthorizedScenes(event);
                    sceneAdapter.setData(scenes);
                    if (CollectionUtils.isEmpty(scenes)) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showEventResult(event);
                    // For error results that require it, every activity except MainActivity is
                    // finished.
                    if (ErrorCodeChecker.needBackToMain(event.getResult())) {
                        ActivityManager.getInstance().finishActivitysWithout(new String[]{MainActivity.class.getName()});
                    }
                }
            }
        };
        sceneAuthorityLoader = new SceneAuthorityQuery() {

            @Override
            public void onQueryResult(int result, List<SceneAuthority> sceneAuthorities) {
                if (result == ErrorCode.SUCCESS) {
                    ArrayList<SceneAuthority> authorities = (ArrayList<SceneAuthority>) sceneAuthorities;
                    // An empty result hides the list and clears the old contents of scenes.
                    if (CollectionUtils.isEmpty(authorities)) {
                        scenes.clear();
                        sceneAdapter.setData(scenes);
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        scenes.clear();
                        // The list is rebuilt from the server reply, so after each query it
                        // matches exactly what the server reports for this device.
                        scenes.addAll(SceneUtil.toScenes(authorities));
                        sortScenesByCreateTime();
                        sceneAdapter.setData(scenes);
                    }
                } else {
                    ToastUtil.showErrorCode(result);
                    // 错误码30：清除该设备数据并回到主界面
                    if (result == ErrorCode.DEVICE_NOT_BIND_USERID) {
                        // With no device, the local delete is skipped, but the user is still sent
                        // to MainActivity.
                        if (device != null) {
                            GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager2.getCurrentFamilyId(), device.getUid());
                        }
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, which includes the return from SelectBindSceneActivity, so
        // the list is refreshed from the server each time.
        querySceneAuthority();

    }

    /**
     * 移除权限列表中包含的情景
     */
    private void removeAuthorizedScenes(BaseEvent event) {
        // Collects the objIds from the authority list held by authorityManager. A null list leaves
        // objId empty, and then nothing is removed.
        List<BaseAuthority> baseAuthoritys=authorityManager.getAuthorityList();
        List<String > objId=new ArrayList<String>();
        if(baseAuthoritys!=null){
            for(BaseAuthority baseAuthority:baseAuthoritys){
                objId.add(baseAuthority.objId);
            }
        }
        if (scenes != null) {
            // The explicit Iterator allows removal during the loop. For example, objIds ["s2"]
            // with scenes s1, s2, s3 leaves s1, s3.
            for (java.util.Iterator<Scene> it = scenes.iterator(); it.hasNext(); ) {
                Scene scene = it.next();
                if (objId.contains(scene.getSceneNo())) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // If the key is absent, device stays null, and querySceneAuthority then sends nothing.
        Serializable deviceSerializable = args.getSerializable("device");
        if (deviceSerializable != null) {
            device = (Device) deviceSerializable;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_iv:
                // The isAdded check guards getActivity(), which is null once the fragment is
                // detached.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
            case R.id.right_iv:
                Intent intent = new Intent();
                intent.putExtra("device", device);
                // Sends the current list under "authority_list", the same key the result is read
                // back from in onActivityResult.
                intent.putExtra("authority_list", scenes);
                intent.setClass(getActivity(), SelectBindSceneActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_SCENE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理选择绑定情景的返回结果
        if (requestCode == REQUEST_SELECT_SCENE && data != null) {
            Serializable selectedNames = data.getSerializableExtra("authority_list");
            if (selectedNames != null) {
                ArrayList<Scene> selectedScenes = (ArrayList<Scene>) selectedNames;
                // The append shows the picks at once. The query below then replaces the list with
                // the server's view when its reply arrives.
                scenes.addAll(selectedScenes);
                sortScenesByCreateTime();
                sceneAdapter.notifyDataSetChanged();

                if (CollectionUtils.isEmpty(scenes)) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }

                querySceneAuthority();
            }
        }
    }

    /**
     * Sorts scenes by getCreateTime ascending. For example, times 300, 100, 200 become 100, 200,
     * 300. Collections.sort is stable, so scenes with equal times keep their order.
     */
    private void sortScenesByCreateTime() {
        if (scenes != null) {
            Collections.sort(scenes, new Comparator<Scene>() {
                @Override
                public int compare(Scene lhs, Scene rhs) {
                    long timeLhss = lhs.getCreateTime();
                    long timeRhss = rhs.getCreateTime();
                    if (timeLhss > timeRhss) {
                        return 1;
                    } else if (timeLhss < timeRhss) {
                        return -1;
                    } else {
                        return 0;
                    }

                }
            });
        }
    }

    /**
     * 查询某个设备绑定的所有情景
     */
    private void querySceneAuthority() {
        // Does nothing until both the loader and the device exist. The reply arrives in
        // sceneAuthorityLoader.onQueryResult.
        if (sceneAuthorityLoader != null && null != device) {
            sceneAuthorityLoader.query(device.getUid(), familyId);
        }
    }

    private void showRenameDialog(final Scene scene) {
        if (scene == null) {
            return;
        }
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setTitle(getString(R.string.rename));
        String oldSceneName = scene.getSceneName();
        dialog.setEditText(oldSceneName, 32);
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setEditTextHint(oldSceneName);
        dialog.setLeftTextColor(getResources().getColor(R.color.black));
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                final String sceneName = dialog.getEditTextWithCompound();
                // Empty input is ignored, and no rename request is sent.
                if (!TextUtils.isEmpty(sceneName)) {
                    renameScene(scene, sceneName);
                }
            }
        });
        dialog.show(getFragmentManager(), true);
    }


    /**
     * On success, the in-memory scene, the SceneDao row and the list view are all updated with the
     * new name. On DATA_NOT_EXIST the list is queried again so the missing scene disappears, and
     * every failure shows a toast.
     */
    private void renameScene(final Scene scene, final String sceneName) {
        new RenameScene(mActivity) {

            @Override
            public void onRenameResult(String uid, int result) {
                if (result == ErrorCode.SUCCESS) {
                    if (scene != null) {
                        scene.setSceneName(sceneName);
                        SceneDao sceneDao = new SceneDao();
                        sceneDao.updScene(scene.getSceneNo(), sceneName, scene.getPic());
                        sceneAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (result == ErrorCode.DATA_NOT_EXIST) {
                        querySceneAuthority();
                    }
                    ToastUtil.showErrorCode(result);
                }
            }
        }.rename(context, scene.getSceneNo(),
                sceneName, 
                scene.getPic(), 
                scene.getImgUrl(),
                (int)scene.getUpdateTime());
    }

    /**
     * Sends one BaseAuthority for the scene's sceneNo with isAuthorized 0. The outcome comes back
     * through authorityManager.onAuthorityResult, which prunes the list.
     */
    private void revokeScene(Scene scene) {
        if (authorityManager != null) {
            List<BaseAuthority> baseAuthoritys = new ArrayList<BaseAuthority>();
            BaseAuthority baseAuthority = new BaseAuthority();
            baseAuthority.objId = scene.getSceneNo();
            baseAuthority.isAuthorized = 0;
            baseAuthoritys.add(baseAuthority);
            authorityManager.modifyAuthority(device.getUid(), familyId,2, baseAuthoritys);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any swiped-open row so that it is not still open when the user comes back.
        listView.closeMenu();
    }
}
