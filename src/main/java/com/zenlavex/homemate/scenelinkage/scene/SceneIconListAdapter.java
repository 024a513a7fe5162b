/*
 * Feeds a grid of scene picture choices. Each item is an Integer picture code, shown with its
 * background picture and style label from GetSceneIconTool. The adapter keeps one selected code,
 * and the item whose code equals it shows a check overlay and the selected state. Clicks go to the
 * listener given to the constructor. Each bind stores the item's code as the tag of the clickable
 * layout, so the listener can read it and pass it to freshSelectPosition, which redraws the grid.
 */
package com.zenlavex.homemate.scenelinkage.scene;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.roomfloor.widget.RoundRectImageView;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneIconListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Integer> mPicList;
    private View.OnClickListener mSelectIconClickListener;

    /**
     * select_pic is a picture code compared with list values, not a grid position. A null list
     * becomes an empty one.
     */
    public SceneIconListAdapter(Context context, List<Integer> picList, int select_pic, View.OnClickListener editSceneClick) {
        mContext = context;
        mSelectIconClickListener = editSceneClick;
        mInflater = LayoutInflater.from(context);
        setPicList(picList);
        this.select_pic = select_pic;
    }

    /**
     * Despite its name, this takes a picture code. notifyDataSetChanged rebinds every visible
     * item, so the old check is cleared and the new one drawn.
     */
    public void freshSelectPosition(int select_pic) {
        this.select_pic = select_pic;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference and does not notify, so changes made after construction
     * need a separate notifyDataSetChanged.
     */
    public void setPicList(List<Integer> picList) {
        if (picList == null) {
            mPicList = new ArrayList<Integer>();
        } else {
            mPicList = picList;
        }
    }

    /**
     * If no list entry equals this code, no item shows as checked.
     */
    private int select_pic;

    public int getSelect_pic() {
        return select_pic;
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the picture code itself, so ids stay unique only while codes in the list
        // are distinct.
        return mPicList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.scene_list_item, null);
            holder.rl_scene_icon_layout = (RelativeLayout) convertView.findViewById(R.id.rl_scene_icon_layout);
            holder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rlCheck);
            holder.scene_icon = (RoundRectImageView) convertView.findViewById(R.id.iv_scene_icon);
            holder.ivChoice = (ImageView) convertView.findViewById(R.id.ivChoice);
            holder.tvPicStyle = (TextView) convertView.findViewById(R.id.tvPicStyle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int pic = mPicList.get(position);
        holder.scene_icon.setImageDrawable(mContext.getResources().getDrawable(GetSceneIconTool.getSceneBgResId_scenList(pic)));
        holder.tvPicStyle.setText(GetSceneIconTool.getSceneStyleResId_scenList(pic));
        // Both branches set visibility and the selected state because a recycled row still carries
        // the state of whatever item it showed before.
        if (pic == select_pic) {
            holder.ivChoice.setImageDrawable(DrawableColorUtil.getInstance()
                    .getColorFilterView(ContextCompat.getDrawable(mContext, R.drawable.checkitemcheck)));
            holder.rlCheck.setVisibility(View.VISIBLE);
            holder.rl_scene_icon_layout.setSelected(true);
        } else {
            holder.rlCheck.setVisibility(View.GONE);
            holder.rl_scene_icon_layout.setSelected(false);
        }
        // The tag is reset on every bind because a recycled row may still hold another item's
        // code.
        holder.rl_scene_icon_layout.setTag(pic);
        holder.rl_scene_icon_layout.setOnClickListener(mSelectIconClickListener);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_scene_icon_layout;
        RelativeLayout rlCheck;
        RoundRectImageView scene_icon;
        TextView tvPicStyle;
        ImageView ivChoice;
    }
}
