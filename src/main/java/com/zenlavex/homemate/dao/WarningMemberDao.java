/*
 * Stores the members of a security warning in the local warningMember table, each with a sort
 * number, a name and a phone, linked to the warning through secWarningId. Reads return only rows
 * not marked deleted. Deletions remove rows one member at a time by warningMemberId, and inserts
 * are keyed on that same id.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.WarningMember;

import java.util.List;

/**
 * 安防成员数据库操作
 */
public class WarningMemberDao extends AbstractBaseDao<WarningMember> {

    public WarningMemberDao() {
        tableName = "warningMember";

    }

    /**
     * 根据secWarningId 获取安防成员
     *
     * @param secWarningId
     * @return
     */
    public List<WarningMember> selWarningMembers(String secWarningId) {
        String sql = String.format("%s=? and %s=? ",
                "secWarningId", "delFlag");
        // Rows are kept only when delFlag is 0, bound as the text "0"; no order by is applied, so
        // memberSortNum does not set the order.
        String[] selectionArgs = new String[]{secWarningId, "0"};
        return super.getListData(sql, selectionArgs);
    }


    /**
     * 批量删除安防成员
     *
     * @param updateWarningMembers
     */
    public void deleteWarningMembers(List<WarningMember> updateWarningMembers) {
        // A null or empty list is a no-op.
        if (updateWarningMembers == null || updateWarningMembers.isEmpty()) {
            return;
        }

        int count = updateWarningMembers.size();
        WarningMember warningMember;
        for (int i = 0; i < count; i++) {
            warningMember = updateWarningMembers.get(i);
            // Each member is deleted in its own call, one delete per element.
            delWarningMember(warningMember);
        }
    }


    /**
     * 删除单个安防成员
     *
     * @param warningMember
     */
    public void delWarningMember(WarningMember warningMember) {

        String sql = String.format("%s= ?", "warningMemberId");
        // The row is found by the member's warningMemberId.
        String[] whereArgs = new String[]{warningMember.getWarningMemberId()};
        super.deleteData(sql, whereArgs);
    }

    @Override
    public void insertData(WarningMember warningMember) {
        // Passes the member to the inherited insertData together with a where clause on
        // warningMemberId.
        String whereClause = String.format("%s=? ", "warningMemberId");
        String[] whereArgs = new String[]{warningMember.getWarningMemberId()};
        super.insertData(warningMember, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(WarningMember warningMember) {
        ContentValues contentValues = getBaseContentValues(warningMember);
        contentValues.put("warningMemberId", warningMember.getWarningMemberId());
        contentValues.put("secWarningId", warningMember.getSecWarningId());
        contentValues.put("memberSortNum", warningMember.getMemberSortNum());
        contentValues.put("memberName", warningMember.getMemberName());
        contentValues.put("memberPhone", warningMember.getMemberPhone());
        return contentValues;
    }

    @Override
    public WarningMember getSingleData(Cursor c) {
        WarningMember warningMember = new WarningMember();
        // Only the five member columns are read here; the base fields such as delFlag and the
        // timestamps are not set on the returned object.
        String warningMemberId = c.getString(c.getColumnIndex("warningMemberId"));
        String secWarningId = c.getString(c.getColumnIndex("secWarningId"));
        int memberSortNum = c.getInt(c.getColumnIndex("memberSortNum"));
        String memberName = c.getString(c.getColumnIndex("memberName"));
        String memberPhone = c.getString(c.getColumnIndex("memberPhone"));
        warningMember.setWarningMemberId(warningMemberId);
        warningMember.setSecWarningId(secWarningId);
        warningMember.setMemberSortNum(memberSortNum);
        warningMember.setMemberName(memberName);
        warningMember.setMemberPhone(memberPhone);
        return warningMember;
    }
}
