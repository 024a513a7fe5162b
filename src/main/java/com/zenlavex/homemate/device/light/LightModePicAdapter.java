/*
 * Grid adapter for choosing a light mode icon. Each item is a picture index drawn through
 * LightModeResources, and the item equal to selectedPic is marked.
 */
package com.zenlavex.homemate.device.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlavex.homemate.R;

import java.util.List;

/**
 * 常用模式的图标选择：每格一个图标，选中的打勾。The item id is the picture index.
 */
public class LightModePicAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> picIds;
    private final int selectedPic;

    public LightModePicAdapter(Context context, List<Integer> picIds, int selectedPic) {
        this.context = context;
        this.picIds = picIds;
        this.selectedPic = selectedPic;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return picIds == null ? 0 : picIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return picIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index itself is the id, so the chosen picture index can be read back from the item
        // id.
        return picIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are reused, and each call resets both the picture and the mark, so a recycled
            // cell keeps neither from its old position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_light_mode_pic, parent, false);
        }
        int pic = getItem(position);
        ((ImageView) convertView.findViewById(R.id.modePic)).setImageResource(LightModeResources.getPicResId(pic));
        // INVISIBLE rather than GONE keeps the cell's layout the same whether or not it is marked.
        convertView.findViewById(R.id.modePicChecked).setVisibility(pic == selectedPic ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
