/*
 * Keeps device brand records in the deviceBrand table, with inserts keyed by brandId. Both lookups
 * return only rows whose delFlag is 0. selAllDeviceBrandByDeviceType builds an IN list from
 * DeviceUtil.getTypeSQL for several device types. When that list is null or empty, it falls back
 * to the single-type query for type 34.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link DeviceBrand}品牌数据库
 */

public class  DeviceBrandDao extends AbstractBaseDao<DeviceBrand> {
    public DeviceBrandDao() {
        tableName = "deviceBrand";
    }

    /**
     * 根据类型查询品牌列表
     **/
    public List<DeviceBrand> selDeviceBrand(int deviceType) {
        String sql = String.format("%s=? and %s=? ", "deviceType", "delFlag");
        // Parameters bind in order: the device type as a string, then "0" for delFlag.
        String[] where = new String[]{deviceType + "", "0"};
        return super.getListData(sql, where);
    }

    /**
     * 查询对应设备集合品牌
     **/
    public List<DeviceBrand> selAllDeviceBrandByDeviceType(ArrayList<Integer> deviceTypeList) {
        List<DeviceBrand> deviceBrandList;
        // A null or empty type list does not mean "all brands"; it is handled as a request for
        // type 34 through selDeviceBrand.
        if (deviceTypeList == null || deviceTypeList.size() == 0) {
            deviceBrandList = selDeviceBrand(34);
        } else {
            // Copies the list into an int array by unboxing each element, so every element must be
            // non-null.
            int[] deviceTypes = new int[deviceTypeList.size()];
            for (int i = 0; i < deviceTypes.length; i++) {
                deviceTypes[i] = deviceTypeList.get(i);
            }
            String typeSQL = DeviceUtil.getTypeSQL(deviceTypes);
            // The text returned by getTypeSQL is placed inside the parentheses as literal SQL, not
            // as bound parameters; delFlag is the only placeholder.
            String sql = String.format("%s in ( " + typeSQL + " ) and %s=? ", "deviceType", "delFlag");
            String[] where = new String[]{"0"};
            deviceBrandList = super.getListData(sql, where);
        }

        return deviceBrandList;
    }

    @Override
    public void insertData(DeviceBrand deviceBrand) {
        // Writes are matched on brandId, so a brand can change its deviceType and still be the
        // same record.
        String sql = String.format("%s=? ", "brandId");
        String[] where = new String[]{deviceBrand.getBrandId()};
        super.insertData(deviceBrand, sql, where);
    }

    @Override
    public ContentValues getContentValues(DeviceBrand deviceBrand) {
        ContentValues contentValues = getBaseContentValues(deviceBrand);
        contentValues.put("brandId", deviceBrand.getBrandId());
        contentValues.put("brandType", deviceBrand.getBrandType());
        contentValues.put("deviceType", deviceBrand.getDeviceType());
        contentValues.put("brandName", deviceBrand.getBrandName());
        contentValues.put("language", deviceBrand.getLanguage());
        contentValues.put("sequence", deviceBrand.getSequence());
        return contentValues;
    }

    @Override
    public DeviceBrand getSingleData(Cursor cursor) {
        DeviceBrand deviceBrand = new DeviceBrand();
        // setCommonEnd receives the cursor and object before the brand columns are read into it.
        setCommonEnd(cursor, deviceBrand);
        String brandId = cursor.getString(cursor.getColumnIndex("brandId"));
        int brandType = cursor.getInt(cursor.getColumnIndex("brandType"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        String brandName = cursor.getString(cursor.getColumnIndex("brandName"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));

        deviceBrand.setBrandId(brandId);
        deviceBrand.setBrandType(brandType);
        deviceBrand.setDeviceType(deviceType);
        deviceBrand.setBrandName(brandName);
        deviceBrand.setLanguage(language);
        deviceBrand.setSequence(sequence);

        return deviceBrand;
    }
}
