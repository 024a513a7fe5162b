/*
 * Lets the user pick a low, middle or high video quality for a connected camera and sends it to
 * the device. The screen reuses the detection-level layout, hides its close option and retitles
 * it. initData checks the button matching the value passed in the arguments, then attaches the
 * listener. onCheckedChanged maps the choice to 30, 60 or 90, and setPictureFrame sends it. On
 * success the value is stored through VelravikSharePreference and returned to the calling
 * activity, which is then finished.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 画面帧率
 */
public class VelravikPictureFrameFragment extends VelravikBaseFragment implements RadioGroup.OnCheckedChangeListener {
    private NavigationBar titleBar;
    private TextView tv_velravik_setting_title;
    private RadioGroup rg_pictrue_frame;
    private RadioButton rb_picture_frame_close;
    private RadioButton rb_picture_frame_low;
    private RadioButton rb_picture_frame_middle;
    private RadioButton rb_picture_frame_high;
    private View v_close;

    /**
     * Set from the argument, then overwritten by each pick before it is sent, and set again once
     * the device accepts it.
     */
    private int videoQuality;
    /**
     * Raw argument text. It is null when the caller sent none, and setPictureFrame then refuses to
     * send.
     */
    private String videoQualityStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        titleBar = view.findViewById(R.id.nbTitle);
        tv_velravik_setting_title = view.findViewById(R.id.tv_velravik_setting_title);
        rg_pictrue_frame = view.findViewById(R.id.rg_detect_level);
        rb_picture_frame_close = view.findViewById(R.id.rb_detect_close);
        rb_picture_frame_low = view.findViewById(R.id.rb_detect_low);
        rb_picture_frame_middle = view.findViewById(R.id.rb_detect_middle);
        rb_picture_frame_high = view.findViewById(R.id.rb_detect_high);
        v_close = view.findViewById(R.id.v_close);
        setThemeStyle();
    }


    private void setThemeStyle() {
        // Each button gets its own drawable built from the same selector and tinted by
        // DrawableColorUtil; it is drawn at the button's right edge.
        Drawable colorFilterDrawableLow = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        Drawable colorFilterDrawableMiddle = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        Drawable colorFilterDrawableHigh = DrawableColorUtil.getInstance().getImageViewSelector(getResources().getDrawable(R.drawable.detect_radio_button_selector));
        rb_picture_frame_low.setCompoundDrawablesWithIntrinsicBounds(null, null, colorFilterDrawableLow, null);
        rb_picture_frame_middle.setCompoundDrawablesWithIntrinsicBounds(null, null, colorFilterDrawableMiddle, null);
        rb_picture_frame_high.setCompoundDrawablesWithIntrinsicBounds(null, null, colorFilterDrawableHigh, null);
    }

    private void initData() {
        titleBar.setCenterTitleText(getString(R.string.picture_frame));
        tv_velravik_setting_title.setText(getString(R.string.set) + " " + getString(R.string.picture_frame));
        // The close option and its divider are hidden, so only the three quality levels can be
        // chosen.
        rb_picture_frame_close.setVisibility(View.GONE);
        v_close.setVisibility(View.GONE);
        videoQualityStr = getArguments().getString("picture_frame_key", null);
        if (videoQualityStr != null) {
            // Example: "45" converts to 45 and checks middle; 30 checks low, 31 middle and 100
            // high. Values of 0 or less, or above 100, leave every button unchecked.
            videoQuality = ConverterUtils.toInt(videoQualityStr);

            if (videoQuality > 0 && videoQuality <= 30) {
                rb_picture_frame_low.setChecked(true);
            } else if (videoQuality > 30 && videoQuality <= 60) {
                rb_picture_frame_middle.setChecked(true);
            } else if (videoQuality > 60 && videoQuality <= 100) {
                rb_picture_frame_high.setChecked(true);
            }
        }
        // Attached after the initial check, so showing the current value does not send it back to
        // the device.
        rg_pictrue_frame.setOnCheckedChangeListener(this);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The close case keeps the current value; its button is hidden in initData.
        switch (checkedId) {
            case R.id.rb_detect_high:
                videoQuality = 90;
                break;
            case R.id.rb_detect_low:
                videoQuality = 30;
                break;
            case R.id.rb_detect_middle:
                videoQuality = 60;
                break;
            case R.id.rb_detect_close:
                break;
        }
        // Each change of the checked button sends once. Tapping the button that is already checked
        // does not fire this listener.
        setPictureFrame(videoQuality);
    }

    private void setPictureFrame(final int quality) {
        // Without the original argument or a live connection, the send is refused with a failure
        // toast and nothing changes.
        if (videoQualityStr == null || velravikConnection == null) {
            ToastUtil.showToast(R.string.set_fail);
            return;
        }
        fragmentShowDialog();
        DeviceResultHandler handler = new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // Results that arrive after the fragment has left its activity are ignored, so no
                // dialog or result is touched.
                if (getActivity() != null) {
                    videoQuality = quality;
                    fragmentDismissonDialog();
                    // Stored per device id, so each camera keeps its own value.
                    VelravikSharePreference.setPictureFrame(getActivity(), velravikDevice.getDeviceId(), quality);
                    Intent intent = new Intent();
                    // Returned as an int, under the same key the argument was read from as a
                    // string.
                    intent.putExtra("picture_frame_key", videoQuality);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                if (getActivity() != null) {
                    fragmentDismissonDialog();
                    ToastUtil.showToast(R.string.set_fail);
                }
            }
        };
        velravikConnection.setVideoQuality(0, 1, quality, handler);
    }

}
