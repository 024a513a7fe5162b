/*
 * RecyclerView adapter that shows each KKIr key as an IrKeyButton, marked learned when it has a
 * non-empty pulse, and tracks reordering. It snapshots each key's id-to-sequence pair and the
 * sequences in list order. swapSequence assigns those sequences by the current list positions, and
 * getKeyBtnSequenceList reports the keys whose sequence differs from the snapshot. refresh swaps
 * in a new list and takes a fresh snapshot.
 */
package com.zenlavex.homemate.device.infrared;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.IrKeyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自学习遥控设备 自定义命令编辑
 */

public class SortBtnSequenceAdapter extends RecyclerView.Adapter<SortBtnSequenceAdapter.MyViewHolder> {

    private static final String TAG = SortBtnSequenceAdapter.class.getSimpleName();

    private List<KKIr> kkIrs; //设备下所有的红外
    private HashMap<String, Integer> initSequenceMap = new HashMap<>(); //初始的顺序
    //设备下所有按钮的顺序
    private List<Integer> sequenceList = new ArrayList<>();
    private HashMap<String, Integer> sequenceHashMap = new HashMap<>(); //要修改的顺序

    public SortBtnSequenceAdapter(Activity activity, List<KKIr> kkIrs) {
        this.kkIrs = kkIrs;
        initSequence();
    }

    /**
     * 初始化顺序
     */
    private void initSequence() {
        if (kkIrs != null) {
            sequenceList.clear();
            initSequenceMap.clear();
            sequenceHashMap.clear();
            for (KKIr irKey : kkIrs) {
                initSequenceMap.put(irKey.getKkIrId(), irKey.getSequence());
                sequenceList.add(irKey.getSequence());
            }
        }
    }

    /**
     * 刷新按钮
     */
    public void refresh(List<KKIr> kkIrs) {
        // A null list leaves the old snapshot in place; the reference is kept, so moves made on
        // that same list are what swapSequence sees.
        this.kkIrs = kkIrs;
        initSequence();
        notifyDataSetChanged();
    }

    /**
     * 获取顺序有改动的按钮及其新顺序
     */
    public ArrayList<HashMap<String, String>> getKeyBtnSequenceList() {
        // Returns null for a null list; otherwise it returns a map per key whose current sequence
        // differs from the snapshot, holding "kkIrId" and the sequence as text. Every key needs an
        // entry in sequenceHashMap first, from binding or swapSequence. Example: the snapshot is
        // k1=5, k2=6, k3=7; after the list becomes [k3, k1, k2] and swapSequence runs, k3=5, k1=6,
        // k2=7, so all three are returned.
        ArrayList<HashMap<String, String>> keyBtnSequenceList = null;
        if (kkIrs != null) {
            keyBtnSequenceList = new ArrayList<>();
            for (KKIr kkIr : kkIrs) {
                String kkIrd = kkIr.getKkIrId();
                if (!sequenceHashMap.get(kkIrd).equals(initSequenceMap.get(kkIrd))) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("kkIrId", kkIrd);
                    map.put("sequence", "" + String.valueOf(sequenceHashMap.get(kkIr.getKkIrId())));
                    keyBtnSequenceList.add(map);
                }
            }
        }
        return keyBtnSequenceList;
    }

    public void swapSequence() {
        // Needs a non-empty list the same size as the snapshot. It then rebuilds the map by
        // position, giving the item now at index i the sequence that index held at snapshot time.
        if (!CollectionUtils.isEmpty(kkIrs) && !CollectionUtils.isEmpty(sequenceList) && kkIrs.size() == sequenceList.size()) {
            sequenceHashMap.clear();
            int size = kkIrs.size();
            for (int i = 0; i < size; i++) {
                sequenceHashMap.put(kkIrs.get(i).getKkIrId(), sequenceList.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_sequence, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        KKIr irKey = kkIrs.get(position);
        // Binding records the key's stored sequence only when it has none yet, so binding alone
        // never marks a change and a sequence set by swapSequence is kept.
        if (!sequenceHashMap.containsKey(irKey.getKkIrId())) {
            sequenceHashMap.put(irKey.getKkIrId(), irKey.getSequence());
        }
        // Every bind resets the learned flag from the pulse and clears the start-learn state, so a
        // recycled view carries over neither from its previous key.
        holder.irKeyButton.setLearned(!TextUtils.isEmpty(irKey.getPluse()));
        holder.irKeyButton.setStartLearn(false);
        holder.irKeyButton.setKkIr(irKey);
        holder.irKeyButton.setText(irKey.getfName());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return kkIrs == null ? 0 : kkIrs.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        IrKeyButton irKeyButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            irKeyButton = (IrKeyButton) itemView.findViewById(R.id.irKeyButton);
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position, View view);
    }
}
