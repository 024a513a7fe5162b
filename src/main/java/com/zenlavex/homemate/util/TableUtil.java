/*
 * Classifies table names against TableName.IMPORTANT_TABLES. It also reorders a list of table
 * names so those in TableName.SORT_TABLES come first.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.data.TableName;

import java.util.ArrayList;
import java.util.List;

/**
 * 表工具类
 */
public class TableUtil {

    /**
     * 表名不是message和messageCommon时返回true
     */
    public static boolean isOnlyDevice(String tableName) {
        return !"message".equals(tableName) && !"messageCommon".equals(tableName);
    }

    public static boolean isImportantTable(String tableName) {
        return TableName.IMPORTANT_TABLES.contains(tableName);
    }

    /**
     * 是否包含重要的表
     *
     * @param tables 表名
     * @return true包含,false不包含
     */
    public static boolean isContainImportantTable(List<String> tables) {
        // Null or empty input holds no important table.
        if (tables == null || tables.isEmpty()) {
            return false;
        }
        for (String importTableName : TableName.IMPORTANT_TABLES) {
            if (tables.contains(importTableName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 表排序
     *
     * @param tables 表名
     */
    public static List<String> sortTables(List<String> tables) {
        // Names in SORT_TABLES come first in SORT_TABLES order, then the rest in their original
        // order. A name already added is skipped, so duplicates collapse. For example, [c, a, b]
        // with SORT_TABLES [b, a] gives [b, a, c]. Null or empty input is returned as is;
        // otherwise a new list is returned and the caller's list is unchanged.
        if (tables != null && !tables.isEmpty()) {
            List<String> needSortTables = new ArrayList<String>();
            ArrayList<String> sortTables = TableName.SORT_TABLES;
            for (String needSortTable : sortTables) {
                if (tables.contains(needSortTable)) {
                    needSortTables.add(needSortTable);
                }
            }
            for (String sourceTable : tables) {
                if (!needSortTables.contains(sourceTable)) {
                    needSortTables.add(sourceTable);
                }
            }
            tables = needSortTables;
        }
        MyLogger.kLog().i("tables:" + tables);
        return tables;
    }

}
