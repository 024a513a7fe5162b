/*
 * Shows voice help strings as clickable RecyclerView rows and reports taps to one optional
 * listener. The adapter registers itself as the click listener of every row view it creates.
 * onClick then forwards the tapped row's view, not its position, to whatever listener
 * setOnItemClickListener stored.
 */
package com.zenlavex.homemate.voice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

public class VoiceHelperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * Receives the clicked row view itself; no position or string is passed along.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    private Context mContext;

    private List<String> voiceTips;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public VoiceHelperListAdapter(Context context, List<String> voiceTips) {
        mContext = context;
        this.voiceTips = voiceTips;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_help_list_item, parent,
                false);
        VoiceTipsViewHolder voiceTipsViewHolder = new VoiceTipsViewHolder(view);
        // This single adapter instance serves as the listener for every row, so recycled rows keep
        // working without rebinding a listener.
        view.setOnClickListener(this);
        return voiceTipsViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VoiceTipsViewHolder) {
            ((VoiceTipsViewHolder) holder).textView.setText(voiceTips.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return voiceTips.size();
    }

    /**
     * Swaps in the given list as a whole and redraws every row, with no per-item animation.
     */
    public void refresh(List<String> voiceTips) {
        this.voiceTips = voiceTips;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    class VoiceTipsViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public VoiceTipsViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
