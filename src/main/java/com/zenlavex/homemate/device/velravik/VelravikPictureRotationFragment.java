/*
 * Lets the user set how a connected camera's picture is oriented: upright, flipped horizontally,
 * flipped vertically or turned 180 degrees. initData matches the label passed in the arguments
 * against the four localized labels and disables the button for the current one. A click stores
 * the new label and calls setVideoScreenOrientation, which sends the matching Orientation to the
 * device while a progress dialog shows. On success the label is returned to the calling activity,
 * which is then finished. On failure a toast is shown and the page stays open.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.ToastUtil;

public class VelravikPictureRotationFragment extends VelravikBaseFragment {


    private ImageView tv_picture_rotation;
    private ImageView tv_flip_horizontal;
    private ImageView tv_vertical_rotation;
    private ImageView tv_rotation_180;
    /**
     * Holds a localized label, not an enum value, both when read from the arguments and when
     * returned.
     */
    private String orientationStr;
    private Orientation orientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_picture_rotation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        tv_picture_rotation = view.findViewById(R.id.tv_picture_rotation);
        tv_flip_horizontal = view.findViewById(R.id.tv_flip_horizontal);
        tv_vertical_rotation = view.findViewById(R.id.tv_vertical_rotation);
        tv_rotation_180 = view.findViewById(R.id.tv_rotation_180);
        // The fragment is the click listener for all four buttons; onClick tells them apart by id.
        tv_picture_rotation.setOnClickListener(this);
        tv_flip_horizontal.setOnClickListener(this);
        tv_vertical_rotation.setOnClickListener(this);
        tv_rotation_180.setOnClickListener(this);

    }

    private void initData() {
        orientationStr = getArguments().getString("picture_rotation_key");
        // The label is compared with localized strings, so it matches only when the caller used
        // the same strings. An empty or unmatched label leaves every button enabled.
        if (!TextUtils.isEmpty(orientationStr)) {
            if (orientationStr.equals(getString(R.string.positive_position))) {
                orientation = Orientation.UPRIGHT;
                // A disabled button gets no clicks, so the orientation already set can't be sent
                // again.
                tv_picture_rotation.setEnabled(false);
            } else if (orientationStr.equals(getString(R.string.vertical_rotation))) {
                orientation = Orientation.VERTICAL;
                tv_vertical_rotation.setEnabled(false);
            } else if (orientationStr.equals(getString(R.string.flip_horizontal))) {
                orientation = Orientation.HORIZONTAL;
                tv_flip_horizontal.setEnabled(false);
            } else if (orientationStr.equals(getString(R.string.rotation_180))) {
                orientation = Orientation.TURN180;
                tv_rotation_180.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; this switch then handles the four orientation
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_flip_horizontal:
                // The label is set before sending, so the success handler returns the label of
                // this choice.
                orientationStr = getString(R.string.flip_horizontal);
                setVideoScreenOrientation(Orientation.HORIZONTAL);
                break;
            case R.id.tv_picture_rotation:
                orientationStr = getString(R.string.positive_position);
                setVideoScreenOrientation(Orientation.UPRIGHT);
                break;
            case R.id.tv_rotation_180:
                orientationStr = getString(R.string.rotation_180);
                setVideoScreenOrientation(Orientation.TURN180);
                break;
            case R.id.tv_vertical_rotation:
                orientationStr = getString(R.string.vertical_rotation);
                setVideoScreenOrientation(Orientation.VERTICAL);
                break;
        }
    }

    /**
     * 设置视频旋转方向
     */
    private void setVideoScreenOrientation(Orientation orientation) {
        // The dialog is shown before the connection check, so the failure path below must dismiss
        // it again.
        fragmentShowDialog();
        if (velravikConnection == null) {
            ToastUtil.showToast(R.string.set_fail);
            fragmentDismissonDialog();
            return;
        }
        velravikConnection.setOrientation(0, 1, orientation, new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // Skipped when the fragment no longer has an activity.
                if (getActivity() != null) {
                    fragmentDismissonDialog();
                    Intent intent = new Intent();
                    intent.putExtra("picture_rotation_key", orientationStr);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                // On failure no result is set and the page stays open.
                if (getActivity() != null) {
                    ToastUtil.showToast(R.string.set_fail);
                    fragmentDismissonDialog();
                }
            }
        });
    }


}
