/*
 * Stores and reads the rows behind the home-screen widgets in the "widget" table. The two bulk
 * writers turn a device list or a scene list into rows tagged "device" or "scene", and set each
 * row's position from its list index. Every insert goes through one helper that holds the database
 * lock and logs a failure instead of throwing. Reads filter by user and type.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.WidgetItem;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * DAO for the "widget" table: the rows shown by the home-screen widgets. typle is "device" or
 * "scene"; uid is the device's or scene's own uid (used to control it) and userName holds the
 * user the rows were saved for.
 */
public class WidgetDataStore extends AbstractBaseDao<WidgetItem> {

    public WidgetDataStore() {
        tableName = "widget";
    }

    /**
     * 用户保存的某类小部件项，按保存顺序
     */
    public List<WidgetItem> selectWidgetItems(String userName, String typle) {
        // Rows come back ordered by the widgetId column; the stored position column is not used
        // for ordering here.
        String sqlWhere = String.format("%s=? and %s=? order by %s", "userName", "typle", "widgetId");
        return getListData(sqlWhere, new String[]{userName, typle});
    }

    /**
     * 删除某类小部件项
     */
    public void clearWidgetItems(String typle) {
        // userName is not part of the condition, so this deletes the rows of that type for every
        // user.
        delelte(String.format("%s=?", "typle"), new String[]{typle});
    }

    /**
     * 按列表顺序保存设备小部件项
     */
    public void insertDevices(String userName, List<Device> devices) {
        if (devices == null) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            // A null entry is skipped but still uses up an index, so positions can have gaps: for
            // [a, null, b], positions 0 and 2 are stored.
            if (device == null) {
                continue;
            }
            WidgetItem widgetItem = new WidgetItem();
            widgetItem.setUid(device.getUid());
            widgetItem.setUserName(userName);
            widgetItem.setTyple("device");
            widgetItem.setDeviceId(device.getDeviceId());
            widgetItem.setDeviceType(device.getDeviceType());
            // The item mapping is extended with the name, room and position columns, which
            // getContentValues itself does not put.
            ContentValues values = getContentValues(widgetItem);
            values.put("widgetName", device.getDeviceName());
            values.put("roomId", device.getRoomId());
            values.put("position", String.valueOf(i));
            insert(values);
        }
    }

    /**
     * 按列表顺序保存场景小部件项
     */
    public void save(String userName, List<Scene> scenes) {
        if (scenes == null) {
            return;
        }
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            if (scene == null) {
                continue;
            }
            WidgetItem widgetItem = new WidgetItem();
            widgetItem.setUid(scene.getUid());
            widgetItem.setUserName(userName);
            widgetItem.setTyple("scene");
            ContentValues values = getContentValues(widgetItem);
            values.put("widgetName", scene.getSceneName());
            values.put("sceneNo", scene.getSceneNo());
            // The scene's picture number is stored as text.
            values.put("iconId", String.valueOf(scene.getPic()));
            values.put("position", String.valueOf(i));
            insert(values);
        }
    }

    private void insert(ContentValues values) {
        // Writes are serialised on the shared DBHelper.LOCK. An insert failure is only logged, so
        // callers get no signal that a row was not written.
        synchronized (DBHelper.LOCK) {
            try {
                getDB().insert(tableName, null, values);
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            }
        }
    }

    @Override
    public void insertData(WidgetItem widgetItem) {
        insert(getContentValues(widgetItem));
    }

    @Override
    public ContentValues getContentValues(WidgetItem widgetItem) {
        ContentValues values = getBaseContentValues(widgetItem);
        values.put("typle", widgetItem.getTyple());
        values.put("deviceId", widgetItem.getDeviceId());
        values.put("deviceType", widgetItem.getDeviceType());
        values.put("status", widgetItem.getStatus());
        return values;
    }

    @Override
    public WidgetItem getSingleData(Cursor cursor) {
        WidgetItem widgetItem = new WidgetItem();
        // Only the base columns and the four widget columns are read back; widgetName, roomId,
        // position, sceneNo and iconId are not set on the item here.
        setCommonEnd(cursor, widgetItem);
        widgetItem.setTyple(cursor.getString(cursor.getColumnIndex("typle")));
        widgetItem.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        widgetItem.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
        widgetItem.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        return widgetItem;
    }
}
