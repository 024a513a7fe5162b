/*
 * Hosts the music control screen for one device. It shows a 3-column grid of music categories, a
 * service bar built from the MUSIC_STATUS and MUSIC_EXPIRE_TIME extras, a status bar bound to the
 * navigation bar, and entries for local, favorite and all-style lists. Each music click first goes
 * through MusicActionHelper.checkActivated: if the service is active, the click opens a list
 * screen or plays a tag through MusicController; otherwise it shows the activation dialog. Playing
 * a tag starts a loading indicator that onMusicEvent clears, and a successful result opens
 * HMMusicActivity. startActivity is overridden so every launch from here gets a slide animation.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.music.HMMusicActivity;
import com.zenlavex.homemate.device.music.MusicController;
import com.zenlavex.homemate.device.music.listener.MusicEventListener;
import com.zenlavex.homemate.device.music.local.LocalMusicActiivty;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.model.music.MusicStatusManager;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

/**
 * 音乐控制界面
 */
public class MusicManagerActivity extends BaseActivity implements MusicEventListener, MusicTagHolder.NavigationBarListener {
    private Device device;
    private NavigationBar navigationBar;
    private RelativeLayout serviceBar;
    private LinearLayout statusBar;
    private RecyclerView classifyList;
    private FrameLayout favoriteButton;
    private FrameLayout localButton;
    private TextView allTagView;
    private TextView tipView;
    /**
     * Defaults to 0 when the MUSIC_EXPIRE_TIME extra is absent; it is only handed to
     * MusicServiceBar.
     */
    private long expireTime;
    /**
     * Defaults to -1 when MUSIC_STATUS is absent; MusicNotActiveDialog launches this screen with 1
     * after a successful activation.
     */
    private int musicStatus;
    private MusicClassifyAdapter classifyAdapter;
    private MusicStatusBar statusController;
    private MusicServiceBar serviceController;
    private MusicController musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_manager);
        navigationBar = (NavigationBar) findViewById(R.id.nb);
        serviceBar = (RelativeLayout) findViewById(R.id.rlMusicServiceBar);
        statusBar = (LinearLayout) findViewById(R.id.rlMusicStatusBar);
        classifyList = (RecyclerView) findViewById(R.id.rcvClassify);
        localButton = (FrameLayout) findViewById(R.id.flLocal);
        favoriteButton = (FrameLayout) findViewById(R.id.flFavorite);
        allTagView = (TextView) findViewById(R.id.tvAllTag);
        tipView = (TextView) findViewById(R.id.tvTip);

        // The activity handles these clicks itself in onClick, and it is also registered for the
        // navigation bar's right-side action.
        localButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        allTagView.setOnClickListener(this);
        navigationBar.setBarRightListener(this);

        // The tip text is shown only when DisplayUtil.isPad reports a tablet.
        tipView.setVisibility(DisplayUtil.isPad() ? View.VISIBLE : View.GONE);

        device = (Device) getIntent().getSerializableExtra("device");
        expireTime = getIntent().getLongExtra("MUSIC_EXPIRE_TIME", 0);
        musicStatus = getIntent().getIntExtra("MUSIC_STATUS", -1);
        // Categories are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        classifyList.setLayoutManager(layoutManager);
        classifyAdapter = new MusicClassifyAdapter(this, this);
        classifyList.setAdapter(classifyAdapter);
        // Runs only after device, musicStatus and expireTime are read, because the controller and
        // both bars are built from those values.
        initServices();
    }

    /**
     * 初始化音乐业务
     */
    private void initServices() {
        // The activity is passed as the last argument; it implements MusicEventListener, so play
        // results can reach onMusicEvent.
        musicPlayer = new MusicController(this, device, null, this);
        serviceController = new MusicServiceBar(this, serviceBar, musicStatus, expireTime, device);
        statusController = new MusicStatusBar(this, statusBar, device);
        // Binding lets the status bar work with the same navigation bar that shows the loading
        // progress for tag playback.
        statusController.bindNavigationBar(navigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is refreshed on every resume, so it reflects changes made on screens
        // opened from here.
        if (statusController != null) {
            statusController.refresh();
        }
        // 设备数据不存在时退出页面
        if (device==null || (device != null && DeviceManager.getInstance().getDeviceById(device.getDeviceId())==null)){
            AppLogger.defaultLogger().log((Object) "数据不存在退出页面");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flMusicTag:
            case R.id.flLocal:
            case R.id.flFavorite:
            case R.id.ivTagPlay:
            case R.id.tvAllTag:
                // Every music action needs a device, so clicks are ignored without one.
                if (device == null) {
                    return;
                }
                // The activation result arrives through a callback. The inner switch re-reads
                // v.getId() to pick the action, and runs only when activated is true.
                MusicActionHelper.checkActivated(device, new MusicActionCallback() {
                    @Override
                    public void onResult(boolean activated) {
                        if (activated) {
                            switch (v.getId()) {
                                case R.id.flMusicTag:
                                    // Same tag contract as the style list: a HashMap with String
                                    // values under "music_tag" and "music_title".
                                    Object tag = v.getTag();
                                    if (tag != null) {
                                        try {
                                            HashMap map = (HashMap) tag;
                                            Intent musicTagIntent = new Intent();
                                            musicTagIntent.setClass(MusicManagerActivity.this, LocalMusicActiivty.class);
                                            musicTagIntent.putExtra("music_tag", (String) map.get("music_tag"));
                                            musicTagIntent.putExtra("music_title", (String) map.get("music_title"));
                                            musicTagIntent.putExtra("device", device);
                                            musicTagIntent.putExtra("music_classify", true);
                                            startActivity(musicTagIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case R.id.flLocal:
                                    // Local music is offered only for MIXPAD devices; for any
                                    // other device type this click does nothing.
                                    if (device.getDeviceType() == DeviceType.MIXPAD) {
                                        boolean online = false;
                                        // Online state comes from the stored DeviceStatus when one
                                        // exists. Otherwise it falls back to GatewayOnlineCache,
                                        // keyed by the device uid.
                                        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
                                        if (deviceStatus != null) {
                                            online = deviceStatus.isOnline();
                                        } else {
                                            online = GatewayOnlineCache.isOnline(mContext, device.getUid());
                                        }
                                        if (online) {
                                            Intent localMusic = new Intent(MusicManagerActivity.this, LocalMusicActiivty.class);
                                            localMusic.putExtra("device", device);
                                            localMusic.putExtra("music_local", true);
                                            startActivity(localMusic);
                                        } else {
                                            // If the device is offline, a toast is shown and no
                                            // screen is opened.
                                            ToastUtil.showToast(R.string.scene_linkage_device_offline);
                                        }
                                    }
                                    break;
                                case R.id.flFavorite:
                                    Intent favoriteIntent = new Intent(MusicManagerActivity.this, LocalMusicActiivty.class);
                                    favoriteIntent.putExtra("device", device);
                                    favoriteIntent.putExtra("music_favorite", true);
                                    startActivity(favoriteIntent);
                                    break;
                                case R.id.tvAllTag:
                                    Intent allStyleIntent = new Intent();
                                    allStyleIntent.putExtra("device", device);
                                    allStyleIntent.setClass(MusicManagerActivity.this, MusicAllStyleActivity.class);
                                    startActivity(allStyleIntent);
                                    break;
                                // Unlike the other cases, this one plays the tag directly instead
                                // of opening a list. The progress bar stays visible until
                                // onMusicEvent cancels it.
                                case R.id.ivTagPlay:
                                    Object clockTag = v.getTag();
                                    if (clockTag != null) {
                                        try {
                                            HashMap map = (HashMap) clockTag;
                                            // If there is no musicPlayer, the click is ignored,
                                            // and no progress bar is shown.
                                            if (musicPlayer != null) {
                                                navigationBar.showLoadProgressBar();
                                                String musicTag = (String) map.get("music_tag");
                                                musicPlayer.playMusicTag(musicTag);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // When the service is not activated, the cached MusicStatus for the
                            // uid is passed to MixPadMusicController, which shows the activation
                            // dialog.
                            MusicStatus status = MusicStatusManager.getStatus(device.getUid());
                            MixPadMusicController.showActiveDialog(MusicManagerActivity.this, device, status);
                        }
                    }
                });
                break;
            case R.id.right_iv:
                // Settings open for the device that DeviceManager returns for this uid with the
                // argument 128, which may be a different record from the one shown on this screen.
                Device settingDevice = DeviceManager.getInstance().getDeviceByUid(device.getUid(), 128);
                Intent intent = new Intent();
                intent.putExtra("device", settingDevice);
                intent.setClass(this, BaseDeviceSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Callers must pass intents that name an explicit class, as every launch in this class
        // does, because the target's class name selects the animation.
        if (intent.getComponent().getClassName().contains(HMMusicActivity.class.getSimpleName())) {
            // HMMusicActivity slides in from the bottom while this screen slides out at the top.
            // Every other target slides in from the right.
            int mRight = R.anim.slide_bottom_in;
            int mLeft = R.anim.slide_top_out;
            overridePendingTransition(mRight, mLeft);
        } else {
            int mRight = R.anim.slide_right_in;
            int mLeft = R.anim.slide_left_out;
            overridePendingTransition(mRight, mLeft);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are released here because they live exactly as long as this screen.
        if (statusController != null) {
            statusController.release();
        }
        if (musicPlayer != null) {
            musicPlayer.destroy();
        }
    }

    @Override
    public void onMusicEvent(BaseEvent event) {
        // The loading indicator is cleared for any event, including a null event or a failure.
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar();
        }
        // Only ErrorCode.SUCCESS opens the player screen; on failure the user stays here with the
        // progress bar already cleared.
        if (event != null && event.getResult() == ErrorCode.SUCCESS) {
            Intent intent = new Intent();
            intent.putExtra("device", device);
            intent.setClass(this, HMMusicActivity.class);
            startActivity(intent);
        }
    }
}
