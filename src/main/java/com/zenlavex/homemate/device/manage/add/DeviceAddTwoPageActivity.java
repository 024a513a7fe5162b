/*
 * Lists the children of the "productType" extra using the parent activity's layout and tap
 * handling, changing only the data source and titling the bar with "deviceTypeName".
 */
package com.zenlavex.homemate.device.manage.add;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备：第二级页面，列出"productType"的下一级产品类型，点击与第一级相同。
 * Without a product type there is nothing to list and the page closes.
 */
public class DeviceAddTwoPageActivity extends DeviceAddListActivity {

    private AppProductType productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the parent's onCreate calls loadProductTypes, which
        // needs this field; read any later, the list would always be empty.
        productType = (AppProductType) getIntent().getSerializableExtra("productType");
        super.onCreate(savedInstanceState);
        if (productType == null) {
            finish();
            return;
        }
        String deviceTypeName = getIntent().getStringExtra("deviceTypeName");
        if (deviceTypeName != null) {
            ((NavigationBar) findViewById(R.id.navigationBar)).setCenterTitleText(deviceTypeName);
        }
    }

    @Override
    protected List<AppProductType> loadProductTypes() {
        if (productType == null) {
            return new ArrayList<>();
        }
        return getChildProductTypes(productType);
    }
}
