/*
 * Maps file categories to integer codes 0 to 3, with ALL as 0, and converts codes back to
 * constants.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum FileType {
	ALL(0),
	NORMAL_RECORD(1),
	PROTECTED_RECORD(2),
	PHOTO(3);
	
	int type;
	
	FileType( int type) {
		this.type = type;
	}
	
	public int getTypeValue() {
		return type;
	}
	
	/**
	 * Unlike the level enums, an unknown code such as 4 throws IllegalArgumentException instead of
	 * returning null, so callers must pass only 0 to 3.
	 */
	public static FileType getFileType( int type) {
		if( ALL.type == type) {
			return ALL;
		} else if( NORMAL_RECORD.type == type) {
			return NORMAL_RECORD;
		} else if( PROTECTED_RECORD.type == type) {
			return PROTECTED_RECORD;
		} else if( PHOTO.type == type) {
			return PHOTO;
		} else {
			throw new IllegalArgumentException( "not support type value");
		}
	}
}
