/*
 * Walks the user through choosing a remote type and then a brand in one ListView, swapping the
 * adapter between the two lists; remoteType == -1 marks the type stage. Brands come from
 * KookongSDK for the cached country code, or "CN" when none is cached. Choosing a brand fetches
 * all of its remote ids and then the IR data picked by AlloneDataUtil.getLoadIrData(rids, 0). The
 * device, the type, that IR data, all the ids and an AlloneSaveData holding brand and country then
 * go to RemoteControlActivity, and this page finishes. Every onFail callback dismisses the
 * progress dialog and shows the same error toast.
 */
package com.zenlavex.homemate.device.magiccube.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.RemoteControlActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adding a remote to the IR hub ("device"): the remote type (unless "deviceType" gives it), then
 * the brand from the code library for the hub's country; the brand's code sets are then tried and
 * one kept on the remote page (RemoteControlActivity), which adds the remote.
 */
public class RemoteAddActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    /**
     * The order matters: showTypes builds the row names in this order, and onItemClick maps a row
     * position straight to this index, so row 2 means DeviceType.AC.
     */
    static final int[] REMOTE_TYPES = {DeviceType.TV, DeviceType.STB, DeviceType.AC, DeviceType.FAN, DeviceType.TV_BOX,
            DeviceType.PROJECTOR, DeviceType.SPEAKER_BOX};
    private NavigationBar navigationBar;
    private ListView listView;
    /**
     * -1 while the type list is shown; any other value is the type whose brands are listed.
     */
    private int remoteType = -1;
    /**
     * Matches the brand adapter row for row, so a clicked position indexes straight into it.
     */
    private final List<BrandList.Brand> brands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_add);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        listView = (ListView) findViewById(R.id.lv_remote_add);
        listView.setOnItemClickListener(this);
        // A type from the intent that appears in REMOTE_TYPES skips the type list; any other
        // value, including the missing default -1, shows the list.
        int type = getIntent().getIntExtra("deviceType", -1);
        if (isRemoteType(type)) {
            selectType(type);
        } else {
            showTypes();
        }
    }

    private static boolean isRemoteType(int type) {
        for (int remoteType : REMOTE_TYPES) {
            if (remoteType == type) {
                return true;
            }
        }
        return false;
    }

    private String getCountryCode() {
        String countryCode = AlloneCache.getCountryCode();
        // Without a cached code, both the brand list and the remote-id lookup use "CN".
        return countryCode != null ? countryCode : "CN";
    }

    private void showTypes() {
        // Reset so that onItemClick reads positions as indexes into REMOTE_TYPES again.
        remoteType = -1;
        navigationBar.setCenterTitleText(getString(R.string.remote_select_type));
        List<String> names = new ArrayList<>();
        for (int type : REMOTE_TYPES) {
            names.add(AlloneUtil.getDeviceName(type));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void selectType(int type) {
        // Set before the request so that selectBrand knows the type and onItemClick treats later
        // rows as brands.
        remoteType = type;
        navigationBar.setCenterTitleText(getString(R.string.remote_select_brand));
        showDialog();
        // AlloneUtil.getKKDeviceType converts the app's type into the type the SDK expects.
        KookongSDK.getBrandListFromNet(AlloneUtil.getKKDeviceType(type), getCountryCode(), new IRequestResult<BrandList>() {
            @Override
            public void onSuccess(String msg, BrandList result) {
                dismissDialog();
                // Cleared only once a result arrives, so brands and the new names list are always
                // built together and stay the same length.
                brands.clear();
                List<String> names = new ArrayList<>();
                if (result != null && result.brandList != null) {
                    for (BrandList.Brand brand : result.brandList) {
                        brands.add(brand);
                        // The shown name is ename when it is non-null and non-empty, otherwise
                        // cname; a brand with ename "" shows its cname.
                        names.add(brand.ename != null && !brand.ename.isEmpty() ? brand.ename : brand.cname);
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(RemoteAddActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                dismissDialog();
                ToastUtil.showToast(R.string.allone_error_data_tip);
            }
        });
    }

    /**
     * The brand's code sets, then the first of them, for trying on the remote page.
     */
    private void selectBrand(final BrandList.Brand brand) {
        final int kkType = AlloneUtil.getKKDeviceType(remoteType);
        showDialog();
        KookongSDK.getAllRemoteIds(kkType, brand.brandId, getCountryCode(), new IRequestResult<RemoteList>() {
            @Override
            public void onSuccess(String msg, RemoteList remoteList) {
                // A brand with no remote ids stops here; the dialog is dismissed on this path as
                // on every other.
                if (remoteList == null || remoteList.rids == null || remoteList.rids.isEmpty()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.allone_error_data_tip);
                    return;
                }
                // Copied into an ArrayList because putIntegerArrayListExtra takes only
                // ArrayList<Integer>.
                final ArrayList<Integer> rids = new ArrayList<>(remoteList.rids);
                // The dialog stays up through this second request and is dismissed in its
                // callbacks.
                KookongSDK.getIRDataById(AlloneDataUtil.getLoadIrData(rids, 0), kkType, new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String s, IrDataList irDataList) {
                        dismissDialog();
                        AlloneSaveData saveData = new AlloneSaveData();
                        saveData.setBrandId(brand.brandId);
                        saveData.setCountryCode(getCountryCode());
                        Intent intent = new Intent(RemoteAddActivity.this, RemoteControlActivity.class);
                        intent.putExtra("device", device);
                        intent.putExtra("deviceType", remoteType);
                        // Passed as a Serializable extra, so the list and its elements must
                        // serialize for the intent.
                        intent.putExtra("all_one_data", (Serializable) irDataList.getIrDataList());
                        intent.putIntegerArrayListExtra("all_one_remote_ids", rids);
                        intent.putExtra("all_one_save_data", saveData);
                        startActivity(intent);
                        // Finishing means Back from the remote page skips this brand list.
                        finish();
                    }

                    @Override
                    public void onFail(Integer errorCode, String errorMsg) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.allone_error_data_tip);
                    }
                });
            }

            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                dismissDialog();
                ToastUtil.showToast(R.string.allone_error_data_tip);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the type stage the position indexes REMOTE_TYPES.
        if (remoteType == -1) {
            selectType(REMOTE_TYPES[position]);
        } else if (position < brands.size()) {
            selectBrand(brands.get(position));
        }
    }
}
