/*
 * Backs a ListView with one row per CloudDevice, showing the device name, the two bound names and
 * a cloud-service button. The button's text and colors follow the subscription state. getView
 * recycles rows through ViewHolder and picks one of three button styles. It wires the button to
 * OrderDetailWebViewActivity: the update-service page for an opened subscription, the add-service
 * page otherwise. The list is shared by reference with the owning activity, which replaces its
 * contents and calls setmCloudDeviceList and notifyDataSetChanged to refresh. familyId is read
 * once and used for every row's name lookup.
 */
package com.zenlavex.homemate.device.velravik.server;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.List;

public class CameraCloudAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. getCount, getItem and the last-row check all read it, so it
     * must not be null.
     */
    private List<CloudDevice> mCloudDeviceList;
    private Context mContext;
    private LayoutInflater mInflater;
    private String familyId;
    private Activity mActivity;

    public void setmCloudDeviceList(List<CloudDevice> mCloudDeviceList) {
        this.mCloudDeviceList = mCloudDeviceList;
    }

    public CameraCloudAdapter(Context context, Activity activity, List<CloudDevice> cloudDeviceList) {
        this.mContext = context;
        this.mActivity = activity;
        // Read once here, so a later change of current family does not reach this adapter.
        familyId = FamilyManager.getCurrentFamilyId();
        mInflater = LayoutInflater.from(mContext);
        setmCloudDeviceList(cloudDeviceList);
    }

    @Override
    public int getCount() {
        return mCloudDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCloudDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. The ViewHolder kept in the tag
        // spares later binds from calling findViewById again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cloud_camera_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mIvDeviceIcon = (ImageView) convertView.findViewById(R.id.iv_camera_icon);
            viewHolder.mTvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.mTvFloorRoomName = (TextView) convertView.findViewById(R.id.tv_device_floor_room);
            viewHolder.mTvCloudState = (TextView) convertView.findViewById(R.id.tv_direct_cloud_server);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CloudDevice item = mCloudDeviceList.get(position);

        UserCloudInfo userCloudInfo = item.getmUserCloudInfo();

        // Falls back to a fixed name string when the CloudDevice carries no Device.
        viewHolder.mTvDeviceName.setText(item.getmDevice() != null ?
                item.getmDevice().getDeviceName() : mContext.getText(R.string.xiao_ou_camera));

        String[] bindItemNames = DeviceTool.getBindItemName(familyId, item.getmDevice());

        showFloorRoomName(viewHolder.mTvFloorRoomName, bindItemNames);

        // Three outcomes. OPENED with an expireTime at or after the current millisecond gives the
        // opened style. OPENED but expired gives the renew style. A missing state or info, or any
        // other state, gives the open-now style. Example: OPENED with expireTime equal to now
        // minus 1000 ms shows renew.
        if (item.getmCloudState() != null && userCloudInfo != null) {

            if (item.getmCloudState() == CloudState.OPENED) {

                boolean isCloudServicEffect = false;

                if (userCloudInfo.getExpireTime() >= System.currentTimeMillis()) {
                    isCloudServicEffect = true;
                } else {
                    isCloudServicEffect = false;
                }

                setCloudStateButtonStyle(viewHolder.mTvCloudState, true, isCloudServicEffect);

            } else {
                setCloudStateButtonStyle(viewHolder.mTvCloudState, false, false);
            }

        } else {
            setCloudStateButtonStyle(viewHolder.mTvCloudState, false, false);
        }


        // The item is stored in the button tag so the listener reads it at click time. Because
        // rows are recycled, the tag is reset on every bind so it matches this position.
        viewHolder.mTvCloudState.setTag(item);
        viewHolder.mTvCloudState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudDevice cloudDevice = (CloudDevice) v.getTag();

                // Same test as the display minus the expiry check, so an expired but opened
                // subscription still opens the update-service page. Every other case opens
                // add-service with the device uid and the IPCAM service type.
                if (cloudDevice.getmCloudState() != null && cloudDevice.getmCloudState() == CloudState.OPENED && cloudDevice.getmUserCloudInfo() != null) {
                    OrderDetailWebViewActivity.startActivityForUpdateService(
                            mActivity,
                            cloudDevice.getmUserCloudInfo(),
                            cloudDevice.getmDevice().getDeviceName(),
                            new String[]{ProductType.IPC.getType()});
                } else {
                    OrderDetailWebViewActivity.startActivityForAddService(
                            mActivity,
                            cloudDevice.getmDevice().getUid(),
                            ServiceType.IPCAM,
                            cloudDevice.getmDevice().getDeviceName(),
                            new String[]{ProductType.IPC.getType()});
                }
            }
        });

        showBottomLine(position, viewHolder.bottomLine);
        return convertView;
    }

    /**
     * Hides the divider only on the final row. With 3 items, position 2 gets GONE and positions 0
     * and 1 get VISIBLE. Both branches are needed because a recycled row may carry the other
     * visibility.
     */
    private void showBottomLine(int position, View bottomLineView) {
        if (position == mCloudDeviceList.size() - 1) {
            bottomLineView.setVisibility(View.GONE);
        } else {
            bottomLineView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * cloudStated chooses opened or not opened, and cloudServiceEffect matters only when
     * cloudStated is true. An effective subscription gets the had_open text in the theme color
     * over the normal drawable. Otherwise the button gets white text over the pressed drawable,
     * with renew or open-now text. All three cases tint the background with the same fixed hex
     * color.
     */
    private void setCloudStateButtonStyle(TextView tvCloudService, boolean cloudStated, boolean cloudServiceEffect) {

        if (cloudStated) {

            if (cloudServiceEffect) {
                tvCloudService.setText(R.string.had_open);

                String themeColor = AppSettingUtil.getTopicColor();
                // An empty theme setting falls back to the fixed hex color. A non-empty value must
                // be a format Color.parseColor accepts, or that call throws.
                if (TextUtils.isEmpty(themeColor)) {
                    tvCloudService.setTextColor(Color.parseColor("#F18F00"));
                } else {
                    tvCloudService.setTextColor(Color.parseColor(themeColor));
                }

                tvCloudService.setBackgroundDrawable(DrawableColorUtil.getInstance().getColorFilterView(
                        "#F18F00",
                        mContext.getResources().getDrawable(
                                R.drawable.btn_circle_green_normal))
                );
            } else {
                tvCloudService.setText(R.string.velravik_cloud_service_renew);
                tvCloudService.setTextColor(mContext.getResources().getColor(R.color.white));

                tvCloudService.setBackgroundDrawable(DrawableColorUtil.getInstance().getColorFilterView(
                        "#F18F00",
                        mContext.getResources().getDrawable(
                                R.drawable.btn_circle_green_pressed))
                );

            }

        } else {
            tvCloudService.setText(R.string.open_immediately);
            tvCloudService.setTextColor(mContext.getResources().getColor(R.color.white));

            tvCloudService.setBackgroundDrawable(DrawableColorUtil.getInstance().getColorFilterView(
                    "#F18F00",
                    mContext.getResources().getDrawable(
                            R.drawable.btn_circle_green_pressed))
            );
        }


    }


    /**
     * Needs at least two entries in bindItemNames. The first two are joined by one space, so "A"
     * and "B" show as "A B".
     */
    private void showFloorRoomName(TextView mFloorRoomName, String[] bindItemNames) {
        String floorRoomName = bindItemNames[0] + " " + bindItemNames[1];
        if (floorRoomName == null) {
            floorRoomName = "";
        }
        mFloorRoomName.setText(floorRoomName);
    }


    /**
     * Holds a row's child views in the convertView tag so recycled rows reuse them.
     */
    class ViewHolder {
        ImageView mIvDeviceIcon;
        TextView mTvDeviceName;
        TextView mTvFloorRoomName;
        TextView mTvCloudState;
        View bottomLine;
    }
}
