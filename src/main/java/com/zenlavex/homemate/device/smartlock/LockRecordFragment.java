/*
 * Shows a lock's status records in a pinned-section pull-to-refresh list, fetching pages from the
 * server through a StatusRecordRequest and always drawing the list from what StatusRecordDao holds
 * locally. onResume re-reads the device, rebuilds the list from the local store and puts the list
 * into its refreshing state. Pulling down calls loadLatestRecords and tapping the footer calls
 * loadMoreRecords. Both send a request to one shared callback, created in createRecordRequest,
 * which sets the header or footer state from the reply size and then rebuilds the adapter when
 * records came back. The loadingMore flag tells that callback which kind of request it is
 * answering.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.model.StatusRecordRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;
import com.smarthome.mumbiplug.R;

import java.util.LinkedHashMap;
import java.util.List;

public class LockRecordFragment extends BaseFragment {
    private static final int START_PAGE = 1;
    /**
     * Records asked for per request; the callback compares each reply's size against it to decide
     * whether more pages remain.
     */
    private static final int PAGE_SIZE = 20;

    private PinnedSectionListView listView;
    private StatusRecordDao statusRecordDao;
    private LockRecordAdapter adapter;
    /**
     * Groups read back from the DAO; LinkedHashMap keeps the DAO's group order, which the adapter
     * shows as its sections.
     */
    private LinkedHashMap<String, List<StatusRecord>> recordGroups;
    private PullListMaskController maskController;
    private String deviceId;
    /**
     * Set before every request so the single result callback knows whether it answers a load-more
     * (true) or a latest-records refresh (false); it keeps the last request's value until another
     * one starts.
     */
    private boolean loadingMore = false;
    private boolean firstLoad = true;
    private StatusRecordRequest statusRecordRequest;
    private RecordsChangedListener recordListener;
    /**
     * Record category from the "type" argument, passed to every DAO query and server request so
     * this fragment only ever shows one kind of record.
     */
    private int recordType;
    private View emptyView;
    private RelativeLayout listLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; if device ends up null, onResume finishes the host activity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            device = (Device) bundle.getSerializable("device");
            recordType = bundle.getInt("type");
        }
    }

    public void setRecordListener(RecordsChangedListener recordListener) {
        this.recordListener = recordListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_record, container, false);
        initViews(view);
        bindListeners();
        // The request object must exist before any refresh or footer tap, because
        // loadLatestRecords and loadMoreRecords call it without a null check.
        createRecordRequest();
        return view;
    }


    private void initViews(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        listLayout = (RelativeLayout) view.findViewById(R.id.list_rl);
        listView = (PinnedSectionListView) view.findViewById(R.id.listView);
        ErrorMaskView maskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        // Every request outcome, success or failure, is reported to the list through this
        // controller's view states.
        maskController = new PullListMaskController(listView, maskView);
        statusRecordDao = StatusRecordDao.getInstance();
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network or a device no request is sent and the list goes straight to its
                // refresh-failed state.
                if (NetworkUtil.isNetworkAvailable(ViHomeProApp.getAppContext())) {
                    if (device != null) {
                        loadLatestRecords();
                    } else {
                        AppLogger.getErrorLogger().warn("device is null.");
                        maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
                    }
                } else {
                    AppLogger.getErrorLogger().warn("network error.");
                    maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
                }
            }
        });

        listView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                loadMoreRecords();
            }
        });
    }

    /**
     * Asks the server for older records, from the server's last sequence down to the last sequence
     * already stored locally.
     */
    public void loadMoreRecords() {
        // Set before the device check, so any reply that follows is treated as a load-more reply.
        loadingMore = true;
        if (device != null) {
            //服务器最后一条记录的sequence
            int formSequence = statusRecordDao.getServerSequence(userId, deviceId, recordType);
            //本地最后一条记录的sequence,查找起始位置
            int localRecordSequence = statusRecordDao.getLocalSequence(userId, deviceId);

            AppLogger.getDebugLogger().debug((Object) ("PullRefreshView.OnClickFootViewListener：onClickFootView()：加载更多的数据"
                    + ",form sequence=" + formSequence
                    + ", localRecordSequence = " + localRecordSequence));
            //服务器有记录,本地没有,就去服务器加载加载
            if (formSequence > localRecordSequence) {
                statusRecordRequest.requestRecords(device.getUid(),
                        userId, familyId, device.getDeviceId(), formSequence,
                        localRecordSequence, PAGE_SIZE, recordType);
            } else {
                maskController
                        .showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
        } else {
            AppLogger.getErrorLogger().warn("device is null.");
            maskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        }
    }

    /**
     * 加载最新的数据
     */
    public void loadLatestRecords() {
        // Marks the next reply as the answer to a refresh.
        loadingMore = false;
        //本地最后一条记录的sequence
        StatusRecord statusRecord = statusRecordDao
                .getLatestRecord(userId, device);
        AppLogger.getErrorLogger().debug((Object) ("Load latest data. statusRecord = " + statusRecord));
        // form stays -1 and to is the newest stored sequence, or -1 when nothing is stored; a
        // newest local record with sequence 57 gives the range -1..57.
        int form = -1;
        int to = -1;
        if (statusRecord != null) {
            to = statusRecord.getSequence();
        }
        AppLogger.getInfoLogger().info("Load latest data sequence:" + to);
        statusRecordRequest.requestRecords(device.getUid(), userId,
                familyId, device.getDeviceId(), form, to, PAGE_SIZE, recordType);
    }

    private void createRecordRequest() {
        // Anonymous subclass so the result callback can read loadingMore and reach this fragment's
        // mask controller and adapter.
        statusRecordRequest = new StatusRecordRequest(context) {
            @Override
            public void onStatusRecordRequestResult(int result, List<StatusRecord> records, int sequence) {
                AppLogger.getDebugLogger().debug((Object) ("StatusRecordRequest--onStatusRecordRequestResult():result=" + result + "," + sequence));
                if (result == ErrorCode.SUCCESS) {
                    // Refresh reply: close the refresh header, switch to the load-more footer,
                    // then narrow that down by what the page holds.
                    if (!loadingMore) {
                        if (records != null) {
                            maskController
                                    .showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
                            //更改状态,从补空变为显示加载更多的按钮
                            maskController
                                    .showViewStatus(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);

                            // 设置listview提示加载更多的按钮
                            int length = records.size();
                            // A short, non-empty page whose last record has a sequence below
                            // PAGE_SIZE means the start of the history was reached; 5 records
                            // ending at sequence 3 show no-more, 5 ending at sequence 40 keep the
                            // footer.
                            if (length > 0 && length < PAGE_SIZE) {
                                length--;
                                StatusRecord record = records.get(length);
                                if (record.getSequence() < PAGE_SIZE) {
                                    maskController
                                            .showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                                }
                            } else if (length == 0) {
                                // loadMoreRecords sets loadingMore at once, so the load-more check
                                // just below also runs for this empty reply and shows no-more (0
                                // is below PAGE_SIZE) until the new request answers.
                                AppLogger.getInfoLogger().info("没有获取到最新记录，查找是否有之前记录");
                                //没有最新的，就去查找之前的消息
                                loadMoreRecords();
                            }
                        }
                    }
                    // Load-more reply: a page shorter than PAGE_SIZE ends paging, and a page of
                    // exactly PAGE_SIZE keeps the load-more footer.
                    if (loadingMore) {

                        if (records.size() < PAGE_SIZE) {
                            maskController
                                    .showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                        } else if (records.size() == PAGE_SIZE) {
                            maskController
                                    .showViewStatus(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
                        }
                    }
                } else {
                    // On failure only the header or footer that matches the request kind is
                    // closed, and the error code is shown as a toast.
                    if (!loadingMore) {
                        maskController
                                .showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
                    } else {
                        maskController
                                .showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
                    }
                    ToastUtil.showError(result);
                }
                // Only a reply that carried records triggers a rebuild, and refreshAdapter reads
                // the groups from the DAO rather than using records directly.
                if (!CollectionUtils.isEmpty(records)) {
                    refreshAdapter();
                }
            }
        };
    }

    /**
     * 刷新adapter
     */
    public synchronized void refreshAdapter() {
        if (device != null) {
            recordGroups = statusRecordDao.getRecordGroups(userId, deviceId, recordType);

            if (recordListener != null) {
                recordListener.onRecordsChanged();
            }

            if (adapter == null) {
                // The host activity is cast to BaseControlActivity, so this fragment must be
                // hosted by one.
                adapter = new LockRecordAdapter(recordGroups, ((BaseControlActivity) getActivity()), deviceId);
                listView.setAdapter(adapter);
            } else {
                adapter.updateData(recordGroups);
                adapter.notifyDataSetChanged();
            }

            // An empty result shows the placeholder and hides the list layout; any group swaps
            // them back.
            if (CollectionUtils.isEmpty(recordGroups)) {
                emptyView.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            // Re-reads the device from DeviceManager so later changes are seen; an id it no longer
            // knows yields null, which finishes the host activity below.
            device = DeviceManager.getInstance().getDeviceById(device.getDeviceId());
        }
        if (device != null) {
            // deviceId is only assigned here, so the DAO lookups that take it rely on onResume
            // having run first.
            deviceId = device.getDeviceId();

            refreshAdapter();

            maskController
                    .showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusRecordRequest != null) {
            // Stops any query still running once the fragment is destroyed.
            statusRecordRequest.stopQueryRecord();
        }
    }
}
