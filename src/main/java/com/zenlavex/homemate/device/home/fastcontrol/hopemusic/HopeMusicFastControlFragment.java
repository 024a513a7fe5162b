/*
 * Runs a quick-control dialog for a networked music player, with song title, artist, play/pause,
 * play mode and a draggable progress bar. Commands go out through the MusicContext singleton, and
 * state comes back as messages to mHandler, which HopeJsonHandler receives during creation.
 * handleMessage updates mDevicePlayState and redraws through initDeviceState, while the
 * SongTimerManager singleton advances the progress bar locally between reports. onResume binds the
 * current device to MusicContext, and onDismiss clears pending messages, stops the timer and
 * unregisters the listeners. State "0" or "1" counts as paused and "2" as playing; modes "1", "2"
 * and "3" select the random, circle and single icons.
 */
package com.zenlavex.homemate.device.home.fastcontrol.hopemusic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nbhope.smarthomelib.app.enity.DevicePlayState;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.device.HopeMusic.Bean.Song;
import com.zenlavex.homemate.device.HopeMusic.MusicContext;
import com.zenlavex.homemate.device.HopeMusic.SongTimerManager;
import com.zenlavex.homemate.device.HopeMusic.util.CommonUtil;
import com.zenlavex.homemate.device.HopeMusic.util.HopeJsonHandler;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.HopeMusic.widget.DragProgressBar;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.HomeDeviceRefreshEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MarqueeTextView;

import de.greenrobot.event.EventBus;

/**
 * The class takes server status callbacks from MusicContext, progress ticks from SongTimerManager
 * and user drags from the progress bar.
 */
