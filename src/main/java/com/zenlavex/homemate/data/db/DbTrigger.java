package com.zenlavex.homemate.data.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 主要用于维护家庭、家和人之间的关系。
 */
public class DbTrigger {

    /**
     * Registers the delete_family trigger defined below.
     */
    public static void createTrigger(SQLiteDatabase db) {
        deleteFamilyTrigger(db);
    }

    /**
     * 删除家的触发器
     *
     * @param db 数据库
     */
    private static void deleteFamilyTrigger(SQLiteDatabase db) {
        //删除家之前先删除家和人的关系表.
        // delete from familyMember where userId = old.userId and familyId = old.familyId;
        String delFamilyUsersSql = String.format("DELETE FROM %s WHERE %s = old.%s and %s = old.%s;",
                "familyMember", "userId", "userId",
                "familyId", "familyId");

        //CREATE TRIGGER delete_family BEFORE DELETE ON family FOR EACH ROW BEGIN xxx END;
        db.execSQL("CREATE TRIGGER " + "delete_family" +
                " BEFORE DELETE ON " + "family" + " FOR EACH ROW BEGIN " +
                delFamilyUsersSql + " END;");
    }
}
