/*
 * Fluent query description: from() fixes the entity class, and where, orderBy and limit each set
 * one part and return the same object. Each call replaces the earlier value, so a Selector holds
 * one condition and one sort column.
 */
package com.velravik.sdk.database.xutils.sqlite;

/**
 * 查询条件：实体类、where、排序与条数
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // For example, orderBy("time", true) stores "time" DESC, with the column quoted.
        this.orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getLimit() {
        return limit;
    }
}