public class HopeMusicFastControlFragment extends BaseFastControlFragment implements MusicContext.IServerStatusListener, SongTimerManager.OnPlayProgress,
        DragProgressBar.OnDragProgressListener {


    private View mViewTop, mViewBottom;
    private TextView mTvPlayStatus;
    private MarqueeTextView mTvSongName, mTvAlbum;
    private ImageButton mBtnPre, mBtnPlayOrPause, mBtnNext, mBtnStyle;
    private DragProgressBar mDragBar;
    private MusicContext mMusicContext;
    /**
     * The last play state received; it stays null until the first state message, and commands are
     * skipped until then.
     */
    private DevicePlayState mDevicePlayState;
    private SongTimerManager mSongTimerManager;
    /**
     * The handler is bound to the looper of the thread that builds the fragment. It gets messages
     * from HopeJsonHandler and from deviceOffline and netError, and drops them once the fragment
     * is no longer added or is detached.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!HopeMusicFastControlFragment.this.isAdded() || HopeMusicFastControlFragment.this.isDetached()) {
                MyLogger.commLog().w("Fragment is destory or isDetached");
            } else {
                switch (msg.what) {
                    // Codes 512, 533, 536 and 537 each carry a full DevicePlayState, which
                    // replaces the stored one and is redrawn.
                    case 512:
                        mDevicePlayState = (DevicePlayState) msg.obj;
                        initDeviceState(mDevicePlayState);
                        break;
                    // A mode string is applied, and announced with a toast, only when a play state
                    // is already known.
                    case 516:
                        if (mDevicePlayState != null) {
                            mDevicePlayState.setMode((String) msg.obj);
                            initMode((String) msg.obj, true);
                        }
                        break;
                    // The message object is text that is shown as a toast.
                    case 530:
                        String result = (String) msg.obj;
                        ToastUtil.showToast(result);
                        break;
                    // Posted by deviceOffline (531) and netError (532): the local timer is paused
                    // and the state is set to "1", so the button offers play. initDeviceState
                    // ignores a null state.
                    case 531:

                        if (mSongTimerManager != null) {
                            mSongTimerManager.pausePlay();
                        }
                        if (mDevicePlayState != null) {
                            mDevicePlayState.setState("1");
                        }
                        initDeviceState(mDevicePlayState);
                        ToastUtil.showToast(getResources().getString(R.string.hope_device_offline));
                        break;
                    case 532:
                        if (mSongTimerManager != null) {
                            mSongTimerManager.pausePlay();
                        }
                        if (mDevicePlayState != null) {
                            mDevicePlayState.setState("1");
                        }
                        initDeviceState(mDevicePlayState);
                        ToastUtil.showToast(getResources().getString(R.string.NET_DISCONNECT));
                        break;
                    case 533:
                        mDevicePlayState = (DevicePlayState) msg.obj;
                        initDeviceState(mDevicePlayState);
                        break;
                    // Same pause as above without a toast; the view is redrawn only when a state
                    // exists.
                    case 535:
                        if (mSongTimerManager != null) {
                            mSongTimerManager.pausePlay();
                        }
                        if (mDevicePlayState != null) {
                            mDevicePlayState.setState("1");
                            initDeviceState(mDevicePlayState);
                        }
                        break;
                    case 536:
                        mDevicePlayState = (DevicePlayState) msg.obj;
                        initDeviceState(mDevicePlayState);
                        break;
                    case 537:
                        mDevicePlayState = (DevicePlayState) msg.obj;
                        initDeviceState(mDevicePlayState);
                        break;
                }
            }

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The handler is given to HopeJsonHandler last, after the views are built, because its
        // messages go straight into initDeviceState, which writes to those views.
        View view = View.inflate(getActivity(), R.layout.activity_hope_music_fast_control, null);
        initView(view);
        mMusicContext = MusicContext.getInstance(ViHomeApplication.getContext());
        mMusicContext.registerStatus(this);
        mSongTimerManager = SongTimerManager.getInstance();
        mSongTimerManager.initPlay();
        mSongTimerManager.setOnPlayProgress(this);
        HopeJsonHandler mHopeHandler = HopeJsonHandler.getInstance();
        mHopeHandler.setHandler(mHandler);
        return getFastControlDialog(view);
    }


    /**
     * mDeviceName, mDeviceIcon, mBottomTimer and mBottomSetup are inherited fields; they are set
     * here so the base class can use them.
     */
    protected void initView(View view) {
        mTvSongName = (MarqueeTextView) view.findViewById(R.id.tv_songname);
        mTvAlbum = (MarqueeTextView) view.findViewById(R.id.tv_album);
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        mBottomTimer = (ImageView) view.findViewById(R.id.iv_bottom_timer);
        mBottomTimer.setOnClickListener(this);
        //HOPE音响暂时不做定时功能
        mBottomTimer.setVisibility(View.GONE);
        mBottomSetup = (ImageView) view.findViewById(R.id.iv_bottom_setup);
        mBottomSetup.setOnClickListener(this);
        mViewBottom = view.findViewById(R.id.view_bottom);
        mViewTop = view.findViewById(R.id.view_top);
        mTvPlayStatus = (TextView) view.findViewById(R.id.tv_play_status);
        mBtnPre = (ImageButton) view.findViewById(R.id.btn_pre_song);
        mBtnPlayOrPause = (ImageButton) view.findViewById(R.id.btn_play_or_pause);
        mBtnNext = (ImageButton) view.findViewById(R.id.btn_next_song);
        mBtnStyle = (ImageButton) view.findViewById(R.id.btn_play_style);
        mDragBar = (DragProgressBar) view.findViewById(R.id.dragBar);
        mDragBar.setBarLineColor(getResources().getColor(R.color.gray_deep), getResources().getColor(R.color.yellow_line_color));
        mDragBar.setThumbBitmap(R.drawable.icon_anniu);
        mDragBar.setRightTextColor(getResources().getColor(R.color.gray_deep));
        mViewBottom.setOnClickListener(this);
        mViewTop.setOnClickListener(this);
        mBtnPre.setOnClickListener(this);
        mBtnPlayOrPause.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnStyle.setOnClickListener(this);
        mDragBar.setOnDragProgressListener(this);
        // Only admins of the current family see the settings icon.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            mBottomSetup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMusicContext != null) {
            // The device is rebound on every resume, so MusicContext sends commands to the device
            // this dialog shows.
            mMusicContext.setDevice(mDevice);
        }
        mDeviceName.setText((mDevice != null) ? mDevice.getDeviceName() : "");
    }

    /**
     * Copies a play state into the views and the local timer. The duration sets both the bar
     * maximum and the timer limit, and the reported progress becomes the timer's start point. An
     * artist containing "unknown" is shown as the localised unknown text. The label and icon show
     * the next action: a paused state reads "play" with the play icon. The timer is paused or
     * restarted to follow the device, and the mode icon is redrawn without a toast.
     */
    private void initDeviceState(DevicePlayState devicePlayState) {
        if (!isDetached() && devicePlayState != null) {
            mDragBar.setMax(devicePlayState.getDuration());
            mSongTimerManager.setMaxAndCurrentProgress(devicePlayState.getDuration(), devicePlayState.getProgress());
            mTvSongName.setText(devicePlayState.getTitle());
            if (devicePlayState.getArtist().contains("unknown")) {
                mTvAlbum.setText(getResources().getString(R.string.unknown));
            } else {
                mTvAlbum.setText(devicePlayState.getArtist());
            }
            mDragBar.setRight_title(CommonUtil.timeTran(devicePlayState.getDuration()));
            String state = devicePlayState.getState();
            mTvPlayStatus.setText(isPauseState(state) ? getResources().getString(R.string.play) : getResources().getString(R.string.pause));
            mBtnPlayOrPause.setImageResource(isPauseState(state) ? R.drawable.btn_play : R.drawable.btn_pause);
            if (isPauseState(state)) {
                mSongTimerManager.pausePlay();
            } else {
                mSongTimerManager.reStart();
            }
            initMode(devicePlayState.getMode(), false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_song:
                // 下一首
                SoundManager.getInstance().playSound(4);
                senCmdMethod(HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT, mDevicePlayState);
                break;
            case R.id.btn_play_or_pause:
                // 播放或者暂停
                SoundManager.getInstance().playSound(4);
                // "0" or "1" sends play, "2" sends pause, and any other state, or null, sends
                // nothing.
                if (mDevicePlayState != null) {
                    String state = mDevicePlayState.getState();
                    if (state != null) {
                        if (isPauseState(state)) {
                            senCmdMethod(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY, mDevicePlayState);
                        }
                        if (state.equals("2")) {
                            senCmdMethod(HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE, mDevicePlayState);
                        }
                    }
                }
                break;
            case R.id.btn_play_style:
                // 播放模式
                SoundManager.getInstance().playSound(4);
                // Cycles the mode "1" → "2" → "3" → "1"; any value other than "1" or "2" moves to
                // "1", so "3" gives "1". The Song is passed to senCmdMethod, whose parameter is
                // DevicePlayState, so Song must be of that type.
                if (mDevicePlayState != null) {
                    String mode = mDevicePlayState.getMode();
                    Song song = new Song();
                    song.setDeviceId(mDevicePlayState.getDeviceId());
                    if (mode.equals("1")) {
                        song.setMode("2");
                    } else if (mode.equals("2")) {// 单曲循环
                        song.setMode("3");
                    } else if (mode.equals("1")) {// 随即播放
                        song.setMode(mode);
                    } else {
                        song.setMode("1");
                    }
                    senCmdMethod(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEMODE, song);
                }
                break;
            case R.id.btn_pre_song:
                // 上一首
                SoundManager.getInstance().playSound(4);
                senCmdMethod(HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV, mDevicePlayState);
                break;
            case R.id.iv_bottom_setup:
                Intent settingIntent = new Intent();
                settingIntent.putExtra("device", mDevice);
                settingIntent.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(settingIntent);
                dismissAllowingStateLoss();
                break;
            case R.id.iv_bottom_timer:
                break;
            // Taps outside the panel close the dialog.
            case R.id.view_bottom:
            case R.id.view_top:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Commands are dropped when there is no MusicContext or no play state yet.
     */
    private void senCmdMethod(String cmd, DevicePlayState bean) {
        if (mMusicContext != null && bean != null) {
            mMusicContext.sendCmd(cmd, true, bean);
        }
    }

    /**
     * Null or empty counts as not paused, so an unknown state draws the pause button; "0" and "1"
     * count as paused.
     */
    private boolean isPauseState(String status) {
        if (StringUtil.isEmpty(status)) {
            return false;
        } else {
            return status.equals("0") || status.equals("1");
        }
    }

    /**
     * A switch on a String throws NullPointerException when flag is null; values other than "1",
     * "2" and "3" leave the icon unchanged.
     */
    private void initMode(String flag, boolean isToast) {
        switch (flag) {
            case "1":
                if (isToast)
                ToastUtil.showToast(R.string.random);
                mBtnStyle.setImageResource(R.drawable.btn_random_selector);
                break;
            case "2":
                if (isToast)
                ToastUtil.showToast(R.string.circle);
                mBtnStyle.setImageResource(R.drawable.btn_cycle_selector);
                break;
            case "3":
                if (isToast)
                ToastUtil.showToast(R.string.single);
                mBtnStyle.setImageResource(R.drawable.btn_repeat_selector);
                break;
        }
    }

    @Override
    public void statusChange(String hwDeviceId, String type) {
        if (mMusicContext != null) {
            mMusicContext.setDevice(mDevice);
        }
    }

    @Override
    public void tcpConnectSuccess() {
        MyLogger.wulog().i("hope connect success refreshState");
        if (mMusicContext != null) {
            mMusicContext.freshPlayState();
        }

    }

    @Override
    public void deviceNoExist(String hwDeviceId) {
        if (HopeMusicFastControlFragment.this.isAdded()) {
            if (mMusicContext != null) {
                mMusicContext.release();
            }
            dismissAllowingStateLoss();
            MyLogger.wulog().i("背景音乐不存在退出界面");
            EventBus.getDefault().post(new HomeDeviceRefreshEvent());
        }
    }

    @Override
    public void deviceExst() {
        if (mMusicContext != null) {
            mMusicContext.freshPlayState();
        }
    }

    @Override
    public void deviceOffline() {
        Message message = new Message();
        message.what = 531;
        mHandler.sendMessage(message);
    }

    @Override
    public void netError() {
        Message message = new Message();
        message.what = 532;
        mHandler.sendMessage(message);
    }

    @Override
    public void playProgress(long progress) {
        MyLogger.wulog().i("progress=" + progress);
        mDragBar.setProgress(progress);
    }

    @Override
    public void playFinish() {
        if (mSongTimerManager != null) {
            mSongTimerManager.stopPlay();
        }
        mDragBar.setProgress(0);
        if (mDevicePlayState != null) {
            mDevicePlayState.setState("1");
            mTvPlayStatus.setText(getResources().getString(R.string.play));
            mBtnPlayOrPause.setImageResource(R.drawable.btn_play);
        }
    }

    @Override
    public void onProgressChange(long position) {
        if (mDevicePlayState != null) {
            if (mSongTimerManager != null) {
                mSongTimerManager.setcurrentProgress(position);
            }
            Song song = new Song();
            song.setDeviceId(mDevicePlayState.getDeviceId());
            song.setProgress((int) position);
            senCmdMethod("music_play_position", song);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSongTimerManager != null) {
            mSongTimerManager.stopPlay();
            mSongTimerManager.setOnPlayProgress(null);
        }
        if (mMusicContext != null) {
            mMusicContext.unRegisterStatus(this);
        }
    }
}
