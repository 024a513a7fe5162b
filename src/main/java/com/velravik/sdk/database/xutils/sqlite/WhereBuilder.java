/*
 * Builds a single-condition where clause together with its argument list; b() is the only way to
 * create one.
 */
package com.velravik.sdk.database.xutils.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL的where条件：列、运算符与取值，取值作为参数传给SQLite（布尔值存为1/0）
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    private void append(String columnName, String op, Object value) {
        // A null value is not bound: op "=" gives IS NULL, and any other op gives IS NOT NULL.
        if (value == null) {
            sql.append('"').append(columnName).append('"').append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        // For example, b("done", "=", true) gives "done" = ? with the argument "1".
        sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(toArg(value));
    }

    /**
     * Every other value becomes its String.valueOf form, so SQLite always receives text arguments.
     */
    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
