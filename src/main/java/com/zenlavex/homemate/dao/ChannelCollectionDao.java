/*
 * Maps ChannelCollection favorites to and from the "channelCollection" table. Inserts are keyed on
 * channelCollectionId. selChannelCollection checks whether one channel is saved for a uid and
 * device. selChannelInfo turns the saved rows into ChannelInfo objects using KookongSDK metadata,
 * and delChannelCollection removes a row by its id.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.model.db.bean.ChannelInfo;
import com.zenlavex.homemate.bo.ChannelCollection;

import java.util.ArrayList;
import java.util.List;

public class ChannelCollectionDao extends AbstractBaseDao<ChannelCollection> {
    public ChannelCollectionDao() {
        tableName = "channelCollection";
    }

    @Override
    public void insertData(ChannelCollection baseBo) {
        String selectSql = String.format("%s=? ", "channelCollectionId");
        String[] selections = {baseBo.getChannelCollectionId()};
        super.insertData(baseBo, selectSql, selections);
    }

    /**
     * 是否收藏
     *
     * @param uid
     * @param deviceId
     * @param channelId
     * @return
     */
    public ChannelCollection selChannelCollection(String uid, String deviceId, int channelId) {
        // A match needs uid, deviceId, channelId and delFlag 0 all equal. The int channelId is
        // bound as a string.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=?", "uid", "deviceId", "channelId", "delFlag");
        String[] selections = {uid, deviceId, channelId + "", "0"};
        return super.getData(selectSql, selections);
    }

    public List<ChannelInfo> selChannelInfo(String uid, String deviceId) {
        List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
        // Only rows not flagged as deleted are kept, newest createTime first, and the loop below
        // keeps that order.
        String selectSql = String.format("%s=? and %s=? and %s=? order by createTime desc",
                "uid", "deviceId", "delFlag");
        String[] selections = {uid, deviceId, "0"};
        List<ChannelCollection> channelCollections = super.getListData(selectSql, selections);
        for (ChannelCollection channelCollection : channelCollections) {
            // Metadata is looked up by channelId, countryId and isHd. When the SDK returns null,
            // the favorite is left out of the result.
            ChannelInfo channelInfo = KookongSDK.getChannelInfo(channelCollection.getChannelId(),
                    channelCollection.getCountryId(), channelCollection.getIsHd());
            if (channelInfo != null) {
                // A fresh object takes its identifiers from the stored row and its display fields
                // from the SDK result.
                ChannelInfo channelInfo1 = new ChannelInfo();
                channelInfo1.channelId = channelCollection.getChannelId();
                // The stored int isHd is narrowed to the SDK's short field.
                channelInfo1.isHd = (short) channelCollection.getIsHd();
                channelInfo1.countryId = channelCollection.getCountryId();
                channelInfo1.name = channelInfo.name;
                channelInfo1.logo = channelInfo.logo;
                channelInfo1.llogo = channelInfo.llogo;
                channelInfo1.pulse = channelInfo.pulse;
                channelInfos.add(channelInfo1);
            }
        }
        return channelInfos;
    }

    public void delChannelCollection(String channelCollectionId) {
        // Deletes by id alone, with no empty-id check and no delFlag condition.
        String whereClause = String.format("%s=?", "channelCollectionId");
        String[] whereArgs = {channelCollectionId};
        deleteData(whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(ChannelCollection baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("channelCollectionId", baseBo.getChannelCollectionId());
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("channelId", baseBo.getChannelId());
        cv.put("isHd", baseBo.getIsHd());
        cv.put("countryId", baseBo.getCountryId());
        return cv;
    }

    @Override
    public ChannelCollection getSingleData(Cursor cursor) {
        ChannelCollection data = new ChannelCollection();
        // Fills the common fields, then the columns written by getContentValues.
        setCommonEnd(cursor,data);
        data.setChannelCollectionId(cursor.getString(cursor.getColumnIndex("channelCollectionId")));
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
        data.setIsHd(cursor.getInt(cursor.getColumnIndex("isHd")));
        data.setCountryId(cursor.getString(cursor.getColumnIndex("countryId")));
        return data;
    }
}
