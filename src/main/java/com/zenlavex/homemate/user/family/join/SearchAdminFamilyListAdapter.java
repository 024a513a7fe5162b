/*
 * Binds admin-family search results to list rows. Each row shows the family picture, the family
 * name, an admin label followed by the admin's phone or email as chosen by searchType, and a
 * button reading "join" or "enter" depending on the already-joined flag. Every button shares one
 * click listener, the activity, and carries its AdminFamily under R.id.tag_family so the listener
 * knows which row was tapped. The activity reads the list back through getFamilies to remove a row
 * in place, then redraws it through resetListData.
 */
package com.zenlavex.homemate.user.family.join;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/***
 * building search administrator list adapter
 */
public class SearchAdminFamilyListAdapter extends BaseAdapter {

    private List<AdminFamily> families;
    private View.OnClickListener mClickListener;
    private Context mContext;
    /**
     * Fixed when the adapter is built; a new search builds a new adapter rather than changing this
     * value.
     */
    private int searchType = 0;

    public SearchAdminFamilyListAdapter(Context context, List<AdminFamily> families, int searchType, View.OnClickListener listener) {
        this.families = families;
        mClickListener = listener;
        this.searchType = searchType;
        mContext = context;
    }

    /***
     * reset list data
     *
     * @param families
     * @return: void
     */
    public void resetListData(List<AdminFamily> families) {
        this.families = families;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return families != null ? families.size() : 0;
    }

    public List<AdminFamily> getFamilies() {
        return families;
    }

    @Override
    public AdminFamily getItem(int position) {
        return families != null ? families.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyHolder familyHolder;
        // Inflated rows keep a FamilyHolder in their tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_family_joinlist_item, null);
            familyHolder = new FamilyHolder();
            familyHolder.lineView = convertView.findViewById(R.id.splint_line);
            familyHolder.familyIcon = (ImageView) convertView.findViewById(R.id.familyIcon);
            familyHolder.joinButton = (Button) convertView.findViewById(R.id.join_family_btn);
            familyHolder.familyName = (TextView) convertView.findViewById(R.id.familyName);
            familyHolder.memberName = (TextView) convertView.findViewById(R.id.memberName);
            convertView.setTag(familyHolder);
        } else {
            familyHolder = (FamilyHolder) convertView.getTag();
        }
        if (families != null && families.get(position) != null) {
            AdminFamily adminFamily = families.get(position);
            Family family = adminFamily.getFamily();
            boolean isAlreadJoin = adminFamily.isExistFamily();
            ImageLoader.getInstance().displayCircleImg(family.getPic(), familyHolder.familyIcon, R.drawable.icon_house_big);
            familyHolder.familyName.setText(family.getFamilyName());
            String tagText = mContext.getString(R.string.family_type_admin);
            String memberNameStr = "";
            // The text is the admin label followed by the contact for the search kind:
            // SEARCH_MOBILE appends family.getPhone(), SEARCH_EMAIL appends getEmail(), and 0
            // leaves the label alone.
            if (searchType == SearchAdminFamilyListActivity.SEARCH_MOBILE) {
                memberNameStr = family.getPhone();
            } else if (searchType == SearchAdminFamilyListActivity.SEARCH_EMAIL) {
                memberNameStr = family.getEmail();
            }
            familyHolder.memberName.setText(tagText + memberNameStr);
            // The separator is hidden only above the first row. Both branches set visibility
            // because recycled views keep their last state.
            if (position == 0) {
                familyHolder.lineView.setVisibility(View.GONE);
            } else {
                familyHolder.lineView.setVisibility(View.VISIBLE);
            }

            if (!isAlreadJoin) {
                familyHolder.joinButton.setText(mContext.getString(R.string.join_member));
            } else {
                familyHolder.joinButton.setText(mContext.getString(R.string.join_enter_family));
            }
            // Listener and tag are set on every bind, so a recycled button always points at the
            // AdminFamily of its current row.
            familyHolder.joinButton.setOnClickListener(mClickListener);
            familyHolder.joinButton.setTag(R.id.tag_family, adminFamily);
        } else {
            MyLogger.llog().i("data is null!");
        }

        return convertView;
    }

    private class FamilyHolder {
        View lineView;
        ImageView familyIcon;
        Button joinButton;
        TextView familyName;
        TextView memberName;
    }
}
