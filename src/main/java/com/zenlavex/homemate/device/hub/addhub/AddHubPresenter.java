/*
 * Drives the add-hub screen. init reads the unbound and bound hub lists from the launching Intent
 * and, when gateways were found, starts a bind-status query for the unbound hubs. Query replies,
 * add results and refresh requests rewrite each bean's integer hub state and then post messages to
 * a main-looper Handler, which makes most of the view calls. The state codes are shared between
 * the bind-status mapping and the error-code mapping, so 3 means added and 5 means failed or
 * cancelled in both. Every query object is kept so that cancelCheckHubState and onActivityDestroy
 * can stop it later.
 */
package com.zenlavex.homemate.device.hub.addhub;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.model.gateway.AddHub;
import com.zenlavex.homemate.model.gateway.OnAddHubListener;
import com.zenlavex.homemate.model.gateway.bindstatus.HubBindStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.QueryHubBindStatus;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The class implements the query listener itself, but queryHubStatus registers an anonymous
 * listener that forwards to onQueryHubBindStatus.
 */
public class AddHubPresenter implements AddHubContract.Presenter, OnAddHubListener, QueryHubBindStatus.OnQueryHubBindStatusListener {
    private BaseActivity activity;
    private Context context;
    private ArrayList<AddHubBean> addHubBeans = new ArrayList<AddHubBean>();
    private AddHub addHub;
    /**
     * init replaces this list as a whole, and noticeRefreshList reads it under synchronized(this);
     * hence the volatile.
     */
    private volatile List<AddHubBean> addedHubBeans = new ArrayList<AddHubBean>();
    private AddHubContract.AddHubView addHubView;
    /**
     * This flag is true only for the query started by init, so an error toast is suppressed for
     * that reply. The first reply to arrive clears it.
     */
    private boolean isFirstQueryHubBindStatus;
    /**
     * Each QueryHubBindStatus created is appended here and never removed, so the stop loops reach
     * every query started so far.
     */
    private List<QueryHubBindStatus> mQueryHubBindStatuses = new ArrayList<>();

    public static final int ACTIVITY_RESULT_HUB_NAME = 1;

    private static final int WHAT_NOTICE_REFRESH_LIST = 1;
    private static final int WHAT_HIDE_BOTTOM = 2;
    private static final int WHAT_SHOW_BOTTOM_ONE_BUTTON = 3;
    private static final int WHAT_SHOW_BOTTOM_TWO_BUTTON = 4;
    private static final int WHAT_SHOW_HUB_NOT_FOUND_VIEW = 5;
    private static final int WHAT_HIDE_HUB_NOT_FOUND_VIEW = 6;
    private static final int WHAT_SHOW_TO_BAR_INSTANCE_VIEW = 7;
    private static final int WHAT_HIDE_TO_BAR_INSTANCE_VIEW = 8;
    private static final int WHAT_SET_PROGRESS = 9;
    private Handler handler;

