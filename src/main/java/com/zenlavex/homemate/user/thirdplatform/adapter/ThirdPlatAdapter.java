/*
 * Supplies a list widget with third-party platforms, one row per ThirdPlatList entry. getView
 * reuses a recycled row when the widget passes one in, inflates item_third_plat otherwise, and
 * hands the row to the static bind. The list is kept by reference, not copied.
 */
package com.zenlavex.homemate.user.thirdplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;

import java.util.List;

/**
 * 第三方平台列表：每行显示平台图标和名称
 */
public class ThirdPlatAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<ThirdPlatList> mThirdPlatList;

    public ThirdPlatAdapter(Context context, List<ThirdPlatList> thirdPlatList) {
        mInflater = LayoutInflater.from(context);
        mThirdPlatList = thirdPlatList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return mThirdPlatList == null ? 0 : mThirdPlatList.size();
    }

    @Override
    public ThirdPlatList getItem(int position) {
        return mThirdPlatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its previous platform until bind runs, so bind must set every
        // view in the row it uses.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_third_plat, parent, false);
        bind(view, mThirdPlatList.get(position));
        return view;
    }

    /**
     * Public and static, so any view inflated from the same layout can be filled the same way. The
     * name comes from getSkillName and the logo URL goes to ImageLoader.
     */
    public static void bind(View view, ThirdPlatList thirdPlat) {
        ((TextView) view.findViewById(R.id.tv_third_plat_name)).setText(thirdPlat.getSkillName());
        ImageLoader.getInstance().display(thirdPlat.getLogoUrl(), (ImageView) view.findViewById(R.id.iv_third_plat_logo));
    }
}
