/*
 * Maps CameraInfo records to and from the "cameraInfo" table. Inserts are keyed on cameraInfoId,
 * and lookups match the uid column. Each caller builds its own instance through the public
 * constructor.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.CameraInfo;

public class CameraInfoDao extends AbstractBaseDao<CameraInfo> {
    public CameraInfoDao() {
        tableName = "cameraInfo";
    }

    @Override
    public void insertData(CameraInfo baseBo) {
        // The cameraInfoId selection is passed with the record to the inherited three-argument
        // insertData.
        String selectSql = String.format("%s=? ", "cameraInfoId");
        String[] selections = {baseBo.getCameraInfoId()};
        super.insertData(baseBo, selectSql, selections);
    }
    public CameraInfo selCameraInfoByDeviceId(String uid) {
        // Despite the method name, the filter is on the uid column. There is no delFlag filter.
        String selectSql = String.format("%s=?", "uid");
        String[] selections = {uid};
        return super.getData(selectSql, selections);
    }
    @Override
    public ContentValues getContentValues(CameraInfo baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("cameraInfoId", baseBo.getCameraInfoId());
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("url", baseBo.getUrl());
        cv.put("port", baseBo.getPort());
        cv.put("type", baseBo.getType());
        cv.put("cameraUid", baseBo.getCameraUid());
        cv.put("user", baseBo.getUser());
        cv.put("password", baseBo.getPassword());
        return cv;
    }

    @Override
    public CameraInfo getSingleData(Cursor cursor) {
        CameraInfo data = new CameraInfo();
        // Fills the common fields, then every column written by getContentValues.
        setCommonEnd(cursor, data);
        data.setCameraInfoId(cursor.getString(cursor.getColumnIndex("cameraInfoId")));
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        data.setPort(cursor.getInt(cursor.getColumnIndex("port")));
        data.setType(cursor.getInt(cursor.getColumnIndex("type")));
        data.setCameraUid(cursor.getString(cursor.getColumnIndex("cameraUid")));
        data.setUser(cursor.getString(cursor.getColumnIndex("user")));
        data.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        return data;
    }
}
