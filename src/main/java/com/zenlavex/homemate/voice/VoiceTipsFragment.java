/*
 * Shows rotating voice-assistant tips. The tips from nine string-array resources are merged into
 * one list. While the fragment is resumed, a Timer fires at once and then every 5 seconds, posting
 * a message so that refresh runs on the Handler's thread. Each refresh draws up to six tips not
 * yet shown, clears the adapter and inserts them with a drop-in/drop-out item animator.
 * mRemainingIndex carries state between rounds: picked indices are removed from it, and it is
 * refilled once it empties, so no tip repeats until all have appeared. onPause and onDestroy
 * cancel the timer and drop queued messages.
 */
package com.zenlavex.homemate.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.voice.adapters.BaseItemAnimator;
import com.zenlavex.homemate.voice.adapters.VoiceHelperAdapter;
import com.zenlavex.homemate.voice.animator.AnchorDropIn;
import com.zenlavex.homemate.voice.animator.AnchorDropOut;
import com.zenlavex.homemate.voice.animator.PackageAnimator;
import com.zenlavex.homemate.voice.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音助手提示帮助界面
 */
public class VoiceTipsFragment extends BaseFragment {

    private RecyclerView mRecyclerview;
    private VoiceHelperAdapter mVoiceHelperAdapter;
    private NavigationBar mNavigationBar;
    /**
     * mVoiceTips holds every tip in resource order; mShowTips holds only the tips chosen for the
     * current round.
     */
    private List<String> mVoiceTips, mShowTips;
    /**
     * Indices into mVoiceTips not yet shown in this cycle; entries are removed by value when
     * picked.
     */
    private List<Integer> mRemainingIndex;
    private String[] mArrayLight, mArraySocket, mArrayAc, mArrayTv, mArrayStb, mArrayCurtain, mArraySpeakers, mArrayCamera,
            mArrayTemperature;
    private BaseItemAnimator mAnimator;
    private View mAnchorBottom, mAnchorTop;
    private Timer mTimer;
    private static final int WHAT_REFRESH = 1;
    /**
     * Built with the fragment, so messages are handled on that thread's looper; the timer thread
     * only sends WHAT_REFRESH here, and refresh touches the views from this handler instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH:
                    refresh();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_tips, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerview = (RecyclerView) view.findViewById(R.id.voice_recycler);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        // User scrolling is off; the list is positioned only by scrollToPosition in refresh.
        linearLayoutManager.setScrollEnabled(false);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(0);
        dividerLine.setColor(getResources().getColor(R.color.transparent));
        mRecyclerview.addItemDecoration(dividerLine);
        mVoiceHelperAdapter = new VoiceHelperAdapter(getActivity());
        mRecyclerview.setAdapter(mVoiceHelperAdapter);

        mNavigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        mNavigationBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClick(view);
            }
        });

        mAnchorBottom = view.findViewById(R.id.anchorBottom);
        mAnchorTop = view.findViewById(R.id.anchorTop);

        mVoiceTips = new ArrayList<>();
        mShowTips = new ArrayList<>();
        mArrayLight = getResources().getStringArray(R.array.voice_light_tips);
        mArraySocket = getResources().getStringArray(R.array.voice_socket_tips);
        mArrayAc = getResources().getStringArray(R.array.voice_ac_tips);
        mArrayTv = getResources().getStringArray(R.array.voice_tv_tips);
        mArrayStb = getResources().getStringArray(R.array.voice_stb_tips);
        mArrayCurtain = getResources().getStringArray(R.array.voice_curtain_tips);
        mArraySpeakers = getResources().getStringArray(R.array.voice_speakers_tips);
        mArrayCamera = getResources().getStringArray(R.array.voice_camera_tips);
        mArrayTemperature = getResources().getStringArray(R.array.voice_temperature_tips);

        // Categories are appended in this order; an empty array adds nothing and only shrinks the
        // pool.
        if (Arrays.asList(mArrayLight) != null && Arrays.asList(mArrayLight).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayLight));
        if (Arrays.asList(mArraySocket) != null && Arrays.asList(mArraySocket).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArraySocket));
        if (Arrays.asList(mArrayAc) != null && Arrays.asList(mArrayAc).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayAc));
        if (Arrays.asList(mArrayTv) != null && Arrays.asList(mArrayTv).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayTv));
        if (Arrays.asList(mArrayStb) != null && Arrays.asList(mArrayStb).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayStb));
        if (Arrays.asList(mArrayCurtain) != null && Arrays.asList(mArrayCurtain).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayCurtain));
        if (Arrays.asList(mArraySpeakers) != null && Arrays.asList(mArraySpeakers).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArraySpeakers));
        if (Arrays.asList(mArrayCamera) != null && Arrays.asList(mArrayCamera).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayCamera));
        if (Arrays.asList(mArrayTemperature) != null && Arrays.asList(mArrayTemperature).size() > 0)
            mVoiceTips.addAll(Arrays.asList(mArrayTemperature));

        // Every index starts as unshown, for example 20 tips give 0 to 19.
        mRemainingIndex = new ArrayList<>();
        for (int i = 0; i < mVoiceTips.size(); i++) {
            mRemainingIndex.add(i);
        }
    }

    /**
     * The next round is picked synchronously, and the adapter inserts are deferred to a Runnable
     * posted at least 1 ms later, so they run after getSixTips has already cleared the adapter.
     */
    public void refresh() {
        getSixTips();
        mRecyclerview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animator is built once and reused for later rounds: the drop-in is anchored
                // to the bottom view, the drop-out to the top view, and adds last 1000 ms.
                if (null == mAnimator) {
                    mAnimator = new PackageAnimator(
                            new AnchorDropIn(mAnchorBottom).setAnimationDivider(0),
                            new AnchorDropOut(mAnchorTop));
                    mAnimator.setAddDuration(1000);
                }

                mRecyclerview.setItemAnimator(mAnimator);

                // Each tip is passed position 0, so picks A, B, C are listed from the top as C, B,
                // A.
                for (int i = 0; i < mShowTips.size(); i++) {
                    mVoiceHelperAdapter.addItem(0, mShowTips.get(i));
                }
                //RecyclerView滚动到某处时直接使用该方法即可
                mRecyclerview.scrollToPosition(0);
            }
        }, 1);
    }

    /**
     * Any earlier timer and queued refreshes are cancelled first, so repeated onResume calls do
     * not leave two timers posting refreshes.
     */
    private void showTipAnim() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        // A delay of 0 and a period of 5000 ms request the first refresh at once, then one every 5
        // seconds.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(WHAT_REFRESH);
            }
        }, 0, 5 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        showTipAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTipAnim();
    }

    /**
     * mTimer is cancelled but not cleared; showTipAnim replaces it, and a second cancel from
     * onDestroy after onPause has no effect.
     */
    private void stopTipAnim() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLeftButtonClick(View view) {
        super.onLeftButtonClick(view);
        // isAdded skips clicks once the fragment is detached; the host is cast to VoiceActivity,
        // so this fragment must be hosted by one.
        if (isAdded()) {
            VoiceActivity voiceActivity = (VoiceActivity) getActivity();
            voiceActivity.switchPreFragment(null, null);
        }
    }

    /**
     * Fills mShowTips with min(6, remaining) distinct unshown tips. Example with 20 tips: when 8
     * remain, 6 are drawn; the next round draws the last 2, the pool empties and is refilled with
     * 0 to 19.
     */
    private void getSixTips() {
        mShowTips.clear();
        mVoiceHelperAdapter.clearItems();
        // count never exceeds the pool size, so randomArray does not return null here; an empty
        // pool gives an empty array and a round with no tips.
        int[] randomArray = randomArray(0, mRemainingIndex.size(), mRemainingIndex.size() < 6 ? mRemainingIndex.size() : 6);
        // the random numbers are positions in mRemainingIndex; resolve them before removing
        List<Integer> pickedIndex = new ArrayList<>();
        for (int i = 0; i < randomArray.length; i++) {
            pickedIndex.add(mRemainingIndex.get(randomArray[i]));
        }
        for (Integer index : pickedIndex) {
            mShowTips.add(mVoiceTips.get(index));
            // index is a boxed Integer, so this calls remove(Object) and deletes that value, not
            // the element at that position.
            mRemainingIndex.remove(index);
        }
        // Once every tip has appeared, a new cycle starts with all indices.
        if (mRemainingIndex.size() == 0) {
            for (int i = 0; i < mVoiceTips.size(); i++) {
                mRemainingIndex.add(i);
            }
        }
    }

    /**
     * 返回随机数数组randomArray之间没有相同的随机数
     *
     * @param min   最小值
     * @param max   最大值
     * @param count 返回随机数的个数
     * @return 返回结果0<=randomArray[n]<max-min
     */
    public static int[] randomArray(int min, int max, int count) {
        // Draws count distinct values from min to max - 1 by rejection: each draw is retried until
        // it differs from those already stored. For example, min 0, max 10, count 6 yields six
        // different numbers from 0 to 9. The result is null when count exceeds max - min or max <
        // min, and count 0 gives an empty array.
        int[] randomArray = null;
        boolean judgmentBoolean = false;
        int judgmentInt = 0;
        if (count <= (max - min) && max >= min) {
            randomArray = new int[count];
            for (int i = 0; i < count; i++) {
                while (true) {
                    int randomNumber = (int) (Math.random() * (max - min)) + min;
                    judgmentBoolean = true;
                    // judgmentInt equals i here, so only the slots already filled are compared.
                    for (int j = 0; j < judgmentInt; j++) {
                        if (randomNumber == randomArray[j]) {
                            judgmentBoolean = false;
                            break;
                        }
                    }
                    if (judgmentBoolean) {
                        randomArray[judgmentInt] = randomNumber;
                        judgmentInt++;
                        break;
                    }
                }
            }
        }
        return randomArray;
    }

    @Override
    public void setData(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTipAnim();
    }
}
