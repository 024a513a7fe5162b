/*
 * Binds RecyclerView rows for a BLE lock's fingerprint or password slots; isFinger, fixed at
 * construction, picks which text and icons are used. Each list entry is a slot name, and an empty
 * entry draws a numbered or generic "add" placeholder. The last position is always drawn as the
 * emergency slot with alarm icons, and every earlier position is a common slot. refreshData
 * replaces the whole list and redraws every row.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * @Description:蓝牙锁添加指纹
 */

public class BleFingerAdapter extends RecyclerView.Adapter<BleFingerAdapter.BleFingerHolder> {
    private Context mContext;
    private List<String> fingerList;
    /**
     * true selects fingerprint titles and icons, false selects the password ones. No setter
     * exists, so it holds for the adapter's lifetime.
     */
    private boolean isFinger;

    public BleFingerAdapter(Context context, boolean isFinger, List<String> fingerList) {
        this.fingerList = fingerList;
        this.mContext = context;
        this.isFinger = isFinger;
    }

    /**
     * The list reference is replaced outright, and notifyDataSetChanged rebinds every row rather
     * than reporting single changes.
     */
    public void refreshData(List<String> fingerList) {
        this.fingerList = fingerList;
        this.notifyDataSetChanged();

    }

    @Override
    public BleFingerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach=false gives the row RecyclerView layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_finger, parent, false);
        return new BleFingerHolder(view);
    }

    @Override
    public void onBindViewHolder(BleFingerHolder holder, int position) {
        // fingerList cannot be null here, because getItemCount returns 0 for a null list and then
        // no positions get bound.
        String data=fingerList.get(position);
        // An empty entry marks a slot with nothing recorded yet, so it is drawn as an "add"
        // placeholder rather than a name.
        if(StringUtil.isEmpty(data)){
            if (isFinger) {
                if (StringUtil.isEmpty(data)) {
                    // For a list of 4 entries, positions 0 to 2 are common slots and position 3 is
                    // the emergency slot.
                    if (position == getItemCount() - 1) {
                        holder.tv_finger_name.setText(mContext.getString(R.string.title_emergency_finger));
                        holder.iv_finger.setImageResource(R.drawable.t1_fingerprint_alarm_add);
                    } else {
                        // Common fingerprint slots are numbered from 1, so position 0 reads as the
                        // common title followed by 1. Password placeholders carry no number.
                        holder.tv_finger_name.setText(mContext.getString(R.string.title_common_finger) + (position + 1));
                        holder.iv_finger.setImageResource(R.drawable.t1_fingerprint_add);
                    }
                }

            } else {
                if (position == getItemCount() - 1) {
                    holder.tv_finger_name.setText(mContext.getString(R.string.title_emergency_password));
                    holder.iv_finger.setImageResource(R.drawable.t1_password_alarm_add);
                } else {
                    holder.tv_finger_name.setText(mContext.getString(R.string.title_common_password));
                    holder.iv_finger.setImageResource(R.drawable.t1_password_add);
                }

            }
        }else{
            // A recorded slot shows its stored name unchanged. Only the icon depends on the mode
            // and on whether this is the last position.
            holder.tv_finger_name.setText(data);
            if (isFinger) {
                if (position == getItemCount() - 1) {
                    holder.iv_finger.setImageResource(R.drawable.t1_fingerprint_alarm);
                } else {
                    holder.iv_finger.setImageResource(R.drawable.t1_fingerprint);
                }
            } else {
                if (position == getItemCount() - 1) {
                    holder.iv_finger.setImageResource(R.drawable.t1_password_alarm);
                } else {
                    holder.iv_finger.setImageResource(R.drawable.t1_password);
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return fingerList == null ? 0 : fingerList.size();
    }

    /**
     * An inner, non-static holder that caches the icon and title views looked up once per inflated
     * row.
     */
    public class BleFingerHolder extends RecyclerView.ViewHolder {
        private ImageView iv_finger;
        private TextView tv_finger_name;

        public BleFingerHolder(View itemView) {
            super(itemView);
            iv_finger = (ImageView) itemView.findViewById(R.id.iv_finger);
            tv_finger_name = (TextView) itemView.findViewById(R.id.tv_finger_name);
        }
    }
}
