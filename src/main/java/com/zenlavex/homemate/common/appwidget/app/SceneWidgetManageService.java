/*
 * Runs the remote-views service behind the scene widget. A load on the background executor reads
 * the current family's scenes, and the main-thread handler places them in cachedSceneItems and the
 * static SceneViewsFactory before broadcasting a redraw to ScenesWidgetProvider. EventBus drives
 * it: WidgetUpdateEvent types 0 and 8 reload, type 1 starts the scene at a grid position, and a
 * ViewEvent that touches the listed tables posts type 8. Starting a scene arms a per-scene
 * CountDownTimer in timers. A control result cancels that timer and reports success or failure to
 * the factory, while a timer that finishes with its entry still present stops control and reports
 * failure.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViewsService;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.ServiceInitializer;
import com.zenlavex.homemate.dao.WidgetDataStore;
import com.zenlavex.homemate.device.home.SceneHelper;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.helper.SceneComparator;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.smartscene.manager.SceneControlManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场景 widget 服务
 *
 */
public class SceneWidgetManageService extends RemoteViewsService {
    /**
     * 键值对标记 用于获取传递的值
     */
    public static String toServiceTag = "to_service";

    /**
     * The handler switches on this value to take in the list that loadData built on the background
     * thread.
     */
    private static final int MSG_LOAD_DATA = 1;


    private Context context;
    private WidgetDataStore sceneStore;
    private SceneDao sceneDao;

    /**
     * Holds the list from the most recent load. onSceneItemClick indexes it by grid position, so
     * it is null until the first load finishes, and clicks made before then do nothing.
     */
    private List<SceneItemInfo> sceneItemList;
    private String familyId;
    private String userName;
    private  SceneControlManager sceneControlManager;

    /**
     * Holds one pending timeout per scene number. startTimeout adds the entry and the control
     * result removes it, and onFinish reports failure only while its scene's entry is still
     * present.
     */
    public HashMap<String, CountDownTimer> timers = new HashMap<>();
    /**
     * startTimeout multiplies this by 1000, so the default of 60 gives a 60,000 ms countdown that
     * ticks once a second.
     */
    public int timeoutSeconds = 60;

    /**
     * The field is static, so one factory is shared across onGetViewFactory calls. Every path that
     * needs it while it is null rebuilds it through createViewsFactory.
     */
    private static SceneViewsFactory viewsFactory;
    /**
     * Holds the items last handed to the factory. handleControlScene searches this list, not
     * sceneItemList, because these entries carry the progress flags.
     */
    private List<SceneItemInfo> cachedSceneItems = new ArrayList<>();

