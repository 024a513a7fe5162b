/*
 * Lists the names of the built-in room background images and binds each cell to a thumbnail. A
 * thumbnail is loaded from a file on storage when one exists; otherwise RoomImageUtil sets the
 * bundled image. DefaultGalleryActivity reads the chosen name back through getItemData.
 */
package com.zenlavex.homemate.roomfloor.room.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.ImageViewHolder> {
    private Context mContext;
    private List<String> mData = new ArrayList<>();

    public ImageRecyclerViewAdapter(Context context) {
        mContext = context;
        initData();
    }

    /**
     * 此方法存放着默认图片的名称
     */
    private void initData() {
        // Names are numbers as strings with the highest first: for a gallery size of 5 the list
        // becomes "5", "1", "2", "3", "4".
        mData.clear();
        int gallerySize = RoomImageUtil.getDefaultGallerySize();
        mData.add(String.valueOf(gallerySize));//第一项为编号最大的默认图
        for (int i = 1; i < gallerySize; i++) {
            mData.add(String.valueOf(i));
        }
    }

    public String getItemData(int position) {
        // Positions at or past the end give null, which the activity treats as no selection.
        return mData != null && mData.size() > 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_default_gallery, parent, false);
        return new ImageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String roomImagePath = RoomImageUtil.getRoomImagePathByName(mData.get(position), RoomImageUtil.ImageType.ROOM_THUMB);
        File file = new File(roomImagePath);
        if (file.exists()) {//若外存中的文件已经存在
            ImageLoader.getInstance().display("file://" + roomImagePath, holder.image_iv);
        } else {//否则使用默认图片
            RoomImageUtil.setDefaultImageView(holder.image_iv, RoomImageUtil.ImageType.ROOM_THUMB, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;

        ImageViewHolder(View v) {
            super(v);
            image_iv = (ImageView) v.findViewById(R.id.image_iv);
        }
    }
}
