/*
 * Shows family members in a ListView, each with a check box that is ticked when the member's
 * userId is in the selected-id list. The caller owns both lists and passes updated ones to
 * refreshData, which replaces them and redraws. The check box never changes on its own; it only
 * mirrors the list.
 */
package com.zenlavex.homemate.device.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.FamilyMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知的接收人列表：家庭成员，选中的成员打勾
 */
public class FamilyMemberAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<FamilyMember> members = new ArrayList<>();
    /**
     * Holds user ids, not member objects. The match goes through List.contains, which uses
     * String.equals.
     */
    private List<String> selectedUserIds = new ArrayList<>();

    public FamilyMemberAdapter(Context context, List<FamilyMember> members, List<String> selectedUserIds) {
        inflater = LayoutInflater.from(context);
        setData(members, selectedUserIds);
    }

    public void refreshData(List<FamilyMember> members, List<String> selectedUserIds) {
        setData(members, selectedUserIds);
        notifyDataSetChanged();
    }

    private void setData(List<FamilyMember> members, List<String> selectedUserIds) {
        // Nulls become empty lists, so getCount and the contains check need no null guards.
        this.members = members != null ? members : new ArrayList<FamilyMember>();
        this.selectedUserIds = selectedUserIds != null ? selectedUserIds : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification_member, parent, false);
        }
        FamilyMember member = members.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.memberName);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        nameView.setText(FamilyMember.getHomeMateFamilyMemberName(member));
        // 点击由列表处理，勾选框只显示状态
        checkBox.setClickable(false);
        // A member whose userId is null is ticked only if the selected list itself contains null.
        checkBox.setChecked(selectedUserIds.contains(member.getUserId()));
        return convertView;
    }
}
