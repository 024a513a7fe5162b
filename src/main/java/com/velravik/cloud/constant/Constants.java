/*
 * Holds the string keys and the code that the cloud module's senders and receivers must share. A
 * broadcast, extra or result matches only when both sides use the same constant.
 */
package com.velravik.cloud.constant;

/**
 * 云服务模块的广播动作、Intent 键与请求码
 */
public class Constants {
    /**
     * Action strings start with com.velravik.cloud.action, and a receiver's filter must name the
     * full string.
     */
    public static final String ACTION_LOAD_COUNT_CHANGE = "com.velravik.cloud.action.LOAD_COUNT_CHANGE";
    public static final String ACITON_LOAD_COMPLETE = "com.velravik.cloud.action.LOAD_COMPLETE";
    public static final String ACTION_UPLOAD_LIST = "com.velravik.cloud.action.UPLOAD_LIST";
    public static final String ACTION_UPLOAD_CANCEL_TASK = "com.velravik.cloud.action.UPLOAD_CANCEL_TASK";
    public static final String ACTION_UPLOAD_CANCEL_ALL_TASK = "com.velravik.cloud.action.UPLOAD_CANCEL_ALL_TASK";
    public static final String ACTION_DOWNLOAD_CANCEL_ALL_TASK = "com.velravik.cloud.action.DOWNLOAD_CANCEL_ALL_TASK";
    public static final String ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS = "com.velravik.cloud.action.HANDLE_UNPLANNED_OUTAGES_TASKS";
    public static final String CHECK_PAYMENT_ACTION = "com.velravik.cloud.action.CHECK_PAYMENT";
    /**
     * Keys for intent extras; the sender and the reader must use the same key and value type.
     */
    public static final String EXTRA_CLOUD_BIND_INFO = "extra_cloud_bind_info";
    public static final String EXTRA_UPLOAD_LOCAL_ID = "extra_upload_local_id";
    public static final String EXTRA_STATISTICAL_CLOUD_INFO = "extra_statistical_cloud_info";
    public static final String EXTRA_SERVICE_TYPE = "extra_service_type";
    /**
     * A key under which JSON text is passed.
     */
    public static final String JSON_KEY = "json_key";
    /**
     * Must differ from any other request code used by the same activity so that its results are
     * not confused.
     */
    public static final int REQUEST_CODE_BIND = 1001;
}
