/*
 * Manages rows of the kkIr table, where each row is one infrared key identified by kkIrId and
 * grouped by deviceId and rid. The methods that change a name or clear the waveform read the whole
 * row, change the object, and write every column back through getContentValues. updateSequence, by
 * contrast, writes a single column. Key lists come back ordered by sequence and then by
 * createTime. checkPower and getPowerData work together to resolve a power key whose waveform
 * lives on a row of the bound device.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.KKIr;

import java.util.List;

/**
 * <p>Description: KKIr表操作类</p>
 *
 */

public class KKIrDao extends AbstractBaseDao<KKIr>{

    private static KKIrDao ourInstance = new KKIrDao();

    public static KKIrDao getInstance() {
        return ourInstance;
    }

    private KKIrDao() {
        tableName = "kkIr";
    }

    /**
     * 修改红外按键名称。
     *
     * @param kkIrId 红外按键ID。
     * @param keyName 红外按键名称。
     */
    public void updateKKIrName(String kkIrId, String keyName) {
        String selection = String.format("%s=?", "kkIrId");
        String[] selectionArgs = {kkIrId};
        KKIr kkIr = super.getData(selection, selectionArgs);
        // If no row has this kkIrId, nothing is written; otherwise fName and fKey both take the
        // new name.
        if (kkIr != null) {
            kkIr.setfName(keyName);
            kkIr.setfKey(keyName);
            // All columns are rewritten from the object just read, so only the two name fields
            // differ from the stored row.
            super.updateColumn(getContentValues(kkIr), selection, selectionArgs);
        }
    }

    /**
     * 获取红外按键。
     *
     * @param rid 红外按键对应的遥控器ID。
     * @return 所有红外按键。
     */
    public List<KKIr> getIrKeys(int rid, String deviceId) {
        String selection = String.format("%s=? and %s=? order by %s asc, %s asc", "rid", "deviceId", "sequence", "createTime");
        // rid is turned into its decimal text for the bound argument; for example, 7 becomes "7".
        String[] selectionArgs = {rid + "", deviceId};
        return super.getListData(selection, selectionArgs);
    }

    /**
     * 根据灯的ID查询获取红外按键。
     *
     * @return 所有红外按键。
     */
    public List<KKIr> getIrKeys(String deviceId) {
        String selection = String.format("%s=? order by %s asc, %s asc",
                "deviceId", "sequence", "createTime");
        String[] selectionArgs = {deviceId};
        return super.getListData(selection, selectionArgs);
    }

    /**
     * 查找是不是自动匹配或自学习过的灯
     */
    public boolean sunDeviceIsLearned(String ridOrDeviceId){
        // The argument is compared only with the deviceId column, and a row counts only when its
        // pluse text is non-empty. A NULL pluse fails length(pluse) > 0, so rows cleared by
        // deleteKKIrPluse are not counted. The order by does not change whether a row exists.
        String selection = String.format("%s=? and length(%s) > 0 order by %s asc",
                "deviceId", "pluse", "createTime");
        String[] selectionArgs = {ridOrDeviceId};
        return super.isDataExist(selection, selectionArgs);
    }

    /**
     * 根据按键ID删除按键。
     *
     * @param kkIrId 红外按键ID。
     */
    public void delIrByIrId(String kkIrId) {
        String selection = String.format("%s=? ", "kkIrId");
        String[] selectionArgs = {kkIrId};
        super.deleteData(selection, selectionArgs);
    }

    /**
     * 删除KKIr中的波形数据。
     *
     * @param kkIrId KKIr的ID。
     */
    public void deleteKKIrPluse(String kkIrId) {
        String selection = String.format("%s=?", "kkIrId");
        String[] selectionArgs = {kkIrId};
        KKIr kkIr = super.getData(selection, selectionArgs);
        if (kkIr != null) {
            // Setting pluse to null and rewriting the row stores NULL in that column while every
            // other column keeps its value.
            kkIr.setPluse(null);
            super.updateColumn(getContentValues(kkIr), selection, selectionArgs);
        }
    }