    //初始化SceneControl
    public void setupSceneControl(){
        // The manager is created once and reused, but its listener is set again on every call,
        // because startSceneControl calls this method before each control request.
        if(sceneControlManager==null){
            sceneControlManager = new SceneControlManager(this);
        }
        sceneControlManager.setListener(new SceneControlManager.SceneControlListener() {
            @Override
            public void onControlMessage(String s) {
            }

            @Override
            public void onControlResult(final boolean isSuccess, final String sceneNo, int sceneType) {

                // Cancelling and removing the timer here stops its onFinish from later reporting a
                // failure for a scene that has already answered.
                if(timers!=null && timers.containsKey(sceneNo)){
                    CountDownTimer timer = timers.get(sceneNo);
                    if(timer!=null){
                        timer.cancel();
                        timers.remove(sceneNo);
                    }
                }
                AppLogger.timerLog().info((Object)("SceneControl Timer Resule:"+sceneNo));
                // The outcome reaches the factory 1.5 s later on the handler's thread. Success is
                // passed as 1 and failure as 2, the same 2 that the timeout path sends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewsFactory == null) {
                            viewsFactory = createViewsFactory();
                        }
                        viewsFactory.setControlResult(sceneNo, isSuccess?1:2);
                    }
                },1500L);

            }
        });
    }

    /**
     * 开始场景
     */
    private void handleControlScene(String sceneId) {
        AppLogger.sceneLog().debug((Object)("handle control scene, the sceneNo is:" + sceneId));
        // Nothing happens when no scene number is given or no items have been loaded yet.
        if (TextUtils.isEmpty(sceneId) || CollectionUtils.isEmpty(cachedSceneItems)) {
            AppLogger.sceneLog().error("the datasource is null or the sceneNo is null");
            return;
        }
        Scene scene = null;
        // Searches linearly for the first item whose scene number matches. The loop breaks after
        // that item whether or not control starts.
        for (int i = 0; i < cachedSceneItems.size(); i++) {
            SceneItemInfo sceneItemInfo = cachedSceneItems.get(i);
            scene = sceneItemInfo.scene;
            AppLogger.sceneLog().debug((Object)("list item sceneNo is:" + scene.getSceneNo()));
            if (scene != null && sceneId.equals(scene.getSceneNo())) {
                //找到scene
                sceneItemInfo.isScaling = false;
                //点击的时候flipper是否已经切换停留在progress,只有是停留在就说明是正在进度中
                boolean isVisibleProgress = sceneItemInfo.showProgress
                        && (sceneItemInfo.progressState == 2 || sceneItemInfo.progressState == 1);
                // isVisibleProgress holds only while showProgress is set and progressState is 1 or
                // 2. If showProgress is set with any other state, the click is dropped and no
                // control starts.
                if (sceneItemInfo.showProgress && !isVisibleProgress) {
                    AppLogger.sceneLog().warn("the scene is already show progress now");
                    break;
                }
                // Control, and with it the timeout timer, starts before the factory is told to
                // show progress for this scene.
                startSceneControl(scene);
                if (viewsFactory == null) {
                    viewsFactory = createViewsFactory();
                }
                viewsFactory.startProgress(scene.getSceneNo());
                break;
            }
        }
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        AppLogger.widgetLog().debug((Object)"onGetViewFactory");
        // Every host request builds a new factory, which also replaces the static reference.
        return createViewsFactory();
    }

    /**
     * 每次点击更新再重现创建出来
     */
    private SceneViewsFactory createViewsFactory() {
        List<String> refreshPositions = null;
        // When an earlier factory exists, its current data and refresh positions are carried into
        // the new one. Otherwise the new factory starts from cachedSceneItems with null positions.
        if (viewsFactory != null) {
            cachedSceneItems = viewsFactory.getData();
            refreshPositions = viewsFactory.getRefreshPositions();
        }
        viewsFactory = new SceneViewsFactory(getApplicationContext(), cachedSceneItems, refreshPositions);
        return viewsFactory;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The fields set here are used by every later event and load, and the platform runs
        // onCreate before any onStartCommand.
        context = ViHomeProApp.getAppContext();
        sceneStore = new WidgetDataStore();
        sceneDao = new SceneDao();
        ServiceInitializer.init(this);
        setupSceneControl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.defaultLog().debug((Object)"onStartCommand");
        // onStartCommand runs on every start request, and EventBus rejects a second registration
        // of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each start schedules a fresh load. The runnable itself moves the database work onto the
        // background executor.
        handler.postDelayed(loadDataRunnable, 0L);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void onEventMainThread(WidgetUpdateEvent event) {

        WidgetHelper.prepare(context);
        if (event != null) {
            int type = event.getType();
            // Types 0 and 8 reload the list, and type 1 treats the event's position as a grid
            // click. Any other type is ignored.
            switch (type) {
                case 8:
                case 0:
                    handler.postDelayed(loadDataRunnable, 0L);
                    break;
                case 1:
                    onSceneItemClick(event.getPosition());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void sendWidgetUpdate(Context context) {

        // This is an explicit broadcast to the provider, which redraws every scene widget and
        // refreshes the grid data for this action.
        Intent intent = new Intent();
        intent.setClass(context, ScenesWidgetProvider.class);
        intent.setAction("action_scene_update_ui");
        context.sendBroadcast(intent);
    }


    public void startTimeout(final String sceneNo){
        // For example, with timeoutSeconds at 60 this counts down 60,000 ms in 1,000 ms steps.
        // Only onFinish does any work.
        CountDownTimer countDownTimer = new CountDownTimer(timeoutSeconds*1000,1000L) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The entry is not removed here, so a control result that arrives later still
                // finds it, cancels it and reports its own outcome.
                if(timers!=null && timers.containsKey(sceneNo)){
                    AppLogger.timerLog().info((Object)("SceneControl Timer TimeOut:"+sceneNo));
                    // The pending control request is stopped before failure code 2 is sent to the
                    // factory.
                    stopSceneControl();
                    if(viewsFactory==null){
                        viewsFactory = createViewsFactory();
                    }
                    viewsFactory.setControlResult(sceneNo, 2);

                }
            }
        };
        timers.put(sceneNo,countDownTimer);
        countDownTimer.start();
    }

    /**
     * item点击 控制场景
     *
     * @param position item的 position
     */
    private void onSceneItemClick(int position) {
        // Clicks that come too quickly are dropped before any lookup.
        if (ClickUtil.isFastClick()) {
            AppLogger.defaultLog().warn("onClick()-Click too fast,only do once.");
            return;
        }
        if (sceneItemList != null) {
            // The position indexes the list from the last load. The scene is then read again from
            // the database by number, so a scene that is no longer stored is not started.
            SceneItemInfo sceneItemInfo = sceneItemList.get(position);
            if (sceneItemInfo != null) {
                Scene scene = new SceneDao().selScene(sceneItemInfo.scene.getSceneNo() + "");
                if(scene!=null){
                    handleControlScene(scene.getSceneNo());
                }

            }
        }
    }

    //控制场景
    public void startSceneControl(Scene scene){
        // The user name is read fresh for each request instead of taken from the userName field
        // that loadData sets.
        String userName = UserCache.getCurrentUserName(this);
        AppLogger.sceneDataLog().debug(scene);//打印log

        AppLogger.timerLog().info((Object)("SceneControl Timer Start:"+scene.getSceneNo()));
        // The timeout is armed before the request is sent, so the timer exists by the time any
        // result callback looks for it.
        startTimeout(scene.getSceneNo());
        // Calling setup again guarantees that the manager exists and carries this service's
        // listener before control is called.
        setupSceneControl();
        sceneControlManager.control(userName, scene);
    }

    //停止控制场景
    private void stopSceneControl(){
        if(sceneControlManager!=null){
            sceneControlManager.stop();
        }
    }



    /**
     * 主要用于 设置页界面刷新
     */
    public final void onEventMainThread(ViewEvent viewEvent) {
        AppLogger.defaultLog().debug((Object)("onEventMainThread()-event:" + viewEvent));
        WidgetHelper.prepare(context);
        int loadDataType = viewEvent.loadDataType;
        List<String> tableNames = viewEvent.tableNames;
        // A reload is requested only when the load type is nonzero and the changed tables include
        // scene, gateway or account. The posted WidgetUpdateEvent(8) comes back to this service's
        // own handler, which reloads.
        if (loadDataType != 0
                && tableNames != null
                && (tableNames.contains("scene")
                    || viewEvent.tableNames.contains("gateway")
                    || viewEvent.tableNames.contains("account")
                )
                ) {
            //发周期通知
            EventBus.getDefault().post(new WidgetUpdateEvent(8));
            AppLogger.defaultLog().debug((Object)("onEventMainThread()- 需要刷新 event:" + viewEvent));
        }
    }


    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            // With no signed-in user nothing is loaded, but the provider is still told to redraw,
            // and its login check then shows the logged-out panel.
            if (StringUtil2.isEmpty(UserCache.getCurrentUserName(SceneWidgetManageService.this))) {
                //无用户登陆 刷新Widget 显示
                sendWidgetUpdate(SceneWidgetManageService.this);
                return;
            }
            // loadData runs on the background executor and returns its result through the handler.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    };

    /**
     * The handler is created while the service is constructed on the main thread, so list results
     * from loadData are applied there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The cache is always replaced. The data is pushed and the provider notified
                    // only when a factory exists; otherwise a new factory is built from the cache
                    // and no broadcast is sent.
                    cachedSceneItems = (List<SceneItemInfo>) msg.obj;
                    if (viewsFactory != null) {
                        viewsFactory.setData(cachedSceneItems);
                        sendWidgetUpdate(SceneWidgetManageService.this);
                    } else {
                        AppLogger.widgetLog().error("scenesViewsFactory is null");
                        viewsFactory = createViewsFactory();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 加载场景列表
     */
    private void loadData() {
        AppLogger.defaultLog().debug((Object)"loadData");
        // This runs off the main thread. userName must be set first, because loadSceneItems
        // returns an empty list when it is empty.
        userName = UserCache.getCurrentUserName(this);
        sceneItemList = loadSceneItems();
        Message msg = handler.obtainMessage(MSG_LOAD_DATA);
        msg.obj = sceneItemList;
        handler.sendMessage(msg);
    }

    /**
     * 读取当前家庭的场景并保存到 widget 数据
     */
    private List<SceneItemInfo> loadSceneItems() {

        familyId = FamilyManager.getCurrentFamilyId();
        AppLogger.defaultLog().debug((Object)("run()-userName:" + userName + ",familyId:" + familyId));
        List<SceneItemInfo> scenes = new ArrayList<>();
        if (StringUtil2.isEmpty(userName)) {
            // 数据不存在
            return scenes;
        }
        boolean isContainDefaultScene = SceneHelper.containsDefaultScene(DeviceManager.getInstance(), familyId);
        AppLogger.sceneLog().info((Object)("isContainDefaultScene:" + isContainDefaultScene));
        List<Scene> scenesList = sceneDao.selectScenes(familyId, isContainDefaultScene, SceneComparator.getInstance());

        List<Scene> allScenes = sceneDao.sortScenes(scenesList, SceneComparator.getInstance());

        // The stored scene widget items are cleared on every load and saved again only when at
        // least one scene exists, so a family with no scenes leaves the store empty.
        sceneStore.clearWidgetItems("scene");
        if (allScenes != null && allScenes.size() > 0) {
            sceneStore.save(userName, allScenes);
        }
        SceneItemInfo sceneItemInfo;
        // Null scenes are skipped, so the item count can be smaller than allScenes.size().
        for (Scene scene : allScenes) {
            if (scene != null) {
                sceneItemInfo = new SceneItemInfo();
                sceneItemInfo.scene = scene;
                scenes.add(sceneItemInfo);
            }
        }


        return scenes;
    }
}
