/*
 * Stores per-user, per-family messages in the messageCommon table and runs the queries the message
 * screens need: the newest message, unread counts, and pages of older or newer messages. Each
 * query chooses between a global "sequence" ordering and a per-category "classifiedSequence"
 * ordering filtered by the type column, depending on whether classified is positive. Deletion is
 * soft: delFlag is set to 1, and most reads keep only rows whose delFlag is "0". Row mapping is
 * done by getContentValues and getSingleData, which must use the same column names.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.MessageCommon;

import java.util.List;

/**
 * Single DAO over one table; query text is built here and handed to the inherited getData,
 * getListData, getDataCount and updateColumn helpers.
 */
public class MessageCommonDao extends AbstractBaseDao<MessageCommon> {

    /**
     * Values stored in readType; selUnreadCount sends UNREAD as the string "0", and setRead writes
     * READ.
     */
    private static int UNREAD = 0;
    private static int READ = 1;
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one object.
     */
    private static MessageCommonDao ourInstance = new MessageCommonDao();
    public static MessageCommonDao getInstance() {
        return ourInstance;
    }

    /**
     * Private so that only ourInstance exists; tableName is the base-class field the inherited
     * helpers run against.
     */
    private MessageCommonDao() {
        tableName = "messageCommon";
    }

    @Override
    public void insertData(MessageCommon baseBo) {
        // The pair messageCommonId plus userId is the duplicate key, so the same message can be
        // stored once for each user.
        String selectSql = String.format("%s=? and %s=?",
                "messageCommonId", "userId");
        String[] selections = new String[]{baseBo.getMessageCommonId(), baseBo.getUserId()};
        // Inserting a message whose pair already exists does nothing, and the existing row is not
        // updated.
        if (!isDataExist(selectSql, selections)) {
            super.insertData(baseBo, selectSql, selections);
        }
    }

    /**
     * 取出最新的信息
     *
     * @param userId
     * @return
     */
    public MessageCommon selLatestMessage(String userId , String familyId) {
        MessageCommon messageCommon = null;
        // Descending sequence puts the highest sequence first, so the newest undeleted message for
        // this user and family comes first.
        String selectSql = String.format("%s=? and %s=? and %s=? order by sequence desc", "userId",
                "familyId", "delFlag");
        String[] selections = new String[]{userId,familyId, "0"};
        messageCommon = super.getData(selectSql, selections);
        return messageCommon;
    }

    /**
     * 根据用户id查找对应的消息
     *
     * @param userId
     * @return
     */
    public List<MessageCommon> selMessageCommonsByUserId(String userId, String familyId) {
        // Orders by time, with updateTime breaking ties, rather than by sequence.
        String selectSql = String.format("%s=? and %s=? and %s=? order by time desc, updateTime desc", "userId",
                "familyId", "delFlag");
        String[] selections = new String[]{userId, familyId,"0"};
        return super.getListData(selectSql, selections);
    }

    /**
     * 根据用户id和信息类型查找对应的消息，信息类型为空时查找全部
     *
     * @param userId
     * @return
     */
    public List<MessageCommon> selMessageCommonsByInfoType(String userId, String familyId, String infoTypes) {
        List<MessageCommon> messageCommons;
        // TextUtils.isEmpty is true for both null and "", so either case falls through to the
        // unfiltered query.
        if(!TextUtils.isEmpty(infoTypes) && infoTypes.length() > 0){
            // infoTypes is placed into the IN list as given, not bound, so it must already be a
            // comma-separated list such as "1,3", which yields "infoType IN (1,3)"; only the three
            // ? values are bound.
            String selectSql = String.format("%s=? and %s=? and %s IN (%s) and %s=? order by time desc, updateTime desc", "userId",
                            "familyId", "infoType", infoTypes
                    , "delFlag");
            String[] selections = new String[]{userId, familyId, "0"};
            messageCommons = super.getListData(selectSql, selections);
        }else{
            messageCommons = selMessageCommonsByUserId(userId, familyId);
        }
        return messageCommons;
    }

    /**
     * 根据用户id将数据库记录中的数据标记为已删除
     *
     * @param userId
     */
    public void delMessageCommonsByUserId(String userId, String familyId) {
        ContentValues cv = new ContentValues();
        // Soft delete: the rows stay in the table, and the reads that check delFlag "0" stop
        // returning them.
        cv.put("delFlag", 1);
        String delSql = String.format("%s=? and %s=?", "userId",
                "familyId");
        updateColumn(cv, delSql, new String[]{userId, familyId});
    }

    /**
     * 根据家庭id和设备id将数据库记录中的数据标记为已删除
     *
     * @param familyId
     */
    public void delMessageCommonsByFamilyIdAndDeviceId(String familyId, String deviceId) {
        ContentValues cv = new ContentValues();
        cv.put("delFlag", 1);
        String delSql = String.format("%s=? and %s=?", "familyId",
                "deviceId");
        // Matches by family and device across every user, unlike delMessageCommonsByUserId.
        updateColumn(cv, delSql, new String[]{familyId, deviceId});
    }

