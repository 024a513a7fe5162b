/*
 * Turns the day-keyed message map into list rows: one row per day key, showing the date above
 * messages built in code. Each message gets a thin vertical line, then a row with its time, a
 * motion or sound label and an arrow. Tapping a message row passes its FormatPushMsg to the
 * listener. The adapter holds the caller's map by reference; changeData replaces it and asks the
 * list to redraw.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.comm.constant.PushMsgType;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class VelravikSecurityVideoListAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private OnPushMsgClickListener pushMsgClickListener;
	private LinkedHashMap<String,List<FormatPushMsg>> pushMsgMap;
	private Resources mResources;

	/**
	 * A null map is swapped for an empty one, so getCount and getView never read a null map.
	 */
	public void setPushMsgMap(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap){
		if(pushMsgMap==null){
			this.pushMsgMap = new LinkedHashMap<String,List<FormatPushMsg>>();
		}else{
			this.pushMsgMap = pushMsgMap ;			
		}
	}
	
	public VelravikSecurityVideoListAdapter(Context mContext,LinkedHashMap<String,List<FormatPushMsg>> pushMsgMap,OnPushMsgClickListener onPushMsgClickListener) {
		this.mContext = mContext;
		this.mResources = this.mContext.getResources();
		inflater = LayoutInflater.from(mContext);
		this.pushMsgClickListener = onPushMsgClickListener;
		this.setPushMsgMap(pushMsgMap);
	}

	public void changeData(LinkedHashMap<String,List<FormatPushMsg>> inPushMsgMap){
		this.setPushMsgMap(inPushMsgMap);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return pushMsgMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Position indexes the map's insertion order. The key set is copied to an array on each
		// call, and the result is that day's message list, not a single message.
		return pushMsgMap.get(pushMsgMap.keySet().toArray()[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with no parent; the holder caches the date text and the message container
			// for reuse.
			convertView = inflater.inflate(R.layout.security_video_list_item, null);
			viewHolder.tv_createdate = (TextView)convertView.findViewById(R.id.tv_create_date);
			viewHolder.ll_pushmsg_layout = (LinearLayout)convertView.findViewById(R.id.ll_pushmsg_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Same position-to-key lookup as getItem, so row N is always the N-th inserted day.
		String createDate = (String)pushMsgMap.keySet().toArray()[position];
		viewHolder.tv_createdate.setText(createDate);
		List<FormatPushMsg> formatPushMsgList = pushMsgMap.get(createDate);
		int formatPushMsgListSize = formatPushMsgList.size();
		
		// A recycled convertView still holds the previous row's message views; without clearing
		// them, messages from other days would pile up.
		viewHolder.ll_pushmsg_layout.removeAllViews();
		for(int i=0 ;i< formatPushMsgListSize; i++){
			final FormatPushMsg localFormatPushMsg = formatPushMsgList.get(i);
			View verticalLine = new View(mContext);
			LinearLayout.LayoutParams linearLayoutLP = new LinearLayout.LayoutParams(3, mResources.getDimensionPixelSize(R.dimen.velravik_security_verticalLine_heigh));
			linearLayoutLP.setMargins(mResources.getDimensionPixelSize(R.dimen.velravik_security_verticalLine_marginLeft), 0, 0, 0);
			verticalLine.setLayoutParams(linearLayoutLP);
			verticalLine.setBackgroundColor(mResources.getColor(R.color.velravik_security_msg_divile_color));
			viewHolder.ll_pushmsg_layout.addView(verticalLine);
			LinearLayout msgLayout = new LinearLayout(mContext);
			msgLayout.setGravity(Gravity.CENTER_VERTICAL);
			msgLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams linearLayoutLP1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The top and bottom margins both use the marginTop dimen.
			linearLayoutLP1.setMargins(0, mResources.getDimensionPixelSize(R.dimen.velravik_security_time_marginTop), 0, mResources.getDimensionPixelSize(R.dimen.velravik_security_time_marginTop));	
			msgLayout.setLayoutParams(linearLayoutLP1);
			
			TextView tvTime = new TextView(mContext);
			LinearLayout.LayoutParams linearLayoutLP2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes raw pixels, so 30 here and 40 below do not scale with screen
			// density.
			linearLayoutLP2.setMargins(0, 0, 30, 0);
			tvTime.setLayoutParams(linearLayoutLP2);
			tvTime.setTextColor(mContext.getResources().getColor(R.color.dark));
			// setTextSize with no unit is read as sp.
			tvTime.setTextSize(15);
			tvTime.setText(TimeUtil.millisecondToForMatTime(localFormatPushMsg.getPushMsg().getCreateTime()));
			msgLayout.addView(tvTime);
			
			TextView pushMsgTextView = new TextView(mContext);
			// Only MOTION and SOUND get a label; any other type leaves this freshly created
			// TextView empty.
			if(localFormatPushMsg.getPushMsg().getMsgType() == PushMsgType.MOTION){
				pushMsgTextView.setText(R.string.detection_move);
			}else if(localFormatPushMsg.getPushMsg().getMsgType() == PushMsgType.SOUND){
				pushMsgTextView.setText(R.string.detection_sound);
			}
			pushMsgTextView.setTextColor(mContext.getResources().getColor(R.color.font_black));
			pushMsgTextView.setTextSize(16);
			pushMsgTextView.setSingleLine(true);
			pushMsgTextView.setEllipsize(TextUtils.TruncateAt.END);
			msgLayout.addView(pushMsgTextView);
			
			ImageView iv_arrow_right = new ImageView(mContext);
			LinearLayout.LayoutParams linearLayoutLP3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutLP3.setMargins(40, 0, 0, 0);
			iv_arrow_right.setLayoutParams(linearLayoutLP3);
			iv_arrow_right.setImageResource(R.drawable.icon_arrow_right);
			msgLayout.addView(iv_arrow_right);
			// Each pass captures its own final localFormatPushMsg, so each row reports the message
			// it shows.
			msgLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pushMsgClickListener.pushMsgClick(localFormatPushMsg);
				}
			});
			viewHolder.ll_pushmsg_layout.addView(msgLayout);
		}
		return convertView;
	}
	
    class ViewHolder{		
		TextView tv_createdate;
		LinearLayout ll_pushmsg_layout;
	}

	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
