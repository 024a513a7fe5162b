/*
 * Shows one kind of transfer, downloads or uploads as chosen by the constructor argument, as two
 * lists: transfers still in progress on top and finished ones below, each with its own adapter
 * over a list the fragment also holds. On resume a background thread reads both lists from the
 * database and posts them to a main-thread handler. The handler binds the adapters, sizes the top
 * list and registers a local broadcast receiver, which is unregistered on pause. Service
 * broadcasts carrying a state string and a local_id drive start, progress, complete, fail and
 * delete updates, and completion moves an entry from the top list into the finished one. User
 * actions (resume, pause, stop all, start all, delete) go out as intents to DownService or
 * UploadService, often with a Gson-encoded list, while edit mode, row checkboxes, the select-all
 * box and the bottom bar's count are kept in step through a callback.
 */
package com.velravik.cloud.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.ImageDetailActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.domain.TransportEntity;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.service.UploadService;
import com.velravik.cloud.ui.widget.progressButton.ProgressButton;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.DnavRecordFileUtil;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.IntentUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.view.MyScrollListView;
import com.velravik.cloud.view.Touch2FlingTextView;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 传输列表界面
 *
 */
@SuppressLint("ValidFragment")
public class TransportListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = TransportListFragment.class.getSimpleName();

    /**
     * Values for transport_type; they choose the database queries, the broadcast action
     * registered, the service that intents go to and the empty-state artwork.
     */
    public static final int TRANSPORT_DOWNLOAD = 0;
    public static final int TRANSPORT_UPLOAD = 1;
    private static final int PROGRESS_ID = 0x01;
    private int transport_type;
    private TextView mMidTv;
    private TextView mMidPauseAll;
    private Button mDelBtn;
    private CheckBox mSelectAllCb;
    private TextView mBottonSelectTv;
    private MyScrollListView mListView;
    private TextView mEmptyTV;
    private ImageView mEmptyIV;
    private Activity mActivity;
    private OnEditStateCallback onEditStateCallback;
    /**
     * Rows of the top list. Null until the load thread's result reaches mHandler, and the same
     * list instance is held by MyScrollAdapter, so any change here must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private List<TransportEntity> mEntities = null;
    /**
     * Finished rows for the lower list, kept newest first by transport time; shared by reference
     * with MyCompleteListAdapter, which is why re-sorting is done in place rather than by building
     * a new list.
     */
    private List<TransportEntity> mCompleteEntities = null;
    /**
     * True while rows are slid right to show their checkboxes; both adapters read it on every bind
     * to choose the row scroll offset, and clicks on finished rows open nothing while it is set.
     */
    private volatile boolean mEditState = false;
    /**
     * Last value the select-all box applied to every row in both lists.
     */
    private boolean mSelectAll = false;
    private View mBottomView;
    private BroadcastReceiver mBroadcastReceiver;
    private FrameLayout mMainFrameLayout;
    private View mEmpty;
    private View mContent;

    /**
     * Row height, given in dp and replaced by its pixel value in onCreateView; with the divider
     * height it gives how tall the top list must be for a number of rows.
     */
    private int mListItemHeight = 84;
    private float mListDividerHeight = 0.5f;
    private LinearLayout mCenterLayout;
    private RelativeLayout mDownListTopRl;
    private MyScrollListView mCompleteListView;
    private Touch2FlingTextView mCompleteTextView;
    /**
     * True while the pause-all label reads stop all, so a click cancels every task; false while it
     * reads start all, so a click resumes rows in state 0 or 2. Only refreshAllStopOrStartState
     * flips it.
     */
    private boolean canAllStop = true;
    private OnDeleteCallback onDeleteCallback;
    private ImageView mMid1ArrowIv;
    /**
     * Left and top of the top list as first laid out, handed to MyScrollListView as its home
     * position.
     */
    private Point mPrimaryListViewPos = null;
    /**
     * Largest height the top list may grow to: the center layout height minus two header heights,
     * reduced further by the bottom bar while that bar is shown.
     */
    private int mTargetListViewHeight = 0;
    /**
     * Called at the end of initData without a null check, so it has to be set before the load
     * started in onResume finishes.
     */
    private DataLoadFinishCallback mDataLoadFinishCallback;
    /**
     * Runs on the main looper so the load thread's result can touch views. LoadDataThread sends
     * what = 0x6D, which is 109 decimal, the value checked here.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 109) {
                // Keys match those put by LoadDataThread. initData must run before registReciever,
                // because broadcast handling reads both lists and the adapters that initData
                // attaches.
                Map<String, List<TransportEntity>> datasMap = (Map<String, List<TransportEntity>>) msg.obj;
                mEntities = datasMap.get("loading_data");
                mCompleteEntities = datasMap.get("complete_data");
                initData();
                registReciever();
                refreshAllStopOrStartState();
            }
        }
    };
    private int bottomViewHeight;
    private int bottomViewTop;
    /**
     * Keeps the select-all box in step with the row checkboxes: ticked only when every row in both
     * lists is selected. The tag set to 1 around setChecked makes the fragment's onCheckedChanged
     * return early, so syncing the box does not push its state back to every row; clearing the tag
     * afterwards covers the case where setChecked changed nothing and the listener never ran.
     */
    private OnSelectAllCallback selectAllCallback = new OnSelectAllCallback() {
        @Override
        public void select(int total, int current) {
            if (total == current) {
                mSelectAllCb.setTag(1);
                mSelectAllCb.setChecked(true);
                mSelectAllCb.setTag(null);
            } else {
                mSelectAllCb.setTag(1);
                mSelectAllCb.setChecked(false);
                mSelectAllCb.setTag(null);
            }
        }
    };

    /**
     * The transfer kind comes in through the constructor instead of fragment arguments, hence the
     * suppressed ValidFragment lint check.
     */
    @SuppressLint("ValidFragment")
    public TransportListFragment(int transport_type) {
        this.transport_type = transport_type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resources, service intents and broadcast registration for the rest of the
        // fragment's life.
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logTime("onCreateView");
        View fragmentview = inflater.inflate(R.layout.velravik_cloud_download_list, null);
        initView(fragmentview);
        // Converts the dp fields to pixels in place, so this must happen once per instance and
        // after onAttach has set mActivity.
        mListItemHeight = DensityConverter.dp2px(mActivity, mListItemHeight);
        mListDividerHeight = DensityConverter.dp2px(mActivity, mListDividerHeight);
        return fragmentview;
    }

    private void logTime(String s) {
        Log.i(TAG, transport_type + " type;  " + s + "  ; time is : " + System.currentTimeMillis());
    }

    private void setListViewHeight(ListView lv) {
    }

    /**
     * Registers with LocalBroadcastManager on the action the matching service broadcasts for this
     * transfer kind. A new receiver object is made on each call; cancelReciever in onPause undoes
     * it.
     */
    private void registReciever() {
        if (transport_type == TRANSPORT_UPLOAD) {
            mBroadcastReceiver = new TransportUploadBroadcastReciever();
            IntentFilter downintent = new IntentFilter("com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, downintent);
        } else {
            if (transport_type == TRANSPORT_DOWNLOAD) {
                mBroadcastReceiver = new TransportDownBroadcastReciever();
                IntentFilter downintent = new IntentFilter("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, downintent);
            }
        }
    }

    /**
     * Unregisters the receiver made by registReciever; any exception from unregistering is
     * ignored, including when onPause comes before a load has registered anything.
     */
    private void cancelReciever() {
        if (transport_type == TRANSPORT_UPLOAD) {
            try {
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {

            }

        } else if (transport_type == TRANSPORT_DOWNLOAD) {
            try {
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Looks up every view and wires listeners: the header row and pause-all label go to onClick,
     * the delete button too, and only the finished list gets item clicks. The empty-state image
     * and text are chosen by transfer kind.
     */
    private void initView(View v) {
        mMid1ArrowIv = (ImageView) v.findViewById(R.id.velravik_cloud_downlist_tv1_arrow_iv);
        mCompleteListView = (MyScrollListView) v.findViewById(R.id.velravik_cloud_completelist_listview);
        mCompleteTextView = (Touch2FlingTextView) v.findViewById(R.id.velravik_cloud_completelist_mid_text);
        mCenterLayout = (LinearLayout) v.findViewById(R.id.velravik_cloud_downlist_ll);
        mListView = (MyScrollListView) v.findViewById(R.id.velravik_cloud_downlist_listview);
        mMidTv = (TextView) v.findViewById(R.id.velravik_cloud_downlist_mid_text1);
        mMidPauseAll = (TextView) v.findViewById(R.id.velravik_cloud_downlist_mid_text2);
        mDownListTopRl = (RelativeLayout) v.findViewById(R.id.velravik_cloud_downlist_top_text_rl);
        mDownListTopRl.setOnClickListener(this);
        mMidPauseAll.setOnClickListener(this);
        mCompleteListView.setOnItemClickListener(this);
        mBottomView = v.findViewById(R.id.velravik_cloud_downlist_bottom_rl);
        mSelectAllCb = (CheckBox) v.findViewById(R.id.velravik_cloud_downlist_bottom_select_all_cb);
        mBottonSelectTv = (TextView) v.findViewById(R.id.velravik_cloud_downlist_bottom_select_all_tv);
        mSelectAllCb.setOnCheckedChangeListener(this);
        // The select-all string is a format with a count placeholder; it starts at 0 and is
        // refreshed from getDeletedCount after each selection change.
        mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), 0));

        mDelBtn = (Button) v.findViewById(R.id.velravik_cloud_downlist_bottom_del_btn);
        mDelBtn.setOnClickListener(this);

        mMainFrameLayout = (FrameLayout) v.findViewById(R.id.velravik_cloud_transport_list_fl);
        mContent = v.findViewById(R.id.velravik_cloud_transport_list_content);
        mEmpty = v.findViewById(R.id.velravik_cloud_transport_list_empty);
        mEmptyIV = (ImageView) v.findViewById(R.id.velravik_cloud_transport_main_empty_img);
        mEmptyTV = (TextView) v.findViewById(R.id.velravik_cloud_transport_main_empty_txt);
        switch (transport_type) {
            case TRANSPORT_DOWNLOAD:
                mEmptyIV.setImageResource(R.drawable.velravik_cloud_nodownloadiing);
                mEmptyTV.setText(mActivity.getResources().getText(R.string.velravik_cloud_no_download_record));
                break;
            case TRANSPORT_UPLOAD:
                mEmptyIV.setImageResource(R.drawable.velravik_cloud_nouploading);
                mEmptyTV.setText(mActivity.getResources().getText(R.string.velravik_cloud_no_upload_record));
                break;
            default:
                break;
        }

    }

    /**
     * Binds the loaded lists on the main thread: picks the empty or content view, attaches both
     * adapters, sizes the top list once layout is known, fills both header texts and reports the
     * load as finished. Both lists must already be non-null.
     */
    private void initData() {
        // The empty view goes on top only when both lists are empty; bringChildToFront raises the
        // chosen child inside the frame layout.
        if (mEntities.isEmpty() && mCompleteEntities.isEmpty()) {
            mMainFrameLayout.bringChildToFront(mEmpty);
        } else {
            mMainFrameLayout.bringChildToFront(mContent);
        }
        mListView.setAdapter(new MyScrollAdapter(mEntities, mActivity, selectAllCallback));
        mCompleteListView.setAdapter(new MyCompleteListAdapter(mCompleteEntities, mActivity, selectAllCallback));
        //set some value when layout is ready to show
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the sizing runs once, on the first draw after binding.
                mListView.getViewTreeObserver().removeOnPreDrawListener(this);

                //get the primary position of list view
                mPrimaryListViewPos = new Point(mListView.getLeft(), mListView.getTop());
                //max height: center layout minus two header heights
                mTargetListViewHeight = mCenterLayout.getHeight() - mCompleteTextView.getHeight() * 2;
                mListView.setPrimaryPositon(mPrimaryListViewPos);
                mListView.setTargetHeight(mTargetListViewHeight);

                int resultListHeight = 0;
                int entitySize = mEntities.size();
                // Height for every in-progress row plus the dividers between them. Example: 3 rows
                // at 168 px with 1 px dividers gives 3*168 + 2*1 = 506 px; the finished-list
                // header is moved along with the list.
                resultListHeight = (int) (entitySize * mListItemHeight + (entitySize - 1) * mListDividerHeight);
                mListView.expandeTo(resultListHeight, mCompleteTextView);
                // Returning false cancels this frame's draw, so the next frame is drawn with the
                // new sizes.
                return false;
            }
        });

        mCompleteTextView.setListView(mListView);
        setLoadingText();
        setLoadedText();
        LogUtil.e("transport fragment finish load data " + transport_type);
        mDataLoadFinishCallback.finishLoad(transport_type);
    }

    /**
     * Resizes the top list to fit at most five in-progress rows, counted from mEntities. Example:
     * 8 rows at 168 px with 1 px dividers gives 5*168 + 4*1 = 844 px. Used after a row is deleted
     * or completes.
     */
    private void expandByData(MyScrollListView listView, List<TransportEntity> data) {
        int entitySize = 5;
        if (mEntities.size() < 5) {
            entitySize = mEntities.size();
        } else {
            entitySize = 5;
        }
        int realListenth = (int) (entitySize * mListItemHeight + (entitySize - 1) * mListDividerHeight);
        LogUtil.i("expandByData" + realListenth);
        listView.expandeTo(realListenth, mCompleteTextView);
    }

    /**
     * Fills the finished-list header from a format string that takes the finished count.
     */
    private void setLoadedText() {
        String loadtext = "";
        if (transport_type == TRANSPORT_DOWNLOAD) {
            loadtext = mActivity.getResources().getString(R.string.velravik_cloud_transport_download_complete);
        } else if (transport_type == TRANSPORT_UPLOAD) {
            loadtext = mActivity.getResources().getString(R.string.velravik_cloud_transport_upload_complete);
        }
        mCompleteTextView.setText(String.format(loadtext, mCompleteEntities.size()));
    }

    /**
     * Fills the top header from a format string that takes the in-progress count.
     */
    private void setLoadingText() {
        String loadingtext = "";
        if (transport_type == TRANSPORT_DOWNLOAD) {
            loadingtext = mActivity.getResources().getString(R.string.velravik_cloud_transport_downloading);
        } else if (transport_type == TRANSPORT_UPLOAD) {
            loadingtext = mActivity.getResources().getString(R.string.velravik_cloud_transport_uploading);
        }
        mMidTv.setText(String.format(loadingtext, mEntities.size()));
    }

    /**
     * Reads finished transfers for the current user and turns each into a TransportEntity, newest
     * first. Downloads go through castEntity; uploads pair each file row with its transport row by
     * local id and throw IllegalStateException when that row is missing. Runs on LoadDataThread,
     * off the main thread.
     */
    private List<TransportEntity> getCompleteData(int transport_type) {
        List<TransportEntity> completelist = new ArrayList<>();
        if (transport_type == TRANSPORT_DOWNLOAD) {
            List<DBCloudFileEntity> downList = DBService.getDownloadedTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 1);
            for (DBCloudFileEntity dbCloudFileEntity : downList) {
                TransportEntity transportEntity = castEntity(dbCloudFileEntity);
                completelist.add(transportEntity);
            }
        } else if (transport_type == TRANSPORT_UPLOAD) {
            List<DBCloudFileEntity> fileList = DBService.getUploadedTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 0);
            for (DBCloudFileEntity fileEntity : fileList) {
                DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
                if (trans == null) {
                    throw new IllegalStateException("DBService.getTranportEntityByLocalID return null");
                }
                // Upload file kind from the name: 1 for images, 2 for videos, otherwise 0.
                int file_type = 0;
                if (FileUtils.fileIsImageByName(fileEntity.getFile_name())) {
                    file_type = 1;
                } else if (FileUtils.fileIsVideoByName(fileEntity.getFile_name())) {
                    file_type = 2;
                }
                TransportEntity entity = new TransportEntity(fileEntity.getLocal_id(),
                        fileEntity.getReal_id(), fileEntity.getUser_name(),
                        trans.getLocal_path(), fileEntity.getSuffix(),
                        fileEntity.getFile_name(), fileEntity.getFile_size(),
                        getPrecentProgress((int) trans.getTransfer_size(), (int) fileEntity.getFile_size()), 10,
                        trans.getTransport_type(), trans.getTransport_state(), file_type, false, trans.getTransfer_size(), trans.getTransport_time());
                // Upload rows take both url and thumbnail from the transport row's local path.
                entity.setThumbNailUrl(trans.getLocal_path());
                completelist.add(entity);

            }
        }
        return sortListByTime(completelist);
    }

    /**
     * Sorts in place, largest transport time first, and returns the same list so adapters holding
     * it see the new order. Example: compare(100, 200) gives -(100 - 200) = 100, which is
     * positive, so the row with time 200 comes first.
     */
    private List<TransportEntity> sortListByTime(List<TransportEntity> list) {
        Comparator<TransportEntity> comparator = new Comparator<TransportEntity>() {
            @Override
            public int compare(TransportEntity lhs, TransportEntity rhs) {
                return -(int) (lhs.getTransport_time() - rhs.getTransport_time());
            }
        };
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Same mapping as getCompleteData, but for transfers not yet finished, and the rows keep
     * database order instead of being sorted.
     */
    private List<TransportEntity> getLoadingData(int transport_type) {
        List<TransportEntity> downloadinglist = new ArrayList<>();
        if (transport_type == TRANSPORT_DOWNLOAD) {
            List<DBCloudFileEntity> downList = DBService.getDownloadingTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 1);
            for (DBCloudFileEntity dbCloudFileEntity : downList) {
                TransportEntity transportEntity = castEntity(dbCloudFileEntity);
                downloadinglist.add(transportEntity);
            }
        } else if (transport_type == TRANSPORT_UPLOAD) {
            List<DBCloudFileEntity> fileList = DBService.getUploadingTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 0);
            for (DBCloudFileEntity fileEntity : fileList) {
                DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
                if (trans == null) {
                    throw new IllegalStateException("DBService.getTranportEntityByLocalID return null");
                }
                int file_type = 0;
                if (FileUtils.fileIsImageByName(fileEntity.getFile_name())) {
                    file_type = 1;
                } else if (FileUtils.fileIsVideoByName(fileEntity.getFile_name())) {
                    file_type = 2;
                }
                TransportEntity entity = new TransportEntity(fileEntity.getLocal_id(),
                        fileEntity.getReal_id(), fileEntity.getUser_name(),
                        trans.getLocal_path(), fileEntity.getSuffix(),
                        fileEntity.getFile_name(), fileEntity.getFile_size(),
                        getPrecentProgress((int) trans.getTransfer_size(), (int) fileEntity.getFile_size()), 10,
                        trans.getTransport_type(), trans.getTransport_state(), file_type, false, trans.getTransfer_size(), trans.getTransport_time());
                entity.setThumbNailUrl(trans.getLocal_path());
                downloadinglist.add(entity);

            }
        }
        return downloadinglist;
    }

    /**
     * Builds a display entity for a download: the target path comes from the user and file name,
     * the percent from transferred over total size, and the thumbnail URL from the cloud file name
     * through OSSUtil.
     */
    private TransportEntity castEntity(DBCloudFileEntity dbCloudFileEntity) {
        DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByFile(dbCloudFileEntity);
        TransportEntity transportEntity = new TransportEntity(dbCloudFileEntity.getLocal_id(), dbCloudFileEntity.getReal_id(),
                dbCloudFileEntity.getUser_name(), FileUtils.getDownloadFilePath(dbCloudFileEntity.getUser_name(), dbCloudFileEntity.getFile_name()), dbCloudFileEntity.getSuffix(),
                dbCloudFileEntity.getFile_name(), dbCloudFileEntity.getFile_size(),
                getPrecentProgress((int) dbCloudTransportEntity.getTransfer_size(), (int) dbCloudFileEntity.getFile_size()),
                0, dbCloudTransportEntity.getTransport_type(), dbCloudTransportEntity.getTransport_state(),
                DownEntity.getFileType(dbCloudFileEntity.getFile_name()), false, dbCloudTransportEntity.getTransfer_size(), dbCloudTransportEntity.getTransport_time());
        transportEntity.setThumbNailUrl(OSSUtil.getPhotoUrl(dbCloudFileEntity.getCloud_file_name(), true));
        return transportEntity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Database reads run on a plain thread and come back through mHandler; every resume starts
        // a fresh load, which also re-registers the receiver.
        new Thread(new LoadDataThread()).start();
    }

    /**
     * Collects both lists for transport_type and posts them as a two-key map; it touches no views.
     */
    class LoadDataThread implements Runnable {
        @Override
        public void run() {
            List<TransportEntity> loadingdata = getLoadingData(transport_type);
            List<TransportEntity> completedata = getCompleteData(transport_type);
            Map<String, List<TransportEntity>> datasMap = new HashMap<>();
            datasMap.put("loading_data", loadingdata);
            datasMap.put("complete_data", completedata);
            Message msg = mHandler.obtainMessage();
            msg.what = 0x6D;
            msg.obj = datasMap;
            msg.sendToTarget();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration made after each resume's load, so broadcasts sent while
        // paused are not applied to the lists.
        cancelReciever();
    }

    /**
     * Rebuilds the payload DownService takes to resume a download from the entity plus its
     * transport and file rows; the last boolean is true when the file row's type is non-zero.
     */
    private DownEntity getDownEntity(TransportEntity entity) {
        DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(entity.getLocal_id());
        DBCloudFileEntity file = DBService.getFileByLocalID(entity.getLocal_id());
        return new DownEntity((int) entity.getLocal_id(), entity.getReal_id(), trans.getSite_url(), trans.getSite_path(),
                entity.getUrl(), trans.getCloud_file_name(), entity.getFile_name(), entity.getFile_size(),
                trans.getTransfer_size(), 0.0, DownEntity.getFileType(entity.getFile_name()), entity.getThumbNailUrl(), entity.isSelected(),
                file.getFile_type() != 0, null);
    }

    /**
     * Builds the payload UploadService takes to resume an upload. Returns null when either the
     * file row or the transport row for the id is missing; the modify time is the current time in
     * seconds.
     */
    private UploadEntity getUploadEntity(int localId) {
        DBCloudFileEntity fileEntity = DBService.getFileByLocalID(localId);
        if (fileEntity == null) {
            return null;
        }
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.setFile_name(fileEntity.getFile_name());
        uploadEntity.setFile_size((long) fileEntity.getFile_size());
        uploadEntity.setFile_type(UploadEntity.getUploadFileType(fileEntity.getFile_name()));
        uploadEntity.setLast_modify_time(System.currentTimeMillis() / 1000);
        uploadEntity.setSelect(false);
        uploadEntity.setSuffix(fileEntity.getSuffix());
        uploadEntity.setTarget_dir_id(fileEntity.getDir_id());
        uploadEntity.setUser_name(fileEntity.getUser_name());
        uploadEntity.setLocal_id(localId);

        DBCloudTransportEntity transportEntity = DBService.getTranportEntityByLocalID(localId);
        if (transportEntity == null) {
            return null;
        }
        uploadEntity.setUrl(transportEntity.getLocal_path());
        return uploadEntity;
    }

    /**
     * The pause-all label toggles every task, the delete button removes selected rows, and the
     * header row toggles the top list between its two sizes.
     */
    @Override
    public void onClick(View v) {
        if (v == mMidPauseAll) {
            stopAllOrStartAll();
        } else if (v == mDelBtn) {
            doDeleteBtn();
        } else if (v == mDownListTopRl || v == mCompleteTextView) {
            doExpandListView();
        }
    }

    /**
     * Expand state 0 is taken as collapsed: grow to the maximum and point the arrow up; any other
     * state collapses the list and points it down.
     */
    private void doExpandListView() {
        if (mListView.getExpandState() == 0) {
            mListView.expandMax();
            mMid1ArrowIv.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_up);
        } else {
            mListView.expandMin();
            mMid1ArrowIv.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_down);
        }
    }

    public void setOnDeleteCallback(OnDeleteCallback onDeleteCallback) {
        this.onDeleteCallback = onDeleteCallback;
    }

    /**
     * Deletes selected rows. In-progress rows are not removed here: their local ids go to the
     * service as a JSON list and each removal arrives later as a delete broadcast. Finished rows
     * leave the list and the database at once, then views and counts are refreshed.
     */
    private void doDeleteBtn() {
        /**
         * 删除下载记录
         */
        if (transport_type == TRANSPORT_DOWNLOAD) {
            List<Long> ids = new ArrayList<>();
            for (TransportEntity trans : mEntities) {
                if (trans.isSelected()) {
                    long local_id = trans.getLocal_id();
                    ids.add(local_id);
                }
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            // Example: selected ids 4 and 9 are sent as [4,9]; with nothing selected the service
            // still receives [].
            String idString = gson.toJson(ids, type);
            Intent intent = new Intent(mActivity, DownService.class);
            intent.setAction("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION");
            intent.putExtra("ids", idString);
            mActivity.startService(intent);
            LogUtil.d(TAG, idString.toString());
        } else if (transport_type == TRANSPORT_UPLOAD) {
            List<Long> ids = new ArrayList<>();
            for (TransportEntity trans : mEntities) {
                if (trans.isSelected()) {
                    long local_id = trans.getLocal_id();
                    ids.add(local_id);
                }
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            String idString = gson.toJson(ids, type);
            Intent intent = new Intent(mActivity, UploadService.class);
            intent.setAction("TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION");
            intent.putExtra("ids", idString);
            mActivity.startService(intent);

        }
        List<TransportEntity> deleteCompleteList = new ArrayList<>();
        for (TransportEntity trEntity : mCompleteEntities) {
            if (trEntity.isSelected()) {
                deleteCompleteList.add(trEntity);
            }
        }
        // Uses the fragment's monitor, the same one handleUpload and handleDownload hold while
        // changing the lists.
        synchronized (this) {
            for (TransportEntity deEntity : deleteCompleteList) {
                mCompleteEntities.remove(deEntity);
                DBService.deleteTransport(deEntity.getLocal_id());
            }
        }
        ((MyCompleteListAdapter) mCompleteListView.getAdapter()).notifyDataSetChanged();
        setListViewHeight(mCompleteListView);
        // When both lists are empty the empty view goes up, the select-all box and label reset and
        // the bottom bar hides; edit mode is only cleared, and the host told, when
        // onDeleteCallback is set.
        if (mEntities.isEmpty() && mCompleteEntities.isEmpty()) {
            mMainFrameLayout.bringChildToFront(mEmpty);
            mSelectAllCb.setChecked(false);
            mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), getDeletedCount()));
            mBottomView.setVisibility(View.GONE);
            if (onDeleteCallback != null) {
                mEditState = false;
                onDeleteCallback.delete();
            }
        }
        setLoadedText();
        setLoadingText();
    }

    /**
     * When canAllStop is true, asks the service to cancel all its tasks and leaves rows and label
     * unchanged here. Otherwise gathers rows in state 0 or 2, marks each 1 and sends them to the
     * service as one JSON list, then redraws the top list.
     */
    private void stopAllOrStartAll() {
        if (canAllStop) {
            if (transport_type == TRANSPORT_UPLOAD) {
                Intent cancelAllIntent = new Intent(Constants.ACTION_UPLOAD_CANCEL_ALL_TASK);
                cancelAllIntent.setClass(mActivity, UploadService.class);
                mActivity.startService(cancelAllIntent);
            } else if (transport_type == TRANSPORT_DOWNLOAD) {
                Intent cancelAllIntent = new Intent(Constants.ACTION_DOWNLOAD_CANCEL_ALL_TASK);
                cancelAllIntent.setClass(mActivity, DownService.class);
                mActivity.startService(cancelAllIntent);
            }
        } else {
            if (transport_type == TRANSPORT_UPLOAD) {
                ArrayList<UploadEntity> uploadList = new ArrayList<>();
                if (mEntities != null) {
                    for (TransportEntity entity : mEntities) {
                        if (entity.getState() == 2 || entity.getState() == 0) {
                            UploadEntity uploadEntity = getUploadEntity((int) entity.getLocal_id());
                            uploadList.add(uploadEntity);
                            entity.setState(1);
                        }
                    }
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<UploadEntity>>() {
                }.getType();
                Intent resumeIntent = new Intent(mActivity, UploadService.class);
                String jsonString = gson.toJson(uploadList, type);
                resumeIntent.setAction(Constants.ACTION_UPLOAD_LIST);
                resumeIntent.putExtra("JSON_LIST_OF_UPLOADENTITY_KEY", jsonString);
                mActivity.startService(resumeIntent);
                ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            } else if (transport_type == TRANSPORT_DOWNLOAD) {
                ArrayList<DownEntity> downLoadList = new ArrayList<>();
                if (mEntities != null) {
                    for (TransportEntity entity : mEntities) {
                        if (entity.getState() == 2 || entity.getState() == 0) {
                            DownEntity downEntity = getDownEntity(entity);
                            downLoadList.add(downEntity);
                            entity.setState(1);
                        }
                    }
                }
                Gson gson = new Gson();
                Intent resumeIntent = new Intent(mActivity, DownService.class);
                Type type = new TypeToken<List<DownEntity>>() {
                }.getType();
                String jsonString = gson.toJson(downLoadList, type);
                resumeIntent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
                resumeIntent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", jsonString);
                mActivity.startService(resumeIntent);
                ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * True when any in-progress row is in state 1, the state set on start, progress and resume;
     * false for a null or empty list.
     */
    private boolean checkHasTaskRunning() {
        if (mEntities != null) {
            for (TransportEntity entity : mEntities) {
                if (entity.getState() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean ismEditState() {
        return mEditState;
    }

    /**
     * Toggles edit mode. When both lists report a non-zero slide state they slide back left and
     * edit mode ends; otherwise both slide right and it begins. Only the top adapter is notified,
     * and its rows take the 48 dp offset from mEditState on rebind.
     */
    public void slide() {
        if (mListView.getSlideState() != 0
                && mCompleteListView.getSlideState() != 0) {
            mListView.slideLeft();
            mCompleteListView.slideLeft();
            mEditState = false;
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
        } else {
            mListView.slideRight();
            mCompleteListView.slideRight();
            mEditState = true;
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support Fragment's private child-manager field by reflection after detaching;
        // if the field is absent the wrapped RuntimeException propagates out of onDetach.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the finished list has this listener, so position indexes mCompleteEntities. Outside
     * edit mode, videos play from the local path when that file exists, else from the cloud URL
     * built from the cloud file name, and photos open ImageDetailActivity; other kinds show a
     * toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (StringUtils.isVideoRes(mCompleteEntities.get(position).getFile_name()) && !mEditState) {
            TransportEntity entity = mCompleteEntities.get(position);
            DBCloudTransportEntity transportEntity = DBService.getTranportEntityByLocalID(entity.getLocal_id());
            if (transportEntity == null || TextUtils.isEmpty(transportEntity.getLocal_path())) {
                String url = OSSUtil.getVideoUrl(transportEntity.getCloud_file_name());
                IntentUtils.playNetVideo(ct, url);
            } else {
                String url = transportEntity.getLocal_path();
                File file = new File(url);
                if (file.exists()) {
                    IntentUtils.playLocalVideo(ct, url);
                } else {
                    String url1 = OSSUtil.getVideoUrl(transportEntity.getCloud_file_name());
                    IntentUtils.playNetVideo(ct, url1);
                }
            }
        } else if (!StringUtils.isPhotoRes(mCompleteEntities.get(position).getFile_name())) {
            ToastUtil.showToast(R.string.velravik_cloud_not_support_open_file);
        } else if (!mEditState && mCompleteEntities != null) {
            DBCloudFileEntity currentEntity = null;
            long currentLoacalId = mCompleteEntities.get(position).getLocal_id();
            List<DBCloudFileEntity> allFileEntity = new ArrayList<>();
            // Each finished row is re-read from the database so the viewer gets file rows; the
            // clicked one is matched by local id, and only photos join the list passed along.
            for (TransportEntity entity : mCompleteEntities) {
                DBCloudFileEntity fileEntity = DBService.getFileByLocalID(entity.getLocal_id());
                if (currentLoacalId == fileEntity.getLocal_id()) {
                    currentEntity = fileEntity;
                }
                if (StringUtils.isPhotoRes(fileEntity.getFile_name())) {
                    allFileEntity.add(fileEntity);
                }
            }
            ImageDetailActivity.startActivity(mActivity, currentEntity, (ArrayList) allFileEntity);
        }


    }

    /**
     * Handler for the select-all box. A non-null tag means selectAllCallback set the box itself,
     * so the tag is cleared and rows are left alone; otherwise every row in both lists takes the
     * new value and the count label is refreshed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mSelectAllCb.getTag() != null) {
            mSelectAllCb.setTag(null);
            return;
        }
        mSelectAll = isChecked;
        for (TransportEntity transportEntity : mEntities) {
            transportEntity.setSelected(mSelectAll);
        }
        ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
        for (TransportEntity transportEntity : mCompleteEntities) {
            transportEntity.setSelected(mSelectAll);
        }
        ((MyCompleteListAdapter) mCompleteListView.getAdapter()).notifyDataSetChanged();
        mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), getDeletedCount()));
    }

    /**
     * Counts selected rows across both lists; this is the number on the bottom bar and the one
     * selectAllCallback compares with the total.
     */
    private int getDeletedCount() {
        int count = 0;
        for (TransportEntity entity : mEntities) {
            if (entity.isSelected()) {
                count++;
            }
        }
        for (TransportEntity entity : mCompleteEntities) {
            if (entity.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public boolean isSelectAll() {
        return mSelectAll;
    }

    /**
     * Clears every selection, then shows or hides the bottom bar and takes its height from, or
     * gives it back to, the top list. Example: with a 600 px target and a 120 px bar, showing sets
     * the target to 480 and shrinks the list by 120.
     */
    public void showBottomView(boolean ifshow) {
        if (mEntities != null) {
            for (TransportEntity entity : mEntities) {
                entity.setSelected(false);
            }
        }
        if (mCompleteEntities != null) {
            for (TransportEntity entity : mCompleteEntities) {
                entity.setSelected(false);
            }
        }
        if (ifshow) {
            mBottomView.setVisibility(View.VISIBLE);
            bottomViewHeight = mBottomView.getHeight();
            bottomViewTop = mBottomView.getTop();
            // A zero height or top means the bar has not been laid out since it became visible, so
            // the resize waits for the next pre-draw.
            if (bottomViewHeight == 0 || bottomViewTop == 0) {
                mBottomView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mBottomView.getViewTreeObserver().removeOnPreDrawListener(this);
                        bottomViewTop = mBottomView.getTop();
                        bottomViewHeight = mBottomView.getHeight();
                        int lastTargetHeight = mListView.mTargetHeight - bottomViewHeight;
                        mListView.expandeTo(mListView.getHeight() - bottomViewHeight, mCompleteTextView);
                        mListView.setTargetHeight(lastTargetHeight);
                        return false;
                    }
                });
            } else {
                int lastTargetHeight = mListView.mTargetHeight - bottomViewHeight;
                mListView.expandeTo(mListView.getHeight() - bottomViewHeight, mCompleteTextView);
                mListView.setTargetHeight(lastTargetHeight);
            }
        } else {
            bottomViewHeight = mBottomView.getHeight();
            bottomViewTop = mBottomView.getTop();

            // Hiding sets the target to the space down to the bar's bottom edge less two header
            // heights, the same shape as in initData, and grows the list by the bar height before
            // the bar goes.
            int lastTargetHeight = bottomViewTop + bottomViewHeight - mCompleteTextView.getHeight() * 2;
            mListView.setTargetHeight(lastTargetHeight);
            mListView.expandeTo(mListView.getHeight() + bottomViewHeight, mCompleteTextView);
            mBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches an upload broadcast by its state extra; a missing or unknown state does nothing.
     * Synchronized on the fragment, the monitor doDeleteBtn also takes.
     */
    private synchronized void handleUpload(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        if ("start".equals(state)) {
            doStart(intent);
        }
        if ("progress".equals(state)) {
            doProgress(intent);
        }
        if ("complete".equals(state)) {
            doComplete(intent);
        }
        if ("fail".equals(state)) {
            doFail(intent);
        }
        if ("delete".equals(state)) {
            // local_id defaults to -1. If no row matches, tEntity stays null and remove(null)
            // leaves the list unchanged, but the database delete still runs for that id.
            long local_id = intent.getLongExtra("local_id", -1);
            TransportEntity tEntity = null;
            for (TransportEntity trEntity : mEntities) {
                if (trEntity.getLocal_id() == local_id) {
                    tEntity = trEntity;
                    break;
                }
            }
            DBService.deleteTransport(local_id);
            mEntities.remove(tEntity);
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            expandByData(mListView, mEntities);
            setLoadingText();
            if (mEntities.isEmpty() && mCompleteEntities.isEmpty()) {
                mMainFrameLayout.bringChildToFront(mEmpty);
                mSelectAllCb.setChecked(false);
                mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), getDeletedCount()));
                mBottomView.setVisibility(View.GONE);
                if (onDeleteCallback != null) {
                    mEditState = false;
                    onDeleteCallback.delete();
                }
            }
        }

    }

    /**
     * Upload ids default to -100 when the extra is missing, which matches no row, so only the
     * pause-all label is refreshed.
     */
    private void doFail(Intent intent) {
        long localId = intent.getLongExtra("local_id", -100);
        updateFailedByLocalId(localId);
    }

    /**
     * With no matching row nothing moves, but the list height and both counts are still refreshed.
     */
    private void doComplete(Intent intent) {
        long localId = intent.getLongExtra("local_id", -100);
        LogUtil.e(TAG, "doComplete");
        updateCompleteByLocalId(localId);
    }

    /**
     * Upload progress arrives as transferred bytes and total size as ints, plus a rate that
     * defaults to 0, so unless the service sends -1 the speed text is written.
     */
    private void doProgress(Intent intent) {
        long localId = intent.getLongExtra("local_id", -100);
        int currentByte = intent.getIntExtra("progress", -100);
        int totalSize = intent.getIntExtra("total_size", -100);
        int rate = intent.getIntExtra("rate", 0);
        LogUtil.e(TAG, "doProgress: progress = " + currentByte + " ; total = " + totalSize);
        updateProgressByLocalId(localId, rate, currentByte, totalSize);
    }

    /**
     * Start for an upload row; a missing id defaults to -1 and matches no row.
     */
    private void doStart(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        updateStartByLocalId(local_id);
        LogUtil.e(TAG, "doStart");
    }

    private boolean checkMemoryEntity(int local_id) {
        boolean hasLocalId = false;
        for (TransportEntity entity : mEntities) {

        }
        return hasLocalId;
    }

    /**
     * Download counterpart of handleUpload but stricter: a missing or empty state throws
     * IllegalStateException, as do start, progress and complete without a local_id. The delete
     * branch re-enters the same monitor, which Java's reentrant locks allow, and returns after
     * updating the list and labels.
     */
    private void handleDownload(Context context, Intent intent) {
        synchronized (this) {
            String state = intent.getStringExtra("state");
            if ("".equals(state) || state == null) {
                throw new IllegalStateException("download intent get state error");
            }
            if ("start".equals(state)) {
                doDownStart(intent);
            }
            if ("progress".equals(state)) {
                doDownProgress(intent);
            }
            if ("complete".equals(state)) {
                doDownComplete(intent);
            }
            if ("fail".equals(state)) {
                long local_id = intent.getLongExtra("local_id", -1);
                updateFailedByLocalId(local_id);
            }
            if ("delete".equals(state)) {
                LogUtil.d("delete", "delete");
                synchronized (this) {
                    long local_id = intent.getLongExtra("local_id", -1);
                    TransportEntity deleteEntity = null;
                    for (TransportEntity entity : mEntities) {
                        if (entity.getLocal_id() == local_id) {
                            deleteEntity = entity;
                            break;
                        }
                    }
                    DBService.deleteTransport(local_id);
                    mEntities.remove(deleteEntity);
                    LogUtil.d(TAG, "delete entity : " + local_id);
                    ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    expandByData(mListView, mEntities);
                    setLoadingText();
                    mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), getDeletedCount()));
                    return;
                }
            }
        }
    }

    private void doDownComplete(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        if (local_id == -1) {
            LogUtil.e(TAG, "intent error get wrong local_id");
            throw new IllegalStateException("intent error get wrong local_id");
        }
        updateCompleteByLocalId(local_id);
    }

    private void doDownProgress(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        if (local_id == -1) {
            LogUtil.e(TAG, "intent error get wrong local_id");
            throw new IllegalStateException("intent error get wrong local_id");
        }
        int progress = intent.getIntExtra("progress", 0);
        int totalSize = intent.getIntExtra("total_size", 0);
        // Rate defaults to -1, which updateProgressByLocalId treats as no speed to show.
        int rate = intent.getIntExtra("rate", -1);
        updateProgressByLocalId(local_id, rate, progress, totalSize);
    }

    private void doDownStart(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        if (local_id == -1) {
            LogUtil.e(TAG, "intent error get wrong local_id");
            throw new IllegalStateException("intent error get wrong local_id");
        }
        updateStartByLocalId(local_id);
    }

    /**
     * Finds the row by local id, last match winning and -1 when absent. Only a row on screen is
     * changed: its button goes to preparing and its state to 1. The pause-all label and both
     * counts are then refreshed.
     */
    private void updateStartByLocalId(long local_id) {
        int position = -1;
        TransportEntity trEntity = null;
        for (TransportEntity entity : mEntities) {
            if (entity.getLocal_id() == local_id) {
                position = mEntities.indexOf(entity);
                trEntity = entity;
            }
        }
        // Visible rows map to child views by offset: position 7 with first visible position 5 is
        // child 2.
        if (position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
            View needUpdateView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            if (needUpdateView != null) {
                MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) needUpdateView.getTag();
                if (holder != null) {
                    holder.progressBtn.preparing();
                    trEntity.setState(1);
                }
            }
        }
        refreshAllStopOrStartState();
        setLoadedText();
        setLoadingText();

    }

    /**
     * Same lookup as updateStartByLocalId; on a visible row it writes the percent,
     * transferred/total text, the speed unless rate is -1, and stores progress, bytes and state 1
     * on the entity.
     */
    private void updateProgressByLocalId(long local_id, int rate, int currentByte, int totalSize) {
        int position = -1;
        TransportEntity trEntity = null;
        for (TransportEntity entity : mEntities) {
            if (entity.getLocal_id() == local_id) {
                position = mEntities.indexOf(entity);
                trEntity = entity;
            }
        }
        if (position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
            View needUpdateView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            if (needUpdateView != null) {
                MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) needUpdateView.getTag();
                if (holder != null) {
                    // Percent from bytes, for example 512 of 2048 gives 25.
                    int progress = getPrecentProgress(currentByte, totalSize);
                    // leave the button alone once it has reached 100
                    if (holder.progressBtn.getProgress() != 100) {
                        holder.progressBtn.setProgress(progress);
                    }
                    holder.progress.setText(StringUtils.formatFileSize(currentByte, true) + "/" + StringUtils.formatFileSize(totalSize, true));
                    if (rate != -1) {
                        holder.speed.setText(rate + " Kb/s");
                    }
                    trEntity.setProgress_size(progress);
                    trEntity.setTransferSize(currentByte);
                    trEntity.setState(1);
                }
            }
        }
        refreshAllStopOrStartState();

    }

    /**
     * On a visible row sets 100 percent, state 3 and clears the speed. Whether visible or not, a
     * found entity then moves from the in-progress list to the finished one, which is re-sorted
     * newest first in place, and the top list is resized.
     */
    private void updateCompleteByLocalId(long local_id) {
        int position = -1;
        TransportEntity trEntity = null;
        for (TransportEntity entity : mEntities) {
            if (entity.getLocal_id() == local_id) {
                position = mEntities.indexOf(entity);
                trEntity = entity;
            }
        }
        if (position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
            View completeView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            if (completeView != null) {
                MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) completeView.getTag();
                if (holder != null) {
                    trEntity.setProgress_size(100.0);
                    trEntity.setState(3);
                    holder.speed.setText("");
                }
            }
        }
        refreshAllStopOrStartState();
        if (trEntity != null) {
            mEntities.remove(trEntity);
            mCompleteEntities.add(trEntity);
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            mCompleteEntities = sortListByTime(mCompleteEntities);
            ((MyCompleteListAdapter) mCompleteListView.getAdapter()).notifyDataSetChanged();
        }
        expandByData(mListView, mEntities);
        setLoadingText();
        setLoadedText();

    }

    /**
     * On a visible row resets the button to idle, clears the speed and sets state 2, one of the
     * two states the row button and start all resume from.
     */
    private void updateFailedByLocalId(long local_id) {
        int position = -1;
        TransportEntity trEntity = null;
        for (TransportEntity entity : mEntities) {
            if (entity.getLocal_id() == local_id) {
                position = mEntities.indexOf(entity);
                trEntity = entity;
            }
        }
        if (position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
            View completeView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            if (completeView != null) {
                MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) completeView.getTag();
                if (holder != null) {
                    holder.progressBtn.idle();
                    holder.speed.setText("");
                    trEntity.setState(2);
                }
            }
        }
        refreshAllStopOrStartState();
    }

    /**
     * Whole percent from a ratio rounded to at most two decimals. Example: 1 of 4 gives 0.25,
     * formatted as 0.25, parsed back and multiplied by 100 to give 25.
     */
    private int getPrecentProgress(int currentByte, int totalSize) {
        // Locale.US so the formatted number can be parsed back by Double.valueOf
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(2);
        return (int) ((Double.valueOf(numberFormat.format((float) currentByte / (float) totalSize))) * 100);
    }

    private void doResumeUpload(TransportEntity resumeEntity) {

    }

    /**
     * Changes the label and canAllStop only on a transition: a state-1 row while showing start all
     * switches to stop all, no such row while showing stop all switches back; otherwise nothing
     * changes.
     */
    private void refreshAllStopOrStartState() {
        if (checkHasTaskRunning() && !canAllStop) {
            mMidPauseAll.setText(R.string.velravik_cloud_stop_all);
            canAllStop = true;
        } else if (!checkHasTaskRunning() && canAllStop) {
            mMidPauseAll.setText(R.string.velravik_cloud_statr_all);
            canAllStop = false;
        }

    }

    public void setDataLoadFinishCallback(DataLoadFinishCallback dataLoadFinishCallback) {
        this.mDataLoadFinishCallback = dataLoadFinishCallback;
    }

    /**
     * Told the transfer kind once its lists are bound.
     */
    public interface DataLoadFinishCallback {
        void finishLoad(int transport_type);
    }

    /**
     * Receives the total row count across both lists and how many of those rows are selected.
     */
    public interface OnSelectAllCallback {
        void select(int total, int current);
    }

    /**
     * Forwards each download broadcast to handleDownload; LocalBroadcastManager delivers on the
     * main thread, so views can be updated directly.
     */
    public class TransportDownBroadcastReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleDownload(context, intent);
        }
    }

    /**
     * Forwards each upload broadcast to handleUpload, also on the main thread.
     */
    public class TransportUploadBroadcastReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleUpload(context, intent);
        }
    }

    public void setOnEditStateCallback(OnEditStateCallback onEditStateCallback) {
        this.onEditStateCallback = onEditStateCallback;
    }

    /**
     * Told when a deletion has left both lists empty, so the host can leave edit mode.
     */
    public interface OnDeleteCallback {
        void delete();
    }

    public interface OnEditStateCallback {
        void state(boolean editState);
    }

    /**
     * Binds in-progress rows: name, transferred/total size, thumbnail, selection box and a
     * progress button whose look follows the row state. The button starts, pauses or reports
     * completion through the services. mData is the fragment's mEntities list.
     */
    class MyScrollAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private List<TransportEntity> mData = null;
        private Context context;
        private OnSelectAllCallback callback;

        public MyScrollAdapter(List<TransportEntity> datas, Context context, OnSelectAllCallback callback) {
            mData = datas;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_downlist_listview_item, null);
                vh = new ViewHolder();
                vh.name = (TextView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_name_tv);
                vh.progress = (TextView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_progress_tv);
                vh.select = (CheckBox) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_cb);
                vh.speed = (TextView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_speed_tv);
                vh.thumbnail = (ImageView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_content_iv);
                vh.fileMaskIv = (ImageView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_mask_iv);
                vh.progressBtn = (ProgressButton) convertView.findViewById(R.id.velravik_cloud_downlist_listview_progress_btn);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the video mask is hidden on every bind and shown again only
            // for videos.
            vh.fileMaskIv.setVisibility(View.INVISIBLE);
            // Edit mode scrolls the row content 48 dp right, a negative x scroll, to reveal the
            // checkbox; outside edit mode the offset is reset to zero.
            if (!mEditState) {
                convertView.scrollTo(0, 0);
            } else {
                int leftWidth = DensityConverter.dp2px(context, 48);
                convertView.scrollTo(-leftWidth, 0);
            }
            TransportEntity entity = mData.get(position);
            vh.name.setText(entity.getFile_name());
            vh.progress.setText(StringUtils.formatFileSize((long) entity.getTransferSize(), true) + "/" + StringUtils.formatFileSize((long) entity.getFile_size(), true));
            // Speed text starts at zero on each bind; progress broadcasts overwrite it for visible
            // rows.
            vh.speed.setText("0Kb/S");
            if (StringUtils.isVideoRes(entity.getFile_name())) {
                String localPath;
                // Names containing dnav get their thumbnail path from DnavRecordFileUtil; others
                // use the entity url.
                if (entity.getFile_name().contains("dnav")) {
                    localPath = "file:///" + DnavRecordFileUtil.getRecordFileThumbPath(VelravikCloud.getVelravikCloud().getUserName(), entity.getUrl());
                } else {
                    localPath = "file:///" + entity.getUrl();
                }
                loadVedioThumPic(vh, localPath);
            } else if (StringUtils.isPhotoRes(entity.getFile_name())) {
                if (TextUtils.isEmpty(entity.getThumbNailUrl())) {
                    Glide.with(context).load("file://PHOTO").error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(vh.thumbnail);
                } else {
                    String path = entity.getThumbNailUrl();
                    if (entity.getThumbNailUrl().startsWith("/")) {
                        path = "file://" + path;
                    }
                    // Photo thumbnails are not requested while the list or the header is moving,
                    // so a recycled row keeps its previous image until a later bind.
                    if (!mListView.isMoving() && !mCompleteTextView.isMoving()) {
                        Glide.with(context).load(path).error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(vh.thumbnail);
                    }
                }
            } else if (entity.getFile_type() == 2 || entity.getFile_type() == 1) {
                Glide.with(context).load("file://FOLDER").error(R.drawable.velravik_cloud_folder).placeholder(R.drawable.velravik_cloud_folder).into(vh.thumbnail);
            } else {
                Glide.with(context).load("file://CUSTOMFILE").error(R.drawable.velravik_cloud_96).placeholder(R.drawable.velravik_cloud_96).into(vh.thumbnail);
            }
            // The listener is removed before setChecked so restoring a recycled box does not count
            // as a user selection.
            vh.select.setOnCheckedChangeListener(null);
            vh.select.setChecked(entity.isSelected());
            vh.select.setOnCheckedChangeListener(this);
            vh.select.setTag(position);
            // State to button look: 0 and 2 idle with no speed, 1 shows the stored percent, 3 and
            // 4 complete with no speed. Both transfer kinds map the same way.
            if (transport_type == TRANSPORT_UPLOAD) {
                if (entity.getState() == 0) {
                    vh.progressBtn.idle();
                    vh.speed.setText("");
                } else if (entity.getState() == 1) {
                    vh.progressBtn.setProgress((int) entity.getProgress_size());
                } else if (entity.getState() == 2) {
                    vh.progressBtn.idle();
                    vh.speed.setText("");
                } else if (entity.getState() == 3 || entity.getState() == 4) {
                    // complete() is called only when the button is not already in its complete
                    // state.
                    if (vh.progressBtn.getState() != ProgressButton.ProgressState.COMPLETE) {
                        vh.progressBtn.complete();
                    }
                    vh.speed.setText("");
                }
                // The position tag lets onClick find the row's entity.
                vh.progressBtn.setTag(position);
                vh.progressBtn.setOnClickListener(this);
            } else {
                if (entity.getState() == 0) {
                    vh.progressBtn.idle();
                    vh.speed.setText("");
                } else if (entity.getState() == 1) {
                    vh.progressBtn.setProgress((int) entity.getProgress_size());
                } else if (entity.getState() == 2) {
                    vh.progressBtn.idle();
                    vh.speed.setText("");
                } else if (entity.getState() == 3 || entity.getState() == 4) {
                    if (vh.progressBtn.getState() != ProgressButton.ProgressState.COMPLETE) {
                        vh.progressBtn.complete();
                    }
                    vh.speed.setText("");
                }
                vh.progressBtn.setTag(position);
                vh.progressBtn.setOnClickListener(this);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView progress;
            CheckBox select;
            TextView speed;
            ImageView thumbnail;
            ImageView fileMaskIv;
            ProgressButton progressBtn;
        }

        /**
         * Requests a .png built from the given path, falling back to the video icon, and shows the
         * play mask.
         */
        private void loadVedioThumPic(ViewHolder vh, String url) {
            String localPath = "file://" + url + ".png";
            Glide.with(context).load(localPath).error(R.drawable.velravik_cloud_pic_video).placeholder(R.drawable.velravik_cloud_pic_video)
                    .into(vh.thumbnail);
            vh.fileMaskIv.setVisibility(View.VISIBLE);
        }

        /**
         * Stores the row's selection, logs every row's selection, then syncs the select-all box
         * through the callback and refreshes the selected count.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int) buttonView.getTag();
            mData.get(position).setSelected(isChecked);
            StringBuilder log = new StringBuilder();
            int po = 0;
            for (TransportEntity entity : mEntities) {
                log.append("position = " + po + "; select  = " + entity.isSelected() + " ; name = " + entity.getFile_name());
                po++;
            }
            LogUtil.d(TAG, log.toString());
            callback.select(mEntities.size() + mCompleteEntities.size(), getDeletedCount());
            mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), getDeletedCount()));
        }

        /**
         * Button click by row state: 0 or 2 sends a one-item resume list to the service and marks
         * the row 1; 1 marks it 2 and sends a cancel for its local id; 3 shows a toast; 4 and
         * other values do nothing.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.velravik_cloud_downlist_listview_progress_btn) {
                TransportEntity entity = mData.get((int) v.getTag());
                switch (entity.getState()) {
                    case 0:
                    case 2:
                        if (transport_type == TRANSPORT_UPLOAD) {
                            ArrayList<UploadEntity> uploadList = new ArrayList<UploadEntity>();
                            UploadEntity uploadEntity = getUploadEntity((int) entity.getLocal_id());
                            uploadList.add(uploadEntity);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<UploadEntity>>() {
                            }.getType();
                            Intent resumeIntent = new Intent(mActivity, UploadService.class);
                            String jsonString = gson.toJson(uploadList, type);
                            resumeIntent.setAction(Constants.ACTION_UPLOAD_LIST);
                            resumeIntent.putExtra("JSON_LIST_OF_UPLOADENTITY_KEY", jsonString);
                            mActivity.startService(resumeIntent);
                            ((ProgressButton) v).setProgress((int) entity.getProgress_size());
                            entity.setState(1);
                        } else if (transport_type == TRANSPORT_DOWNLOAD) {
                            DownEntity downEntity = getDownEntity(entity);
                            List<DownEntity> downList = new ArrayList<DownEntity>();
                            downList.add(downEntity);
                            Gson gson = new Gson();
                            Intent resumeIntent = new Intent(mActivity, DownService.class);
                            Type type = new TypeToken<List<DownEntity>>() {
                            }.getType();
                            String jsonString = gson.toJson(downList, type);
                            resumeIntent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
                            resumeIntent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", jsonString);
                            mActivity.startService(resumeIntent);
                            ((ProgressButton) v).setProgress((int) entity.getProgress_size());
                            entity.setState(1);
                        }
                        break;
                    case 1:
                        if (transport_type == TRANSPORT_UPLOAD) {
                            entity.setState(2);
                            Intent serviceIntent = new Intent(mActivity, UploadService.class);
                            serviceIntent.setAction(Constants.ACTION_UPLOAD_CANCEL_TASK);
                            serviceIntent.putExtra(Constants.EXTRA_UPLOAD_LOCAL_ID, entity.getLocal_id());
                            mActivity.startService(serviceIntent);
                        } else if (transport_type == TRANSPORT_DOWNLOAD) {
                            entity.setState(2);
                            Intent serviceIntent = new Intent(mActivity, DownService.class);
                            serviceIntent.setAction("TRANSPORTATION_DOWNLOAD_CANCEL_ACTION");
                            serviceIntent.putExtra("local_id", entity.getLocal_id());
                            mActivity.startService(serviceIntent);
                        }
                        break;
                    case 3:
                        ToastUtil.showToast(R.string.velravik_cloud_upload_completed);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Binds finished rows over mCompleteEntities: the progress button is hidden, the middle text
     * shows the transfer time and the speed slot shows the file size.
     */
    class MyCompleteListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private List<TransportEntity> mCompleteList = null;
        private Context context;
        private OnSelectAllCallback callback;

        public MyCompleteListAdapter(List<TransportEntity> data, Context context, OnSelectAllCallback callback) {
            mCompleteList = data;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return mCompleteList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCompleteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_downlist_listview_item, null);
                vh = new ViewHolder();
                vh.thumbView = (ImageView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_content_iv);
                vh.fileMaskIv = (ImageView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_mask_iv);
                vh.nameView = (TextView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_name_tv);
                vh.sizeView = (TextView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_progress_tv);
                vh.selectBox = (CheckBox) convertView.findViewById(R.id.velravik_cloud_downlist_listview_item_cb);
                vh.speedView = (TextView) convertView.findViewById(R.id.velravik_cloud_downlist_listview_speed_tv);
                vh.progressButton = (ProgressButton) convertView.findViewById(R.id.velravik_cloud_downlist_listview_progress_btn);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.fileMaskIv.setVisibility(View.INVISIBLE);
            if (!mEditState) {
                convertView.scrollTo(0, 0);
            } else {
                int leftWidth = DensityConverter.dp2px(context, 48);
                convertView.scrollTo(-leftWidth, 0);
            }
            vh.progressButton.setVisibility(View.GONE);
            TransportEntity entity = mCompleteList.get(position);
            if (entity == null) {
                LogUtil.d(TAG, "NULL POINT = " + position);
            }
            LogUtil.d(TAG, "position = " + position);
            // Transport time is in seconds; multiplying by 1000 gives milliseconds, e.g. 60
            // becomes 60000.
            vh.sizeView.setText(DateTimeUtils.getDateTime(entity.getTransport_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            vh.nameView.setText(entity.getFile_name());
            vh.speedView.setText(StringUtils.formatFileSize((long) entity.getFile_size()));
            if (StringUtils.isVideoRes(entity.getFile_name())) {
                String localPath;
                if (entity.getFile_name().contains("dnav")) {
                    localPath = "file:///" + DnavRecordFileUtil.getRecordFileThumbPath(VelravikCloud.getVelravikCloud().getUserName(), entity.getUrl());
                } else {
                    localPath = "file:///" + entity.getUrl();
                }
                loadVedioThumPic(vh, localPath);
            } else if (StringUtils.isPhotoRes(entity.getFile_name())) {
                // A null or empty thumbnail URL gets the failed-picture icon instead of a real
                // load.
                if (entity.getThumbNailUrl() != null && !entity.getThumbNailUrl().equals("")) {
                    String path = entity.getThumbNailUrl();
                    if (entity.getThumbNailUrl().startsWith("/")) {
                        path = "file://" + path;
                    }
                    if (!mListView.isMoving() && !mCompleteTextView.isMoving()) {
                        Glide.with(context).load(path).error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(vh.thumbView);
                    }
                } else {
                    Glide.with(context).load("file://PHOTO").error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(vh.thumbView);
                }
            } else {
                Glide.with(context).load("file://COUSTOMFILE").error(R.drawable.velravik_cloud_96).placeholder(R.drawable.velravik_cloud_96).into(vh.thumbView);
            }
            // Listener is detached while restoring the box and the tag is set before reattaching,
            // so the handler never reads a stale position.
            vh.selectBox.setOnCheckedChangeListener(null);
            vh.selectBox.setChecked(entity.isSelected());
            vh.selectBox.setTag(position);
            vh.selectBox.setOnCheckedChangeListener(this);
            return convertView;
        }

        class ViewHolder {
            ImageView thumbView;
            TextView nameView;
            TextView sizeView;
            CheckBox selectBox;
            TextView speedView;
            ImageView fileMaskIv;
            ProgressButton progressButton;
        }

        /**
         * Unlike the top list's version, this loads the given URI as it is, without adding a
         * suffix.
         */
        private void loadVedioThumPic(ViewHolder vh, String url) {
            Glide.with(context).load(url).error(R.drawable.velravik_cloud_pic_video).placeholder(R.drawable.velravik_cloud_pic_video).into(vh.thumbView);
            vh.fileMaskIv.setVisibility(View.VISIBLE);
        }

        /**
         * Same as the top list's handler without the logging: stores the selection, syncs the
         * select-all box and refreshes the count.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int) buttonView.getTag();
            mCompleteList.get(position).setSelected(isChecked);
            callback.select(mEntities.size() + mCompleteEntities.size(), getDeletedCount());
            mBottonSelectTv.setText(String.format("" + mActivity.getResources().getText(R.string.velravik_cloud_select_all), getDeletedCount()));
        }


    }
}
