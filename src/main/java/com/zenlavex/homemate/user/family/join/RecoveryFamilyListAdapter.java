/*
 * Binds the recoverable families to item_family_joinlist_item rows on the recovery screen. Each
 * row shows the icon, name and admin line, and its button always reads as recovery. The button
 * gets the shared click listener and carries its Family under tag_family, which the activity's
 * onClick reads. Rows are recycled through a holder kept in the view's tag.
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
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 可以恢复的家庭列表
 *
 * @see RecoveryFamilyActivity
 */
public class RecoveryFamilyListAdapter extends BaseAdapter {
    private List<Family> families;
    private View.OnClickListener mClickListener;
    private Context mContext;

    public RecoveryFamilyListAdapter(Context context, List<Family> families, View.OnClickListener clickListener) {
        this.families = families;
        this.mClickListener = clickListener;
        this.mContext = context;
    }

    /**
     * Swaps in the new list and notifies; RecoveryFamilyActivity calls this after a re-query
     * instead of building a new adapter.
     */
    public void resetListData(List<Family> families) {
        this.families = families;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return families != null ? families.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return families != null ? families.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids and shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyHolder familyHolder;
        // Child views are found once per inflated row and cached in the holder.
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
        // A null entry is just logged; a recycled row then still shows its previous family.
        if (this.families != null && families.get(position) != null) {
            Family family = families.get(position);
            ImageLoader.getInstance().displayCircleImg(family.getPic(), familyHolder.familyIcon, R.drawable.icon_house_big);
            familyHolder.familyName.setText(family.getFamilyName());
            String userId = UserCache.getCurrentUserId(mContext);
            String familyCreator = family.getCreator();
            String showFlag = mContext.getString(R.string.join_family_admin);
            String memberName = "";
            // Admin text order: no creator gives no_admin, the current user gives
            // join_family_admin_me, else masked phone, masked email, then user name. Example: with
            // no masked phone or email but a user name, the name follows the prefix; if all are
            // empty, only the prefix remains.
            if (StringUtil.isEmpty(familyCreator)) {
                memberName = mContext.getString(R.string.no_admin);
            } else if (familyCreator != null && familyCreator.equals(userId)) {
                memberName = mContext.getString(R.string.join_family_admin_me);
            } else {
                String showName = StringUtil.hidePhoneMiddleNumber(family.getPhone());
                if (StringUtil.isEmpty(showName)) {
                    showName = StringUtil.hideEmailMiddleWord(family.getEmail());
                }
                if (StringUtil.isEmpty(showName)) {
                    showName = family.getUserName();
                }
                if (!StringUtil.isEmpty(showName)) {
                    memberName = showName;
                }
            }
            familyHolder.memberName.setText(showFlag + memberName);
            // The divider above the first row is hidden.
            if (position == 0) {
                familyHolder.lineView.setVisibility(View.GONE);
            } else {
                familyHolder.lineView.setVisibility(View.VISIBLE);
            }
            // Every row gets the same recovery label, whatever the creator.
            familyHolder.joinButton.setText(mContext.getString(R.string.recovery));
            familyHolder.joinButton.setOnClickListener(mClickListener);
            // The tag is set on each bind, since a recycled button would otherwise point at an
            // older family.
            familyHolder.joinButton.setTag(R.id.tag_family, family);
        } else {
            MyLogger.llog().i("families is null!");
        }

        return convertView;
    }

    private class FamilyHolder {
        ImageView familyIcon;
        TextView familyName;
        TextView memberName;
        Button joinButton;
        View lineView;
    }
}
