/*
 * Backs a list of product types that can be added as devices, each row showing an icon, a display
 * name and, for one scheme, a tip. The constructor does all the database work up front: it
 * resolves the language setting and each type's localized name, and builds a lowercase icon
 * address for each product type id. getView then only reads these maps and shows a placeholder
 * while the icon loads through ImageLoader. Each loaded bitmap is cached as a drawable by product
 * type id, so later binds of that type skip the loader. The list passed in is stored as given, not
 * copied.
 */
package com.zenlavex.homemate.device.manage.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppProductTypeLanguage;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.dao.AppProductTypeLanguageDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.image.SimpleImageLoaderListener;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAddAdapter extends BaseAdapter {

    /**
     * Rows in order, held by reference, so changes to the caller's list show up in getCount and
     * getItem.
     */
    private List<AppProductType> appProductTypes;
    /**
     * Display name for each type; a type is absent when no localized name was found, and its row
     * then shows empty text.
     */
    private Map<AppProductType, String> appProductTypeNames = new HashMap<>();
    /**
     * Icon address keyed by product type id; a later type with the same id overwrites an earlier
     * one.
     */
    private Map<String, String> idIconUrls = new HashMap<>();
    /**
     * Drawables cached after a successful load, filled from the loader callback in getView.
     */
    private Map<String, Drawable> idIconDrawables = new HashMap<>();

    public DeviceAddAdapter(Context context, List<AppProductType> appProductTypes) {
        this.appProductTypes = appProductTypes;
        // A null or empty list skips all lookups and leaves the maps empty.
        if (!CollectionUtils.isEmpty(appProductTypes)) {
            AppProductTypeLanguageDao appProductTypeLanguageDao = new AppProductTypeLanguageDao();
            AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
            // Look up the language setting for the phone's language first, then fall back to the
            // default language; its source URL is the base of every icon address.
            AppSettingLanguage appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE,
                    PhoneUtil.getLocalLanguage(context));
            if (appSettingLanguage == null) {
                appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage());
            }
            for (AppProductType appProductType : appProductTypes) {
                // Example: level 2 and small icon Socket.PNG give base + SOURCE +
                // "/list/2/socket.png"; the whole string, base included, is lowercased before it
                // is stored.
                String idIconUrl = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/" + "list" + "/"
                        + appProductType.getLevel() + "/" + appProductType.getSmallIconUrl();
                idIconUrls.put(appProductType.getProductTypeId(), idIconUrl.toLowerCase());
                String name;
                AppProductTypeLanguage appProductTypeLanguage = appProductTypeLanguageDao.
                        getProductTypeLanguage(appProductType.getProductNameId(),
                                PhoneUtil.getLocalLanguage(context));// 本地语言的名称
                // Same local-then-default fallback as the language setting, applied here to the
                // product's name.
                if (appProductTypeLanguage == null) {
                    appProductTypeLanguage = appProductTypeLanguageDao.
                            getProductTypeLanguage(appProductType.getProductNameId(),
                                    PhoneUtil.getAppSettingDefaultLanguage());// 默认语言的名称
                }
                // A custom name replaces the localized one only when a non-empty localized name
                // exists; without one, the type gets no name at all, custom or not.
                if (appProductTypeLanguage != null && !TextUtils.isEmpty(appProductTypeLanguage.getProductName())) {
                    name = !StringUtil.isEmpty(appProductType.getCustomName()) ?
                            appProductType.getCustomName() : appProductTypeLanguage.getProductName();
                    appProductTypeNames.put(appProductType, name);
                }
            }
        }
    }

    /**
     * Returns null both when no names were resolved and when this type has none; the lookup relies
     * on HashMap equality for AppProductType.
     */
    public String getProductTypeName(AppProductType appProductType) {
        if (!CollectionUtils.isEmpty(appProductTypeNames)) {
            return appProductTypeNames.get(appProductType);
        } else return null;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (!CollectionUtils.isEmpty(appProductTypes)) {
            return appProductTypes.size();
        } else return 0;
    }

    @Override
    public AppProductType getItem(int position) {
        if (!CollectionUtils.isEmpty(appProductTypes)) {
            return appProductTypes.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not a product id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the three views once, then take them from the tag on recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.device_add_item, null);
            holder.deviceImageView = (ImageView) convertView.findViewById(R.id.deviceImageView);
            holder.deviceBrandTextView = (TextView) convertView.findViewById(R.id.deviceBrandTextView);
            holder.deviceInfoTextView = (TextView) convertView.findViewById(R.id.deviceInfoTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppProductType appProductType = getItem(position);
        String viewUrl = appProductType.getViewUrl();
        // The scheme parsed from the view URL decides whether the tip below appears.
        String scheme = AppProductTypeUtil.getScheme(viewUrl);// 视图标记
        String productTypeId = appProductType.getProductTypeId();
        String name = appProductTypeNames.get(appProductType);// 名称
        // A cached drawable means an earlier load for this product type finished, so the loader is
        // skipped.
        Drawable drawable = idIconDrawables.get(productTypeId);// 获取已加载的drawable
        if (drawable != null) {
            holder.deviceImageView.setImageDrawable(drawable);
        } else {
            // Set the placeholder first, so a recycled row never keeps the previous type's icon
            // while this one loads.
            holder.deviceImageView.setImageResource(R.drawable.device_120_load);
            final String idIconUrl = idIconUrls.get(productTypeId);// 图标
            // With no address nothing is loaded and the placeholder stays.
            if (!TextUtils.isEmpty(idIconUrl)) {
                ViewHolder loadHolder = holder;
                ImageLoader.getInstance().display(idIconUrl,
                        holder.deviceImageView, new SimpleImageLoaderListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, Throwable failReason) {
                                // On failure the placeholder is restored and nothing is cached, so
                                // the next bind tries again.
                                loadHolder.deviceImageView.setImageResource(R.drawable.device_120_load);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Caching here sends later getView calls for this product type
                                // into the drawable branch above.
                                idIconDrawables.put(productTypeId, new BitmapDrawable(loadedImage));
                            }
                        });
            }
        }
        // A null name sets empty text, so a recycled row does not keep the previous name.
        holder.deviceBrandTextView.setText(name);

        // 其他插座显示提示
        if (scheme.equals("socket/otheroutlet")) {
            holder.deviceInfoTextView.setVisibility(View.VISIBLE);
            holder.deviceInfoTextView.setText(R.string.device_add_other_socket_tip);
        } else {
            // Hiding the tip here matters because rows are recycled; a view that once showed it
            // would otherwise keep it.
            holder.deviceInfoTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed on to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Stored on each row through setTag, so getView finds the views without repeated findViewById
     * calls.
     */
    class ViewHolder {
        public ImageView deviceImageView;
        public TextView deviceBrandTextView;
        public TextView deviceInfoTextView;
    }
}
