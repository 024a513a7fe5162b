/*
 * Opens the romupdate_info SQLite database at schema version 1 and, when the database is first
 * created, builds the one table that RomUpdateDao reads and writes.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RomUpdateHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "romupdate_info";

    public RomUpdateHelper(Context context) {
        // Version 1 with no cursor factory; raising the number makes SQLiteOpenHelper call
        // onUpgrade instead of onCreate for databases that already exist.
        super(context,DB_NAME,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createRomUpdateInfoTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createRomUpdateInfoTable(SQLiteDatabase db) {
        // Column names come from RomUpdateInfo's constants so the DAO queries match them. id_
        // autoincrements, which is why a new row has its id read back after insert. Progress,
        // totals and the handler have no column and are not stored.
        String sql = "create table "
                + RomUpdateInfo.TABLE_NAME
                + "("
                + RomUpdateInfo.ID_ + " integer primary key autoincrement,"
                + RomUpdateInfo.OWNERID + " varchar(100),"
                + RomUpdateInfo.DEVICEID + " varchar(100),"
                + RomUpdateInfo.HASUPDATE + " tinyint(1),"
                + RomUpdateInfo.NEWESTROMVERSION + " varchar(80),"
                + RomUpdateInfo.CURRENTROMVERSION + " varchar(80),"
                + RomUpdateInfo.CREATETIME + " bigint,"
                + RomUpdateInfo.CHANGELOG + " text,"
                + RomUpdateInfo.DOWNURL + " varchar(150),"
                + RomUpdateInfo.ROMUPDATESTATE + " integer,"
                + RomUpdateInfo.FILEMD5 + " varchar(100)"
                + ")";
        db.execSQL(sql);
    }
}
