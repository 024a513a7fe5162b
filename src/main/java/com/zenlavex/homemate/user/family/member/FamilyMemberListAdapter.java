/*
 * Binds a list of FamilyUsers to grid cells that show a name and an optional check mark. The list
 * reference is held directly, and resetListData replaces it and notifies the grid. In lock user
 * mode, the cell whose id matches selectUserId gets a tinted check, and the current user is
 * labelled with a fixed "me" string. Otherwise each label falls back from the family nickname to
 * phone, email, then user name.
 */
package com.zenlavex.homemate.user.family.member;

import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class FamilyMemberListAdapter extends BaseAdapter {

    /**
     * Held by reference to the caller's list, not copied; it must be non-null whenever the grid
     * asks for a count or a view.
     */
    private List<FamilyUsers> familyUserses = null;
    /**
     * Set once in the constructor; turns on the check marks and the "me" label.
     */
    private boolean isAddBleUser;
    private String selectUserId;

    public FamilyMemberListAdapter(List<FamilyUsers> accounts, boolean isAddBleUser) {
        this.isAddBleUser = isAddBleUser;
        familyUserses = accounts;
    }

    public void setSelectUserId(String selectUserId) {
        this.selectUserId = selectUserId;
    }

    public void resetListData(List<FamilyUsers> accounts) {
        familyUserses = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return familyUserses.size();
    }

    @Override
    public Object getItem(int position) {
        return familyUserses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, since the items carry no stable numeric id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyHolder familyHolder;
        // A new cell is inflated only when there is no recycled view, and its child views are
        // cached in a holder tag so reuse skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_family_member, null);
            familyHolder = new FamilyHolder();
            familyHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            familyHolder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice);
            convertView.setTag(familyHolder);
        } else {
            familyHolder = (FamilyHolder) convertView.getTag();
        }
        FamilyUsers familyUser = familyUserses.get(position);
        MyLogger.kLog().d(familyUser);
        String userId = familyUser.getUserId();
        // Visibility is set on every path because recycled cells keep whatever state the previous
        // row left.
        if (isAddBleUser) {
            if (!TextUtils.isEmpty(selectUserId) && selectUserId.equals(userId)) {
                familyHolder.iv_choice.setVisibility(View.VISIBLE);
                familyHolder.iv_choice.setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(ContextCompat.getDrawable(ViHomeProApp.getContext(), R.drawable.checkitemcheck)));

            } else {
                familyHolder.iv_choice.setVisibility(View.GONE);
            }
        } else {
           familyHolder.iv_choice.setVisibility(View.GONE);

        }
        // For example, with the mode on and the row's id equal to the cached current user id, the
        // cell reads the "me" string. Otherwise a row with an empty nickname and phone but a set
        // email shows the email.
        if (isAddBleUser && !StringUtil.isEmpty(userId) && userId.equals(UserCache.getCurrentUserId(ViHomeApplication.getContext()))) {
            familyHolder.tv_name.setText(R.string.join_family_admin_me);
        } else {
            if (!StringUtil.isEmpty(familyUser.getNicknameInFamily())) {
                familyHolder.tv_name.setText(familyUser.getNicknameInFamily());
            } else {
                if (!StringUtil.isEmpty(familyUser.getPhone())) {
                    familyHolder.tv_name.setText(familyUser.getPhone());
                } else if (!StringUtil.isEmpty(familyUser.getEmail())) {
                    familyHolder.tv_name.setText(familyUser.getEmail());
                } else if (!StringUtil.isEmpty(familyUser.getUserName())) {
                    familyHolder.tv_name.setText(familyUser.getUserName());
                }
            }

        }
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are dropped here instead of being handed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public FamilyUsers getFamilyUserInfo(int position) {
        // Returns null instead of throwing when the list is null or the position is past the end;
        // for example, with 3 members, position 3 gives null.
        return familyUserses != null && familyUserses.size() > position ? familyUserses.get(position) : null;
    }

    /**
     * Caches the name and check views of one inflated cell.
     */
    private class FamilyHolder {
        TextView tv_name;
        ImageView iv_choice;

    }
}
