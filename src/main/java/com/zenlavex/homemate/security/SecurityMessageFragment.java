/*
 * Shows a family's security messages in a pinned-section pull-to-refresh list. It reads pages from
 * the local MessageSecurityDao and asks the server for more through QueryUserMessageRequest, which
 * reports back to onResultReturn. Pulling down asks for records relative to the newest stored
 * sequence and rebuilds the list. Tapping the footer pages older records, first from the local
 * store when it already holds a full page and otherwise from the server. The isUpLoad flag, set
 * before each request, tells onResultReturn whether the reply belongs to a refresh or a load-more.
 */
package com.zenlavex.homemate.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.QueryUserMessageRequest;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SecurityMessageFragment extends BaseFragment implements EventDataListener {
    /**
     * Page size: the count requested per server query, and the threshold at which load-more is
     * served from local data alone.
     */
    private static final int ONE_PAGE_COUNT = 20;
    private NavigationBar navigationBar;
    private String familyId;
    private PinnedSectionListView mPinnedSectionListView;
    private MessageSecurityListAdapter messageSecurityListAdapter;
    private PullListMaskController mViewController;
    private RelativeLayout list_rl;
    private MessageSecurityDao messageSecurityDao;
    private QueryUserMessageRequest queryUserMessageRequest;
    /**
     * False for a pull-down refresh, true for a load-more; onResultReturn picks its list states
     * from it.
     */
    private boolean isUpLoad;
    /**
     * Inflated once and reused when the view is recreated, so onCreateView detaches it before
     * returning it again.
     */
    private View parentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request reports its results to this fragment, which acts as its EventDataListener.
        familyId = FamilyCache.getCurrentFamilyId();
        messageSecurityDao = new MessageSecurityDao();
        queryUserMessageRequest = new QueryUserMessageRequest(mAppContext);
        queryUserMessageRequest.setEventDataListener(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.activity_security_record, container, false);
        }
        // The cached root may still sit in an earlier container; a view can have only one parent.
        removeRootView(parentView);
        initView();
        initDownFresh();
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local data is shown first so the list is filled before any reply; queryRequest below
        // only changes the list state and sends no query itself.
        loadLocalData();
        queryRequest();
        InfoPushManager.getInstance(mAppContext).cancelAllNotification();
    }

    private void initView() {
        navigationBar = (NavigationBar) parentView.findViewById(R.id.navigationBar);
        navigationBar.setRightImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getActivity(), R.color.velravik_4a4a4a, R.drawable.ico_shuaixuan));
        // Right-button clicks reach this fragment's onClick.
        navigationBar.setBarRightListener(this);
        list_rl = (RelativeLayout) parentView.findViewById(R.id.list_rl);
        mPinnedSectionListView = (PinnedSectionListView) parentView.findViewById(R.id.statusRecordListView);
        ErrorMaskView maskView = (ErrorMaskView) parentView.findViewById(R.id.maskView);
        mViewController = new PullListMaskController(mPinnedSectionListView, maskView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_iv:

                // Started without waiting for a result; onResume reloads local data when the user
                // comes back.
                Intent intent = new Intent(getActivity(), SecurityMessageFilterActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * 加载下拉刷新控件
     */
    private void initDownFresh() {
        mPinnedSectionListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh ends at once in the fail state and no request is sent.
                if (NetUtil.isNetworkEnable(getActivity())) {
                    requestLatesStatusRecord();
                } else {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
                }
            }
        });

        mPinnedSectionListView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                // The adapter's smallest sequence marks where the next older page starts; the DAO
                // returns its records for that boundary, grouped by section key.
                int minSequence = messageSecurityListAdapter.getMinSequence();
                LinkedHashMap<String, List<MessageSecurity>> listLinkedHashMap = messageSecurityDao.getLimitMaxAndMin(familyId, minSequence);
                // When the store already holds at least a full page, summed over all sections, no
                // server call is made. For example, sections of 12 and 9 records give 21, which is
                // 20 or more, so the page is shown locally.
                if (listLinkedHashMap != null && calcuteCount(listLinkedHashMap) >= ONE_PAGE_COUNT) {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);

                    Set<String> keyStrings = listLinkedHashMap.keySet();
                    Object[] objects = keyStrings.toArray();

                    // A LinkedHashMap keeps insertion order, so this is the last section; the
                    // sequence of its last record becomes the lower bound passed to refresh.
                    String key = (String) objects[objects.length - 1];
                    List<MessageSecurity> messageSecurities1 = listLinkedHashMap.get(key);

                    if (messageSecurities1 != null) {
                        int min = messageSecurities1.get(messageSecurities1.size() - 1).getSequence();
                        refresh(min);
                    }
                } else {
                    // A null map or fewer than 20 local records falls back to the server.
                    loadDataFromServer(listLinkedHashMap, minSequence);
                }
            }
        });
    }

    private void loadDataFromServer(LinkedHashMap<String, List<MessageSecurity>> listLinkedHashMap, int minSequence) {
        // Offline: any partial page already cached is still shown, then the no-network toast
        // appears and paging stops in the no-more state.
        if (!NetUtil.isNetworkEnable(getActivity())) {

            //网络未启用,加载本地缓存数据
            Set<String> keyStrings = listLinkedHashMap != null ? listLinkedHashMap.keySet() : null;
            if (keyStrings != null && keyStrings.size() > 0) {
                Object[] objects = keyStrings.toArray();
                String key = (String) objects[objects.length - 1];
                List<MessageSecurity> messageSecurities = listLinkedHashMap.get(key);
                if (messageSecurities != null) {
                    int min = messageSecurities.get(messageSecurities.size() - 1).getSequence();
                    refresh(min);
                }
            }

            ToastUtil.showToast(getActivity().getString(R.string.network_canot_work));
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        } else {
            // Set before sending so the reply is treated as a load-more; any running query is
            // stopped first so only one reply is pending.
            isUpLoad = true;
            queryUserMessageRequest.stopQueryUserMessage();
            // Passes minSequence where requestLatesStatusRecord passes -1, and -1 where that
            // method passes a sequence.
            queryUserMessageRequest.queryUserMessageRequest(familyId, "", "messageSecurity", minSequence, -1, ONE_PAGE_COUNT);
        }
    }

    /**
     * Sums the record counts of every section; a null map counts as 0.
     */
    private int calcuteCount(LinkedHashMap<String, List<MessageSecurity>> listLinkedHashMap) {
        int count = 0;
        if (listLinkedHashMap != null) {
            Set<String> keyStrings = listLinkedHashMap.keySet();
            Object[] objects = keyStrings.toArray();
            for (int i = 0; i < objects.length; i++) {

                count += listLinkedHashMap.get(objects[i]).size();

            }
        }

        return count;
    }

    private void loadLocalData() {
        if (messageSecurityDao != null) {

            LinkedHashMap<String, List<MessageSecurity>> showMessage = messageSecurityDao.getShowMessageLimit(familyId, ONE_PAGE_COUNT);
            // A new adapter replaces the old one, so pages added by load-more are dropped and only
            // the first page of up to 20 records remains.
            messageSecurityListAdapter = new MessageSecurityListAdapter(getActivity(), mPinnedSectionListView, showMessage);
            mPinnedSectionListView.setAdapter(messageSecurityListAdapter);
            //判断是否有缓存数据,有则显示列表,否则不显示
            if (messageSecurityListAdapter.getCount() == 0) {
                MyLogger.jLog().i("loadLocalData() size = 0 or null");
                list_rl.setVisibility(View.GONE);
            } else {
                list_rl.setVisibility(View.VISIBLE);
            }
            // Messages are marked read once they have been put on screen.
            messageSecurityDao.setReadByFamilyId(familyId);
        }
    }

    /**
     * @param min 需要加载的起始数据
     */
    private void refresh(int min) {
        // Unlike loadLocalData, this keeps the existing adapter and only swaps its data.
        if (messageSecurityDao != null) {
            MyLogger.jLog().i("refresh() min = " + min);
            LinkedHashMap<String, List<MessageSecurity>> showMessage = messageSecurityDao.getMessage(familyId, min);
            messageSecurityListAdapter.freshData(showMessage);
            //判断是否有缓存数据,有则显示列表,否则不显示
            if (messageSecurityListAdapter.getCount() == 0) {
                list_rl.setVisibility(View.GONE);
                // With nothing to filter, the filter button stops responding; its listener is
                // restored once records exist.
                navigationBar.setBarRightListener(null);
                MyLogger.jLog().i("refresh(int min) size = 0 or null");
            } else {
                list_rl.setVisibility(View.VISIBLE);
                navigationBar.setBarRightListener(this);
            }

        }
    }

    /**
     * 查询初始化数据
     */
    private void queryRequest() {
        // Offline, only a toast is shown and the list state is left unchanged.
        if (!NetUtil.isNetworkEnable(getActivity())) {

            ToastUtil.showToast(getString(R.string.network_canot_work));

        } else {
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);

        }
    }

    private void requestLatesStatusRecord() {

        // Cleared so the reply is handled as a refresh, not a load-more.
        isUpLoad = false;

        MessageSecurity message = messageSecurityDao.selLatestMessage(familyId);
        if (message != null) {
            MyLogger.commLog().d("PullRefreshView.OnRefreshListener：onRefresh()：加载最新的数据,sequence=" + message.getSequence());
            queryUserMessageRequest.stopQueryUserMessage();
            //加载比本地最新记录更新的数据
            queryUserMessageRequest.queryUserMessageRequest(familyId, "", "messageSecurity", -1, message.getSequence() - 1, ONE_PAGE_COUNT);
        } else {
            queryUserMessageRequest.stopQueryUserMessage();
            queryUserMessageRequest.queryUserMessageRequest(familyId, "", "messageSecurity", -1, -1, ONE_PAGE_COUNT);
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // On success, the list state is chosen first: refresh-complete for a refresh, has-more for
        // a load-more.
        if (baseEvent != null && baseEvent.getResult() == ErrorCode.SUCCESS) {
            if (!isUpLoad) {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            }
            if (baseEvent instanceof QueryUserMessageEvent) {
                QueryUserMessageEvent queryUserMessageEvent = (QueryUserMessageEvent) baseEvent;
                List<MessageSecurity> messageList = queryUserMessageEvent.getMessageSecurityList();
                if (messageList != null && messageList.size() != 0) {
                    if (!isUpLoad) {
                        // A refresh rebuilds the list from the local first page instead of using
                        // messageList directly.
                        loadLocalData();
                    } else {    //加载更多之后调用这个
                        if (messageSecurityListAdapter != null) {
                            int minSequence = messageSecurityListAdapter.getMinSequence();
                            // Load-more rereads from the DAO starting one page below the current
                            // minimum. For example, a minimum of 80 reads from 60.
                            LinkedHashMap<String, List<MessageSecurity>> listLinkedHashMap = messageSecurityDao.getMessage(familyId, minSequence - ONE_PAGE_COUNT);
                            messageSecurityListAdapter.freshData(listLinkedHashMap);
                        }

                    }

                    messageSecurityDao.setReadByFamilyId(familyId);
                }
                // A load-more reply with fewer than 20 records, or none, ends paging and overrides
                // the has-more state set above.
                if (isUpLoad && (messageList == null || messageList.size() < ONE_PAGE_COUNT)) {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }


        } else {
            // On failure, a refresh still ends its spinner, and a load-more stops paging; the
            // error toast needs an event to read the code from.
            if (!isUpLoad) {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
            if(baseEvent!=null) {
                ToastUtil.toastError(baseEvent.getResult());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the pending query keeps a late reply from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (queryUserMessageRequest != null) {
            queryUserMessageRequest.stopQueryUserMessage();
        }

    }
}
