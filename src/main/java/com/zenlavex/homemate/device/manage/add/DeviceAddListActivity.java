/*
 * Shows the top level of product types for adding a device and routes a tapped type to the page
 * that adds it. onCreate builds the list from loadProductTypes, which a subclass can override to
 * list another level. onItemClick turns the tapped type's view URL into a scheme and asks
 * AppProductTypeUtil for the matching screen. When there is no such screen, it falls back to a
 * page of child types if the type has any. Each opened screen gets the product type, its scheme,
 * its display name and any "ble_device" this page was started with.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.manage.adapter.DeviceAddAdapter;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.List;

/**
 * 添加设备：第一级产品类型列表。有下一级的类型打开DeviceAddTwoPageActivity，其它按视图标记
 * （scheme）进入对应的添加流程。
 */
public class DeviceAddListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected ListView deviceAddListView;
    protected DeviceAddAdapter deviceAddAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_list);
        deviceAddListView = (ListView) findViewById(R.id.deviceAddListView);
        deviceAddListView.setOnItemClickListener(this);
        // loadProductTypes runs inside onCreate, so a subclass override is called before that
        // subclass's onCreate continues past super.onCreate. The adapter keeps the list, and
        // onItemClick reads items back from it by position.
        deviceAddAdapter = new DeviceAddAdapter(this, loadProductTypes());
        deviceAddListView.setAdapter(deviceAddAdapter);
    }

    protected List<AppProductType> loadProductTypes() {
        List<AppProductType> productTypes = new AppProductTypeDao().getProductTypes(Constant.SOURCE,
                PhoneUtil.getLocalLanguage(this), AppTool.getAppVersionCode(this), 1);
        // Falls back to the app's default language, as the adapter does for the names.
        if (CollectionUtils.isEmpty(productTypes)) {
            productTypes = new AppProductTypeDao().getProductTypes(Constant.SOURCE,
                    PhoneUtil.getAppSettingDefaultLanguage(), AppTool.getAppVersionCode(this), 1);
        }
        return productTypes;
    }

    /**
     * 下一级产品类型（按本机语言，查不到时用默认语言）
     */
    protected List<AppProductType> getChildProductTypes(AppProductType productType) {
        AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
        // Children sit one level below their parent: a level 1 type asks for level 2 entries whose
        // parent is its product type id.
        int level = productType.getLevel() + 1;
        List<AppProductType> children = appProductTypeDao.getProductTypesWithPre(Constant.SOURCE,
                PhoneUtil.getLocalLanguage(this), productType.getProductTypeId(), AppTool.getAppVersionCode(this), level);
        // As in loadProductTypes, the default language is tried only when the phone's language
        // returns nothing, so all the children come from a single language query.
        if (CollectionUtils.isEmpty(children)) {
            children = appProductTypeDao.getProductTypesWithPre(Constant.SOURCE,
                    PhoneUtil.getAppSettingDefaultLanguage(), productType.getProductTypeId(), AppTool.getAppVersionCode(this), level);
        }
        return children;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppProductType productType = deviceAddAdapter.getItem(position);
        if (productType == null) {
            return;
        }
        String scheme = AppProductTypeUtil.getScheme(productType.getViewUrl());
        Intent intent = AppProductTypeUtil.getNextIntent(this, scheme);
        // A scheme with its own screen wins. Because of the short-circuit, child types are looked
        // up only when getNextIntent returned null, so a type that has both a screen and children
        // opens its screen.
        if (intent == null && !CollectionUtils.isEmpty(getChildProductTypes(productType))) {
            intent = new Intent(this, DeviceAddTwoPageActivity.class);
        }
        if (intent == null) {
            // With neither a screen nor child types, the tap only shows a toast and nothing opens.
            ToastUtil.showToast(R.string.device_add_unsupported);
            return;
        }
        intent.putExtra("productType", productType);
        intent.putExtra("add_device_scheme", scheme);
        intent.putExtra("deviceTypeName", deviceAddAdapter.getProductTypeName(productType));
        Intent from = getIntent();
        // If this page was opened with a "ble_device" extra, it is forwarded so it reaches the
        // next page in the chain.
        if (from != null && from.getSerializableExtra("ble_device") != null) {
            intent.putExtra("ble_device", from.getSerializableExtra("ble_device"));
        }
        startActivity(intent);
    }
}
