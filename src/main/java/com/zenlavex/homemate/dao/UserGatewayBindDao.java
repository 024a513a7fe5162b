/*
 * Manages the local userGatewayBind table, which links a family and a user to a gateway uid and
 * stores location fields. Lookups go both ways: from familyId or userId to gateway uids, and from
 * uid to bind ids or family ids. The id lookups read one column through getArrayListData and drop
 * repeats, keeping the first occurrence. A single shared instance is used through getInstance.
 * insertData chooses which column identifies a record from its delFlag and bindId before calling
 * the base insert.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * UserGatewayBind的DAO类
 */
public class UserGatewayBindDao extends AbstractBaseDao<UserGatewayBind> {
    /**
     * Created once when the class loads; the private constructor forces every caller to use this
     * one instance.
     */
    private static UserGatewayBindDao ourInstance = new UserGatewayBindDao();

    public static UserGatewayBindDao getInstance() {
        return ourInstance;
    }

    /**
     * Private so the table binding is set only once, for the shared instance.
     */
    private UserGatewayBindDao() {
        tableName = "userGatewayBind";
    }


    @Override
    public long updateListData(List<UserGatewayBind> list, String... appendDeleteColumn) {
        // Only delegates to the base class; the extra column names given in appendDeleteColumn are
        // passed through unchanged.
        return super.updateListData(list, appendDeleteColumn);
    }

    public List<String> selUidsByFamilyId(String familyId) {
        List<String> uids = new ArrayList<>();
        // An empty or null familyId is logged and gives an empty list, not null.
        if (TextUtils.isEmpty(familyId)) {
            MyLogger.kLog().e("familyId is empty");
        } else {
            String sql = String.format("%s=?", "familyId");
            String[] selectionArgs = new String[]{familyId};
            List<String> tmpUids = super.getArrayListData("uid",
                    sql, selectionArgs);
            if (CollectionUtils.isNotEmpty(tmpUids)) {
                for (String uid : tmpUids) {
                    // Repeats are removed with a linear contains check, keeping first-seen order;
                    // for example [a, b, a] becomes [a, b].
                    if (!uids.contains(uid)) {// 去除相同的uid
                        uids.add(uid);
                    }
                }
                // The raw list is emptied once its values are copied into uids.
                tmpUids.clear();
            }
        }
        return uids;
    }

