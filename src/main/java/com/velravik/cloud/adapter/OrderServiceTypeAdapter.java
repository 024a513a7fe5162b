/*
 * Lists DanaService entries as single-choice rows, each labelled by HandlerUtils from its service
 * type and name. mSelectIndex marks one row with the green checked icon and the rest with an empty
 * circle. setSelectIndex moves the mark and rebinds the rows.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.video.sdk.cloud.storage.entity.DanaService;

import java.util.List;

public class OrderServiceTypeAdapter extends BaseAdapter {

	private List<DanaService> danaServiceList;
	private Context ct;
	/**
	 * Starts at 0, so the first row shows as chosen until setSelectIndex is called. An index
	 * outside the list marks no row.
	 */
	private int mSelectIndex = 0;

	public OrderServiceTypeAdapter(Context context,List<DanaService> danaServiceList) {
		this.danaServiceList = danaServiceList;
		this.ct = context;
	}

	@Override
	public int getCount() {
		return danaServiceList.size();
	}

	@Override
	public Object getItem(int position) {
		return danaServiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DanaService danaService = danaServiceList.get(position);
		if (convertView == null) {
			convertView = View.inflate(ct,
					R.layout.velravik_cloud_order_service_type_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mTv = (TextView) convertView
					.findViewById(R.id.velravik_cloud_order_service_type_tv);
			holder.mIv = (ImageView) convertView
					.findViewById(R.id.velravik_cloud_order_service_type_iv);
			convertView.setTag(holder);
		}
		// Read after the null check so that both new and recycled rows get their holder from the
		// tag.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		danaService.getServiceRecordType();
		holder.mTv.setText(HandlerUtils.getServiceNameByTag(ct,danaService.getServiceType(), danaService.getServiceName()));
		if (mSelectIndex == position) {
			holder.mIv.setImageResource(R.drawable.velravik_cloud_pitch_on_green);
		} else {
			holder.mIv.setImageResource(R.drawable.velravik_cloud_circlepsb);
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView mTv;
		public ImageView mIv;
	}

	/**
	 * Changes only which row is highlighted; it neither reads nor changes the list.
	 */
	public void setSelectIndex(int selectIndex) {
		this.mSelectIndex = selectIndex;
		notifyDataSetChanged();
	}
}
