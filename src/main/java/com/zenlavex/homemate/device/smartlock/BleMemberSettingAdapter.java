/*
 * Adapts a list of lock user bindings to rows showing each user's name. resetDatas swaps the list
 * and redraws. A null list gives zero rows, and a null user or null name shows empty text.
 */
package com.zenlavex.homemate.device.smartlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.DoorUserBind;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 蓝牙门锁成员列表：每行显示一个锁用户的名称，点击进入蓝牙锁成员设置
 */
public class BleMemberSettingAdapter extends BaseAdapter {

    private List<DoorUserBind> bleUsers;

    public BleMemberSettingAdapter(List<DoorUserBind> bleUsers) {
        this.bleUsers = bleUsers;
    }

    public void resetDatas(List<DoorUserBind> bleUsers) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show on
        // the next redraw.
        this.bleUsers = bleUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bleUsers == null ? 0 : bleUsers.size();
    }

    @Override
    public DoorUserBind getItem(int position) {
        return bleUsers == null ? null : bleUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; only the name text is rewritten for each
            // position.
            convertView = View.inflate(parent.getContext(), R.layout.item_lock_member, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_member_name);
        DoorUserBind user = getItem(position);
        nameView.setText(user != null && user.getName() != null ? user.getName() : "");
        return convertView;
    }
}