    /**
     * 设置所有未读信息为已读
     *
     * @param userId
     */
    public void setRead(String userId, String familyId) {
        ContentValues cv = new ContentValues();
        // Marks every row for this user and family, including deleted ones and ones that are
        // already read.
        cv.put("readType", READ);
        String setSql = String.format("%s=? and %s=?", "userId",
                "familyId");
        updateColumn(cv, setSql, new String[]{userId, familyId});
    }

    /**
     * 查找未读消息的条数
     *
     * @param userId
     * @return
     */
    public int selUnreadCount(String userId, String familyId) {
        String selectSql = String.format("%s=? and %s=? and %s=?", "userId",
                "familyId","readType");
        // Counts rows whose readType is UNREAD; delFlag is not part of the condition.
        return getDataCount(selectSql, new String[]{userId, familyId,UNREAD+""});
    }

    /**
     * 获取序列号在[maxSequence - pageSize, maxSequence)范围内的消息，按序列号倒序排列
     *
     * @param userId
     * @param pageSize
     * @return
     */
    public List<MessageCommon> getLimitMaxAndMin(String userId, String familyId, int classified, int maxSequence, int pageSize) {
        // The window is half-open, [maxSequence - pageSize, maxSequence); for example, maxSequence
        // 50 and pageSize 20 give 30 <= seq < 50, which is at most 20 rows.
        int minSequence = maxSequence - pageSize;
        // The lower bound never goes below -1; for example, maxSequence 10 and pageSize 20 would
        // give -10, which becomes -1, so the range is -1 <= seq < 10.
        if (minSequence < -1) {
            minSequence = -1;
        }
        String selectSql;
        String []selections;
        // A positive classified value filters by type and pages on classifiedSequence; zero or a
        // negative value pages on the global sequence. Neither branch checks delFlag.
        if (classified > 0) {
            // Both bounds are int values joined into the text, so only userId, familyId and type
            // are bound as ? values.
            selectSql = String.format("%s=? and %s=? and %s=? and %s<" + maxSequence + " and %s>=" + minSequence + "  order by %s desc"
                    , "userId", "familyId", "type", "classifiedSequence"
                    , "classifiedSequence", "classifiedSequence");
            selections = new String[]{userId, familyId, classified + ""};
        } else {
            selectSql = String.format("%s=? and %s=? and %s<" + maxSequence + " and %s>=" + minSequence + "  order by %s desc"
                    , "userId", "familyId", "sequence", "sequence"
                    , "sequence");
            selections = new String[]{userId, familyId};
        }
        return super.getListData(selectSql, selections);
    }

    /***
     * 根据最小的消息序列获取其后的消息（包含）
     *
     * @param userId
     * @param minSequence
     * @return
     */
    public List<MessageCommon> getMessageCommon(String userId, String familyId, int minSequence, int classified) {
        String selectSql;
        String []selections;
        if (classified > 0) {
            // The lower bound is inclusive, so the row at minSequence and everything newer are
            // returned, newest first.
            selectSql = String.format("%s=? and %s=?  and %s>=" + minSequence + " and %s=?  and %s=? order by %s desc"
                    , "userId", "familyId", "classifiedSequence"
                    , "type", "delFlag","classifiedSequence");
            // The order of the bound values must follow the ? order in the text: userId, familyId,
            // type, then delFlag.
            selections = new String[]{userId, familyId,classified+"","0"};
        } else {
            selectSql = String.format("%s=? and %s=?  and %s>=" + minSequence + " and %s=? order by %s desc"
                    , "userId", "familyId", "sequence", "delFlag","sequence");
            selections = new String[]{userId, familyId,"0"};
        }
        return super.getListData(selectSql, selections);
    }

    /**
     * 获取指定数量的消息记录
     *
     * @param userId
     * @param familyId
     * @param messageLimitCount
     * @return
     */
    public List<MessageCommon> getShowMessageCommonLimit(String userId, String familyId, int messageLimitCount, int classified) {
        String selectSql;
        String []selections;
        if (classified > 0) {
            // Returns the newest messageLimitCount undeleted rows; the limit is placed into the
            // SQL text.
            selectSql = String.format("%s=? and %s=? and %s=? and %s=? order by %s desc limit " + messageLimitCount
                    , "userId", "familyId"
                    , "delFlag", "type","classifiedSequence");
            // Here delFlag comes before type, matching this query's ? order, which differs from
            // getMessageCommon.
            selections = new String[]{userId, familyId, "0", classified+""};
        } else {
            selectSql = String.format("%s=? and %s=? and %s=? order by %s desc limit " + messageLimitCount
                    , "userId", "familyId"
                    , "delFlag", "sequence");
            selections = new String[]{userId, familyId, "0"};
        }
        return super.getListData(selectSql, selections);
    }

