/*
 * Tells views that local data changed. An event names the screen to load for (loadDataType), a
 * uid, a result and the changed table names. Constructors chain so that each longer form sets uid
 * and result first, then loadDataType, then the tables. postViewEvent builds a success event from
 * table names and posts it on the default EventBus.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.data.ErrorCode;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @see BaseEvent
 */
public class ViewEvent implements Serializable {

    /**
     * 指定在哪个界面加载本地数据
     */
    public int loadDataType;
    public String uid;
    public int result;
    public List<String> tableNames;

    /**
     * No constructor here sets this flag, so it stays false unless a holder assigns it directly.
     */
    public boolean isNoticeDataChanged=false;

    public ViewEvent() {
    }

    public ViewEvent(int loadDataType) {
        this.loadDataType = loadDataType;
    }

    public ViewEvent(String uid, int result) {
        this.uid = uid;
        this.result = result;
    }

    /**
     * @param loadDataType 指定在哪个界面加载本地数据
     */
    public ViewEvent(int loadDataType, String uid, int result) {
        this(uid, result);
        this.loadDataType = loadDataType;
    }

    /**
     * @param loadDataType 指定在哪个界面加载本地数据
     */
    public ViewEvent(String uid, int loadDataType, List<String> tableNames, int result) {
        this(loadDataType, uid, result);
        this.tableNames = tableNames;
    }

    /**
     * @param loadDataType 指定在哪个界面加载本地数据
     * @param uid          用户或家庭
     * @param table        表名
     * @param result       结果
     */
    public ViewEvent(String uid, int loadDataType, String table, int result) {
        this(loadDataType, uid, result);
        // Tables are recorded only on success, so a failed result leaves tableNames null. For
        // example, result SUCCESS with table "x" gives [x], while any other result gives null.
        if (result == ErrorCode.SUCCESS) {
            List<String> list = new ArrayList<>();
            list.add(table);
            tableNames = list;
        }
    }

    @Override
    public String toString() {
        return "ViewEvent{" +
                "loadDataType=" + loadDataType +
                ", uid='" + uid + '\'' +
                ", result=" + result +
                ", tableNames=" + tableNames +
                '}';
    }
    /**
     * post viewEvent
     *
     * @param tableNames 表名
     */
    public static void postViewEvent(String... tableNames) {
        // A call with no names, or with a null array, posts nothing. postViewEvent("a", "b") posts
        // one event with tableNames [a, b], loadDataType 0 and uid null.
        if (tableNames != null && tableNames.length > 0) {
            ViewEvent event = new ViewEvent();
            event.result = ErrorCode.SUCCESS;
            List<String> tmpTableNames = new ArrayList<>();
            for (String tName : tableNames) {
                tmpTableNames.add(tName);
            }
            event.tableNames = tmpTableNames;
            EventBus.getDefault().post(event);
        }
    }
}
