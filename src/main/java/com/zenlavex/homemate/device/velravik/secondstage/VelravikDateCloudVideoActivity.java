/*
 * Shows one day's cloud-video alarm messages in a grid. All messages are loaded from AlarmMsgBiz
 * at creation, but the adapter gets only 50 more each time the user scrolls to the end and the
 * grid stops. While the grid moves, the adapter skips drawing images and text. When scrolling
 * settles, stopScrollShowContent redraws the visible cells from tags the adapter left on their
 * views. A receiver for thumbnail updates is built with this activity as its callback, and
 * loadImageCallBack paints a new thumbnail into its cell when that cell is on screen.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.comm.constant.PushMsgType;
import com.sybenix.video.device.engine.task.obtainCloudRecordPicture.ObtainCloudRecordPictureTaskManager;
import com.sybenix.video.util.FileUtils;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.velravik.OnPushMsgClickListener;
import com.zenlavex.homemate.device.velravik.timeview.VelravikLoadImageReceiver;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class VelravikDateCloudVideoActivity extends VelravikNeedLoginBaseActivity implements OnPushMsgClickListener, OnVelravikImageLoadCallBack {
    /**
     * Page size for the grid: the adapter holds the first page * PAGESIZE messages, growing by 50
     * per load.
     */
    private static final int PAGESIZE = 50;
    private TextView titleText;
    private TextView titleBottomText;
    private GridView gv_day_cloud_video;
    /**
     * Number of the next page to show; it becomes 2 once the first 50 are shown and rises after
     * each partial load.
     */
    private int page = 1;
    /**
     * True while the adapter holds fewer messages than mFormatPushMsgs; checked before loading
     * more at the end of the grid.
     */
    private boolean hasMore = false;
    private String cloudVideoDate;
    private String accessToken;
    private int totalCount;
    private AlarmMsgBiz mAlarmMsgBiz;
    /**
     * Every message for the date, loaded once; the adapter holds either this list or a prefix
     * subList of it.
     */
    private List<FormatPushMsg> mFormatPushMsgs;
    private VelravikDateCloudVideoAdapter mVelravikDateCloudVideoAdapter;
    private VelravikLoadImageReceiver mVelravikLoadImageReceiver;
    /**
     * Latest first-visible position and visible count from onScroll, used by loadImageCallBack to
     * decide whether a cell is on screen.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * Index in mFormatPushMsgs of the message whose thumbnail arrived most recently.
     */
    private int imagePositon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_video_by_day);
        // initView must run first, because initData writes into the title views and sets the grid
        // adapter, and the scroll listener relies on that adapter.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.title_tv);
        titleBottomText = (TextView) findViewById(R.id.title_bottom_tv);
        gv_day_cloud_video = (GridView) findViewById(R.id.gv_day_cloud_video);
    }

    private void initData() {
        String familyId = FamilyManager.getCurrentFamilyId();
        // The token keys the local thumbnail paths that FileUtils.getRecordThumbPath returns
        // later.
        accessToken = VelravikSharePreference.getVelravikAccessTokenByFamilyId(this, familyId);
        cloudVideoDate = getIntent().getStringExtra("cloud_video_date_key");
        titleText.setText(cloudVideoDate);
        mAlarmMsgBiz = new AlarmMsgBiz(this, null, familyId, homemateDevice.getUid());
        mFormatPushMsgs = mAlarmMsgBiz.getPushMsgListByDate(cloudVideoDate);
        // A null result becomes an empty list, so size() and later lookups need no null checks.
        if (mFormatPushMsgs == null) {
            mFormatPushMsgs = new ArrayList<>();
        }
        totalCount = mFormatPushMsgs.size();
        titleBottomText.setText(totalCount + getString(R.string.velravik_day_cloud_video_count));
        // Up to 50 messages go to the adapter whole. With more, only the first 50 are given, page
        // becomes 2 and hasMore is set; for example, 120 messages start with 50 shown.
        if (totalCount == 0) {
            mVelravikDateCloudVideoAdapter = new VelravikDateCloudVideoAdapter(this, mFormatPushMsgs, this, homemateDevice.getUid());
        } else if (totalCount > 0 && totalCount <= PAGESIZE) {
            mVelravikDateCloudVideoAdapter = new VelravikDateCloudVideoAdapter(this, mFormatPushMsgs, this, homemateDevice.getUid());
        } else if (totalCount > PAGESIZE) {
            mVelravikDateCloudVideoAdapter = new VelravikDateCloudVideoAdapter(this, mFormatPushMsgs.subList(0, PAGESIZE), this, homemateDevice.getUid());
            page = 2;
            hasMore = true;
        }
        gv_day_cloud_video.setAdapter(mVelravikDateCloudVideoAdapter);
        registerVelravikLoadImageReceiver();
    }

    private void initListener() {
        gv_day_cloud_video.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isFinishingOrDestroyed()) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            // More are loaded only when the grid is idle with its last cell
                            // visible. Tracing 120 messages: the first load at page 2 shows 100
                            // because 120 > 100, and page becomes 3. The next load finds 120 <=
                            // 150, so the full list is given and hasMore is cleared.
                            if (gv_day_cloud_video.getLastVisiblePosition() == gv_day_cloud_video.getCount() - 1 && hasMore) {
                                if (totalCount <= page * PAGESIZE) {
                                    mVelravikDateCloudVideoAdapter.changeData(mFormatPushMsgs);
                                    hasMore = false;
                                } else {
                                    mVelravikDateCloudVideoAdapter.changeData(mFormatPushMsgs.subList(0, page * PAGESIZE));
                                    hasMore = true;
                                    page++;
                                }
                            }
                            // Turning scrolling off and redrawing the visible cells fills in what
                            // getView skipped while the grid was moving.
                            mVelravikDateCloudVideoAdapter.setScrolling(false);
                            stopScrollShowContent(view);
                            break;
                        case SCROLL_STATE_FLING:
                        case SCROLL_STATE_TOUCH_SCROLL:
                            // While the grid moves, the adapter displays no thumbnails, icons or
                            // times, so fast scrolls do less work per cell.
                            mVelravikDateCloudVideoAdapter.setScrolling(true);
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });
    }

    /**
     * Redraws each on-screen cell from tags set by the adapter's getView: the msgId on the
     * picture, the PushMsgType on the alarm icon and the formatted time on the time text. A
     * thumbnail found on disk is loaded by file URI; otherwise the picture is cleared with
     * resource 0. MOTION gets the move icon and every other type gets the voice icon.
     */
    private void stopScrollShowContent(AbsListView view) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = view.getChildAt(i);
            ImageView videoPic = (ImageView) item.findViewById(R.id.iv_cloud_video_pic);
            ImageView alarmTypeIV = (ImageView) item.findViewById(R.id.iv_cloud_video_alarmtype);
            TextView alarmTime = (TextView) item.findViewById(R.id.tv_cloud_video_createtime);
            String msgId = (String) videoPic.getTag();
            PushMsgType pushMsgType = (PushMsgType) alarmTypeIV.getTag();
            String time = (String) alarmTime.getTag();
            String msgImagePath = FileUtils.getRecordThumbPath(mContext, accessToken, msgId);
            if (!StringUtil.isEmpty(msgImagePath)) {
                ImageLoader.getInstance().display("file://" + msgImagePath, videoPic);
            } else {
                videoPic.setImageResource(0);
            }
            if (pushMsgType == PushMsgType.MOTION) {
                alarmTypeIV.setImageResource(R.drawable.icon_move);
            } else {
                alarmTypeIV.setImageResource(R.drawable.icon_voice_dana);
            }
            alarmTime.setText(time);
        }
    }

    @Override
    public void pushMsgClick(Object object) {
        // Called from a cell's click with that cell's FormatPushMsg; the device and the message
        // travel to the play screen as extras.
        FormatPushMsg formatPushMsg = (FormatPushMsg) object;
        Intent cloudVideoPlayIntent = new Intent(this, VelravikCloudVideoPlayActivity.class);
        cloudVideoPlayIntent.putExtra("device", homemateDevice);
        cloudVideoPlayIntent.putExtra("pushmsg_key", formatPushMsg);
        startActivity(cloudVideoPlayIntent);
    }

    private void registerVelravikLoadImageReceiver() {
        // Listens for the thumbnail-update broadcast action, with this activity passed in as the
        // image-load callback.
        mVelravikLoadImageReceiver = new VelravikLoadImageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velravik.video.ACTION_UPDATE_RECORD_THUMB");
        registerReceiver(mVelravikLoadImageReceiver, intentFilter);
    }

    private void unregisterVelravikLoadImageReceiver() {
        // The null check and reset make a second call harmless.
        if (mVelravikLoadImageReceiver != null) {
            unregisterReceiver(mVelravikLoadImageReceiver);
            mVelravikLoadImageReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterVelravikLoadImageReceiver();
        // Releases the shared picture-task manager on which the adapter queued thumbnail
        // downloads.
        ObtainCloudRecordPictureTaskManager.getInstance().release();
        if (mFormatPushMsgs != null) {
            mFormatPushMsgs.clear();
            mFormatPushMsgs = null;
        }
    }

    @Override
    public void loadImageCallBack(String msgid) {
        if (!isFinishingOrDestroyed()) {
            if (msgid != null) {
                int len = mFormatPushMsgs.size();
                for (int i = 0; i < len; i++) {
                    if (msgid.equals(mFormatPushMsgs.get(i).getPushMsg().getMsgId())) {
                        imagePositon = i;
                        showMsgImage(msgid, imagePositon, mFirstVisibleItem, mVisibleItemCount);
                        return;
                    }
                }
            }
        } else {
            return;
        }
    }

    private void showMsgImage(String msgid, int imagePositon, int firstVisibleItem, int visibleItemCount) {
        // A thumbnail is painted only if its position lies in the visible range. With
        // firstVisibleItem 10 and visibleItemCount 6, positions 10 to 16 pass, and position 13
        // maps to child 3. Position 16 has no child, so getChildAt returns null and the null check
        // skips it.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (imagePositon >= firstVisibleItem && imagePositon <= lastVisibleItem) {
            String msgImagePath = FileUtils.getRecordThumbPath(mContext, accessToken, msgid);
            // child views are indexed relative to the first visible item
            View convertview = gv_day_cloud_video.getChildAt(imagePositon - firstVisibleItem);
            if (convertview != null) {
                ImageView msgImageView = (ImageView) convertview.findViewById(R.id.iv_cloud_video_pic);
                if (msgImageView != null) {
                    ImageLoader.getInstance().display("file://" + msgImagePath, msgImageView);
                }
            }
        }
    }
}
