/*
 * Backs a list of every CommonMessageType, drawing each row in the selected or normal style
 * according to the type's own flag and passing row clicks to a MessageTypeSelectListener. The
 * adapter keeps no selection state of its own. Moving the highlight means calling
 * setMessageTypeSelect on the enum constants and then refreshing the list, for example with
 * notifyDataSetChanged.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class CommonMessageTypeAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private Context mContext;
    private MessageTypeSelectListener mTypeSelectLisner;

    public CommonMessageTypeAdapter(Context context, MessageTypeSelectListener typeSelectListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mTypeSelectLisner = typeSelectListener;
    }

    @Override
    public int getCount() {
        return CommonMessageType.values().length;
    }

    @Override
    public Object getItem(int position) {
        return CommonMessageType.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // The item id is the type index, which equals the position for the constants as declared.
        return CommonMessageType.values()[position].getMessageTypeIndex();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Each row is inflated once and later reused through the ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.common_message_type_item, null);
            holder.rlMessageType = (RelativeLayout) convertView.findViewById(R.id.rl_message_type);
            holder.tvMessageType = (TextView) convertView.findViewById(R.id.tv_message_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMessageType.setText(CommonMessageType.values()[position].getMessageTypeNameResId());
        // Both branches set the background and the text color, so a reused row never keeps its
        // previous style.
        if (CommonMessageType.values()[position].isMessageTypeSelect()) {
            holder.rlMessageType.setBackgroundResource(R.drawable.message_type_item_selected_selector);
            holder.tvMessageType.setTextColor(mContext.getResources().getColorStateList(R.color.message_type_item_text_selected_selector));
        } else {
            holder.rlMessageType.setBackgroundResource(R.drawable.message_type_item_normal_selector);
            holder.tvMessageType.setTextColor(mContext.getResources().getColorStateList(R.color.message_type_item_text_normal_selector));
        }

        // The click listener is rebuilt on every bind, so a reused row reports the type for its
        // current position; with a null listener, clicks do nothing.
        holder.rlMessageType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTypeSelectLisner != null) {
                    mTypeSelectLisner.messageTypeSelect(CommonMessageType.values()[position]);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlMessageType;
        TextView tvMessageType;
    }

    /**
     * The owner of this adapter implements this and receives the clicked type.
     */
    interface MessageTypeSelectListener {
        void messageTypeSelect(CommonMessageType commonMessageType);
    }
}
