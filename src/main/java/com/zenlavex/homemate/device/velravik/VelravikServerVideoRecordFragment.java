/*
 * Shows one camera's cloud recordings for a selected day on a scrolling timeline and plays them
 * from any chosen moment. init wires the views and callbacks, then asks for the device's cloud
 * state; an OPENED answer runs initData, which builds the players and audio output and loads
 * today's records, and any other answer shows the no-service panel. A day's records arrive in
 * pages through getRecordVideoList and addCurrentDayRecordInfo, and setTimeLineRecordInfoList
 * hands them to TimeLineView. The timeline then calls onPlayVideo and onStopVideo, which drive
 * playCloudRecord and stopCloudVideo. The selected day lives in calendar, currentDate and
 * currentDateStr, the resume position in playtime, and mHandler runs the auto-hide and
 * failure-state messages.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordType;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloudplayer.CloudRecordPlayback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.device.constant.RecordType;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.secondstage.CloudRecordInfoBiz;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudInfoCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudRecordInfosCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudRecordPlayInfoCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudStateCallback;
import com.zenlavex.homemate.device.velravik.secondstage.ICloudRecordInfoBiz;
import com.zenlavex.homemate.device.velravik.secondstage.ICloudStateBiz;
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
 * 摄像机的云录像界面
 */
public class VelravikServerVideoRecordFragment extends VelravikVideoRecordBaseFragment implements VelravikPlayer.OnPlayerStateChangeListener, View.OnClickListener, OnControllListener, MyDatePickerPopup.SelectDayListener {

    private RelativeLayout surfaceView_layout;
    private VelravikGlSurfaceView velravikGlSurfaceView;
    private VelravikPlayer velravikPlayer;
    /**
     * Created lazily in initData. It drives the two full-screen toggle buttons, and onResume,
     * resumePlay and directStop forward lifecycle calls to it.
     */
    private ScreenOrientationHelper mScreenOrientationHelper;
    private WeakReference<ScreenOrientationHelper> mScreenOrientationHelperWeakReference;

    private TextView tv_current_play_time;
    private Chronometer chronometer;
    private TimeLineView tlv_play_speed_state;

    private TextView tv_pre_day;
    private TextView tv_select_day, tv_select_dayLS;
    private TextView tv_next_day;

    private TextView tv_play;
    private ImageView playLS;
    private TextView tv_record;
    private ImageView recordLS;
    private TextView tv_photo;
    private ImageView photoLS;
    private CheckTextButton fullScreenIV;
    private CheckTextButton fullScreenIVLS;
    private LinearLayout titleBarLS;

    private SurfaceView surfaceView;
    private RelativeLayout rl_day_select;
    private RelativeLayout rl_operation_layout;

    private RelativeLayout rl_sdcard_content_layout;
    private ScrollView slv_no_cloud_server;
    private TextView tv_open_cloud_service;

    /**
     * Gives the "yyyy-MM-dd" day key, in the default time zone, that is compared against each
     * record's start time to keep only records of the selected day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses the timeline's current time string, and "day 00:00:00" strings, into epoch
     * milliseconds.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 当前选择日期的零点
     */
    private Date currentDate;
    /**
     * Day key of the selected day. It is null until the first day is loaded, and confirmtDate
     * ignores picks while it is null.
     */
    private String currentDateStr;
    /**
     * Created in initCloudData. It holds the selected day, which the date picker, getPreOrNextDay
     * and the timeline's setDate all read or move.
     */
    private Calendar calendar;
    private TimeLineView.UpdateTimeCallBack mUpdateTimeCallBack;
    private boolean isVideoPause = false;
    /**
     * Updated only in onConfigurationChanged. The hide and show animations check it so that
     * landscape-only controls stay untouched in portrait.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Set by directStop when the cloud service is enabled. resumePlay restarts playback only after
     * this has been set.
     */
    private boolean isActivityDirect = false;

    private ICloudStateBiz mCloudStateBiz;
    private ICloudRecordInfoBiz mRecordInfoBiz;
    private List<String> mDeviceIds = new ArrayList<>();
    /**
     * Starts true and becomes false only when the state query reports that the service is not
     * opened.
     */
    private boolean isCloudServiceEnable = true;
    /**
     * Set by renewCloudServer, so only the cloud-info answer to that request opens the renewal
     * page.
     */
    private boolean isReNewCloud = false;
    /**
     * Set when the purchase page is opened. onResume then re-queries the cloud state instead of
     * resuming playback.
     */
    private boolean needRefreshServer = false;
    private GetCloudStateCallback mGetCloudStateCallback;
    private GetCloudInfoCallback mGetCloudInfoCallback;
    private CustomerScrollView.OutSideScrollListener mOutSideScrollListener;
    private CustomerScrollView.ScrollViewOnTouchListener mScrollViewOnTouchListener;
    private VelravikVideoLoadState mVelravikVideoLoadState;
    private ImageView iv_video_pic;
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    private MyDatePickerPopup mMyDatePickerPopup;
    private CloudRecordPlayback mCloudPlayer;
    private AudioTrack audioTrack;
    /**
     * Portrait height of the video area, recorded once at the first layout and restored when
     * returning to portrait. It is 0 until that layout has run.
     */
    private int videoViewHeight;
    /**
     * Becomes true once the state query reports the service opened.
     */
    private boolean isCloudButtonIsShow = false;

    public boolean isCloudButtonIsShow() {
        return isCloudButtonIsShow;
    }

