/*
 * Plays back one day of a camera's SD-card recordings inside a tab of VelravikVideoRecordActivity,
 * with a scrollable timeline, pause and play, screenshot, local recording and day navigation.
 * After the views are built, getVelravikDeviceSDSize asks the device for its details. If a card is
 * present, initData creates the player and audio track, and getDateRecordVideoList pages through
 * the day's record list via getRecordVideoList and addCurrentDayRecordInfo until
 * setTimeLineRecordInfoList hands it to the timeline. The timeline then calls back onPlayVideo and
 * onStopVideo, which start or stop the raw record stream. playtime, isVideoOpened, isVideoPause
 * and isDayNoRecord carry playback state across callbacks, onStop and onResume, while orientation
 * changes re-lay the views and a Handler hides the overlays after 3 seconds.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.RecordAction;
import com.velravik.video.sdk.device.constant.RecordListGetType;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.DeviceDetails;
import com.velravik.video.sdk.device.entity.RecordInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetDeviceDetailsResult;
import com.velravik.video.sdk.device.result.GetRecordListResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.timeview.CloudRecordInfo;
import com.zenlavex.homemate.device.velravik.timeview.CustomerScrollView;
import com.zenlavex.homemate.device.velravik.timeview.OnControllListener;
import com.zenlavex.homemate.device.velravik.timeview.TimeLineView;
import com.zenlavex.homemate.device.ys.ScreenOrientationHelper;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.popup.MyDatePickerPopup;
import com.videogo.widget.CheckTextButton;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * SD卡录像回放页面
 */
public class VelravikSDCardVideoRecordFragment extends VelravikVideoRecordBaseFragment implements VelravikPlayer.OnPlayerStateChangeListener, View.OnClickListener, OnControllListener, MyDatePickerPopup.SelectDayListener {
    // 播放画面的GlSurfaceView
    private VelravikGlSurfaceView velravikGlSurfaceView;
    /**
     * Created only in initData, so it stays null until the SD-card query succeeds or times out;
     * playRecordVideo and stopVideo check for null before using it.
     */
    private VelravikPlayer velravikPlayer;// sdcard录像播放器
    private SurfaceView surfaceView;

    /**
     * Holds the last saved cover image for this device until onVideoPlaying hides it once real
     * frames arrive.
     */
    private ImageView iv_video_pic;// 显示上次封面图的
    private VelravikVideoLoadState mVelravikVideoLoadState;// danale加载view
    /**
     * Set true in onVideoPlaying and false only after recordStop succeeds in stopVideo; it gates
     * the pause/play and screenshot buttons and decides whether a timeout shows the failed state.
     */
    private boolean isVideoOpened;// 视频是否播放
    // 选择时间视图
    private RelativeLayout rl_day_select;// 日期选择
    private TextView tv_pre_day;// 上一天
    private TextView tv_select_day;// 选择时间
    private TextView tv_next_day;// 下一天

    // 控制视图
    private RelativeLayout rl_operation_layout;// sdcard录像控制view
    private TextView tv_play;// 播放和暂停
    private TextView tv_record;// 录像
    private TextView tv_photo;// 拍照

    private TimeLineView tlv_play_speed_state;// 进度时间轴状态
    private TextView tv_current_play_time;// 当前时间的position
    private CheckTextButton fullScreenIV;// 全屏按钮
    private CheckTextButton fullScreenIVLS;// 全屏按钮
    private LinearLayout titleBarLS;// 顶部标题栏
    private ImageView photoLS;
    private ImageView playLS;
    private ImageView recordLS;// 横屏底部的录像按钮
    private TextView tv_select_dayLS;// 选择时间
    private Chronometer chronometer;// 计时器

    /**
     * Created in formatCurrentDate or lazily in getPreOrNextDay; addCurrentDayRecordInfo formats
     * each record's start time with it to compare the day against currentDateStr.
     */
    private SimpleDateFormat dateFormat;//yyyy-MM-dd
    /**
     * Parses the timeline's time string back into epoch milliseconds for playtime, and turns "day
     * 00:00:00" into the selected day's midnight.
     */
    private SimpleDateFormat dateTimeFormat;//yyyy-MM-dd HH:mm:ss
    /**
     * Shared cursor for the selected day: getPreOrNextDay and confirmtDate move it, and the
     * timeline's setDate reads it with MONTH + 1 because Calendar months start at zero.
     */
    private Calendar calendar;
    /**
     * An 8 kHz mono 16-bit PCM stream fed by the player's audio callback; it is replaced in
     * starAudio and released by stopVideo(-1) from onDestroy.
     */
    private AudioTrack audioTrack;// 播放音频
    /**
     * Records requested per getRecordList call; a full page whose last entry still starts on the
     * selected day triggers one more request.
     */
    private int pageSize = 30;
    /**
     * The selected day as yyyy-MM-dd; every record list filter and day reload uses this string.
     */
    private String currentDateStr;//选择的实际时间 格式为1970-01-01
    /**
     * Midnight of the selected day, parsed in getDateRecordVideoList; onPlayVideo adds the
     * timeline offset to it and day navigation steps from it.
     */
    private Date currentDate;//当前选择的时间
    private boolean isVideoPause = false;// 是否暂停标志
    private LinearLayout ll_no_sdcard;// 没有sdcard的情况提示
    private TextView tv_no_sdcard;// 提示文字
    private RelativeLayout rl_sdcard_content_layout;// 录像所有内容view
    /**
     * Accumulates matching records across all pages of one day's query and is cleared at the start
     * of each new query.
     */
    private List<RecordInfo> currentDayRecordInfoList;// 当天的录像列表
    /**
     * The timeline's copy of currentDayRecordInfoList, rebuilt on every setTimeLineRecordInfoList
     * call.
     */
    private ArrayList<CloudRecordInfo> currentCloudRecordList;// 当天的录像列表
    private WeakReference<ArrayList<CloudRecordInfo>> currentCloudRecordListWeakReference;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;// 默认竖屏
    /**
     * Epoch milliseconds to resume from; captured from the timeline's current time whenever the
     * stream is paused or stopped, and used by mResumePlayRunnable and newPauseAndPlayVideo.
     */
    private long playtime = 1;// 播放位置 sdcard回放的播放位置

