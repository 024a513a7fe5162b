/*
 * RecyclerView adapter that shows one IrCustomButton per DeviceIr of a self-learned remote and
 * tracks changes to the button order. initSequence snapshots each item's id-to-sequence pair,
 * along with the sequences in list order. swapSequence pairs the list's current item order with
 * that snapshot order, and getKeyBtnSequenceList reports only the ids whose sequence differs from
 * the snapshot. refresh replaces the list and takes a new snapshot, and clicks are passed to the
 * OnItemClickListener with the bound position.
 */
package com.zenlavex.homemate.device.infrared;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.IrCustomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自学习遥控设备 所有按钮显示
 */

public class SelfRemoteButtonNewAdapter extends RecyclerView.Adapter<SelfRemoteButtonNewAdapter.MyViewHolder> {

    private static final String TAG = SelfRemoteButtonNewAdapter.class.getSimpleName();

    private List<DeviceIr> deviceIrs; //设备所有的红外
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Maps deviceIrId to its sequence. It is filled in onBindViewHolder and
     * rebuilt by swapSequence.
     */
    private HashMap<String, Integer> sequenceHashMap = new HashMap<>(); //要修改的顺序
    /**
     * Id-to-sequence as read by initSequence; this is the baseline getKeyBtnSequenceList compares
     * against.
     */
    private HashMap<String, Integer> initSequenceMap = new HashMap<>(); //初始的顺序
    //设备下所有按钮的顺序
    private List<Integer> sequenceList = new ArrayList<>();

    public SelfRemoteButtonNewAdapter(Activity activity, List<DeviceIr> deviceIrs,
                                      OnItemClickListener onItemClickListener) {
        this.deviceIrs = deviceIrs;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        initSequence();
    }

    /**
     * 刷新按钮
     */
    public void refresh(List<DeviceIr> deviceIrs) {
        // The list reference itself is kept, so moves made on that list are seen by swapSequence.
        // A null list leaves the previous snapshot maps untouched, and getItemCount then reports
        // 0.
        this.deviceIrs = deviceIrs;
        initSequence();
        notifyDataSetChanged();
    }

    /**
     * 初始化顺序
     */
    private void initSequence() {
        if (deviceIrs != null) {
            sequenceList.clear();
            initSequenceMap.clear();
            sequenceHashMap.clear();
            for (DeviceIr deviceIr : deviceIrs) {
                initSequenceMap.put(deviceIr.getDeviceIrId(), deviceIr.getSequence());
                sequenceList.add(deviceIr.getSequence());
            }
        }
    }

    /**
     * 获取顺序有改动的按钮及其新顺序
     */
    public ArrayList<HashMap<String, String>> getKeyBtnSequenceList() {
        // Returns null for a null list; otherwise it returns one map per changed item, holding
        // "deviceIrId" and the new sequence as text. Every id needs an entry in sequenceHashMap
        // first, from binding or from swapSequence. Example: the snapshot is a=1, b=2; the list is
        // moved to [b, a] and swapSequence gives b=1, a=2, so both are reported, a with "2" and b
        // with "1".
        ArrayList<HashMap<String, String>> keyBtnSequenceList = null;
        if (deviceIrs != null) {
            keyBtnSequenceList = new ArrayList<>();
            for (DeviceIr deviceIr : deviceIrs) {
                String deviceIrId = deviceIr.getDeviceIrId();
                if (!sequenceHashMap.get(deviceIrId).equals(initSequenceMap.get(deviceIrId))) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("deviceIrId", deviceIr.getDeviceIrId());
                    map.put("sequence", "" + String.valueOf(sequenceHashMap.get(deviceIr.getDeviceIrId())));
                    keyBtnSequenceList.add(map);
                }
            }
        }
        return keyBtnSequenceList;
    }

    public void swapSequence() {
        // Runs only when the list and the snapshot are non-empty and equal in size; otherwise the
        // map keeps its entries. It clears the map and gives the item at position i the i-th
        // snapshot sequence, so an item moved to the front takes the first original sequence.
        if (!CollectionUtils.isEmpty(deviceIrs) && !CollectionUtils.isEmpty(sequenceList) && deviceIrs.size() == sequenceList.size()) {
            sequenceHashMap.clear();
            int size = deviceIrs.size();
            for (int i = 0; i < size; i++) {
                sequenceHashMap.put(deviceIrs.get(i).getDeviceIrId(), sequenceList.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.self_remote_button_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MyLogger.wulog().e("刷新了");
        DeviceIr deviceIr = deviceIrs.get(position);
        // The original sequence is recorded at bind time unless one is already set, so only
        // bound rows get an entry until swapSequence runs.
        if (!sequenceHashMap.containsKey(deviceIr.getDeviceIrId())) {
            sequenceHashMap.put(deviceIr.getDeviceIrId(), deviceIr.getSequence());
        }
        holder.irButton.setTextPadding();
        holder.irButton.setText(deviceIr.getKeyName());
        holder.irButton.setKeyName(deviceIr.getKeyName());
        holder.irButton.setOrder(deviceIr.getCommand());
        holder.irButton.initStatus(activity, deviceIr.getUid(),
                UserCache.getCurrentUserName(activity), deviceIr.getDeviceId());
        holder.irButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the listener gets the index from the
                // holder's last bind.
                if (onItemClickListener != null)
                    onItemClickListener.onClick(position, holder.irButton);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves.
        return position;
    }

    @Override
    public int getItemCount() {
        return deviceIrs == null ? 0 : deviceIrs.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        IrCustomButton irButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            irButton = (IrCustomButton) itemView.findViewById(R.id.irButton);
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position, View view);
    }
}
