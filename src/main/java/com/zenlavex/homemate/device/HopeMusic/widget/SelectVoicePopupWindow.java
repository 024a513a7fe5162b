/*
 * Shows a full-width bottom popup for volume, with a seek bar tinted in the app's topic colour, a
 * mute button and a max-volume button. The constructor sets the bar's range and position from
 * PlayerStatus. It passes bar movements straight to the caller's OnSeekBarChangeListener and
 * forwards both button clicks to the caller's OnClickListener. initVoice later moves the bar to a
 * new device volume, and closing the popup sets the host activity window's alpha back to fully
 * opaque.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.HopeMusic.PlayerStatus;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.smarthome.mumbiplug.R;

/**
 * 音量底部弹出框
 */
public class SelectVoicePopupWindow extends BasePopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener {

    private Activity mContext;
    private SeekBar voice_seekbar;
    private ImageButton mute_ibtn, voice_max_btn;
    private View mMenuView;
    /**
     * The caller's handler does the actual mute or max-volume work; this class only forwards the
     * clicks and, for mute, resets the bar.
     */
    private View.OnClickListener itemsOnClick;
    /**
     * Read only by initVoice, to choose the volume scale.
     */
    private int deviceType;
    public SelectVoicePopupWindow(Activity context, PlayerStatus playerStatus, int type,
                                  View.OnClickListener itemsOnClick, SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        super(context);
        this.mContext = context;
        this.itemsOnClick = itemsOnClick;
        this.deviceType = type;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_set_voice_bottom, null);
        //初始化控件
        mute_ibtn = (ImageButton) mMenuView.findViewById(R.id.mute_ibtn);//静音
        voice_max_btn = (ImageButton) mMenuView.findViewById(R.id.voice_add);//最大音量
        voice_seekbar = (SeekBar) mMenuView.findViewById(R.id.voice_seekbar);//调音条
        // Despite its name, this holds the topic colour parsed from the settings string.
        int colorWhite = Color.parseColor(AppSettingUtil.getTopicColor());
        LayerDrawable layerDrawable = (LayerDrawable) voice_seekbar.getProgressDrawable();
        // Layer 1 of the progress drawable is tinted with SRC_ATOP, so the filled part of the
        // track takes the topic colour and keeps its shape. The layout must give the bar a
        // LayerDrawable with at least two layers for this cast and index to work.
        Drawable mDrawable = layerDrawable.getDrawable(1);
        mDrawable.setColorFilter(colorWhite, android.graphics.PorterDuff.Mode.SRC_ATOP);
        voice_seekbar.setThumb(mContext.getResources().getDrawable(R.drawable.icon_voice_circle));
        voice_seekbar.setThumbOffset(0);
        voice_seekbar.invalidate();
        //设置当前音量
        if (playerStatus != null) {
            // Type 57 uses a 0–150 scale where each volume step is 10 progress units, so setvol 7
            // shows as 70 of 150. Any other type uses 0–100 with the raw value.
            if (type == 57) {
                voice_seekbar.setMax(150);
                voice_seekbar.setProgress(playerStatus.getSetvol() * 10);
            } else {
                voice_seekbar.setMax(100);
                voice_seekbar.setProgress(playerStatus.getSetvol());
            }
        }
        voice_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
        mute_ibtn.setOnClickListener(this);
        voice_max_btn.setOnClickListener(this);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }

    @Override
    public void initVoice(int voice) {
        //设置音量
        if (deviceType == DeviceType.BACK_MUSIC) {
            // The value is scaled by 10 only when the stored type equals DeviceType.BACK_MUSIC, so
            // voice 5 gives progress 50; otherwise it is used as is.
            voice_seekbar.setProgress(voice * 10);
        } else {
            voice_seekbar.setProgress(voice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mute_ibtn:
                if (voice_seekbar != null && itemsOnClick != null) {
                    // The caller is notified first and then the bar drops to 0.
                    // SeekBar.setProgress reports that change to the seek bar listener with
                    // fromUser set to false.
                    itemsOnClick.onClick(v);
                    voice_seekbar.setProgress(0);
                }
                break;
            case R.id.voice_add:
                if (itemsOnClick != null) {
                    // Max volume only notifies the caller; the bar moves only when initVoice is
                    // later called with the new volume.
                    itemsOnClick.onClick(v);
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Any failure while touching the host window is swallowed, so dismissing never throws.
        try {
            if (mContext != null) {
                WindowManager.LayoutParams lp = mContext.getWindow()
                        .getAttributes();
                // Sets the host window's alpha back to 1.0, fully opaque, each time the popup
                // closes.
                lp.alpha = 1.0f;
                mContext.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
        }
    }
}
