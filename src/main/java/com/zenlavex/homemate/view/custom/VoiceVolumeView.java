/*
 * Draws a horizontal waveform of 100 vertical bars mirrored above and below the centre line, each
 * bar's height being its position amplitude times its current volume grade. initVoiceVolume builds
 * one VoiceVolume per position with an amplitude from VoiceVolumeUtil. startAnimation posts a
 * shifted grade to a Handler, which writes it into some or all bars depending on its range and
 * invalidates, and drawLevel reads the list on the next draw. Each startAnimation call causes one
 * update rather than a timed loop. isStop starts true, so messages are ignored until
 * startAnimation is called.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.voice.VoiceVolume;
import com.zenlavex.homemate.voice.VoiceVolumeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于模拟语音音量变化
 */
public class VoiceVolumeView extends View {

    /**
     * Set from the list size in initVoiceVolume, so it is 100.
     */
    private int levelCount;

    private float levelWidth;

    private int levelColor;

    private Paint paint;

    private int width, height;
    /**
     * 距离view的左、上、右、下的padding
     */
    private float[] padding = {0f, 0f, 0f, 0f};

    private static final int DRAW_WHAT = 1;

    /**
     * Starts true; the handler ignores messages until startAnimation clears it.
     */
    private boolean isStop = true;

    /**
     * One entry per bar, list index equal to its positionNumber; written by the handler and read
     * by drawLevel.
     */
    private List<VoiceVolume> voiceVolumes = new ArrayList<>();

    private Context mContext;

    public VoiceVolumeView(Context context) {
        super(context);
        init(context);
    }

    public VoiceVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each entry starts with upDownType 0 and the amplitude VoiceVolumeUtil gives for its index;
     * levelCount is taken from the list afterwards, so it tracks the loop bound.
     */
    private void initVoiceVolume(){
        for (int i = 0; i < 100; i++) {
            VoiceVolume voiceVolume = new VoiceVolume();
            voiceVolume.setUpDownType(0);
            int amplitude = VoiceVolumeUtil.getAttenuationAmplitude(i);
            voiceVolume.setAttenuationAmplitude(amplitude);
            voiceVolume.setPositionNumber(i);
            voiceVolumes.add(voiceVolume);
        }
        levelCount = voiceVolumes.size();
    }

    private void init(Context context) {
        setBackgroundResource(R.color.transparent);
        mContext = context;
        levelColor = getResources().getColor(R.color.gray_white_simple);
        levelWidth = PhoneUtil.dip2px(context, 2f);//绘制的线条宽度
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(levelWidth);//线条宽度
        paint.setColor(levelColor);//画笔颜色
        // Runs after the paint is set up, so the list is filled before the first draw.
        initVoiceVolume();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //宽，高
        if (width == 0 || height == 0) {
            // Size is captured on the first draw where both are nonzero and kept afterwards.
            width = getWidth();
            height = getHeight();
        }

        padding[0] = getPaddingLeft();
        padding[1] = getPaddingTop();
        padding[2] = getPaddingRight();
        padding[3] = getPaddingBottom();
        drawLevel(canvas);
    }

    /**
     * Any queued message is replaced by the new one.
     */
    public void startAnimation(int volumeGrade) {
        if (handler != null) {
            isStop = false;
            Message message = Message.obtain();
            // The grade is shifted by 9 before posting, so an input of 20 arrives as 11, and an
            // input of 9 or lower arrives as 0 or less and changes no bar.
            message.obj = volumeGrade - 9;
            message.what = DRAW_WHAT;
            handler.removeMessages(DRAW_WHAT);
            handler.sendMessage(message);
        }
    }

    public void stopAnimation() {
        isStop = true;
        if (handler != null) {
            handler.removeMessages(DRAW_WHAT);
        }
    }


