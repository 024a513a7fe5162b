/*
 * Holds one cloud file record as stored locally, with the column-name keys and the flag codes its
 * fields use. It can be sent between Android components as a Parcel: writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order. Equality and hashing use only
 * the five string identity fields, so copies of a record compare equal whatever their local_id,
 * time, size, type or flags.
 */
package com.velravik.cloud.database;

import android.os.Parcel;
import android.os.Parcelable;

public class DBCloudFileEntity implements Parcelable {

	/**
	 * UI selection state; it is not written to the Parcel and not used in equals or hashCode, so
	 * it comes back false after parceling.
	 */
	public boolean isSelected;
	/**
	 * Local row id; DBService passes 0 or -1 here when it builds a record that has not been
	 * inserted yet.
	 */
	private long local_id;

	private String real_id;
	private String user_name;
	private String dir_id;
	private long last_modify_time;
	private String file_name;
	private double file_size;
	/**
	 * Holds one of the FILE_TYPE_* codes; SortBySys sorts on this value in descending order.
	 */
	private int file_type;
	private String suffix;
	private int check_flag;
	/**
	 * No constructor parameter sets this, so new instances start at IN_TRANSPORT_FALSE until
	 * setIn_transport is called.
	 */
	private int in_transport = IN_TRANSPORT_FALSE;
	/**
	 * Like isSelected, this is left out of the Parcel, equals, hashCode and toString.
	 */
	public boolean isChildOpen = false;
	private String cloud_file_name;

	public String getCloud_file_name() {
		return cloud_file_name;
	}

	public void setCloud_file_name(String cloud_file_name) {
		this.cloud_file_name = cloud_file_name;
	}

	public int getIn_transport() {
		return in_transport;
	}

	public void setIn_transport(int in_transport) {
		this.in_transport = in_transport;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Takes every persisted field except in_transport, which keeps its default, and the two UI
	 * booleans, which start false.
	 */
	public DBCloudFileEntity(long local_id, String real_id, String user_name, String dir_id, long last_modify_time,
			String file_name, double file_size, int file_type, String suffix, int check_flag, String cloud_file_name) {
		super();
		this.local_id = local_id;
		this.real_id = real_id;
		this.user_name = user_name;
		this.dir_id = dir_id;
		this.last_modify_time = last_modify_time;
		this.file_name = file_name;
		this.file_size = file_size;
		this.file_type = file_type;
		this.suffix = suffix;
		this.check_flag = check_flag;
		this.cloud_file_name = cloud_file_name;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
	 * both methods in step, or every later value is read from the wrong position.
	 */
	private DBCloudFileEntity(Parcel in) {
		local_id = in.readLong();
		real_id = in.readString();
		user_name = in.readString();
		dir_id = in.readString();
		last_modify_time = in.readLong();
		file_name = in.readString();
		file_size = in.readDouble();
		file_type = in.readInt();
		suffix = in.readString();
		check_flag = in.readInt();
		in_transport = in.readInt();
		cloud_file_name = in.readString();
	}

	/**
	 * Required by Parcelable so the platform can rebuild entities and arrays of them from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DBCloudFileEntity> CREATOR = new Parcelable.Creator<DBCloudFileEntity>() {

		@Override
		public DBCloudFileEntity createFromParcel(Parcel source) {
			return new DBCloudFileEntity(source);
		}

		@Override
		public DBCloudFileEntity[] newArray(int size) {
			return new DBCloudFileEntity[size];
		}
	};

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

	public String getDir_id() {
		return dir_id;
	}

	public void setDir_id(String dir_id) {
		this.dir_id = dir_id;
	}

	public long getLast_modify_time() {
		return last_modify_time;
	}

	public void setLast_modify_time(long last_modify_time) {
		this.last_modify_time = last_modify_time;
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

	public int getFile_type() {
		return file_type;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int getCheck_flag() {
		return check_flag;
	}

	public void setCheck_flag(int check_flag) {
		this.check_flag = check_flag;
	}

	/**
	 * Column-name keys; DBService uses them as map keys when it looks a row up by its other
	 * columns.
	 */
	public static final String SUFFIX = "suffix";
	public static final String LAST_MODIFY_TIME = "last_modify_time";
	public static final String FILE_NAME = "file_name";
	public static final String FILE_SIZE = "file_size";
	public static final String DIR_ID = "dir_id";
	public static final String REAL_ID = "real_id";
	public static final String LOCAL_ID = "local_id";
	public static final String USER_NAME = "user_name";
	public static final String CHECK_FLAG = "check_flag";
	public static final String FILE_TYPE = "file_type";
	public static final String IN_TRANSPORT = "in_transport";
	public static final String CLOUD_FILE_NAME = "cloud_file_name";

	/**
	 * File type codes; DBService converts each to and from the matching FileObjectType value.
	 */
	public static final int FILE_TYPE_NORMAL = 1;
	public static final int FILE_TYPE_SPECIAL = 2;
	public static final int FILE_TYPE_USER_UPLOAD = 0;
	/**
	 * Check flag values; DBService marks rows CHECKED when a directory sync sees them.
	 */
	public static final int CHECK_FLAG_CHECKED = 1;
	public static final int CHECK_FLAG_UNCHECKED = 0;
	public static final int IN_TRANSPORT_FALSE = 0;
	public static final int IN_TRANSPORT_TRUE = 1;

	/**
	 * Combines the same five fields that equals compares, so equal entities always hash alike; a
	 * null field adds 0 at its step.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cloud_file_name == null) ? 0 : cloud_file_name.hashCode());
		result = prime * result + ((dir_id == null) ? 0 : dir_id.hashCode());
		result = prime * result + ((file_name == null) ? 0 : file_name.hashCode());
		result = prime * result + ((real_id == null) ? 0 : real_id.hashCode());
		result = prime * result + ((user_name == null) ? 0 : user_name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DBCloudFileEntity other = (DBCloudFileEntity) obj;
		if (cloud_file_name == null) {
			if (other.cloud_file_name != null)
				return false;
		} else if (!cloud_file_name.equals(other.cloud_file_name))
			return false;
		if (dir_id == null) {
			if (other.dir_id != null)
				return false;
		} else if (!dir_id.equals(other.dir_id))
			return false;
		if (file_name == null) {
			if (other.file_name != null)
				return false;
		} else if (!file_name.equals(other.file_name))
			return false;
		if (real_id == null) {
			if (other.real_id != null)
				return false;
		} else if (!real_id.equals(other.real_id))
			return false;
		if (user_name == null) {
			if (other.user_name != null)
				return false;
		} else if (!user_name.equals(other.user_name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DBCloudFileEntity [local_id=" + local_id + ", real_id=" + real_id + ", user_name=" + user_name
				+ ", dir_id=" + dir_id + ", last_modify_time=" + last_modify_time + ", file_name=" + file_name
				+ ", file_size=" + file_size + ", file_type=" + file_type + ", suffix=" + suffix + ", check_flag="
				+ check_flag + ", in_transport=" + in_transport + ", cloud_file_name=" + cloud_file_name + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(local_id);
		dest.writeString(real_id);
		dest.writeString(user_name);
		dest.writeString(dir_id);
		dest.writeLong(last_modify_time);
		dest.writeString(file_name);
		dest.writeDouble(file_size);
		dest.writeInt(file_type);
		dest.writeString(suffix);
		dest.writeInt(check_flag);
		dest.writeInt(in_transport);
		dest.writeString(cloud_file_name);
	}

}