    public List<String> selBindIdsByUid(String uid) {
        List<String> uids = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("uid is empty");
        } else {
            String sql = String.format("%s=?", "uid");
            String[] selectionArgs = new String[]{uid};
            // Unlike the other lookups, the bind ids are returned as given by getArrayListData,
            // without dropping repeats.
            uids = super.getArrayListData("bindId",
                    sql, selectionArgs);
        }
        return uids;
    }

    public List<String> selUidsByUserId(String userId) {
        List<String> uids = new ArrayList<>();
        // There is no empty check here, so an empty or null userId goes straight into the query.
        String sql = String.format("%s=?", "userId");
        String[] selectionArgs = new String[]{userId};
        List<String> tmpUids = super.getArrayListData("uid",
                sql, selectionArgs);
        if (CollectionUtils.isNotEmpty(tmpUids)) {
            for (String uid : tmpUids) {
                if (!uids.contains(uid)) {// 去除相同的uid
                    uids.add(uid);
                }
            }
            tmpUids.clear();
        }
        return uids;
    }

    public List<String> selFamilyIdsByUid(String uid) {
        List<String> familyIds = new ArrayList<>();
        // No empty check on uid; the family ids read are then reduced to unique values in
        // first-seen order.
        String sql = String.format("%s=?", "uid");
        String[] selectionArgs = new String[]{uid};
        List<String> tmpFamilyIds = super.getArrayListData("familyId",
                sql, selectionArgs);
        if (CollectionUtils.isNotEmpty(tmpFamilyIds)) {
            for (String familyId : tmpFamilyIds) {
                if (!familyIds.contains(familyId)) {// 去除相同的familyId
                    familyIds.add(familyId);
                }
            }
            tmpFamilyIds.clear();
        }
        return familyIds;
    }

    /**
     * 查询familyId网关绑定信息
     *
     * @param familyId 家庭familyId
     * @return 返回网关绑定信息
     */
    public List<UserGatewayBind> selUserGatewayBindsByFamilyId(String familyId) {
        List<UserGatewayBind> userGatewayBinds = new ArrayList<UserGatewayBind>();
        if (TextUtils.isEmpty(familyId)) {
            return userGatewayBinds;
        }
        String sql = String.format("%s=? ", "familyId");
        String[] selectionArgs = new String[]{familyId};
        List<UserGatewayBind> tmpUserGatewayBinds = getListData(sql, selectionArgs);
        List<String> uids = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tmpUserGatewayBinds)) {
            for (UserGatewayBind userGatewayBind : tmpUserGatewayBinds) {
                // Only the first bind found for each gateway uid is kept, so a family with two
                // binds to the same uid gets back one record for it.
                if (!uids.contains(userGatewayBind.getUid())) {// 去除相同的uid
                    uids.add(userGatewayBind.getUid());
                    userGatewayBinds.add(userGatewayBind);
                }
            }
        }
        return userGatewayBinds;
    }

    /**
     * 查询familyId与网关uid的绑定信息
     *
     * @param familyId 家庭familyId
     * @param uid      网关uid
     * @return
     */
    public UserGatewayBind selUserGatewayBind(String familyId, String uid) {
        // Either id being empty is logged and gives null, without a query.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("familyId:" + familyId + " or uid:" + uid + " is empty");
            return null;
        }
        String sql = String.format("%s=? AND %s=?", "familyId", "uid");
        String[] selectionArgs2 = new String[]{familyId, uid};
        return getData(sql, selectionArgs2);
    }

    /**
     * 删除网关绑定信息
     *
     * @param familyId 家庭familyId
     * @param uid      网关uid
     */
    public void deleteDeviceBind(String familyId, String uid) {
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("familyId:" + familyId + ",uid:" + uid);
            return;
        }
        // Runs a raw DELETE through executeSql on both familyId and uid, so only the bind of that
        // family to that gateway is removed.
        String sql = String.format("DELETE FROM %s WHERE %s = ? AND %s = ?", tableName, "familyId", "uid");
        String[] selectionArgs2 = new String[]{familyId, uid};
        executeSql(sql, selectionArgs2);
    }

    @Override
    public void insertData(UserGatewayBind baseBo) {
        String whereClause;
        String[] selectionArgs;
        // A record with delFlag 0 and no bindId is matched by uid; any other record is matched by
        // bindId. For example a new bind with an empty bindId is keyed by its uid, and a deleted
        // one (delFlag 1) by its bindId.
        if (baseBo.getDelFlag() == 0) {// 判断是否已删除
            if (TextUtils.isEmpty(baseBo.getBindId())) {
                whereClause = String.format("%s = ? ", "uid");
                selectionArgs = new String[]{baseBo.getUid()};
            } else {
                whereClause = String.format("%s=? ", "bindId");
                selectionArgs = new String[]{baseBo.getBindId()};
            }
        } else {
            whereClause = String.format("%s=? ", "bindId");
            selectionArgs = new String[]{baseBo.getBindId()};
        }
        super.insertData(baseBo, whereClause, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(UserGatewayBind userGatewayBind) {
        // uid is not put here; only the bind-specific columns are added to the base set.
        ContentValues contentValues = getBaseContentValues(userGatewayBind);
        contentValues.put("bindId", userGatewayBind.getBindId());
        contentValues.put("userId", userGatewayBind.getUserId());
        contentValues.put("familyId", userGatewayBind.getFamilyId());
        contentValues.put("userType", userGatewayBind.getUserType());
        contentValues.put("longitude", userGatewayBind.getLongitude());
        contentValues.put("latotide", userGatewayBind.getLatotide());
        contentValues.put("country", userGatewayBind.getCountry());
        contentValues.put("city", userGatewayBind.getCity());
        contentValues.put("state", userGatewayBind.getState());
        return contentValues;
    }

    @Override
    public UserGatewayBind getSingleData(Cursor cursor) {
        UserGatewayBind data = new UserGatewayBind();
        // setCommonEnd fills the shared base fields from the cursor before the bind columns are
        // read through the getString and getInt helpers.
        setCommonEnd(cursor, data);
        data.setBindId(getString(cursor, "bindId"));
        data.setUserId(getString(cursor, "userId"));
        data.setFamilyId(getString(cursor, "familyId"));
        data.setUid(getString(cursor, "uid"));
        data.setUserType(getInt(cursor, "userType"));
        data.setLongitude(getString(cursor, "longitude"));
        data.setLatotide(getString(cursor, "latotide"));
        data.setCountry(getString(cursor, "country"));
        data.setCity(getString(cursor, "city"));
        data.setState(getString(cursor, "state"));
        return data;
    }
}
