/*
 * Runs a voice-control screen. It listens for speech, sends the recognized text with the current
 * family and user ids through VoiceControl, and passes the reply to ControlContext. The reply text
 * is shown in VoiceFragment and read aloud with the inherited read(). Recognition callbacks move a
 * five-page pager and drive the bottom bar's recording animation and loading indicator. A Handler
 * holds a 5-second listening timeout and a restart-after-reading step; speech, results, errors,
 * pause and destroy clear it. A blurred snapshot of MainActivity's window serves as the
 * background.
 */
package com.zenlavex.homemate.voice;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.voice.VoiceControl;
import com.zenlavex.homemate.model.voice.VoiceControlResult;
import com.zenlavex.homemate.model.voice.VoiceDialoge;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.permission.SamplePermissionListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.BitmapUtil;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NoScrollViewPager;
import com.zenlavex.homemate.voice.localcontrol.ControlContext;
import com.zenlavex.homemate.voice.tts.TtsActivity;
import com.zenlavex.homemate.voice.view.VoiceBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音
 */
public class VoiceActivity extends TtsActivity implements VoiceControl.OnVoiceControlListener,
        VoiceBottomView.OnVoiceClickListener, IVoiceControlReturnListener {

    /**
     * Pager positions follow insertion order in onCreate: 0 tips, 1 VoiceFragment, 2 helper list,
     * 3 help tips, 4 settings. The switch methods hard-code these indices, so reordering the adds
     * changes what each button opens.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private VoiceTipsFragment mVoiceTipsFragment;
    private VoiceFragment mVoiceFragment;
    private VoiceHelperListFragment mVoiceHelperListFragment;
    private VoiceHelpTipsFragment mVoiceHelpTipsFragment;
    private VoiceSettingFragment mVoiceSettingFragment;
    /**
     * Set on beginning of speech and consumed by the first partial result, so the pager jumps to
     * page 1 once per utterance rather than on every partial update.
     */
    protected boolean isFirstReturn = false;
    /**
     * Set by partial results and control replies and never reset here; switchUnKnowFragment uses
     * it to pick page 1 over page 0.
     */
    private boolean hasRecongnizerResult = false;
    /**
     * 启动定时器 如果超过5秒未有操作 则关闭监听
     */
    private static final int WHAT_STOP_LISTEN = 0x01;
    /**
     * Posted from onSpeechFinish after the reply has been read aloud.
     */
    private static final int WHAT_SPEAK_FINISH = 0x02;
    /**
     * Delay in milliseconds (5000) after which a listening session with no speech is stopped.
     */
    private static final int WHAT_STOP_LISTEN_TIME = 5 * 1000;
    private Handler mHandler;
    /**
     * True from onSpeakClicked until onResults or onError; onCreate and onNewIntent skip starting
     * a new session while it is true.
     */
    private boolean isRecongnizering = false;

    /**
     * 获取音量大小
     */
    private static final int MSG_GET_VOLUME = 0x1001;
    private NoScrollViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private VoiceBottomView mVoiceBottomView;
    private VoiceControl mVoiceControl;
    private PermissionListener mPermissionListener;
    private ControlContext mControlContext;
    /**
     * Ask type copied from the last control reply; a nonzero value makes listening restart
     * automatically once the reply has been read.
     */
    private int currentAskType = 0;

    /**
     * Built in onCreate before anything posts to it, so it runs on the thread that created the
     * activity.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MyLogger.jLog().d("msg=" + msg.what);
                switch (msg.what) {
                    case WHAT_STOP_LISTEN:
                        MyLogger.sLog().d("结束聆听");
                        stopSpeech();
                        break;
                    case WHAT_SPEAK_FINISH:
                        // Resetting to 0 before restarting limits the automatic restart to one per
                        // reply; a later reply must set a nonzero type again.
                        if (currentAskType != 0) {
                            currentAskType = 0;
                            onSpeakClicked();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    /**
     * Order matters. initView must run before the Dexter check, because it creates
     * mPermissionListener. initHandler and initView must both run before onSpeakClicked: speak
     * posts the timeout, and onSpeakClicked returns early while mVoiceBottomView is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        initHandler();
        HMStatusBarUtil.setTransparent(this);
        initView();
        getFastControlView();
        setListener();
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(mPermissionListener)
                .withErrorListener(new SampleErrorListener())
                .check();
        mViewPager = findViewById(R.id.viewpager);
        // A limit of 4 with five pages keeps every page attached, so setData calls from the switch
        // methods reach live fragments.
        mViewPager.setOffscreenPageLimit(4);
        mFragmentList = new ArrayList<BaseFragment>();
        mVoiceTipsFragment = new VoiceTipsFragment();
        mVoiceFragment = new VoiceFragment();
        mVoiceHelperListFragment = new VoiceHelperListFragment();
        mVoiceHelpTipsFragment = new VoiceHelpTipsFragment();
        mVoiceSettingFragment = new VoiceSettingFragment();
        mFragmentList.add(mVoiceTipsFragment);
        mFragmentList.add(mVoiceFragment);
        mFragmentList.add(mVoiceHelperListFragment);
        mFragmentList.add(mVoiceHelpTipsFragment);
        mFragmentList.add(mVoiceSettingFragment);
        Bundle bundle = new Bundle();
        mFragmentList.get(0).setData(bundle);
        // ControlContext acts on control replies and reports back through the
        // IVoiceControlReturnListener methods of this activity.
        mControlContext = new ControlContext(this);
        mControlContext.setVoiceControlReturnListener(this);
        // The adapter is created only once, so the pager starts at page 0 just on first setup.
        if (mFragmentAdapter == null) {
            mFragmentAdapter = new FragmentAdapter(getFragmentManager());
            mViewPager.setAdapter(mFragmentAdapter);
            mViewPager.setCurrentItem(0);
        }
        // Listening starts as soon as the screen opens, without a tap.
        if (!isRecongnizering) {
            onSpeakClicked();
        }
    }

    /**
     * Only acts when ActivityManager still tracks a MainActivity. Its decor view is captured from
     * the drawing cache and blurred onto this window just before this window first draws.
     */
    protected void getFastControlView() {
        Activity activity = ActivityManager.getInstance().getActivity(MainActivity.class.getName());
        if (activity != null) {
            View mainRootView = activity.getWindow().getDecorView();
            if (mainRootView == null) {
                MyLogger.kLog().w("mainRootView is null.");
            } else {
                //如果不加这句，第一次调用buildDrawingCache时，获取到的图片时黑色的
                mainRootView.invalidate();
                //在用getDrawingCache和getDrawingCache方法获取bitmap前必须调用,否则返回null，因为该方法缓存默认是禁用的
                mainRootView.setDrawingCacheEnabled(true);
                //当为true或getDrawingCache（）从视图层次结构中第一次调用时此方法总是返回一个位图buildDrawingCache（），如果视图层次结构或视图本身没有改变,则重用
                mainRootView.buildDrawingCache(true);
                final Bitmap bitmap = mainRootView.getDrawingCache();
                final View decorView = this.getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        BitmapUtil.blur(VoiceActivity.this, bitmap, decorView);
                        // Removing the listener makes the blur run on the first pre-draw only, not
                        // on every frame.
                        decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!isRecongnizering) {
            onSpeakClicked();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSpeech();
        stop();
        if (mHandler != null) {
            MyLogger.sLog().d("移除消息");
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mVoiceBottomView = findViewById(R.id.voiceBottomView);
        mVoiceBottomView.setOnVoiceClickListener(this);
        // Receives the RECORD_AUDIO result of the Dexter check started in onCreate.
        mPermissionListener = new SamplePermissionListener(this, "", "");
    }

    /**
     * 设置语音控制监听
     */
    private void setListener() {
        // Created lazily so repeated calls reuse one VoiceControl and only refresh its listener.
        if (mVoiceControl == null) {
            mVoiceControl = new VoiceControl(mContext);
        }
        mVoiceControl.setOnVoiceControlListener(this);
    }

    /**
     * 开始
     */
    private void speak() {
        // The pending timeout is removed before a new one is posted, so only one is queued and it
        // counts 5 seconds from the latest start.
        if (mHandler != null) {
            if (mHandler.hasMessages(WHAT_STOP_LISTEN)) {
                mHandler.removeMessages(WHAT_STOP_LISTEN);
            }
            //如果超过5秒 自动关闭监听 按钮点击手动监听的情况
            mHandler.sendEmptyMessageDelayed(WHAT_STOP_LISTEN, WHAT_STOP_LISTEN_TIME);
            MyLogger.sLog().d("启动聆听 isOK: " + mHandler);
        }
        // The boolean preference "api" chooses between the inherited status steps and a plain
        // stop-then-start. With it set, status moves 0 to 2 after stop and start. Values 2, 3 and
        // 5 cancel and return to 0, 4 calls stopSpeech and becomes 5, and any other value does
        // nothing.
        boolean api = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("api",
                false);
        if (api) {
            switch (status) {
                case 0:
                    stop();
                    start();
                    status = 2;
                    break;
                case 2:
                    cancel();
                    status = 0;
                    break;
                case 3:
                    cancel();
                    status = 0;
                    break;
                case 4:
                    stopSpeech();
                    status = 5;
                    break;
                case 5:
                    cancel();
                    status = 0;
                    break;
            }
        } else {
            stop();
            start();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        super.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        super.onBeginningOfSpeech();
        if (mHandler != null) {
            MyLogger.sLog().d("消息被移除");
            mHandler.removeCallbacksAndMessages(null);
        }
        isFirstReturn = true;
        if (mVoiceFragment != null) {
            mVoiceFragment.onBeginningOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        super.onEndOfSpeech();
        stopAnimation();
        startVoiceLoading();
    }

    @Override
    public void onResults(Bundle results) {
        super.onResults(results);
        if (mHandler != null) {
            MyLogger.sLog().d("消息被移除");
            mHandler.removeCallbacksAndMessages(null);
        }
        MyLogger.sLog().d(voiceResult);
        if (mVoiceFragment != null) {
            mVoiceFragment.onResults(voiceResult);
        }
        isRecongnizering = false;
        // The reply comes back asynchronously through onVoiceControl.
        sendVoiceControl();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        super.onPartialResults(partialResults);
        if (mVoiceBottomView != null) {
            mVoiceBottomView.setVisibility(View.VISIBLE);
        }

        hasRecongnizerResult = true;
        if (mHandler != null) {
            MyLogger.sLog().d("消息被移除");
            mHandler.removeCallbacksAndMessages(null);
        }
        MyLogger.sLog().d(voiceResult);
        Bundle bundle = new Bundle();
        if (isFirstReturn) {
            isFirstReturn = false;
            switchSecondFragment(bundle, null);
        }
        if (mVoiceFragment != null) {
            mVoiceFragment.onPartialResults(voiceResult);
        }
    }

    @Override
    public void onError(int error) {
        super.onError(error);
        if (mHandler != null && error != SpeechRecognizer.ERROR_CLIENT) {
            mHandler.removeCallbacksAndMessages(null);
            MyLogger.sLog().d("消息被移除");
        }
        if (error == SpeechRecognizer.ERROR_NETWORK) {
            Bundle bundle = new Bundle();
            switchSecondFragment(bundle, null);
            if (mVoiceFragment != null) {
                mVoiceFragment.onError(voiceResult, error);
            }
        }
        stopAnimation();
        isRecongnizering = false;
        stopVoiceLoading();
    }

    /**
     * 开始录音动画
     */
    private void startAnimation(int value) {
        if (mVoiceBottomView != null) {
            mVoiceBottomView.startAnimation(value);
        }
    }

    /**
     * 停止录音动画
     */
    private void stopAnimation() {
        if (mVoiceBottomView != null) {
            mVoiceBottomView.stopAnimation();
        }
    }

    private void startVoiceLoading() {
        if (mVoiceBottomView != null) {
            mVoiceBottomView.startVoiceLoading();
        }
    }

    private void stopVoiceLoading() {
        if (mVoiceBottomView != null) {
            mVoiceBottomView.stopVoiceLoading();
        }
    }


    /**
     * 发送数据
     */
    private void sendVoiceControl() {
        // Sends the inherited voiceResult with the current family and user ids; the reply arrives
        // in onVoiceControl.
        String familyId = FamilyManager.getCurrentFamilyId();
        String userId = UserCache.getCurrentUserId(mContext);
        mVoiceControl.sendVoice(familyId, userId, voiceResult);
    }

    @Override
    public void showPermissionGranted(String permission) {
        if (permission.equals("android.permission.RECORD_AUDIO")) {
        }
    }

    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        // Any denial of RECORD_AUDIO, permanent or not, only shows a toast; the screen stays open.
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            ToastUtil.showToast(getString(R.string.no_permission_record_audio));
        }
    }

    /**
     * 处理数据
     *
     * @param voiceControlResult
     */
    @Override
    public void onVoiceControl(VoiceControlResult voiceControlResult) {
        String text;
        VoiceDialoge voiceDialoge = voiceControlResult.getDialoge();
        if (voiceDialoge == null || StringUtil.isEmpty(voiceControlResult.getDialoge().getText())) {
            text = getResources().getString(R.string.voice_result_error_tips);
        } else {
            text = voiceControlResult.getDialoge().getText();
        }
        if (mVoiceFragment != null) {
            mVoiceFragment.onVoiceControl(text);
        }
        mControlContext.handle(voiceControlResult);
        hasRecongnizerResult = true;
        stopVoiceLoading();
        if (voiceControlResult != null) {
            currentAskType = voiceControlResult.getAskType();
        }
        read(text);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        super.onSpeechFinish(utteranceId);
        MyLogger.sLog().d("读语音结束");
        mHandler.sendEmptyMessage(WHAT_SPEAK_FINISH);
    }

    //切换到下一个Fragment
    public void switchNextFragment(Bundle bundle, Device device) {
        if (mViewPager != null && mFragmentList != null) {
            final int currentItem = mViewPager.getCurrentItem();
            int nextItem = currentItem + 1;
            if (nextItem < mFragmentList.size()) {
                mViewPager.setCurrentItem(nextItem);
                BaseFragment fragment = mFragmentAdapter.getItem(nextItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            }
        }
    }

    //切换到第一个Fragment
    public void switchFirstFragment(Bundle bundle, Device device) {
        if (mViewPager != null) {
            final int currentItem = mViewPager.getCurrentItem();
            int nextItem = 0;
            if (currentItem != nextItem) {
                mViewPager.setCurrentItem(nextItem);
                BaseFragment fragment = mFragmentAdapter.getItem(nextItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            }
        }
    }

    //切换到第二个Fragment
    public void switchSecondFragment(Bundle bundle, Device device) {
        if (mViewPager != null) {
            final int currentItem = mViewPager.getCurrentItem();
            int nextItem = 1;
            if (currentItem != nextItem) {
                mViewPager.setCurrentItem(nextItem);
                BaseFragment fragment = mFragmentAdapter.getItem(nextItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            }
        }
    }

    //切换到第三个Fragment
    public void switchThirdFragment(Bundle bundle, Device device) {
        if (mViewPager != null) {
            final int currentItem = mViewPager.getCurrentItem();
            int nextItem = 2;
            if (currentItem != nextItem) {
                mViewPager.setCurrentItem(nextItem);
                BaseFragment fragment = mFragmentAdapter.getItem(nextItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            }
        }
    }

    //切换到第五个Fragment
    public void switchFifthFragment(Bundle bundle, Device device) {
        if (mViewPager != null) {
            final int currentItem = mViewPager.getCurrentItem();
            int nextItem = 4;
            if (currentItem != nextItem) {
                if (mVoiceBottomView != null) {
                    mVoiceBottomView.setVisibility(View.GONE);
                }
                mViewPager.setCurrentItem(nextItem);
                BaseFragment fragment = mFragmentAdapter.getItem(nextItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            }
        }
    }


    //切换到上一个Fragment
    public void switchPreFragment(Bundle bundle, Device device) {
        if (mViewPager != null) {
            final int currentItem = mViewPager.getCurrentItem();
            if (currentItem != 0) {
                int preItem = currentItem - 1;
                if (preItem >= 0) {
                    mViewPager.setCurrentItem(preItem);
                }
                BaseFragment fragment = mFragmentAdapter.getItem(preItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            } else {
                finishActivity();
            }
        }
    }

    /**
     * Returns to page 1 if any result has been received in this activity, or page 0 if not, and
     * shows the bottom bar again.
     */
    public void switchUnKnowFragment(Bundle bundle, Device device) {
        if (hasRecongnizerResult) {
            switchSecondFragment(bundle, device);
        } else {
            switchFirstFragment(bundle, device);
        }
        if (mVoiceBottomView != null) {
            mVoiceBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getItem returns the instance already held in mFragmentList, and the switch methods pass data
     * to pages through it.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * The custom exit animation is applied right after finish so it replaces the default
     * transition.
     */
    public void finishActivity() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.top_to_bottom_out2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            consumed = true;
            if (mViewPager != null) {
                final int currentItem = mViewPager.getCurrentItem();
                BaseFragment fragment = mFragmentAdapter.getItem(currentItem);
                View view = new View(this);
                view.setId(R.id.left_tv);
                fragment.onLeftButtonClick(view);
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Opens page 2.
     */
    @Override
    public void onHelpClicked() {
        Bundle bundle = new Bundle();
        switchThirdFragment(bundle, null);
    }

    /**
     * Opens page 4 and hides the bottom bar.
     */
    @Override
    public void onSettingClicked() {
        Bundle bundle = new Bundle();
        switchFifthFragment(bundle, null);
    }

    @Override
    public void onSpeakClicked() {
        if (mVoiceBottomView == null || mVoiceBottomView.isVoiceLoading()) {
            return;
        }
        isRecongnizering = true;
        if (MinaSocket.isServerConnected()) {
            speak();
        } else {
            voiceResult = getResources().getString(R.string.voice_wifi_error_tips);
            onError(SpeechRecognizer.ERROR_NETWORK);
        }
    }

    @Override
    public void localControlResult(final String text) {
    }

    @Override
    public void remoteControlResult(List<Device> deviceList) {
        if (mVoiceFragment != null) {
            mVoiceFragment.onVoiceControl(deviceList);
        }
    }

    @Override
    public void onStopSpeakClicked() {
        stopSpeech();
    }

    @Override
    public void onRmsChanged(final float rmsdB) {
        mVoiceBottomView.post(new Runnable() {
            @Override
            public void run() {
                int value = (int) Math.sqrt(rmsdB);
                startAnimation(value);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            MyLogger.sLog().d("消息被移除");
        }
        cancel();
    }

}
