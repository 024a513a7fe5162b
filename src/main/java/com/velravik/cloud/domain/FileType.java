/*
 * Maps four media kinds to type strings. getFileType turns a string back into a kind, falls back
 * to TEXT for any unknown string and throws on null.
 */
package com.velravik.cloud.domain;

public enum FileType {
	TEXT("Text/txt"), VIDEO("Video/mp4"), AUDIO("Audio/pcm"), PICTURE("Picture/png");
	private String type;

	private FileType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public static FileType getFileType(String type) {
		return (type.equals(TEXT.type)) ? TEXT : ((type.equals(VIDEO.type)) ? VIDEO : (type.equals(AUDIO.type) ? AUDIO
				: ((type.equals(PICTURE.type)) ? PICTURE : TEXT)));
	}
}
