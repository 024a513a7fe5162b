/*
 * Fills a ListView with existing family users. Each row shows a name and an "add" image, and the
 * image is tagged with that row's FamilyUsers so one shared click listener can tell which user was
 * tapped. Rows are recycled through a ViewHolder kept in the row's tag. reset swaps the list and
 * redraws, and a null list is shown as zero rows.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.List;

/**
 * @desc: 添加已存在的家人adapter
 */

public class BleExistUserAdapter extends BaseAdapter {
    /**
     * May be null. getCount and getItem both treat null as an empty list.
     */
    private List<FamilyUsers> familyUserses;
    /**
     * Attached to each row's add image only when getView runs. Rows already on screen get a newly
     * set listener only after they are rebound, for example after reset.
     */
    private View.OnClickListener onClickListener;

    public BleExistUserAdapter(List<FamilyUsers> familyUserses) {
        this.familyUserses = familyUserses;
    }

    public void reset(List<FamilyUsers> familyUserses) {
        this.familyUserses = familyUserses;
        // Without this notification the ListView would keep drawing rows from the old list and its
        // old count.
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return familyUserses == null ? 0 : familyUserses.size();
    }

    @Override
    public FamilyUsers getItem(int position) {
        return familyUserses == null ? null : familyUserses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is free to recycle. The row is inflated once, and its
        // child lookups are cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_ble_add_user, null);
            viewHolder.tv_family_username = (TextView) convertView.findViewById(R.id.tv_family_username);
            viewHolder.img_add_family_user = (ImageView) convertView.findViewById(R.id.img_add_family_user);
            viewHolder.vw_line = convertView.findViewById(R.id.vw_line);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        FamilyUsers user = getItem(position);
        String userUid = user.getUserId();
        // The row for the current account shows a fixed "me" label instead of the user's name. An
        // empty user id always falls through to the name lookup.
        if (!TextUtils.isEmpty(userUid) && userUid.equals(UserCache.getCurrentUserId(ViHomeApplication.getContext()))) {
            viewHolder.tv_family_username.setText(R.string.join_family_admin_me);
        } else {
            viewHolder.tv_family_username.setText(BleDoorNameHelper.getUserName(user));
        }
        // The keyed tag carries the user to the click listener, which can read it back with
        // getTag(R.id.ble_add_exist_user) from the clicked view.
        viewHolder.img_add_family_user.setTag(R.id.ble_add_exist_user, user);
        // With a null listener the image keeps whatever listener it already had from an earlier
        // bind.
        if (null != onClickListener)
            viewHolder.img_add_family_user.setOnClickListener(onClickListener);
        // The divider is hidden only under the last row. With 3 users, position 2 hides it and
        // positions 0 and 1 show it. The else branch matters because a recycled row may have been
        // the last one before.
        if (position == getCount() - 1) {
            viewHolder.vw_line.setVisibility(View.GONE);
        } else {
            viewHolder.vw_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * A null observer is dropped here. The Android Observable base would throw
     * IllegalArgumentException for it.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer)
            super.unregisterDataSetObserver(observer);
    }

    static class ViewHolder {
        public TextView tv_family_username;
        public ImageView img_add_family_user;
        public View vw_line;
    }
}
