/*
 * Backs a drop-down filter list of floors, rooms or device types. Each row shows the item's
 * display name, and at most one position shows a check mark. setCheckItem and resetListData change
 * the checked position or the whole list and redraw it, and getName picks the text from the item's
 * runtime type.
 */
package com.zenlavex.homemate.user.family.authority.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.model.family.AuthroityDeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选下拉列表（楼层、房间、设备类型）：每项显示名称，选中项打勾
 */
public class ListDeviceAuthorityItemAdapter<T> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<T> mItems;
    /**
     * -1 means no row is checked. getView compares this directly with each position, so any value
     * outside the list also leaves every row unchecked.
     */
    private int mCheckItem = -1;

    public ListDeviceAuthorityItemAdapter(Context context, List<T> items) {
        mInflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        mItems = items != null ? items : new ArrayList<T>();
    }

    /**
     * @param position 选中的位置，-1表示不选中
     */
    public void setCheckItem(int position) {
        mCheckItem = position;
        notifyDataSetChanged();
    }

    public void resetListData(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        // The check is cleared because the old index would now point at an unrelated item in the
        // new list.
        mCheckItem = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and both child views are looked up again on every bind.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_authority_filter, parent, false);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_filter_name);
        ImageView checkIv = (ImageView) view.findViewById(R.id.iv_filter_check);
        nameTv.setText(getName(mItems.get(position)));
        // INVISIBLE rather than GONE keeps the check mark's space, so row layout is the same
        // whether or not a row is checked.
        checkIv.setVisibility(position == mCheckItem ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Returns the floor name for a Floor, the room name for a Room, the product name for an
     * AuthroityDeviceModel, and String.valueOf for anything else, which is "null" for a null item.
     */
    static String getName(Object item) {
        if (item instanceof Floor) {
            return ((Floor) item).getFloorName();
        } else if (item instanceof Room) {
            return ((Room) item).getRoomName();
        } else if (item instanceof AuthroityDeviceModel) {
            return ((AuthroityDeviceModel) item).getProductName();
        }
        return String.valueOf(item);
    }
}