    /**
     * Posted by resumePlay with a 1000 ms delay and removed in directStop, so a resume still
     * pending when the fragment stops never starts the stream.
     */
    private final Runnable mResumePlayRunnable = new Runnable() {
        @Override
        public void run() {
            playRecordVideo(playtime);// 播放
        }
    };

    /**
     * Set in directStop when an SD card exists; resumePlay restarts the stream only after such a
     * stop, so the first onResume after creation does not start a second stream.
     */
    private boolean isActivityDirect = false;// 判断是否是直接退出的

    private RelativeLayout surfaceView_layout;// 包裹SurfaceView的布局，用来显示和隐藏Surface
    private ScreenOrientationHelper mScreenOrientationHelper; // 全屏切换帮助类
    private WeakReference<ScreenOrientationHelper> mScreenOrientationHelperWeakReference; // 全屏切换帮助类
    /**
     * Becomes true once the device reports an SD card, and the activity reads it through
     * isSettingButtonIsShow.
     */
    private boolean settingButtonIsShow = false;// 设置按钮是否显示
    private MyDatePickerPopup mMyDatePickerPopup;// 日期选择弹窗
    /**
     * Starts true so directStop can stop the stream before the device answers; once the device
     * reports size 0 it turns false and resume, stop and showDSurfaceView all skip the surfaces
     * and stream.
     */
    private boolean hasSDCard = true;// 是否有SD卡
    /**
     * Set by recordTheDayNoVideo and cleared by setTimeLineRecordInfoList; while true,
     * playRecordVideo and resumePlay skip starting a stream.
     */
    private boolean isDayNoRecord = false;// 是否当天没有录像
    /**
     * Toggled by recordVideo; false means no local recording is running.
     */
    private boolean isRecord = false;// 是否录像，false是不录像


    /**
     * 重新加载监听
     */

    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    /**
     * 进度滚动条回调监听
     */
    private TimeLineView.UpdateTimeCallBack mUpdateTimeCallBack;

    /**
     * 滚动条超出监听
     */
    private CustomerScrollView.OutSideScrollListener mOutSideScrollListener;

    /**
     * 滑动监听
     */
    private CustomerScrollView.ScrollViewOnTouchListener mScrollViewOnTouchListener;


    /**
     * Message codes for mHandler: 2 hides the portrait full-screen button and 3 hides the
     * landscape title bar and timeline; both are sent with a 3000 ms delay.
     */
    private static final int MSG_WAHT_HIDE_FULLSCREEN = 2;
    private static final int MSG_WAHT_HIDE_HORIZEMTAL = 3;

    /**
     * Lets the activity decide whether to show its settings icon for this tab.
     */
    public boolean isSettingButtonIsShow() {
        return settingButtonIsShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置屏幕始终是开启状态
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after the view exists because init looks up the child views and starts the device
        // query that fills them.
        init(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_velravik_sdcard_record, container, false);
    }

