/*
 * Binds a list of DeviceBrand entries to RecyclerView rows, one name per row, and reports taps
 * through OnItemClickListener. The adapter keeps its own list: the constructor and freshBrandList
 * copy the caller's entries into it, and freshBrandList redraws every row. While binding, the
 * brand name may be replaced with a string resource depending on Constant.SOURCE, and the divider
 * under the last row is hidden.
 */
package com.zenlavex.homemate.device.rfhub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.LineView;

import java.util.ArrayList;
import java.util.List;

public class DeviceBrandListAdapter extends RecyclerView.Adapter<DeviceBrandListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Never null, because it is set here and only cleared and refilled afterwards.
     */
    private List<DeviceBrand> deviceBrandList = new ArrayList<DeviceBrand>();
    private OnItemClickListener onItemClickListener;

    /**
     * A null list leaves the adapter empty.
     */
    public DeviceBrandListAdapter(Context mContext, List<DeviceBrand> deviceBrandList) {
        this.mContext = mContext;
        if (deviceBrandList != null) {
            this.deviceBrandList.clear();
            this.deviceBrandList.addAll(deviceBrandList);
        }
    }

    /**
     * Null is ignored and keeps the current rows, while an empty list clears them;
     * notifyDataSetChanged rebinds every row.
     */
    public void freshBrandList(List<DeviceBrand> deviceBrandList) {
        if (deviceBrandList != null) {
            this.deviceBrandList.clear();
            this.deviceBrandList.addAll(deviceBrandList);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DeviceBrand deviceBrand = deviceBrandList.get(position);
        String deviceBrandName = deviceBrand.getBrandName();
        // Two OEM sources replace one specific brand name, matched against a string resource, with
        // the generic RF curtain label; other names are shown unchanged.
        if (Constant.SOURCE.equals("OEM_AoKe") && !StringUtil.isEmpty(deviceBrandName) && deviceBrandName.equals(mContext.getResources().getString(R.string.curtain_aoke))) {
            deviceBrandName = mContext.getResources().getString(R.string.rf_curtain);
        }
        if (Constant.SOURCE.equals("OEM_ChuangMing") && !StringUtil.isEmpty(deviceBrandName) && deviceBrandName.equals(mContext.getResources().getString(R.string.curtain_ruixiang))) {
            deviceBrandName = mContext.getResources().getString(R.string.rf_curtain);
        }
        // For this OEM source the label comes from the item's device type, not its name; types
        // other than the four listed keep the name.
        if(Constant.SOURCE.equals("OEM_Vti")){
            int deviceType=deviceBrand.getDeviceType();
            if(deviceType==34){
                deviceBrandName = mContext.getResources().getString(R.string.oem_vti_rf_curtain);
            }else if(deviceType==42){
                deviceBrandName = mContext.getResources().getString(R.string.oem_vti_rf_roller);
            }else if(deviceType==105){
                deviceBrandName = mContext.getResources().getString(R.string.oem_vti_rf_sliding);
            }else if(deviceType==106){
                deviceBrandName = mContext.getResources().getString(R.string.oem_vti_rf_vertical_blinds);
            }
        }

        holder.deviceBrandName.setText(deviceBrandName);
        // Hides the divider only under the last row: with 5 brands, position 4 equals
        // getItemCount() - 1. Both branches set visibility because holders are recycled.
        if (position == getItemCount() - 1) {
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // The click reads the list at the position captured at bind time and reports the tapped
        // TextView rather than the whole row.
        holder.deviceBrandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, deviceBrandList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceBrandList != null ? deviceBrandList.size() : 0;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceBrandName;
        LineView bottom_line;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceBrandName = (TextView) itemView.findViewById(R.id.deviceBrandTextView);
            bottom_line = (LineView) itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface OnItemClickListener {

        /**
         * Called with the tapped view and the brand bound to that row.
         */
        void onItemClick(View view, DeviceBrand deviceBrandList);

    }

    /**
     * 品牌（或国家）列表中选中的一项
     */
    public interface BrandClickListener {
        void brandClick(Object object);
    }
}
