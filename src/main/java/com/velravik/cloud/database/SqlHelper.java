/*
 * Keeps a local SQLite cache of cloud file listings, their transfer records and payment notices in
 * three tables that onCreate builds. File rows in file_info get an autoincrement local_id and are
 * matched to cloud objects by real_id plus user_name. Rows in file_transport point back to them
 * through local_id, and join queries pair the two tables to list one user's transfers by type and
 * state. init must run once after construction, before any query or write. Rows marked through
 * check_flag by updateFile or setFileChecked survive deleteRedundant, which removes the unmarked
 * rows of a directory and then clears the marks for the next pass.
 */
package com.velravik.cloud.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velravik.cloud.comparator.SortBySys;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SqlHelper extends SQLiteOpenHelper
{

	/**
	 * Table names are spliced straight into SQL strings, so they must stay plain identifiers that
	 * match the create statements in onCreate.
	 */
	private static final String DB_NAME = "velravik_cloud.db";
	private static final String FILE_INFO_TABLE = "file_info";
	private static final String FILE_TRANSPORT_TABLE = "file_transport";
	private static final String PAYMENT_TABLE = "payment";
	/**
	 * Both handles stay null until init runs; every query and write method below dereferences one
	 * of them without a check.
	 */
	private SQLiteDatabase mWriteDatabase;
	private SQLiteDatabase mReadDatabase;
	/**
	 * Passed to SQLiteOpenHelper as the schema version; the framework runs onCreate when the
	 * database file has no version yet and onUpgrade when this number is higher than the stored
	 * one.
	 */
	private static int db_version = 1;

	public SqlHelper(Context context)
	{
		super(context, DB_NAME, null, db_version);
	}

	/**
	 * Opening the writable handle creates the database file and runs onCreate on first use, so the
	 * tables exist before the read handle is taken. Call this once after construction and before
	 * any other method here.
	 */
	public void init()
	{
		mWriteDatabase = getWritableDatabase();
		mReadDatabase = getReadableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

		// local_id is an INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the SQLite rowid and is
		// not reused after a delete. in_transport and check_flag are integer flags that later
		// queries compare with the text "0"; SQLite's integer affinity on these columns converts
		// that text so it matches a stored 0.
		String fileInfoSqlCommand = "create table if not exists " + FILE_INFO_TABLE
				+ "(local_id integer primary key autoincrement," + "real_id text," + "user_name text,"
				+ "dir_id text," + "last_modify_time integer," + "file_name text," + "file_size real,"
				+ "file_type integer," + "suffix text," + "in_transport integer," + "check_flag integer," +
				"cloud_file_name text )";


		// There is no primary key, so several transfer rows may share one local_id.
		// updateTransport, deleteTransport and the lookups all address rows by local_id alone.
		// insertTransport depends on the column order declared here for its positional values
		// list.
		String fileTransportCommand = "create table if not exists " + FILE_TRANSPORT_TABLE
				+ "(site_url text," + "site_path text," + "cloud_file_name text," + "local_path text,"
				+ "transfer_size real," + "local_id integer," + "transport_type integer,"
				+ "transport_state integer," + "transport_time integer, " +
				"foreign key(local_id) " +
				"references file_info(local_id)" + " )";


		// order_id is the table's only constraint: it is unique, so a second insert with the same
		// order_id fails and insertPayment rolls back. Rows with status 0 are the ones
		// getPaymentEntity returns.
		String paymentCommand = "create table if not exists " + PAYMENT_TABLE
				+ "(buyer_email text,"
				+ "buyer_id text," + "notify_time text,"
				+ "notify_type text," + "order_id text unique,"
				+ "payment_fee text," + "seller_email text,"
				+ "seller_id text," + "total_fee text,"
				+ "status integer)";

		// All three statements share this try block, so a failure in one skips those after it. The
		// exception is printed and not rethrown, so opening the database still goes ahead.
		try
		{

			db.execSQL(fileInfoSqlCommand);
			db.execSQL(fileTransportCommand);
			db.execSQL(paymentCommand);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	/**
	 * Returns the new row's local_id, which is the rowid that insert reports, or -1 when insert
	 * fails or throws. local_id is not put into the values, so the table's autoincrement assigns
	 * it and any local_id already on the entity is ignored.
	 */
	public long insertFile(DBCloudFileEntity file)
	{
		long rowID = -1;

		ContentValues values = new ContentValues();
		values.put("check_flag", file.getCheck_flag());
		values.put("dir_id", file.getDir_id());
		values.put("file_name", file.getFile_name());
		values.put("file_size", file.getFile_size());
		values.put("file_type", file.getFile_type());
		values.put("last_modify_time", file.getLast_modify_time());
		values.put("real_id", file.getReal_id());
		values.put("suffix", file.getSuffix());
		values.put("user_name", file.getUser_name());

		values.put("in_transport", file.getIn_transport());

		values.put("cloud_file_name", file.getCloud_file_name());

		// The single insert is wrapped in a transaction. endTransaction in finally commits only
		// when setTransactionSuccessful was reached, so an exception between them rolls the insert
		// back.
		mWriteDatabase.beginTransaction();
		try
		{
			rowID = mWriteDatabase.insert(FILE_INFO_TABLE, null, values);
			mWriteDatabase.setTransactionSuccessful();

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			mWriteDatabase.endTransaction();
		}
		return rowID;
	}

	/**
	 * Writes one transfer row with positional parameters, so the array must list values in the
	 * exact column order of the file_transport create statement: site_url, site_path,
	 * cloud_file_name, local_path, transfer_size, local_id, transport_type, transport_state,
	 * transport_time. Adding a column to that table also needs another ? and value here.
	 * Exceptions are printed and the row is rolled back.
	 */
	public void insertTransport(DBCloudTransportEntity transport)
	{

		String sqlCommandString = "insert into " + FILE_TRANSPORT_TABLE
				+ " values(?,?,?,?,?,?,?,?,?)";
		mWriteDatabase.beginTransaction();
		try
		{

			mWriteDatabase.execSQL(sqlCommandString, new Object[] { transport.getSite_url(),
					transport.getSite_path(), transport.getCloud_file_name(), transport.getLocal_path(),
					transport.getTransfer_size(), transport.getLocal_id(), transport.getTransport_type(),
					transport.getTransport_state(), transport.getTransport_time() });

			mWriteDatabase.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			mWriteDatabase.endTransaction();
		}

	}

	/**
	 * Removes the file_info row with this local_id. Any exception leads to rollback and is not
	 * reported to the caller.
	 */
	public void deleteFile(long local_id)
	{
		String sql = "delete from " + FILE_INFO_TABLE + " where local_id= ?";
		mWriteDatabase.beginTransaction();

		try
		{

			mWriteDatabase.execSQL(sql, new Object[] { local_id });
			mWriteDatabase.setTransactionSuccessful();

		} catch (Exception e)
		{
		} finally
		{
			mWriteDatabase.endTransaction();
		}

	}

	/**
	 * Deletes, in one statement, the signed-in user's rows whose real_id is any of objIds. A null
	 * or empty list returns before the database is touched.
	 */
	public void deleteFileByRealId(List<String> objIds)
	{
		if (objIds == null || objIds.size() == 0)
		{
			return;
		}
		// There is one slot per id plus a final slot for the user name. The user name must stay
		// last because the user_name = ? placeholder follows all the id placeholders in the
		// clause.
		String[] where_args = new String[objIds.size() + 1];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objIds.size(); i++)
		{
			// The last id gets no trailing or. For ids a, b and c, the loop builds "real_id = ? or
			// real_id = ? or real_id = ?" with where_args a, b, c.
			if (i == objIds.size() - 1)
			{
				sb.append("real_id = ?");
			} else
			{
				sb.append("real_id = ? or ");
			}
			where_args[i] = String.valueOf(objIds.get(i));
		}
		// The user name is read from the VelravikCloud singleton, not passed in, so rows are removed
		// only for whoever is currently signed in there.
		where_args[objIds.size()] = VelravikCloud.getVelravikCloud().getUserName();

		mWriteDatabase.beginTransaction();
		try
		{
			// The parentheses keep the or-chain together. SQL binds and tighter than or, so
			// without them the user_name test would apply only to the last id. For three ids the
			// clause is (real_id = ? or real_id = ? or real_id = ?) and user_name = ? with four
			// args.
			mWriteDatabase.delete(FILE_INFO_TABLE, "(" + sb.toString() + ") and " + "user_name" + " = ?", where_args);
			mWriteDatabase.setTransactionSuccessful();

		} catch (Exception e)
		{

		} finally
		{
			mWriteDatabase.endTransaction();
		}

	}

	/**
	 * Removes every file_transport row with this local_id. Exceptions end in rollback and are not
	 * reported.
	 */
	public void deleteTransport(long local_id)
	{

		mWriteDatabase.beginTransaction();

		try
		{

			String table = FILE_TRANSPORT_TABLE;

			String whereClause = "local_id=?";

			// Delete arguments are bound as strings. Integer affinity on local_id makes the text,
			// such as "42", compare equal to the stored number 42.
			String[] whereArgs = { "" + local_id };

			mWriteDatabase.delete(table, whereClause, whereArgs);

			mWriteDatabase.setTransactionSuccessful();

		} catch (Exception e)
		{
		} finally
		{

			mWriteDatabase.endTransaction();

		}

	}

	/**
	 * Returns the row with this local_id, or null when none matches. The cursor is closed in
	 * finally even if a column read throws.
	 */
	public DBCloudFileEntity getFileByLocalID(long local_id)
	{

		DBCloudFileEntity file = null;
		Cursor cursor = null;

		try
		{

			String table = FILE_INFO_TABLE;

			String selection = "local_id=?";

			String[] selectionArgs = new String[] { "" + local_id };

			cursor = mReadDatabase.query(table, null, selection, selectionArgs, null, null, null);

			// moveToFirst is false for an empty result, which leaves file null. local_id is the
			// primary key, so at most one row can match.
			if (cursor.moveToFirst())
			{

				// Constructor arguments run local_id, real_id, user_name, dir_id,
				// last_modify_time, file_name, file_size, file_type, suffix, check_flag,
				// cloud_file_name. The in_transport column is not among them.
				file = new DBCloudFileEntity(local_id, cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")), cursor.getString(cursor
								.getColumnIndex("dir_id")), cursor.getLong(cursor
								.getColumnIndex("last_modify_time")), cursor.getString(cursor
								.getColumnIndex("file_name")), cursor.getDouble(cursor
								.getColumnIndex("file_size")), cursor.getInt(cursor.getColumnIndex("file_type")),
						cursor.getString(cursor.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")), cursor.getString(cursor
								.getColumnIndex("cloud_file_name")));

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}

		return file;
	}

	/**
	 * Looks up a file by its cloud id within one user's rows. The schema has no unique constraint
	 * on this pair, so only the first row the cursor yields is returned; null means no match.
	 */
	public DBCloudFileEntity getFileByID(String real_id, String username)
	{

		DBCloudFileEntity file = null;

		Cursor cursor = null;

		try
		{
			String table = FILE_INFO_TABLE;

			String selection = "real_id=? and user_name=?";

			String[] selectionArgs = new String[] { "" + real_id, username };

			cursor = mReadDatabase.query(table, null, selection, selectionArgs, null, null, null);

			if (cursor.moveToFirst())
			{

				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
								.getColumnIndex("file_type")), cursor.getString(cursor
								.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")), cursor.getString(cursor
								.getColumnIndex("cloud_file_name")));

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}

		return file;

	}

	/**
	 * Returns the first transfer row for local_id, or null when there is none. local_id is taken
	 * from the parameter rather than read from the cursor.
	 */
	public DBCloudTransportEntity getTransportByLocalID(long local_id)
	{

		DBCloudTransportEntity transport = null;

		Cursor cursor = null;
		try
		{
			String table = FILE_TRANSPORT_TABLE;

			String selection = "local_id=?";

			String[] selectionArgs = new String[] { "" + local_id };

			cursor = mReadDatabase.query(table, null, selection, selectionArgs, null, null, null);

			if (cursor.moveToFirst())
			{

				transport = new DBCloudTransportEntity(cursor.getString(cursor.getColumnIndex("site_url")),
						cursor.getString(cursor.getColumnIndex("site_path")), cursor
								.getString(cursor.getColumnIndex("cloud_file_name")),
						cursor.getString(cursor.getColumnIndex("local_path")), cursor.getDouble(cursor
								.getColumnIndex("transfer_size")), local_id, cursor.getInt(cursor
								.getColumnIndex("transport_type")), cursor.getInt(cursor
								.getColumnIndex("transport_state")), cursor.getLong(cursor
								.getColumnIndex("transport_time")));

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}


		return transport;

	}

	/**
	 * Overwrites a cached row from a cloud FileObject, matched by real_id and user_name, and marks
	 * it checked so deleteRedundant keeps it. real_id, user_name and in_transport are left as
	 * stored. It runs without a transaction, and with no matching row the update simply affects
	 * zero rows.
	 */
	public void updateFile(FileObject obj, String user_name)
	{

		// The cloud creation time is stored as last_modify_time. checkFileModifyTime later
		// compares its argument against this stored value.
		long modify_time = obj.getCreateTime();
		String dir_id = obj.getDirId();
		String file_name = obj.getFileName();
		double file_size = obj.getFileSize();
		FileObjectType file_type_t = obj.getFileType();
		String real_id = obj.getId();
		String suffix = obj.getSuffix();

		ContentValues values = new ContentValues();
		values.put("last_modify_time", modify_time);
		values.put("dir_id", dir_id);
		values.put("file_name", file_name);
		values.put("file_size", file_size);
		values.put("file_type", DBService.castFileType(file_type_t));

		values.put("suffix", suffix);

		// Android binds a Boolean as 1 or 0, so this stores 1 and the row stops matching the
		// check_flag=0 test in deleteRedundant.
		values.put("check_flag", true);
		values.put("cloud_file_name", obj.getCloudObjectName());

		String table = FILE_INFO_TABLE;

		String whereClause = "real_id=? and user_name= ?";

		String[] whereArgs = new String[] { "" + real_id, user_name };

		mWriteDatabase.update(table, values, whereClause, whereArgs);

	}

	/**
	 * Writes every column except local_id from the entity, matched by its local_id. Unlike the
	 * FileObject overload, this also overwrites real_id, user_name and in_transport.
	 */
	public void updateFile(DBCloudFileEntity file)
	{
		ContentValues values = new ContentValues();
		values.put("real_id", file.getReal_id());
		values.put("user_name", file.getUser_name());
		values.put("dir_id", file.getDir_id());
		values.put("last_modify_time", file.getLast_modify_time());
		values.put("file_name", file.getFile_name());
		values.put("file_size", file.getFile_size());
		values.put("file_type", file.getFile_type());
		values.put("suffix", file.getSuffix());
		values.put("check_flag", file.getCheck_flag());
		values.put("in_transport", file.getIn_transport());
		values.put("cloud_file_name", file.getCloud_file_name());

		String table = FILE_INFO_TABLE;
		String whereClause = "local_id=?";
		String[] whereArgs = new String[] { "" + file.getLocal_id() };
		mWriteDatabase.update(table, values, whereClause, whereArgs);
	}

	/**
	 * Applies a batch of cloud changes in which only dir_id and file_name are updated, matched by
	 * real_id and the signed-in user. All updates share one transaction, so an exception part-way
	 * also rolls back the earlier ones. Objects with no cached row change nothing.
	 */
	public void updateObjectModify(List<FileObject> fileObjList)
	{
		if (fileObjList == null || fileObjList.size() == 0)
		{
			return;
		}
		// Read once before the loop so every update in the batch uses the same user name.
		String user_name = VelravikCloud.getVelravikCloud().getUserName();
		mWriteDatabase.beginTransaction();
		try
		{
			for (FileObject obj : fileObjList)
			{
				ContentValues values = new ContentValues();
				values.put("dir_id", obj.getDirId());
				values.put("file_name", obj.getFileName());
				String whereClause = "real_id = ? and user_name= ?";
				String[] whereArgs = new String[] { String.valueOf(obj.getId()), user_name };
				mWriteDatabase.update(FILE_INFO_TABLE, values, whereClause, whereArgs);
			}
			mWriteDatabase.setTransactionSuccessful();

		} catch (Exception e)
		{

		} finally
		{
			mWriteDatabase.endTransaction();
		}

	}

	/**
	 * Rewrites every column except local_id on all transfer rows with the entity's local_id. It
	 * runs outside a transaction, and a missing row changes nothing.
	 */
	public void updateTransport(DBCloudTransportEntity transport)
	{

		ContentValues values = new ContentValues();

		values.put("site_url", transport.getSite_url());
		values.put("site_path", transport.getSite_path());
		values.put("cloud_file_name", transport.getCloud_file_name());
		values.put("local_path", transport.getLocal_path());
		values.put("transfer_size", transport.getTransfer_size());
		values.put("transport_type", transport.getTransport_type());
		values.put("transport_state", transport.getTransport_state());
		values.put("transport_time", transport.getTransport_time());

		String table = FILE_TRANSPORT_TABLE;

		String whereClause = "local_id=?";

		String[] whereArgs = new String[] { "" + transport.getLocal_id() };

		mWriteDatabase.update(table, values, whereClause, whereArgs);

	}

	/**
	 * Returns true only when a row for id and user_name exists and its last_modify_time equals
	 * modify_time. A missing row is logged and also gives false, the same result as a differing
	 * time.
	 */
	public boolean checkFileModifyTime(long modify_time, String id, String user_name)
	{

		Cursor cursor = null;
		try
		{
			String table = FILE_INFO_TABLE;

			String[] columns = new String[] { "last_modify_time" };

			String selection = "real_id=? and user_name=?";

			String[] selectionArgs = new String[] { "" + id, user_name };

			cursor = mReadDatabase.query(table, columns, selection, selectionArgs, null, null, null);

			if (cursor.moveToFirst())
			{

				if (cursor.getLong(cursor.getColumnIndex("last_modify_time")) == modify_time) return true;

			} else
			{
				LogUtil.e("sql error in method checkFileModifyTime in class Sqlhelper");
			}
		} finally
		{
			if (cursor != null) cursor.close();
		}

		return false;

	}

	/**
	 * Sets check_flag on the rows matched by real_id and user name, without a transaction. The
	 * Boolean is bound as 1 or 0, so passing false makes those rows candidates for
	 * deleteRedundant.
	 */
	public void setFileChecked(String file_id, boolean check, String user_name)
	{

		mWriteDatabase.execSQL("update " + FILE_INFO_TABLE + " set "
				+ "check_flag=? where real_id=? and user_name=?", new Object[] { check, file_id, user_name });

	}

	/**
	 * Returns true when the user has a row for real_id whose in_transport is 0. Rows marked as in
	 * transport count as absent here.
	 */
	public boolean checkFileExistence(String real_id, String user_name)
	{

		boolean flag = false;
		Cursor cursor = null;
		try
		{
			String table = FILE_INFO_TABLE;

			String selection = "real_id=? and user_name =? " + "and in_transport =?";

			String[] selectionArgs = new String[] { "" + real_id, user_name, "0" };

			cursor = mReadDatabase.query(table, null, selection, selectionArgs, null, null, null);
			flag = cursor.moveToFirst();
		} finally
		{
			if (cursor != null) cursor.close();
		}

		return flag;
	}

	/**
	 * This is the sweep step of the check_flag cycle. It first deletes rows in dir_id that are
	 * unmarked and not in transport, then resets check_flag to 0 on the user's rows in that
	 * directory. The order matters: resetting first would make every row look unmarked, and the
	 * delete would then remove them all. Rows with in_transport nonzero survive even when
	 * unmarked.
	 */
	public void deleteRedundant(String dir_id, String user_name)
	{

		// The flag values are bound as the text "0", and integer affinity on check_flag and
		// in_transport makes them match stored zeros. This delete and the update below are
		// separate statements with no shared transaction.
		mWriteDatabase.delete(FILE_INFO_TABLE, "dir_id=? and check_flag=? " + "and in_transport=?",
				new String[] { "" + dir_id, "0", "0" });

		mWriteDatabase.execSQL("update " + FILE_INFO_TABLE + " set " + "check_flag= 0 where dir_id=?" +
				" and user_name=?",
				new String[] { "" + dir_id, user_name });

	}

	/**
	 * Lists one directory's rows for a user, excluding those in transport, then orders them with
	 * SortBySys. An empty directory yields an empty list, not null.
	 */
	public List<DBCloudFileEntity> getFileListByDir(String dir_id, String user_name)
	{


		List<DBCloudFileEntity> list = new ArrayList<DBCloudFileEntity>();
		DBCloudFileEntity file;

		Cursor cursor = null;
		try
		{
			String table = FILE_INFO_TABLE;

			String selection = "dir_id=? and user_name=? and in_transport=?";


			String[] selectionArgs = new String[] { "" + dir_id, user_name, "0" };

			cursor = mReadDatabase.query(table, null, selection, selectionArgs, null, null, null);

			while (cursor.moveToNext())
			{

				// user_name and dir_id come from the parameters rather than the cursor. They equal
				// the stored values because the selection matched on them.
				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")), user_name, dir_id,
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
								.getColumnIndex("file_type")), cursor.getString(cursor
								.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")),

						cursor.getString(cursor.getColumnIndex("cloud_file_name")));

				list.add(file);

			}

		} finally
		{
			if (cursor != null) cursor.close();
		}

		Collections.sort(list, new SortBySys());
		return list;

	}

	/**
	 * Returns true when at least one file_transport row has this local_id, and false otherwise.
	 */
	public boolean checkTransportExistence(long local_id)
	{

		Cursor cursor = null;
		try
		{
			String table = FILE_TRANSPORT_TABLE;

			String selection = "local_id=?";

			String[] selectionArgs = new String[] { "" + local_id };

			cursor = mReadDatabase.query(table, null, selection, selectionArgs, null, null, null);

			if (!cursor.moveToFirst())
			{
				return false;
			}

			String path = cursor.getString(cursor.getColumnIndex("local_path"));

			"".equals(path);
		} finally
		{
			if (cursor != null) cursor.close();
		}

		return true;

	}

	public DBCloudFileEntity getFileByRowId(long rowID)
	{

		DBCloudFileEntity file = null;
		Cursor cursor = null;

		try
		{
			// local_id is the integer primary key, so it equals the row ID returned by insert; the
			// row with that local_id is returned.
			cursor = mReadDatabase.query(FILE_INFO_TABLE, null, "local_id=?", new String[] { "" + rowID }, null, null,"local_id DESC","1");
			if (cursor.moveToFirst())
			{
				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
						.getColumnIndex("file_type")), cursor.getString(cursor
						.getColumnIndex("suffix")), cursor.getInt(cursor
						.getColumnIndex("check_flag")),
						cursor.getString(cursor.getColumnIndex("cloud_file_name")));
			}
		} finally
		{

			if (cursor != null) cursor.close();
		}

		return file;

	}

	/**
	 * Joins each file row to its transfer rows on local_id and returns the file side for one user
	 * and transport_type. A file with several transfer rows of that type appears once per transfer
	 * row.
	 */
	public List<DBCloudFileEntity> getTransportList(String user_name, int transport_type)
	{


		List<DBCloudFileEntity> list = new ArrayList<DBCloudFileEntity>();
		DBCloudFileEntity file;


		String sql = "select * from file_info as f join file_transport as t on " + "f.local_id =t.local_id where f.user_name=? and t.transport_type=?";

		Cursor cursor = null;
		try
		{
			cursor = mReadDatabase.rawQuery(sql, new String[] { user_name, "" + transport_type });

			while (cursor.moveToNext())
			{

				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
								.getColumnIndex("file_type")), cursor.getString(cursor
								.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")),
						cursor.getString(cursor.getColumnIndex("cloud_file_name")));


				list.add(file);

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}
		return list;

	}

	/**
	 * Finds the first file_info row that matches every key/value pair in map, using each key as a
	 * column name. For {dir_id=5, file_type=1}, the loop builds "select * from file_info where
	 * dir_id=? and file_type=? and ", then trims the trailing and, with args "5" and "1". Clause
	 * order follows map iteration, and the args are filled in the same loop, so they stay aligned.
	 */
	public DBCloudFileEntity getFileByOther(Map<String, Object> map)
	{
		DBCloudFileEntity file = null;
		StringBuilder sb = new StringBuilder("select * from " + FILE_INFO_TABLE + " where ");
		String[] selectionArgs = new String[map.size()];
		int i = 0;
		for (Map.Entry<String, Object> entry : map.entrySet())
		{
			// Keys are concatenated into the SQL text, so each must be an exact column name of
			// file_info. Values are bound as strings, so a null value binds as the text "null".
			sb.append(entry.getKey() + "=? and ");
			selectionArgs[i++] = "" + entry.getValue();
		}

		// Cuts from the last and appended by the loop to the end. This leaves a trailing space
		// after the final ?, which SQLite ignores.
		sb.delete(sb.lastIndexOf("and"), sb.length());


		Cursor cursor = null;
		try
		{

			cursor = mReadDatabase.rawQuery(sb.toString(), selectionArgs);

			if (cursor.moveToFirst())
			{

				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
								.getColumnIndex("file_type")), cursor.getString(cursor
								.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")),
						cursor.getString(cursor.getColumnIndex("cloud_file_name")));

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}

		return file;

	}

	/**
	 * Returns the user's rows in dir_id whose file_type is 1 or 2. insertSearchFile assigns 1 to
	 * NORMAL_DIR and 2 to types other than USER_UPLOAD_FILE and NORMAL_DIR. in_transport is not
	 * filtered, and the list is empty when nothing matches.
	 */
	public List<DBCloudFileEntity> getFolderList(String dir_id, String username)
	{


		List<DBCloudFileEntity> list = null;

		// dir_id and username appear once in each or-branch, so the argument array repeats them in
		// that order.
		String sqlString = "select * from " + FILE_INFO_TABLE + " where (dir_id = ? and " +
				"user_name = ? and " + "file_type = 1) or (dir_id = ? and " +
				"user_name = ? and file_type = 2);";

		Cursor cursor = null;

		try
		{

			cursor = mReadDatabase.rawQuery(sqlString, new String[] { dir_id, username, dir_id, username });
			list = new ArrayList<DBCloudFileEntity>();
			while (cursor.moveToNext())
			{
				DBCloudFileEntity en = new DBCloudFileEntity(
						cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
						.getColumnIndex("file_type")), cursor.getString(cursor
						.getColumnIndex("suffix")), cursor.getInt(cursor
						.getColumnIndex("check_flag")), cursor.getString(cursor
						.getColumnIndex("cloud_file_name")));

				list.add(en);
			}
		} finally
		{

			if (cursor != null) cursor.close();
		}
		return list;
	}


	/**
	 * Counts the user's file_info rows with in_transport = 1. count(*) always yields one row, so
	 * the result is 0 when nothing matches.
	 */
	public int getTranportingEntityAmount(String user_name)
	{
		int amount = 0;
		String sqlCmd = "select " + "count(*) " + "from "
				+ FILE_INFO_TABLE + " where (user_name = ?"
				+ " and "
				+ "in_transport = 1)";

		Cursor cursor = mReadDatabase.rawQuery(sqlCmd, new String[] { String.valueOf(user_name) });
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst()) amount = cursor.getInt(0);
			} finally
			{
				cursor.close();
			}
		}
		return amount;
	}


	/**
	 * Returns file rows whose transfer of the given type is in the state this method treats as
	 * complete: 3 when isDownload is true, and 4 otherwise. The state code follows isDownload, not
	 * transport_type.
	 */
	public List<DBCloudFileEntity> getCompletedTransportFileList(String user_name, int transport_type, boolean isDownload)
	{
		int complete_flag;
		if (isDownload)
			complete_flag = 3;
		else
			complete_flag = 4;


		List<DBCloudFileEntity> list = new ArrayList<DBCloudFileEntity>();
		DBCloudFileEntity file;


		String sql = "select * from file_info as f join file_transport as t on " + "f.local_id =t.local_id " +
				"where f.user_name=? and t.transport_type=? and t.transport_state= ?";

		Cursor cursor = null;
		try
		{
			cursor = mReadDatabase.rawQuery(sql, new String[] { user_name, "" + transport_type, "" + complete_flag });

			while (cursor.moveToNext())
			{

				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
								.getColumnIndex("file_type")), cursor.getString(cursor
								.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")),
						cursor.getString(cursor.getColumnIndex("cloud_file_name")));

				list.add(file);

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * Uses the same join as getCompletedTransportFileList with the state test negated, so for
	 * equal arguments each row with a non-null transport_state lands in exactly one of the two
	 * lists. For example, with isDownload true and states 1, 3 and 5, state 3 goes to the
	 * completed list while 1 and 5 come here.
	 */
	public List<DBCloudFileEntity> getLoadingTransportFileList(String user_name, int transport_type, boolean isDownload)
	{
		int complete_flag;
		if (isDownload)
			complete_flag = 3;
		else
			complete_flag = 4;


		List<DBCloudFileEntity> list = new ArrayList<DBCloudFileEntity>();
		DBCloudFileEntity file;


		String sql = "select * from file_info as f join file_transport as t on " + "f.local_id =t.local_id " +
				"where f.user_name=? and t.transport_type=? and t.transport_state<>?";

		Cursor cursor = null;
		try
		{
			cursor = mReadDatabase.rawQuery(sql, new String[] { user_name, "" + transport_type, "" + complete_flag });

			while (cursor.moveToNext())
			{

				file = new DBCloudFileEntity(cursor.getLong(cursor.getColumnIndex("local_id")),
						cursor.getString(cursor.getColumnIndex("real_id")),
						cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getString(cursor.getColumnIndex("dir_id")),
						cursor.getLong(cursor.getColumnIndex("last_modify_time")),
						cursor.getString(cursor.getColumnIndex("file_name")),
						cursor.getDouble(cursor.getColumnIndex("file_size")), cursor.getInt(cursor
								.getColumnIndex("file_type")), cursor.getString(cursor
								.getColumnIndex("suffix")), cursor.getInt(cursor
								.getColumnIndex("check_flag")),
						cursor.getString(cursor.getColumnIndex("cloud_file_name")));

				list.add(file);

			}
		} finally
		{
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * Returns the cached row for a cloud object, inserting one first when the user has none. An
	 * existing row is returned as stored and is not refreshed from fileObject. The ten-argument
	 * query overload with a cancellation signal is what needs the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public DBCloudFileEntity insertSearchFile(FileObject fileObject, String userName)
	{
		String table = FILE_INFO_TABLE;
		String[] columns = null;
		String selection = "real_id=? and user_name =? ";
		Cursor cursor = null;
		try
		{

			cursor = mReadDatabase.query(true, table, columns, selection, new String[] { fileObject.getId(), userName }, null, null, null, null, null);
			if (cursor.moveToFirst())
			{
				LogUtil.d("id=" + fileObject.getId() + "; name=" + fileObject.getFileName() + " is in database");
				long local_id = cursor.getLong(cursor.getColumnIndex("local_id"));
				return getFileByLocalID(local_id);
			} else
			{
				// Type codes: USER_UPLOAD_FILE becomes 0, NORMAL_DIR becomes 1, and any other type
				// becomes 2. getFolderList selects codes 1 and 2.
				int file_type;
				if (fileObject.getFileType() == FileObjectType.USER_UPLOAD_FILE)
				{
					file_type = 0;
				} else
				{
					if (fileObject.getFileType() == FileObjectType.NORMAL_DIR)
					{
						file_type = 1;
					} else
					{
						file_type = 2;
					}
				}
				// insertFile does not write local_id, so the -1 never reaches the table.
				// check_flag 0 leaves the new row unmarked for deleteRedundant until updateFile or
				// setFileChecked marks it.
				DBCloudFileEntity file = new DBCloudFileEntity(-1, fileObject.getId(), userName,
						fileObject.getDirId(), fileObject.getCreateTime(), fileObject.getFileName(),
						fileObject.getFileSize(), file_type, fileObject.getSuffix(), 0,
						fileObject.getCloudObjectName());
				insertFile(file);
				// The row is read back by real_id and user name so the returned entity carries the
				// local_id the table assigned. If the insert failed, this returns null.
				return getFileByID(fileObject.getId(), userName);
			}

		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}


	}

	/**
	 * Stores one payment notice. When insert returns -1, as it does for a duplicate order_id, the
	 * transaction is not marked successful and nothing is kept. Errors are printed and not thrown
	 * to the caller.
	 */
	public void insertPayment(DBPaymentEntity entity)
	{
		ContentValues values = new ContentValues();
		values.put("buyer_email", entity.getBuyer_email());
		values.put("buyer_id", entity.getBuyer_id());
		values.put("notify_time", entity.getNotify_time());
		values.put("notify_type", entity.getNotify_type());
		values.put("order_id", entity.getOrder_id());
		values.put("payment_fee", entity.getPayment_fee());
		values.put("seller_email", entity.getSeller_email());
		values.put("seller_id", entity.getSeller_id());
		values.put("total_fee", entity.getTotal_fee());
		values.put("status", entity.getStatus());

		mWriteDatabase.beginTransaction();
		try
		{
			long result = mWriteDatabase.insert(PAYMENT_TABLE, null, values);

			if (result != -1) mWriteDatabase.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			mWriteDatabase.endTransaction();
		}

	}

	/**
	 * Returns every payment row with status 0, or an empty list when there are none. The
	 * constructor takes order_id first, then the seller, buyer, notify and fee fields, which
	 * differs from the table's column order.
	 */
	public List<DBPaymentEntity> getPaymentEntity()
	{
		List<DBPaymentEntity> paymentEntities = new ArrayList<DBPaymentEntity>();
		Cursor cursor = null;
		try
		{
			String table = PAYMENT_TABLE;

			String selection = "status=?";
			String[] selectionsArgs = new String[] { "0" };
			cursor = mReadDatabase.query(table, null, selection, selectionsArgs, null, null, null);

			while (cursor.moveToNext())
			{
				DBPaymentEntity entity = new DBPaymentEntity(cursor.getString(cursor.getColumnIndex("order_id")),
						cursor.getString(cursor.getColumnIndex("seller_id")),
						cursor.getString(cursor.getColumnIndex("seller_email")),
						cursor.getString(cursor.getColumnIndex("buyer_id")),
						cursor.getString(cursor.getColumnIndex("buyer_email")),
						cursor.getString(cursor.getColumnIndex("notify_time")),
						cursor.getString(cursor.getColumnIndex("notify_type")),
						cursor.getString(cursor.getColumnIndex("total_fee")),
						cursor.getString(cursor.getColumnIndex("payment_fee")),
						cursor.getInt(cursor.getColumnIndex("status"))

				);
				paymentEntities.add(entity);
			}

		} finally
		{
			if (cursor != null) cursor.close();
		}

		return paymentEntities;
	}

	/**
	 * Deletes the payment row with the entity's order_id; because order_id is unique, at most one
	 * row is removed. Exceptions are printed and the delete is rolled back.
	 */
	public void removePaymentFromDb(DBPaymentEntity DBEntity)
	{
		mWriteDatabase.beginTransaction();
		try
		{
			String whereClause = "order_id = ?";
			String[] whereArg = new String[] { DBEntity.getOrder_id() };
			mWriteDatabase.delete(PAYMENT_TABLE, whereClause, whereArg);
			mWriteDatabase.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			mWriteDatabase.endTransaction();
		}
	}
}