    /**
     * 获取大华设备的SD卡的大小 主要看SD卡是否存在
     */
    private void getVelravikDeviceSDSize() {
        // Without a connection nothing can be queried, so the controls and day navigation are
        // disabled and the retry-capable failed state is shown.
        if (velravikConnection == null) {
            setAllButtonState(false);
            tv_pre_day.setClickable(false);
            tv_select_day.setClickable(false);
            tv_next_day.setClickable(false);
            mVelravikVideoLoadState.setLoadFailState();
            return;
        }
        try {
            // The result arrives asynchronously on the handler; each branch first checks that the
            // fragment is still attached before touching views.
            velravikConnection.getDeviceDetail(0, 1, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult deviceResult) {
                    if (getActivity() == null) {
                        return;
                    }
                    GetDeviceDetailsResult getDeviceDetailsResult = (GetDeviceDetailsResult) deviceResult;
                    DeviceDetails deviceDetails = getDeviceDetailsResult.getDeviceDetails();
                    // A card size above zero counts as a card being present; the settings icon
                    // appears only if the SD-card tab is the one showing.
                    if (deviceDetails.getSdcardSize() > 0) {// 有SD卡
                        // 显示设置
                        ImageView iv_setting = ((VelravikVideoRecordActivity) getActivity()).getIv_setting();
                        if (iv_setting != null && isSDCardFragmentShow()) {
                            iv_setting.setImageResource(R.drawable.btn_navbar_setting_black);
                            iv_setting.setVisibility(View.VISIBLE);
                        }
                        // 设置按钮显示
                        settingButtonIsShow = true;
                        // The order matters: initData sets currentDateStr to today and creates the
                        // player before the list for that day is requested.
                        initData();
                        initListener();
                        getDateRecordVideoList(currentDateStr);
                    } else {
                        // With no card, the recording content is hidden and only the enlarged
                        // no-card hint is shown.
                        hasSDCard = false;
                        fragmentDissiomDialog();
                        ll_no_sdcard.setVisibility(View.VISIBLE);
                        tv_no_sdcard.setTextSize(20);
                        if (rl_sdcard_content_layout != null) {
                            rl_sdcard_content_layout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(DeviceResult deviceResult, int i) {
                    // A failed query is treated the same as a timeout, so the player is still
                    // prepared and the retry view is offered.
                    timeOut();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            // An exception thrown while starting the query falls back to the same timeout
            // handling.
            timeOut();
        }
    }

    /**
     * 初始化超时
     */
    private void timeOut() {
        // Even on failure the player, audio and retry listener are created so the retry button
        // works, but the playback buttons stay disabled.
        if (getActivity() != null) {
            fragmentDissiomDialog();
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
            mVelravikVideoLoadState.setLoadFailState();
            initData();
            initListener();
            setAllButtonState(false);
        }
    }

    /**
     * 界面初始化
     *
     * @param view
     */
    private void init(View view) {
        // initView runs first because the query callbacks touch the views, and calendar is created
        // before the query because timeOut and initData both read it.
        initView(view);
        calendar = Calendar.getInstance();
        getVelravikDeviceSDSize();
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        surfaceView_layout = view.findViewById(R.id.surfaceView_layout);
        velravikGlSurfaceView = view.findViewById(R.id.gl_sv);
        surfaceView = view.findViewById(R.id.sv);
        // The GL surface is initialised before measureVideoViewHeight registers its layout
        // listener on the sibling surface.
        velravikGlSurfaceView.init();
        // The height is captured after the first layout and reused for the portrait video layout
        // in onOrientationChanged.
        measureVideoViewHeight();
        iv_video_pic = view.findViewById(R.id.iv_video_pic);
        // The cover path is looked up by the device uid; with no saved cover the placeholder stays
        // hidden.
        String coverImagePath = VelravikScreenShotOperation.getCoverImagePath(getActivity(), homeMateDevice.getUid());
        if (!TextUtils.isEmpty(coverImagePath)) {
            iv_video_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display("file://" + coverImagePath, iv_video_pic);
        }
        // 加载view
        mVelravikVideoLoadState = view.findViewById(R.id.velravik_load_state);
        ll_no_sdcard = view.findViewById(R.id.ll_no_sdcard);
        tv_no_sdcard = view.findViewById(R.id.tv_no_sdcard);
        rl_sdcard_content_layout = view.findViewById(R.id.rl_sdcard_content_layout);

        titleBarLS = view.findViewById(R.id.titleBarLS);
        fullScreenIV = view.findViewById(R.id.iv_full_screen);
        fullScreenIVLS = view.findViewById(R.id.fullScreenIVLS);
        chronometer = view.findViewById(R.id.chronometer);
        tv_current_play_time = view.findViewById(R.id.tv_current_play_time);
        tlv_play_speed_state = view.findViewById(R.id.tlv_play_speed_state);
        tlv_play_speed_state.hideTimeTv();
        // The timeline reports drag results through onPlayVideo and onStopVideo of this fragment.
        tlv_play_speed_state.setOnControllListener(this);// 设置监听

        // These three callbacks must be built before the setters below, otherwise the timeline
        // would receive null listeners.
        initUpdateTimeCallBack();// 进度回调
        initOutSideScrollListener();// 超出滑动边界
        initScrollViewOnTouchListener();// 滑动进行空白处理
        tlv_play_speed_state.setUpdateTimeCallBack(mUpdateTimeCallBack);
        tlv_play_speed_state.setOutSideScrollListener(mOutSideScrollListener);
        tlv_play_speed_state.setScrollViewOnTouchListener(mScrollViewOnTouchListener);

        rl_day_select = view.findViewById(R.id.rl_day_select);
        tv_pre_day = view.findViewById(R.id.tv_pre_day);
        tv_select_day = view.findViewById(R.id.tv_select_day);
        tv_select_dayLS = view.findViewById(R.id.tv_select_dayLS);
        tv_next_day = view.findViewById(R.id.tv_next_day);

        rl_operation_layout = view.findViewById(R.id.rl_operation_layout);
        tv_play = view.findViewById(R.id.tv_play);
        playLS = view.findViewById(R.id.playLS);
        tv_record = view.findViewById(R.id.tv_record);
        recordLS = view.findViewById(R.id.recordLS);
        tv_photo = view.findViewById(R.id.tv_photo);
        photoLS = view.findViewById(R.id.photoLS);

        // Portrait and landscape twins of each control share this fragment's onClick, which
        // switches on the view id.
        tv_pre_day.setOnClickListener(this);
        tv_select_day.setOnClickListener(this);
        tv_select_dayLS.setOnClickListener(this);
        tv_next_day.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        playLS.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        recordLS.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        photoLS.setOnClickListener(this);
        velravikGlSurfaceView.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        initMyDatePickerPopup();
        // Playback buttons stay disabled until onVideoPlaying reports real frames.
        setAllButtonState(false);
        setThemeStyle();
    }

    /**
     * Tints the navigation, full-screen, play and photo icons through DrawableColorUtil so they
     * follow the current skin.
     */
    private void setThemeStyle() {
        tv_pre_day.setCompoundDrawablesWithIntrinsicBounds(DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.icon_skip_selector)), null, null, null);
        tv_pre_day.setGravity(Gravity.CENTER_VERTICAL);
        tv_next_day.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.icon_skip_right_selector)), null);
        tv_next_day.setGravity(Gravity.CENTER_VERTICAL);

