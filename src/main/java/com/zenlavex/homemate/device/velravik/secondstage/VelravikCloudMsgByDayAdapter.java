/*
 * Builds a list with one row per day of Velravik cloud alarm messages, from a map of day keys to
 * that day's messages. Rows follow the map's insertion order. Each row shows a day label, the
 * message count, the time of the list's first message and that message's thumbnail. The thumbnail
 * is loaded from a local file when one exists; otherwise a background download task is queued.
 * Tapping a row gives its day key to the click listener.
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
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @描述: 大拿云服务消息信息按照天存储
 */

public class VelravikCloudMsgByDayAdapter extends BaseAdapter {
    private OnPushMsgClickListener pushMsgClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap;
    private String accessToken;
    private String mDeviceId;

    /**
     * A null map becomes an empty one, so getCount returns 0 rather than throwing.
     */
    public void setPushMsgMap(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap) {
        if (pushMsgMap == null) {
            this.pushMsgMap = new LinkedHashMap<>();
        } else {
            this.pushMsgMap = pushMsgMap;
        }
    }

    public VelravikCloudMsgByDayAdapter(Context context, LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap, OnPushMsgClickListener pushMsgClickListener, String deviceId) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        String familyId = FamilyManager.getCurrentFamilyId();
        // The access token is read once for the family current at construction time and used for
        // every thumbnail path and download.
        accessToken = VelravikSharePreference.getVelravikAccessTokenByFamilyId(mContext, familyId);
        this.mDeviceId = deviceId;
        this.pushMsgClickListener = pushMsgClickListener;
        setPushMsgMap(pushMsgMap);
    }

    /**
     * Replaces the whole map, then asks the list to redraw.
     */
    public void changeData(LinkedHashMap<String, List<FormatPushMsg>> inPushMsgMap) {
        setPushMsgMap(inPushMsgMap);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pushMsgMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Turns the key set into an array on every call to find the position-th key.
        return pushMsgMap.get(pushMsgMap.keySet().toArray()[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.velravik_security_cloud_video_item_, null);

            holder.ll_cloud_video_item = (RelativeLayout) convertView.findViewById(R.id.ll_cloud_video_item);
            holder.iv_date_cloud_video_pic = (ImageView) convertView.findViewById(R.id.iv_date_cloud_video_pic);
            holder.tv_msg_date = (TextView) convertView.findViewById(R.id.tv_msg_date);
            holder.tv_date_msg_count = (TextView) convertView.findViewById(R.id.tv_date_msg_count);
            holder.tv_last_msg_time = (TextView) convertView.findViewById(R.id.tv_last_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String createDate = (String) pushMsgMap.keySet().toArray()[position];

        if (FriendlyTimeUtil.isVelravikToday(createDate)) {
            holder.tv_msg_date.setText(mContext.getString(R.string.velravik_today));
        } else if (FriendlyTimeUtil.isVelravikYesterday(createDate)) {
            holder.tv_msg_date.setText(mContext.getString(R.string.velravik_yesterday));
        } else {
            // Dates other than today and yesterday lose everything up to the first hyphen. A key
            // in year-month-day form shows as month-day.
            String showCreateDate = createDate.substring(createDate.indexOf("-") + 1);
            holder.tv_msg_date.setText(showCreateDate);
        }
        List<FormatPushMsg> formatPushMsgList = pushMsgMap.get(createDate);
        holder.tv_date_msg_count.setText(formatPushMsgList.size() + mContext.getString(R.string.velravik_day_cloud_video_count));

        // Index 0 is treated as the day's latest message, so each day's list must be non-empty and
        // in newest-first order.
        holder.tv_last_msg_time.setText(TimeUtil.millisecondToForMatTime(formatPushMsgList.get(0).getPushMsg().getCreateTime()));
        PushMsg lastMsg = formatPushMsgList.get(0).getPushMsg();
        // An empty path means no local thumbnail yet. The queued task does not update this view,
        // so the picture appears only on a later bind once the file exists.
        String msgImagePath = FileUtils.getRecordThumbPath(mContext, accessToken, lastMsg.getMsgId());
        if (TextUtils.isEmpty(msgImagePath)) {
            ObtainCloudRecordPictureTaskManager.getInstance().executorTask(new ObtainCloudRecordPictureTask(mContext, CloudRecordStorageType.FILE_STORAGE, accessToken, mDeviceId, 1, lastMsg));
            MyLogger.kLog().i("VelravikCloudMsgByDayAdapter 下载大拿告警视频预览图片 PushMsg id=" + lastMsg.getMsgId());
        } else {
            ImageLoader.getInstance().display("file://" + msgImagePath, holder.iv_date_cloud_video_pic);
        }

        // The listener is set again on every bind because a recycled row may now stand for a
        // different day.
        holder.ll_cloud_video_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushMsgClickListener.pushMsgClick(createDate);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views once they are found, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_date_cloud_video_pic;
        TextView tv_msg_date;
        TextView tv_date_msg_count;
        TextView tv_last_msg_time;
        RelativeLayout ll_cloud_video_item;
    }
}
