/*
 * Describes one file queued for upload: its local url, its name kept as the full name, the dotted
 * suffix and the name without the suffix, its size and last modify time, the owning user, the
 * target directory and the cloud site it goes to. Like DownEntity, it holds the task handler of
 * the running upload. It sorts names into FILE_IMAGE, FILE_VIDEO or FILE_UNKNOWN through
 * FileUtils.
 */
package com.velravik.cloud.domain;

import com.velravik.cloud.utils.FileUtils;
import com.velravik.oss.OssHttpClient;

public class UploadEntity {
	public static final int FILE_IMAGE = 0;
	public static final int FILE_VIDEO = 1;
	public static final int FILE_UNKNOWN = 2;

	/**
	 * The image check runs first, so a name that both FileUtils checks accept is FILE_IMAGE (0). A
	 * name that neither accepts gets FILE_UNKNOWN (2).
	 */
	public static int getUploadFileType(String fileNameWithSuffix) {
		return FileUtils.fileIsImageByName(fileNameWithSuffix) ? FILE_IMAGE
				: (FileUtils.fileIsVideoByName(fileNameWithSuffix) ? FILE_VIDEO : FILE_UNKNOWN);
	}

	/**
	 * local_id is an int here, while DownEntity and TransportEntity store it as a long. Values
	 * passed between them must fit in an int.
	 */
	private int local_id;
	private String url;

	/**
	 * 带后缀的文件名称
	 */
	private String file_name;

	/**
	 * 带‘.’的文件后缀
	 */
	private String suffix;

	private int file_type;

	private boolean select;

	/**
	 * The size is a whole long here, while the other entities store sizes as double.
	 */
	private long file_size;

	private String user_name;

	private String target_dir_id;

	private String site_url;
	private String site_path;

	/**
	 * 不带后缀的文件名称
	 */
	private String cloud_file_name;

	public long getLast_modify_time() {
		return last_modify_time;
	}

	public void setLast_modify_time(long last_modify_time) {
		this.last_modify_time = last_modify_time;
	}

	private long last_modify_time;

	/**
	 * The empty constructor leaves file_type at 0, which equals FILE_IMAGE, and leaves taskHandler
	 * null.
	 */
	public UploadEntity() {

	}

	/**
	 * taskHandler is not a parameter; attach it afterwards with setTaskHandler.
	 */
	public UploadEntity(int local_id, String url, String file_name, String suffix, int file_type, boolean select,
			long file_size, String user_name, String target_dir_id, String site_url, String site_path,
			String cloud_file_name, long last_modify_time) {
		super();
		this.local_id = local_id;
		this.url = url;
		this.file_name = file_name;
		this.suffix = suffix;
		this.file_type = file_type;
		this.select = select;
		this.file_size = file_size;
		this.user_name = user_name;
		this.target_dir_id = target_dir_id;
		this.site_url = site_url;
		this.site_path = site_path;
		this.cloud_file_name = cloud_file_name;
		this.last_modify_time = last_modify_time;
	}

	public int getLocal_id() {
		return local_id;
	}

	public void setLocal_id(int local_id) {
		this.local_id = local_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int getFile_type() {
		return file_type;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public long getFile_size() {
		return file_size;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTarget_dir_id() {
		return target_dir_id;
	}

	public void setTarget_dir_id(String target_dir_id) {
		this.target_dir_id = target_dir_id;
	}

	public String getSite_url() {
		return site_url;
	}

	public void setSite_url(String site_url) {
		this.site_url = site_url;
	}

	public String getSite_path() {
		return site_path;
	}

	public void setSite_path(String site_path) {
		this.site_path = site_path;
	}

	public String getCloud_file_name() {
		return cloud_file_name;
	}

	public void setCloud_file_name(String cloud_file_name) {
		this.cloud_file_name = cloud_file_name;
	}

	public void setTaskHandler(OssHttpClient.Handler taskHandler) {
		this.taskHandler = taskHandler;
	}

	/**
	 * The getter is spelled getTaskHanlder and pairs with setTaskHandler on the same field.
	 */
	public OssHttpClient.Handler getTaskHanlder() {
		return taskHandler;
	}

	private OssHttpClient.Handler taskHandler;
}