    public AddHubPresenter(BaseActivity activity, AddHubContract.AddHubView addHubView) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.addHubView = addHubView;
        // The handler is built before anything can post to it, since init and the listener
        // callbacks all send messages through it.
        iniHandler();
        addHub = new AddHub(context);
    }

    @Override
    public void init(Intent intent) {


        // A missing extra yields null, and both lists are then replaced with empty ones below.
        // This lets later loops and size checks run without null handling.
        addHubBeans = (ArrayList<AddHubBean>) intent.getSerializableExtra("unbindHud");
        addedHubBeans = (ArrayList<AddHubBean>) intent.getSerializableExtra("boundHub");

        MyLogger.kLog().d("addHubBeans:" + addHubBeans);
        MyLogger.kLog().d("addedHubBeans:" + addedHubBeans);


        if (addHubBeans == null){
            addHubBeans = new ArrayList<>();
        }


        if (addedHubBeans == null){
            addedHubBeans = new ArrayList<>();
        }

        // The refresh is only posted, so the list is drawn on the main looper after init returns,
        // with both lists already in place.
        sendRefreshListMessage();


        // With no unbound and no bound hubs, the not-found view is shown and the bar view is
        // hidden. If bound hubs exist but no unbound ones, the bar view is left untouched.
        if (CollectionUtils.isEmpty(addHubBeans)) {
            //显示未找到添加过的集中器
            handler.sendEmptyMessage(WHAT_SHOW_HUB_NOT_FOUND_VIEW);
            if(CollectionUtils.isEmpty(addedHubBeans)){
                handler.sendEmptyMessage(WHAT_HIDE_TO_BAR_INSTANCE_VIEW);
            }
        } else {
            //隐藏未找到添加过的集中器
            handler.sendEmptyMessage(WHAT_HIDE_HUB_NOT_FOUND_VIEW);
        }
        // Bound hubs mean the bottom view shows one button (showBottomView(false)). The two-button
        // form appears only after a successful add in onAddHubSuccess.
        if (CollectionUtils.isNotEmpty(addedHubBeans)) {
            //说明底下显示的是已经添加过，所以现在只需要显示一个关闭按钮,集中器处于为添加状态的时候
            sendSetBottomViewVisiblityMessage(WHAT_SHOW_BOTTOM_ONE_BUTTON);
        } else {
            //需要隐藏底部View
            sendSetBottomViewVisiblityMessage(WHAT_HIDE_BOTTOM);
        }
        // The casts on Serializable extras are unchecked, so a failure here is only logged and no
        // progress or query is started.
        try {
            ArrayList<GatewayInfo> gatewayInfos = (ArrayList<GatewayInfo>) intent.getSerializableExtra("gatewayList");
            MyLogger.kLog().d("gatewayInfos:" + gatewayInfos);
            // gatewayInfos acts only as a condition: a query runs just when there are unbound
            // beans and at least one gateway entry.
            if (CollectionUtils.isNotEmpty(addHubBeans) && CollectionUtils.isNotEmpty(gatewayInfos)) {
                //进入页面显示进度
                sendSetProgressMessage(View.VISIBLE);
                isFirstQueryHubBindStatus = true;
                queryUnbindHubStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * The uids of all unbound beans go into one batch query.
     */
    private void queryUnbindHubStatus() {
        List<String> hubUids = new ArrayList<>();
        for (AddHubBean addHubBean : addHubBeans) {
            hubUids.add(addHubBean.getUid());
        }
        queryHubStatus(hubUids);
    }

    /**
     * uid列表查询
     *
     * @param uids
     */
    private void queryHubStatus(List<String> uids) {
        // A new query object is built for each call, both from init and from each refresh tap.
        QueryHubBindStatus queryHubBindStatus = new QueryHubBindStatus(context);
        queryHubBindStatus.setOnQueryHubBindStatusListener(new QueryHubBindStatus.OnQueryHubBindStatusListener() {
            @Override
            public void onQueryHubBindStatus(int resultCode, List<HubBindStatus> hubBindStatuses) {
                AddHubPresenter.this.onQueryHubBindStatus(resultCode, hubBindStatuses);
            }
        });
        queryHubBindStatus.queryHubBindStatus(uids);
        mQueryHubBindStatuses.add(queryHubBindStatus);
    }

    @Override
    public void setHubName(AddHubBean addHubBean) {
        MyLogger.kLog().d("Go to set hub name activity.addHubBean:" + addHubBean);
        // Only hubs added now or earlier by the current user can be renamed; for any other bean
        // the call does nothing. The result comes back under request code
        // ACTIVITY_RESULT_HUB_NAME.
        if (addHubBean.isNewAddedByCurrentUser() || addHubBean.isAddedByCurrentUser()) {
            Device device = new Device();
            device.setUid(addHubBean.getUid());
            device.setModel(addHubBean.getModel());
            device.setDeviceName(addHubBean.getHubName());
            device.setDeviceType(44);
            Intent intent = new Intent(activity, DeviceNameActivity.class);
            intent.putExtra("device", device);
            activity.startActivityForResult(intent, ACTIVITY_RESULT_HUB_NAME);
        }
    }


    @Override
    public void addHub(AddHubBean addHubBean) {
        MyLogger.kLog().d("Ready to add hub." + addHubBean);
        // The progress shown here is hidden again by onAddHubSuccess or onAddHubFail. The listener
        // is set again on each call before the add starts.
        sendSetProgressMessage(View.VISIBLE);
        addHub.setOnAddHubListener(this);
        addHub.addHub(addHubBean, false);
    }

    @Override
    public void refresh(AddHubBean addHubBean) {
        MyLogger.kLog().d("Ready to refresh hub." + addHubBean);
        // State 4 is set and drawn before the single-uid query goes out; the query reply then
        // overwrites it through the status mapping.
        noticeRefreshList(addHubBean.getUid(), 4);
        List<String> uids = new ArrayList<>();
        uids.add(addHubBean.getUid());
        queryHubStatus(uids);
    }

    @Override
    public void cancelCheckHubState() {
        if (CollectionUtils.isNotEmpty(addHubBeans)) {
            for (AddHubBean bean : addHubBeans) {
                // Every unbound bean gets state 5, the same value a failed query gives. The list
                // is redrawn, and only then are all pending queries stopped.
                bean.setHubState(5);
            }
            sendRefreshListMessage();
        } else {
            MyLogger.kLog().w("addHubBeans is emtpy.");
        }
        if (CollectionUtils.isNotEmpty(mQueryHubBindStatuses)) {
            for (QueryHubBindStatus queryHubBindStatus : mQueryHubBindStatuses) {
                queryHubBindStatus.stopQueryHubBindStatus();
            }
        }
    }


    @Override
    public void showAddHubHelp(AddHubBean addHubBean) {
        MyLogger.kLog().d("Show how to add hub dialog.");
        addHubView.showAddHubHelp(addHubBean);
    }

    @Override
    public void onActivityDestroy() {
        if (addHub != null) {
            addHub.cancelAddHubs();
        }
        if (CollectionUtils.isNotEmpty(mQueryHubBindStatuses)) {
            for (QueryHubBindStatus queryHubBindStatus : mQueryHubBindStatuses) {
                queryHubBindStatus.stopQueryHubBindStatus();
            }
        }
    }


    @Override
    public void onQueryHubBindStatus(int resultCode, List<HubBindStatus> hubBindStatuses) {
        // On success, each bean takes the first status with a matching uid and maps it: bind
        // status 0→0, 1→2, 2→6, 4→1, 5→5. Any other value, or no match, keeps the bean's current
        // state. For example, a bean refreshing at 4 that gets status 1 becomes 2.
        if (resultCode == 0) {
            if (CollectionUtils.isNotEmpty(addHubBeans) && CollectionUtils.isNotEmpty(hubBindStatuses)) {
                for (AddHubBean addHubBean : addHubBeans) {
                    String uid = addHubBean.getUid();
                    int curState = addHubBean.getHubState();
                    for (HubBindStatus hubBindStatus : hubBindStatuses) {
                        if (StringUtil.isEqual(uid, hubBindStatus.getUid())) {
                            int status = hubBindStatus.getBindStatus();
                            switch (status) {
                                case 0:
                                    curState = 0;
                                    break;
                                case 1:
                                    curState = 2;
                                    break;
                                case 2:
                                    curState = 6;
                                    break;
                                case 4:
                                    curState = 1;
                                    break;
                                case 5:
                                    curState = 5;
                                    break;
                            }
                            break;
                        }
                    }
                    addHubBean.setHubState(curState);
                }
            }
        } else {
            // On failure, if statuses came back, only beans whose uid appears among them drop to
            // 5. With null or empty statuses, every unbound bean drops to 5.
            MyLogger.kLog().d("addHubBeans:" + addHubBeans);
            MyLogger.kLog().d("hubBindStatuses:" + hubBindStatuses);

            if (CollectionUtils.isNotEmpty(addHubBeans)) {
                if (CollectionUtils.isNotEmpty(hubBindStatuses)) {
                    for (HubBindStatus hubBindStatus : hubBindStatuses) {

                        for (AddHubBean addHubBean : addHubBeans) {
                            if (StringUtil.isEqual(addHubBean.getUid(), hubBindStatus.getUid())) {
                                addHubBean.setHubState(5);
                            }


                        }
                    }
                } else {
                    for (AddHubBean addHubBean : addHubBeans) {
                        addHubBean.setHubState(5);
                    }
                }
            }
        }

        // Whatever the result, the list is redrawn and progress hidden, which also ends the
        // spinner started by init or refresh.
        sendRefreshListMessage();
        sendSetProgressMessage(View.GONE);
        // A failing refresh shows an error toast for resultCode, while a failing initial query
        // does not.
        if (!isFirstQueryHubBindStatus) {
            if (resultCode != 0) {
                ToastUtil.toastError(resultCode);
            }
        }

        if (isFirstQueryHubBindStatus) {
            isFirstQueryHubBindStatus = false;
        }
    }

    @Override
    public void onAddHubSuccess(String uid) {
        MyLogger.kLog().i("Add hub success.uid:" + uid);
        // State 3 matches getHubStateByResult(ErrorCode.SUCCESS). The two-button bottom view
        // replaces whatever init chose.
        noticeRefreshList(uid, 3);

        sendSetBottomViewVisiblityMessage(WHAT_SHOW_BOTTOM_TWO_BUTTON);

        //添加设备成功之后
        sendSetProgressMessage(View.GONE);
    }

    @Override
    public void onAddHubFail(String uid, int result) {
        MyLogger.kLog().e("Add hub fail.uid:" + uid);
        // The failure code is mapped to a list state as well. The view callback below is made
        // directly rather than posted to the handler.
        int state = getHubStateByResult(result);
        noticeRefreshList(uid, state);
        sendSetProgressMessage(View.GONE);

        if (addHubView != null) {
            addHubView.onAddHubFail(uid, result);

        }
    }

    /**
     * 根据错误码获取对应的状态
     *
     * @param result
     * @return
     */
    private int getHubStateByResult(int result) {
        // Error codes are grouped into the same state values the bind-status mapping uses.
        // Not-bound gateway, upgrading and mini-hub rejections give 0; already bound or user not
        // bound give 2; another family gives 6; anything else gives 5.
        int state;
        if (result == ErrorCode.SUCCESS) {
            state = 3;
        } else if (result == ErrorCode.GATEWAY_NOT_BINDED
                || result == ErrorCode.HUB_UPGRADING
                || result == ErrorCode.BIND_HUB_REJECTED_EXIST_MINIHUB
                || result == ErrorCode.BIND_HUB_NOT_SUPPORT_MINIHUB) {
            state = 0;
        } else if (result == ErrorCode.DEVICE_HAS_BIND
                || result == ErrorCode.USER_NOT_BINDED) {
            state = 2;
        } else if (result == ErrorCode.HUB_BOUND_OTHER_FAMILY) {
            state = 6;
        } else {
            state = 5;
        }
        return state;
    }


    private void noticeRefreshList(String uid, int hubState) {
        // Only the first unbound bean with that uid is updated. When no bean matches, no redraw is
        // posted.
        for (AddHubBean bean : addHubBeans) {
            if (bean.getUid().equals(uid)) {
                bean.setHubState(hubState);
                sendRefreshListMessage();
                break;
            }
        }
    }

    /**
     * The list is rebuilt with unbound beans first, then bound ones. The already-added tip is set
     * on the first bound bean only, so with 2 unbound and 3 bound, the list has 5 entries and only
     * entry index 2 carries the tip.
     */
    private void noticeRefreshList() {
        List<AddHubBean> allHubs = new ArrayList<AddHubBean>();
        allHubs.addAll(addHubBeans);
        //已经添加的Hub
        synchronized (this) {
            if (CollectionUtils.isNotEmpty(addedHubBeans)) {
                int size = addedHubBeans.size();
                AddHubBean addHubBean;
                for (int i = 0; i < size; i++) {
                    addHubBean = addedHubBeans.get(i);
                    MyLogger.kLog().d(addHubBean);
                    addHubBean.setShowAlreadyAddTip(i == 0);
                }
                allHubs.addAll(addedHubBeans);
            }
        }
        // The view gets a new list each time, but the bean objects are the same ones the presenter
        // keeps mutating.
        addHubView.onRefreshList(allHubs);
    }

    private void sendRefreshListMessage() {
        handler.sendEmptyMessage(WHAT_NOTICE_REFRESH_LIST);
    }

    private void sendSetBottomViewVisiblityMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * arg1 carries a View visibility constant (VISIBLE or GONE), which the handler passes straight
     * to setProgressVisiblity.
     */
    private void sendSetProgressMessage(int visiblity) {
        Message msg = handler.obtainMessage(WHAT_SET_PROGRESS);
        msg.arg1 = visiblity;
        handler.sendMessage(msg);
    }

    private void sendSetBarProgressMessage(int visiblity) {
        Message msg = handler.obtainMessage(WHAT_SET_PROGRESS);
        msg.arg1 = visiblity;
        handler.sendMessage(msg);
    }

    private void iniHandler() {
        // Bound to the main looper, so view calls made here run on the UI thread whichever thread
        // posted. Unknown what codes are ignored.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_NOTICE_REFRESH_LIST:
                        noticeRefreshList();
                        break;
                    case WHAT_HIDE_BOTTOM:
                        addHubView.hideBottomView();
                        break;
                    case WHAT_SHOW_BOTTOM_ONE_BUTTON:
                        addHubView.showBottomView(false);
                        break;
                    case WHAT_SHOW_BOTTOM_TWO_BUTTON:
                        addHubView.showBottomView(true);
                        break;
                    case WHAT_SHOW_HUB_NOT_FOUND_VIEW:
                        addHubView.showHubNotFoundView(true);
                        break;
                    case WHAT_HIDE_HUB_NOT_FOUND_VIEW:
                        addHubView.showHubNotFoundView(false);
                        break;
                    case WHAT_SHOW_TO_BAR_INSTANCE_VIEW:
                        addHubView.showToBarView(true);
                        break;
                    case WHAT_HIDE_TO_BAR_INSTANCE_VIEW:
                        addHubView.showToBarView(false);
                        break;
                    case WHAT_SET_PROGRESS:
                        addHubView.setProgressVisiblity(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
