/*
 * Owns the app's single SQLite database file. It builds the full schema on first open, migrates
 * older schemas when the version changes, loads seed rows from a bundled asset, and installs
 * triggers that cascade deletes between related tables. Callers get one shared helper from
 * getInstance and a writable handle from getWriteDb, and they wrap multi-step writes in
 * beginTransaction and endTransaction, which both synchronize on the shared LOCK. Most table
 * builders pass their column list to getCreateTableSql, which puts five common columns such as uid
 * in front; the app* builders use addHead instead and declare their own bookkeeping columns. A
 * database older than version 35 is wiped and rebuilt, while later versions are patched one step
 * at a time.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.data.db.DbTrigger;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework calls onCreate or onUpgrade on the first open when the file is missing or its
 * stored version differs from DATABASE_VERSION. SQLiteOpenHelper runs those callbacks inside its
 * own transaction, so an exception thrown from them leaves the schema as it was before the open.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper. Changing it makes the app open a new, empty database,
     * and the old file stays where it is.
     */
    public static final String DATABASE_NAME = "vicenter.db";

    /**
     * The onUpgrade branches compare oldVersion against 35, 36, 38, 40 and 41, so a new migration
     * step needs both a higher value here and a matching branch that tests below that value.
     */
    private static final int DATABASE_VERSION = 41;

    /**
     * 国际化本地化：
     * <p/>
     * 将会默认在程序安装后执行，创建该数据库
     */
    private static final String APP_SETTING_ASSETS_NAME = "app_setting.sql";

    /**
     * Shared monitor for the static beginTransaction and endTransaction helpers, so two threads
     * never begin or end a transaction through them at the same moment. It does not guard the
     * statements that run between those two calls.
     */
    public static final Object LOCK = new Object();

    /**
     * The single helper, created by init. getInstance reads it without a lock, and init writes it
     * under the class lock.
     */
    private static DBHelper sHelper = null;

    /**
     * Context from the first getInstance call. copyLocalDatabase uses it to reach the asset
     * manager, and onUpgrade uses it to reset the update-time caches.
     */
    private Context mContext;

    /**
     * Private, so instances come only from init. A null CursorFactory makes the framework use its
     * default cursor.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * The unlocked null test lets most calls skip the synchronized init. Once the helper exists,
     * the context passed in later calls is ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (sHelper == null) {
            init(context);
        }
        return sHelper;
    }

    /**
     * Synchronized on the class and tests sHelper again, so two threads that both saw null in
     * getInstance still create only one helper.
     */
    private static synchronized void init(Context context) {
        if (sHelper == null) {
            sHelper = new DBHelper(context);
        }
    }

    /**
     * Closes the database first and then the cursor. Either argument may be null, and a failure to
     * close the database is logged without stopping the cursor close.
     */
    public static void close(SQLiteDatabase db, Cursor cursor) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        closeCursor(cursor);
    }

    /**
     * Null-tolerant cursor close. Exceptions from close are printed and logged, never rethrown, so
     * a call in a finally block cannot replace an exception already in flight.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Ends the transaction without marking it successful, so every change since the matching
     * beginTransaction is rolled back.
     */
    public static void endTransaction(SQLiteDatabase db) {
        endTransaction(db, false);
    }

    /**
     * Marks the transaction successful only when success is true, then ends it; with false, the
     * changes are rolled back. A null db only logs a warning. Any exception, including the one
     * thrown when no transaction is active, is caught and logged, so this method always returns
     * normally.
     */
    public static void endTransaction(SQLiteDatabase db, boolean success) {
        if (db != null) {
            try {
                // Holding LOCK keeps setTransactionSuccessful and endTransaction together as one
                // step for any other thread that uses these helpers.
                synchronized (LOCK) {
                    if (success) {
                        db.setTransactionSuccessful();
                    }
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else {
            MyLogger.commLog().w("endTransaction()-db is null.");
        }
    }

    /**
     * Begins a transaction on db while holding LOCK. A null db only logs a warning and a failed
     * begin is only logged, so the caller proceeds either way and should still pair this call with
     * endTransaction.
     */
    public static void beginTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                synchronized (LOCK) {
                    db.beginTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else {
            MyLogger.commLog().w("beginTransaction()-db is null.");
        }
    }

    /**
     * Runs for a new database file, and again from onUpgrade for versions below 35. Tables come
     * first, then the asset rows, then the triggers. CREATE TRIGGER needs its ON table to exist,
     * and this order also lets the asset statements run against the complete schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each builder returns one CREATE TABLE IF NOT EXISTS statement, and execSQL runs only a
        // single statement, so every table needs its own call. The order among the table builders
        // does not matter, because no table declares a foreign key.
        db.execSQL(accountSQL());
        db.execSQL(authoritySQL());
        db.execSQL(deviceStatusSQL());
        db.execSQL(deviceJoinInSQL());
        db.execSQL(deviceSQL());
        db.execSQL(floorSQL());
        db.execSQL(roomSQL());
        db.execSQL(sceneSQL());
        db.execSQL(sceneBindSQL());
        db.execSQL(remoteBindSQL());
        db.execSQL(standardIrDeviceSQL());
        db.execSQL(standardIrSQL());
        db.execSQL(deviceIrSQL());
        db.execSQL(timingSQL());
        db.execSQL(cameraInfoSQL());
        db.execSQL(alarmMessageSQL());
        db.execSQL(gatewaySQL());
        db.execSQL(userGatewayBind());
        db.execSQL(message());
        db.execSQL(messageCommon());
        db.execSQL(messagePush());
        db.execSQL(linkageSQL());
        db.execSQL(linkageConditionSQL());
        db.execSQL(linkageOutputSQL());
        db.execSQL(clotheShorseStatus());
        db.execSQL(clotheShorseCountdown());
        db.execSQL(authorizedUnlockSQL());
        db.execSQL(doorUserSQL());
        db.execSQL(frequentlyModeSQL());
        db.execSQL(countdownSQL());
        db.execSQL(securitySQL());
        db.execSQL(kkIrSQL());
        db.execSQL(kkDeviceSQL());
        db.execSQL(thirdAccountSQL());
        db.execSQL(statusRecordSQL());
        db.execSQL(deviceSettingSQL());
        db.execSQL(securityWarningSQL());
        db.execSQL(warningMemberSQL());
        db.execSQL(secLeftCallCountSQL());
        db.execSQL(energyUploadSQL());
        db.execSQL(energyUploadDaySQL());
        db.execSQL(energyUploadWeekSQL());
        db.execSQL(energyUploadMonthSQL());
        db.execSQL(timingGroupSQL());
        db.execSQL(channelCollectionSQL());
        db.execSQL(sensorDataDaySQL());
        db.execSQL(sensorDataMonthSQL());
        db.execSQL(sensorDataWeekSQL());
        db.execSQL(sensorEventSQL());
        db.execSQL(sensorDataLastSQL());
        db.execSQL(messageLastSQL());
        db.execSQL(messageSecuritySQL());
        db.execSQL(roomCommonSceneSQL());
        db.execSQL(familySQL());
        db.execSQL(familyUsersSQL());
        db.execSQL(familyInviteSQL());
        db.execSQL(sensorAverageData());
        db.execSQL(deviceBrandSQL());
        db.execSQL(distributionBoxDataSql());
        db.execSQL(widgetSQL());
        db.execSQL(authorityNewSQL());
        // From here through appServiceLanguageSQL the builders use addHead, so these tables have
        // no uid or userName columns. Their delFlag, updateTime and createTime columns are
        // declared inside each builder.
        db.execSQL(appSettingSQL());
        db.execSQL(appSettingLanguageSQL());
        db.execSQL(appNaviTabSQL());
        db.execSQL(appNaviTabLanguageSQL());
        db.execSQL(appProductTypeSQL());
        db.execSQL(appProductTypeLanguageSQL());
        db.execSQL(appMyCenterSQL());
        db.execSQL(appMyCenterLanguageSQL());
        db.execSQL(appServiceSQL());
        db.execSQL(appServiceLanguageSQL());
        db.execSQL(bleDoorUserSQL());
        db.execSQL(localSecuriytSortSQL());
        // Both statements come from public static builders. They carry neither the common uid
        // columns nor a primary key.
        db.execSQL(customChannelSQL());
        db.execSQL(channelSQL());
        // Loads seed rows from the app_setting.sql asset once every table exists. On a read or
        // statement failure it only logs, so onCreate still finishes, and the app* tables may be
        // left with fewer rows or none.
        copyLocalDatabase(db);
        // The triggers from DbTrigger are created before this class's own. createTrigger uses
        // plain CREATE TRIGGER without IF NOT EXISTS, so a trigger name created here would make it
        // throw.
        DbTrigger.createTrigger(db);
        // Installs the delete cascades. For example, deleting a floor row deletes its rooms
        // through delete_room; each of those room deletions fires reset_roomId and sets roomId to
        // '' on matching devices, so the devices remain but are unassigned. It also makes each
        // deviceStatus insert first remove any row with the same uid and statusId. Deleting an
        // account removes its authority rows, plus its userGatewayBind rows whose userType is 2.
        createTrigger(db);
    }

    //每一次有更改的地方，static int DATABASE_VERSION 都要＋1 ，否则不会执行 onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs the version pair before any change, for example "DB from 38 update to 41".
        MyLogger.kLog().d("DB from " + oldVersion + " update to " + newVersion);
        // Databases older than version 35 are not migrated. Every table is dropped and created
        // again and the cached update times are reset, so the next loads start from empty data.
        if (oldVersion < 35) {
            // Lists the user tables in sqlite_master. It leaves out SQLite's internal sqlite_
            // tables and android_metadata, which the framework keeps for the locale.
            Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'"
                    + " and name not like 'sqlite_%' and name != 'android_metadata'", null);
            // The names are collected before any drop, so the cursor over sqlite_master is closed
            // before the schema it reads starts to change.
            List<String> tables = new ArrayList<String>();
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                closeCursor(cursor);
            }
            // Dropping a table also drops its triggers and indexes. That is what lets onCreate
            // below run its plain CREATE TRIGGER statements again without a name clash.
            for (String table : tables) {
                dropTable(db, table);
            }
            // Rebuilds the current schema, loads the asset rows and recreates the triggers, so a
            // version-34 database ends with the same layout as a fresh install.
            onCreate(db);
            // Both caches are cleared through the stored Context, because the times they hold
            // refer to rows that the drops above removed.
            UpdateTimeCache.resetUpdateTimes(mContext);
            LoadTableCache.resetUpdateTimes(mContext);
        } else {
            // The following steps are separate ifs, not else-ifs, so an older version runs every
            // step above it in order. From version 37, for example, the 38, 40 and 41 steps all
            // run.
            if (oldVersion < 36) {
                // A null where clause removes every row of gatewayServer; the table itself is
                // kept.
                db.delete("gatewayServer", null, null);
            }
            if (oldVersion < 38) {
                // The column test comes first because SQLite rejects ADD COLUMN for a name the
                // table already has.
                if (!checkColumnExist(db, "distributionBoxData", "AlarmMask_16bit")) {
                    db.execSQL("ALTER TABLE distributionBoxData ADD column AlarmMask_16bit integer");
                }
            }
            // These ALTERs run without a column test, so each column must be absent from a version
            // 35 to 39 database. Otherwise the ALTER throws and the framework rolls back the whole
            // upgrade.
            if (oldVersion < 40) {
                // 添加设备蓝牙绑定的外部地址
                db.execSQL("ALTER TABLE device ADD column blueExtAddr text");
                // 创建蓝牙锁绑定表
                db.execSQL(bleDoorUserSQL());
                // ADD COLUMN appends the column at the end and gives existing rows NULL, so rows
                // written before the upgrade read back null in these messageCommon columns.
                db.execSQL("ALTER TABLE messageCommon ADD column infoType integer");
                db.execSQL("ALTER TABLE messageCommon ADD column type integer");
                db.execSQL("ALTER TABLE messageCommon ADD column classifiedSequence integer");
                db.execSQL("ALTER TABLE linkage ADD column conditionRelation text");
                db.execSQL("ALTER TABLE securityWarning ADD column familyId text");
            }
            // The builders called here use IF NOT EXISTS, so re-running appService,
            // appServiceLanguage and localSecuritySort does nothing when those tables already
            // exist.
            if (oldVersion < 41) {
                if (!checkColumnExist(db, "deviceIr", "sequence"))
                    db.execSQL("ALTER TABLE deviceIr ADD column sequence integer");
                if (!checkColumnExist(db, "kkIr", "sequence"))
                    db.execSQL("ALTER TABLE kkIr ADD column sequence integer");
                // 临时授权表结构加字段（授权人）
                db.execSQL("ALTER TABLE authorizedUnlock ADD column authorizer text");
                // 自定义服务新添加的表
                db.execSQL(appServiceSQL());
                db.execSQL(appServiceLanguageSQL());
                db.execSQL("ALTER TABLE messageCommon ADD column rule text");
                // 本地安防列表 排序
                db.execSQL(localSecuriytSortSQL());
                // isPreset is tested first, because tables built by the current deviceSQL already
                // contain it.
                if (!checkColumnExist(db, "device", "isPreset"))
                    db.execSQL("ALTER TABLE device ADD column isPreset integer");
            }
            // Runs after the schema steps so the asset statements find the app* tables, including
            // the two created in the step above. For versions below 35, the onCreate call has
            // already loaded the asset.
            if (oldVersion < 41) {
                copyLocalDatabase(db);
            }
        }
    }

    /**
     * 将国际化本地化数据库数据拷贝到数据库中
     *
     * @param db SQLiteDatabase
     */
    private void copyLocalDatabase(SQLiteDatabase db) {
        // Reads the whole asset into memory, splits it on ';' and runs each piece as a separate
        // statement inside one transaction. Read errors and any other exception are logged and not
        // rethrown.
        try {
            //使用getAssets()方法获得assets目录下的资源管理器,使用open()方法获得指定路径下的文件
            InputStream is = mContext.getAssets().open(APP_SETTING_ASSETS_NAME);
            // The asset is copied in reads of up to 1024 bytes. A 3000-byte file, for example,
            // typically takes reads of 1024, 1024 and 952 bytes before read returns -1.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {//InputStream读文件流
                baos.write(bytes, 0, len);//读出的数据流,写到ByteArrayOutputStream
            }

            // toString decodes with the platform default charset, which is UTF-8 on Android, so
            // the asset text must be stored in that encoding to read back correctly.
            String value = baos.toString();//读出的文件流生成baos字符串
            // A file with no ';' runs nothing, and no transaction is opened.
            if (value.contains(";")) {
                // Each piece between semicolons becomes one statement, and any text after the last
                // ';' becomes one more piece that goes through execSQL like the others.
                String[] values = value.split(";");
                MyLogger.hlog().d("begin transaction>>>>>>>>>>>>>>>>>>>>");
                // This transaction nests inside the one the framework opens around onCreate and
                // onUpgrade, so the seed rows are committed only when that outer transaction
                // succeeds.
                db.beginTransaction();
                for (String execStr : values) {
                    try {
                        // SQLiteException is a subclass of android.database.SQLException, so a
                        // syntax or constraint error in one statement is logged here and the
                        // remaining statements still run.
                        db.execSQL(execStr);
                    } catch (SQLException e) {
                        MyLogger.commLog().i("execSQL transaction exception");
                    }
                }
                // Marking success keeps the statements that did succeed; their final commit still
                // depends on the enclosing framework transaction.
                db.setTransactionSuccessful();
                db.endTransaction();
                MyLogger.hlog().d("end transaction>>>>>>>>>>>>>>>>>>>>");
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * The primary key keeps one row per userId. Deleting a row fires delete_account_v8.
     */
    private String accountSQL() {
        String sql;
        StringBuffer sb = new StringBuffer();
        sb.append("userId text PRIMARY KEY,");
        sb.append("password text,");
        sb.append("familyId text ,");
        sb.append("phone text,");
        sb.append("email text,");
        sb.append("userType integer, ");
        sb.append("registerType integer ,");
        sb.append("idc integer,");
        sb.append("country text,");
        sb.append("state text,");
        sb.append("city text");
        // With the common prefix the result reads "create table IF NOT EXISTS account (uid
        // text,userName text,delFlag integer,createTime long,updateTime long,userId text PRIMARY
        // KEY,...,city text);".
        sql = getCreateTableSql("account", sb.toString());
        return sql;
    }

    /**
     * Rows go when the account with the same userId is deleted, through delete_account_v8.
     */
    private String authoritySQL() {
        String sql;
        StringBuffer sb = new StringBuffer();
        sb.append("authorityId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("authorityLever integer,");
        sb.append("authorityType integer,");
        sb.append("roomNo text");
        sql = getCreateTableSql("authority", sb.toString());
        return sql;
    }

    /**
     * One row per statusId. The update_status trigger deletes any row with the same uid and
     * statusId before each insert, so inserting that pair again replaces the old row.
     */
    private String deviceStatusSQL() {
        String sql;
        StringBuffer sb = new StringBuffer();
        sb.append("statusId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("value1 integer, ");
        sb.append("value2 integer ,");
        sb.append("value3 integer, ");
        sb.append("value4 integer, ");
        sb.append("online integer,");
        sb.append("alarmType integer");
        sql = getCreateTableSql("deviceStatus", sb.toString());
        return sql;
    }

    /**
     * Cleared by uid when the gateway row with that uid is deleted.
     */
    private String deviceJoinInSQL() {
        String sql;
        StringBuilder sb = new StringBuilder();
        sb.append("joinInId text PRIMARY KEY,");
        sb.append("extAddr text,");
        sb.append("capabilities integer,");
        sb.append("activeType integer, ");
        sb.append("endpointNum integer ,");
        sb.append("actualNum integer");
        sql = getCreateTableSql("deviceJoinIn", sb.toString());
        return sql;
    }

    /**
     * Deleting a device row fires delete_deviceIr for its IR codes with the same uid,
     * delete_device_message for message rows with its deviceId, and delete_device for
     * linkageOutput rows with its deviceId. reset_roomId writes '' into roomId to unassign a
     * device.
     */
    private String deviceSQL() {
        String sql;
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId text PRIMARY KEY,");
        sb.append("extAddr text,");
        sb.append("endpoint integer, ");
        sb.append("profileID integer ,");
        sb.append("deviceName text,");
        sb.append("appDeviceId integer ,");
        sb.append("deviceType integer ,");
        sb.append("zoneId integer ,");
        sb.append("roomId text ,");
        sb.append("irDeviceId text ,");
        sb.append("company text,");
        sb.append("model text,");
        sb.append("subDeviceType integer,");
        sb.append("version text,");
        sb.append("sequence integer,");
        // blueExtAddr and isPreset are also appended to older tables by the version-40 and
        // version-41 branches, so a column added here needs a matching ALTER in onUpgrade as well.
        sb.append("blueExtAddr text,");
        sb.append("isPreset integer");
        sql = getCreateTableSql("device", sb.toString());
        return sql;
    }

    private String floorSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("floorId text PRIMARY KEY,");
        sb.append("userId TEXT ,");
        sb.append("is_default_floor integer ,");
        sb.append("sequence integer ,");
        sb.append("familyId text ,");
        sb.append("floorName text");
        // Deleting a floor deletes the room rows with the same floorId, through delete_room.
        return getCreateTableSql("floor", sb.toString());
    }

    private String roomSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("roomId text PRIMARY KEY,");
        sb.append("roomName text ,");
        sb.append("floorId text ,");
        sb.append("imgUrl text ,");
        sb.append("sequence integer ,");
        sb.append("roomType integer");
        return getCreateTableSql("room", sb.toString());
    }

    /**
     * sceneNo, a text value, is the key. Deleting a scene removes its sceneBind rows and the
     * remoteBind rows that point at it.
     */
    private String sceneSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("familyId text ,");
        sb.append("userId text ,");
        sb.append("sceneNo text PRIMARY KEY ,");
        sb.append("sceneName text ,");
        sb.append("roomId text ,");
        sb.append("onOffFlag integer ,");
        sb.append("pic integer ,");
        sb.append("sceneId integer ,");
        sb.append("sceneSequence integer ,");
        sb.append("groupId integer");
        return getCreateTableSql("scene", sb.toString());
    }

    /**
     * Removed when their scene is deleted, matched on sceneNo, or by uid when their gateway is
     * deleted.
     */
    private String sceneBindSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("sceneBindId text PRIMARY KEY ,");
        sb.append("sceneNo text ,");
        sb.append("deviceId text ,");
        sb.append("actionName text ,");
        sb.append("command text ,");
        sb.append("value1 integer, ");
        sb.append("value2 integer ,");
        sb.append("value3 integer, ");
        sb.append("value4 integer, ");
        sb.append("freq integer ,");
        sb.append("pluseNum integer ,");
        sb.append("pluseData text ,");
        sb.append("delayTime integer");
        return getCreateTableSql("sceneBind", sb.toString());
    }

    /**
     * When command is 'scene control', bindedDeviceId holds a sceneNo; those are the rows that
     * delete_scene_bind removes.
     */
    private String remoteBindSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("remoteBindId text PRIMARY KEY,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("keyNo integer,");
        sb.append("keyAction integer,");
        sb.append("bindedDeviceId text,");
        sb.append("command text,");
        sb.append("value1 integer,");
        sb.append("value2 integer,");
        sb.append("value3 integer,");
        sb.append("value4 integer,");
        sb.append("freq integer,");
        sb.append("pluseNum integer,");
        sb.append("actionName text,");
        sb.append("pluseData text");
        return getCreateTableSql("remoteBind", sb.toString());
    }

    private String standardIrDeviceSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("irDeviceId text PRIMARY KEY,");
        sb.append("company text,");
        sb.append("model text");
        return getCreateTableSql("standardIrDevice", sb.toString());
    }

    /**
     * ir is declared blob, so code bytes are stored as given, with no text conversion.
     */
    private String standardIrSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("standardIrId text PRIMARY KEY,");
        sb.append("irDeviceId text ,");
        sb.append("command text,");
        sb.append("ir blob");
        return getCreateTableSql("standardIr", sb.toString());
    }

    /**
     * sequence is also appended to older tables by the version-41 branch when it is missing.
     * delete_deviceIr removes rows that match both the deviceId and the uid of a deleted device.
     */
    private String deviceIrSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceIrId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("command text, ");
        sb.append("keyName text ,");
        sb.append("deviceAddress text, ");
        sb.append("length integer ,");
        sb.append("ir blob ,");
        // Stays as the last column so its name also appears in the stored CREATE text that
        // isFieldExist searches.
        sb.append("sequence integer");
        return getCreateTableSql("deviceIr", sb.toString());
    }

    /**
     * Cleared by uid with the gateway, as is timingGroup, which timingGroupId refers to.
     */
    private String timingSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("timingId text PRIMARY KEY,");
        sb.append("timingGroupId text,");
        sb.append("showIndex integer,");
        sb.append("name text,");
        sb.append("deviceId text,");
        sb.append("command text,");
        sb.append("value1 integer, ");
        sb.append("value2 integer, ");
        sb.append("value3 integer, ");
        sb.append("value4 integer, ");
        sb.append("hour integer ,");
        sb.append("minute integer ,");
        sb.append("second integer ,");
        sb.append("week integer ,");
        sb.append("isPause integer ,");
        sb.append("freq integer ,");
        sb.append("pluseNum integer ,");
        sb.append("pluseData text ,");
        sb.append("timingType integer,");
        sb.append("resourceId text ,");
        sb.append("typeId integer ,");
        sb.append("isHD integer");
        return getCreateTableSql("timing", sb.toString());
    }

    private String cameraInfoSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("cameraInfoId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("url text, ");
        sb.append("port integer,");
        sb.append("type integer,");
        sb.append("cameraUid text, ");
        sb.append("user text, ");
        sb.append("password text");
        return getCreateTableSql("cameraInfo", sb.toString());
    }

    /**
     * No primary key is declared, so the same messageId can be stored more than once.
     */
    private String alarmMessageSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageId text,");
        sb.append("deviceId text,");
        sb.append("type integer, ");
        sb.append("time integer, ");
        sb.append("message text,");
        sb.append("readType integer, ");
        sb.append("disarmFlag integer");
        return getCreateTableSql("alarmMessage", sb.toString());
    }

    /**
     * Deleting a gateway removes the rows with its uid from fourteen tables; see
     * deleteGatewayTrigger.
     */
    private String gatewaySQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("gatewayId text PRIMARY KEY,");
        sb.append("versionID integer,");
        sb.append("hardwareVersion text,");
        sb.append("softwareVersion text,");
        sb.append("coordinatorVersion text,");
        sb.append("systemVersion text,");
        sb.append("staticServerPort integer, ");
        sb.append("staticServerIP text ,");
        sb.append("domainServerPort integer, ");
        sb.append("domainName text ,");
        sb.append("localStaticIP text ,");
        sb.append("localGateway text ,");
        sb.append("localNetMask text ,");
        sb.append("dhcpMode integer, ");
        sb.append("model text ,");
        sb.append("homeName text ,");
        sb.append("password text ,");
        sb.append("timeZone text ,");
        sb.append("dst integer, ");
        sb.append("channel integer, ");
        sb.append("panID integer, ");
        // The type name 'long' here, and in the common createTime and updateTime columns, contains
        // none of SQLite's affinity keywords, so these columns get NUMERIC affinity; whole numbers
        // are still stored as integers.
        sb.append("externalPanID long, ");
        sb.append("externalPasecurityKeyID text ,");
        sb.append("masterSlaveFlag integer");
        return getCreateTableSql("gateway", sb.toString());
    }

    /**
     * Deleted by uid with its gateway, and by userId with its account, but only where userType is
     * 2.
     */
    private String userGatewayBind() {
        StringBuilder sb = new StringBuilder();
        sb.append("bindId text PRIMARY KEY ,");
        sb.append("userId text ,");
        sb.append("longitude text ,");
        sb.append("latotide text ,");
        sb.append("country text ,");
        sb.append("city text ,");
        sb.append("state text ,");
        sb.append("userType integer ,");
        sb.append("familyId text");
        return getCreateTableSql("userGatewayBind", sb.toString());
    }

    /**
     * No primary key. When a device is deleted, the rows with its deviceId are removed through
     * delete_device_message.
     */
    private String message() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageId text,");
        sb.append("userId text ,");
        sb.append("deviceId text ,");
        sb.append("text text ,");
        sb.append("readType integer ,");
        sb.append("time integer ,");
        sb.append("deviceType integer,");
        sb.append("value1 integer ,");
        sb.append("value2 integer ,");
        sb.append("value3 integer ,");
        sb.append("value4 integer");
        return getCreateTableSql("message", sb.toString());
    }

    /**
     * infoType, type, classifiedSequence and rule are also appended to older tables by the
     * version-40 and version-41 branches.
     */
    private String messageCommon() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageCommonId text ,");
        sb.append("userId text ,");
        sb.append("familyId text ,");
        sb.append("deviceId text ,");
        sb.append("text text ,");
        sb.append("params text ,");
        sb.append("readType integer ,");
        sb.append("time integer ,");
        sb.append("deviceType integer,");
        sb.append("value1 integer ,");
        sb.append("value2 integer ,");
        sb.append("value3 integer ,");
        sb.append("value4 integer ,");
        sb.append("sequence integer ,");
        sb.append("isPush integer ,");
        sb.append("infoType integer ,");
        sb.append("type integer ,");
        sb.append("classifiedSequence integer ,");
        sb.append("rule text ,");
        // The composite key lets one messageCommonId appear once for each userId. The same message
        // for two users gives two rows, and a second insert for the same pair is rejected.
        sb.append("PRIMARY KEY (messageCommonId, userId)");
        return getCreateTableSql("messageCommon", sb.toString());
    }

    /**
     * Keyed on the pair of pushId and userId, the same way as messageCommon.
     */
    private String messagePush() {
        StringBuilder sb = new StringBuilder();
        sb.append("pushId text,");
        sb.append("userId text,");
        sb.append("type integer,");
        sb.append("familyId text,");
        sb.append("taskId text,");
        sb.append("authorizedId integer,");
        sb.append("isPush integer,");
        sb.append("startTime text,");
        sb.append("endTime text,");
        sb.append("week integer,");
        sb.append("PRIMARY KEY (pushId, userId)");
        return getCreateTableSql("messagePush", sb.toString());
    }

    /**
     * No primary key, so SQLite does not stop two status rows for one deviceId. Each text state
     * column has its own paired time column.
     */
    private String clotheShorseStatus() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId text,");
        sb.append("motorState text,");
        sb.append("motorStateTime text,");
        sb.append("motorPosition integer,");
        sb.append("motorPositionTime text,");
        sb.append("lightingState text,");
        sb.append("lightingStateTime text,");
        sb.append("sterilizingState text,");
        sb.append("sterilizingStateTime text,");
        sb.append("heatDryingState text,");
        sb.append("heatDryingStateTime text,");
        sb.append("windDryingState text,");
        sb.append("windDryingStateTime text,");
        sb.append("mainSwitchState text,");
        sb.append("mainSwitchStateTime text,");
        sb.append("exceptionInfo text,");
        sb.append("exceptionInfoTime text,");
        sb.append("online integer");
        return getCreateTableSql("clotheShorseStatus", sb.toString());
    }

    private String clotheShorseCountdown() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId text,");
        sb.append("lightingTime integer,");
        sb.append("sterilizingTime integer,");
        sb.append("heatDryingTime integer,");
        sb.append("windDryingTime integer");
        return getCreateTableSql("clotheShorseCountdown", sb.toString());
    }

    /**
     * authorizer is also appended to older tables by the version-41 branch.
     */
    private String authorizedUnlockSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("authorizedUnlockId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("authorizedId integer,");
        sb.append("phone text,");
        sb.append("time integer,");
        sb.append("number integer,");
        sb.append("startTime integer,");
        sb.append("unlockNum integer,");
        sb.append("isSmsResend integer,");
        sb.append("authorizer text,");
        sb.append("authorizeStatus integer");
        return getCreateTableSql("authorizedUnlock", sb.toString());
    }

    private String doorUserSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("doorUserId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("authorizedId integer,");
        sb.append("type integer,");
        sb.append("name text");
        return getCreateTableSql("doorUser", sb.toString());
    }

    /**
     * Deleting a linkage removes its condition and output rows, through delete_linkage.
     */
    private String linkageSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("linkageId text PRIMARY KEY ,");
        sb.append("linkageName text ,");
        sb.append("userId text ,");
        sb.append("familyId text ,");
        sb.append("conditionRelation text ,");
        sb.append("isPause integer ,");
        // The concatenation yields "linkageSequence integer DEFAULT -1", so a row inserted without
        // a sequence reads back -1.
        sb.append("linkageSequence integer " + "DEFAULT" + " -1");
        return getCreateTableSql("linkage", sb.toString());
    }

    private String linkageConditionSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("linkageConditionId text PRIMARY KEY ,");
        sb.append("linkageId text ,");
        sb.append("linkageType integer ,");
        sb.append("keyNo integer ,");
        sb.append("keyAction integer ,");
        sb.append("bindedDeviceId text ,");
        sb.append("condition integer ,");
        sb.append("deviceId text ,");
        sb.append("authorizedId text ,");
        sb.append("statusType integer ,");
        sb.append("value integer");
        return getCreateTableSql("linkageCondition", sb.toString());
    }

    /**
     * Rows go when their linkage is deleted, when a device with their deviceId is deleted, or by
     * uid with their gateway.
     */
    private String linkageOutputSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("linkageOutputId text PRIMARY KEY,");
        sb.append("linkageId text ,");
        sb.append("outputType integer ,");
        sb.append("deviceId text ,");
        sb.append("command text ,");
        sb.append("actionName text ,");
        sb.append("value1 integer ,");
        sb.append("value2 integer ,");
        sb.append("value3 integer ,");
        sb.append("value4 integer ,");
        sb.append("delayTime integer ,");
        sb.append("freq integer ,");
        sb.append("pluseNum integer ,");
        sb.append("pluseData text");
        return getCreateTableSql("linkageOutput", sb.toString());
    }

    private String frequentlyModeSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("frequentlyModeId text PRIMARY KEY,");
        sb.append("modeId integer,");
        sb.append("name text,");
        sb.append("deviceId text,");
        sb.append("command text,");
        sb.append("value1 integer,");
        sb.append("value2 integer,");
        sb.append("value3 integer,");
        sb.append("value4 integer");
        return getCreateTableSql("frequentlyMode", sb.toString());
    }

    /**
     * Cleared by uid when the matching gateway row is deleted.
     */
    private String countdownSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("countdownId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("name text,");
        sb.append("command text,");
        sb.append("value1 integer, ");
        sb.append("value2 integer, ");
        sb.append("value3 integer, ");
        sb.append("value4 integer, ");
        sb.append("time integer ,");
        sb.append("startTime integer ,");
        sb.append("isPause integer ,");
        sb.append("freq integer ,");
        sb.append("pluseNum integer ,");
        sb.append("pluseData text");
        return getCreateTableSql("countdown", sb.toString());
    }

    private String securitySQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("securityId text PRIMARY KEY,");
        sb.append("familyId text,");
        sb.append("name text,");
        sb.append("isArm integer,");
        sb.append("type integer, ");
        sb.append("secType integer, ");
        sb.append("isOccurred integer");
        return getCreateTableSql("security", sb.toString());
    }

    private String kkDeviceSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("kkDeviceId text PRIMARY KEY,");
        sb.append("rid integer,");
        sb.append("freq integer,");
        sb.append("deviceId text,");
        sb.append("type integer,");
        sb.append("exts text");
        return getCreateTableSql("kkDevice", sb.toString());
    }

    /**
     * No primary key, so SQLite does not merge rows that share the same deviceId and paramId.
     */
    private String deviceSettingSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId text,");
        sb.append("paramId text,");
        sb.append("paramType integer,");
        sb.append("paramValue text");
        return getCreateTableSql("deviceSetting", sb.toString());
    }

    /**
     * Keyed on messageId, unlike message, which has no key.
     */
    private String statusRecordSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("sequence integer,");
        sb.append("text text,");
        sb.append("readType integer,");
        sb.append("time integer,");
        sb.append("value1 integer,");
        sb.append("value2 integer,");
        sb.append("value3 integer,");
        sb.append("value4 integer,");
        sb.append("deviceType integer,");
        sb.append("isPush integer");
        return getCreateTableSql("statusRecord", sb.toString());
    }

    /**
     * sequence is also appended to older tables by the version-41 branch when it is missing.
     */
    private String kkIrSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("kkIrId text PRIMARY KEY, ");
        sb.append("rid integer,");
        sb.append("fid integer,");
        sb.append("freq integer,");
        sb.append("deviceId text,");
        sb.append("fKey text,");
        sb.append("fName text,");
        sb.append("bindDeviceId text,");
        sb.append("scode text,");
        sb.append("dcode text,");
        sb.append("keyType integer,");
        sb.append("format integer,");
        sb.append("pluse text,");
        sb.append("sequence integer");
        return getCreateTableSql("kkIr", sb.toString());
    }

    private String thirdAccountSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("thirdAccountId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("thirdId text ,");
        sb.append("thirdUserName text,");
        sb.append("token text,");
        sb.append("file text,");
        sb.append("userType integer, ");
        sb.append("registerType integer");
        return getCreateTableSql("thirdAccount", sb.toString());
    }

    private String securityWarningSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("secWarningId text PRIMARY KEY,");
        sb.append("familyId text,");
        sb.append("userId text,");
        sb.append("securityId text,");
        sb.append("warning_type integer");
        return getCreateTableSql("securityWarning", sb.toString());
    }

    private String warningMemberSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("warningMemberId text PRIMARY KEY,");
        sb.append("secWarningId text,");
        sb.append("memberSortNum integer ,");
        sb.append("memberName text ,");
        sb.append("memberPhone text");
        return getCreateTableSql("warningMember", sb.toString());
    }

    private String secLeftCallCountSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("secLeftCallCountId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("leftCount integer");
        return getCreateTableSql("secLeftCallCount", sb.toString());
    }

    private String channelCollectionSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("channelCollectionId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("channelId integer ,");
        sb.append("isHd integer,");
        sb.append("countryId text");
        return getCreateTableSql("channelCollection", sb.toString());
    }

    private String energyUploadSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("energyUploadId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("energy text,");
        sb.append("stamp integer");
        return getCreateTableSql("energyUpload", sb.toString());
    }

    /**
     * The day, week and month tables share one layout and differ only in the key name and the last
     * period column.
     */
    private String energyUploadDaySQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("energyUploadDayId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("energy text,");
        sb.append("workingTime integer,");
        sb.append("day text");
        return getCreateTableSql("energyUploadDay", sb.toString());
    }

    private String energyUploadWeekSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("energyUploadWeekId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("energy text,");
        sb.append("workingTime integer,");
        sb.append("week text");
        return getCreateTableSql("energyUploadWeek", sb.toString());
    }

    private String energyUploadMonthSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("energyUploadMonthId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("energy text,");
        sb.append("workingTime integer,");
        sb.append("month text");
        return getCreateTableSql("energyUploadMonth", sb.toString());
    }

    private String timingGroupSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("timingGroupId text PRIMARY KEY,");
        sb.append("name text,");
        sb.append("deviceId text,");
        sb.append("isPause integer");
        return getCreateTableSql("timingGroup", sb.toString());
    }

    private String messageSecuritySQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageSecurityId text PRIMARY KEY,");
        sb.append("userId text ,");
        sb.append("familyId text ,");
        sb.append("deviceId text ,");
        sb.append("params text ,");
        sb.append("text text ,");
        sb.append("readType integer ,");
        sb.append("time integer ,");
        sb.append("deviceType integer,");
        sb.append("value1 integer ,");
        sb.append("value2 integer ,");
        sb.append("value3 integer ,");
        sb.append("value4 integer ,");
        sb.append("sequence integer ,");
        sb.append("ispush integer");
        return getCreateTableSql("messageSecurity", sb.toString());
    }

    /**
     * The day, week and month sensor tables share this layout; only the key name and the final
     * period column change.
     */
    private String sensorDataDaySQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("sensorDataDayId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("avgCO text,");
        sb.append("avgHCHO text,");
        sb.append("avgHumidity text,");
        sb.append("avgTemp text,");
        sb.append("minCO text,");
        sb.append("maxCO text,");
        sb.append("minHCHO text,");
        sb.append("maxHCHO text,");
        sb.append("minHumidity text,");
        sb.append("maxHumidity text,");
        sb.append("minTemp text,");
        sb.append("maxTemp text,");
        sb.append("day text");
        return getCreateTableSql("sensorDataDay", sb.toString());
    }

    private String sensorDataWeekSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("sensorDataWeekId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("avgCO text,");
        sb.append("avgHCHO text,");
        sb.append("avgHumidity text,");
        sb.append("avgTemp text,");
        sb.append("minCO text,");
        sb.append("maxCO text,");
        sb.append("minHCHO text,");
        sb.append("maxHCHO text,");
        sb.append("minHumidity text,");
        sb.append("maxHumidity text,");
        sb.append("minTemp text,");
        sb.append("maxTemp text,");
        sb.append("week text");
        return getCreateTableSql("sensorDataWeek", sb.toString());
    }

    private String sensorDataMonthSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("sensorDataMonthId text PRIMARY KEY,");
        sb.append("userId text,");
        sb.append("familyId text,");
        sb.append("deviceId text,");
        sb.append("avgCO text,");
        sb.append("avgHCHO text,");
        sb.append("avgHumidity text,");
        sb.append("avgTemp text,");
        sb.append("minCO text,");
        sb.append("maxCO text,");
        sb.append("minHCHO text,");
        sb.append("maxHCHO text,");
        sb.append("minHumidity text,");
        sb.append("maxHumidity text,");
        sb.append("minTemp text,");
        sb.append("maxTemp text,");
        sb.append("month text");
        return getCreateTableSql("sensorDataMonth", sb.toString());
    }

    private String sensorDataLastSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("sensorDataLastId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("timestamp integer, ");
        sb.append("batteryValue integer, ");
        sb.append("coConcentration integer, ");
        sb.append("hchoConcentration integer, ");
        sb.append("temperature integer, ");
        sb.append("humidity integer, ");
        sb.append("alarmStatus integer");
        return getCreateTableSql("sensorDataLast", sb.toString());
    }

    private String sensorEventSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("sensorEventId text PRIMARY KEY,");
        sb.append("deviceId text,");
        sb.append("powerStatus text, ");
        sb.append("deviceStatus text, ");
        sb.append("muteStatus text, ");
        sb.append("voiceStatus text, ");
        sb.append("brightness text, ");
        sb.append("aramlevel text");
        return getCreateTableSql("sensorEvent", sb.toString());
    }

    private String messageLastSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageLastId text PRIMARY KEY,");
        sb.append("familyId text ,");
        sb.append("userId text ,");
        sb.append("deviceId text ,");
        sb.append("text text ,");
        sb.append("readType integer ,");
        sb.append("time integer ,");
        sb.append("deviceType integer,");
        sb.append("value1 integer ,");
        sb.append("value2 integer ,");
        sb.append("value3 integer ,");
        sb.append("value4 integer");
        return getCreateTableSql("messageLast", sb.toString());
    }

    private String deviceBrandSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("brandId  text PRIMARY KEY,");
        sb.append("brandType integer ,");
        sb.append("deviceType integer ,");
        sb.append("brandName text ,");
        sb.append("language text ,");
        sb.append("sequence integer");
        return getCreateTableSql("deviceBrand", sb.toString());
    }

    /**
     * familyId is the key, so the table holds one row per family whatever its userId.
     */
    private String familySQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("pic text,");
        sb.append("familyId text PRIMARY KEY,");
        sb.append("familyName text,");
        sb.append("nicknameInFamily text,");
        sb.append("email text,");
        sb.append("phone text,");
        sb.append("isAdmin integer,");
        sb.append("userId text,");
        sb.append("sequence integer,");
        sb.append("showIndex integer,");
        sb.append("userType integer,");
        sb.append("creator text");
        return getCreateTableSql("family", sb.toString());
    }

    /**
     * The table this builder creates is named familyMember.
     */
    private String familyUsersSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("familyUserId text PRIMARY KEY,");
        sb.append("familyId text,");
        sb.append("userId text,");
        sb.append("phone text,");
        sb.append("email text,");
        sb.append("nicknameInFamily text,");
        sb.append("userType integer");
        return getCreateTableSql("familyMember", sb.toString());
    }

    private String familyInviteSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("familyInviteId text PRIMARY KEY,");
        sb.append("familyId text,");
        sb.append("sendUserId text,");
        sb.append("receiveUserId text,");
        sb.append("status integer");
        return getCreateTableSql("familyInvite", sb.toString());
    }

    /**
     * The name is stored in lower case. SQLite table names are case-insensitive, so a query naming
     * roomCommonScene still reaches it.
     */
    private String roomCommonSceneSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("roomId text,");
        sb.append("userId text,");
        sb.append("sceneNo text,");
        sb.append("sceneSequence integer");
        return getCreateTableSql("roomcommonscene", sb.toString());
    }

    private String sensorAverageData() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId text ,");
        sb.append("familyId text ,");
        sb.append("dataType text ,");
        sb.append("time text ,");
        sb.append("average text ,");
        sb.append("max text ,");
        sb.append("min text");
        return getCreateTableSql("sensorAverageData", sb.toString());
    }

    private String distributionBoxDataSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId text,");
        sb.append("extAddr text,");
        sb.append("power integer,");
        sb.append("powerFactor integer,");
        sb.append("mainsCurrent integer,");
        sb.append("mainsAlarmMask integer,");
        // Also appended to older tables by the version-38 branch, after a checkColumnExist test.
        sb.append("AlarmMask_16bit integer,");
        sb.append("mainsVoltage integer,");
        sb.append("currentOverload integer,");
        sb.append("voltageOverload integer");
        return getCreateTableSql("distributionBoxData", sb.toString());
    }

    private String widgetSQL() {
        StringBuilder sb = new StringBuilder();
        // INTEGER PRIMARY KEY makes widgetId the rowid, filled in by SQLite when an insert omits
        // it; AUTOINCREMENT keeps an id from being reused after its row is deleted.
        sb.append("widgetId  INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("widgetName text, ");
        sb.append("tableName text, ");
        sb.append("tableId Integer, ");
        sb.append("sceneNo text, ");
        sb.append("typle text, ");
        sb.append("deviceType text, ");
        sb.append("deviceId text, ");
        sb.append("iconId text, ");
        sb.append("status text, ");
        sb.append("roomId text, ");
        sb.append("position text");
        return getCreateTableSql("widget", sb.toString());
    }

    /**
     * App配置表
     */
    private String appSettingSQL() {
        // addHead writes only the CREATE prefix, so this builder closes the statement itself with
        // the ");" in its last append.
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appSetting");
        sb.append("id text PRIMARY KEY,");
        sb.append("factoryId text,");
        sb.append("platform text,");
        sb.append("bgColor text,");
        sb.append("fontColor text,");//默认字色
        sb.append("topicColor text,");//默认标题栏颜色
        sb.append("securityBgColor text,");//默认安防背景色
        sb.append("startSec integer,");
        sb.append("qqAuth text,");
        sb.append("wechatAuth text,");
        sb.append("weiboAuth text,");
        sb.append("xiaoFAuthority text,");
        sb.append("daLaCoreCode text,");
        sb.append("aMapKey text,");//高德地图的key
        sb.append("updateTime text,");//修改时间
        sb.append("scanBarEnable integer,");//使用扫一扫的权限
        sb.append("smsRegisterEnable integer,");//使用短信注册的权限
        sb.append("emailRegisterEnable integer,");//使用邮箱注册的权限
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * 国际化多语言表，支持国际化字段对应表
     */
    private String appSettingLanguageSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appSettingLanguage");
        sb.append("id text PRIMARY KEY,");
        sb.append("factoryId text,");
        sb.append("language text,");
        sb.append("companyName text,");//公司名称
        sb.append("companyContact text,");//联系人
        sb.append("companyTel text,");//联系电话
        sb.append("companyMail text,");//联系人邮件
        sb.append("emailCtx text,");//邮箱注册正文
        sb.append("smsCtx text,");//短信注册短信内容
        sb.append("appName text,");//APP名字
        sb.append("shopName text,");//商城名字
        sb.append("startTxt text,");//启动页的广告文言
        sb.append("agreementUrl text,");//用户协议的URL
        sb.append("shopUrl text,");//商城的URL
        sb.append("adviceUrl text,");//意见反馈的URL
        sb.append("sourceUrl text,");//开源协议的URL
        sb.append("updateHistoryUrl text,");//更新历史的URL
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App底部功能栏主页表
     */
    private String appNaviTabSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appNaviTab");
        sb.append("naviTabId text PRIMARY KEY,");
        sb.append("factoryId text,");//所属工厂
        sb.append("sequence integer,");//顺序
        sb.append("verCode integer,");//版本（两两服务器比对）
        sb.append("defaultIconUrl text,");//默认图片url
        sb.append("selectedIconUrl text,");//选中图片url
        sb.append("defaultFontColor text,");//默认字色
        sb.append("selectedFontColor text,");//选中字色
        sb.append("viewId text,");//对应的标签ID
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App底部功能栏主页表，支持国际化字段对应表
     */
    private String appNaviTabLanguageSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appNaviTabLanguage");
        sb.append("id text PRIMARY KEY,");
        sb.append("naviTabId text,");//对应标签ID
        sb.append("language text,");//语言
        sb.append("naviName text,");//导航栏名称
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App产品分类表
     */
    private String appProductTypeSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appProductType");
        sb.append("productTypeId text PRIMARY KEY,");
        sb.append("preProductTypeId text,");//父ID（上级分类）
        sb.append("verCode integer,");//版本（两两服务器比对）
        sb.append("language text,");//语言
        sb.append("customName text,");//自定义名称
        sb.append("factoryId text,");//所属工厂
        sb.append("sequence integer,");//顺序
        sb.append("level integer,");//当前分类层级
        sb.append("productNameId text,");//对应产品名称ID
        sb.append("smallIconUrl text,");//小图标url（列表页）
        sb.append("detailIconUrl text,");//详情页大图标url
        sb.append("viewUrl text,");//详情页url
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App产品分类表，支持国际化字段对应表
     */
    private String appProductTypeLanguageSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appProductTypeLanguage");
        sb.append("id text PRIMARY KEY,");
        sb.append("productNameId text,");//产品名称ID
        sb.append("language text,");//语言
        sb.append("productName text,");//产品名称
        sb.append("productType text,");//产品分类
        sb.append("preProductType text,");//上级分类
        sb.append("level integer,");//等级
        sb.append("deviceType text,");
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App我的菜单表
     */
    private String appMyCenterSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appMyCenter");
        sb.append("myCenterId text PRIMARY KEY,");
        sb.append("factoryId text,");//所属工厂
        sb.append("groupIndex integer,");//组号码
        sb.append("sequence integer,");//组内顺序
        sb.append("verCode integer,");//版本（两两服务器比对）
        sb.append("iconUrl text,");//图片URL
        sb.append("viewId text,");//对应的标签ID
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App我的菜单表，支持国际化字段对应表
     */
    private String appMyCenterLanguageSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appMyCenterLanguage");
        sb.append("id text PRIMARY KEY,");
        sb.append("myCenterId text,");//对应菜单ID
        sb.append("language text,");//语言
        sb.append("name text,");//菜单名称
        sb.append("updateTime text,");//修改时间
        sb.append("createTime text,");//创建时间
        sb.append("delFlag integer);");
        return sb.toString();
    }

    /**
     * App自定义服务
     */
    private String appServiceSQL() {
        // Also created by the version-41 branch. The last append closes the statement, so a column
        // added after createTime must carry the ");" instead.
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appService");
        sb.append("id text PRIMARY KEY,");
        sb.append("factoryId text,");// 所属工厂
        sb.append("name text,");// 名称
        sb.append("groupId text,");// 组ID
        sb.append("groupIndex integer,");// 组号码
        sb.append("sequence integer,");// 顺序
        sb.append("verCode integer,");// 版本（两两服务器比对）
        sb.append("iconUrl text,");// 图片URL
        sb.append("viewId text,");// 对应的标签ID
        sb.append("delFlag integer,");// 删除标记
        sb.append("updateTime text,");// 修改时间(服务器下发)
        sb.append("createTime text);");// 创建时间
        return sb.toString();
    }

    /**
     * App自定义服务，支持国际化表
     */
    private String appServiceLanguageSQL() {
        StringBuffer sb = new StringBuffer();
        addHead(sb, "appServiceLanguage");
        sb.append("id text PRIMARY KEY,");
        sb.append("serviceId text,");// 对应服务ID
        sb.append("language text,");// 语言
        sb.append("name text,");// 服务名称
        sb.append("delFlag integer,");// 删除标记
        sb.append("updateTime text,");// 修改时间
        sb.append("createTime text);");// 创建时间
        return sb.toString();
    }

    /**
     * 蓝牙智能门锁绑定表
     */
    private String bleDoorUserSQL() {
        // Creates the table doorUserBind. The version-40 branch creates it for older databases
        // too.
        StringBuilder sb = new StringBuilder();
        sb.append("bindId text PRIMARY KEY,");
        sb.append("authorizedId integer,");
        sb.append("userId text,");
        sb.append("name text,");
        sb.append("fp1 text,");
        sb.append("fp2 text,");
        sb.append("fp3 text,");
        sb.append("fp4 text,");
        sb.append("pwd1 text,");
        sb.append("pwd2 text,");
        // extAddr is NOT NULL, so an insert that leaves it out fails.
        sb.append("extAddr text not null");
        return getCreateTableSql("doorUserBind", sb.toString());
    }

    /**
     * 本地安防列表排序缓存表
     */
    private String localSecuriytSortSQL() {
        // No key, so the same familyId, userId and deviceId combination can repeat. The version-41
        // branch also creates this table.
        StringBuilder sb = new StringBuilder();
        sb.append("familyId text,");
        sb.append("userId text,");
        sb.append("deviceId text");
        return getCreateTableSql("localSecuritySort", sb.toString());
    }

    /**
     * 权限表（新） 家庭ID,操作人,对方ID,权限 关系
     */
    private String authorityNewSQL() {
        String sql;
        StringBuilder sb = new StringBuilder();
        sb.append("authorityId text PRIMARY KEY,");
        sb.append("familyId text,");
        sb.append("userId text,");
        sb.append("objId text,");
        sb.append("authorityType integer");
        sql = getCreateTableSql("authorityNew", sb.toString());
        return sql;
    }

    /**
     * Tries up to three times to open a writable database and returns null if all three fail. It
     * is synchronized on the helper, so concurrent callers open one at a time. The first
     * successful open may run onCreate or onUpgrade.
     */
    public synchronized SQLiteDatabase getWriteDb() {
        SQLiteDatabase db = null;
        for (int i = 0; i < 3; i++) {
            try {
                db = getWritableDatabase();
                break;
            } catch (Exception e) {
                try {
                    // Pauses 200 ms after each failure, including the third. An interrupt during
                    // the pause is swallowed, and the next attempt runs at once.
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        // null here means every attempt threw, so callers must check the result before use.
        return db;
    }

    /**
     * IF EXISTS keeps the drop from failing when a listed table is already gone.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE IF EXISTS ").append(tableName);
        db.execSQL(sql.toString());
    }

    /**
     * 创建触发器
     */
    private void createTrigger(SQLiteDatabase db) {
        //删除场景绑定
        deleteSceneTrigger(db);
        //删除楼层下的所有房间
        db.execSQL("CREATE TRIGGER delete_room BEFORE DELETE ON floor FOR EACH ROW" +
                " BEGIN delete from room where floorId = old.floorId" +
                "; END;");
        //房间删除
        db.execSQL("CREATE TRIGGER reset_roomId BEFORE DELETE ON room FOR EACH ROW" +
                " BEGIN update device set roomId = '' where roomId = old.roomId" +
                "; END;");
        //删除设备的红外
        db.execSQL("CREATE TRIGGER delete_deviceIr BEFORE DELETE ON device FOR EACH ROW" +
                " BEGIN delete from deviceIr where deviceId = old.deviceId and uid = old.uid" +
                "; END;");
        //插入设备状态前删除旧的状态
        db.execSQL("CREATE TRIGGER update_status BEFORE INSERT ON deviceStatus FOR EACH ROW" +
                " BEGIN delete from deviceStatus where uid = new.uid and statusId = new.statusId" +
                "; END;");
        //删除网关触发器
        deleteGatewayTrigger(db);
        //删除账户触发器
        deleteAccountTrigger(db);
        //删除智联触发器
        deleteLinkageTrigger(db);
        //删除某个设备下的互动
        deleteDeviceLinkageTrigger(db);
        //删除设备时，同时删除消息记录
        deleteDeviceMessageTrigger(db);
        // Runs after every CREATE TRIGGER, so no trigger named delete_device_message_common
        // remains when onCreate ends; IF EXISTS keeps it from failing when none exists.
        db.execSQL("DROP TRIGGER IF EXISTS delete_device_message_common");
    }

    /**
     * 删除场景绑定的对象
     */
    private void deleteSceneTrigger(SQLiteDatabase db) {
        // Before a scene row is deleted, removes its sceneBind rows, then the remoteBind rows
        // whose bindedDeviceId equals its sceneNo and whose command is exactly 'scene control'.
        // Remote bindings with any other command are kept.
        db.execSQL("CREATE TRIGGER delete_scene_bind BEFORE DELETE ON scene FOR EACH ROW" +
                " BEGIN delete from sceneBind where sceneNo = old.sceneNo" +
                "; delete from remoteBind where bindedDeviceId = old.sceneNo and command = 'scene control'" +
                "; END;");
    }

    private void deleteGatewayTrigger(SQLiteDatabase db) {
        // Removes every row whose uid equals the deleted gateway's uid from the fourteen tables
        // listed. The device deletions here fire the device triggers in turn, so the IR codes,
        // messages and linkage outputs of those devices go as well.
        db.execSQL("CREATE TRIGGER delete_gateway BEFORE DELETE ON gateway FOR EACH ROW BEGIN " +
                //用户网关绑定
                "delete from userGatewayBind where uid = old.uid" +
                //设备列表
                "; delete from device where uid = old.uid" +
                //设备状态
                "; delete from deviceStatus where uid = old.uid" +
                //设备红外
                "; delete from deviceIr where uid = old.uid" +
                //设备入网
                "; delete from deviceJoinIn where uid = old.uid" +
                //定时
                "; delete from timing where uid = old.uid" +
                //倒计时
                "; delete from countdown where uid = old.uid" +
                //摄像机
                "; delete from cameraInfo where uid = old.uid" +
                //遥控绑定
                "; delete from remoteBind where uid = old.uid" +
                //场景绑定
                "; delete from sceneBind where uid = old.uid" +
                //警报消息
                "; delete from alarmMessage where uid = old.uid" +
                //智联条件
                "; delete from linkageCondition where uid = old.uid" +
                //智联输出
                "; delete from linkageOutput where uid = old.uid" +
                //定时分组
                "; delete from timingGroup where uid = old.uid" +
                "; END;");
    }

    /**
     * 删除设备时，同时删除消息记录
     */
    private void deleteDeviceMessageTrigger(SQLiteDatabase db) {
        // Only the message table is cleared; messageCommon and the other message tables keep the
        // rows of a deleted device.
        db.execSQL("CREATE TRIGGER delete_device_message BEFORE DELETE ON device FOR EACH ROW" +
                " BEGIN delete from message where deviceId = old.deviceId" +
                "; END;");
    }

    /**
     * 删除账户
     */
    private void deleteAccountTrigger(SQLiteDatabase db) {
        //删除账户数据时同时删除对应的userGatewayBind及authority数据
        db.execSQL("CREATE TRIGGER delete_account_v8 BEFORE DELETE ON account FOR EACH ROW" +
                " BEGIN delete from userGatewayBind where userId = old.userId and userType = 2" +
                "; delete from authority where userId = old.userId" +
                "; END;");
    }

    /**
     * 删除智联触发器
     */
    private void deleteLinkageTrigger(SQLiteDatabase db) {
        // Unlike the other cascades it fires AFTER DELETE, so the linkage row is already gone when
        // its conditions and outputs are removed. All of it happens within the one deleting
        // statement.
        db.execSQL("CREATE TRIGGER delete_linkage AFTER DELETE ON linkage FOR EACH ROW" +
                " BEGIN delete from linkageCondition where linkageId = old.linkageId" +
                "; delete from linkageOutput where linkageId = old.linkageId" +
                "; END;");
    }

    /**
     * 删除某个设备时，同时删除此设备下的智联输出
     */
    private void deleteDeviceLinkageTrigger(SQLiteDatabase db) {
        // Matches linkageOutput on deviceId alone, not uid, so outputs with that deviceId are
        // removed under any uid. With delete_deviceIr and delete_device_message, the device table
        // has three delete triggers.
        db.execSQL("CREATE TRIGGER delete_device AFTER DELETE ON device FOR EACH ROW" +
                " BEGIN delete from linkageOutput where deviceId = old.deviceId" +
                "; END;");
    }

    /**
     * 添加标题语句
     */
    private StringBuffer addHead(StringBuffer sb, String tableName) {
        // Appends "create table IF NOT EXISTS <name> (" and returns the same buffer, which callers
        // ignore. It adds none of the common columns that getCreateTableSql adds.
        return sb.append("create table IF NOT EXISTS ").append(tableName).append(" (");
    }

    /**
     * 数据库创建表语句
     */
    private String getCreateTableSql(String table, String tmpSql) {
        // Every statement built here starts with uid, userName, delFlag, createTime and
        // updateTime, which is why the triggers can match rows on uid. tmpSql must not end with a
        // comma, because ");" follows it directly.
        StringBuffer sb = new StringBuffer();
        sb.append("create table IF NOT EXISTS ").append(table);
        sb.append(" (").append("uid text,").append("userName text,");
        sb.append("delFlag integer,").append("createTime long,").append("updateTime long,");
        sb.append(tmpSql).append(");");
        return sb.toString();
    }

    /**
     * 检查数据库表的某个字段(列是否存在)
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        // Returns the result of isFieldExist unchanged.
        return isFieldExist(db, tableName, columnName);
    }

    private boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = true;
        // tableName is formatted straight into the query, so it must be a plain table name with no
        // quote characters.
        String queryStr = "select sql from sqlite_master where type = 'table' and name = '%s'";
        queryStr = String.format(queryStr, tableName);
        Cursor cursor = db.rawQuery(queryStr, null);
        String createStr = null;
        try {
            // Only the first row is read, and sqlite_master holds at most one table row per name.
            if (cursor != null && cursor.moveToFirst())
                createStr = cursor.getString(cursor.getColumnIndex("sql"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (createStr == null) {
            // 表不存在
            return false;
        }

        // A substring search in the stored CREATE text. For deviceIr it looks for "sequence" in
        // "create table IF NOT EXISTS deviceIr (uid text,...,sequence integer);". ALTER TABLE ADD
        // COLUMN rewrites this stored text, so columns added by earlier upgrades are found too.
        if (!createStr.contains(fieldName))
            isExist = false;
        return isExist;
    }
    /**
     * 魔方的频道（自定义频道与公共频道）；IF NOT EXISTS，CustomChannelDao在旧数据库上也执行一次
     */
    public static String customChannelSQL() {
        // The statement has neither the common uid columns nor a key. The method is public and
        // static, so code outside this class can run it without a helper instance.
        return "create table IF NOT EXISTS customChannel (customChannelId text,deviceId text,channelName text,"
                + "channel integer,sequence integer,isPublic integer)";
    }

    /**
     * 地区的电视频道列表；IF NOT EXISTS，ChannelDao在旧数据库上也执行一次
     */
    public static String channelSQL() {
        // Three columns and no key or common columns, so SQLite does not merge repeated channel
        // rows.
        return "create table IF NOT EXISTS channel (type text,channelName text,sequence integer)";
    }
}
