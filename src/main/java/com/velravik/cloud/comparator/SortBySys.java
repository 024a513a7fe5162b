/*
 * Orders cloud file entities so higher file_type values come first (special 2, normal 1, user
 * upload 0), and within one type the later last_modify_time comes first.
 */
package com.velravik.cloud.comparator;

import com.velravik.cloud.database.DBCloudFileEntity;

import java.util.Comparator;

public class SortBySys implements Comparator<DBCloudFileEntity> {

	@Override
	public int compare(DBCloudFileEntity lhs, DBCloudFileEntity rhs) {
		int diff = lhs.getFile_type() - rhs.getFile_type();
		int result = (lhs == rhs) ? 0 : (diff != 0) ? -diff : 0;
		if (0 == result) {
			long temp = lhs.getLast_modify_time() - rhs.getLast_modify_time();
			if (temp != 0) {
				if (temp > 0) {
					result = -1;
				} else if (temp < 0) {
					result = 1;
				}
			}
		}

		return result;
	}

}