    /**
     * 根据设备ID删除红外按键
     */
    public void delIrByBindDeviceId(String bindDeviceId) {
        String selection = String.format("%s=? ", "bindDeviceId");
        String[] selectionArgs = {bindDeviceId};
        super.deleteData(selection, selectionArgs);
    }

    /**
     * 修改排序。
     *
     * @param kkIrId   红外按键ID。
     * @param sequence 排序。
     */
    public void updateSequence(String kkIrId, String sequence) {
        String selection = String.format("%s= ?", "kkIrId");
        String[] selectionArgs = {kkIrId};
        ContentValues values = new ContentValues();
        // Only sequence is written, and the value is stored as given; getSingleData reads this
        // column back with getInt.
        values.put("sequence", sequence);
        super.updateColumn(values, selection, selectionArgs);
    }

    /**
     * 查找按键的波形数据
     */
    public KKIr checkPower(String deviceId) {
        // Matches the key of this device whose keyType and fid are both 1.
        String selection = String.format("%s=? and %s=? and %s=? ", "deviceId", "keyType", "fid");
        String[] selectionArgs = {deviceId, 1 + "", 1 + ""};
        KKIr kkIr = super.getData(selection, selectionArgs);
        if (kkIr != null) {
            // The freq and pluse found on the bound device's row replace those on the returned key
            // in memory only, and nothing is saved. If the first lookup misses, null is returned.
            // If only the second lookup misses, the key keeps its own values.
            KKIr kkIrData = getPowerData(kkIr);
            if (kkIrData != null) {
                kkIr.setFreq(kkIrData.getFreq());
                kkIr.setPluse(kkIrData.getPluse());
            }
        }
        return kkIr;
    }

    /**
     * 查找直流开启的波形数据
     */
    public KKIr getPowerData(KKIr kkIr) {
        String selection = String.format("%s=? and %s=? and %s=? ", "deviceId", "keyType", "fid");
        // kkIr must be non-null because its bindDeviceId is read; the lookup runs on that bound id
        // with keyType 0 and fid 1.
        String[] selectionArgs = {kkIr.getBindDeviceId(), 0 + "", 1 + ""};
        return super.getData(selection, selectionArgs);
    }

    @Override
    public void insertData(KKIr baseBo) {
        super.replaceData(baseBo);
    }

    @Override
    public ContentValues getContentValues(KKIr baseBo) {
        ContentValues contentValues = getBaseContentValues(baseBo);
        contentValues.put("rid", baseBo.getRid());
        contentValues.put("kkIrId", baseBo.getKkIrId());
        contentValues.put("fid", baseBo.getFid());
        contentValues.put("fKey", baseBo.getfKey());
        contentValues.put("freq", baseBo.getFreq());
        contentValues.put("fName", baseBo.getfName());
        contentValues.put("format", baseBo.getFormat());
        contentValues.put("pluse", baseBo.getPluse());
        contentValues.put("scode", baseBo.getScode());
        contentValues.put("dcode", baseBo.getDcode());
        contentValues.put("keyType", baseBo.getKeyType());
        contentValues.put("bindDeviceId", baseBo.getBindDeviceId());
        contentValues.put("deviceId", baseBo.getDeviceId());
        contentValues.put("sequence", baseBo.getSequence());

        return contentValues;
    }

    @Override
    public KKIr getSingleData(Cursor cursor) {
        KKIr key = new KKIr();
        setCommonEnd(cursor, key);
        key.setKkIrId(cursor.getString(cursor.getColumnIndex("kkIrId")));
        key.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
        key.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
        key.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        key.setfKey(cursor.getString(cursor.getColumnIndex("fKey")));
        key.setfName(cursor.getString(cursor.getColumnIndex("fName")));
        key.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
        key.setKeyType(cursor.getInt(cursor.getColumnIndex("keyType")));
        key.setPluse(cursor.getString(cursor.getColumnIndex("pluse")));
        key.setScode(cursor.getString(cursor.getColumnIndex("scode")));
        key.setDcode(cursor.getString(cursor.getColumnIndex("dcode")));
        key.setBindDeviceId(cursor.getString(cursor.getColumnIndex("bindDeviceId")));
        key.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        key.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return key;
    }
}
