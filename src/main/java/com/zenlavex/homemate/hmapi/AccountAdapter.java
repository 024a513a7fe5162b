/*
 * Feeds the account picker ListView on the entry screen with ThirdAccount rows. Each row shows a
 * name whose colour depends on the register type, plus a check icon when the row's user name
 * equals the current user name. resetListData swaps the list and the current ids, then redraws.
 * Rows are recycled through a ViewHolder kept in the view tag. The row's account is also stored
 * under tag_thirdAccount, so the activity's onItemClick can read back which account was tapped.
 */
package com.zenlavex.homemate.hmapi;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    private List<ThirdAccount> mThirdAccounts;
    private Context context;
    private String mCurThirdId, mCurUserName;

    public AccountAdapter(Context context, List<ThirdAccount> thirdAccounts, String curThirdId, String curUserName) {
        this.context = context;
        this.mThirdAccounts = thirdAccounts;
        this.mCurThirdId = curThirdId;
        this.mCurUserName = curUserName;
    }

    public void resetListData(List<ThirdAccount> thirdAccounts, String curThirdId, String curUserName) {
        this.mThirdAccounts = thirdAccounts;
        this.mCurThirdId = curThirdId;
        this.mCurUserName = curUserName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return (mThirdAccounts == null || mThirdAccounts.size() == 0) ? 0 : mThirdAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range or
        // List.get throws.
        return (mThirdAccounts == null || mThirdAccounts.size() == 0) ? null : mThirdAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.auth_account_item, null);
            holder.accountTextView = (TextView) convertView.findViewById(R.id.accountTextView);
            holder.selectedImageView = (ImageView) convertView.findViewById(R.id.selectedImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows may still carry the skin tag set for a -2 row below, so it is cleared
        // before styling.
        holder.accountTextView.setTag(null);
        ThirdAccount thirdAccount = mThirdAccounts.get(position);
        MyLogger.kLog().d(thirdAccount);
        // A type 9 account whose thirdId differs from the current one is greyed and labelled with
        // ThirdAuthUtil text, the same style onRefreshCurrentUser uses for an account bound to
        // another user.
        if (thirdAccount.getRegisterType() == 9 && !StringUtil.isEqual(thirdAccount.getThirdId(), mCurThirdId)) {
            holder.accountTextView.setTextColor(convertView.getResources().getColor(R.color.font_white_gray));
            holder.accountTextView.setText(ThirdAuthUtil.getItemText(context, thirdAccount));
        } else if (thirdAccount.getRegisterType() == -2) {//设置使用其他账号登录字体颜色
            holder.accountTextView.setText(thirdAccount.getUserName());
            holder.accountTextView.setTag(context.getString(R.string.tag_skin_text_color));
            holder.accountTextView.setTextColor(HomeMateEntryActivity.text_color);
        } else {
            holder.accountTextView.setTextColor(convertView.getResources().getColor(R.color.font_black));
            holder.accountTextView.setText(thirdAccount.getUserName());
        }
        // The click handler depends on this tag; without it, onItemClick would get null.
        convertView.setTag(R.id.tag_thirdAccount, thirdAccount);
        // The check mark compares user names, not third ids.
        holder.selectedImageView.setVisibility(StringUtil.isEqual(thirdAccount.getUserName(), mCurUserName) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView accountTextView;
        public ImageView selectedImageView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        // Null observers are skipped because the underlying DataSetObservable throws on null.
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }
}
