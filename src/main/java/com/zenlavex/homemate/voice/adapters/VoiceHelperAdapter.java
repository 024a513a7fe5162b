/*
 * Shows a list of voice tip strings in a RecyclerView, with one inflated row holding a single
 * TextView per string. addItem, removeItem and clearItems edit the held list in place and send an
 * insert or remove notification for each item. refresh and refreshDatas instead swap in a whole
 * new list and redraw every row.
 */
package com.zenlavex.homemate.voice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceHelperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> voiceTips;

    private Context mContext;

    /**
     * Passed as a position to addItem or removeItem to mean the end of the list.
     */
    public static final int LAST_POSITION = -1;

    /**
     * Keeps the caller's list reference, so edits made through this adapter also change that list.
     */
    public VoiceHelperAdapter(Context context, List<String> voiceTips) {
        mContext = context;
        this.voiceTips = voiceTips;
    }

    public VoiceHelperAdapter(Context context){
        mContext = context;
        voiceTips = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_tips_item,parent,false);
        return new VoiceTipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds VoiceTipsViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof VoiceTipsViewHolder){
            ((VoiceTipsViewHolder) holder).textView.setText(voiceTips.get(position));
        }
    }

    class VoiceTipsViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;

        public VoiceTipsViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * LAST_POSITION becomes the current size, so with three tips addItem(-1, "x") inserts at index
     * 3 and appends.
     */
    public void addItem(int position,String content){
        if (position == LAST_POSITION){
            position = getItemCount();
        }
        voiceTips.add(position,content);
        notifyItemInserted(position);
    }

    /**
     * LAST_POSITION maps to the last index, which is 2 for three tips. An empty list, or any index
     * outside 0 to size minus one, leaves the list untouched and sends no notification.
     */
    public void removeItem(int position){
        if (position == LAST_POSITION && getItemCount() > 0){
            position = getItemCount() - 1;
        }
        if (position > -1 && position < getItemCount()){
            voiceTips.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clearItems(){
        // The count is read once before the loop because each removeItem(0) shrinks the list;
        // removing the head one row at a time gives a removal notification per row.
        int datasCount = voiceTips.size();
        for (int i = 0;i < datasCount;i ++){
            removeItem(0);
        }
    }

    public void refreshDatas(List<String> datas){
        this.voiceTips = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return voiceTips.size();
    }

    public void refresh(List<String> voiceTips) {
        this.voiceTips = voiceTips;
        notifyDataSetChanged();
    }
}
