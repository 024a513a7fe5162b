/*
 * Row adapter for the controller sort list. It extends DistributionBoxItemAdapter with
 * position-based remove and insert for drag and drop. Each row shows the controller name, an open
 * or closed switch icon, a tinted drag handle and a search icon with a frame animation.
 * setAnimDevice marks one device whose search icon animates until a handler message posted
 * TIME_ANIM (30 s) later clears the mark. Search-icon clicks go to the listener given at
 * construction, but only while that row's animation is stopped.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxItemAdapter;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ControllerSortAdapter extends DistributionBoxItemAdapter {


    private static final int MSG_ANIMATION_DRAWABLE = 1;
    private static final long TIME_ANIM = 30000;
    private View.OnClickListener onClickListener;
    private String animDeviceId;

    public ControllerSortAdapter(String distriboxDeviceId, List<String> deviceIds, LinkedHashMap<String, Device> deviceDatas, LinkedHashMap<String, DeviceStatus> statusDatas, View.OnClickListener onClickListener) {
        super(distriboxDeviceId, deviceIds, deviceDatas, statusDatas);
        this.onClickListener = onClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can't be told apart by item id.
        return 0;
    }

    /**
     * Removing shifts the later items down by one; the drop listener calls insert right after,
     * which gives a second refresh.
     */
    public void remove(int from) {
        deviceIds.remove(from);
        notifyDataSetChanged();
    }

    public void insert(String item, int to) {
        deviceIds.add(to, item);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ControllerHolder controllerHolder;
        // A recycled row reuses the holder kept in its tag, so the views are looked up only when
        // the row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_controller_sort_adapter, parent, false);
            controllerHolder = new ControllerHolder();
            controllerHolder.switchView = (ImageView) convertView.findViewById(R.id.onOffView);
            controllerHolder.searchView = (ImageView) convertView.findViewById(R.id.searchView);
            controllerHolder.dragView = (ImageView) convertView.findViewById(R.id.drag_handle);
            controllerHolder.controllerName = (TextView) convertView.findViewById(R.id.controllerName);
            convertView.setTag(controllerHolder);
        } else {
            controllerHolder = (ControllerHolder) convertView.getTag();
        }
        final String deviceId = deviceIds.get(position);
        final Device device = deviceDatas.get(deviceId);
        if (device != null) {
            controllerHolder.controllerName.setText(device.getDeviceName());
        }else {
            // A missing Device leaves the name blank and also makes the search icon's tag null.
            controllerHolder.controllerName.setText("");
        }
        DeviceStatus deviceStatus = statusDatas.get(deviceId);
        // Requires a status in statusDatas for every id in deviceIds, since isOpen is called with
        // no null check.
        if (deviceStatus.isOpen()) {
            Drawable drawable = ContextCompat.getDrawable(ViHomeProApp.getContext(), R.drawable.bg_distribution_open);
            Drawable colorFilterView = DrawableColorUtil.getInstance().getColorFilterView(drawable);
            controllerHolder.switchView.setImageDrawable(colorFilterView);
        } else {
            controllerHolder.switchView.setImageResource(R.drawable.bg_distribution_close);
        }
        //查找开关
        final AnimationDrawable drawable = (AnimationDrawable) controllerHolder.searchView.getBackground();
        if (drawable != null) {
            int numberOfFrames = drawable.getNumberOfFrames();
            if (numberOfFrames > 0) {
                // The tint is applied to each frame every time a row binds, so recycled rows pick
                // up the current font colour.
                for (int i = 0; i < numberOfFrames; i++) {
                    Drawable frame = drawable.getFrame(i);
                    DrawableColorUtil.getInstance().getColorFilterView(frame);
                }
            }
            // Animates only while the timeout message is pending; after setAnimDevice("a") at t=0,
            // the row whose id matches "a", ignoring case, animates until the message at 30 s
            // calls setAnimDevice(null).
            if (animDeviceId != null && animDeviceId.equalsIgnoreCase(deviceId) && handler.hasMessages(MSG_ANIMATION_DRAWABLE)) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
        controllerHolder.searchView.setTag(R.id.tag_device, device);
        controllerHolder.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the animation runs, so a row can't start another
                // identify during it.
                if (!drawable.isRunning() && onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        Drawable drawableDrag = ContextCompat.getDrawable(ViHomeProApp.getContext(), R.drawable.distribution_box_icon_list);
        Drawable colorFilterViewDrag = DrawableColorUtil.getInstance().getColorFilterView(drawableDrag);
        controllerHolder.dragView.setImageDrawable(colorFilterViewDrag);
        return convertView;
    }


    /**
     * Cached in the row's tag so that recycled rows skip the findViewById lookups.
     */
    static class ControllerHolder {
        private ImageView switchView;// 开关状态
        private ImageView searchView;// 查找开关
        private ImageView dragView;// 拖拽View
        private TextView controllerName;
    }


    /**
     * 查找控制器
     */
    public void setAnimDevice(String animDeviceId) {
        this.animDeviceId = animDeviceId;
        // Dropping the pending message restarts the timer, so a new search gets the full 30 s and
        // null stops at once.
        handler.removeMessages(MSG_ANIMATION_DRAWABLE);
        if (animDeviceId != null) {
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_DRAWABLE, TIME_ANIM);
        }
        // The refresh rebinds the rows, which starts or stops each search animation.
        notifyDataSetChanged();
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the adapter, so the
     * timeout runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ANIMATION_DRAWABLE:
                    setAnimDevice(null);
                    break;
            }
        }
    };
}
