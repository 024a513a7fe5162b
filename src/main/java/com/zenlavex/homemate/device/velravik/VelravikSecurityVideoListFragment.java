/*
 * Shows a device's pushed messages, fetched with PushMsgType.ALL, as a paged list grouped by
 * creation day. onViewCreated runs initView, initData and initListener in that order, because the
 * list and mask controller must exist before the adapter is attached and the first page is
 * requested. Each loadSecurityMsg call asks for up to pageSize messages ending at endTime.
 * parsePushMsg appends the results into pushMsgMap and remembers the last message, so the next
 * footer tap continues from there. pullListMaskController shows whether more pages exist, and a
 * failed request may get one getUerInfo attempt before loadMsgFail reports it.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @ClassName: VelravikSecurityVideoListFragment
 * @Description:大拿告警消息和守护录像列表
 */

public class VelravikSecurityVideoListFragment extends VelravikBaseFragment implements OnPushMsgClickListener {
    private static final String TAG = VelravikSecurityVideoListFragment.class.getSimpleName();

    private PullRefreshView prvPushmsgList;
    private VelravikSecurityVideoListAdapter velravikSecurityVideoListAdapter;
    private PullListMaskController pullListMaskController;
    public static final String FORMATPUSHMSG_INTENT_KEY = "format_pushmsg_intentkey";
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Page size and page-status threshold: a page with at least 40 messages means more may exist,
     * and fewer means the list is complete.
     */
    private final int pageSize = 40;
    /**
     * Upper bound, in milliseconds, of the time window for the next request; an initial load
     * resets it to the current time.
     */
    private long endTime;
    /**
     * Last message of the most recent non-empty page; it sets the cutoff for the following "more"
     * load.
     */
    private PushMsg lastEndPushMsg;
    /**
     * Load type of the latest request, kept so the login callback can repeat the same kind of
     * load.
     */
    private String currentLoadType = "load_type_init";
    /**
     * Messages grouped by their "MM/dd" day string. The adapter is built over this same map, and
     * insertion order keeps the days in the order they first arrived.
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<String, List<FormatPushMsg>>();
    /**
     * Set when the user leaves for the cloud service page; read and changed through the public
     * getter and setter.
     */
    private boolean needToRefreshServer = false;
    /**
     * Used only to log endTime in readable form.
     */
    private SimpleDateFormat testSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_velravik_security_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initListener();

    }

    private void initView(View view) {
        prvPushmsgList = (PullRefreshView) view.findViewById(R.id.prv_pushmsg_list);
        ErrorMaskView maskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        pullListMaskController = new PullListMaskController(prvPushmsgList, maskView);
    }

    /**
     * Shows the loading dialog before the first request. The initial-load success branch or
     * loadMsgFail dismisses it. With no homeMateDevice, no initial request is sent.
     */
    private void initData() {
        fragmentShowDialog();
        MyLogger.wlog().i("VelravikSecurityVideoListFragment showDialog");
        // Day key format; parsePushMsg needs it set before any result arrives.
        mSimpleDateFormat = new SimpleDateFormat("MM/dd");
        velravikSecurityVideoListAdapter = new VelravikSecurityVideoListAdapter(getActivity(), pushMsgMap, this);
        prvPushmsgList.setAdapter(velravikSecurityVideoListAdapter);
        if (null != homeMateDevice) {
            initLoadSecurityMsg();
        }

    }

    private void initListener() {
        // Footer taps request the next page, ending before the last message received so far.
        pullListMaskController.setOnLoadMoreListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                loadMoreSecurityMsg();
            }
        });
        // After a relogin triggered by a failed request, loading resumes with the same load type
        // as the failed request.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                loadMsgFail("load_type_more");
            }

            @Override
            public void loginVelravikSuccess() {
                loadSecurityMsg(currentLoadType);
            }

            @Override
            public void loginVelravikFail() {
                loadMsgFail("load_type_more");
            }
        };
    }


    /**
     * 初始化加载告警
     */
    private void initLoadSecurityMsg() {
        loadSecurityMsg("load_type_init");
    }


    /**
     * 加载更多告警
     */
    private void loadMoreSecurityMsg() {
        loadSecurityMsg("load_type_more");
    }


    /**
     * Requests one page of messages for the device and routes the result by load type. Each call
     * with a device records loadtype in currentLoadType first, so a retry after login repeats the
     * same kind of load.
     */
    private void loadSecurityMsg(final String loadtype) {
        if (null != homeMateDevice) {
            currentLoadType = loadtype;
            if (loadtype.equals("load_type_init")) {//如果是刚开始进来，则把endTime设置为当前最新的时间
                endTime = System.currentTimeMillis();
            } else {//刷新的时候则endTime取当前最远，且赖的一条记录
                // Later pages end just before the oldest message received so far. For example, a
                // last message created at 1,000,000 ms gives endTime 999,999, so only older
                // messages are requested (the end time is inclusive). If no message has arrived
                // yet, the previous endTime is reused.
                endTime = null == lastEndPushMsg ? endTime : lastEndPushMsg.getCreateTime() - 1;
            }
            Log.i(TAG, testSimpleDateFormat.format(new Date(endTime)));
            // Start time 0 and end time endTime bound the window, and pageSize caps the count. The
            // anonymous handler receives the outcome of this single request.
            Session.getSession().getDevMsgList(0, homeMateDevice.getUid(), PushMsgType.ALL, 0, endTime,
                    pageSize, new PlatformResultHandler() {
                        @Override
                        public void onSuccess(PlatformResult result) {
                            GetDevMsgListResult getDevMsgListResult = (GetDevMsgListResult) result;
                            List<PushMsg> pushMsgList = getDevMsgListResult.getPushMsgList();
                            parsePushMsg(pushMsgList);
                            // Worked example with pageSize 40: an initial page of 40 messages
                            // shows LIST_NORMAL_HAS_MORE, 12 messages shows LIST_NO_MORE, and 0 or
                            // null shows the empty mask with the no_security_video text.
                            if (loadtype.equals("load_type_init")) {
                                if (null != pushMsgList && pushMsgList.size() >= pageSize) {
                                    pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                                } else if (null != pushMsgList && pushMsgList.size() > 0
                                        && pushMsgList.size() < pageSize) {//小于pageSize条数据,说明已经全部加载完全
                                    pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                                } else {//没有任何数据
                                    pullListMaskController.showViewStatus(
                                            PullListMaskController.ListViewState.EMPTY_BLANK, getString(R.string.no_security_video));
                                }
                                // Only the initial load shows the loading dialog, so only this
                                // branch dismisses it on success.
                                fragmentDismissonDialog();
                            } else if (loadtype.equals("load_type_more")) {
                                // For more loads an empty page does not mean an empty list, so
                                // anything under 40, including null, ends with LIST_NO_MORE.
                                if (null != pushMsgList && pushMsgList.size() >= pageSize) {
                                    pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                                } else if (null != pushMsgList && pushMsgList.size() >= 0
                                        && pushMsgList.size() < pageSize) {//小于pageSize条数据,说明已经全部加载完全
                                    pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                                } else {//没有任何数据
                                    pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                                }
                            }

                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult result, int statusCode) {
                            //code=1005
                            if (statusCode == 1005 && loginCount == 0) {
                                loginCount++;
                                getUerInfo();
                            } else {
                                loadMsgFail(loadtype);
                            }
                        }

                        @Override
                        public void onOtherFailure(PlatformResult result, HttpException exception) {
                            // Same single-retry rule for transport failures that isLoginException
                            // treats as login problems.
                            if (isLoginException(exception) && loginCount == 0) {
                                loginCount++;
                                getUerInfo();
                            } else {
                                loadMsgFail(loadtype);
                            }
                        }

                    });
        }
    }

    /**
     * Reports a failed load by dismissing the dialog and showing an error toast. For a more load
     * the footer returns to LIST_NORMAL_HAS_MORE, so the user can tap it to try again. A failed
     * initial load leaves the list state as it was.
     */
    private void loadMsgFail(String loadType) {
        fragmentDismissonDialog();
        MyLogger.wlog().i("VelravikSecurityVideoListFragment dismissonDialog");
        ToastUtil.showToast(R.string.allone_error_data_tip);
        if ("load_type_more".equals(loadType)) {
            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
        }
    }


    /**
     * 解析告警数据
     *
     * @param pushMsgList
     */
    private void parsePushMsg(List<PushMsg> pushMsgList) {
        // A null list counts as empty, and the adapter is still refreshed.
        int pushMsgListSize = pushMsgList == null ? 0 : pushMsgList.size();
        for (int i = 0; i < pushMsgListSize; i++) {
            FormatPushMsg formatPushMsg = new FormatPushMsg();
            formatPushMsg.setPushMsg(pushMsgList.get(i));
            // DateFormat accepts the millisecond long directly. Example: messages created on
            // 03/05, 03/05 and 03/04 give key "03/05" with two entries and key "03/04" with one.
            formatPushMsg.setCreateDate(mSimpleDateFormat.format(pushMsgList.get(i).getCreateTime()));
            // Existing days keep growing across pages, so a day split between two pages stays one
            // group.
            if (pushMsgMap.containsKey(formatPushMsg.getCreateDate())) {//Map包含，直接添加元素到对应的日期list里面
                pushMsgMap.get(formatPushMsg.getCreateDate()).add(formatPushMsg);
            } else {//Map里面不包含,那么New ArrayList对象放入Map对象，同时把元素添加到List对象中
                List<FormatPushMsg> newFormatPushMsgList = new ArrayList<FormatPushMsg>();
                newFormatPushMsgList.add(formatPushMsg);
                pushMsgMap.put(formatPushMsg.getCreateDate(), newFormatPushMsgList);
            }
            // Only the final element of a non-empty page is kept. An empty page leaves
            // lastEndPushMsg, and therefore the next cutoff, unchanged.
            if (i == pushMsgListSize - 1) {
                lastEndPushMsg = pushMsgList.get(i);
            }
        }

        // The adapter gets the whole accumulated map, not just this page.
        velravikSecurityVideoListAdapter.changeData(pushMsgMap);
    }

    /**
     * 点击告警消息的时候
     *
     * @param object 当前被点击的Object对象
     */
    @Override
    public void pushMsgClick(Object object) {
        // Clicking a message offers to open cloud service for the device; the clicked object
        // itself is not used.
        final CustomizeDialog dialog = new CustomizeDialog(getActivity());
        dialog.setDialogTitleText(getString(R.string.velravik_open_cloud_service));
        dialog.showTwoBtnCustomDialog(getString(R.string.velravik_open_cloud_tips),
                getString(R.string.velravik_open), null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Set before leaving, so a later isNeedToRefreshServer check reports that
                        // the service page was opened.
                        needToRefreshServer = true;
                        String devName = homeMateDevice.getDeviceName();
                        // Opens the add-service page for this device's uid with service type IPCAM
                        // and product type IPC.
                        OrderDetailWebViewActivity.startActivityForAddService(getActivity(),
                                homeMateDevice.getUid(), ServiceType.IPCAM, devName,
                                new String[]{ProductType.IPC.getType()});
                    }
                });
    }

    /**
     * Empty public constructor, which the framework uses to recreate the fragment.
     */
    public VelravikSecurityVideoListFragment() {

    }


    public void setNeedToRefreshServer(boolean needToRefreshServer) {
        this.needToRefreshServer = needToRefreshServer;
    }

    public boolean isNeedToRefreshServer() {
        return needToRefreshServer;
    }


    /**
     * 显示或收起列表顶部的刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        // The list view may not exist yet, in which case the call does nothing.
        if (prvPushmsgList != null) {
            prvPushmsgList.setHeadViewRefresh(refreshing);
        }
    }
}
