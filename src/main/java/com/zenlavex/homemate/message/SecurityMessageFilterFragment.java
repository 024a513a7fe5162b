/*
 * Shows the current family's security messages, fetched page by page from the server through a
 * MessageQueryModel and narrowed by the device and date lists that readFilterArguments stores.
 * Each resume clears the adapter and requests the first page. Tapping the list footer requests the
 * page after the rows already loaded. Replies arrive in onResultReturn, which appends rows, sets
 * the footer to has-more or no-more, and hides the list layout while the adapter is empty. Filters
 * apply to a request only if readFilterArguments ran before it; until then both lists are null.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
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
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;
import com.zenlavex.homemate.model.MessageQueryModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.SecurityMessageFilterActivity;
import com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecurityMessageFilterFragment extends Fragment implements View.OnClickListener, EventDataListener {

    /**
     * Rows asked for per request; a successful reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;
    private View rootView;
    private RelativeLayout listLayout;
    private MessageQueryModel searchDataLoader;
    private MessageSecurityListAdapter adapter;
    private PinnedSectionListView listView;
    private PullListMaskController maskController;
    private String familyId;
    /**
     * Filter values sent with every query; both stay null until readFilterArguments runs, and
     * onClick hands the same lists to the filter screen.
     */
    private ArrayList<String> selectedDevices;
    private ArrayList<String> selectedDates;
    private Context context;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        familyId = FamilyManager.getCurrentFamilyId();
        context = ViHomeApplication.getAppContext();
        searchDataLoader = new MessageQueryModel(context);
        searchDataLoader.setEventDataListener(this);
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        // The root view is inflated only once and kept, but initViews still builds a new adapter
        // and mask controller on every call.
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
        // Clearing first means every resume, including a return from the filter screen, rebuilds
        // the list from the first page instead of appending to old rows.
        adapter.clearData();
        // Both -1 values ask for the first page; footer clicks pass a real start number instead.
        loadPage(-1, -1);
    }


    /**
     * Reads the keys selectedDevice and selectedDate, the same keys onClick uses for its extras; a
     * missing key leaves the field null.
     */
    public void readFilterArguments( Bundle filterArgs ) {
        selectedDevices = filterArgs.getStringArrayList("selectedDevice");
        selectedDates = filterArgs.getStringArrayList("selectedDate");
    }

    private void initViews() {
        getActivity().getResources().getDrawable(R.drawable.ico_shuaixuan);
        listView = (PinnedSectionListView) rootView.findViewById(R.id.statusRecordListView);
        ErrorMaskView errorMaskView = (ErrorMaskView) rootView.findViewById(R.id.maskView);
        maskController = new PullListMaskController(listView, errorMaskView);
        listView.setHeadViewRefresh(false);
        listLayout = (RelativeLayout) rootView.findViewById(R.id.list_rl);
        adapter = new MessageSecurityListAdapter(getActivity(), listView, null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.right_iv:
                Intent intent = new Intent(getActivity(), SecurityMessageFilterActivity.class);
                intent.putStringArrayListExtra("selectedDevice", selectedDevices);
                intent.putStringArrayListExtra("selectedDate", selectedDates);
                // Request code 2 marks the filter screen's result; the current selections travel
                // as extras.
                startActivityForResult(intent, 2);
                break;
        }
    }


    private void bindListeners() {
        listView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {

                // The next page starts one past the rows already loaded: with 40 rows shown the
                // request uses start number 41.
                int count = adapter.getLoadedCount();
                loadPage(count + 1, -1);
            }
        });
    }

    private void loadPage(int startNo, int startIndex) {
        if (adapter != null && searchDataLoader != null) {
            searchDataLoader.querySearchSpecialData(familyId, startNo, startIndex, "messageSecurity", 6, PAGE_SIZE,
                    selectedDevices, selectedDates);
        }
    }

    @Override
    public void onResultReturn( BaseEvent event ) {
        if (event != null && event.getResult() == ErrorCode.SUCCESS) {
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            if (event instanceof QuerySearchSpecialDataEvent) {
                List<MessageSecurity> messageSecurityList = ((QuerySearchSpecialDataEvent) event).getMessageSecurityList();
                // An empty list adds nothing, so the adapter keeps the rows it already had.
                if (messageSecurityList != null && messageSecurityList.size() != 0) {
                    adapter.addData(messageSecurityList);
                }
                // This runs even when the list is null, and a null list from a successful event
                // is taken as the last page, as are fewer than
                // PAGE_SIZE rows.
                if (messageSecurityList == null || messageSecurityList.size() < PAGE_SIZE) {
                    maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }
        } else {
            // On failure, or with a null event, the adapter redraws its existing rows and paging
            // stops with no-more; a toast is shown only when an event carries a result code.
            adapter.refresh();
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            if (event != null) {
                ToastUtil.showResultToast(event.getResult());
            }
        }
        // Runs after every reply, success or not: with 0 rows the list layout is hidden, otherwise
        // shown.
        if (adapter.getCount() == 0) {
            AppLogger.getDefault().debug((Object) ("loadLocalData() size = 0 or null"));
            listLayout.setVisibility(View.GONE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RequestManager.stopRequests(searchDataLoader);
    }

}
