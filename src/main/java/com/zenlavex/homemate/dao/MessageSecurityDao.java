/*
 * Stores a family's security messages in the messageSecurity table and serves them to a paged
 * display grouped into buckets. The page queries select by sequence number within a family,
 * highest sequence first, with updateTime breaking ties. Each result list goes through
 * processMessageList, which groups rows under a key computed from each message's time and keeps
 * the query order. readType records whether a message has been read: isHaveUnRead checks for 0,
 * and setReadByFamilyId writes READ. The query and update methods at the end pass their arguments
 * unchanged to the older methods above.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageSecurityDao extends AbstractBaseDao<MessageSecurity> {
    /**
     * setReadByFamilyId writes this value to readType, and isHaveUnRead looks for readType 0.
     */
    private static final int READ = 1;
    public MessageSecurityDao() {
        tableName = "messageSecurity";
    }

    /**
     * 判断是否有未读
     * @param familyId
     * @return  true 有未读  false 无未读
     */
    public boolean isHaveUnRead(String familyId){
        // One row with delFlag 0 and readType 0 is enough, so the result is true as soon as
        // getData returns any row.
        String selectSql = String.format("%s=? and %s=? and %s=? ", "familyId", "readType","delFlag");
        String[] selectionArgs = {familyId, 0 + "",0+""};
        MessageSecurity  messageSecurityDetail = super.getData(selectSql, selectionArgs);
        return  messageSecurityDetail != null;
    }

    public void setReadByFamilyId(String familyId){
        // A null or empty familyId leaves the table untouched.
        if(!StringUtil.isEmpty(familyId)){
            ContentValues contentValues = new ContentValues();
            contentValues.put("readType",READ);
            // Every row of the family is updated, including deleted ones, because the where clause
            // has no delFlag condition.
            String where = "familyId" + "=? ";
            super.updateColumn(contentValues, where, new String[]{familyId});
        }

    }

    public LinkedHashMap<String, List<MessageSecurity>> getLimitMaxAndMin(String familyId,int maxLocation) {
        // Loads the page below maxLocation as a window of twenty sequence numbers ending just
        // before it, e.g. maxLocation 50 gives sequences 30 to 49.
        int minLocation = maxLocation - 20;
        // Near the start, the lower bound is clamped to -1, e.g. maxLocation 10 gives -10, which
        // is raised to -1, so sequences -1 to 9 are returned.
        if(minLocation < -1){
            minLocation = -1;
        }
        // The int bounds are concatenated into the SQL while familyId is bound; unlike the other
        // page queries, this window has no delFlag condition.
        String selectSql= String.format("%s=? and "
                + "%s<"+maxLocation+" and %s>="+minLocation+"  order by %s desc,%s desc","familyId","sequence","sequence","sequence","updateTime");
        String[] selectionArgs = {familyId};
        List<MessageSecurity> messagePushDetailList = super.getListData(selectSql, selectionArgs);
        return processMessageList(messagePushDetailList);
    }



    public MessageSecurity selLatestMessage(String familyId){
        // The highest sequence wins, and updateTime decides between rows that share a sequence
        // number.
        String selectSql= String.format("%s=? and %s=? order by %s desc, %s desc","familyId","delFlag","sequence","updateTime");
        String[] selectionArgs = {familyId, 0+""};
        return super.getData(selectSql,selectionArgs);
    }

    public LinkedHashMap<String, List<MessageSecurity>> getMessage(String familyId, int startSequence) {
        // Returns every message with delFlag 0 from startSequence upward, startSequence itself
        // included.
        String selectSql= String.format("%s=?  and %s>="+startSequence+" and %s=? order by %s desc ,%s desc","familyId","sequence","delFlag","sequence","updateTime");
        String[] selectionArgs = {familyId,0+""};
        List<MessageSecurity> messagePushDetailList = super.getListData(selectSql, selectionArgs);
        return processMessageList(messagePushDetailList);
    }

    public  LinkedHashMap<String, List<MessageSecurity>> getShowMessageLimit(String familyId,int limit) {
        // familyId is bound as a parameter in both sub-queries
        String maxSequenceByFamilyIdSql = "select max(sequence) from " + tableName + " where familyId = ?";
        // The window runs from the family's highest sequence down to that value minus limit, and
        // the trailing limit caps the row count; e.g. max 100 and limit 20 spans 80 to 100 but
        // returns at most 20 rows. The max is taken over all rows, deleted ones included. With no
        // rows it is NULL, no row passes the range, and an empty map comes back.
        String selectSql= String.format("%s=? and %s=? and sequence <= (%s) and sequence >= ( (%s) - %s ) order by %s desc,%s desc limit "+limit,
                "familyId","delFlag",maxSequenceByFamilyIdSql,maxSequenceByFamilyIdSql,limit+"","sequence","updateTime");
        // The argument order follows the placeholders: familyId and delFlag for the outer
        // condition, then one familyId for each subquery.
        String[] selectionArgs = {familyId,0+"",familyId,familyId};
        List<MessageSecurity> messagePushDetailList = super.getListData(selectSql, selectionArgs);
        return processMessageList(messagePushDetailList);
    }

    /**
     * A null input list gives an empty map rather than null.
     */
    public static LinkedHashMap<String, List<MessageSecurity>> processMessageList(List<MessageSecurity> messagePushDetailList) {
        LinkedHashMap<String, List<MessageSecurity>> messagePushDetails = new LinkedHashMap<String, List<MessageSecurity>>();
        if (messagePushDetailList != null) {
            for (MessageSecurity messageSecurityDetail : messagePushDetailList) {
                String  month = MessageSecurityDao.secondToDataAndWeek(messageSecurityDetail.getTime());
                // LinkedHashMap keeps keys in first-seen order, so groups follow the query's sort
                // order and rows inside each group keep their relative order.
                if (messagePushDetails.containsKey(month)) {
                    messagePushDetails.get(month).add(messageSecurityDetail);
                } else {
                    List<MessageSecurity> list = new ArrayList<MessageSecurity>();
                    list.add(messageSecurityDetail);
                    messagePushDetails.put(month, list);
                }
            }
        }
        return messagePushDetails;
    }

    @Override
    public void insertData(MessageSecurity bo) {
        // The record is keyed on messageSecurityId alone for the base insertData.
        String selectSql = String.format("%s=? ", "messageSecurityId");
        String[] selectionArgs = {bo.getMessageSecurityId()};
        super.insertData(bo, selectSql, selectionArgs);
    }


    @Override
    public ContentValues getContentValues(MessageSecurity baseBo) {
        ContentValues contentValues = getBaseContentValues(baseBo);
        contentValues.put("messageSecurityId", baseBo.getMessageSecurityId());
        contentValues.put("familyId", baseBo.getFamilyId());
        contentValues.put("userId", baseBo.getUserId());
        contentValues.put("deviceId", baseBo.getDeviceId());
        contentValues.put("params", baseBo.getParams());
        contentValues.put("text", baseBo.getText());
        contentValues.put("readType", baseBo.getReadType());
        contentValues.put("time", baseBo.getTime());
        contentValues.put("deviceType", baseBo.getDeviceType());
        contentValues.put("value1", baseBo.getValue1());
        contentValues.put("value2", baseBo.getValue2());
        contentValues.put("value3", baseBo.getValue3());
        contentValues.put("value4", baseBo.getValue4());
        contentValues.put("sequence", baseBo.getSequence());
        // The column name is lowercase "ispush" here and in getSingleData, so the two must change
        // together.
        contentValues.put("ispush", baseBo.getIsPush());
        return contentValues;
    }

    @Override
    public MessageSecurity getSingleData(Cursor cursor) {
        MessageSecurity messageSecurity = new MessageSecurity();

        String messageSecurityId =cursor.getString( cursor.getColumnIndex("messageSecurityId"));
        String  familyId =cursor.getString(cursor.getColumnIndex("familyId"));
        String userId = cursor.getString( cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String params = cursor.getString(cursor.getColumnIndex("params"));
        String text = cursor.getString( cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        // time is read as an int, like sequence and the value columns.
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int  deviceType= cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        int isPush = cursor.getInt(cursor.getColumnIndex("ispush"));


        messageSecurity.setMessageSecurityId(messageSecurityId);
        messageSecurity.setFamilyId(familyId);
        messageSecurity.setUserId(userId);
        messageSecurity.setDeviceId(deviceId);
        messageSecurity.setText(text);
        messageSecurity.setParams(params);
        messageSecurity.setReadType(readType);
        messageSecurity.setTime(time);
        messageSecurity.setDeviceType(deviceType);
        messageSecurity.setValue1(value1);
        messageSecurity.setValue2(value2);
        messageSecurity.setValue3(value3);
        messageSecurity.setValue4(value4);
        messageSecurity.setSequence(sequence);
        messageSecurity.setIsPush(isPush);
        // The common base fields are filled last, after the table-specific ones.
        setCommonEnd(cursor,messageSecurity);
        return messageSecurity;
    }

    public LinkedHashMap<String, List<MessageSecurity>> queryFirstPage(String familyId, int pageSize) {
        // Same as getShowMessageLimit, with the page size used as the limit.
        return getShowMessageLimit(familyId, pageSize);
    }

    public LinkedHashMap<String, List<MessageSecurity>> queryMoreMessages(String familyId, int maxLocation) {
        // Same window as getLimitMaxAndMin: the twenty sequence numbers just below maxLocation.
        return getLimitMaxAndMin(familyId, maxLocation);
    }

    public LinkedHashMap<String, List<MessageSecurity>> queryMessagesFrom(String familyId, int startSequence) {
        return getMessage(familyId, startSequence);
    }

    public MessageSecurity queryLatestMessage(String familyId) {
        return selLatestMessage(familyId);
    }

    public void updateReadStatus(String familyId) {
        setReadByFamilyId(familyId);
    }

    public static LinkedHashMap<String, List<MessageSecurity>> groupByDate(List<MessageSecurity> messageList) {
        // Being static, it can group a list obtained elsewhere without a DAO instance.
        return processMessageList(messageList);
    }
}
