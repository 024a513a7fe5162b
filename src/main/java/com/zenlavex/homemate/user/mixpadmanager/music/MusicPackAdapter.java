/*
 * Shows the purchasable music packs in a RecyclerView and tracks one selected position. setPacks
 * replaces the contents and selects the first pack, and tapping a row selects that row. Every
 * selection redraws the list and hands the pack and its price to MusicPackListener.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.model.music.bo.Item;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 可购买的音乐包（横向列表）。选中的音乐包和它的价格交给页面，用于微信支付按钮；新的列表默认选中第一个。
 */
public class MusicPackAdapter extends RecyclerView.Adapter<MusicPackAdapter.PackHolder> {

    public interface MusicPackListener {
        void showWeChatPrice(Item item, String price);
    }

    private final Context mContext;
    private final List<Item> mPacks;
    private final MusicPackListener mListener;
    /**
     * -1 means nothing is selected. After setPacks this holds only while the list is empty.
     */
    private int mSelected = -1;

    public MusicPackAdapter(Context context, List<Item> packs, MusicPackListener listener) {
        mContext = context;
        // The list is kept by reference and changed in place by setPacks, so the caller's list is
        // cleared and refilled as well.
        mPacks = packs;
        mListener = listener;
    }

    public void setPacks(List<Item> packs) {
        mPacks.clear();
        if (packs != null) {
            mPacks.addAll(packs);
        }
        // Reset before redrawing, so an empty list shows no selection and the listener is not
        // called.
        mSelected = -1;
        notifyDataSetChanged();
        if (!mPacks.isEmpty()) {
            // The listener fires right away for the first pack, so the page has a price as soon as
            // there is at least one pack.
            select(0);
        }
    }

    private void select(int position) {
        mSelected = position;
        notifyDataSetChanged();
        if (mListener != null) {
            Item item = mPacks.get(position);
            mListener.showWeChatPrice(item, item.getPrice());
        }
    }

    @Override
    public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(final PackHolder holder, int position) {
        Item item = mPacks.get(position);
        holder.name.setText(item.getName());
        holder.price.setText(item.getPrice());
        // Drives the row's selected drawable state, so one row at a time looks highlighted.
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is used rather than the bound position, because
                // rows can move after binding. NO_POSITION means the row is being removed and the
                // click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    select(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPacks.size();
    }

    static class PackHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        PackHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvPackName);
            price = (TextView) itemView.findViewById(R.id.tvPackPrice);
        }
    }
}
