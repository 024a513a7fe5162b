/*
 * Lists lock users from a list kept by reference, showing one name per row from item_lock_member.
 * A null list counts as empty, and a row view is inflated only when no convertView is passed in
 * for reuse.
 */
package com.zenlavex.homemate.device.smartlock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.DoorUserData;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 门锁成员列表(非蓝牙锁)：每行显示一个门锁用户的名称，点击进入成员设置
 */
public class MemberSettingAdapter extends BaseAdapter {

    private List<DoorUserData> doorUserDatas;

    public MemberSettingAdapter(List<DoorUserData> doorUserDatas) {
        this.doorUserDatas = doorUserDatas;
    }

    @Override
    public int getCount() {
        return doorUserDatas == null ? 0 : doorUserDatas.size();
    }

    @Override
    public DoorUserData getItem(int position) {
        // With a null list this returns null; getCount reports 0 in that case.
        return doorUserDatas == null ? null : doorUserDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_lock_member, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_member_name);
        DoorUserData doorUserData = getItem(position);
        // A missing name falls back to the "user" string plus the authorized id, the same form
        // LockMemberSetActivity uses, and a null entry shows blank text.
        nameView.setText(doorUserData == null ? "" : !TextUtils.isEmpty(doorUserData.getName()) ? doorUserData.getName() : parent.getContext().getString(R.string.user) + doorUserData.getAuthorizedId());
        return convertView;
    }
}
