package com.velravik.video.jni;

/*
 * STAND-IN for the native log store of the camera SDK, which can't be had: a log message is
 * written to the Java log when it is made.
 */
public class DanaLogSave {

    public enum LogType {
        LOG_APP_INFO("AppInfo"),
        LOG_DEVICE("Device"),
        LOG_ERROR("Error");

        private final String tag;

        LogType(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class LogMsg {
        private final LogType type;
        private final String tag;
        private final String msg;

        public LogMsg(LogType type, String tag, String msg) {
            this.type = type;
            this.tag = tag;
            this.msg = msg;
            DanaDevSession.setDebugInfo(tag + ": " + msg);
        }

        public LogType getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getMsg() {
            return msg;
        }
    }
}
