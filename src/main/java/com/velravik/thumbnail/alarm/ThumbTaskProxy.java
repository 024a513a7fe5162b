/*
 * Describes one thumbnail job without running it: an id, a priority and one of four parameter
 * sets, with the version fixed by which public constructor is used. The private constructor stores
 * the parameters as Object. Each typed getter casts only when the stored version matches and
 * returns null otherwise, so a caller switches on getVer and then reads the matching getter.
 */
package com.velravik.thumbnail.alarm;

/**
 * 报警缩略图任务的描述：任务id、优先级与所用的取图方式（版本）及其参数，
 * 由任务管理器按版本生成具体的任务
 */
public class ThumbTaskProxy {

    public enum ThumbTaskVer {
        /** 按设备、通道与时间向平台查云录像 */
        Ver1,
        /** 按保存路径（bucket.host/object）与偏移直接取云录像 */
        Ver2,
        /** 按设备与报警时间取报警消息的图片 */
        Ver3,
        /** 按设备、通道与报警时间取报警消息关联的云录像 */
        Ver4
    }

    public static class Ver1Param {
        public final String deviceId;
        public final int chanNo;
        public final long timestamp;

        public Ver1Param(String deviceId, int chanNo, long timestamp) {
            this.deviceId = deviceId;
            this.chanNo = chanNo;
            this.timestamp = timestamp;
        }
    }

    public static class Ver2Param {
        public final String recordPath;
        public final long offset;

        public Ver2Param(String recordPath, long offset) {
            this.recordPath = recordPath;
            this.offset = offset;
        }
    }

    public static class Ver3Param {
        public final String deviceId;
        public final long alarmTime;

        public Ver3Param(String deviceId, long alarmTime) {
            this.deviceId = deviceId;
            this.alarmTime = alarmTime;
        }
    }

    public static class Ver4Param {
        public final String deviceId;
        public final int chanNo;
        public final long alarmTime;

        public Ver4Param(String deviceId, int chanNo, long alarmTime) {
            this.deviceId = deviceId;
            this.chanNo = chanNo;
            this.alarmTime = alarmTime;
        }
    }

    private final String taskId;
    /**
     * Stored as given; this class neither interprets nor compares priorities.
     */
    private final long taskPriority;
    private final ThumbTaskVer ver;
    /**
     * Holds the parameter object matching ver; a null param is accepted, and the matching getter
     * then also returns null.
     */
    private final Object param;

    /**
     * Private so that a version and a parameter type can only be paired through the typed
     * constructors, which keeps the casts in the getters valid.
     */
    private ThumbTaskProxy(String taskId, long taskPriority, ThumbTaskVer ver, Object param) {
        this.taskId = taskId;
        this.taskPriority = taskPriority;
        this.ver = ver;
        this.param = param;
    }

    public ThumbTaskProxy(String taskId, long taskPriority, Ver1Param param) {
        this(taskId, taskPriority, ThumbTaskVer.Ver1, param);
    }

    public ThumbTaskProxy(String taskId, long taskPriority, Ver2Param param) {
        this(taskId, taskPriority, ThumbTaskVer.Ver2, param);
    }

    public ThumbTaskProxy(String taskId, long taskPriority, Ver3Param param) {
        this(taskId, taskPriority, ThumbTaskVer.Ver3, param);
    }

    public ThumbTaskProxy(String taskId, long taskPriority, Ver4Param param) {
        this(taskId, taskPriority, ThumbTaskVer.Ver4, param);
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTaskPriority() {
        return taskPriority;
    }

    public ThumbTaskVer getVer() {
        return ver;
    }

    /**
     * Returns null for any other version instead of throwing; e.g. a Ver3 proxy gives null here.
     */
    public Ver1Param getVer1Param() {
        return ver == ThumbTaskVer.Ver1 ? (Ver1Param) param : null;
    }

    public Ver2Param getVer2Param() {
        return ver == ThumbTaskVer.Ver2 ? (Ver2Param) param : null;
    }

    public Ver3Param getVer3Param() {
        return ver == ThumbTaskVer.Ver3 ? (Ver3Param) param : null;
    }

    public Ver4Param getVer4Param() {
        return ver == ThumbTaskVer.Ver4 ? (Ver4Param) param : null;
    }
}
