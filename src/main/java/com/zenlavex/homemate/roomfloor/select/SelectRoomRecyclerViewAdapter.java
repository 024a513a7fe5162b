/*
 * Binds room rows for the room picker. Each row shows the room name, a frame marking the selected
 * row and a background image. notifyDataChanged copies the incoming rooms into mData and rebuilds
 * mBitmapCache, a list of their image URLs in the same order. onBindViewHolder reads both lists by
 * position. The row image height is derived from the screen width when each holder is created.
 */
package com.zenlavex.homemate.roomfloor.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.roomfloor.widget.RoundRectImageView;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectRoomRecyclerViewAdapter extends RecyclerView.Adapter<SelectRoomRecyclerViewAdapter.SelectRoomViewHolder> {

    /**
     * The only view type; the fragment's divider decoration is keyed on this value.
     */
    public static final int VIEW_TYPE_NORMAL = 0x00;

    private Context mContext;
    private List<Room> mData;
    /**
     * Holds image URL strings, not bitmaps, and is rebuilt from mData on every data change.
     */
    private List<String> mBitmapCache;
    private int mSelectedIndex;

    public SelectRoomRecyclerViewAdapter(Context context, int selectedIndex) {
        mBitmapCache = new ArrayList<>();
        mData = new ArrayList<>();
        mContext = context;
        mSelectedIndex = selectedIndex;
        // mData is still empty here, so the cache starts empty; real entries are filled in by
        // notifyDataChanged.
        initBitmaps();
    }

    private void initBitmaps() {
        mBitmapCache.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null) {
                mBitmapCache.add(mData.get(i).getImgUrl());
            }
        }
    }


    /**
     * Returns null rather than throwing when the cache is empty or the position is past its end.
     */
    private String getItemData(int position) {
        return mBitmapCache != null && mBitmapCache.size() > 0 && position < mBitmapCache.size() ? mBitmapCache.get(position) : null;
    }

    @Override
    public SelectRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root_v = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_select_room, parent, false);
        RoundRectImageView room_background_rriv = (RoundRectImageView) root_v.findViewById(R.id.room_background_rriv);
        ViewGroup.LayoutParams layoutParams = room_background_rriv.getLayoutParams();
        // Integer arithmetic, multiplied before dividing to keep precision. For example, a 1080 px
        // screen at density 3 gives 10 dp = 30 px, so (1080 - 30) * 16 / 35 = 480 px.
        layoutParams.height = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dipToPx(mContext, 10.0F)) * 16 / 35;
        room_background_rriv.setLayoutParams(layoutParams);
        return new SelectRoomViewHolder(root_v);
    }

    @Override
    public void onBindViewHolder(SelectRoomViewHolder holder, int position) {
        Room item = mData.get(position);
        holder.room_name_tv.setText(FloorAndRoomUtil.
                defaultRoomNameCheck(FamilyManager.getCurrentFamilyId(), item.getRoomId(), item.getRoomName()));
        // The selected row uses a themed frame when a font colour setting is present and the stock
        // selected drawable otherwise. Each branch sets an image, so a recycled holder never keeps
        // a stale frame.
        if (position == mSelectedIndex) {
            String fontColor = AppSettingUtil.getFontColor();
            if (!TextUtils.isEmpty(fontColor)) {
                holder.room_selected_rriv.setImageDrawable(DrawableColorUtil.getInstance().getRoomSelectBg(mContext));
            } else {
                holder.room_selected_rriv.setImageResource(R.drawable.bg_selected_room);
            }
        } else {
            holder.room_selected_rriv.setImageResource(R.drawable.bg_default_room);
        }
        String roomUrl = mBitmapCache.get(position);
        String filePath = RoomImageUtil.getExternalFileImagePath(roomUrl, RoomImageUtil.ImageType.ROOM_SWITCH);
        File file = new File(filePath);
        if (file.exists()) {
            ImageLoader.getInstance().display("file://" + filePath, holder.room_background_rriv);
        } else {
            RoomImageUtil.setDefaultImageView(holder.room_background_rriv,RoomImageUtil.ImageType.ROOM_SWITCH, roomUrl);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }


    /**
     * The rooms are copied into mData instead of keeping the caller's list. A null argument clears
     * the adapter, and the URL cache is rebuilt before the redraw.
     */
    public void notifyDataChanged(List<Room> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        initBitmaps();
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because the frames of both the old and the new selected rows must change.
     */
    public void setSelection(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    class SelectRoomViewHolder extends RecyclerView.ViewHolder {
        RoundRectImageView room_background_rriv;
        RoundRectImageView room_selected_rriv;
        TextView room_name_tv;

        SelectRoomViewHolder(View itemView) {
            super(itemView);
            room_name_tv = (TextView) itemView.findViewById(R.id.room_name_tv);
            room_background_rriv = (RoundRectImageView) itemView.findViewById(R.id.room_background_rriv);
            room_selected_rriv = (RoundRectImageView) itemView.findViewById(R.id.room_selected_rriv);
        }
    }
}
