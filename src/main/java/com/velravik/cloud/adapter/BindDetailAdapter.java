/*
 * Lists UserCloudInfo entries, each row showing the name, the expiry date and a mark that is green
 * only for the selected row. setSelected changes the selected index and redraws the list. The list
 * is held by reference, so the caller's later changes show after notifyDataSetChanged.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.util.List;

/**
 * 绑定服务详情: the user's services of one type, one of them selected (the first by default) as
 * the service to bind.
 */
public class BindDetailAdapter extends BaseAdapter {

    private Context ct;
    private List<UserCloudInfo> userCloudInfos;
    /**
     * An index into the list. No row is marked if it lies outside the list, for example after
     * setSelected(-1).
     */
    private int mSelected = 0;

    public BindDetailAdapter(Context ct, List<UserCloudInfo> userCloudInfos) {
        this.ct = ct;
        this.userCloudInfos = userCloudInfos;
    }

    public void setSelected(int position) {
        this.mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null.
        return userCloudInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return userCloudInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused through the ViewHolder kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.velravik_cloud_bind_detail_item, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.velravik_cloud_item_service_name_tv);
            holder.mTvExpire = (TextView) convertView.findViewById(R.id.velravik_cloud_item_service_expire_tv);
            holder.mIvSelect = (ImageView) convertView.findViewById(R.id.velravik_cloud_service_select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCloudInfo info = userCloudInfos.get(position);
        holder.mTvName.setText(info.getServiceName());
        // The expiry time is shown as a date only, in DateTimeUtils.FORMAT_DATE.
        holder.mTvExpire.setText(DateTimeUtils.getDateTime(info.getExpireTime(), DateTimeUtils.FORMAT_DATE));
        // The image is set on every bind, so a recycled row never keeps the previous row's mark.
        holder.mIvSelect.setImageResource(position == mSelected
                ? R.drawable.velravik_cloud_pitch_on_green : R.drawable.velravik_cloud_circlepsb);
        return convertView;
    }

    class ViewHolder {
        public TextView mTvName;
        public TextView mTvExpire;
        public ImageView mIvSelect;
    }
}
