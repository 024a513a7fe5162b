package com.zenlavex.homemate.model.music;

import com.zenlavex.homemate.model.music.bo.MusicServiceStatus;
import com.zenlavex.homemate.model.music.bo.MusicStatus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last music service status of each hub (uid) that a status query returned.
 */
public class MusicStatusManager {
    /**
     * Status 1 is an active (paid or trial) service.
     */
    private static final int STATUS_ENABLED = 1;
    private static final ConcurrentHashMap<String, MusicStatus> sStatuses = new ConcurrentHashMap<>();

    /**
     * Keeps each status of a successful query under its uid.
     */
    public static void notifyStatus(MusicServiceStatus musicServiceStatus) {
        if (musicServiceStatus == null || musicServiceStatus.getErrorCode() != 0) {
            return;
        }
        List<MusicStatus> statuses = musicServiceStatus.getData();
        if (statuses != null) {
            for (MusicStatus status : statuses) {
                if (status != null && status.getUid() != null) {
                    sStatuses.put(status.getUid(), status);
                }
            }
        }
    }

    /**
     * The last status known for this hub, or null.
     */
    public static MusicStatus getMusicStatus(String uid) {
        return uid == null ? null : sStatuses.get(uid);
    }

    public static MusicStatus getStatus(String uid) {
        return getMusicStatus(uid);
    }

    /**
     * True when the status is an active service that has not expired.
     */
    public static boolean isServiceEnabled(MusicStatus musicStatus) {
        return musicStatus != null && musicStatus.getStatus() == STATUS_ENABLED
                && (musicStatus.getEndTimeSec() <= 0 || musicStatus.getEndTimeSec() * 1000 > System.currentTimeMillis());
    }
}
