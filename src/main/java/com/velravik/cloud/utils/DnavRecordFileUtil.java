/*
 * Builds timestamped .dnav record file paths inside an account's record directory, and maps such a
 * path to its thumbnail path by swapping in the thumbnail directory.
 */
package com.velravik.cloud.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DnavRecordFileUtil {

	public static String getRecordFilePath(String account, String deviceAlias, int channelNum) {
		File file = FileUtils.getRecordDir(account);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// The channel number is zero-padded to two digits, so 3 becomes "ch03" and 12 stays
		// "ch12".
		String channel = String.format("ch%1$02d", channelNum);
		String time = format.format(new Date());
		String fileName = deviceAlias + "_" + channel + "_" + time + ".dnav";
		return file.getAbsolutePath() + File.separatorChar + fileName;
	}

	public static String getRecordFileThumbPath(String account, String recordFilePath) {
		File recordFile = FileUtils.getRecordDir(account);
		File recordThumbFile = FileUtils.getRecordThumbsDir(account);
		// Both replace calls act on every occurrence, so the thumbnail path is the record path
		// under the thumbs directory, with no extension.
		return recordFilePath.replace(recordFile.getAbsolutePath(), recordThumbFile.getAbsolutePath()).replace(".dnav","");
	}
	
}
