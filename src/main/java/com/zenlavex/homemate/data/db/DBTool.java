/*
 * Builds text for SQL statements from integer lists.
 */
package com.zenlavex.homemate.data.db;

import java.util.List;

/**
 * 数据库语句工具
 */
public class DBTool {

    /**
     * 把整数列表拼成SQL IN括号里的内容，例如[1,3,5]得到"1,3,5"；列表为空得到""
     */
    public static String getINSql(List<Integer> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Integer value : values) {
            // Null elements are skipped, and commas go only between written values, so [1, null,
            // 3] gives "1,3".
            if (value == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value.intValue());
        }
        return builder.toString();
    }
}
