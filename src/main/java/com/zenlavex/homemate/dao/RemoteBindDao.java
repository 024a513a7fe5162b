/*
 * Persists remote-control key bindings in the remoteBind table, one record per remoteBindId. Each
 * record links a key number and key action on a remote deviceId to a bound device, a command and
 * values. Writes go through the base replaceData. Reads and deletes build their selection with
 * ConcatUtil.getSelectSql, with one argument per named column. Deleting by bindedDeviceId removes
 * every binding that points at one target device in a single call.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConcatUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class RemoteBindDao extends AbstractBaseDao<RemoteBind> {
    public RemoteBindDao() {
        this.tableName = "remoteBind";
    }

    @Override
    public void insertData(RemoteBind bo) {
        // Unlike the other DAOs here, insertion goes straight to the base replaceData, with no
        // selection arguments.
        super.replaceData(bo);
    }

    @Override
    public ContentValues getContentValues(RemoteBind bo) {
        // The base columns come first; every column written here is read back by name in
        // getSingleData, so the names must stay in step.
        ContentValues values = getBaseContentValues(bo);
        values.put("familyId", bo.getFamilyId());
        values.put("remoteBindId", bo.getRemoteBindId());
        values.put("deviceId", bo.getDeviceId());
        values.put("keyNo", Integer.valueOf(bo.getKeyNo()));
        values.put("keyAction", Integer.valueOf(bo.getKeyAction()));
        values.put("bindedDeviceId", bo.getBindedDeviceId());
        values.put("command", bo.getCommand());
        values.put("value1", Integer.valueOf(bo.getValue1()));
        values.put("value2", Integer.valueOf(bo.getValue2()));
        values.put("value3", Integer.valueOf(bo.getValue3()));
        values.put("value4", Integer.valueOf(bo.getValue4()));
        values.put("actionName", bo.getActionName());
        values.put("freq", Integer.valueOf(bo.getFreq()));
        values.put("pluseNum", Integer.valueOf(bo.getPluseNum()));
        values.put("pluseData", bo.getPluseData());
        return values;
    }

    @Override
    public RemoteBind getSingleData(Cursor cursor) {
        RemoteBind remoteBind = new RemoteBind();
        // The base fields are read first; keyNo, keyAction, freq, pluseNum and the values are read
        // as int to match the Integer values written.
        setCommonEnd(cursor, remoteBind);
        remoteBind.setRemoteBindId(cursor.getString(cursor.getColumnIndex("remoteBindId")));
        remoteBind.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        remoteBind.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        remoteBind.setKeyNo(cursor.getInt(cursor.getColumnIndex("keyNo")));
        remoteBind.setActionName(cursor.getString(cursor.getColumnIndex("actionName")));
        remoteBind.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        remoteBind.setPluseNum(cursor.getInt(cursor.getColumnIndex("pluseNum")));
        remoteBind.setPluseData(cursor.getString(cursor.getColumnIndex("pluseData")));
        int keyAction = cursor.getInt(cursor.getColumnIndex("keyAction"));
        String bindedDeviceId = cursor.getString(cursor.getColumnIndex("bindedDeviceId"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        remoteBind.setValue1(value1);
        remoteBind.setValue2(value2);
        remoteBind.setValue3(value3);
        remoteBind.setValue4(value4);
        remoteBind.setCommand(command);
        remoteBind.setKeyAction(keyAction);
        remoteBind.setBindedDeviceId(bindedDeviceId);
        return remoteBind;
    }

    public List<Integer> selRemoteBindKeyNos(String deviceId) {
        List<Integer> keyNos = new ArrayList<>();
        // A null or empty deviceId returns an empty list without a query.
        if (!TextUtils.isEmpty(deviceId)) {
            String selectSql = ConcatUtil.getSelectSql("deviceId");
            String[] selectionArgs = {deviceId};
            List<RemoteBind> remoteBinds = getListData(selectSql, selectionArgs);
            if (!CollectionUtils.isEmpty(remoteBinds)) {
                for (RemoteBind remoteBind : remoteBinds) {
                    // Each binding adds one entry, so a key bound for several key actions appears
                    // more than once, e.g. keyNo 2 with actions 0 and 1 gives [2, 2].
                    keyNos.add(Integer.valueOf(remoteBind.getKeyNo()));
                }
            }
        }
        return keyNos;
    }

    public RemoteBind selRemoteBind(String deviceId, int keyNo, int keyAction) {
        // The order by clause is appended after the generated selection, so the most recently
        // updated binding for this key and action comes first.
        String selectSql = ConcatUtil.getSelectSql("deviceId", "keyNo", "keyAction") + " order by " + "updateTime" + " desc";
        String[] selectionArgs = {deviceId, keyNo + "", keyAction + ""};
        return getData(selectSql, selectionArgs);
    }

    public RemoteBind selRemoteBindByRemoteBindId(String remoteBindId) {
        String selectSql = ConcatUtil.getSelectSql("remoteBindId");
        String[] selectionArgs = {remoteBindId};
        return getData(selectSql, selectionArgs);
    }

    public void delRemoteBinds(List<String> remoteBindIds) {
        // A null or empty list does nothing; otherwise each id is deleted by its own call.
        if (remoteBindIds != null && !remoteBindIds.isEmpty()) {
            for (String remoteBindId : remoteBindIds) {
                delRemoteBind(remoteBindId);
            }
        }
    }

    public void delRemoteBind(String remoteBindId) {
        String selectSql = ConcatUtil.getSelectSql("remoteBindId");
        String[] selectionArgs = {remoteBindId};
        super.delelte(selectSql, selectionArgs);
    }

    public void delRemoteBindByBindDeviceId(String bindedDeviceId) {
        // Logs the target id, then deletes every binding whose bindedDeviceId matches it.
        MyLogger.wlog().i("delete remoteBind where bindDeviceId = " + bindedDeviceId);
        String selectSql = ConcatUtil.getSelectSql("bindedDeviceId");
        String[] selectionArgs = {bindedDeviceId};
        super.delelte(selectSql, selectionArgs);
    }
}
