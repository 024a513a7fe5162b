/*
 * Stores countdown timers in the countdown table, where inserts are keyed by countdownId alone.
 * The list queries select by uid and deviceId, optionally filtered on isPause, and return rows
 * oldest first by createTime. Single lookups go by countdownId, with or without uid. Edits replace
 * the whole record through replaceData, and deletes need both uid and countdownId. The object's
 * order field is kept in the command column.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Countdown;

import java.util.List;

/**
 * 倒计时数据库操作类
 */
public class CountdownDao extends AbstractBaseDao<Countdown> {

    public CountdownDao() {
        tableName = "countdown";
    }

    /**
     * 查询所有的倒计时
     *
     * @param uid      用户uid
     * @param deviceId 设备deviceId
     * @return 倒计时的List集合
     */
    public List<Countdown> selCountdownsByDevice(String uid, String deviceId) {
        // The ordering clause is appended to the selection text after the two placeholders.
        // Parameters bind in order: uid first, then deviceId.
        String sql = String.format("%s=? and %s=?  order by createTime asc",
                "uid", "deviceId");
        String[] params = {uid, deviceId};
        return super.getListData(sql, params);
    }

    /**
     * 查询所有的倒计时
     *
     * @param uid      用户uid
     * @param deviceId 设备deviceId
     * @return 倒计时的List集合
     */
    public List<Countdown> selCountdownsByDevice(String uid, String deviceId, int isPause) {
        String sql = String.format("%s=? and %s=? and %s=? order by createTime asc",
                "uid", "deviceId", "isPause");
        // isPause is turned into a string because selection arguments are strings; for example,
        // isPause 1 binds as "1" for the third placeholder.
        String[] params = {uid, deviceId, isPause + ""};
        return super.getListData(sql, params);
    }

    /**
     * 查询单个倒计时
     *
     * @param countdownId 倒计时id
     */
    public Countdown selCountdown(String uid, String countdownId) {
        String sql = String.format("%s=? and %s=? ", "uid", "countdownId");
        String[] params = {uid, countdownId};
        // The getData result is passed through unchanged. Unlike the clothes-rack lookups, no
        // default object is put in its place.
        return super.getData(sql, params);
    }

    /**
     * 查询当前的倒计时
     *
     * @param countdownId 倒计时id
     */
    public Countdown selCountdown(String countdownId) {
        // Matches on countdownId alone, so it can find a countdown that belongs to any uid.
        String sql = String.format("%s=? ", "countdownId");
        String[] params = {countdownId};
        return super.getData(sql, params);
    }

    /**
     * 编辑倒计时(替换)
     */
    public void updCountdown(Countdown countdown) {
        // The whole record is written through replaceData rather than by updating single columns.
        super.replaceData(countdown);

    }

    /**
     * 删除倒计时
     */
    public void delCountdown(String uid, String countdownId) {
        // Both uid and countdownId must match for a row to be removed; the space before "?" does
        // not change the SQL.
        String sql = String.format("%s= ? and %s=? ", "uid", "countdownId");
        String[] params = {uid, countdownId};
        super.deleteData(sql, params);
    }

    @Override
    public void insertData(Countdown countdown) {
        // The write is keyed on countdownId only; uid and deviceId are not part of the match.
        String sql = String.format("%s=?", "countdownId");
        String[] params = {countdown.getCountdownId()};
        super.insertData(countdown, sql, params);
    }

    @Override
    public ContentValues getContentValues(Countdown countdown) {
        ContentValues contentValues = getBaseContentValues(countdown);
        contentValues.put("countdownId", countdown.getCountdownId());
        contentValues.put("uid", countdown.getUid());
        contentValues.put("deviceId", countdown.getDeviceId());
        contentValues.put("name", countdown.getName());
        // getOrder is stored under the column name command, and getSingleData reads that column
        // back into setOrder. ORDER is an SQL keyword, so it could not be used as a bare column
        // name.
        contentValues.put("command", countdown.getOrder());
        contentValues.put("value1", countdown.getValue1());
        contentValues.put("value2", countdown.getValue2());
        contentValues.put("value3", countdown.getValue3());
        contentValues.put("value4", countdown.getValue4());
        contentValues.put("isPause", countdown.getIsPause());
        contentValues.put("time", countdown.getTime());
        contentValues.put("startTime", countdown.getStartTime());
        contentValues.put("freq", countdown.getFreq());
        contentValues.put("pluseNum", countdown.getPluseNum());
        contentValues.put("pluseData", countdown.getPluseData());
        return contentValues;
    }

    @Override
    public Countdown getSingleData(Cursor cursor) {
        Countdown countdown = new Countdown();
        // setCommonEnd receives the cursor and the new object before the table-specific columns
        // are read into it.
        setCommonEnd(cursor, countdown);
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String countdownId = cursor.getString(cursor.getColumnIndex("countdownId"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String order = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int startTime = cursor.getInt(cursor.getColumnIndex("startTime"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        // pluseData is the only field here read as a string; the other non-id fields are read as
        // ints.
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));

        countdown.setCountdownId(countdownId);
        countdown.setUid(uid);
        countdown.setName(name);
        countdown.setDeviceId(deviceId);
        countdown.setOrder(order);
        countdown.setValue1(value1);
        countdown.setValue2(value2);
        countdown.setValue3(value3);
        countdown.setValue4(value4);
        countdown.setIsPause(isPause);
        countdown.setTime(time);
        countdown.setStartTime(startTime);
        countdown.setFreq(freq);
        countdown.setPluseNum(pluseNum);
        countdown.setPluseData(pluseData);
        return countdown;
    }
}