        fullScreenIV.setBackgroundDrawable(DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.icon_full_screen_suspension_selector)));
        fullScreenIVLS.setBackgroundDrawable(DrawableColorUtil.getInstance().getColorFilterView(getResources().getDrawable(R.drawable.back_green)));
        playLS.setImageDrawable(DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.icon_pause_transverse_selector)));
        photoLS.setImageDrawable(DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.icon_photograph_cross)));
    }


    /**
     * Called once the device query succeeds or times out, and again on every successful retry,
     * replacing the player, orientation helper and audio track each time.
     */
    private void initData() {
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The helper gets both full-screen buttons and turns on sensor-driven rotation;
        // postOnStart and postOnStop later pause and resume it with the lifecycle.
        mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        mScreenOrientationHelperWeakReference = new WeakReference<>(mScreenOrientationHelper);
        currentDayRecordInfoList = new ArrayList<>();
        // The application context is used so the player does not hold the activity; it draws to
        // both the plain and GL surfaces.
        velravikPlayer = new VelravikPlayer(ViHomeProApp.getContext(), surfaceView, velravikGlSurfaceView);
        velravikPlayer.setOnPlayerStateChangeListener(this);//设置播放器的监听
        velravikPlayer.useBuffer(false);//不使用缓冲区
        // The audio track is started before the audio callback is attached so the first samples
        // already have somewhere to go.
        starAudio();
        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                // 播放音频
                if (getActivity() != null && bytes != null) {
                    // Samples are written only while the track is initialised, and a write error
                    // is logged so one bad buffer does not end playback.
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        try {
                            audioTrack.write(bytes, 0, bytes.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                }
            }
        });

        // Each initialisation resets the selection to today, both on the timeline and in
        // currentDateStr.
        Date nowDate = new Date();
        calendar.setTime(nowDate);
        tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        formatCurrentDate(nowDate);
    }

    /**
     * 监听
     */
    private void initListener() {
        // Retrying repeats the whole SD-card query rather than only the stream, so a card inserted
        // since the last attempt is picked up.
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                // 尝试重新加载视频链接
                MyLogger.wlog().i(" click try again to load");
                mVelravikVideoLoadState.setLoadingState();
                getVelravikDeviceSDSize();
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }


    /**
     * Also creates dateFormat, which addCurrentDayRecordInfo needs before the first record page
     * arrives.
     */
    private void formatCurrentDate(Date date) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDateStr = dateFormat.format(date);
    }

    /**
     * Player callback once frames are decoded; it acts only when tab position 1 is current, hiding
     * the server-recording tab's surface so the two players do not overlap.
     */
    @Override
    public void onVideoPlaying(int i) {
        MyLogger.wlog().i("--VelravikSDCardVideoRecordFragment onVideoPlaying--");
        if (isSDCardFragmentShow()) {
            VelravikServerVideoRecordFragment velravikServerVideoRecordFragment = ((VelravikVideoRecordActivity) getActivity()).getServerVideoRecordFragment();
            if (velravikServerVideoRecordFragment != null){
                velravikServerVideoRecordFragment.hideDSurfaceView();
            }
            isVideoOpened = true;
            setAllButtonState(true);
            iv_video_pic.setVisibility(View.GONE);
            mVelravikVideoLoadState.setLoadSuccessState();
            if (tlv_play_speed_state != null) {
                // The timeline is told playback succeeded and starts advancing with the stream.
                tlv_play_speed_state.videoPlayOk();
                tlv_play_speed_state.startScroll();
            }
            pauseAndPlayUpdateUI(true);
        }else {
            MyLogger.wlog().i("VelravikSDCardVideoRecordFragment onVideoPlaying but select tab Server Video");
        }

    }

    /**
     * 判断当前是否显示SD卡录像页
     *
     * @return
     */
    private boolean isSDCardFragmentShow() {
        // Tab position 1 is treated as the SD-card page; a detached fragment counts as not
        // showing.
        if (getActivity() != null) {
            int position = ((VelravikVideoRecordActivity) getActivity()).getCurrentPosition();
            if (position == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Size changes from the player are ignored; the layout is driven by orientation alone.
     */
    @Override
    public void onVideoSizeChange(int i, int i1, int i2) {

    }

    /**
     * A timeout after frames have already played keeps the last frame instead of switching to the
     * failed view, but the buttons are disabled either way.
     */
    @Override
    public void onVideoTimout() {
        MyLogger.wlog().i("--VelravikSDCardVideoRecordFragment onVideoTimeOut--");
        if (!isVideoOpened) {
            mVelravikVideoLoadState.setLoadFailState();
        }
        setAllButtonState(false);
    }

    /**
     * The orientation helper is resumed on every return, while the stream restarts only when this
     * tab is the current one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
        MyLogger.kLog().i("VelravikSDCardVideoRecordFragment onResume()");
        if (((VelravikVideoRecordActivity) getActivity()).getCurrentPosition() == 1) {
            resumePlay();
        }
    }

    /**
     * 再继续播放
     */
    public void resumePlay() {
        MyLogger.kLog().i("VelravikSDCardVideoRecordFragment resumePlay()");
        if (velravikConnection != null) {// 播放SDCard播放
            if (isActivityDirect && hasSDCard) {// 判断是否直接退出的
                MyLogger.wlog().i("显示SD卡录像页面的SurfaceView");
                surfaceView_layout.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                velravikGlSurfaceView.setVisibility(View.VISIBLE);
                // On a day without recordings the surfaces are visible again, but no stream is
                // requested.
                if (isDayNoRecord) {
                    return;
                }
                mVelravikVideoLoadState.setLoadingState();
                mHandler.postDelayed(mResumePlayRunnable, 1000);
            }

            if (mScreenOrientationHelper != null) {
                mScreenOrientationHelper.postOnStart();
            }
        }
    }

    /**
     * 按日期获取录像
     *
     * @param date 时间 格式2016-02-26
     */
    private void getDateRecordVideoList(String date) {
        if (getActivity() == null) {
            return;
        }
        mVelravikVideoLoadState.setLoadingState();
        if (tlv_play_speed_state != null) {
            tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        tv_current_play_time.setVisibility(View.VISIBLE);
        if (currentDayRecordInfoList == null) {
            currentDayRecordInfoList = new ArrayList<>();
        } else {
            currentDayRecordInfoList.clear();
        }
        // If parsing fails, currentDate keeps this current time and the failed state is shown
        // instead of a list.
        currentDate = new Date();
        try {
            if (dateTimeFormat == null) {
                dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            currentDate = dateTimeFormat.parse(date + " 00:00:00");
            getRecordVideoList(currentDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            fragmentDissiomDialog();
            mVelravikVideoLoadState.setLoadFailState();
        }
    }

    /**
     * 获取录像列表
     *
     * @param strartTime 录像列表的开始时间
     */
    private void getRecordVideoList(long strartTime) {
        // A negative start time marks the day as having no recordings and gives the timeline an
        // empty list.
        if (strartTime < 0) {
            fragmentDissiomDialog();
            recordTheDayNoVideo();
            if (tlv_play_speed_state != null){
                tlv_play_speed_state.setRecordInfoList(new ArrayList<CloudRecordInfo>());
            }
        }
        velravikConnection.getRecordList(0, 1, strartTime, RecordListGetType.NEXT, pageSize, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // Pages that arrive after the fragment is detached are dropped.
                if (getActivity() != null) {
                    GetRecordListResult getRecordListResult = (GetRecordListResult) deviceResult;
                    List<RecordInfo> recordInfoList = getRecordListResult.getRecordInfo();
                    MyLogger.wlog().i("sdcard record list size = " + recordInfoList.size());
                    addCurrentDayRecordInfo(recordInfoList);
                }

            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                // A failed page request is shown as a day with no recordings.
                recordTheDayNoVideo();
                fragmentDissiomDialog();
            }
        });
    }

    /**
     * 加入recordInfo到本地集合
     *
     * @param recordInfoList
     */
    private void addCurrentDayRecordInfo(List<RecordInfo> recordInfoList) {
        if (currentDayRecordInfoList == null) {
            return;
        }
        if (recordInfoList != null && recordInfoList.size() > 0) {
            int size = recordInfoList.size();
            for (int i = 0; i < size; i++) {
                if (currentDateStr.equals(dateFormat.format(recordInfoList.get(i).getStartTime()))) {
                    currentDayRecordInfoList.add(recordInfoList.get(i));// 只添加当天的录像列表
                }
            }
            // If the page's last record starts on another day, the selected day has been covered
            // and the timeline is filled.
            if (currentDateStr.equals(dateFormat.format(recordInfoList.get(size - 1).getStartTime()))) {// 判断最后一项是否包含当前日期,判断是否是同一天
                // A full page may have more records behind it; the next request starts one second
                // after the last record ends, since length is added to its millisecond start. For
                // example, a last record at start S with length 60000 gives a next start of S +
                // 61000.
                if (size >= pageSize) {// 一页获取了30条
                    long lastMsgStartTime = recordInfoList.get(size - 1).getStartTime();
                    getRecordVideoList(recordInfoList.get(size - 1).getLength() + lastMsgStartTime + 1000);// 每一次调用都是按需取当天的列表
                } else {
                    // A short page means the device has nothing further, so the collected list is
                    // final.
                    fragmentDissiomDialog();
                    setTimeLineRecordInfoList();
                }
            } else {
                fragmentDissiomDialog();
                setTimeLineRecordInfoList();
            }
        } else {
            // An empty first page means no recordings at all; the timeline is cleared and the
            // no-record flag blocks playback.
            fragmentDissiomDialog();
            recordTheDayNoVideo();// 如果取recordInfoList size为0;
            if (tlv_play_speed_state != null){
                tlv_play_speed_state.setRecordInfoList(new ArrayList<CloudRecordInfo>());
            }
        }
    }

    /**
     * 没有视频，当天没有录像
     */
    private void recordTheDayNoVideo() {
        mVelravikVideoLoadState.setLoadSuccessState();
        ToastUtil.showToast(R.string.the_day_no_record);
        isDayNoRecord = true;
    }

    /**
     * 设置进度
     */
    private void setTimeLineRecordInfoList() {
        if (getActivity() == null) {
            return;
        }
        isDayNoRecord = false;
        if (currentCloudRecordList == null) {
            currentCloudRecordList = new ArrayList<>();
        } else {
            currentCloudRecordList.clear();
        }
        currentCloudRecordListWeakReference = new WeakReference<>(currentCloudRecordList);
        int currentDayRecordInfoListSize = currentDayRecordInfoList.size();
        if (currentDayRecordInfoListSize > 0) {
            for (int i = 0; i < currentDayRecordInfoListSize; i++) {
                RecordInfo recordInfo = currentDayRecordInfoList.get(i);
                currentCloudRecordList.add(new CloudRecordInfo(homeMateDevice.getUid(), 1, recordInfo.getStartTime(), recordInfo.getLength(),
                        recordInfo.getRecordType()));
                if (i == currentDayRecordInfoListSize - 1) {// 是不是最后一条，最后一条就记录最后的的结束时间
                    // End time is start plus length; for a last record starting at S with length
                    // L, currentDayEndTime is S + L, which onStopVideo compares against the
                    // position.
                    currentDayEndTime = recordInfo.getStartTime() + recordInfo.getLength();
                    MyLogger.wlog().i("SD卡录像最后一条记录的结束时间:" + currentDayEndTime);
                }
            }
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setRecordInfoList(currentCloudRecordList);
                tlv_play_speed_state.setCanScroll(true);
                tlv_play_speed_state.scrollToTime(1);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFullScreen();
                    }
                }, 3000);
            }
        } else {// 有sdcard ，该日没有记录
            ToastUtil.showToast(R.string.no_video_record);
            tlv_play_speed_state.setRecordInfoList(currentCloudRecordList);
            mVelravikVideoLoadState.setLoadSuccessState();
        }
    }

    /**
     * 根据时间获取网络录像 开始播放
     *
     * @param timeStamp 开始的时间戳
     */
    private void playRecordVideo(long timeStamp) {
        if (velravikPlayer != null) {
            if (isDayNoRecord) {
                mVelravikVideoLoadState.setLoadSuccessState();
            } else {
                try {
                    velravikPlayer.preStart(true, DeviceType.IPC);
                    velravikConnection.recordPlayByVideoRaw(0, 1, timeStamp, velravikPlayer, velravikPlayer, new DeviceResultHandler() {
                        @Override
                        public void onSuccess(DeviceResult deviceResult) {
                            mVelravikVideoLoadState.setLoadSuccessState();

                        }

                        @Override
                        public void onFailure(DeviceResult deviceResult, int i) {
                            mVelravikVideoLoadState.setLoadFailState();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 根据当前记录的播放时间暂停或继续播放
     */
    private void newPauseAndPlayVideo() {
        if (isVideoPause) {
            velravikPlayer.preStart(true, DeviceType.IPC);
            velravikConnection.recordPlayByVideoRaw(0, 1, playtime, velravikPlayer, velravikPlayer, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult deviceResult) {
                    pauseAndPlayUpdateUI(true);
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.startScroll();
                    }
                }

                @Override
                public void onFailure(DeviceResult deviceResult, int i) {
                    pauseAndPlayUpdateUI(true);
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.startScroll();
                    }
                }
            });
        } else {
            try {
                playtime = dateTimeFormat.parse((String) tlv_play_speed_state.getTime()).getTime();
                if (velravikPlayer != null) {
                    velravikPlayer.stop(false);
                }
                velravikConnection.recordStop(0, 1, new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        pauseAndPlayUpdateUI(false);
                        if (tlv_play_speed_state != null) {
                            tlv_play_speed_state.stopScroll(102);
                        }
                    }

                    @Override
                    public void onFailure(DeviceResult deviceResult, int i) {
                        if (tlv_play_speed_state != null) {
                            pauseAndPlayUpdateUI(false);
                            tlv_play_speed_state.stopScroll(102);
                        }
                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 播放或为暂停
     *
     * @param recordAction
     */
    private void pauseAndPlayVideo(final RecordAction recordAction) {
        velravikConnection.recordAction(0, 1, recordAction, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (recordAction == RecordAction.PAUSE) {
                    pauseAndPlayUpdateUI(false);
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.stopScroll(102);
                    }
                } else if (recordAction == RecordAction.PLAY) {
                    pauseAndPlayUpdateUI(true);
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.startScroll();
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                if (recordAction == RecordAction.PAUSE) {
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.stopScroll(102);
                    }
                } else if (recordAction == RecordAction.PLAY) {
                    if (tlv_play_speed_state != null) {
                        tlv_play_speed_state.startScroll();
                    }
                }
            }
        });

    }


    /**
     * 暂停或播放时修改UI状态
     *
     * @param isPlay
     */
    private void pauseAndPlayUpdateUI(boolean isPlay) {
        if (isPlay) {
            isVideoPause = false;
            tv_play.setActivated(false);
            playLS.setActivated(false);
            tv_play.setText(R.string.pause);
        } else {
            isVideoPause = true;
            tv_play.setActivated(true);
            playLS.setActivated(true);
            tv_play.setText(R.string.play);
        }
    }

    /**
     * 播放停止,关闭SDCard流
     *
     * @param flag 停止标志 -1释放音频播放 1.停止视频
     */
    private void stopVideo(int flag) {
        if (flag == -1) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }
            audioTrack = null;
        }
        if (flag == 1) {
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            // The timeline stops scrolling at once, so the position saved on success is where
            // playback stopped.
            tlv_play_speed_state.stopScroll(103);
            if (velravikConnection != null) {
                velravikConnection.recordStop(0, 1, new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        if (tlv_play_speed_state != null) {
                            try {
                                playtime = dateTimeFormat.parse((String) tlv_play_speed_state.getTime()).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                            isVideoOpened = false;
                            setAllButtonState(false);
                            tlv_play_speed_state.videoStopOk();
                        }

                    }

                    @Override
                    public void onFailure(DeviceResult deviceResult, int i) {

                    }
                });
            }
        }
    }

    /**
     * 确认时间
     */
    private void confirmtDate(int year, int monthOfYear, int dayOfMonth) {
        if (calendar == null || currentDateStr == null) {
            return;
        }
        calendar.set(year, monthOfYear - 1, dayOfMonth);
        String confimYear = year + "";
        String confimMonthOfYear = monthOfYear > 9 ? monthOfYear + "" : "0" + monthOfYear;
        String confimDayOfMonth = dayOfMonth > 9 ? dayOfMonth + "" : "0" + dayOfMonth;
        String selectDate = confimYear + "-" + confimMonthOfYear + "-" + confimDayOfMonth;
        // The running stream is stopped before the new day's list is loaded, so frames from the
        // old day do not play over the new timeline.
        stopVideo(1);
        currentDateStr = selectDate;
        getDateRecordVideoList(currentDateStr);
    }

    /**
     * 初始化日期选择
     */
    private void initMyDatePickerPopup() {
        // The popup starts at the current time; later opens pass calendar so it shows the selected
        // day.
        mMyDatePickerPopup = new MyDatePickerPopup(getActivity(), System.currentTimeMillis());
        mMyDatePickerPopup.setSelectDayListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_sv:
            case R.id.sv:// 控制展示
                // Tapping the video toggles the full-screen button in portrait or the title bar
                // and timeline in landscape.
                showHorizontalOperateView();
                break;
            case R.id.photoLS:
            case R.id.tv_photo://拍照
                onClickScreenShotBtn();
                break;
            case R.id.playLS:
            case R.id.tv_play://暂停、播放
                // Pause and play act only while a stream is open; before the first frame or after
                // a stop a tap does nothing.
                if (isVideoOpened && !isVideoPause) {
                    pauseAndPlayVideo(RecordAction.PAUSE);
                } else if (isVideoOpened && isVideoPause) {
                    pauseAndPlayVideo(RecordAction.PLAY);
                }
                break;
            case R.id.recordLS:
            case R.id.tv_record://录像
                recordVideo();
                break;

            case R.id.tv_next_day://下一天
                // The stream is stopped first, then currentDate moves one day, which also moves
                // calendar for the timeline date.
                stopVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "next");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_pre_day:// 上一天
                stopVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "pre");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_select_day:// 日期选择
            case R.id.tv_select_dayLS:
                mMyDatePickerPopup.show(calendar);
                break;
            default:
                break;
        }
    }

    /**
     * 获取相应时间的前一天或后一天
     *
     * @param date 传入的 time 日期
     * @return String 返回的日期，格式yyyy-MM-dd
     */
    private String getPreOrNextDay(Date date, String preOrnext) {
        if (calendar == null) {
            //返回当前系统时间
            calendar = Calendar.getInstance();
        }
        Date date1 = date;
        if (date1 == null) {
            date1 = new Date();
        }
        calendar.setTime(date1);
        if ("pre".equals(preOrnext)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);//昨天
        } else if ("next".equals(preOrnext)) {
            calendar.add(Calendar.DAY_OF_MONTH, +1);//明天
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The timeline reports an offset from the day's start; adding it to midnight gives the
     * absolute time, so an offset of 3,600,000 ms starts playback at 01:00:00 of the selected day.
     */
    @Override
    public void onPlayVideo(long startTime) {
        playRecordVideo(currentDate.getTime() + startTime);
    }

    /**
     * Saves the timeline position into playtime before stopping, so a later resume continues from
     * where the timeline rested; the loading view is posted to the UI thread.
     */
    @Override
    public void onStopVideo() {
        if (getActivity() != null) {
            try {
                playtime = dateTimeFormat.parse((String) tlv_play_speed_state.getTime()).getTime();
                MyLogger.wlog().i("tlv_play_speed_state.getTime() = " + playtime);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playtime + 1000 < currentDayEndTime) {// 加上1s，防止当前时间大约比当天最后录像的结束时间快一点，就显示加载
                        mVelravikVideoLoadState.setLoadingState();
                    }
                }
            });
            stopVideo(1);
        }
    }

    /**
     * 启动音频播放
     */
    private void starAudio() {
        MyLogger.wlog().i("开启SD卡录像音频");
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        try {
            int bufferSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        // Stopping first lets directStop save the position while the views and connection still
        // exist.
        directStop();
        super.onStop();
    }

    /**
     * Also callable from outside the lifecycle: it cancels a pending resume, pauses the
     * orientation sensor, hides the surfaces, and with an SD card stops the stream and arms the
     * restart that resumePlay performs.
     */
    public void directStop() {
        mHandler.removeCallbacks(mResumePlayRunnable);
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
        hideDSurfaceView();
        if (hasSDCard) {
            isActivityDirect = true;// 是否直接退出
            stopVideo(1);
        }
    }

    /**
     * 隐藏大华的Surfaceview
     */
    public void hideDSurfaceView() {
        MyLogger.wlog().i("hide sdcard video surfaceview");
        surfaceView_layout.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        velravikGlSurfaceView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Audio is released before super.onDestroy, and releaseResourse then drops the remaining
        // references.
        stopVideo(-1);
        super.onDestroy();
        releaseResourse();
    }

    /**
     * 设置除了返回按钮的所有按钮状态
     *
     * @param isClick
     */
    private void setAllButtonState(boolean isClick) {
        tv_photo.setEnabled(isClick);
        tv_play.setEnabled(isClick);
        tv_record.setEnabled(isClick);
        photoLS.setEnabled(isClick);
        playLS.setEnabled(isClick);
        recordLS.setEnabled(isClick);
    }


    /**
     * 录像操作
     *
     */
    private void recordVideo() {
        if (!isRecord) {
            isRecord = true;
            tv_record.setActivated(true);
            VelravikScreenShotOperation.recordVideo(getActivity(), true, velravikPlayer);
        } else {
            isRecord = false;
            tv_record.setActivated(false);
            VelravikScreenShotOperation.recordVideo(getActivity(), false, velravikPlayer);
        }
    }

    // ------------------------------------------处理数据 切换横竖屏 以及显示和影藏组件------------------------------------------------------------//

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is stored first because onOrientationChanged and the show and hide
        // animations read mOrientation.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Landscape fills the screen with the video, moves the timer and timeline to the bottom, swaps
     * the portrait bar for titleBarLS and schedules the overlays to hide after 3 s; portrait
     * restores the measured video height and cancels that hide.
     */
    private void onOrientationChanged() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            chronometer.setLayoutParams(params);
            // The scroll view is resized for the new width, with the pause state passed along.
            tlv_play_speed_state.getScrollView().updateWidth(isVideoPause);
            RelativeLayout.LayoutParams timeLineParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.timeline_view_height));
            timeLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tlv_play_speed_state.setLayoutParams(timeLineParams);

            RelativeLayout.LayoutParams playTimeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            playTimeParams.bottomMargin = getResources()
                    .getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            playTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            playTimeParams.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(playTimeParams);
            tv_current_play_time.setVisibility(View.VISIBLE);

            rl_day_select.setVisibility(View.GONE);
            rl_operation_layout.setVisibility(View.GONE);
            // 竖屏返回头部
            ((VelravikVideoRecordActivity) mActivity).getBar_rl().setVisibility(View.GONE);
            titleBarLS.setVisibility(View.VISIBLE);

            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            velravikGlSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv_video_pic.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenIV.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_HORIZEMTAL, 3000);
        } else {
            fullScreen(false);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            params.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(params);

            rl_day_select.setVisibility(View.VISIBLE);
            rl_operation_layout.setVisibility(View.VISIBLE);
            ((VelravikVideoRecordActivity) mActivity).getBar_rl().setVisibility(View.VISIBLE);
            titleBarLS.setVisibility(View.GONE);
            mHandler.removeMessages(MSG_WAHT_HIDE_HORIZEMTAL);

            // videoViewHeight comes from the first layout; the same params object is shared by the
            // two surfaces and the cover image so they stay aligned.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            surfaceView.setLayoutParams(layoutParams);
            velravikGlSurfaceView.setLayoutParams(layoutParams);
            iv_video_pic.setLayoutParams(layoutParams);

            tlv_play_speed_state.getScrollView().updateWidth(isVideoPause);
            tlv_play_speed_state.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams timeLineParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.timeline_view_height));
            timeLineParams.addRule(RelativeLayout.BELOW, R.id.surfaceView_layout);
            tlv_play_speed_state.setLayoutParams(timeLineParams);

            RelativeLayout.LayoutParams playTimeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            playTimeParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            playTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            playTimeParams.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(playTimeParams);
            tv_current_play_time.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Forwards back presses to the landscape full-screen button, which was handed to
     * ScreenOrientationHelper in initData.
     */
    public void onBackPress() {
        fullScreenIVLS.performClick();
    }

    /**
     * Screenshots are taken only while a stream is open and are named with the current millisecond
     * time.
     */
    private void onClickScreenShotBtn() {
        if (isVideoOpened) {
            VelravikScreenShotOperation.screenShot(mActivity, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
        }
    }

    /**
     * 初始化时间更新回调
     */
    private void initUpdateTimeCallBack() {
        // Shows the timeline's time string as it scrolls, but only when a device connection
        // exists.
        mUpdateTimeCallBack = new TimeLineView.UpdateTimeCallBack() {

            @Override
            public void updateTime(String time) {
                if (velravikConnection != null) {
                    tv_current_play_time.setText(time);
                }
            }
        };
    }

    /**
     * 外部滑动
     */
    private void initOutSideScrollListener() {
        // Called when the timeline is dragged past the recorded ranges; the loading view is
        // cleared and the user is told there is no video at that time.
        mOutSideScrollListener = new CustomerScrollView.OutSideScrollListener() {
            @Override
            public void outSideScrollCallBack(long time) {
                mVelravikVideoLoadState.setLoadSuccessState();
                ToastUtil.showToast(R.string.current_time_no_video);
            }
        };
    }

    /**
     * 进度滑动处理
     */
    private void initScrollViewOnTouchListener() {
        mScrollViewOnTouchListener = new CustomerScrollView.ScrollViewOnTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Touching the timeline keeps the landscape overlays up, and lifting the finger
                // schedules them to hide again 3 s later.
                if (event.getAction() == MotionEvent.ACTION_DOWN && velravikConnection != null) {// 显示时间，取消自动隐藏
                    tv_current_play_time.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(MSG_WAHT_HIDE_HORIZEMTAL);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {// 3s后隐藏
                    mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_HORIZEMTAL, 3000);
                }
            }
        };

    }


    /**
     * The full-screen button's x position when it was hidden, reused by showFullScreen to slide it
     * back from the same offset.
     */
    private float delateX;

    /**
     * 影藏全屏按钮
     */
    private void hideFullScreen() {
        if (fullScreenIV.getVisibility() == View.VISIBLE) {
            delateX = fullScreenIV.getX();
            TranslateAnimation animation = new TranslateAnimation(0, delateX, 0, 0);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fullScreenIV.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fullScreenIV.startAnimation(animation);
        }
    }

    /**
     * 显示全屏按钮
     */
    private void showFullScreen() {
        TranslateAnimation animation = new TranslateAnimation(delateX, 0, 0, 0);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullScreenIV.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_WAHT_HIDE_FULLSCREEN);
                if (fullScreenIV.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_FULLSCREEN, 3000);// 3s后隐藏按钮
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fullScreenIV.startAnimation(animation);
    }

    /**
     * 隐藏TitleBar
     */
    private void hideTitleBarLS() {
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            int toYDelta = titleBarLS.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -toYDelta);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    titleBarLS.setVisibility(View.GONE);
                }
            });
            titleBarLS.startAnimation(animation);
        }
    }

    /**
     * 显示titleBar
     */
    private void showTitleBarLS() {
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            int toYDelta = titleBarLS.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, -toYDelta, 0);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        titleBarLS.setVisibility(View.VISIBLE);
                    }
                }
            });
            titleBarLS.startAnimation(animation);
        }
    }

    /**
     * 显示底部进度条
     */
    private void showTimeLineView() {// 出现
        if (tlv_play_speed_state != null && mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            final int toYDelta = tlv_play_speed_state.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, toYDelta, 0);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin)
                            + toYDelta;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    tv_current_play_time.setLayoutParams(params);
                    tv_current_play_time.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    tlv_play_speed_state.setVisibility(View.VISIBLE);
                }
            });
            tlv_play_speed_state.startAnimation(animation);
        }
    }

    /**
     * 隐藏滚动条
     */
    private void hideTimeLineView() {
        // Slides the timeline down by its own height; at the end, if still not portrait, it is set
        // GONE and the time label drops to the bottom margin.
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT && tlv_play_speed_state != null) {
            int toYDelta = tlv_play_speed_state.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toYDelta);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                        tlv_play_speed_state.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        tv_current_play_time.setLayoutParams(params);
                        tv_current_play_time.setVisibility(View.VISIBLE);
                    }
                }
            });
            tlv_play_speed_state.startAnimation(animation);
        }
    }


    /**
     * 切换横竖屏 显示 TitleBar和底部摄像进度
     */
    private void showHorizontalOperateView() {
        // In portrait a fast double tap is ignored and a single tap toggles the full-screen
        // button; in landscape the pending auto-hide is cancelled and the overlays toggle, and
        // showing them reschedules the hide for 3 s.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            if (!ClickUtil.isFastDoubleClick()) {
                if (View.GONE == fullScreenIV.getVisibility()) {
                    showFullScreen();
                } else {
                    hideFullScreen();
                }
            }
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.removeMessages(MSG_WAHT_HIDE_HORIZEMTAL);
            if (titleBarLS.getVisibility() == View.VISIBLE) {// 影藏
                hideTitleBarLS();
                hideTimeLineView();
            } else {// 显示
                showTitleBarLS();
                showTimeLineView();
                mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_HORIZEMTAL, 3000);
            }
        }
    }

    /**
     * Stays 0 until the first layout pass of the surface has run.
     */
    private int videoViewHeight;


    /**
     * 测量播放的view
     */
    private void measureVideoViewHeight() {
        // The listener removes itself on its first call, so the height is captured once, after the
        // first layout.
        ViewTreeObserver vto = surfaceView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewHeight = surfaceView.getHeight();
                surfaceView.getWidth();
            }
        });
    }

    @Override
    public void selectDay(int[] yearMonthDay) {
        // The array holds year, 1-based month and day, which confirmtDate expects in that order.
        confirmtDate(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]);
    }

    /**
     * Drops the references to the player, surfaces, record lists and timeline after destroy, then
     * asks the runtime for a collection.
     */
    private void releaseResourse() {
        mScreenOrientationHelper = null;
        if (mScreenOrientationHelperWeakReference != null) {
            mScreenOrientationHelperWeakReference.clear();
            mScreenOrientationHelperWeakReference = null;
        }
        // 销毁播放器
        velravikPlayer = null;
        velravikGlSurfaceView = null;
        surfaceView = null;
        if (currentCloudRecordList != null) {
            currentCloudRecordList = null;
        }
        if (currentCloudRecordListWeakReference != null) {
            currentCloudRecordListWeakReference.clear();
            currentCloudRecordListWeakReference = null;
        }
        if (currentDayRecordInfoList != null) {
            currentDayRecordInfoList = null;
        }

        rl_sdcard_content_layout = null;
        tlv_play_speed_state = null;
        System.gc();
    }

    public void showDSurfaceView() {// 从云服务转到本地回放 只有在有sd卡的情况下才能显示
        if (hasSDCard) {
            // The null checks cover calls after releaseResourse has cleared the surfaces.
            if (surfaceView_layout!=null){
                surfaceView_layout.setVisibility(View.VISIBLE);
            }
            if (surfaceView!=null){
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (velravikGlSurfaceView!=null){
                velravikGlSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the delayed 3 s
     * hides and mResumePlayRunnable, which directStop removes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAHT_HIDE_FULLSCREEN:// 隐藏全屏按钮
                    hideFullScreen();
                    break;
                case MSG_WAHT_HIDE_HORIZEMTAL:
                    hideTitleBarLS();
                    hideTimeLineView();
                    break;
            }
        }
    };
}
