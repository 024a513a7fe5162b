/*
 * Shows the current family's security messages from the local database and uses a
 * MessageSecurityRequester to pull newer or older messages from the server. Each resume rebuilds
 * the adapter from the first local page, updates read status, checks the network and clears push
 * notifications. Pull-to-refresh asks the server for the latest messages; tapping the footer pages
 * through local rows first and queries the server only when fewer than a full page remain locally.
 * The loadingMore flag, set before each server query, tells onResultReturn which of the two
 * requests a reply belongs to.
 */
package com.zenlavex.homemate.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.util.store.SequenceStore;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.MessageSecurityRequester;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.push.PushManager;
import com.zenlavex.homemate.security.SecurityMessageFilterActivity;
import com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SecurityMessageFragment extends Fragment implements View.OnClickListener, EventDataListener {

    /**
     * Size of a local page and of each server request; during load-more a server reply shorter
     * than this ends paging.
     */
    private static final int PAGE_SIZE = 20;
    private View rootView;
    private RelativeLayout listLayout;
    private MessageSecurityDao messageDao;
    private MessageSecurityListAdapter adapter;
    private PinnedSectionListView listView;
    private String familyId;
    private MessageSecurityRequester messageRequester;//加载更多记录
    private PullListMaskController maskController;

    /**
     * True for a load-more query and false for pull-to-refresh; onResultReturn reads it to pick
     * the mask state and how to redisplay rows.
     */
    private boolean loadingMore;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        familyId = FamilyManager.getCurrentFamilyId();
        messageDao = new MessageSecurityDao();
        messageRequester = new MessageSecurityRequester(ViHomeApplication.getContext());
        messageRequester.setEventDataListener(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        // Inflated only once and reused; initViews and bindListeners still run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_security_record, container, false);
        }
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before checkNetworkStatus, so local rows appear even when the network is down.
        loadLocalData2();
        checkNetworkStatus();
        PushManager.getInstance(ViHomeApplication.getContext()).clearNotifications();
    }

    private void initViews() {
        listLayout = (RelativeLayout) rootView.findViewById(R.id.list_rl);
        listView = (PinnedSectionListView) rootView.findViewById(R.id.statusRecordListView);
        ErrorMaskView errorMaskView = (ErrorMaskView) rootView.findViewById(R.id.maskView);
        maskController = new PullListMaskController(listView, errorMaskView);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.right_iv:
                Intent intent = new Intent(getActivity(), SecurityMessageFilterActivity.class);
                startActivityForResult(intent, 2);
                break;
        }
    }


    private void bindListeners() {
        listView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the pull ends at once in the refresh-failed state without any request.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    refreshFromServer();
                } else {
                    maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
                }
            }
        });
        listView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {

                int count = adapter.getLoadedCount();
                // Local rows after the count already loaded, in a LinkedHashMap whose key order is
                // kept.
                LinkedHashMap<String, List<MessageSecurity>> map = messageDao.queryMoreMessages(familyId, count);

                // A full local page (for example groups of 12 and 8 rows, 20 in all) is shown from
                // the database alone; fewer rows, or a null map, fall through to the server.
                if (map != null && countMessages(map) >= PAGE_SIZE) {
                    maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                    Object[] months = map.keySet().toArray();
                    List<MessageSecurity> messageSecurities = map.get(months[months.length - 1]);
                    if (messageSecurities != null) {
                        // The last row of the last group gives the sequence handed to
                        // refreshLocalData, which re-reads from that sequence so the adapter holds
                        // the earlier rows plus this page.
                        int min = messageSecurities.get(messageSecurities.size() - 1).getSequence();
                        refreshLocalData(min);
                    }
                } else {
                    loadMoreMessages(map, count);
                }
            }
        });
    }

    /**
     * 从服务器获取更多的消息记录
     */
    private void loadMoreMessages( LinkedHashMap<String, List<MessageSecurity>> map, int count ) {
        // Online, the server is asked with count as the start number and the stored max sequence
        // as a bound, -1 when none is stored.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Set before the query so that onResultReturn treats the reply as load-more.
            loadingMore = true;
            messageRequester.stopRequest();
            int max = SequenceStore.getMaxSequence(familyId, -1);
            messageRequester.queryUserMessage(familyId, "", "messageSecurity", count, max, PAGE_SIZE);
        } else {
            // Reached offline; map may be null here, because the caller also comes this way when
            // the query returns null.
            Set<String> months = map != null ? map.keySet() : null;
            // Offline, whatever partial page the local query returned is still shown, then paging
            // stops with no-more after the toast.
            if (months != null && months.size() > 0) {
                Object[] months2 = months.toArray();
                List<MessageSecurity> messageSecurities = map.get(months2[months2.length - 1]);
                if (messageSecurities != null) {
                    refreshLocalData(messageSecurities.get(messageSecurities.size() - 1).getSequence());
                }
            }
            ToastUtil.showToast(getActivity().getString(R.string.network_canot_work));
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
    }

    /**
     * Adds up the list sizes of every group; a null map counts as 0.
     */
    private int countMessages( LinkedHashMap<String, List<MessageSecurity>> map ) {
        int count = 0;
        if (map != null) {
            Object[] months = map.keySet().toArray();
            for (int i = 0; i < months.length; i++) {
                count += map.get(months[i]).size();
            }
        }
        return count;
    }


    /**
     * 将本地数据加载到主页面上
     */
    private void loadLocalData2() {
        if (messageDao != null) {
            // Each call builds a new adapter from the first local page, discarding rows loaded by
            // earlier footer clicks.
            LinkedHashMap<String, List<MessageSecurity>> messageSecurityList = messageDao.queryFirstPage(familyId, PAGE_SIZE);
            adapter = new MessageSecurityListAdapter(getActivity(), listView, messageSecurityList);
            listView.setAdapter(adapter);
            if (adapter.getCount() == 0) {
                AppLogger.getDefault().debug((Object) ("loadLocalData() size = 0 or null"));
                listLayout.setVisibility(View.GONE);
            } else {
                listLayout.setVisibility(View.VISIBLE);
            }
            // The family's read status is updated each time the first page is shown.
            messageDao.updateReadStatus(familyId);
        }
    }


    /**
     * 刷新本地数据
     */
    private void refreshLocalData( int min ) {
        if (messageDao != null) {
            AppLogger.getDefault().debug((Object) ("refresh() min = " + min));
            // freshData receives the whole map queried from min, not only the new page, and the
            // list layout is hidden when the adapter then has 0 rows.
            LinkedHashMap<String, List<MessageSecurity>> MessageSecurityListMap = messageDao.queryMessagesFrom(familyId, min);
            adapter.freshData(MessageSecurityListMap);
            if (adapter.getCount() == 0) {
                listLayout.setVisibility(View.GONE);
                AppLogger.getDefault().debug((Object) ("refresh(int min) size = 0 or null"));
            } else {
                listLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private void checkNetworkStatus() {
        // Offline only shows a toast; online shows the refreshing state, which onResultReturn
        // later ends.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getString(R.string.network_canot_work));
            return;
        } else {
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);
        }
    }


    /**
     * 从服务器获取最新的消息记录
     */
    private void refreshFromServer() {
        // Cleared so the reply is handled as a refresh, which reloads the first local page.
        loadingMore = false;
        MessageSecurity messageSecurity = messageDao.queryLatestMessage(familyId);
        if (messageSecurity != null) {
            AppLogger.getVerbose().info((Object) ("PullRefreshView.OnRefreshListener：onRefresh()：加载最新的数据" + ",sequence=" + messageSecurity.getSequence()));
            messageRequester.stopRequest();
            // With a stored latest message the request uses its sequence minus one, so 500 becomes
            // 499; with none it falls back to the stored max sequence, -1 by default.
            messageRequester.queryUserMessage(familyId, "", "messageSecurity", -1, messageSecurity.getSequence() - 1, PAGE_SIZE);
        } else {
            int max = SequenceStore.getMaxSequence(familyId, -1);
            messageRequester.stopRequest();
            messageRequester.queryUserMessage(familyId, "", "messageSecurity", -1, max, PAGE_SIZE);
        }
    }

    @Override
    public void onResultReturn( BaseEvent event ) {
        if (event != null && event.getResult() == ErrorCode.SUCCESS) {
            // A refresh reply ends the pull state; a load-more reply keeps the footer at has-more
            // unless the check below finds the last page.
            if (!loadingMore) {
                maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            }
            if (event instanceof QueryUserMessageEvent) {
                List<MessageSecurity> messageSecurityList = ((QueryUserMessageEvent) event).getMessageSecurityList();
                if (messageSecurityList != null && messageSecurityList.size() != 0) {
                    if (!loadingMore) {
                        // After a refresh the adapter is rebuilt from the database's first page
                        // rather than from the reply itself.
                        loadLocalData2();
                    } else {
                        if (adapter != null) {
                            // Rows are re-read from the lowest sequence in the reply, so the pages
                            // already shown are queried again together with the newly stored rows.
                            int min = messageSecurityList.get(0).getSequence();
                            // For sequences 120, 118 and 125 the loop leaves min at 118.
                            for (MessageSecurity messageSecurity : messageSecurityList) {
                                min = Math.min(min, messageSecurity.getSequence());
                            }
                            LinkedHashMap<String, List<MessageSecurity>> map = messageDao.queryMessagesFrom(familyId, min);
                            adapter.freshData(map);
                        }
                    }
                    // Reached only when the reply had rows.
                    messageDao.updateReadStatus(familyId);
                }
                // Only load-more ends paging on a short reply: 7 rows against a PAGE_SIZE of 20
                // shows no-more. A refresh never changes the footer state here.
                if (loadingMore && (messageSecurityList == null || messageSecurityList.size() < PAGE_SIZE)) {
                    maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }
        } else {
            // On failure a refresh still finishes its pull state while load-more stops paging with
            // no-more; a null event gets no toast.
            if (!loadingMore) {
                maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }

            if (event != null) {
                ToastUtil.showResultToast(event.getResult());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The requester's outstanding query is stopped when the fragment is destroyed.
        if (messageRequester != null) {
            messageRequester.stopRequest();
        }
    }
}
