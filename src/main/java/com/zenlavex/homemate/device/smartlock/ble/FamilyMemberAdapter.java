/*
 * Turns a list of family members into rows, each with a name and an add button. The listener given
 * to setOnAddClickListener is attached to the button of every non-null row. The member is stored
 * on the button under R.id.ble_add_exist_user so the listener can tell which member was chosen.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.FamilyMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 从家庭成员添加门锁用户：每行一个成员和"添加"按钮，按钮的tag（R.id.ble_add_exist_user）是该成员。
 * 列表第一项可能为null（当前用户不在列表中时），这一行不显示内容。
 */
public class FamilyMemberAdapter extends BaseAdapter {
    private List<FamilyMember> members = new ArrayList<>();
    private View.OnClickListener onAddClickListener;

    public FamilyMemberAdapter(List<FamilyMember> members) {
        setMembers(members);
    }

    public void setOnAddClickListener(View.OnClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setMembers(List<FamilyMember> members) {
        // A null list becomes empty, so getCount and getItem never see null; a given list is kept
        // by reference, not copied.
        this.members = members != null ? members : new ArrayList<FamilyMember>();
        notifyDataSetChanged();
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
            // Inflated with the parent but not attached to it, so the row keeps the layout
            // parameters of the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_add_family_member, parent, false);
        }
        FamilyMember member = members.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.memberName);
        TextView addView = (TextView) convertView.findViewById(R.id.item_tv_add_user);
        // Both branches set the add button's visibility, because a recycled row may come from the
        // other case.
        if (member == null) {
            nameView.setText("");
            addView.setVisibility(View.GONE);
        } else {
            nameView.setText(FamilyMember.getHomeMateFamilyMemberName(member));
            addView.setVisibility(View.VISIBLE);
            addView.setTag(R.id.ble_add_exist_user, member);
            // The listener is applied only while a row is drawn, so one set after rows are shown
            // reaches them only when they are redrawn.
            addView.setOnClickListener(onAddClickListener);
        }
        return convertView;
    }
}