    /**
     * mHandler handles three messages: 2 slides the portrait full-screen button away, 3 hides the
     * landscape title bar and timeline, and 4 switches to the load-failed state with buttons
     * disabled.
     */
    private static final int MSG_WAHT_HIDE_FULLSCREEN = 2;
    /**
     * A Handler built without a Looper binds to the creating thread's looper, so these UI changes
     * run on the fragment's main thread even when posted from network callbacks.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAHT_HIDE_FULLSCREEN:
                    hideFullScreen();
                    break;
                case 3:
                    hideTitleBarLS();
                    hideTimeLineView();
                    break;
                case 4:
                    mVelravikVideoLoadState.setLoadFailState();
                    setAllButtonState(false);
                    break;
            }
        }
    };
    /**
     * The full-screen button's x position captured when it is hidden, so showFullScreen slides it
     * back from the same offset. It is 0 before the first hide.
     */
    private float delateX;
    /**
     * Duration in milliseconds of every slide animation in this fragment.
     */
    private static int ANIMATION_DURATION = 500;

    /**
     * Slides the timeline down by its own height in landscape only. When the slide ends, the
     * timeline is removed and the play-time text is pinned to the bottom center with a margin_x2
     * margin.
     */
    private void hideTimeLineView() {
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT && tlv_play_speed_state != null) {
            final int toYDelta = tlv_play_speed_state.getHeight();
            Animation animation = new TranslateAnimation(0, 0, 0, toYDelta);
            animation.setDuration(ANIMATION_DURATION);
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
                    // Orientation is checked again because a rotation can happen during the 500 ms
                    // slide; without this check the portrait layout would lose its timeline.
                    if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                        tlv_play_speed_state.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        tv_current_play_time.setLayoutParams(layoutParams);
                        tv_current_play_time.setVisibility(View.VISIBLE);
                    }
                }
            });
            tlv_play_speed_state.startAnimation(animation);
        }
    }

    /**
     * Slides the landscape title bar up by its height and sets it GONE when the slide ends. It
     * does nothing in portrait.
     */
    private void hideTitleBarLS() {
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            int toYDelta = titleBarLS.getHeight();
            Animation animation = new TranslateAnimation(0, 0, 0, -toYDelta);
            animation.setDuration(ANIMATION_DURATION);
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display awake while recordings are on screen.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_sdcard_record, container, false);
    }

    /**
     * Sends the device id list to the cloud-state request, and the answer lands in
     * mGetCloudStateCallback. If the list is null it is rebuilt with the device uid. It needs
     * initVelravikCloudCallBack and initCloudData to have run first, which init guarantees.
     */
    private void getDeviceCloudState() {
        if (mDeviceIds == null) {
            mDeviceIds = new ArrayList<>();
            if (homeMateDevice != null) {
                mDeviceIds.add(homeMateDevice.getUid());
            }
        }
        mCloudStateBiz.getDeviceCloudStates(mDeviceIds, mGetCloudStateCallback);
    }

    /**
     * Asks for the device's cloud subscription info. Setting isReNewCloud first lets
     * mGetCloudInfoCallback open the renewal page for the matching device.
     */
    public void renewCloudServer() {
        if (mDeviceIds == null) {
            mDeviceIds = new ArrayList<>();
            if (homeMateDevice != null) {
                mDeviceIds.add(homeMateDevice.getUid());
            }
        }
        isReNewCloud = true;
        mCloudStateBiz.getDeviceCloudInfos(mDeviceIds, mGetCloudInfoCallback);
    }

    /**
     * Builds both cloud callbacks. It runs before initCloudData so that the callbacks handed to
     * CloudStateBiz there are not null.
     */
    private void initVelravikCloudCallBack() {
        mGetCloudStateCallback = new GetCloudStateCallback() {
            @Override
            public void onSuccess(List<CloudStateInfo> cloudstateinfos) {
                if (getActivity() != null) {
                    needRefreshServer = false;
                    if (cloudstateinfos != null) {
                        for (CloudStateInfo info : cloudstateinfos) {
                            String infoId = info.getDeviceId();
                            if (infoId.equals(homeMateDevice.getUid())) {
                                // The setting icon is shown only while the cloud tab (page
                                // position 0) is current. initData then creates the players and
                                // loads today's list.
                                if (info.getCloudState() == CloudState.OPENED) {
                                    MyLogger.wlog().i("设备已开通云录像");
                                    isCloudServiceEnable = true;
                                    isCloudButtonIsShow = true;
                                    ImageView setting_icon = ((VelravikVideoRecordActivity) getActivity()).getIv_setting();
                                    if (setting_icon != null && isServerFragmentShow()) {
                                        setting_icon.setVisibility(View.VISIBLE);
                                        setting_icon.setImageResource(R.drawable.nav_storage_cloud_black);
                                    }
                                    if (slv_no_cloud_server != null) {
                                        slv_no_cloud_server.setVisibility(View.GONE);
                                    }
                                    if (rl_sdcard_content_layout != null) {
                                        rl_sdcard_content_layout.setVisibility(View.VISIBLE);
                                    }
                                    showDSurfaceView();
                                    initData();
                                } else {
                                    MyLogger.wlog().i("设备未开通云录像");
                                    isCloudServiceEnable = false;
                                    fragmentDissiomDialog();
                                    noCloudServer();
                                }
                                return;
                            }
                        }
                    }
                    // Reached when the list is null or holds no entry for this device.
                    fragmentDissiomDialog();
                    mVelravikVideoLoadState.setLoadFailState();
                    setAllButtonState(false);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (getActivity() != null) {
                    needRefreshServer = false;
                    fragmentDissiomDialog();
                    // The timeline still gets the selected day from calendar, which was set in
                    // initCloudData, so it shows a date even without data.
                    tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    mVelravikVideoLoadState.setLoadFailState();
                    setAllButtonState(false);
                }
            }
        };

        mGetCloudInfoCallback = new GetCloudInfoCallback() {
            @Override
            public void onSuccess(List<UserCloudInfo> cloudInfos) {
                // Acts only on a non-empty answer to a renewCloudServer request, and opens the
                // update page for every entry matching this device. The flag is cleared after the
                // loop, so a later answer is ignored, while an empty or null answer leaves the
                // flag set.
                if (getActivity() != null && isReNewCloud && cloudInfos != null && cloudInfos.size() > 0) {
                    for (UserCloudInfo info : cloudInfos) {
                        String infoId = info.getDeviceId();
                        if (infoId.equals(homeMateDevice.getUid())) {
                            OrderDetailWebViewActivity.startActivityForUpdateService(getActivity(), info, homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
                        }
                    }
                    isReNewCloud = false;
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        };
    }

    /**
     * The order matters: the views exist before the callbacks touch them, the callbacks exist
     * before CloudStateBiz receives them, and calendar and the biz objects exist before the first
     * state query.
     */
    private void init(View view) {
        initView(view);
        initVelravikCloudCallBack();
        initCloudData();
        getDeviceCloudState();
    }

    /**
     * Finds and configures every view. The GL surface is initialised before use, and the cover
     * image from the last stored screenshot shows until video plays. The four timeline callbacks
     * are created before they are handed to the timeline, and all action buttons start disabled
     * until onVideoPlaying enables them.
     */
    private void initView(View view) {
        surfaceView_layout = (RelativeLayout) view.findViewById(R.id.surfaceView_layout);
        velravikGlSurfaceView = view.findViewById(R.id.gl_sv);
        surfaceView = view.findViewById(R.id.sv);
        velravikGlSurfaceView.init();
        measureVideoViewHeight();
        iv_video_pic = view.findViewById(R.id.iv_video_pic);
        String coverImagePath = VelravikScreenShotOperation.getCoverImagePath(getActivity(), homeMateDevice.getUid());
        if (!TextUtils.isEmpty(coverImagePath)) {
            iv_video_pic.setVisibility(View.VISIBLE);
            // ImageLoader takes a URI, so the plain file path is prefixed with the file scheme.
            ImageLoader.getInstance().display("file://" + coverImagePath, iv_video_pic);
        }
        mVelravikVideoLoadState = view.findViewById(R.id.velravik_load_state);
        slv_no_cloud_server = (ScrollView) view.findViewById(R.id.slv_no_cloud_server);
        tv_open_cloud_service = (TextView) view.findViewById(R.id.tv_open_cloud_service);
        rl_sdcard_content_layout = (RelativeLayout) view.findViewById(R.id.rl_sdcard_content_layout);
        titleBarLS = (LinearLayout) view.findViewById(R.id.titleBarLS);
        fullScreenIV = (CheckTextButton) view.findViewById(R.id.iv_full_screen);
        fullScreenIVLS = (CheckTextButton) view.findViewById(R.id.fullScreenIVLS);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        tv_current_play_time = (TextView) view.findViewById(R.id.tv_current_play_time);
        tlv_play_speed_state = (TimeLineView) view.findViewById(R.id.tlv_play_speed_state);
        tlv_play_speed_state.hideTimeTv();
        tlv_play_speed_state.setOnControllListener(this);
        initUpdateTimeCallBack();
        initOutSideScrollListener();
        initScrollViewOnTouchListener();
        // This has to run after mVelravikVideoLoadState is found above, because it registers the
        // retry callback on that view.
        initTryAgainCallBack();

        tlv_play_speed_state.setUpdateTimeCallBack(mUpdateTimeCallBack);
        tlv_play_speed_state.setOutSideScrollListener(mOutSideScrollListener);
        tlv_play_speed_state.setScrollViewOnTouchListener(mScrollViewOnTouchListener);

        rl_day_select = (RelativeLayout) view.findViewById(R.id.rl_day_select);
        tv_pre_day = (TextView) view.findViewById(R.id.tv_pre_day);
        tv_select_day = (TextView) view.findViewById(R.id.tv_select_day);
        tv_select_dayLS = (TextView) view.findViewById(R.id.tv_select_dayLS);
        tv_next_day = (TextView) view.findViewById(R.id.tv_next_day);

        rl_operation_layout = (RelativeLayout) view.findViewById(R.id.rl_operation_layout);
        tv_play = (TextView) view.findViewById(R.id.tv_play);
        playLS = (ImageView) view.findViewById(R.id.playLS);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        recordLS = (ImageView) view.findViewById(R.id.recordLS);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        photoLS = (ImageView) view.findViewById(R.id.photoLS);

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
        tv_open_cloud_service.setOnClickListener(this);
        initMyDatePickerPopup();
        setAllButtonState(false);
        setThemeStyle();
    }

    /**
     * Replaces the default icons with theme-tinted versions from DrawableColorUtil.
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
     * Shows the "open cloud service" panel in place of the recordings layout. Both views are
     * null-checked because releaseResourse nulls rl_sdcard_content_layout.
     */
    private void noCloudServer() {
        if (slv_no_cloud_server != null) {
            slv_no_cloud_server.setVisibility(View.VISIBLE);
        }
        if (rl_sdcard_content_layout != null) {
            rl_sdcard_content_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is stored before the relayout because onOrientationChanged and every
        // animation read mOrientation.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape stretches the video views to full
     * size, moves the timeline and chronometer to the bottom, hides the portrait bars and shows
     * the landscape title bar, then schedules message 3 to hide the overlays after 3000 ms.
     * Portrait reverses this and restores the measured videoViewHeight.
     */
    private void onOrientationChanged() {
        //横向
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true);
            RelativeLayout.LayoutParams chronometerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chronometerLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            chronometerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            chronometerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(chronometerLayoutParams);
            // The timeline is told whether playback is paused while its width is recomputed for
            // the new orientation.
            tlv_play_speed_state.getScrollView().updateWidth(isVideoPause);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.timeline_view_height));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tlv_play_speed_state.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(textViewLayoutParams);
            tv_current_play_time.setVisibility(View.VISIBLE);
            rl_day_select.setVisibility(View.GONE);
            rl_operation_layout.setVisibility(View.GONE);

            ((VelravikVideoRecordActivity) mActivity).getBar_rl().setVisibility(View.GONE);
            titleBarLS.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(surfaceViewLayoutParams);
            velravikGlSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv_video_pic.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenIV.setVisibility(View.GONE);
            // The landscape overlays hide themselves 3 seconds after rotating unless a tap or
            // touch cancels message 3.
            mHandler.sendEmptyMessageDelayed(3, 3000);
        } else {
            //竖向
            fullScreen(false);
            RelativeLayout.LayoutParams chronometerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chronometerLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            chronometerLayoutParams.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            chronometerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chronometer.setLayoutParams(chronometerLayoutParams);
            rl_day_select.setVisibility(View.VISIBLE);
            rl_operation_layout.setVisibility(View.VISIBLE);
            ((VelravikVideoRecordActivity) mActivity).getBar_rl().setVisibility(View.VISIBLE);
            titleBarLS.setVisibility(View.GONE);
            // A pending landscape auto-hide is cancelled so that it cannot fire after returning to
            // portrait.
            mHandler.removeMessages(3);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.bar_rl);
            surfaceView.setLayoutParams(layoutParams);
            velravikGlSurfaceView.setLayoutParams(layoutParams);
            iv_video_pic.setLayoutParams(layoutParams);
            tlv_play_speed_state.getScrollView().updateWidth(isVideoPause);
            tlv_play_speed_state.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams timeViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.timeline_view_height));
            timeViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.surfaceView_layout);
            tlv_play_speed_state.setLayoutParams(timeViewLayoutParams);
            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin);
            textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.tlv_play_speed_state);
            tv_current_play_time.setLayoutParams(textViewLayoutParams);
            tv_current_play_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 格式化当前的时间
     *
     * @param date
     */
    private void formatCurrentDate(Date date) {
        currentDateStr = dateFormat.format(date);
        getDateRecordVideoList(currentDateStr);
    }

    /**
     * Prepares playback and loads today. It can run again whenever the state query reports OPENED,
     * for example after a retry or a purchase, so the orientation helper, the player and the cloud
     * playback are created only once. The audio track and both listeners are set up again on every
     * run, and each run resets the selected day to today.
     */
    private void initData() {
        if (mScreenOrientationHelper == null) {
            mScreenOrientationHelper = new ScreenOrientationHelper(mActivity, fullScreenIV, fullScreenIVLS);
            mScreenOrientationHelper.enableSensorOrientation();
            mScreenOrientationHelperWeakReference = new WeakReference<ScreenOrientationHelper>(mScreenOrientationHelper);
        }
        if (velravikPlayer == null) {
            velravikPlayer = new VelravikPlayer(ViHomeProApp.getContext(), surfaceView, velravikGlSurfaceView);
        }
        if (mCloudPlayer == null) {
            mCloudPlayer = new CloudRecordPlayback();
        }
        velravikPlayer.setOnPlayerStateChangeListener(this);
        velravikPlayer.useBuffer(false);
        starAudio();
        velravikPlayer.limitSpeed(true);
        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                // Decoded audio is written only while an initialised track exists, so frames that
                // arrive before starAudio succeeds, or after the track is released, are dropped.
                if (getActivity() != null && data != null && audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    try {
                        audioTrack.write(data, 0, data.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        });
        Date nowDate = new Date();
        calendar.setTime(nowDate);
        tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        formatCurrentDate(nowDate);
    }

    /**
     * Replaces any existing track with a new streaming track for 8000 Hz mono 16-bit PCM, using
     * the minimum buffer size. If the constructor throws, audioTrack stays null. If play throws,
     * the track is kept but onReceiveAudio still checks its state before writing.
     */
    private void starAudio() {
        MyLogger.wlog().i("开启云录像音频");
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        try {
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Creates the state and record services and gives CloudStateBiz the device uid and both
     * callbacks. mDeviceIds starts as an empty list, so after this call it holds exactly this
     * device's uid. calendar is created here because getDateRecordVideoList and the failure
     * callback read it.
     */
    private void initCloudData() {
        mCloudStateBiz = new CloudStateBiz(getActivity());
        ((CloudStateBiz) mCloudStateBiz).setGetCloudInfoDevices(homeMateDevice.getUid());
        ((CloudStateBiz) mCloudStateBiz).setGetCloudStateCallback(mGetCloudStateCallback);
        ((CloudStateBiz) mCloudStateBiz).setGetCloudInfoCallback(mGetCloudInfoCallback);
        mRecordInfoBiz = new CloudRecordInfoBiz();
        mDeviceIds.add(homeMateDevice.getUid());
        calendar = Calendar.getInstance();
    }

    /**
     * Records the video surface's height after its first layout. The listener removes itself
     * first, so it runs only once and later landscape layouts do not overwrite the portrait
     * height.
     */
    private void measureVideoViewHeight() {
        ViewTreeObserver vto = surfaceView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewHeight = surfaceView.getHeight();
                int videoViewWidth = surfaceView.getWidth();
            }
        });
    }

    /**
     * currentCloudRecordList is reused and cleared for each day, while currentDayCloudRecordList
     * gathers the raw records of every page of the day being loaded.
     */
    private WeakReference<ArrayList<CloudRecordInfo>> currentCloudRecordListWeakReference;
    private ArrayList<CloudRecordInfo> currentCloudRecordList;
    private List<CloudRecord> currentDayCloudRecordList;
    /**
     * Set when the selected day has no records. resumePlay then shows the surfaces but skips
     * playback.
     */
    private boolean isTheDayNoVideo = false;

    /**
     * 设置时间表数据
     */
    private void setTimeLineRecordInfoList() {
        if (getActivity() != null) {
            isTheDayNoVideo = false;
            if (currentCloudRecordList == null) {
                currentCloudRecordList = new ArrayList<>();
            }
            currentCloudRecordList.clear();
            currentCloudRecordListWeakReference = new WeakReference<>(currentCloudRecordList);
            int size = currentDayCloudRecordList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    CloudRecord cloudRecord = currentDayCloudRecordList.get(i);
                    if (cloudRecord.getType() == CloudRecordType.PLAN) {
                        currentCloudRecordList.add(new CloudRecordInfo(cloudRecord.getDeviceId(), cloudRecord.getChannel(), cloudRecord.getStartTime(), cloudRecord.getLength(), RecordType.PLAN));
                    } else {
                        currentCloudRecordList.add(new CloudRecordInfo(cloudRecord.getDeviceId(), cloudRecord.getChannel(), cloudRecord.getStartTime(), cloudRecord.getLength(), RecordType.ALARM));
                    }
                    if (i == size - 1) {
                        currentDayEndTime = cloudRecord.getStartTime() + cloudRecord.getLength();
                        MyLogger.wlog().i("云录像最后一条记录的结束时间:" + currentDayEndTime);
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
            } else {
                ToastUtil.showToast(R.string.no_video_record);
                tlv_play_speed_state.setRecordInfoList(currentCloudRecordList);
                mVelravikVideoLoadState.setLoadSuccessState();
            }
        }
    }

    /**
     * Slides the portrait full-screen button right by its current x and removes it when the slide
     * ends. It does nothing if the button is already hidden.
     */
    private void hideFullScreen() {
        if (fullScreenIV.getVisibility() == View.VISIBLE) {
            delateX = fullScreenIV.getX();
            Animation animation = new TranslateAnimation(0, delateX, 0, 0);
            animation.setDuration(ANIMATION_DURATION);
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_sv:
            case R.id.sv:
                showHorizontalOperateView();
                break;
            case R.id.photoLS:
            case R.id.tv_photo:
                onClickScreenShotBtn();
                break;
            case R.id.playLS:
            case R.id.tv_play:
                // isVideoPause decides the direction: a running video is paused, and a paused one
                // is resumed.
                if (isVideoOpened && !isVideoPause) {
                    pauseAndPlayVideo(false);
                } else if (isVideoOpened && isVideoPause) {
                    pauseAndPlayVideo(true);
                }
                break;
            case R.id.recordLS:
            case R.id.tv_record:
                recordVideo();
                break;
            case R.id.tv_next_day:
                stopCloudVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "next");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_open_cloud_service:
                needRefreshServer = true;
                OrderDetailWebViewActivity.startActivityForAddService(getActivity(), homeMateDevice.getUid(), ServiceType.IPCAM, homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
                break;
            case R.id.tv_pre_day:
                stopCloudVideo(1);
                currentDateStr = getPreOrNextDay(currentDate, "pre");
                getDateRecordVideoList(currentDateStr);
                break;
            case R.id.tv_select_day:
            case R.id.tv_select_dayLS:
                // The picker opens on the day currently held in calendar.
                mMyDatePickerPopup.show(calendar);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            MyLogger.kLog().i("开通云服务成功");
            getDeviceCloudState();
        }
    }

    /**
     * 得到当前日期的录像列表
     *
     * @param date 日期
     */
    private void getDateRecordVideoList(String date) {
        if (getActivity() != null) {
            mVelravikVideoLoadState.setLoadingState();
            if (calendar != null) {
                MyLogger.wlog().i("Calemdar year = " + calendar.get(Calendar.YEAR) + " Calemdar month = " + calendar.get(Calendar.MONTH) + "1 Calendar day = " + calendar.get(Calendar.DAY_OF_MONTH));
            }
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
            tv_current_play_time.setVisibility(View.VISIBLE);
            if (currentDayCloudRecordList == null) {
                currentDayCloudRecordList = new ArrayList<>();
            } else {
                currentDayCloudRecordList.clear();
            }
            // currentDate is given a value before parsing so that it stays non-null if the parse
            // throws.
            currentDate = new Date();
            try {
                currentDate = dateTimeFormat.parse(date + " 00:00:00");
                getRecordVideoList(currentDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                fragmentDissiomDialog();
                mVelravikVideoLoadState.setLoadFailState();
            }
        }
    }

    /**
     * Requests channel 1 records starting at startTime. The results go to addCurrentDayRecordInfo,
     * which may call this again for the next page. A failed request is treated as a day without
     * video and leaves the load state at success, not failure.
     */
    private void getRecordVideoList(long startTime) {
        mRecordInfoBiz.getCloudRecordInfos(homeMateDevice.getUid(), 1, startTime, new GetCloudRecordInfosCallback() {
            @Override
            public void onSuccess(List<CloudRecord> cloudRecords) {
                if (getActivity() != null) {
                    addCurrentDayRecordInfo(cloudRecords);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (getActivity() != null) {
                    recordTheDayNoVideo();
                    fragmentDissiomDialog();
                    mVelravikVideoLoadState.setLoadSuccessState();
                }
            }
        }, false);
    }

    /**
     * 向列表中添加数据，如果返回的数据的量>=100条,需要继续往后推演时间
     *
     * @param list
     */
    private void addCurrentDayRecordInfo(List<CloudRecord> list) {
        if (currentDayCloudRecordList != null) {
            if (currentDayCloudRecordList.size() > 0 && list != null && list.size() == 0) {
                fragmentDissiomDialog();
                setTimeLineRecordInfoList();
            } else if (list != null && list.size() > 0) {
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    if (currentDateStr.equals(dateFormat.format(Long.valueOf(list.get(i).getStartTime())))) {
                        currentDayCloudRecordList.add(list.get(i));
                    }
                }

                if (currentDateStr.equals(dateFormat.format(Long.valueOf(list.get(listSize - 1).getStartTime())))) {
                    // Example: the last record starts at T with a length of 30,000 ms, so the next
                    // request starts at T + 31,000, and this repeats until a page is short or
                    // crosses into the next day.
                    if (listSize >= 100) {
                        long startTime = list.get(listSize - 1).getStartTime();
                        getRecordVideoList(startTime + list.get(listSize - 1).getLength() + 1000);
                    } else {
                        fragmentDissiomDialog();
                        setTimeLineRecordInfoList();
                    }
                } else {
                    fragmentDissiomDialog();
                    setTimeLineRecordInfoList();
                }
            } else {
                fragmentDissiomDialog();
                mVelravikVideoLoadState.setLoadSuccessState();
                recordTheDayNoVideo();
                if (tlv_play_speed_state != null) {
                    tlv_play_speed_state.setRecordInfoList(new ArrayList<CloudRecordInfo>());
                }
            }
        }
    }

    /**
     * Shows the no-record toast and flags the day, which resumePlay then checks.
     */
    private void recordTheDayNoVideo() {
        ToastUtil.showToast(R.string.the_day_no_record);
        isTheDayNoVideo = true;
    }

    /**
     * Local recording toggle that recordVideo flips on each tap.
     */
    private boolean isRecord = false;

    /**
     * Starts or stops local recording of the playing stream through VelravikScreenShotOperation,
     * and the activated state of the record button mirrors the flag.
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

    /**
     * Captures a frame only while a video is open, and names it after the current millisecond
     * time.
     */
    private void onClickScreenShotBtn() {
        if (isVideoOpened) {
            VelravikScreenShotOperation.screenShot(mActivity, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
        }
    }

    /**
     * true resumes the cloud playback and restarts the timeline scroll, and false pauses both.
     * onClick passes true only when playback is currently paused.
     */
    private void pauseAndPlayVideo(boolean isPause) {
        if (isPause) {
            mCloudPlayer.resume();
            pauseAndPlayUpdateUI(true);
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.startScroll();
            }
        } else {
            mCloudPlayer.pause();
            pauseAndPlayUpdateUI(false);
            if (tlv_play_speed_state != null) {
                tlv_play_speed_state.stopScroll(102);
            }
        }

    }

    /**
     * In portrait, a tap toggles the full-screen button, and fast double taps are ignored. In
     * landscape, any pending auto-hide is cancelled, then the title bar and timeline are hidden if
     * visible or shown again with a new 3000 ms auto-hide.
     */
    private void showHorizontalOperateView() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!ClickUtil.isFastDoubleClick()) {
                if (View.GONE == fullScreenIV.getVisibility()) {
                    showFullScreen();
                } else {
                    hideFullScreen();
                }
            }
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.removeMessages(3);
            if (titleBarLS.getVisibility() == View.VISIBLE) {
                hideTitleBarLS();
                hideTimeLineView();
            } else {
                showTitleBarLS();
                showTimeLineView();
                mHandler.sendEmptyMessageDelayed(3, 3000);
            }

        }
    }

    /**
     * Slides the timeline up from below by its height in landscape. At the start of the slide the
     * play-time text is raised by that height plus its usual margin, so it sits above the incoming
     * timeline instead of being covered.
     */
    private void showTimeLineView() {
        if (tlv_play_speed_state != null && mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            final int toYDelta = tlv_play_speed_state.getHeight();
            Animation animation = new TranslateAnimation(0, 0, toYDelta, 0);
            animation.setDuration(ANIMATION_DURATION);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_time_text_bottom_margin) + toYDelta;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    tv_current_play_time.setLayoutParams(layoutParams);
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
     * Slides the landscape title bar down from above its own height. The bar is made visible at
     * the end only if the screen is still landscape.
     */
    private void showTitleBarLS() {
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            int toYDelta = titleBarLS.getHeight();
            Animation animation = new TranslateAnimation(0, 0, -toYDelta, 0);
            animation.setDuration(ANIMATION_DURATION);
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
     * Slides the full-screen button from its hidden offset back to its place. At the end it
     * re-arms message 2, and removing any earlier message first leaves exactly one pending
     * auto-hide.
     */
    private void showFullScreen() {
        Animation animation = new TranslateAnimation(delateX, 0, 0, 0);
        animation.setDuration(ANIMATION_DURATION);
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
                    mHandler.sendEmptyMessageDelayed(MSG_WAHT_HIDE_FULLSCREEN, 3000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fullScreenIV.startAnimation(animation);

    }

    @Override
    public void onPlayVideo(long startTime) {
        playCloudRecord(homeMateDevice.getUid(),1,currentDate.getTime() + startTime);
    }

    /**
     * Epoch time in milliseconds where playback resumes. It is refreshed from the timeline
     * whenever playback stops, and mResumePlayRunnable plays from it.
     */
    private long playtime = 1;

    private final Runnable mResumePlayRunnable = new Runnable() {
        @Override
        public void run() {
            playCloudRecord(homeMateDevice.getUid(), 1, playtime);
        }
    };

    @Override
    public void onStopVideo() {
        if (getActivity() != null) {
            try {
                playtime = dateTimeFormat.parse((String)tlv_play_speed_state.getTime()).getTime();
                MyLogger.wlog().i("tlv_play_speed_state.getTime() = " + playtime);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //快进超过末端时，就不去设置为loading状态
                    if (playtime + 1000 < currentDayEndTime) {
                        mVelravikVideoLoadState.setLoadingState();
                    }
                }
            });
            stopCloudVideo(1);
        }
    }

    private boolean isVideoOpened;

    @Override
    public void onVideoPlaying(int playType) {
        MyLogger.wlog().i("--VelravikServerVideoRecordFragment onVideoPlaying--");
        if (getActivity() != null) {
            //只有在当前fragment时，才去隐藏sdcard的surfaceview
            if(!isServerFragmentShow()) {
                MyLogger.wlog().i("VelravikServerVideoRecordFragment onVideoPlaying but select tab SDCard Video");
                return;
            }
            VelravikSDCardVideoRecordFragment velravikSDCardVideoRecordFragment = ((VelravikVideoRecordActivity) getActivity()).getSdcardVideoRecordFragment();
            if (velravikSDCardVideoRecordFragment != null) {
                velravikSDCardVideoRecordFragment.hideDSurfaceView();
            }
        }
        isVideoOpened = true;
        iv_video_pic.setVisibility(View.GONE);
        setAllButtonState(true);
        mVelravikVideoLoadState.setLoadSuccessState();
        if (tlv_play_speed_state != null) {
            tlv_play_speed_state.videoPlayOk();
            tlv_play_speed_state.startScroll();
        }
        pauseAndPlayUpdateUI(true);
    }

    /**
     * Treats page position 0 of the hosting activity as this fragment's tab.
     */
    private boolean isServerFragmentShow() {
        int position = ((VelravikVideoRecordActivity) getActivity()).getCurrentPosition();
        if (position == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onVideoSizeChange(int width, int height, int rotation) {

    }

    @Override
    public void onVideoTimout() {
        MyLogger.wlog().i("--VelravikServerVideoRecordFragment onVideoTimeOut--");
        if (!isVideoOpened)
            mVelravikVideoLoadState.setLoadFailState();
        setAllButtonState(false);
    }

    /**
     * 日期选择器选中日期的回调
     *
     * @param yearMonthDay
     */
    @Override
    public void selectDay(int[] yearMonthDay) {
        confirmtDate(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]);
    }

    /**
     * calendar counts months from 0, so the picked month is reduced by one. The string form is
     * zero-padded: year Y, month 3 and day 7 give "Y-03-07". Playback stops before the new day
     * loads, and picks made before any day has loaded are ignored.
     */
    private void confirmtDate(int year, int monthOfYear, int dayOfMonth) {
        if (calendar != null && currentDateStr != null) {
            calendar.set(year, monthOfYear - 1, dayOfMonth);
            String month = "" + monthOfYear;
            if (monthOfYear <= 9) {
                month = "0" + monthOfYear;
            }
            String selectDate = year + "-" + month + "-";
            String day = "" + dayOfMonth;
            if (dayOfMonth <= 9) {
                day = "0" + dayOfMonth;
            }
            selectDate = selectDate + day;
            stopCloudVideo(1);
            currentDateStr = selectDate;
            getDateRecordVideoList(currentDateStr);
        }
    }

    /**
     * Called when the timeline lands where there is no recording. It clears the loading view and
     * shows a toast instead of starting playback.
     */
    private void initOutSideScrollListener() {
        mOutSideScrollListener = new CustomerScrollView.OutSideScrollListener() {
            @Override
            public void outSideScrollCallBack(long time) {
                mVelravikVideoLoadState.setLoadSuccessState();
                ToastUtil.showToast(R.string.current_time_no_video);
            }
        };
    }

    /**
     * A touch down on the timeline cancels the landscape auto-hide, and lifting the finger re-arms
     * it for 3000 ms. In portrait, message 3 has no effect because both hide methods check the
     * orientation.
     */
    private void initScrollViewOnTouchListener() {
        mScrollViewOnTouchListener = new CustomerScrollView.ScrollViewOnTouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN && velravikConnection != null) {
                    tv_current_play_time.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(3);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(3, 3000);
                }
            }
        };
    }

    /**
     * Mirrors the timeline's time into the play-time label, but only while velravikConnection is
     * set.
     */
    private void initUpdateTimeCallBack() {
        mUpdateTimeCallBack = new TimeLineView.UpdateTimeCallBack() {
            @Override
            public void updateTime(String playTime) {
                if (TextUtils.isEmpty(playTime)) {
                    MyLogger.wlog().i(" velravik cloud video playtime is empty ");
                }
                if (velravikConnection != null) {
                    tv_current_play_time.setText(playTime);
                }
            }
        };
    }

    /**
     * Retry resets the three counters on CloudStateBiz to zero and then repeats the whole state
     * query, so a retry starts again from the cloud-state step.
     */
    private void initTryAgainCallBack() {
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                MyLogger.wlog().i(" click try again to load");
                if (mCloudStateBiz != null && mCloudStateBiz instanceof CloudStateBiz) {
                    ((CloudStateBiz) mCloudStateBiz).setGetCloudStateCount(0);
                    ((CloudStateBiz) mCloudStateBiz).setGetCloutInfoCount(0);
                    ((CloudStateBiz) mCloudStateBiz).setLoginCount(0);
                }
                mVelravikVideoLoadState.setLoadingState();
                getDeviceCloudState();
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    private void initMyDatePickerPopup() {
        // The picker is seeded with the current time.
        mMyDatePickerPopup = new MyDatePickerPopup(getActivity(), System.currentTimeMillis());
        mMyDatePickerPopup.setSelectDayListener(this);
    }

    /**
     * Enables or disables the six action buttons. runOnUiThread lets player and network callbacks
     * call it from any thread.
     */
    private void setAllButtonState(final boolean state) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_photo.setEnabled(state);
                    tv_play.setEnabled(state);
                    tv_record.setEnabled(state);
                    photoLS.setEnabled(state);
                    playLS.setEnabled(state);
                    recordLS.setEnabled(state);
                }
            });
        }
    }

    /**
     * Fetches the play info for the time, then streams it into velravikPlayer. Every failure path
     * goes through playFailBack.
     */
    public void playCloudRecord(String deviceId, int channel, long playTime) {
        mRecordInfoBiz.getCloudRecordPlayInfo(deviceId, channel, playTime, new GetCloudRecordPlayInfoCallback() {
            @Override
            public void onSuccess(CloudRecordPlayInfo cloudRecordPlayInfo) {
                if (getActivity() != null) {
                    if(velravikPlayer == null){
                        playFailBack();
                        return;
                    }
                    velravikPlayer.preStart(true,DeviceType.IPC);
                    // velravikPlayer is passed as both of the player arguments that the playback
                    // call takes.
                    mCloudPlayer.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfo, velravikPlayer, velravikPlayer, new OnCloudRecordPlaybackStateListener() {

                        @Override
                        public void onPlaybackError() {
                            playFailBack();
                        }

                        @Override
                        public void onPlaybackEnd() {
                            if (velravikPlayer != null) {
                                velravikPlayer.stop(true);
                            }
                            if (mCloudPlayer != null) {
                                mCloudPlayer.stop();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                playFailBack();
            }
        });
    }

    /**
     * Stops both players whenever playback fails, even if they never started. Message 4 then
     * applies the failed state through mHandler.
     */
    private void playFailBack(){
        if (getActivity() != null) {
            //如果播放失败，调用stop方法，保证stop方法一定会被调用
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            if (mCloudPlayer != null) {
                mCloudPlayer.stop();
            }
            mHandler.sendEmptyMessage(4);
        }
    }


    /**
     * 获得前一天或者后一天的日期
     *
     * @param date
     * @return
     */
    private String getPreOrNextDay(Date date, String preOrnext) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (date == null) {
            date = new Date();
        }
        calendar.setTime(date);
        if ("pre".equals(preOrnext)) {
            calendar.add(Calendar.DATE, -1);
        } else if ("next".equals(preOrnext)) {
            calendar.add(Calendar.DATE, 1);
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 停止播放云录像
     * stopType为-1时释放音频，为1时停止视频播放
     */
    private void stopCloudVideo(int stopType) {
        if (stopType == -1) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }
            audioTrack = null;
        }
        if (stopType == 1) {
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            tlv_play_speed_state.stopScroll(103);
            try {
                // The timeline's time is read after its scroll stops and before videoStopOk, so
                // playtime holds the stopped position for a later resume.
                playtime = dateTimeFormat.parse((String)tlv_play_speed_state.getTime()).getTime();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

            if (mCloudPlayer != null) {
                mCloudPlayer.stop();
            }
            isVideoOpened = false;
            setAllButtonState(false);
            tlv_play_speed_state.videoStopOk();
        }
    }

    /**
     * isVideoPause is kept in step with the buttons: while playing, the play buttons are not
     * activated and the label reads pause.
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


    @Override
    public void onResume() {
        super.onResume();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
        MyLogger.kLog().i("VelravikServerVideoRecordFragment onResume()");
        int position = ((VelravikVideoRecordActivity) getActivity()).getCurrentPosition();
        if (needRefreshServer) {
            MyLogger.wlog().i("购买云服务后返回云录像界面");
            getDeviceCloudState();
        } else if (position == 0) {
            resumePlay();
        }

    }

    /**
     * Runs only after directStop has marked the fragment stopped while the service was enabled. It
     * shows the video surfaces, and on a day with recordings it replays from playtime after 1000
     * ms, a delay that directStop can cancel.
     */
    public void resumePlay() {
        MyLogger.kLog().i("VelravikServerVideoRecordFragment resumePlay()");
        if (isActivityDirect && isCloudServiceEnable) {
            MyLogger.wlog().i("显示云录像的SurfaceView");
            surfaceView_layout.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            velravikGlSurfaceView.setVisibility(View.VISIBLE);
            if(isTheDayNoVideo){
                return;
            }
            mVelravikVideoLoadState.setLoadingState();
            mHandler.postDelayed(mResumePlayRunnable, 1000);
        }
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }
    }

    /**
     * Back is handled by simulating a tap on the landscape full-screen button.
     */
    public void onBackPress() {
            fullScreenIVLS.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        directStop();
    }

    /**
     * Cancels any pending delayed resume, stops the orientation helper and hides the video
     * surfaces. If the service is enabled, it also marks the fragment for a later resumePlay and
     * stops playback, which saves the position in playtime.
     */
    public void directStop() {
        mHandler.removeCallbacks(mResumePlayRunnable);
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
        hideDSurfaceView();
        if (isCloudServiceEnable) {
            isActivityDirect = true;
            stopCloudVideo(1);
        }
    }

    /**
     * VelravikVideoRecordActivity 暴露该方法给sdcard调用
     */
    public void hideDSurfaceView() {
        MyLogger.wlog().i("hide server video surfaceView");
        surfaceView_layout.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        velravikGlSurfaceView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        stopCloudVideo(-1);
        super.onDestroy();
        releaseResourse();

    }

    /**
     * Drops the player, surfaces, lists and timeline references. The System.gc call only asks the
     * runtime for a collection.
     */
    private void releaseResourse() {
        mScreenOrientationHelper = null;
        if (mScreenOrientationHelperWeakReference != null) {
            mScreenOrientationHelperWeakReference.clear();
            mScreenOrientationHelperWeakReference = null;
        }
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
        if (currentDayCloudRecordList != null) {
            currentDayCloudRecordList = null;
        }
        rl_sdcard_content_layout = null;
        tlv_play_speed_state = null;
        System.gc();
    }

    /**
     * 已开通云服务时显示云录像的surfaceView
     */
    public void showDSurfaceView() {
        if (isCloudServiceEnable) {
            if (surfaceView_layout != null) {
                surfaceView_layout.setVisibility(View.VISIBLE);
            }
            if (surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (velravikGlSurfaceView != null) {
                velravikGlSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }
}
