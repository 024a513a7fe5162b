/*
 * Shows a paged list of common messages for the current family, filtered by the device and date
 * selections handed in through restoreSelection. Every onResume requests the first page again with
 * a start of -1. A click on the list footer requests the next page, beginning after the adapter's
 * last sequence. MessageQueryModel delivers results asynchronously to onResultReturn, and
 * firstPagePending tells that callback whether to drop the current rows before appending. Paging
 * stops once a page comes back shorter than PAGE_SIZE.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;
import com.zenlavex.homemate.model.MessageQueryModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用消息：过滤页面。
 * <p>
 * 按选择的设备、日期过滤消息。
 */
public class CommonMessageFilterFragment extends Fragment implements EventDataListener {

    /**
     * In onResultReturn, a page shorter than this marks the end of the data.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Both lists are null until restoreSelection runs, and they are passed unchanged to every
     * query, so a new selection takes effect on the next load.
     */
    private ArrayList<String> selectedDevices;
    private ArrayList<String> selectedDates;
    private String familyId;
    private RelativeLayout contentLayout;
    private PullRefreshView listView;
    private PullListMaskController maskController;
    private CommonMessageListAdapter adapter;
    private Context appContext;
    private CommonMessageType messageType;
    private MessageQueryModel messageModel;
    private View rootView;
    /**
     * The adapter holds this same list instance. onResultReturn clears it for a first page and
     * appends to it for later pages.
     */
    private List<MessageCommon> messageList = new ArrayList<>();
    /**
     * Set by loadData for a first-page request and cleared by the next successful query result, so
     * it reflects only the most recent request.
     */
    private boolean firstPagePending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The message type comes from the arguments that newInstance sets, so the fragment must be
        // created through newInstance.
        appContext = ViHomeApplication.getAppContext();
        familyId = FamilyManager.getCurrentFamilyId();
        Bundle arguments = getArguments();
        messageType = (CommonMessageType) arguments.getSerializable("key_common_message_type");
        messageModel = new MessageQueryModel(appContext);
        // Results of every query made by this model come back to this fragment's onResultReturn.
        messageModel.setEventDataListener(this);
        super.onCreate(savedInstanceState);
    }

    public static CommonMessageFilterFragment newInstance(CommonMessageType messageType) {
        Bundle args = new Bundle();
        args.putSerializable("key_common_message_type", messageType);
        CommonMessageFilterFragment fragment = new CommonMessageFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view recreation, so only the first call inflates. Later calls
        // reuse the view but still rebuild the adapter and the footer listener on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_message, container, false);
        }
        initViews(rootView);
        bindLoadMoreListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so coming back from another screen replaces
        // the list rather than appending to it.
        loadData(-1, -1);
    }

    /**
     * Expects string lists under the keys selectedDevice and selectedDate. A missing key yields
     * null, and null is what the next query receives.
     */
    public void restoreSelection(Bundle selectedBundle) {
        selectedDevices = selectedBundle.getStringArrayList("selectedDevice");
        selectedDates = selectedBundle.getStringArrayList("selectedDate");
    }

    private void initViews(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_message_content);
        listView = (PullRefreshView) view.findViewById(R.id.lv_message_content);
        ErrorMaskView maskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        maskController = new PullListMaskController(listView, maskView);
        // The adapter wraps the same messageList that onResultReturn fills.
        adapter = new CommonMessageListAdapter(getActivity(), messageList, messageType);
        listView.setAdapter(adapter);
    }

    /**
     * 监听上拉加载事件
     */
    private void bindLoadMoreListener() {
        listView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                // The next page starts one past the last sequence the adapter shows. For example,
                // a last sequence of 57 requests from 58, with -1 as the end.
                int count = adapter.getLastSequence();
                loadData(count + 1, -1);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(int start, int end) {
        // Nothing is requested until onCreateView has built the adapter.
        if (adapter != null && messageModel != null) {
            // Only a start of -1 counts as a first page. Footer loads pass a real sequence and
            // keep the existing rows.
            firstPagePending = start == -1;
            int type = messageType.getMessageTypeIndex();
            messageModel.query(familyId, start, end, "messageCommon", type, PAGE_SIZE, selectedDevices, selectedDates);
        }
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (event != null && event.getResult() == ErrorCode.SUCCESS) {
            // The has-more state is set first, and the size check below can downgrade it to
            // no-more for a short page.
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            if (event instanceof QuerySearchSpecialDataEvent) {
                List<MessageCommon> messageCommonList = ((QuerySearchSpecialDataEvent) event).getMessageCommonList();
                // A first-page reply empties the shared list and installs a fresh adapter before
                // appending. This removes rows left from an earlier resume or filter.
                if (firstPagePending) {
                    firstPagePending = false;
                    messageList.clear();
                    adapter = new CommonMessageListAdapter(getActivity(), messageList, messageType);
                    listView.setAdapter(adapter);
                }
                if (messageCommonList != null && messageCommonList.size() != 0) {
                    messageList.addAll(messageCommonList);
                    adapter.addData(messageCommonList, false, false);
                }
                // With PAGE_SIZE 20, a page of 13 rows, an empty page or a null list ends paging.
                // A full page of 20 leaves the footer active.
                if (messageCommonList == null || messageCommonList.size() < PAGE_SIZE) {//加载完毕。
                    maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }
        } else {
            // On failure or a null event the footer stops offering more. The error toast shows
            // only when an event exists to supply a result code.
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            if (event != null) {
                ToastUtil.toastError(event.getResult());//提示错误结果。
            }
        }
        // Runs after both success and failure: the content area is hidden whenever the adapter has
        // no rows.
        if (adapter.getCount() == 0) {
            AppLogger.getLogger().log((Object) "loadLocalData() size = 0 or null");
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Ends the requests tied to messageModel when the fragment goes away.
        RequestManager.stopRequests(messageModel);
    }


}
