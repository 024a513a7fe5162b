/*
 * Exposes the local cloud-file database through static methods over one shared SqlHelper, which
 * init must create before anything else is called. Directory listings from the server come in as
 * FileObject lists; they are converted to DBCloudFileEntity rows, with file types mapped between
 * enum and int codes, and rows the listing no longer contains are pruned. Upload and download
 * bookkeeping pairs a file row with a transport row keyed by the file's local_id. Most methods
 * lock on the class so helper calls do not interleave; the three payment methods do not.
 */
package com.velravik.cloud.database.util;

import android.content.Context;

import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.DBPaymentEntity;
import com.velravik.cloud.database.SqlHelper;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBService {
	/**
	 * Stays null until init runs, so a call to any other method before then throws a
	 * NullPointerException.
	 */
	private static SqlHelper mHelper;

	/**
	 * Each call builds and initialises a new helper, replacing the previous one.
	 */
	public synchronized static void init(Context context) {
		mHelper = new SqlHelper(context);
		mHelper.init();
	}

	// 根据传入的FileObject列表插入或更新该目录下的文件，并删除多余记录
	public synchronized static void insertFileList(List<FileObject> list, String user_name) {
		// A null or empty list returns before deleteRedundant, so nothing is pruned in that case.
		if (list == null || list.isEmpty()) {
			return;
		}

		// The directory to prune is taken from the first entry only, so the list is expected to
		// hold one directory's contents.
		String dir_id = list.get(0).getDirId();

		for (FileObject fileObject : list) {

			long lastModifyTime = fileObject.getCreateTime();
			String dirId = fileObject.getDirId();
			String fileName = fileObject.getFileName();
			double fileSize = fileObject.getFileSize();
			int fileType = castFileType(fileObject.getFileType());
			String realId = fileObject.getId();
			String suffix = fileObject.getSuffix();
			String cloud_file_name = fileObject.getCloudObjectName();

			// Unknown real_id values are inserted already marked CHECKED, with local_id 0.
			if (!mHelper.checkFileExistence(realId, user_name)) {
				mHelper.insertFile(new DBCloudFileEntity(0, realId, user_name, dirId, lastModifyTime, fileName,
						fileSize, fileType, suffix, DBCloudFileEntity.CHECK_FLAG_CHECKED, cloud_file_name));
			} else {
				// When checkFileModifyTime returns true the stored row is only flagged checked;
				// otherwise it is rewritten from the FileObject.
				if (mHelper.checkFileModifyTime(lastModifyTime, realId, user_name)) {
					mHelper.setFileChecked(realId, true, user_name);
				} else {
					mHelper.updateFile(fileObject, user_name);
				}

			}

		}

		// Runs after the loop, so every row in the listing has been inserted, flagged or updated
		// before redundant rows of dir_id are removed.
		mHelper.deleteRedundant(dir_id, user_name);

	}

	public synchronized static List<DBCloudFileEntity> getFileList(String dir_id, String user_name) {
		return mHelper.getFileListByDir(dir_id, user_name);
	}

	public synchronized static void insertFile(DBCloudFileEntity entity) {
		mHelper.insertFile(entity);
	}

	/**
	 * Unlike insertFileList, this stores local_id -1 and check_flag 0 (unchecked).
	 */
	public synchronized static void insertFile(FileObject object, String userName) {
		mHelper.insertFile(new DBCloudFileEntity(-1, object.getId(), userName, object.getDirId(), object
				.getCreateTime(), object.getFileName(), object.getFileSize(), castFileType(object.getFileType()), object
				.getSuffix(), 0, object.getCloudObjectName()));
	}

	public synchronized static DBCloudFileEntity getFileByID(String real_id, String username) {
		return mHelper.getFileByID(real_id, username);
	}

	public synchronized static DBCloudFileEntity getFileByLocalID(long local_id) {
		return mHelper.getFileByLocalID(local_id);
	}

	public synchronized static void deleteAFile(DBCloudFileEntity entity) {
		mHelper.deleteFile(entity.getLocal_id());
	}

	public synchronized static void deleteFileByRealId(List<String> objIds) {
		mHelper.deleteFileByRealId(objIds);
	}

	public synchronized static void deleteAFile(long local_id) {
		mHelper.deleteFile(local_id);
	}

	public synchronized static void modifyFile(DBCloudFileEntity newEntity) {
		mHelper.updateFile(newEntity);
	}

	public synchronized static List<DBCloudFileEntity> getFolderList(String dir_id, String username) {
		return mHelper.getFolderList(dir_id, username);
	}

	/**
	 * Collects FILE_TYPE_SPECIAL folders first and removes them afterwards, since removing during
	 * the for-each loop would break the iteration.
	 */
	public synchronized static List<DBCloudFileEntity> getFolderListExceptSystemFolder(String dir_id, String username) {
		List<DBCloudFileEntity> list = mHelper.getFolderList(dir_id, username);
		List<DBCloudFileEntity> specialDirList = new ArrayList<DBCloudFileEntity>();
		for (DBCloudFileEntity dbCloudFileEntity : list) {
			if (dbCloudFileEntity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
				specialDirList.add(dbCloudFileEntity);
			}
		}
		list.removeAll(specialDirList);

		return list;
	}

	/**
	 * Drops only the first folder whose real_id equals exceptID; the call to getFolderList
	 * re-enters the class lock, which Java allows.
	 */
	public synchronized static List<DBCloudFileEntity> getFolderListExceptTarget(String dir_id, String userName,
			String exceptID) {
		List<DBCloudFileEntity> list = getFolderList(dir_id, userName);
		DBCloudFileEntity deleteFile = null;
		for (DBCloudFileEntity dbCloudFileEntity : list) {
			if (dbCloudFileEntity.getReal_id().equals(exceptID)) {
				deleteFile = dbCloudFileEntity;
				break;
			}
		}

		list.remove(deleteFile);

		return list;
	}

	/**
	 * The double size is cut to a long, so 1536.9 becomes 1536; local_id, in_transport and the
	 * cloud file name are not copied.
	 */
	public synchronized static FileObject FileEntity2FileObject(DBCloudFileEntity entity) {
		FileObject object = new FileObject();

		object.setCreateTime(entity.getLast_modify_time());
		object.setDirId(entity.getDir_id());
		object.setFileName(entity.getFile_name());
		object.setFileSize((long) entity.getFile_size());
		object.setFileType(castFileType(entity.getFile_type()));
		object.setId(entity.getReal_id());
		object.setSuffix(entity.getSuffix());

		return object;
	}

	/**
	 * A null or unmatched type gives -1, which the reverse castFileType turns into null.
	 */
	public synchronized static int castFileType(FileObjectType fileType) {
		int r_fileType = -1;

		if (fileType == FileObjectType.NORMAL_DIR) {
			r_fileType = DBCloudFileEntity.FILE_TYPE_NORMAL;
		}

		else if (fileType == FileObjectType.SPECIAL_DIR) {
			r_fileType = DBCloudFileEntity.FILE_TYPE_SPECIAL;
		}

		else if (fileType == FileObjectType.USER_UPLOAD_FILE) {
			r_fileType = DBCloudFileEntity.FILE_TYPE_USER_UPLOAD;
		}

		return r_fileType;
	}

	/**
	 * Unmatched codes, such as -1, give null.
	 */
	public synchronized static FileObjectType castFileType(int filetype) {
		FileObjectType fileType = null;

		switch (filetype) {
		case DBCloudFileEntity.FILE_TYPE_NORMAL:
			fileType = FileObjectType.NORMAL_DIR;
			break;

		case DBCloudFileEntity.FILE_TYPE_SPECIAL:
			fileType = FileObjectType.SPECIAL_DIR;
			break;

		case DBCloudFileEntity.FILE_TYPE_USER_UPLOAD:
			fileType = FileObjectType.USER_UPLOAD_FILE;
			break;

		default:
			break;
		}

		return fileType;
	}

	/**
	 * Clears the file's in_transport flag and saves it, then returns the stored transport_state
	 * when a transport row for the local_id already exists; otherwise it inserts the given entity
	 * and returns 0.
	 */
	public synchronized static int startDownload(DBCloudTransportEntity entity) {
		int state = 0;
		DBCloudFileEntity fileEntity = getFileByLocalID(entity.getLocal_id());
		fileEntity.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_FALSE);
		modifyFile(fileEntity);
		if (mHelper.checkTransportExistence(entity.getLocal_id())) {
			state = mHelper.getTransportByLocalID(entity.getLocal_id()).getTransport_state();
		} else {
			mHelper.insertTransport(entity);
		}

		return state;
	}

	public synchronized static void updateTransportState(DBCloudTransportEntity newEntity) {
		mHelper.updateTransport(newEntity);
	}

	public synchronized static void updateObjectModify(List<FileObject> fileObjList) {
		mHelper.updateObjectModify(fileObjList);
	}

	public synchronized static DBCloudTransportEntity startUpload(String user_name, String dir_id, String file_name,
			String suffix, double file_size, String local_path, String site_url, String site_path,
			String cloud_file_name) {
		// Builds a placeholder row with real_id "-1", the current time in seconds, type
		// USER_UPLOAD and in_transport 1.
		DBCloudFileEntity entity = new DBCloudFileEntity(-1, "-1", user_name, dir_id,
				System.currentTimeMillis() / 1000, file_name, file_size, DBCloudFileEntity.FILE_TYPE_USER_UPLOAD,
				suffix, DBCloudFileEntity.CHECK_FLAG_CHECKED, cloud_file_name);
		entity.setIn_transport(1);
		long rowId = mHelper.insertFile(entity);

		// Reads the row back by row id so the entity carries the local_id the database assigned;
		// when insertFile returns -1 it falls back to matching user, directory, name, size and
		// suffix.
		if (rowId != -1) {
			entity = mHelper.getFileByRowId(rowId);
		} else {
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put(DBCloudFileEntity.USER_NAME, user_name);
			values.put(DBCloudFileEntity.DIR_ID, dir_id);
			values.put(DBCloudFileEntity.FILE_NAME, file_name);
			values.put(DBCloudFileEntity.FILE_SIZE, file_size);
			values.put(DBCloudFileEntity.SUFFIX, suffix);
			entity = mHelper.getFileByOther(values);
		}
		// Repeats the same column match when the row-id read also found nothing.
		if (entity == null) {
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put(DBCloudFileEntity.USER_NAME, user_name);
			values.put(DBCloudFileEntity.DIR_ID, dir_id);
			values.put(DBCloudFileEntity.FILE_NAME, file_name);
			values.put(DBCloudFileEntity.FILE_SIZE, file_size);
			values.put(DBCloudFileEntity.SUFFIX, suffix);
			entity = mHelper.getFileByOther(values);
		}
		// Links the transport row to the file through local_id and copies its last_modify_time;
		// the other numeric fields start at 0.
		DBCloudTransportEntity transEntity = new DBCloudTransportEntity(site_url, site_path, cloud_file_name,
				local_path, 0, entity.getLocal_id(), 0, 0, entity.getLast_modify_time());
		mHelper.insertTransport(transEntity);
		return transEntity;

	}

	public synchronized static List<DBCloudFileEntity> getTransportFileList(String user_name, int transport_type) {
		return mHelper.getTransportList(user_name, transport_type);
	}

	public synchronized static DBCloudTransportEntity getTranportEntityByFile(DBCloudFileEntity entity) {
		return mHelper.getTransportByLocalID(entity.getLocal_id());
	}

	public synchronized static DBCloudTransportEntity getTranportEntityByLocalID(long local_id) {
		return mHelper.getTransportByLocalID(local_id);
	}

	/**
	 * Adds the downloading count (type 1) and the uploading count (type 0); a null list counts as
	 * 0.
	 */
	public synchronized static int getTranportingEntityAmount(String userName) {
		List<DBCloudFileEntity> downList = getDownloadingTransportFileList(userName, 1);
		List<DBCloudFileEntity> uplist = getUploadingTransportFileList(userName, 0);
		int amount = 0;
		amount += downList == null ? 0 : downList.size();
		amount += uplist == null ? 0 : uplist.size();
		return amount;
	}

	public synchronized static void deleteTransport(long local_id) {
		mHelper.deleteTransport(local_id);
	}

	/**
	 * The boolean passed to the helper is true for downloads and false for uploads, both here and
	 * in the completed-list methods below.
	 */
	public synchronized static List<DBCloudFileEntity> getDownloadingTransportFileList(String userName,
			int transportType) {
		return mHelper.getLoadingTransportFileList(userName, transportType, true);
	}

	public synchronized static List<DBCloudFileEntity> getUploadingTransportFileList(String userName,
			int transportTypeUpload) {
		return mHelper.getLoadingTransportFileList(userName, transportTypeUpload, false);
	}

	public synchronized static List<DBCloudFileEntity> getDownloadedTransportFileList(String userName, int transportType) {
		return mHelper.getCompletedTransportFileList(userName, transportType, true);
	}

	public synchronized static List<DBCloudFileEntity> getUploadedTransportFileList(String userName,
			int transportTypeUpload) {
		return mHelper.getCompletedTransportFileList(userName, transportTypeUpload, false);
	}

	public synchronized static DBCloudFileEntity insertSearchFile(FileObject object, String userName) {
		return mHelper.insertSearchFile(object, userName);
	}

	/**
	 * Inserts one object at a time and returns the results in the input order.
	 */
	public synchronized static List<DBCloudFileEntity> insertSearchFileList(List<FileObject> objects, String userName) {
		List<DBCloudFileEntity> list = new ArrayList<DBCloudFileEntity>();
		for (FileObject fileObject : objects) {
			list.add(insertSearchFile(fileObject, userName));
		}
		return list;
	}

	/**
	 * These payment methods are not synchronized, so their helper calls can run at the same time
	 * as the locked methods.
	 */
	public static void insertPayment(DBPaymentEntity payEntity) {
		mHelper.insertPayment(payEntity);
	}

	public static List<DBPaymentEntity> getUnreportedPayment() {
		return mHelper.getPaymentEntity();
	}

	public static void removePayment(DBPaymentEntity entity) {
		mHelper.removePaymentFromDb(entity);
	}
}
