/*
 * Shows security messages limited to a chosen set of devices and days, loading them from the
 * server 20 at a time. The hosting activity passes the selection through setBundle. Each onResume
 * clears the list and requests the newest page, and tapping the list footer requests the next
 * older page below the smallest sequence already shown. Replies from the
 * QuerySearchSpecialDataRequest come back to onResultReturn, which appends rows, sets the footer
 * state and hides the list area when nothing is held. The navigation bar's filter icon reopens the
 * filter screen with the current selection.
 */
package com.zenlavex.homemate.security;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;
import com.zenlavex.homemate.model.QuerySearchSpecialDataRequest;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityMessageFilterFragment extends BaseFragment implements EventDataListener {

    //每页加载20条数据
    private static final int ONE_PAGE_COUNT = 20;
    /**
     * Inflated once and kept; removeRootView is called on it before it is returned again.
     */
    private View parentView;
    private PullListMaskController mViewController;
    private PinnedSectionListView mPinnedSectionListView;
    private QuerySearchSpecialDataRequest querySearchSpecialDataRequest;
    private MessageSecurityListAdapter messageSecurityListAdapter;
    private RelativeLayout list_rl;
    /**
     * Selection received through setBundle; a null list leaves that criterion out of the request.
     */
    private ArrayList<String> selectedDevice;
    private ArrayList<String> selectedDate;
    private NavigationBar navigationBar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化familyId
        familyId = FamilyCache.getCurrentFamilyId();
        // The request gets this fragment as its listener before any query can run, and familyId is
        // set first because every query sends it.
        querySearchSpecialDataRequest = new QuerySearchSpecialDataRequest(mAppContext);
        querySearchSpecialDataRequest.setEventDataListener(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the view, but initView and initDownFresh
        // still run again and create a fresh adapter.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.activity_security_record, container, false);
        }
        removeRootView(parentView);
        initView();
        initDownFresh();
        return parentView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops the rows shown and asks again with both sequence bounds at -1, so a
        // new selection from setBundle takes effect and paging starts over.
        messageSecurityListAdapter.clearData();
        loadDataFromServer(-1, -1);
    }

    /**
     * Only stores the lists; no query is sent, so the change is used by the next load, such as the
     * one in onResume.
     */
    public void setBundle(Bundle bundle) {
         selectedDevice = bundle.getStringArrayList(SecurityMessageActivity.SELECTED_DEVICE);
         selectedDate = bundle.getStringArrayList(SecurityMessageActivity.SELECTED_DATE);
    }


    private void initView() {
        navigationBar = (NavigationBar) parentView.findViewById(R.id.navigationBar);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ico_shuaixuan);
        navigationBar.setRightImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(drawable));
        navigationBar.setBarRightListener(this);
        mPinnedSectionListView = (PinnedSectionListView) parentView.findViewById(R.id.statusRecordListView);
        /**************************下拉刷新相关控件**********************************/
        ErrorMaskView maskView = (ErrorMaskView) parentView.findViewById(R.id.maskView);
        mViewController = new PullListMaskController(mPinnedSectionListView, maskView);
        mPinnedSectionListView.setHeadViewRefresh(false);
        list_rl = (RelativeLayout) parentView.findViewById(R.id.list_rl);
        messageSecurityListAdapter = new MessageSecurityListAdapter(getActivity(), mPinnedSectionListView,null);
        mPinnedSectionListView.setAdapter(messageSecurityListAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right bar icon is handled; the current lists are passed so the filter screen
        // opens with them preselected.
        if (v.getId() == R.id.right_iv) {
            Intent intent = new Intent(getActivity(), SecurityMessageFilterActivity.class);
            intent.putStringArrayListExtra(SecurityMessageActivity.SELECTED_DEVICE, selectedDevice);
            intent.putStringArrayListExtra(SecurityMessageActivity.SELECTED_DATE, selectedDate);
            startActivity(intent);
        }
    }

    private void initDownFresh() {//点击底部加载更多
        mPinnedSectionListView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                // Paging goes backwards by sequence, starting from the smallest sequence already
                // shown and using that value as maxSequence. For example, if 81 is the
                // lowest shown, the next page is asked for with maxSequence 81.
                int sequence = messageSecurityListAdapter.getMinSequence();
                // Footer loads move only the upper bound; minSequence stays -1.
                loadDataFromServer(sequence, -1);
            }
        });
    }

    /**
     * Builds a one-element JSON array holding the query for the messageSecurity table: sequence
     * goes to maxSequence and sequenceEqual to minSequence. Each selected device id and day
     * becomes its own object in the device and date arrays; for example, devices x and y with no
     * days gives device [{deviceId:x},{deviceId:y}] and no date key. Nothing is sent until both
     * the adapter and the request exist.
     */
    private void loadDataFromServer(int sequence, int sequenceEqual) {
        if (messageSecurityListAdapter == null) {
            return;
        }
        if (querySearchSpecialDataRequest == null) {
            return;
        }
        JSONArray body = new JSONArray();
        JSONObject body2 = new JSONObject();
        try {
            body2.put("tableName", "messageSecurity");
            body2.put("maxSequence", sequence);
            body2.put("minSequence", sequenceEqual);
            // A null list omits the key entirely, while an empty list sends an empty array.
            if (selectedDevice != null) {
                JSONArray array = new JSONArray();
                for (String deviceId : selectedDevice) {
                    JSONObject object = new JSONObject();
                    object.put("deviceId", deviceId);
                    array.put(object);
                }
                body2.put("device", array);
            }
            if (selectedDate != null) {
                JSONArray array = new JSONArray();
                for (String day : selectedDate) {
                    JSONObject object = new JSONObject();
                    object.put("day", day);
                    array.put(object);
                }
                body2.put("date", array);
            }
        } catch (JSONException e) {
            // A JSON error is only printed; the partly built object is still sent.
            e.printStackTrace();
        }
        body.put(body2);
        // ONE_PAGE_COUNT is the page size asked for; onResultReturn compares the reply against it
        // to find the last page.
        querySearchSpecialDataRequest.queryUserMessageRequest(familyId, body, ONE_PAGE_COUNT);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (baseEvent != null && baseEvent.getResult() == ErrorCode.SUCCESS) {
            // The footer is first set to has-more and lowered below if the page came back short.
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            if (baseEvent instanceof QuerySearchSpecialDataEvent) {
                List<MessageSecurity> list = ((QuerySearchSpecialDataEvent) baseEvent).getMessageSecurityList();
                if (list != null && list.size() != 0) {
                    messageSecurityListAdapter.addData(list);
                }
                // For example, a page of 20 rows keeps has-more, while 7 rows, an empty list or
                // null switches the footer to no-more.
                if (list == null || list.size() < ONE_PAGE_COUNT) {
                    //不足ONE_PAGE_COUNT条说明没有更多数据，显示"- 消息记录已全部加载 -"
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }
        } else {
            // On failure or a null event the adapter redraws what it already holds, paging stops,
            // and an error toast shows the result code when an event exists.
            messageSecurityListAdapter.refresh();
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            if (baseEvent != null) {
                ToastUtil.toastError(baseEvent.getResult());
            }
        }
        // Runs after success and failure alike, so the list area is hidden whenever no rows are
        // held, such as when a filter matches nothing.
        if (messageSecurityListAdapter.getCount() == 0) {
            MyLogger.jLog().i("loadLocalData() size = 0 or null");
            list_rl.setVisibility(View.GONE);
        } else {
            list_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The request's message query is stopped along with the fragment.
        if (querySearchSpecialDataRequest != null)
            querySearchSpecialDataRequest.stopQueryUserMessage();
    }
}
