/*
 * Turns a list of strings into the quoted, comma-separated item list of a SQL IN clause.
 */
package com.zenlavex.homemate.util;

import java.util.List;

/**
 * sql语句
 */
public class SqlUtils {

    /**
     * deviceId拼成'xxx','xxx'....形式
     *
     * @param datas
     * @return
     */
    public static String getInSQL(List<String> datas) {

        // Each item is wrapped in single quotes with inner quotes doubled, and commas go only
        // between items; for example, [a, b'c] gives 'a','b''c'. A null element becomes 'null'
        // through String.valueOf, and the list itself must not be null.
        StringBuffer stringBuffer = new StringBuffer();
        int len = datas.size();

        for (int i = 0; i < len; i++) {
            // 单引号转义，防止拼接出错误的sql
            String data = String.valueOf(datas.get(i)).replace("'", "''");
            if (i == len - 1) {
                stringBuffer.append("'" + data + "'");
            } else {
                stringBuffer.append("'" + data + "',");
            }
        }

        return stringBuffer.toString();

    }
}