    /**
     * 获取本地分类更多的信息记录
     *
     * @param userId
     * @param familyId
     * @param minSequence
     * @param classified
     * @param MORE_LIMIT_MESSAGE_COUNT
     * @return
     */
    public List<MessageCommon> getLocalMoreMessageLimit(String userId, String familyId, int minSequence, int classified, int MORE_LIMIT_MESSAGE_COUNT) {
        String selectSql;
        String []selections;
        if (classified > 0) {
            // The bound is strict (< minSequence), so passing the smallest sequence already shown
            // loads the next older page and leaves that row out.
            selectSql = String.format("%s=? and %s=? and %s<" + minSequence + " and %s=?  and %s=? order by %s desc limit " + MORE_LIMIT_MESSAGE_COUNT
                    , "userId", "familyId", "classifiedSequence"
                    , "type", "delFlag","classifiedSequence");
            // Bound values follow the ? order userId, familyId, type, delFlag.
            selections = new String[]{userId, familyId, classified + "","0"};
        } else {
            selectSql = String.format("%s=? and %s=?  and %s<" + minSequence + " and %s=? order by %s desc limit " + MORE_LIMIT_MESSAGE_COUNT
                    , "userId", "familyId", "sequence"
                    , "delFlag","sequence");
            selections = new String[]{userId, familyId, "0"};
        }
        return super.getListData(selectSql, selections);
    }

    /**
     * 获取最新的信息
     *
     * @param userId      家庭所属用户id
     * @param familyId    家庭id
     * @param classified  信息分类
     * @return messageCommon对象
     */
    public MessageCommon selLatestMessage(String userId, String familyId, int classified) {
        MessageCommon messageCommon = null;
        String selectSql;
        String []selections;
        if (classified > 0) {
            // This overload adds the classified choice to the two-argument selLatestMessage.
            // Category mode orders by classifiedSequence, and the other branch orders by the
            // global sequence.
            selectSql = String.format("%s=? and %s=? and %s=? and %s=? order by %s desc", "userId"
                    , "familyId", "delFlag", "type", "classifiedSequence");
            selections = new String[]{userId, familyId, "0", classified+""};
        }else{
            selectSql = String.format("%s=? and %s=? and %s=? order by %s desc", "userId"
                    , "familyId", "delFlag", "sequence");
            selections = new String[]{userId, familyId, "0"};
        }
        messageCommon =  super.getData(selectSql, selections);
        return messageCommon;
    }

    /**
     * Extends the base columns from getBaseContentValues; every column added here has to be read
     * back under the same name in getSingleData.
     */
    @Override
    public ContentValues getContentValues(MessageCommon baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("messageCommonId", baseBo.getMessageCommonId());
        cv.put("userId", baseBo.getUserId());
        cv.put("familyId", baseBo.getFamilyId());
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("text", baseBo.getText());
        cv.put("params", baseBo.getParams());
        cv.put("readType", baseBo.getReadType());
        cv.put("time", baseBo.getTime());
        cv.put("deviceType", baseBo.getDeviceType());
        cv.put("value1", baseBo.getValue1());
        cv.put("value2", baseBo.getValue2());
        cv.put("value3", baseBo.getValue3());
        cv.put("value4", baseBo.getValue4());
        cv.put("sequence", baseBo.getSequence());
        cv.put("isPush", baseBo.getIsPush());
        cv.put("infoType", baseBo.getInfoType());
        cv.put("type", baseBo.getType());
        cv.put("classifiedSequence", baseBo.getClassifiedSequence());
        cv.put("rule", baseBo.getRule());
        return cv;
    }

    @Override
    public MessageCommon getSingleData(Cursor cursor) {
        MessageCommon data = new MessageCommon();
        // Fills the base fields first; the message-specific columns below are then read one by one
        // into the new object.
        setCommonEnd(cursor,data);
        data.setMessageCommonId(cursor.getString(cursor.getColumnIndex("messageCommonId")));
        data.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        data.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setText(cursor.getString(cursor.getColumnIndex("text")));
        data.setParams(cursor.getString(cursor.getColumnIndex("params")));
        data.setReadType(cursor.getInt(cursor.getColumnIndex("readType")));
        data.setTime(cursor.getInt(cursor.getColumnIndex("time")));
        data.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
        data.setValue1(cursor.getInt(cursor.getColumnIndex("value1")));
        data.setValue2(cursor.getInt(cursor.getColumnIndex("value2")));
        data.setValue3(cursor.getInt(cursor.getColumnIndex("value3")));
        data.setValue4(cursor.getInt(cursor.getColumnIndex("value4")));
        data.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        data.setIsPush(cursor.getInt(cursor.getColumnIndex("isPush")));
        data.setInfoType(cursor.getInt(cursor.getColumnIndex("infoType")));
        data.setType(cursor.getInt(cursor.getColumnIndex("type")));
        data.setClassifiedSequence(cursor.getInt(cursor.getColumnIndex("classifiedSequence")));
        data.setRule(cursor.getString(cursor.getColumnIndex("rule")));
        return data;
    }
}
