/*
 * Shows the current family's linkages as a draggable list, read from the local LinkageDao, and
 * switches a linkage on or off through ActivateLinkage. onCreate loads the data once and builds
 * the views. onResume and onRefresh call refreshScenes, which posts mRefreshRunnable to mHandler;
 * the runnable reads the data again and answers with a WHAT_LIST_DATA or WHAT_DATA_EMPTY message
 * that handleMessage turns into either the list or the empty layout. Pressing the on/off button
 * starts the progress bar and sends an activation request, and a successful result triggers
 * another refresh. Whether the user is admin of the current family decides which tips and
 * title-bar buttons are visible.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.SmartScene;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ActivateLinkage;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.recyclerview.OnRecyclerItemTouchListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.decoration.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能尾页
 */
public class LinkageActivity extends BaseActivity implements View.OnClickListener, MyItemTouchCallback.OnDragListener {
    /**
     * Set false when a wait begins and true when it ends; the delayed runnable in showProgressBar
     * reads it, so the bar appears only if loading is still pending after one second.
     */
    boolean loadOver = false;
    private ActivateLinkage activateLinkage;
    private LinkageAdapter adapter;//recyclerView的适配器
    private Linkage mLinkage;
    private LinkageDao linkageDao;//场景的数据库
    private RelativeLayout titleBarDefaultLayout;//普通titleBar
    private NavigationBar titleBarEditLayout;//编辑模式下的titleBar
    private ProgressBar progressBar;
    private LinearLayout linkageListLayout;
    private LinearLayout linkageEmptyLayout;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The list the screen currently shows. handleMessage replaces it as a whole and sets it to
     * null when there is nothing to show, so any reader must handle null.
     */
    private List<SmartScene> dragListData = new ArrayList<>();//拖动排序中的数据集合
    private RecyclerView linkageListView;
    private ImageView backImage;
    private ImageView addSceneIv;//新建场景
    private ImageView editSceneIv;//编辑场景
    private boolean currentEditable = false;
    private boolean isAdmin = false;
    private TextView tipsOne, tipsTwo, tipsThree;
    /**
     * Names of the linkages from the latest getDataSource call, passed to the create screen in
     * addLinkage.
     */
    private List<String> linkageNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_linkage);
        linkageDao = new LinkageDao();
        // Loading happens before initView because updateLayout hands dragListData to the first
        // adapter.
        dragListData = getDataSource();
        initView();
        initActivateLinkage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in IntelligentSceneManagerActivity show up on
        // return.
        refreshScenes();
        // isAdmin is set here before the posted refresh runs, so editBtnState in handleMessage
        // sees the new value.
        isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();
        updateAdminPermissionsState();
    }

    /**
     * Non-admins see only the third tip; admins see the first two tips and not the third.
     */
    public void updateAdminPermissionsState() {
        if (!isAdmin) {
            tipsOne.setVisibility(View.GONE);
            tipsTwo.setVisibility(View.GONE);
            tipsThree.setVisibility(View.VISIBLE);
        } else {
            tipsOne.setVisibility(View.VISIBLE);
            tipsTwo.setVisibility(View.VISIBLE);
            tipsThree.setVisibility(View.GONE);
        }
    }

    private void refreshScenes() {
        MyLogger.commLog().d("refreshScenes()");
        // The spinner is requested only when nothing is on screen, so refreshing a non-empty list
        // shows no spinner.
        if (dragListData == null || dragListData.size() == 0) {
            showProgressBar();
        }
        // mHandler was created on the main thread, so the DAO read runs on the main thread after
        // the current callback returns, not at once.
        mHandler.post(mRefreshRunnable);
    }

    private void initView() {
        linkageListView = (RecyclerView) findViewById(R.id.linkage_ListView);
        linkageListLayout = (LinearLayout) findViewById(R.id.linkage_list_layout);
        linkageEmptyLayout = (LinearLayout) findViewById(R.id.empty_linkage_layout);
        tipsOne = (TextView) findViewById(R.id.empty_linkage_tip_01);
        tipsTwo = (TextView) findViewById(R.id.empty_linkage_tip_02);
        tipsThree = (TextView) findViewById(R.id.empty_linkage_tip_03);
        titleBarDefaultLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        titleBarEditLayout = (NavigationBar) findViewById(R.id.edit_model);
        titleBarEditLayout.setBarRightListener(this);
        backImage = (ImageView) findViewById(R.id.left_iv);
        backImage.setOnClickListener(this);
        addSceneIv = (ImageView) findViewById(R.id.add_iv);
        editSceneIv = (ImageView) findViewById(R.id.exit_iv);
        addSceneIv.setOnClickListener(this);
        editSceneIv.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.load_progress_bar);
        // Both decorations share this padding and a transparent colour; they differ only in their
        // first argument.
        int left_right_padding = (int) getResources().getDimension(R.dimen.select_room_recycler_divider);
        linkageListView.addItemDecoration(new DividerGridItemDecoration(
                1, left_right_padding,
                ContextCompat.getColor(ViHomeProApp.getContext(), R.color.transparent)));
        linkageListView.addItemDecoration(new DividerGridItemDecoration(
                0, left_right_padding,
                ContextCompat.getColor(ViHomeProApp.getContext(), R.color.transparent)));
        updateLayout();
    }

    private void updateLayout() {
        // This activity is passed in twice, so the adapter can call back into it; taps that reach
        // onClick come from views it binds.
        adapter = new LinkageAdapter(this, dragListData, this);
        //拖动事件监听
        adapter.setLinkageListDragListener(new LinkageAdapter.LinkageListDragListener() {
            @Override
            public void onItemDraged(RecyclerView.ViewHolder holder) {
                MyLogger.hlog().d("开始拖动");
                // itemTouchHelper is assigned further down in this method, before any drag can
                // start.
                itemTouchHelper.startDrag(holder);
            }
        });
        linkageListView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkageListView.setLayoutManager(linearLayoutManager);
        // MyItemTouchCallback works on the adapter; when a drag ends it reports to onFinishDrag.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter)
                .setOnDragListener(this));                        //设置拖拽监听
        itemTouchHelper.attachToRecyclerView(linkageListView);
        //两种点击事件，可以连同长按事件一起监听
        linkageListView.addOnItemTouchListener(new OnRecyclerItemTouchListener(linkageListView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh, View view) {
                // A long press starts the drag and vibrates for 70 ms as feedback.
                itemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes dragListData; a click only logs the linkage at that
                // position.
                SmartScene linkage = dragListData.get(vh.getLayoutPosition());
                if (linkage != null) {
                    MyLogger.kLog().d(linkage.linkage);
                }
            }
        });
    }

    /**
     * Delays showing the bar by 1000 ms: if cancelProgressBar runs first, for example when a load
     * ends after 300 ms, loadOver is true and the bar never flashes. The delay is scheduled only
     * while the bar is GONE.
     */
    public void showProgressBar() {
        loadOver = false;
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // check again
                    if (!loadOver) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        }
    }

    /**
     * loadOver is set before hiding so that a pending delayed runnable from showProgressBar skips
     * showing the bar.
     */
    public void cancelProgressBar() {
        loadOver = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public boolean currentLinkageListIsEmpty() {
        return (dragListData == null || dragListData.size() == 0);
    }

    public boolean isEditMode() {
        return currentEditable;
    }

    private void initActivateLinkage() {
        // The result callback ends the wait begun in onClick.
        activateLinkage = new ActivateLinkage(mAppContext) {
            @Override
            public void onActivateLinkageResult(String uid, long serial, int result) {
                MyLogger.commLog().d("onActivateLinkageResult()-thread:" + Thread.currentThread() + ",result:" + result);
                // The bar is hidden for every result. Only SUCCESS reloads the list;
                // DEVICE_NO_RESPONSE shows a timeout toast, DEVICE_OFFLINE a hub-offline toast,
                // and any other code goes to toastError.
                cancelProgressBar();
                if (result == ErrorCode.SUCCESS) {
                    refreshScenes();
                } else if (result == ErrorCode.DEVICE_NO_RESPONSE) {
                    ToastUtil.showToast(R.string.TIMEOUT);
                } else if (result == ErrorCode.DEVICE_OFFLINE) {
                    ToastUtil.showToast(R.string.HUB_OFFLINE);
                } else {
                    ToastUtil.toastError(result);
                }
            }
        };
    }

    /**
     * Main-thread handler that receives the result of mRefreshRunnable and applies it to the
     * views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LIST_DATA:
                    cancelProgressBar();
                    linkageListLayout.setVisibility(View.VISIBLE);
                    linkageEmptyLayout.setVisibility(View.GONE);
                    // The message's list becomes dragListData before listNotifyChanged, because
                    // the adapter only sees the new list once it is pushed in.
                    dragListData = (List) msg.obj;
                    editBtnState();
                    MyLogger.commLog().d("handleMessage()-dataSourceList:" + dragListData);
                    listNotifyChanged();
                    break;
                case WHAT_DATA_EMPTY:
                    cancelProgressBar();
                    // Null, not an empty list, marks the empty state; currentLinkageListIsEmpty
                    // and refreshScenes treat both the same. Edit mode is also left, since there
                    // is nothing left to edit.
                    dragListData = null;
                    linkageListLayout.setVisibility(View.GONE);
                    linkageEmptyLayout.setVisibility(View.VISIBLE);
                    editBtnState();
                    titleBarSwitchDefaultModel();
                    break;
            }
        }
    };

    /**
     * Builds the adapter if there is none yet; otherwise hands the current list to resetAdapter.
     */
    private void listNotifyChanged() {
        if (adapter == null) {
            adapter = new LinkageAdapter(this, dragListData, this);
            linkageListView.setAdapter(adapter);
        } else {
            adapter.resetAdapter(dragListData);
        }
    }

    public void updateCurrentEditModel(boolean editable) {
        if (adapter != null) {
            adapter.notifyDataChanged();    //更新场景列表
        }
    }

    @Override
    public void onDestroy() {
        if (activateLinkage != null) {
            activateLinkage.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        refreshScenes();
        updateAdminPermissionsState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_drag_linkage:         //进入编辑界面
                // Each item view carries its Linkage as the tag_linkage tag.
                Linkage tag_linkage = (Linkage) v.getTag(R.id.tag_linkage);
                startEditLinkage(tag_linkage);
                titleBarSwitchDefaultModel();
                break;
            case R.id.exit_iv:             //进入编辑模式
                titleBarSwitchEditModel();
                break;
            case R.id.add_iv://新增场景
                addLinkage();
                break;
            case R.id.onOffButton:         //开启或关闭场景
                // Toggles are ignored in edit mode, and the network is checked before any spinner
                // starts.
                if (currentEditable) {
                    return;
                }
                if (!NetUtil.isNetworkEnable(this)) {
                    ToastUtil.showToast(R.string.net_not_connect);
                    return;
                }
                Linkage linkage = (Linkage) v.getTag(R.id.tag_linkage);
                // The linkage being toggled is kept in mLinkage.
                mLinkage = linkage;
                MyLogger.commLog().d("onClick()-linkage:" + mLinkage);
                showProgressBar();
                // The last argument is the opposite of getIsPause: 0 sends 1 and 1 sends 0. An
                // empty uid is sent as an empty string.
                if (linkage.getIsPause() == 0) {
                    activateLinkage.startActivateLinkage(StringUtil.isEmpty(linkage.getUid()) ? "" : linkage.getUid(),
                            UserCache.getCurrentUserName(mAppContext),
                            linkage.getLinkageId(), 1);
                } else if (linkage.getIsPause() == 1) {
                    activateLinkage.startActivateLinkage(StringUtil.isEmpty(linkage.getUid()) ? "" : linkage.getUid(),
                            UserCache.getCurrentUserName(mAppContext),
                            linkage.getLinkageId(), 0);
                }

                break;
            case R.id.right_iv:
            case R.id.right_tv:     //退出编辑模式
                titleBarSwitchDefaultModel();
                break;
            case R.id.left_iv:
                finish();
                break;
        }
    }

    @Override
    public void onFinishDrag() {

    }

    //编辑场景
    public void startEditLinkage(Linkage linkage) {
        // Ignores a null linkage and the linkage whose id is "-1"; any other linkage opens in the
        // manager screen as the "linkage" extra.
        if (linkage != null && !"-1".equals(linkage.getLinkageId())) {
            Intent intent = new Intent(this, IntelligentSceneManagerActivity.class);
            intent.putExtra("linkage", linkage);
            startActivity(intent);
        }
    }

    //新建场景
    public void addLinkage() {
        // A logged-in user gets the manager screen with scene_type 2 and the existing names;
        // otherwise a login dialog is shown.
        UserManager userManager = UserManager.getInstance(mAppContext);
        if (userManager.isLogined()) {
            Intent intent = new Intent(this, IntelligentSceneManagerActivity.class);
            intent.putExtra("scene_type", 2);
            // The cast holds because linkageNames is always created as an ArrayList.
            intent.putStringArrayListExtra("scene_linkage_name", (ArrayList<String>) linkageNames);
            startActivity(intent);
        } else {
            showLoginDialog();
        }

    }

    /**
     * Returns a new list that is never null: it is empty when there is no user name or the family
     * has no linkages. Each Linkage is wrapped in a SmartScene, and its name is added to
     * linkageNames.
     */
    private ArrayList<SmartScene> getDataSource() {
        String userName = UserCache.getCurrentUserName(this);
        // Stores the current family id in familyId, which the DAO query below uses.
        familyId = FamilyManager.getCurrentFamilyId();
        MyLogger.commLog().d("run()-userName:" + userName + ",familyId:" + familyId);
        ArrayList<SmartScene> smartScenes = new ArrayList<>();
        // Cleared on every call, so names do not pile up from one refresh to the next.
        linkageNames.clear();//debug： 每次获取列表的时候都要清空场景名称列表
        if (!StringUtil.isEmpty(userName)) {
            List<Linkage> linkageList = linkageDao.selAllLinkageByFamilyId(familyId);
            if (!linkageList.isEmpty()) {
                for (Linkage linkage : linkageList) {
                    SmartScene smartLinkage = new SmartScene();
                    smartLinkage.linkage = linkage;
                    smartScenes.add(smartLinkage);
                    linkageNames.add(linkage.getLinkageName());//debug： 添加场景名称
                }
            }
        }
        return smartScenes;
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the data when the posted runnable runs and turns the outcome into one of the
            // two message codes.
            ArrayList<SmartScene> dataSourceList = getDataSource();
            if (dataSourceList != null && dataSourceList.size() > 0) {
                Message msg = mHandler.obtainMessage(WHAT_LIST_DATA);
                msg.obj = dataSourceList;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(WHAT_DATA_EMPTY);
            }
        }
    };

    /**
     * Message codes used between mRefreshRunnable and mHandler.
     */
    private static final int WHAT_LIST_DATA = 1;
    private static final int WHAT_DATA_EMPTY = 2;

    public void titleBarSwitchEditModel() {
    }

    /**
     * Leaves edit mode and shows the default title bar in place of the edit bar.
     */
    public void titleBarSwitchDefaultModel() {
        currentEditable = false;
        titleBarDefaultLayout.setVisibility(View.VISIBLE);
        titleBarEditLayout.setVisibility(View.GONE);
    }

    /**
     * The add button is visible only to admins; the edit button is set to GONE in both branches.
     */
    public void editBtnState() {
        if (!isAdmin) {
            addSceneIv.setVisibility(View.GONE);
            editSceneIv.setVisibility(View.GONE);
        } else {
            addSceneIv.setVisibility(View.VISIBLE);
            editSceneIv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while currentEditable is true leaves edit mode and consumes the key; in every other
        // case the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode()) {
            titleBarSwitchDefaultModel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
