/*
 * Caches QR code records in the qrCode table. insQRCodes writes a batch inside one transaction,
 * updating rows whose qrCodeId already exists and inserting the others. selQRCode reads back one
 * row with delFlag 0 by qrCodeNo. Both methods lock on the string literal "lock", which is
 * interned, so the same monitor is shared with any other block in the process that synchronizes on
 * that literal. The private helpers convert between QRCode objects and ContentValues or cursors.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class QRCodeDao extends DeviceDescBaseDao {
    public QRCodeDao() {
        tableName = "qrCode";
    }

    /**
     * 批量插入数据
     * @param list 二维码列表
     */
    public void insQRCodes(List<QRCode> list) {
        // A null or empty list returns at once, without opening a transaction.
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            synchronized ("lock") {
                try {
                    beginTransaction();
                    Cursor cursor;
                    for (int i = 0; i < size; i++) {
                        QRCode qrCode = list.get(i);
                        String sql = "select * from " + tableName + " where " + "qrCodeId" + " = ?";
                        // Each id is looked up first, so each record is either updated in place or
                        // inserted, keeping one row per qrCodeId.
                        cursor = getDB().rawQuery(sql, new String[]{qrCode.getQrCodeId()});

                        if (cursor.moveToFirst()) {
                            getDB().update(tableName, getContentValues(null, qrCode), "qrCodeId" + " = ?", new String[]{qrCode.getQrCodeId()});
                        } else {
                            getDB().insert(tableName, null, getContentValues(null, list.get(i)));
                        }
                        closeCursor(cursor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    endTransaction();
                }
            }
        }
    }

    /**
     * 根据qrCodeNo获取表qrCode中的没有被删除的信息（即delflag=0）
     * @param qrCodeNo 设备对应的qrCodeNo
     */
    public QRCode selQRCode(int qrCodeNo) {
        QRCode result = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                String sql = "select * from " + tableName + " where " + "qrCodeNo" + " = ? and " + "delFlag" + " = 0";
                // qrCodeNo is bound as its decimal string; no match or an exception leaves result
                // as null.
                cursor = getDB().rawQuery(sql, new String[]{qrCodeNo + ""});

                if (cursor.moveToFirst()) {
                    result = getQRCode(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    private ContentValues getContentValues(ContentValues values, QRCode qrCode) {
        // Passing null creates a new ContentValues; a supplied one is cleared so no column from an
        // earlier record carries over.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addEnd(values, qrCode.getDelFlag(), qrCode.getCreateTime(), qrCode.getUpdateTime());
        values.put("qrCodeId", qrCode.getQrCodeId());
        values.put("qrCodeNo", qrCode.getQrCodeNo());
        values.put("type", qrCode.getType());
        values.put("picUrl", qrCode.getPicUrl());
        return values;
    }

    private QRCode getQRCode(Cursor cursor) {
        QRCode result = new QRCode();
        String qrCodeId = cursor.getString(cursor.getColumnIndex("qrCodeId"));
        String qrCodeNo = cursor.getString(cursor.getColumnIndex("qrCodeNo"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        result.setQrCodeId(qrCodeId);
        result.setQrCodeNo(qrCodeNo);
        result.setType(type);
        result.setPicUrl(picUrl);
        setCommonEnd(cursor, result);
        return result;
    }
}
