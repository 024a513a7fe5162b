/*
 * Holds the one SQLiteDatabase handle that all DAOs share, opening it lazily and closing it under
 * DBHelper.LOCK. It maps the common columns uid, userName, delFlag, updateTime and createTime in
 * two forms: numeric times with uid and userName, or string times without them. It also builds SQL
 * head fragments that callers complete with a where clause, and it formats millisecond or second
 * timestamps as date strings.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseDao extends CommonBaseDao {

	// 数据库所有操作都是基于唯一的SQLiteDatabase对象
	public static volatile SQLiteDatabase sDB;
	/**
	 * Set by each subclass constructor; getDeleteSql and getDelFlagSelect read it.
	 */
	protected String tableName;


	// 延迟初始化，首次使用时打开数据库
	public static SQLiteDatabase initDB(Context context) {
		// Opens the handle through DBHelper on the first call. Later calls return the same handle
		// until releaseDB resets it.
		if (sDB == null) {
			sDB = DBHelper.getInstance(context).getWriteDb();
			MyLogger.kLog().e("Init db");
		}
		return sDB;
	}

	@Override
	public SQLiteDatabase getDB() {
		// Uses the application context, so subclasses never need to pass one.
		return BaseDao.initDB(ViHomeApplication.getContext());
	}

	public static void releaseDB() {
		// Takes the lock that the join query in AuthUnlockDao also holds. Setting sDB to null
		// afterwards makes the next getDB reopen the database.
		synchronized (DBHelper.LOCK) {
			close();
			sDB = null;
		}
	}

	// 不要随意调用此方法
	public static void close() {
		// A failure to close is logged. sDB is left set here; only releaseDB clears it.
		if (sDB != null) {
			try {
				sDB.close();
			} catch (Exception e) {
				e.printStackTrace();
				MyLogger.commLog().e(e);
			}
		}
	}


	/**
	 * 读取公共字段
	 *
	 * @param cursor
	 * @param baseBo
	 */
	protected void setCommonEnd(Cursor cursor, BaseBo baseBo) {
		// With a null cursor or object, the call is only logged and the object is left unchanged.
		// The cursor must contain all five common columns.
		if (cursor == null) {
			MyLogger.kLog().e("cursor is null");
		} else if (baseBo == null) {
			MyLogger.kLog().e("baseBo is null");
		} else {
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
			long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
			long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
			baseBo.setCreateTime(createTime);
			baseBo.setDelFlag(delFlag);
			baseBo.setUpdateTime(updateTime);
			baseBo.setUid(uid);
			baseBo.setUserName(userName);
		}
	}

	/**
	 * 读取公共字段（时间为字符串）
	 * @param cursor
	 * @param baseBo
	 */
	protected void setAppCommonEnd(Cursor cursor, BaseBo baseBo) {
		// Reads the times as strings and skips uid and userName.
		if (cursor == null) {
			MyLogger.kLog().e("cursor is null");
		} else if (baseBo == null) {
			MyLogger.kLog().e("baseBo is null");
		} else {
			int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
			String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			baseBo.setCreateTime(createTime);
			baseBo.setDelFlag(delFlag);
			baseBo.setUpdateTime(updateTime);
		}
	}

	protected ContentValues getBaseContentValues(BaseBo baseBo) {
		ContentValues contentValues = new ContentValues();
		// A null object yields an empty ContentValues.
		if (baseBo == null) {
			MyLogger.kLog().e("baseBo is null");
		} else {
			contentValues.put("uid", baseBo.getUid());
			contentValues.put("userName", baseBo.getUserName());
			contentValues.put("delFlag", baseBo.getDelFlag());
			contentValues.put("updateTime", baseBo.getUpdateTime());
			contentValues.put("createTime", baseBo.getCreateTime());
		}
		return contentValues;
	}

	/**
	 * 公共字段（时间为字符串）
	 * @param baseBo
	 * @return
	 */
	protected ContentValues getAppBaseContentValues(BaseBo baseBo) {
		ContentValues contentValues = new ContentValues();
		if (baseBo == null) {
			MyLogger.kLog().e("baseBo is null");
		} else {
			contentValues.put("delFlag", baseBo.getDelFlag());
			// Writes the times as strings and leaves out uid and userName.
			contentValues.put("updateTime", baseBo.getUpdateTimeString());
			contentValues.put("createTime", baseBo.getCreateTimeString());
		}
		return contentValues;
	}

	protected String getSelectHeadWithoutWhere(String tableName) {
		return String.format("select * from %s ", tableName);
	}

	protected String getSelectHead(String tableName) {
		// Produces "select * from <table> where ", ready for a condition to be appended.
		return String.format(getSelectHeadWithoutWhere(tableName) + "%s ", "where");
	}

	/**
	 * Uses the instance tableName and appends selectSql after "WHERE ".
	 */
	protected String getDeleteSql(String selectSql) {
		return getDeleteHead(tableName) + selectSql;
	}

	protected String getDelFlagSelect(String select, boolean... isAllData) {
		// The delFlag filter is added only when no flag is passed; passing any value, even false,
		// returns select unchanged. Example: on table authority, "deviceId=?" becomes
		// "authority.delFlag= 0 and deviceId=?".
		if (isAllData == null || isAllData.length <= 0) {
			if (TextUtils.isEmpty(select)) {
				select = String.format("%s.%s= %s", tableName, "delFlag", "0");
			} else {
				select = String.format("%s.%s= %s and %s", tableName, "delFlag", "0",
						select);
			}
		}
		return select;
	}

	protected String getSelectCountHead(String tableName) {
		return String.format("select count(*) from %s where ", tableName);
	}

	protected String getSelectDistinctCountHead(String fieldName, String tableName) {
		return String.format("select count(%s) from %s where ", fieldName, tableName);
	}

	protected String getSelectMaxHead(String fieldName, String tableName) {
		return String.format("select max(%s) from %s where ", fieldName, tableName);
	}

	protected String getSelectMinHead(String fieldName, String tableName) {
		return String.format("select min(%s) from %s where ", fieldName, tableName);
	}

	protected String getSelectArrayHead(String tableName, String arrayName) {
		return String.format("select %s from %s where ", arrayName, tableName);
	}

	protected String getDeleteHead(String tableName) {
		return String.format("DELETE FROM %s WHERE ", tableName);
	}

	/**
	 * 仅仅截取日期
	 *
	 * @param milliSecond 毫秒
	 * @return MM/dd
	 */
	public String millisecondToDate(long milliSecond) {
		// Formats in the default time zone. The month and day come from two formatters joined with
		// "/", for example "03/07".
		SimpleDateFormat mSimpleDateFormatOfMonth = new SimpleDateFormat("MM");
		SimpleDateFormat mSimpleDateFormatOfDay = new SimpleDateFormat("dd");
		String beginDate;
        beginDate = mSimpleDateFormatOfMonth.format(milliSecond) + "/"
                + mSimpleDateFormatOfDay.format(milliSecond);
        return beginDate;
	}

	/**
	 * 把毫秒转换为日期+星期几
	 *
	 * @param milliSecond
	 * @return
	 */
	public static String millisecondToDataAndWeek(long milliSecond) {
		Date date = new Date(milliSecond);
		// 设置时间显示格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
		return sdf.format(date);
	}

	/**
	 * 把秒转换为日期+星期几
	 *
	 * @param second
	 * @return
	 */
	public static String secondToDataAndWeek(long second) {
		// Multiplies seconds by 1000. Example: 86400 seconds becomes 86400000 milliseconds.
		return millisecondToDataAndWeek(second * 1000);
	}

	protected boolean isSlectionArgNotNull(String[] slectionArgs) {
		// A null array counts as valid. The result is false only if some element is null.
		if (slectionArgs != null) {
			for (String data : slectionArgs) {
				if (data == null) {
					return false;
				}
			}
		}
		return true;
	}

	protected boolean cursorMoveToFirst(Cursor cursor) {
		// Both helpers return false on a null cursor instead of throwing.
		return cursor != null && cursor.moveToFirst();
	}

	protected boolean cursorMoveToNext(Cursor cursor) {
		return cursor != null && cursor.moveToNext();
	}

}
