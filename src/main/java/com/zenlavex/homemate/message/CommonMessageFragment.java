/*
 * Shows one type's message list for the current family and user, reading pages of 20 from the
 * local message DAO and asking the server for newer or older messages when the local store runs
 * short. Pull-down calls requestLatesStatusRecord and the footer click calls loadMoreData. Both
 * share queryUserMessageRequest, whose results arrive in onResultReturn, and the shared isUpLoad
 * flag tells that callback which of the two started the query. onResume rebuilds the adapter from
 * the first local page and, once per instance, sends a separate initial server query that
 * initLoadEventDataListener answers. Each path ends by setting a list state on mViewController,
 * and the list container is hidden whenever the adapter is empty.
 */
package com.zenlavex.homemate.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.QueryUserMessageRequest;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommonMessageFragment extends Fragment implements EventDataListener {

    /**
     * Page size for local reads and server requests, and the test for whether more messages exist:
     * a page shorter than this is treated as the end of the list.
     */
    private static final int ONE_PAGE_COUNT = 20;
    private String familyId;//当前familyId
    private String userId;
    private CommonMessageType mCommonMessageType;//消息类型
    private MessageCommonDao mMessageCommonDao;
    private QueryUserMessageRequest queryUserMessageRequest;//下拉刷新和上拉加载时查询服务器
    private QueryUserMessageRequest initQueryUserMessageRequest;//初始化加载数据
    private PullRefreshView mPinnedSectionListView;
    private MessageAdapter messageAdapter;
    private RelativeLayout rlMessageContent;//消息列表的布局，当没消息时隐藏
    /**
     * True while a footer load of older messages is pending and false for a pull-down refresh. It
     * is set just before each query on queryUserMessageRequest and read in onResultReturn to
     * choose the list state.
     */
    private boolean isUpLoad;//是否是上拉加载数据
    /**
     * Guards the one-time initial server query in loadMoreDataFromLocal, so later onResume calls
     * on the same instance do not send it again.
     */
    private boolean hadInitLoadMore = false;//是否已初始化加载更多消息

    /**
     * Stores the type in the arguments bundle, and onCreate reads it back under the same key
     * string, so the two keys must match; because the type lives in the arguments, it survives the
     * fragment being recreated.
     */
    public static CommonMessageFragment newInstance(CommonMessageType commonMessageType) {
        CommonMessageFragment fragment = new CommonMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_common_message_type", commonMessageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonMessageType = (CommonMessageType) getArguments().getSerializable("key_common_message_type");
        familyId = FamilyCache.getCurrentFamilyId();
        userId = UserCache.getCurrentUserId(getContext());
        mMessageCommonDao = MessageCommonDao.getInstance();
        // Two separate request objects are used so the initial load's results go to
        // initLoadEventDataListener and never pass through onResultReturn or change isUpLoad.
        queryUserMessageRequest = new QueryUserMessageRequest(getContext());
        queryUserMessageRequest.setEventDataListener(this);
        initQueryUserMessageRequest = new QueryUserMessageRequest(getContext());
        // initLoadEventDataListener is a field initializer, so it is already assigned by the time
        // onCreate runs.
        initQueryUserMessageRequest.setEventDataListener(initLoadEventDataListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_common_message, container, false);
        // initView must run before initListener and before onResume, because both use
        // mPinnedSectionListView and mViewController.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        rlMessageContent = (RelativeLayout) view.findViewById(R.id.rl_message_content);
        mPinnedSectionListView = (PullRefreshView) view.findViewById(R.id.lv_message_content);
        ErrorMaskView maskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        // mViewController is created only here, so every state change elsewhere in this class
        // depends on onCreateView having run first.
        mViewController = new PullListMaskController(mPinnedSectionListView, maskView);
    }

    private void initListener() {
        mPinnedSectionListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }
        });
        mPinnedSectionListView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                loadMoreData();
            }
        });
    }


    /**
     * Scrolls the list back to its first row, and does nothing if the view has not been created
     * yet.
     */
    public void selectMessageType() {
        if (mPinnedSectionListView != null) {
            mPinnedSectionListView.setSelection(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter from the first local page on every resume, then sets the refreshing
        // state if the network is up, or shows a toast if it is not.
        loadMoreDataFromLocal();
        queryRequest();
        InfoPushManager infoPushManager = InfoPushManager.getInstance(getContext());
        infoPushManager.cancelAllNotification();//清除通知

    }

    private void queryRequest() {
        if (!NetUtil.isNetworkEnable(getContext())) {
            ToastUtil.showToast(getString(R.string.network_canot_work));
        } else {//获取最新消息
            // This only switches the controller state; the method itself sends no query.
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);
        }
    }

    /**
     * 下拉加载最新数据
     */
    private void pullDownRefresh() {
        if (NetUtil.isNetworkEnable(getContext())) {
            requestLatesStatusRecord();
        } else {
            // An offline pull-down ends in the refresh-failed state without touching local data.
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
        }
    }

    /**
     * 获取最新的消息
     */
    private void requestLatesStatusRecord() {
        // Marks the coming result as a refresh, so onResultReturn reloads the first local page
        // instead of appending.
        isUpLoad = false;
        MessageCommon lastMessageCommon = mMessageCommonDao.selLatestMessage(userId, familyId, mCommonMessageType.getMessageTypeIndex());
        if (lastMessageCommon != null) {
            MyLogger.commLog().d("PullRefreshView.OnRefreshListener：onRefresh()：加载最新的数据,sequence=" + lastMessageCommon.getSequence());
            queryUserMessageRequest.stopQueryUserMessage();
            int minSequence;
            // The all-messages tab sends the message's global sequence, while every other tab
            // sends its classified sequence.
            if (mCommonMessageType.getMessageTypeIndex() == CommonMessageType.MESSAGE_ALL.getMessageTypeIndex()){//全部消息
                minSequence = lastMessageCommon.getSequence();
            } else {//其他消息
                minSequence = lastMessageCommon.getClassifiedSequence();
            }
            // The newest local sequence goes in the fifth argument with -1 in the fourth, the
            // reverse of the load-more calls, which put the adapter's minimum sequence fourth.
            // Both branches stop the shared request before reusing it.
            queryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(mCommonMessageType.getMessageTypeIndex()), "messageCommon", -1,
                    minSequence, ONE_PAGE_COUNT);
        } else {
            // When nothing is stored for this type, both sequence arguments are -1.
            queryUserMessageRequest.stopQueryUserMessage();
            queryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(mCommonMessageType.getMessageTypeIndex()), "messageCommon", -1, -1,
                    ONE_PAGE_COUNT);
        }
    }

    /**
     * 加载更多数据，先查询本地，查询不到再去服务器获取，每页20个
     */
    private void loadMoreData() {
        // The adapter's minimum sequence is the starting point for the next page, both in the DAO
        // and, if needed, on the server.
        int minSequence = messageAdapter.getMinSequence();
        List<MessageCommon> messageCommonList = mMessageCommonDao
                .getLimitMaxAndMin(userId, familyId, mCommonMessageType.getMessageTypeIndex(), minSequence, ONE_PAGE_COUNT);
        // A full local page avoids the server: the list is reloaded from the last row's sequence.
        // For example, with an adapter minimum of 500 and twenty rows ending at sequence 480, the
        // call is refresh(480). A short or null page goes to the server along with whatever rows
        // were found.
        if (messageCommonList != null && messageCommonList.size() >= ONE_PAGE_COUNT) {
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            int min = messageCommonList.get(messageCommonList.size() - 1).getSequence();
            refresh(min);
        } else {
            loadMoreDataFromServer(messageCommonList, minSequence);
        }
    }

    /**
     * 从本地加载第一页消息
     */
    private void loadMoreDataFromLocal() {
        if (mMessageCommonDao != null) {
            List<MessageCommon> messageCommonList = mMessageCommonDao.getShowMessageCommonLimit(userId, familyId, ONE_PAGE_COUNT, mCommonMessageType.getMessageTypeIndex());
            MyLogger.wlog().i("messageCommonList size = " + messageCommonList.size());
            //初始化加载消息ListView
            messageAdapter = new MessageAdapter(getContext(), messageCommonList, mCommonMessageType);
            mPinnedSectionListView.setAdapter(messageAdapter);
            showViewByContent();
            // setRead receives no message type, so it applies to the whole user and family, not
            // only this tab.
            mMessageCommonDao.setRead(userId, familyId);
            // Example: with 7 local messages and the flag still false, one query is sent from the
            // adapter's minimum sequence. The flag then stays true, so a later resume with 7
            // messages sends nothing.
            if (messageCommonList.size() < ONE_PAGE_COUNT && !hadInitLoadMore) {//当加载出来的消息数小于ONE_PAGE_COUNT，按当前消息类型，进入Fragment时只进行一次查询服务器
                int minSequence = messageAdapter.getMinSequence();
                MyLogger.wlog().i("MessageType = " + getContext().getString(mCommonMessageType.getMessageTypeNameResId()));
                MyLogger.wlog().i("messageAdapter.getMinSequence() = " + messageAdapter.getMinSequence());
                initQueryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(mCommonMessageType.getMessageTypeIndex()), "messageCommon", minSequence, -1, ONE_PAGE_COUNT);
                hadInitLoadMore = true;
            }
        }
    }

    /**
     * 如果本地数据不足一页，就请求服务器更多数据
     *
     * @param messageCommonList 查询到的消息
     * @param minSequence       最小的sequence
     */
    private void loadMoreDataFromServer(List<MessageCommon> messageCommonList, int minSequence) {
        // Offline, any partial local page is still shown, and the footer is set to no more because
        // the server cannot be asked.
        if (!NetUtil.isNetworkEnable(getContext())) {
            if (messageCommonList != null && !messageCommonList.isEmpty()) {
                int min = messageCommonList.get(messageCommonList.size() - 1).getSequence();
                refresh(min);
            }
            ToastUtil.showToast(getContext().getString(R.string.network_canot_work));
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        } else {
            // Marks the coming result as a load-more, so onResultReturn reads the next local page
            // instead of rebuilding the first one.
            isUpLoad = true;
            queryUserMessageRequest.stopQueryUserMessage();
            queryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(mCommonMessageType.getMessageTypeIndex()), "messageCommon", minSequence, -1,
                    ONE_PAGE_COUNT);
        }
    }

    /**
     * 刷新本地数据
     *
     * @param minSquene 最小的sequence
     */
    private void refresh(int minSquene) {
        if (mMessageCommonDao != null) {
            // Replaces the adapter's rows with the DAO's messages of this type for the given
            // minimum sequence, then updates the container's visibility.
            List<MessageCommon> messageCommonList = mMessageCommonDao.getMessageCommon(userId, familyId, minSquene, mCommonMessageType.getMessageTypeIndex());
            messageAdapter.refresh(messageCommonList);
            showViewByContent();
        }
    }

    /**
     * 有消息就显示，没有就隐藏
     */
    private void showViewByContent() {
        // A null adapter counts as empty.
        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            rlMessageContent.setVisibility(View.VISIBLE);
        } else {
            rlMessageContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Handles only results of queryUserMessageRequest, since the initial load has its own
        // listener.
        if (baseEvent != null && baseEvent.getResult() == ErrorCode.SUCCESS) {
            // This first state is a default; the checks further down may replace it with no more.
            if (!isUpLoad) {//如果不是上拉加载历史记录就改变状态
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            }
            if (baseEvent instanceof QueryUserMessageEvent) {
                List<MessageCommon> messageCommonList = ((QueryUserMessageEvent) baseEvent).getMessageCommonList();
                if (messageCommonList != null && messageCommonList.size() > 0) {
                    // A refresh reloads the first page locally, which rebuilds the adapter. A
                    // load-more instead reads the next page from the DAO starting at the adapter's
                    // minimum sequence, and the event's own list is used only for its size.
                    if (!isUpLoad) {//主动加载最新的
                        loadMoreDataFromLocal();
                    } else {
                        if (messageAdapter != null) {
                            int minSequence = messageAdapter.getMinSequence();
                            List<MessageCommon> messageCommonList1 = mMessageCommonDao.getLocalMoreMessageLimit(userId, familyId, minSequence, mCommonMessageType.getMessageTypeIndex(), ONE_PAGE_COUNT);
                            messageAdapter.refresh(messageCommonList1);
                        }
                    }
                    mMessageCommonDao.setRead(userId, familyId);
                }
                // Example: a load-more that returns 12 rows ends at no more, while one that
                // returns 20 keeps has more.
                if (isUpLoad && messageCommonList != null && messageCommonList.size() < ONE_PAGE_COUNT) {//从服务器查询到的数据不足一页，需要显示没有更多数据
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
                // After a refresh, the adapter count decides instead; for example, 9 shown rows
                // gives no more.
                if (!isUpLoad && messageAdapter != null && messageAdapter.getCount() < ONE_PAGE_COUNT) {//列表中的消息数小于每页的条数，需要显示没有更多数据
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }
        } else {
            // On failure, a refresh ends at refresh complete and a load-more closes the footer
            // with no more. The error code is shown as a toast only when an event exists.
            if (!isUpLoad) {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
            if (baseEvent != null) {
                ToastUtil.toastError(baseEvent.getResult());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus and calls stop on both request objects when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        if(queryUserMessageRequest != null){
            queryUserMessageRequest.stopQueryUserMessage();
        }
        if(initQueryUserMessageRequest != null){
            initQueryUserMessageRequest.stopQueryUserMessage();
        }
    }

    /**
     * Assigned in initView and null until onCreateView runs.
     */
    private PullListMaskController mViewController;

    /**
     * 本地消息不足一页时，初次进入向服务器查询更早消息的回调，查询后从本地重新加载
     */
    EventDataListener initLoadEventDataListener = new EventDataListener() {
        @Override
        public void onResultReturn(BaseEvent baseEvent) {
            // More rows are read locally only on success with at least one returned row; empty,
            // failed or null results all set no more.
            if (baseEvent != null && baseEvent.getResult() == ErrorCode.SUCCESS) {
                List<MessageCommon> messageCommonList = ((QueryUserMessageEvent) baseEvent).getMessageCommonList();
                if (messageCommonList != null && messageCommonList.size() > 0) {
                    MyLogger.wlog().i("initLoadEventDataListener MessageType = " + getString(mCommonMessageType.getMessageTypeNameResId()));
                    MyLogger.wlog().i("initLoadEventDataListener messageCommonList size = " + messageCommonList.size());
                    if (messageAdapter != null) {
                        // Reads the local page that starts at the adapter's minimum sequence and
                        // gives it to the adapter. Exactly ONE_PAGE_COUNT rows means more may
                        // exist: for example, 20 rows gives has more and 13 gives no more.
                        int minSequence = messageAdapter.getMinSequence();
                        List<MessageCommon> localMoreMessageCommonList = mMessageCommonDao.getLocalMoreMessageLimit(userId, familyId, minSequence, mCommonMessageType.getMessageTypeIndex(), ONE_PAGE_COUNT);
                        messageAdapter.refresh(localMoreMessageCommonList);
                        if (localMoreMessageCommonList != null && localMoreMessageCommonList.size() == ONE_PAGE_COUNT) {
                            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                        } else {
                            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);

                        }
                    }

                } else {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            } else {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
        }
    };

}
