/*
 * Singleton DAO for security zones in the security table, looked up by familyId together with
 * secType, securityId or isArm. updSecuritys writes a batch through the base updateListData and
 * then adjusts other zones. A batch of exactly two first replaces all of the family's rows. A
 * single zone with certain secType and isArm values sets isArm to 1 on the family's undeleted
 * zones of the other secType. getContentValues and getSingleData convert between Security and the
 * columns, storing securityName in the name column.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Security;

import java.util.ArrayList;
import java.util.List;

public class SecurityDao extends AbstractBaseDao<Security> {
    private static final String TAG = SecurityDao.class.getSimpleName();
    private static SecurityDao ourInstance;

    private static final String LOCK = "lock";

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls build one
     * instance.
     */
    public static SecurityDao getInstance() {
        if (ourInstance == null) {
            synchronized (LOCK) {
                if (ourInstance == null) {
                    ourInstance = new SecurityDao();
                }
            }
        }
        return ourInstance;
    }

    private SecurityDao() {
        tableName = "security";
    }

    /**
     * 更新防区信息
     *
     * @param securitys 防区
     * @return
     */
    public long updSecuritys(List<Security> securitys) {
        // Both zones are taken to belong to the first zone's familyId, whose rows are all deleted
        // before the write.
        if (securitys != null && securitys.size() == 2) {//当size=2时，先清空该家庭的防区，再更新两个防区
            String whereClause = String.format("%s=?", "familyId");
            String[] whereArgs = {securitys.get(0).getFamilyId()};
            super.deleteData(whereClause, whereArgs);
        }
        // Runs for every list size, including the two-zone case above and the single-zone case
        // below.
        long updateTime = super.updateListData(securitys);

        // Examples: secType 1 with isArm 0 or 2 sets isArm 1 on the family's undeleted secType 0
        // zones. secType 0 with isArm 0 sets isArm 1 on the secType 1 zones. Other combinations
        // change nothing further.
        if (securitys != null && securitys.size() == 1) {
            Security security = securitys.get(0);
            int type = security.getSecType();
            int isArm = security.getIsArm();
            if (type == 1 && (isArm == 0 || isArm == 2)) {//其他防区撤防
                setOtherSecurityDisarm(security.getFamilyId(), 0);
            } else if (type == 0 && isArm == 0) {
                setOtherSecurityDisarm(security.getFamilyId(), 1);
            }
        }
        return updateTime;
    }

    public long updSecurity(Security security) {
        long updateTime = 0;
        if (security != null) {
            // Stamps the device clock before writing. It uses the same base write as updSecuritys,
            // but without its cross-zone step.
            security.setUpdateTime(System.currentTimeMillis());
            List<Security> securityList = new ArrayList<Security>();
            securityList.add(security);
            updateTime = super.updateListData(securityList);
        }
        return updateTime;
    }

    public void setOtherSecurityDisarm(String familyId, int secType) {
        ContentValues values = new ContentValues();
        values.put("isArm", 1);
        // Only the isArm column changes, on undeleted rows of the family with the given secType.
        updateColumn(values, "familyId=? and secType=? and delFlag=?", new String[]{familyId, secType + "", "0"});
    }

    /**
     * 根据家庭id和防区类型，查询防区
     *
     * @param familyId
     * @param secType
     * @return
     */
    public Security selSecurity(String familyId, int secType) {
        // There is no delFlag filter here, unlike the lookups in SecurityWarningDao.
        String sqlWhere = String.format("%s=? and %s=?  ", "familyId", "secType");
        String[] selectionArgs = new String[]{familyId, secType + ""};
        return super.getData(sqlWhere, selectionArgs);
    }

    public List<String> selSecurityIdByFamilyId(String familyId) {
        String sqlWhere = String.format("%s= ? ", "familyId");
        String[] selectionArgs = new String[]{familyId};
        // Returns just the securityId column of every row in the family.
        return super.getArrayListData("securityId", sqlWhere, selectionArgs);
    }

    /**
     * 根据安防id查找安防
     *
     * @param familyId
     * @param securityId
     * @return
     */
    public Security selSecurityBySecurityId(String familyId, String securityId) {
        String sqlWhere = String.format("%s=? and %s=? ", "familyId", "securityId");
        String[] selectionArgs = new String[]{familyId, securityId};
        return super.getData(sqlWhere, selectionArgs);
    }

    /**
     * @param familyId
     * @param isArm
     * @return
     */
    public Security selSecurityByArmType(String familyId, int isArm) {
        String sqlWhere = String.format("%s=? and %s=? ", "familyId", "isArm");
        String[] selectionArgs = new String[]{familyId, isArm + ""};
        return super.getData(sqlWhere, selectionArgs);
    }

    @Override
    public void insertData(Security bo) {
        String sqlWhere = String.format("%s=?", "securityId");
        String[] selectionArgs = new String[]{bo.getSecurityId()};
        super.insertData(bo, sqlWhere, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(Security bo) {
        ContentValues values = getBaseContentValues(bo);
        values.put("uid", bo.getUid());
        // familyId is put only when non-empty, so writing a Security without one leaves that
        // column out of the values.
        if (!TextUtils.isEmpty(bo.getFamilyId())) {
            values.put("familyId", bo.getFamilyId());
        }
        values.put("securityId", bo.getSecurityId());
        values.put("name", bo.getSecurityName());
        values.put("isArm", bo.getIsArm());
        values.put("type", bo.getType());
        values.put("secType", bo.getSecType());
        values.put("isOccurred", bo.getIsOccurred());
        // updateTime is written explicitly, carrying the value set, for example, by updSecurity.
        values.put("updateTime", bo.getUpdateTime());

        return values;
    }

    @Override
    public Security getSingleData(Cursor cursor) {
        Security mSecurity = new Security();
        setCommonEnd(cursor, mSecurity);
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String securityId = cursor.getString(cursor.getColumnIndex("securityId"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int isArm = cursor.getInt(cursor.getColumnIndex("isArm"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int secType = cursor.getInt(cursor.getColumnIndex("secType"));
        int isOccurred = cursor.getInt(cursor.getColumnIndex("isOccurred"));
        mSecurity.setUid(uid);
        mSecurity.setFamilyId(familyId);
        mSecurity.setSecurityId(securityId);
        mSecurity.setSecurityName(name);
        mSecurity.setIsArm(isArm);
        mSecurity.setType(type);
        mSecurity.setSecType(secType);
        mSecurity.setIsOccurred(isOccurred);
        return mSecurity;
    }

    public Security selectSecurity(String familyId, int secType) {
        // The two selectSecurity overloads choose between secType and securityId lookup by their
        // second argument's type.
        return selSecurity(familyId, secType);
    }

    public Security selectSecurity(String familyId, String securityId) {
        return selSecurityBySecurityId(familyId, securityId);
    }
}
