/*
 * Grid adapter for one day's alarm messages, holding either the full list or a prefix that the
 * activity passes in through changeData. Each getView fills a recycled cell through a ViewHolder.
 * It loads the thumbnail from its local file path, or queues an ObtainCloudRecordPictureTask when
 * no path exists, and sets the alarm-type icon and the HH:mm:ss time. While setScrolling(true) is
 * in effect, images and text are left unset but tags are still written, so the activity can redraw
 * visible cells once scrolling stops.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.sybenix.video.device.engine.task.obtainCloudRecordPicture.ObtainCloudRecordPictureTask;
import com.sybenix.video.device.engine.task.obtainCloudRecordPicture.ObtainCloudRecordPictureTaskManager;
import com.sybenix.video.util.FileUtils;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.velravik.OnPushMsgClickListener;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VelravikDateCloudVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Formats createTime as hours, minutes and seconds, for example 14:05:09.
     */
    private SimpleDateFormat mSimpleDateFormat;
    private LayoutInflater mInflater;
    private OnPushMsgClickListener pushMsgClickListener;
    private List<FormatPushMsg> dateAllFormatPushMsg;
    /**
     * Read the same way as in the activity, so both resolve the same thumbnail paths.
     */
    private String accessToken;
    private String mDeviceId;
    /**
     * Set by the activity's scroll listener; when true, getView skips display work.
     */
    private boolean isScrolling = false;

    public VelravikDateCloudVideoAdapter(Context context, List<FormatPushMsg> dateAllFormatPushMsg, OnPushMsgClickListener pushMsgClickListener, String deviceId) {
        mContext = context;
        mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mInflater = LayoutInflater.from(context);
        this.pushMsgClickListener = pushMsgClickListener;
        String familyId = FamilyManager.getCurrentFamilyId();
        accessToken = VelravikSharePreference.getVelravikAccessTokenByFamilyId(context, familyId);
        mDeviceId = deviceId;
        setDateAllFormatPushMsg(dateAllFormatPushMsg);
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public void setDateAllFormatPushMsg(List<FormatPushMsg> dateAllFormatPushMsg) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (dateAllFormatPushMsg == null) {
            this.dateAllFormatPushMsg = new ArrayList<FormatPushMsg>();
        } else {
            this.dateAllFormatPushMsg = dateAllFormatPushMsg;
        }
    }

    public void changeData(List<FormatPushMsg> dateAllFormatPushMsg) {
        // Replaces the list and redraws the grid; the activity passes longer prefixes as pages
        // load.
        setDateAllFormatPushMsg(dateAllFormatPushMsg);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dateAllFormatPushMsg.size();
    }

    @Override
    public Object getItem(int position) {
        return dateAllFormatPushMsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated cell and kept in a ViewHolder tag, so recycled
        // cells skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.velravik_security_video_one_date_item, null);
            holder = new ViewHolder();
            holder.rl_pushmsg_item = (RelativeLayout) convertView.findViewById(R.id.rl_pushmsg_item);
            holder.iv_cloud_video_pic = (ImageView) convertView.findViewById(R.id.iv_cloud_video_pic);
            holder.iv_cloud_video_alarmtype = (ImageView) convertView.findViewById(R.id.iv_cloud_video_alarmtype);
            holder.tv_cloud_video_createtime = (TextView) convertView.findViewById(R.id.tv_cloud_video_createtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FormatPushMsg formatPushMsg = dateAllFormatPushMsg.get(position);
        PushMsg pushMsg = formatPushMsg.getPushMsg();
        // The msgId tag lets the activity find this cell's thumbnail file after scrolling stops.
        holder.iv_cloud_video_pic.setTag(pushMsg.getMsgId());
        String msgImagePath = FileUtils.getRecordThumbPath(mContext, accessToken, pushMsg.getMsgId());
        // With no local thumbnail yet, a download task is queued even during scrolling, and the
        // picture keeps whatever it showed before.
        if (TextUtils.isEmpty(msgImagePath)) {
            ObtainCloudRecordPictureTaskManager.getInstance().executorTask(new ObtainCloudRecordPictureTask(mContext, CloudRecordStorageType.FILE_STORAGE, accessToken, mDeviceId, 1, pushMsg));
        } else if (!isScrolling) {
            ImageLoader.getInstance().display("file://" + msgImagePath, holder.iv_cloud_video_pic);
        }
        if (!isScrolling) {
            if (pushMsg.getMsgType() == PushMsgType.MOTION) {
                holder.iv_cloud_video_alarmtype.setImageResource(R.drawable.icon_move);
            } else {
                holder.iv_cloud_video_alarmtype.setImageResource(R.drawable.icon_voice_dana);
            }
            holder.tv_cloud_video_createtime.setText(mSimpleDateFormat.format(pushMsg.getCreateTime()));
        }
        // These tags are written whether or not the grid is scrolling, and they hold what
        // stopScrollShowContent needs to draw the cell later.
        holder.iv_cloud_video_alarmtype.setTag(pushMsg.getMsgType());
        holder.tv_cloud_video_createtime.setTag(mSimpleDateFormat.format(pushMsg.getCreateTime()));
        // The listener is set on every bind, so a recycled cell reports the item it now shows
        // rather than an earlier one.
        holder.rl_pushmsg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushMsgClickListener.pushMsgClick(formatPushMsg);
            }
        });
        return convertView;
    }

    /**
     * Views of one cell, stored as that cell's tag.
     */
    class ViewHolder {
        RelativeLayout rl_pushmsg_item;
        ImageView iv_cloud_video_pic;
        ImageView iv_cloud_video_alarmtype;
        TextView tv_cloud_video_createtime;
    }


}
