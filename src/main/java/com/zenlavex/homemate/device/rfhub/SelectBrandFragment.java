/*
 * Shows the brands stored locally for a set of device type codes and passes the chosen brand to
 * the next step of MatchBrandActivity. The activity hands over a Bundle through setData with the
 * device and a "deviceType" integer list. Each onResume queries DeviceBrandDao with that list,
 * builds a new DeviceBrandListAdapter and asks LoadTable for the family's "deviceBrand" table.
 * When that load reports data, onLoadTableFinish runs the same query again and refreshes the
 * adapter. The LoadTable listener stays registered from onCreate to onDestroy.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceBrandDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.rfhub.adapter.DeviceBrandListAdapter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌Fragment。
 */
public class SelectBrandFragment extends BaseFragment implements LoadTable.OnLoadTableListener,
        DeviceBrandListAdapter.OnItemClickListener {

    private View rootView;
    private DeviceBrandListAdapter deviceBrandListAdapter;
    private RecyclerView brandListView;
    private List<DeviceBrand> deviceBrandList = new ArrayList<DeviceBrand>();
    private DeviceBrandDao deviceBrandDao;
    /**
     * Holds the Bundle from setData, or a new empty one made in onItemClick if setData never gave
     * one.
     */
    private Bundle bundle;
    /**
     * Null until setData or the OEM branch of onResume fills it; the DAO query receives it as is.
     */
    private ArrayList<Integer> deviceTypeList;   //设备类型列表
    private NavigationBar navigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceBrandDao = new DeviceBrandDao();
        // Registered here and removed in onDestroy, so load results reach this fragment for its
        // whole lifetime, even while it is paused.
        LoadTable.getInstance(getActivity()).addOnLoadTableListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated; the lookups
        // and the layout manager are set again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_rf_brand_list, container, false);
        }
        navigationBar=(NavigationBar)rootView.findViewById(R.id.navigationBar);
        navigationBar.setBarLeftListener(this);
        brandListView = (RecyclerView) rootView.findViewById(R.id.brand_list_rv);
        brandListView.setLayoutManager(new LinearLayoutManager(mAppContext));
        removeRootView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For this OEM source the type list is replaced on every resume by the four codes below,
        // whatever setData passed in.
        if(Constant.SOURCE.equals("OEM_Vti")){
            //OEM窗帘类型
            deviceTypeList = new ArrayList<>();
            deviceTypeList.add(34);
            deviceTypeList.add(42);
            deviceTypeList.add(105);
            deviceTypeList.add(106);
        }
        deviceBrandList = deviceBrandDao.selAllDeviceBrandByDeviceType(deviceTypeList);
        // A new adapter is built on each resume, so the rows reflect the DAO at this moment; the
        // adapter copies the list it is given.
        deviceBrandListAdapter = new DeviceBrandListAdapter(mAppContext, deviceBrandList);
        deviceBrandListAdapter.setOnItemClickListener(this);
        brandListView.setAdapter(deviceBrandListAdapter);
        //手机端从云端加载设备品牌列表
        loadBrandTable();
    }

    @Override
    public void onLeftButtonClick(View v) {
        // isAdded guards the cast of getActivity(). Going back passes no bundle and keeps the
        // current device.
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).switchPreFragment(null, device);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_iv:
                ((MatchBrandActivity) getActivity()).switchPreFragment(null, device);
                break;
        }
    }

    /**
     * 从云端加载设备品牌列表
     */
    private void loadBrandTable() {
        // Requests only the "deviceBrand" table of the current family; the result arrives later in
        // onLoadTableFinish.
        LoadParam loadParam = LoadParam.getLoadFamilySingleTableParam(mAppContext, FamilyManager.getCurrentFamilyId(), "deviceBrand");
        LoadTable.getInstance(mAppContext).load(loadParam);
    }

    /**
     * 加载完设备品牌列表后,更新列表显示
     *
     * @param loadTarget
     * @param hasData
     * @param result
     */
    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        if (hasData) {
            // Every LoadTable load reports to this listener, so the table name check drops results
            // for other tables.
            if (deviceBrandDao != null && loadTarget != null && "deviceBrand".equals(loadTarget.tableName)) {
                deviceBrandList = deviceBrandDao.selAllDeviceBrandByDeviceType(deviceTypeList);
                deviceBrandListAdapter.freshBrandList(deviceBrandList);
            }
        }
    }

    @Override
    public void onItemClick(View view, DeviceBrand deviceBrand) {
        if (deviceBrand != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Writes the brand under "brand" into the bundle from setData, so the next fragment
            // gets the brand, the device and the type list together.
            bundle.putSerializable("brand", deviceBrand);
            ((MatchBrandActivity) getActivity()).switchNextFragment(bundle, device);
        }
    }

    /**
     * 由Activity设置Fragment的数据
     *
     * @param bundle
     */
    @Override
    public void setData(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
            // "deviceType" is the key SelectTypeFragment.newBundle writes.
            device = (Device) bundle.getSerializable("device");
            deviceTypeList = bundle.getIntegerArrayList("deviceType");
            // deviceBrandDao exists only after onCreate; once it does, the list is queried again
            // with the new types and pushed to the adapter.
            if (deviceBrandDao != null) {
                List<DeviceBrand> deviceBrandList = deviceBrandDao.selAllDeviceBrandByDeviceType(deviceTypeList);
                deviceBrandListAdapter.freshBrandList(deviceBrandList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LoadTable.getInstance(getActivity()).removeListener(this);
    }
}
