/*
 * Generic data access for tables whose rows map to BaseBo subclasses, built on the database handle
 * and SQL-fragment helpers inherited from BaseDao. Subclasses supply row mapping through
 * insertData, getSingleData and getContentValues, and the shared methods compose SQL from
 * tableName plus caller conditions. Database calls run inside synchronized(DBHelper.LOCK), except
 * in query and in the cursor reading of getArraySingleData and getArraySingleIntData. Most methods
 * catch and log failures, so callers get a default result (null, an empty list, 0 or -1) instead
 * of an exception. Methods given an argument array do nothing when isSlectionArgNotNull rejects
 * it.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 抽象类，对具有该类属性的表提供基本操作方法，delFlag = 0
 * 
 */
public abstract class AbstractBaseDao<T extends BaseBo> extends BaseDao {

	/**
	 * Application context, taken from ViHomeApplication when the DAO is constructed and available
	 * to subclasses.
	 */
	protected Context context = ViHomeApplication.getContext();

	/**
	 * 在一个事务中逐条插入或更新列表数据
	 * 
	 * @param list 数据列表
	 * @param update 可选，第一个值不为空时设置为每条数据的uid
	 * @return 列表中最大的updateTime
	 */
	public long updateListData(List<T> list, String... update) {
		// Starts at 0, so a null or empty list returns 0 without opening a transaction.
		long latestUpdateTime = 0;
		if (list != null && list.size() > 0) {
			// When a first vararg is given, each item's uid is overwritten with it before
			// insertion.
			String mainUid = null;
			if (update != null && update.length > 0) {
				mainUid = update[0];
			}
			// The lock is taken before beginTransaction and released only after endTransaction in
			// finally, so other locked DAO calls cannot interleave with the batch.
			synchronized(DBHelper.LOCK){
				try {
					beginTransaction();
					int count = list.size();
					for (int i = 0; i < count; i++) {
						T data = list.get(i);
						if (mainUid != null) {
							data.setUid(mainUid);
						}
						// 选择列表中的最大值，同时赋值给latestUpdateTime
						latestUpdateTime = Math.max(latestUpdateTime, data.getUpdateTime());

						// Each item goes through the subclass's single-row insertData. If one
						// insert throws, the loop stops and the remaining items are skipped. The
						// maximum is taken before the insert, so with times 5, 9 and 12 where the
						// insert of the 12 fails, the result is still 12.
						insertData(data);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				}finally{
					endTransaction();
				}
			}

		}
		return latestUpdateTime;
	}

	/**
	 * Single-row persistence, called by updateListData for each list item.
	 */
	public abstract void insertData(T data);

	/**
	 * Maps the cursor's current row to an entity; every read path returning T positions the cursor
	 * before calling it.
	 */
	public abstract T getSingleData(Cursor cursor);

	/**
	 * Converts an entity to column values for replaceData and for insertData(T, String, String[]).
	 */
	public abstract ContentValues getContentValues(T t);

	/**
	 * 替换数据，如果有该uid的数据就会替换，否则，增加一条记录； 因为uid是唯一的
	 * 
	 * @param t
	 */
	public void replaceData(T t) {
		synchronized(DBHelper.LOCK){
			Cursor cursor = null;
			try {
				// SQLiteDatabase.replace removes any row that conflicts on a unique constraint and
				// inserts the new values, so the uniqueness of uid decides whether this acts as an
				// update or an insert.
				getDB().replace(tableName, null, getContentValues(t));
			} catch (Exception e) {
				MyLogger.commLog().e(e);
			} finally {
				closeCursor(cursor);
			}
		}
		
	}

	/**
	 * 更新数据
	 * 
	 * @param t 更新出来的值，主要用于判断delFlag是否为1，若是=1则删除数据
	 * @param cv {@link ContentValues}更新数据
	 * @param selectSql 更新条件
	 * @param selectArgs 更新条件值
	 */
	public void updateData(T t, ContentValues cv, String selectSql, String[] selectArgs) {
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// selectSql is appended unchanged, without getDelFlagSelect, when checking
					// whether a matching row exists.
					cursor = getDB().rawQuery(getSelectHead(tableName) + selectSql, selectArgs);
					if (cursor.moveToFirst()) { // 存在该记录，更新有效数据
						// When a row matches and t has delFlag 1, every row matching selectSql is
						// physically deleted instead of updated.
						if (t.getDelFlag() == 1) {
							getDB().execSQL(getDeleteHead(tableName) + selectSql, selectArgs);
						} else {
							getDB().update(tableName, cv, selectSql, selectArgs);
						}
					} else { // 插入新的数据
						// When no row matches, cv is inserted even if t has delFlag 1.
						getDB().insert(tableName, null, cv);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					closeCursor(cursor);
				}
			}
		}
	}

	/**
	 * 插入或更新数据
	 * 
	 * @param t 新的数据
	 * @param selectSql 需要更新的条件
	 * @param selectArgs 更新条件值
	 */
	public void insertData(T t, String selectSql, String[] selectArgs) {
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// Makes the same decision as updateData, but the values come from
					// getContentValues(t) instead of a caller-supplied ContentValues.
					cursor = getDB().rawQuery(getSelectHead(tableName) + selectSql, selectArgs);
					if (cursor.moveToFirst()) { // 存在该记录，更新有效数据
						if (t.getDelFlag() == 1) {
							getDB().execSQL(getDeleteHead(tableName) + selectSql, selectArgs);
						} else {
							getDB().update(tableName, getContentValues(t), selectSql, selectArgs);
						}
					} else { // 插入新的数据
						getDB().insert(tableName, null, getContentValues(t));
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					closeCursor(cursor);
				}
			}
		}
	}

	public void updateColumn(ContentValues cv, String whereClause, String[] whereArgs) {
		if (isSlectionArgNotNull(whereArgs)) {
			synchronized(DBHelper.LOCK){
				try {
					// Updates only the columns present in cv on rows matching whereClause, with no
					// existence check and no delete handling.
					getDB().update(tableName, cv, whereClause, whereArgs);
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				}
			}
		}
	}

	/**
	 * 获取自定义的基类数据
	 * 
	 * @param selectSql 如果包含del_flag则自动去除del_flag表达式等
	 * @param selectArgs
	 * @return T 对应的BaseBo实体类
	 */
	public T getData(String selectSql, String[] selectArgs, boolean... isAllData) {
		T t = null;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// getDelFlagSelect reworks selectSql according to isAllData before it is
					// appended. Only the first row the cursor returns is mapped, and the result is
					// null when no row matches.
					cursor = getDB().rawQuery(getSelectHead(tableName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
					if (cursor.moveToFirst()) {
						t = getSingleData(cursor);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return t;
	}

	/**
	 * 获取自定义的基类数据，selectSql为完整的查询语句，不拼接查询头
	 *
	 * @param selectSql 如果包含del_flag则自动去除del_flag表达式等
	 * @param selectArgs
	 * @param isAllData
	 * @return T 对应的BaseBo实体类
	 */
	public T getDataWithSql(String selectSql, String[] selectArgs, boolean... isAllData) {
		T t = null;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// selectSql must already be a complete statement, because no select head is
					// prepended here.
					cursor = getDB().rawQuery(getDelFlagSelect(selectSql, isAllData), selectArgs);
					if (cursor.moveToFirst()) {
						t = getSingleData(cursor);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return t;
	}

	/**
	 * 获取基类集合
	 * @param selectSql
	 * @param selectArgs
	 * @param isAllData
	 * @return
	 */
	public List<T> getListData(String selectSql, String[] selectArgs, boolean... isAllData) {
		List<T> keys = new ArrayList<T>();
		if (isSlectionArgNotNull(selectArgs)) {
			StringBuilder sb = new StringBuilder();
			sb.append(getSelectHead(tableName));
			sb.append(getDelFlagSelect(selectSql, isAllData));
			String sql = sb.toString();
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					cursor = getDB().rawQuery(sql, selectArgs);
					// moveToNext from the position before the first row visits each row in turn; a
					// query with no rows leaves the list empty, not null.
					while (cursor.moveToNext()) {
						T newBaseBo = getSingleData(cursor);
						keys.add(newBaseBo);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return keys;
	}

	/**
	 * 不拼接删除条件，仅用于复杂sql的查询
	 * 
	 * @param selectSql
	 * @param selectArgs
	 * @return
	 */
	public List<T> getListDataByOriginalSql(String selectSql, String[] selectArgs) {
		List<T> keys = new ArrayList<T>();
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// The statement runs exactly as given, so any delFlag filtering has to be
					// written into selectSql.
					cursor = getDB().rawQuery(selectSql, selectArgs);
					while (cursor.moveToNext()) {
						T newBaseBo = getSingleData(cursor);
						keys.add(newBaseBo);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return keys;
	}

	public List<T> getListDataByMultiTable(String uniteTable, String mCondition, String uniteTableCondition, String selectSql, String[] selectArgs) {
		List<T> keys = new ArrayList<T>();
		if (isSlectionArgNotNull(selectArgs)) {
			String prefix = tableName + ".";
			String allCondition = prefix + "*";
			// Example: tableName a, uniteTable b, mCondition x, uniteTableCondition y and
			// selectSql "a.z = ?" give SELECT a.* FROM a INNER JOIN b ON a.x = b.y WHERE a.delFlag
			// = 0 AND b.delFlag = 0 AND a.z = ?. selectSql follows an AND, so it must be a
			// non-empty condition.
			String sql = String.format("SELECT %s FROM %s INNER JOIN %s ON %s.%s = %s.%s WHERE %s.%s = %s AND %s.%s = %s AND %s", allCondition, tableName,
					uniteTable, tableName, mCondition, uniteTable, uniteTableCondition, tableName, "delFlag", "0", uniteTable,
					"delFlag", "0", selectSql);
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					cursor = getDB().rawQuery(sql, selectArgs);
					while (cursor.moveToNext()) {
						T newBaseBo = getSingleData(cursor);
						keys.add(newBaseBo);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return keys;
	}

	/**
	 * 获取自定义的基类数据，如果isAllData为false，selectSql上是不需要delFlag=0的条件， 如果isAllData为true，selectSql上需要delFlag=0入口条件
	 * 
	 * @param arrayName 上传的数组名
	 * @param selectSql 需要查询的条件且单条数据.<br>
	 *            如果包含del_flag则自动去除del_flag表达式
	 * @param selectArgs 查询条件的值
	 * @param isAllData 是否查询所有数据，默认为false
	 * @return
	 */
	public List<String> getArrayListData(String arrayName, String selectSql, String[] selectArgs, boolean... isAllData) {
		List<String> datas = new ArrayList<String>();
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					cursor = getDB().rawQuery(getSelectArrayHead(tableName, arrayName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
					while (cursor.moveToNext()) {
						// Only the arrayName column is read from each row, looked up by name; a
						// missing column throws and is caught and logged.
						String object = cursor.getString(cursor.getColumnIndex(arrayName));
						datas.add(object);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return datas;
	}

	public List<String> getListSingleDataByMultiTable(String dataKey, String uniteTable, String mCondition, String uniteTableCondition, String selectSql, String[] selectArgs) {
		List<String> keys = new ArrayList<String>();
		if (isSlectionArgNotNull(selectArgs)) {
			// Uses the same join as getListDataByMultiTable but selects only tableName.dataKey,
			// which getString reads from each row using dataKey.
			String sql = String.format("SELECT %s.%s FROM %s INNER JOIN %s ON %s.%s = %s.%s WHERE %s.%s = %s AND %s.%s = %s AND %s", tableName, dataKey,
					tableName, uniteTable, tableName, mCondition, uniteTable, uniteTableCondition, tableName, "delFlag", "0", uniteTable,
					"delFlag", "0", selectSql);
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					cursor = getDB().rawQuery(sql, selectArgs);
					while (cursor.moveToNext()) {
						String data = getString(cursor, dataKey);
						keys.add(data);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return keys;
	}

	public String getArraySingleData(String arrayName, String selectSql, String[] selectArgs, boolean... isAllData) {
		String data = null;
		Cursor cursor = null;
		try {
			// isAllData is forwarded to the helper, which builds the delFlag condition once.
			cursor = getArraySingleDataCursor(tableName, arrayName, selectSql, selectArgs, isAllData);
			// The helper returns null when the argument check fails or the query throws, so that
			// case falls through to the null result; the row is read here outside DBHelper.LOCK.
			if (cursor != null && cursor.moveToFirst()) {
				data = getString(cursor, arrayName);
			}
		} catch (Exception e) {
			MyLogger.commLog().e(e);
		} finally {
			closeCursor(cursor);
		}
		return data;
	}
	
	public int getArraySingleIntData(String arrayName, String selectSql, String[] selectArgs, boolean... isAllData) {
		// -1 is the result when no row matches, the argument check fails or the query throws.
		int data = -1;
		Cursor cursor = null;
		try {
			cursor = getArraySingleDataCursor(tableName, arrayName, selectSql, selectArgs, isAllData);
			if (cursor != null && cursor.moveToFirst()) {
				data = getInt(cursor, arrayName);
			}
		} catch (Exception e) {
			MyLogger.commLog().e(e);
		} finally {
			closeCursor(cursor);
		}
		return data;
	}

	/**
	 * 获取自定义的基类数据，如果isAllData为false，selectSql上是不需要delFlag=0的条件， 如果isAllData为true，selectSql上需要delFlag=0入口条件
	 * 
	 * @param tableName 表名，主要用于查询所有的sql
	 * @param arrayName 上传的数组名
	 * @param selectSql 需要查询的条件且单条数据.<br>
	 *            如果包含del_flag则自动去除del_flag表达式
	 * @param selectArgs 查询条件的值
	 * @param isAllData 是否查询所有数据，默认为false
	 * @exception 调用此方法需要外部关闭Cursor
	 * @return Cursor
	 */
	private Cursor getArraySingleDataCursor(String tableName, String arrayName, String selectSql, String[] selectArgs, boolean... isAllData) {
		// Returns an open cursor that the caller must close, or null when the argument check fails
		// or rawQuery throws; the tableName parameter shadows the field.
		Cursor cursor = null;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				try {
					cursor = getDB().rawQuery(getSelectArrayHead(tableName, arrayName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				}
			}
		}
		return cursor;
	}

	public boolean isDataExist(String selectSql, String[] selectArgs) {
		boolean isExist = false;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// Any row matching selectSql counts, because the condition is appended without
					// getDelFlagSelect.
					cursor = getDB().rawQuery(getSelectHead(tableName) + selectSql, selectArgs);
					if (cursor.moveToFirst()) {
						isExist = true;
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}
		}
		return isExist;
	}

	/**
	 * 清空指定delete并不是从服务器上删除该数据
	 * 
	 * @param selectSql
	 * @param selectArgs
	 */
	public void deleteData(String selectSql, String[] selectArgs) {
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				try {
					// Removes rows from the local table only; nothing here contacts a server.
					sDB.delete(tableName, selectSql, selectArgs);
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				}
			}
		}
	}

	/**
	 * 获取数据的数量
	 * 
	 * @param selectSql
	 * @param selectArgs
	 * @return
	 */
	public int getDataCount(String selectSql, String[] selectArgs, boolean... isAllData) {
		int count = 0;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// The aggregate is read as an int from column 0 of the single result row; with
					// no row or a failure the count stays 0.
					cursor = getDB().rawQuery(getSelectCountHead(tableName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}

		}
		return count;
	}

	/**
	 * 获取可以去重的数据的数量.
	 * 
	 * @param fieldName 字段名
	 * @param selectSql
	 * @param selectArgs
	 * @return
	 */
	public int getDistinctDataCount(String fieldName, String selectSql, String[] selectArgs, boolean... isAllData) {
		int count = 0;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// Column 0 of the first row holds the distinct count of fieldName over the
					// rows that pass the condition.
					cursor = getDB().rawQuery(getSelectDistinctCountHead(fieldName, tableName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}

		}
		return count;
	}

	/**
	 * 获取最大值
	 * 
	 * @param fieldName 字段名
	 * @param selectSql
	 * @param selectArgs
	 * @return
	 */
	public int getMaxFieldValue(String fieldName, String selectSql, String[] selectArgs, boolean... isAllData) {
		int maxValue = 0;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// The result stays 0 when no row comes back or the query fails, and 0 can also
					// be a real stored maximum.
					cursor = getDB().rawQuery(getSelectMaxHead(fieldName, tableName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
					if (cursor.moveToFirst()) {
						maxValue = cursor.getInt(0);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}

		}
		return maxValue;
	}

	/**
	 * 获取最小值
	 * 
	 * @param fieldName 字段名
	 * @param selectSql
	 * @param selectArgs
	 * @return
	 */
	public int getMinFieldValue(String fieldName, String selectSql, String[] selectArgs, boolean... isAllData) {
		int maxValue = 0;
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				Cursor cursor = null;
				try {
					// Follows the same flow as getMaxFieldValue, using the min head and returning
					// 0 on no row or failure.
					cursor = getDB().rawQuery(getSelectMinHead(fieldName, tableName) + getDelFlagSelect(selectSql, isAllData), selectArgs);
					if (cursor.moveToFirst()) {
						maxValue = cursor.getInt(0);
					}
				} catch (Exception e) {
					MyLogger.commLog().e(e);
				} finally {
					DBHelper.closeCursor(cursor);
				}
			}

		}
		return maxValue;
	}

	/**
	 * 用来执行delete，update等语句，而本身只接收一个参数
	 * 
	 * @param selectSql 执行语句
	 */
	public void executeSql(String selectSql) {
		// There is no argument check, so this is for statements that need no bound values.
		synchronized(DBHelper.LOCK){
			try {
				getDB().execSQL(selectSql);
			} catch (Exception e) {
				MyLogger.commLog().e(e);
			}
		}
	}

	/**
	 * 按条件删除数据
	 */
	protected void delelte(String selectSql, String[] selectArgs) {
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				try {
					// Unlike deleteData, a failure here is dropped without logging.
					getDB().delete(tableName, selectSql, selectArgs);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 用来执行delete，update语句
	 * 
	 * @param selectSql
	 * @param selectArgs
	 */
	public void executeSql(String selectSql, String[] selectArgs) {
		if (isSlectionArgNotNull(selectArgs)) {
			synchronized(DBHelper.LOCK){
				try {
					// Binds selectArgs into execSQL, which returns no cursor, so this is for
					// statements with no result rows; failures are dropped without logging.
					getDB().execSQL(selectSql, selectArgs);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 根据表名以及列名查询结果
	 * 
	 * @param tName 表名
	 * @param columnName 列名
	 * @param selectSql 查询条件
	 * @param selections 查询条件的值
	 * @return
	 */
	protected Cursor query(String tName, String columnName, String selectSql, String[] selections) {
		// Returns null for an empty column name. Otherwise the cursor comes back open for the
		// caller to close, and the query runs without DBHelper.LOCK.
		if (TextUtils.isEmpty(columnName)) {
			return null;
		}
		// Example: columnName name, an empty tName and tableName t give select name from t where
		// t.delFlag = 0 and <selectSql>. The delFlag qualifier uses the tableName field even when
		// tName names another table.
		String selectSqls = String.format("select %s from %s where %s.%s = %s and %s", columnName, TextUtils.isEmpty(tName) ? tableName : tName, tableName,
				"delFlag", 0, selectSql);
		return getDB().rawQuery(selectSqls, selections);
	}
	
	 public void deleteDataByColumn(String columnName,String columnValue){
		 // An empty column name or value returns without touching the table.
		 if (StringUtil.isEmpty(columnName)||StringUtil.isEmpty(columnValue)) {
			 return;
		}
    	// Builds a single-placeholder condition, for example "uid = ? " bound to columnValue, then
    	// passes it to deleteData for the locking and logging.
    	String seleteSql = String.format("%s = ? ", columnName);
        String[] selections = new String[]{columnValue};
        deleteData(seleteSql, selections);
    }
	
}
