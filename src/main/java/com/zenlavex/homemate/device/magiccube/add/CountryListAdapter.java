/*
 * Binds the sorted CountryInfo list to rows, each showing a name and code, a letter header on the
 * first row of each initial, and a check on the row whose code matches the stored selection. The
 * SectionIndexer methods map positions to initial characters and back, and both getView and the
 * activity's side bar use them. Row clicks are forwarded to the BrandClickListener with the
 * clicked CountryInfo, and updateChoice changes the checked code and redraws.
 */
package com.zenlavex.homemate.device.magiccube.add;

import com.zenlavex.homemate.device.rfhub.adapter.DeviceBrandListAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The list is held by reference as passed in; the activity fills and sorts it before
     * constructing the adapter.
     */
    private List<CountryInfo> countryInfos;
    private LayoutInflater inflater;
    private DeviceBrandListAdapter.BrandClickListener mBrandClickListener;//品牌监听事件
    /**
     * Selected code, compared ignoring case; null means no row is checked.
     */
    private String countryCode;

    public void setBrandClickListener(DeviceBrandListAdapter.BrandClickListener brandClickListener) {
        this.mBrandClickListener = brandClickListener;
    }

    public CountryListAdapter(Context context, List<CountryInfo> countryInfos, String countryCode, DeviceBrandListAdapter.BrandClickListener brandClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.countryCode = countryCode;
        this.countryInfos = countryInfos;
        setBrandClickListener(brandClickListener);
    }

    @Override
    public int getCount() {
        return this.countryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative positions are clamped to the first entry, so getItem(-1) returns index 0.
        if (position < 0) {
            position = 0;
        }
        return countryInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void updateChoice(String countryCode) {
        this.countryCode = countryCode;
        // Notifying rebinds the visible rows, so the old check disappears and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder tag, so every bind below must set both the
        // visible and the gone states.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sortlistview_item, null);
            holder = new ViewHolder();
            holder.letter_name_layout = (RelativeLayout) convertView.findViewById(R.id.letter_name_layout);
            holder.rl_brand_layout = (RelativeLayout) convertView.findViewById(R.id.rl_brand_layout);
            holder.tv_initial = (TextView) convertView.findViewById(R.id.catalog);
            holder.tv_cname = (TextView) convertView.findViewById(R.id.device_name_zh);
            holder.tv_ename = (TextView) convertView.findViewById(R.id.device_name_en);
            holder.imageChoice = (ImageView) convertView.findViewById(R.id.imageChoice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CountryInfo countryInfo = countryInfos.get(position);
        int section = getSectionForPosition(position);
        // Only the first row of an initial group shows the letter header; e.g. with initials A, A,
        // B, rows 0 and 2 get headers and the text is cleared on the others.
        if (position == getPositionForSection(section)) {
            holder.letter_name_layout.setVisibility(View.VISIBLE);
            holder.tv_initial.setText(countryInfo.getInitial());
        } else {
            holder.letter_name_layout.setVisibility(View.GONE);
            holder.tv_initial.setText("");
        }
        if (countryCode != null && countryInfo.getCountryCode().equalsIgnoreCase(countryCode)) {
            holder.imageChoice.setVisibility(View.VISIBLE);
        } else {
            holder.imageChoice.setVisibility(View.GONE);
        }
        holder.tv_cname.setText(countryInfo.getCountryName());
        holder.tv_ename.setText(countryInfo.getCountryCode());
        // The listener is replaced on each bind, so a recycled row reports the country it
        // currently shows.
        holder.rl_brand_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBrandClickListener.brandClick(countryInfo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout letter_name_layout;
        RelativeLayout rl_brand_layout;
        TextView tv_initial;
        TextView tv_cname;
        TextView tv_ename;
        ImageView imageChoice;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the initial's first character, e.g. 'A' gives 65.
        return countryInfos.get(position).getInitial().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; letter jumping goes through getPositionForSection
        // instead.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan returns the first index whose upper-cased initial starts with the section
        // char, or -1 if none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countryInfos.get(i).getInitial();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable rejects a null observer with an exception, so null is ignored here.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
