/*
 * Maps third-party account bindings (ThirdAccount) to the thirdAccount table through the typed
 * AbstractBaseDao helpers. getContentValues and getSingleData convert between objects and rows
 * over the same column names, inserts are matched on thirdAccountId, and most lookups keep only
 * rows with delFlag 0. Unlike StatusRecordDao it has a public constructor, so each caller can
 * create its own instance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.ThirdAccount;

import java.util.List;

/**
 * 第三方账号绑定表
 */
public class ThirdAccountDao extends AbstractBaseDao<ThirdAccount> {


    public ThirdAccountDao() {
        tableName = "thirdAccount";
    }

    @Override
    public void insertData(ThirdAccount baseBo) {
        // thirdAccountId alone is the match key passed to the base insert.
        String strWhere = String.format("%s=? ", "thirdAccountId");
        String[] strValue = new String[]{baseBo.getThirdAccountId()};
        super.insertData(baseBo, strWhere, strValue);
    }

    /**
     * 统计绑定数目
     *
     * @param userId
     * @return
     */
    public int getBindCount(String userId) {
        String strWhere = String.format("%s=? and %s=? ",
                "userId", "delFlag");
        // Counts only this user's rows with delFlag 0; delFlag is bound as the string 0.
        String[] strValue = new String[]{userId, String.valueOf(0)};
        return getDataCount(strWhere, strValue);
    }

    /**
     * 查询用户未删除的第三方账号
     *
     * @param userId
     * @return
     */
    public List<ThirdAccount> getThirdAccountByUserId(String userId) {
        String strWhere = String.format(
                "%s=? and %s=?", "userId", "delFlag");
        String[] strValue = new String[]{userId, "0"};

        return super.getListData(strWhere, strValue);
    }
    /**
     * Matches by thirdId across all users, undeleted rows only.
     */
    public ThirdAccount getThirdAccount(String thirdId) {
        String strWhere = String.format(
                "%s=? and %s=?", "thirdId", "delFlag");
        String[] strValue = new String[]{thirdId, "0"};
        return super.getData(strWhere, strValue);
    }

    /**
     * 用户绑定的某一类第三方账号（registerType），不含已删除的
     */
    public ThirdAccount getThirdAccount(String userId, int registerType) {
        String strWhere = String.format(
                "%s=? and %s=? and %s=?", "userId", "registerType", "delFlag");
        // registerType is bound as its decimal string, so 3 becomes "3".
        String[] strValue = new String[]{userId, registerType + "", "0"};
        return super.getData(strWhere, strValue);
    }

    public ThirdAccount getThirdAccountByRegisterType(String thirdId,int registerType) {
        // Unlike the other lookups this adds no delFlag condition, so a row marked deleted can
        // still match.
        String strWhere = String.format(
                "%s=? and %s=?", "thirdId", "registerType");
        String[] strValue = new String[]{thirdId,registerType+""};
        return super.getData(strWhere, strValue);
    }

    /**
     * 删除用户指定的第三方账号
     *
     * @param thirdAccountId 主键
     */
    public void delAccount(String thirdAccountId) {
        String strWhere = String.format(
                "%s=?", "thirdAccountId");
        String[] strValue = new String[]{thirdAccountId};
        // Removal goes through the base class deleteData rather than setting delFlag here.
        deleteData(strWhere, strValue);
    }

    /**
     * 删除用户指定的第三方账号
     *
     * @param thirdId 第三方账号id
     */
    public void delAccountByThirdId(String thirdId){
        String strWhere = String.format(
                "%s=?", "thirdId");
        String[] strValue = new String[]{thirdId};
        // Matches every row with this thirdId, whichever user it belongs to.
        deleteData(strWhere, strValue);
    }

    @Override
    public ContentValues getContentValues(ThirdAccount baseBo) {
        // Columns shared by all BOs come from getBaseContentValues; getSingleData reads the same
        // names back.
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("thirdAccountId", baseBo.getThirdAccountId());
        cv.put("userId", baseBo.getUserId());
        cv.put("thirdId", baseBo.getThirdId());
        cv.put("thirdUserName", baseBo.getThirdUserName());
        cv.put("token", baseBo.getToken());
        cv.put("file", baseBo.getFile());
        cv.put("userType", baseBo.getUserType());
        cv.put("registerType", baseBo.getRegisterType());
        return cv;
    }

    @Override
    public ThirdAccount getSingleData(Cursor cursor) {
        ThirdAccount thirdAccount = new ThirdAccount();
        // Shared columns are filled by setCommonEnd before the account columns below.
        setCommonEnd(cursor, thirdAccount);

        String thirdAccountId = cursor
                .getString(cursor.getColumnIndex("thirdAccountId"));
        String userId = cursor.getString(cursor
                .getColumnIndex("userId"));
        String thirdId = cursor.getString(cursor
                .getColumnIndex("thirdId"));
        String thirdUserName = cursor.getString(cursor
                .getColumnIndex("thirdUserName"));
        String token = cursor.getString(cursor
                .getColumnIndex("token"));
        String file = cursor.getString(cursor
                .getColumnIndex("file"));
        int userType = cursor.getInt(cursor
                .getColumnIndex("userType"));
        int registerType = cursor.getInt(cursor.getColumnIndex("registerType"));
        thirdAccount.setThirdAccountId(thirdAccountId);
        thirdAccount.setUserId(userId);
        thirdAccount.setThirdId(thirdId);
        thirdAccount.setThirdUserName(thirdUserName);
        thirdAccount.setToken(token);
        thirdAccount.setFile(file);
        thirdAccount.setUserType(userType);
        thirdAccount.setRegisterType(registerType);
        return thirdAccount;
    }

}
