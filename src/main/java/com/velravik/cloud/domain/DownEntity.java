/*
 * Describes one file in a cloud download list: where it lives in the cloud (site url, site path,
 * cloud name), where it is saved locally, its size and how much has arrived, its speed and a
 * selection flag for list display. It also holds the OssHttpClient.Handler of the running task, so
 * code that finds the entity can reach the transfer it belongs to. getFileType sorts a file name
 * into the three FILE_ codes through FileUtils, with the image check made before the video check.
 */
package com.velravik.cloud.domain;

import com.velravik.cloud.utils.FileUtils;
import com.velravik.oss.OssHttpClient;

public class DownEntity {
	/**
	 * These three codes are the values meant for file_type. They differ from TransportEntity,
	 * where 0 means a folder and 1 an image.
	 */
	public static final int FILE_IMAGE = 0;
	public static final int FILE_VIDEO = 1;
	public static final int FILE_UNKNOWN = 2;

	/**
	 * The image check runs first, so a name that both checks accept counts as an image. A name
	 * that neither accepts, for example one without a media suffix, becomes FILE_UNKNOWN (2).
	 */
	public static int getFileType(String fileNameWithSuffix) {
		return FileUtils.fileIsImageByName(fileNameWithSuffix) ? FILE_IMAGE
				: (FileUtils.fileIsVideoByName(fileNameWithSuffix) ? FILE_VIDEO : FILE_UNKNOWN);
	}

	private long local_id;// 主键
	private String real_id;// 下载文件id
	private String site_url;// 下载文件所属云url
	private String site_path;// 下载文件所属云path
	private String local_path;// 本地文件绝对路径
	private String cloud_file_name;// 云端文件名称
	private String file_name;// 本地文件名称
	private double file_size;// 文件大小
	private double transfer_size;// 已下载文件大小
	private double speed;// 下载速度
	private int file_type;// 文件类型 0：图片  1：视频  2：未知
	private String thumbUrl;
	private boolean selected;// 是否被选择
	private boolean isFolder;// 是否文件夹
	/**
	 * Reference to the live transfer task. It is null in entities built with the empty constructor
	 * until setTaskHandler is called.
	 */
	private OssHttpClient.Handler taskHandler;// 下载任务

	public OssHttpClient.Handler getTaskHandler() {
		return taskHandler;
	}

	public void setTaskHandler(OssHttpClient.Handler mTaskHandler) {
		this.taskHandler = mTaskHandler;
	}

	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public String getReal_id() {
		return real_id;
	}

	public void setReal_id(String real_id) {
		this.real_id = real_id;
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

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public double getFile_size() {
		return file_size;
	}

	public void setFile_size(double file_size) {
		this.file_size = file_size;
	}

	public double getTransfer_size() {
		return transfer_size;
	}

	public void setTransfer_size(double transfer_size) {
		this.transfer_size = transfer_size;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getFile_type() {
		return file_type;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * local_id is taken as an int here while the field and setLocal_id use long, so a value passed
	 * here always widens without loss.
	 */
	public DownEntity(int local_id, String real_id, String site_url, String site_path, String local_path,
			String cloud_file_name, String file_name, double file_size, double transfer_size, double speed,
			int file_type, String thumbUrl, boolean selected, boolean isFolder, OssHttpClient.Handler handler) {
		this.local_id = local_id;
		this.real_id = real_id;
		this.site_url = site_url;
		this.site_path = site_path;
		this.local_path = local_path;
		this.cloud_file_name = cloud_file_name;
		this.file_name = file_name;
		this.file_size = file_size;
		this.transfer_size = transfer_size;
		this.speed = speed;
		this.file_type = file_type;
		this.thumbUrl = thumbUrl;
		this.selected = selected;
		this.isFolder = isFolder;
		taskHandler = handler;

	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	/**
	 * The empty constructor leaves strings and the handler null, numbers 0 and flags false. Since
	 * file_type then equals 0, which is FILE_IMAGE, an entity never given a type reads as an
	 * image.
	 */
	public DownEntity() {

	}

}
