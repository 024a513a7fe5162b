/*
 * Binds scanned Wi-Fi reports to list rows. Each row shows the network name, a check mark when the
 * name equals the selected one, a lock icon unless enc is 1, and one of three signal icons chosen
 * by rssi.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Context;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;
import com.zenlavex.homemate.view.custom.adapter.CommonAdapter;
import com.zenlavex.homemate.view.custom.adapter.ViewHolder;

import java.util.List;

public class BleSsidAdapter extends CommonAdapter<ScanSsidReport> {

    /**
     * Signal thresholds: rssi below 34 uses the first icon, 34 to 66 the second, and 67 or above
     * the third. For example, 50 gives the second.
     */
    private static final int RSSI_1 = 34;
    private static final int RSSI_2 = 67;
    private String selectedSsid;

    /**
     * Redraws every row so the check mark follows the new selection; null clears it.
     */
    public void setSelectedSsid(String selectedSsid) {
        this.selectedSsid = selectedSsid;
        notifyDataSetChanged();
    }

    public BleSsidAdapter(Context context, List<ScanSsidReport> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, ScanSsidReport item) {
        String ssid = item.getSsid();
        helper.setText(R.id.tvName, ssid);
        // Rows are matched by name, so every network sharing the selected name is checked.
        if (selectedSsid != null && selectedSsid.equals(ssid)) {
            helper.setVisibility(R.id.ivChecked, View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so names stay aligned whether or not
            // a row is checked.
            helper.setVisibility(R.id.ivChecked, View.INVISIBLE);
        }
        int enc = item.getEnc();
        if (1 == enc) {
            helper.setVisibility(R.id.ivLock, View.GONE);
        } else {
            helper.setVisibility(R.id.ivLock, View.VISIBLE);
        }
        int rssi = item.getRssi();
        if (rssi < RSSI_1) {
            helper.setBackgroundResource(R.id.ivRssi, R.drawable.ap_wifi_rssi1);
        } else if (rssi < RSSI_2) {
            helper.setBackgroundResource(R.id.ivRssi, R.drawable.ap_wifi_rssi2);
        } else {
            helper.setBackgroundResource(R.id.ivRssi, R.drawable.ap_wifi_rssi3);
        }
    }
}
