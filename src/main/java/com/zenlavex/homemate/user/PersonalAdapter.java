/*
 * Supplies the rows of a ListView menu built from AppMyCenter entries. refresh filters the entries
 * by their viewId against store, family, hub and device state, and pairs each kept entry with its
 * localized language row in a parallel list with the same indices. getView then lays out group
 * spacing and divider lines, the icon, the name, an optional subtitle and a red dot. Every row
 * uses the one click listener given to the constructor and carries its AppMyCenter as the tag, so
 * the listener can tell rows apart.
 */
package com.zenlavex.homemate.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppMyCenter;
import com.zenlavex.homemate.bo.AppMyCenterLanguage;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.dao.AppMyCenterLanguageDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.FindNewVersion;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.HopeUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SPUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAdapter extends BaseAdapter {

    private Context context;
    /**
     * Parallel lists: appMyCenterLanguages.get(i) belongs to appMyCenters.get(i). refresh always
     * adds to both together, and a language entry may be null.
     */
    private List<AppMyCenter> appMyCenters;
    private List<AppMyCenterLanguage> appMyCenterLanguages;
    /**
     * Setting language for the phone language, or for the default language when none exists; its
     * source URL is the base of icon addresses.
     */
    private AppSettingLanguage appSettingLanguage;
    private View.OnClickListener onClickListener;

    public PersonalAdapter(Context context, List<AppMyCenter> appMyCenters, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
        appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE,
                PhoneUtil.getLocalLanguage(context));
        if (appSettingLanguage == null) {
            appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE,
                    PhoneUtil.getAppSettingDefaultLanguage());
        }
        // The adapter's own lists, filled from the caller's by refresh; the caller's list itself
        // is not kept.
        this.appMyCenters = new ArrayList<>();
        this.appMyCenterLanguages = new ArrayList<>();
        refresh(appMyCenters);
    }

    /**
     * Clears both lists first. When CollectionUtils.isEmpty reports the input empty, the adapter
     * is left with no rows, and the view is still notified.
     */
    public void refresh(List<AppMyCenter> appMyCenters){
        this.appMyCenters.clear();
        this.appMyCenterLanguages.clear();
        if(!CollectionUtils.isEmpty(appMyCenters)){
            AppMyCenterLanguageDao appMyCenterLanguageDao = new AppMyCenterLanguageDao();
            for (AppMyCenter appMyCenter:appMyCenters){
                String viewId = appMyCenter.getViewId();
                // Entries with an empty viewId are always kept. The checks are substring tests
                // tried in order, so only the first matching branch applies; a viewId containing
                // both "shop" and "sound" is judged as a shop entry.
                if (!TextUtils.isEmpty(viewId)) {
                    if (viewId.contains("shop")) {
                        if (!ADModel.showStoreItem(context)) {
                            continue;
                        }
                    } else if (viewId.contains("my_host")) {
                        // The host entry is kept only if the current family has hub uids and the
                        // current user is its admin.
                        List<String> uids = FamilyManager.getCurrentFamilyHubUids();
                        if(CollectionUtils.isEmpty(uids) || !FamilyManager.isAdminFamilyByCurrentFamily()){
                            continue;
                        }
                    } else if (viewId.contains("sound")) {
                        if (!HopeUtils.judgeIsHope()) {
                            continue;
                        }
                    } else if (viewId.contains("device_linkage")) {
                        // The linkage entry is hidden when the current family's user type is 1; it
                        // is kept if the family is not found.
                        String familyId = FamilyManager.getCurrentFamilyId();
                        Family family = FamilyDao.getInstance().getFamily(familyId);
                        if (family != null && family.getUserType() == 1) {
                            continue;
                        }
                    }
                }
                this.appMyCenters.add(appMyCenter);
                // The name lookup tries the phone language, then the default; a null result is
                // still added so both lists keep the same indices.
                AppMyCenterLanguage appMyCenterLanguage = appMyCenterLanguageDao.
                        getMyCenterLanguage(appMyCenter.getMyCenterId(), PhoneUtil.getLocalLanguage(context));
                if (appMyCenterLanguage == null) {
                    appMyCenterLanguage = appMyCenterLanguageDao.getMyCenterLanguage(
                            appMyCenter.getMyCenterId(), PhoneUtil.getAppSettingDefaultLanguage());
                }
                this.appMyCenterLanguages.add(appMyCenterLanguage);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return !CollectionUtils.isEmpty(appMyCenters) ? appMyCenters.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !CollectionUtils.isEmpty(appMyCenters) ? appMyCenters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RelativeLayout.LayoutParams layoutParams;
        // A new row inflates the layout, caches its holder in the tag and fixes the row height. A
        // recycled row reuses its holder and the same LayoutParams object, so the margin set below
        // changes it in place.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.personal_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            int listItemHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_height);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listItemHeight);
            holder.personalItemLayout.setLayoutParams(layoutParams);
        } else {
            holder = (ViewHolder) convertView.getTag();
            layoutParams = (RelativeLayout.LayoutParams) holder.personalItemLayout.getLayoutParams();
        }
        AppMyCenter appMyCenter = (AppMyCenter) getItem(position);
        // Group spacing: with group indexes [1, 1, 2], row 0 gets the 14dp top margin and no line,
        // row 1 continues its group with no margin and a divider, and row 2 starts a new group
        // with the margin again.
        if (position != 0 && appMyCenters.get(position - 1).getGroupIndex() == appMyCenter.getGroupIndex()) {
            layoutParams.topMargin = 0;
            holder.lineImageView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_14dp);
            holder.lineImageView.setVisibility(View.GONE);
        }
        AppMyCenterLanguage appMyCenterLanguage = appMyCenterLanguages.get(position);
        // The icon loads only when a setting language and a non-empty name exist; otherwise it is
        // cleared so a recycled row does not keep an old icon.
        if (appSettingLanguage != null && appMyCenterLanguage != null && !TextUtils.isEmpty(appMyCenterLanguage.getName())) {
            String iconUrl = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/my/" + appMyCenter.getIconUrl();
            ImageLoader.getInstance().display(iconUrl.toLowerCase(), holder.iconImageView);
        } else {
            holder.iconImageView.setImageDrawable(null);
        }
        if (appMyCenterLanguage != null) {
            holder.nameTextView.setText(appMyCenterLanguage.getName());
            holder.personalItemLayout.setContentDescription(appMyCenterLanguage.getName());
        } else {
            holder.nameTextView.setText(null);
        }
        // The subtitle and red dot are reset on every bind because rows are recycled; the branches
        // below turn them back on.
        holder.secondNameTextView.setVisibility(View.GONE);
        holder.redTipsImageView.setVisibility(View.GONE);
        String viewId = appMyCenter.getViewId();
        if (!TextUtils.isEmpty(viewId)) {
            // The subtitle shows the current family name, or else the name of the first family
            // stored for the current user.
            if (viewId.contains("family_manage")) {
                String familyName = FamilyManager.getCurrentFamilyName();
                if (!StringUtil.isEmpty(familyName)) {
                    holder.secondNameTextView.setText(familyName);
                    holder.secondNameTextView.setVisibility(View.VISIBLE);
                } else {
                    String userId = UserCache.getCurrentUserId(context);
                    List<Family> familyList = FamilyDao.getInstance().getFamilies(userId);
                    if (familyList != null && familyList.size() > 0) {
                        Family family = familyList.get(0);
                        if (family != null && !StringUtil.isEmpty(family.getFamilyName())) {
                            holder.secondNameTextView.setText(family.getFamilyName());
                            holder.secondNameTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (viewId.contains("about")) {
                boolean show = checkAboutNewFlagShowState();
                if (show) {
                    holder.redTipsImageView.setVisibility(ImageView.VISIBLE);
                }
            }
            // An entry of the form "url|json|<array>" gets its subtitle from each element's
            // sub_title. Each element overwrites the one before, so the final one shows, and
            // optString yields an empty string when the key is missing. This runs after the
            // branches above and can replace their subtitle.
            String[] viewIds = viewId.split("\\|");
            if (viewIds.length >= 3) {
                if (viewIds[0].equals("url")) {
                    if (viewIds[1].equals("json")) {
                        try {
                            JSONArray urlJsonArray = new JSONArray(viewIds[2]);
                            for (int i = 0; i < urlJsonArray.length(); i++) {
                                JSONObject urlJObject = urlJsonArray.getJSONObject(i);
                                String sub_title = urlJObject.optString("sub_title");
                                holder.secondNameTextView.setText(sub_title);
                                holder.secondNameTextView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Invalid JSON is logged; any subtitle text set by elements read
                            // before the error stays.
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                }
            }
        }
        // The tag lets the shared listener find which entry was tapped.
        holder.personalItemLayout.setTag(appMyCenter);
        holder.personalItemLayout.setOnClickListener(onClickListener);
        return convertView;
    }

    class ViewHolder {//缓存类

        View personalItemLayout;
        ImageView lineImageView;
        ImageView iconImageView;
        ImageView redTipsImageView;
        TextView nameTextView;
        ImageView arrowImageView;
        TextView secondNameTextView;

        public ViewHolder(View view) {
            personalItemLayout = view.findViewById(R.id.personalItemLayout);
            lineImageView = (ImageView) view.findViewById(R.id.lineImageView);
            iconImageView = (ImageView) view.findViewById(R.id.iconImageView);
            redTipsImageView = (ImageView) view.findViewById(R.id.redTipsImageView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);
            secondNameTextView = view.findViewById(R.id.secondNameTextView);
        }
    }

    /**
     * 检查关于界面new小红点的显示状态:
     * 1.云端有新版本直接显示小红点
     * 2.手机是中文语言时，有未读feedback也显示小红点
     *
     * @return true:小红点显示, false:小红点不显示
     */
    private boolean checkAboutNewFlagShowState() {
        boolean show = FindNewVersion.getIsNewVersion(context);
        // Outside Chinese locales the unread feedback count is never read, so only the new-version
        // flag decides.
        if (!PhoneUtil.isCN()) {
            MyLogger.hlog().d("this phone's language is not CN");
        } else {
            //判定feedback新状态小红点显示状态
            int count = getFeedBackCount();
            boolean showSns = count > 0 ? true : false;
            show = show || showSns;
        }
        return show;
    }

    /**
     * @return 获取本地保存的未读条数
     */
    public int getFeedBackCount() {
        int count = 0;
        try {
            // Read from shared preferences under "key_feed_unread" with 0 as the default; a stored
            // value that is not an Integer fails the cast and is caught, leaving 0.
            count = (Integer) SPUtils.get(ViHomeProApp.getContext(), "key_feed_unread", 0);
        } catch (Exception e) {
            MyLogger.hlog().e("feedback未读数转换格式错误");
        }
        return count;
    }

}