    private void drawLevel(Canvas canvas) {
        //缩减左右的padding,总留出来的空间
        float levelArea = width - padding[0] - padding[2];
        //计算每条线之间的空间宽 , levelCount - 1
        float distance = levelArea / (levelCount - 1);
        // Bars are placed at distance * i from x = 0, with distance = (width - left - right
        // padding) / 99; for a 990 px width and no padding, distance is 10 and bar 99 lands at x =
        // 990.
        for (int i = 0; i < levelCount; i++) {
            //X轴
            float startX = distance * i;
            //Y轴，此处是横向view，所以高度即为柱子的高度
            float startY = height / 2;
            float stopX = startX;
            // Top end sits amplitude * grade / 5 above the centre; amplitude 10 with grade 20
            // gives 40 px.
            float stopY = height / 2 - voiceVolumes.get(i).getAttenuationAmplitude() * voiceVolumes.get(i).getVolumeGrade() / 5f;

            //X轴
            float startX2 = distance * i;
            //Y轴
            float startY2 = height / 2;
            float stopX2 = startX2;
            // Mirror of the upper line, the same length below the centre.
            float stopY2 = height / 2 + voiceVolumes.get(i).getAttenuationAmplitude() * voiceVolumes.get(i).getVolumeGrade() / 5f;

            paint.setColor(levelColor);
            float baseStartX = startX2;
            // A 2 px segment across the centre line, drawn for every bar, so a bar with zero
            // height still shows.
            float baseStartY = height / 2 + 1;
            float baseStopX = stopX2;
            float baseStopY = height / 2 - 1;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            canvas.drawLine(startX2, startY2, stopX2, stopY2, paint);
            //中间的线条
            canvas.drawLine(baseStartX, baseStartY, baseStopX, baseStopY, paint);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DRAW_WHAT && !isStop) {
                VoiceVolume voiceVolume;
                // obj holds the boxed int posted by startAnimation.
                int volumeGrade = (int) msg.obj;
                //当前点占据的等级
                if (volumeGrade > 0 && volumeGrade <= 15) {
                    // Grade 1 to 15: every bar takes the grade, so the whole wave scales together.
                    for (int i = 0; i < levelCount; i++) {
                        voiceVolume = voiceVolumes.get(i);
                        voiceVolume.setVolumeGrade(volumeGrade);
                        voiceVolume.setAttenuationAmplitude(VoiceVolumeUtil.getAttenuationAmplitude(i));
                    }
                } else if (volumeGrade > 15 && volumeGrade <= 50) {
                    // Grade 16 to 50: all amplitudes are reloaded, but only bars with amplitude
                    // above 9 take the new grade; the rest keep their previous grade.
                    for (int i = 0; i < levelCount; i++) {
                        voiceVolume = voiceVolumes.get(i);
                        voiceVolume.setAttenuationAmplitude(VoiceVolumeUtil.getAttenuationAmplitude(i));
                        if (voiceVolume.getAttenuationAmplitude() > 9) {
                            voiceVolume.setVolumeGrade(volumeGrade);
                        }
                    }
                } else if (volumeGrade > 50) {
                    // Grade above 50: same as the middle range with the threshold raised to
                    // amplitude above 12.
                    for (int i = 0; i < levelCount; i++) {
                        voiceVolume = voiceVolumes.get(i);
                        voiceVolume.setAttenuationAmplitude(VoiceVolumeUtil.getAttenuationAmplitude(i));
                        if (voiceVolume.getAttenuationAmplitude() > 12) {
                            voiceVolume.setVolumeGrade(volumeGrade);
                        }
                    }
                }
                // Also runs when the grade is 0 or less, redrawing the unchanged values.
                invalidate();
            }
        }
    };

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            // Only blocks later messages; nothing is reposted, so the wave stays as last drawn
            // until startAnimation runs again.
            isStop = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //退出的时候需要移除消息
        if (handler != null) {
            // Drops a message still queued when the view leaves the window.
            handler.removeMessages(DRAW_WHAT);
        }
    }
}
