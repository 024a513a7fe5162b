/*
 * Holds one row of an upload or download transfer list: the file's ids and name, its sizes, speed,
 * direction and state, plus a selection flag, a folder flag and a thumbnail url for display. type
 * takes TYPE_UPLOAD or TYPE_DOWNLOAD, and file_type takes one of the FILE_TYPE_ codes. Here 0
 * means a folder, not an image as in DownEntity and UploadEntity. The class only stores values;
 * nothing here checks that they match these codes or that the progress stays within the file size.
 */
package com.velravik.cloud.domain;

public class TransportEntity {
	public static final int TYPE_UPLOAD = 0;
	public static final int TYPE_DOWNLOAD = 1;

	/**
	 * 文件夹
	 */
	public static final int FILE_TYPE_FOLDER = 0;
	/**
	 * 图片文件
	 */
	public static final int FILE_TYPE_IMAGE = 1;
	/**
	 * 影音文件
	 */
	public static final int FILE_TYPE_VIDEO = 2;
	/**
	 * 未识别的文件
	 */
	public static final int FILE_TYPE_UNKNOWN = 3;

	/**
	 * main key
	 */
	private long local_id;
	/**
	 * real transport file id
	 */
	private String real_id;
	private String user_name;
	/**
	 * file real url or file source url
	 */
	private String url;
	private String suffix;
	private String file_name;
	/**
	 * file total size
	 */
	private double file_size;
	/**
	 * file progress size
	 */
	private double progress_size;
	/**
	 * unit is KB/S
	 */
	private int speed;
	/**
	 * transfer type: upload or download
	 */
	private int type;
	/**
	 * transfer state: begin or finish
	 */
	// transfer_state 传输状态 0：等待下载 1：正在下载 2：下载完成 等待上传......
	private int state;
	private int file_type;
	private boolean selected;
	/**
	 * transfer_size has two accessor pairs, getTransfer_size/setTransfer_size and
	 * getTransferSize/setTransferSize. Both pairs read and write this same field, while
	 * progress_size is a separate field with its own pair.
	 */
	private double transfer_size;
	private long transport_time;

	public long getTransport_time() {
		return transport_time;
	}

	public void setTransport_time(long transport_time) {
		this.transport_time = transport_time;
	}

	public double getTransfer_size() {
		return transfer_size;
	}

	public void setTransfer_size(double transfer_size) {
		this.transfer_size = transfer_size;
	}

	/**
	 * isFolder is kept apart from file_type, so nothing here makes it agree with FILE_TYPE_FOLDER.
	 * Callers that set one have to set the other themselves.
	 */
	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public String getThumbNailUrl() {
		return thumbNailUrl;
	}

	public void setThumbNailUrl(String thumbNailUrl) {
		this.thumbNailUrl = thumbNailUrl;
	}

	private boolean isFolder;
	/**
	 * thumb nail url, before url do not modify
	 */
	private String thumbNailUrl;

	/**
	 * Neither isFolder nor thumbNailUrl is a constructor parameter, so after construction they are
	 * false and null until their setters are called.
	 */
	public TransportEntity(long local_id, String real_id, String user_name, String url, String suffix,
			String file_name, double file_size, double progress_size, int speed, int type, int state, int file_type,
			boolean selected, double transfer_size, long transport_time) {
		this.local_id = local_id;
		this.real_id = real_id;
		this.user_name = user_name;
		this.url = url;
		this.suffix = suffix;
		this.file_name = file_name;
		this.file_size = file_size;
		this.progress_size = progress_size;
		this.speed = speed;
		this.type = type;
		this.state = state;
		this.file_type = file_type;
		this.selected = selected;
		this.transfer_size = transfer_size;
		this.transport_time = transport_time;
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getFile_type() {
		return file_type;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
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

	public double getProgress_size() {
		return progress_size;
	}

	public void setProgress_size(double progress_size) {
		this.progress_size = progress_size;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Writes the same field as setTransfer_size; either name gives the same result.
	 */
	public void setTransferSize(double size) {
		this.transfer_size = size;
	}

	public double getTransferSize() {
		return transfer_size;
	}
}
