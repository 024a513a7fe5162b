/*
 * Maps plain Java objects to SQLite rows by reflection. table() inspects a class once, collects
 * its supported fields, issues CREATE TABLE IF NOT EXISTS and caches the result per class; every
 * public operation starts there, so tables appear on first use. Writes go through values() and
 * put(), which turn field values into ContentValues. Reads go through query() and read(), which
 * build entities with their no-argument constructor and fill fields from cursor columns. SQLite
 * and reflection failures are wrapped in DbException.
 */
package com.velravik.sdk.database.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velravik.sdk.database.xutils.db.annotation.Column;
import com.velravik.sdk.database.xutils.db.annotation.Id;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体与SQLite表的对应：表名为类名，每个非static、非transient字段一列（@Column可改列名），
 * 主键为@Id或名为id/_id的int/long字段（自增）。表在第一次用到时建立。
 * 支持String、int、long、boolean（存为1/0）、float、double及其包装类
 */
public class DbUtils {
    private final SQLiteDatabase db;
    /**
     * Cache of mapped tables keyed by entity class; it is filled only inside the synchronized
     * table().
     */
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    public DbUtils(Context context, String dbName) {
        this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /**
     * Mapping of one entity class: the table name, the key field and its column if there is one,
     * and the other columns in the order their fields were found.
     */
    private static class Table {
        String name;
        Field id;
        String idColumn;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
    }

    /**
     * Synchronized so that two threads mapping the same class do not both build it. A table is
     * cached only after CREATE TABLE succeeds, so a failure is tried again on the next call.
     */
    private synchronized Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table != null) {
            return table;
        }
        table = new Table();
        table.name = type.getSimpleName();
        // Walks from the class up to Object, subclass first, skipping static, transient, synthetic
        // and unsupported fields. When a subclass field and a superclass field map to the same
        // column name, the subclass field is kept.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !isSupported(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                Id id = f.getAnnotation(Id.class);
                // The first qualifying field becomes the key: either one marked @Id, or one named
                // id or _id of type int, long or their wrappers. Any later such field is treated
                // as an ordinary column.
                if (table.id == null && (id != null || ((f.getName().equals("id") || f.getName().equals("_id"))
                        && (f.getType() == int.class || f.getType() == long.class
                        || f.getType() == Integer.class || f.getType() == Long.class)))) {
                    table.id = f;
                    table.idColumn = id != null ? id.column() : f.getName();
                    continue;
                }
                Column col = f.getAnnotation(Column.class);
                String name = col != null ? col.column() : f.getName();
                if (!table.columns.containsKey(name)) {
                    table.columns.put(name, f);
                }
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        // A table always gets an autoincrement key column, named id when no key field exists.
        // Example: a class Note with fields id (long) and name (String) gives CREATE TABLE IF NOT
        // EXISTS "Note" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
        sql.append('"').append(table.id != null ? table.idColumn : "id").append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : table.columns.entrySet()) {
            sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
        }
        sql.append(')');
        try {
            db.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        tables.put(type, table);
        return table;
    }

    private static boolean isSupported(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // int, long, boolean and their wrappers all become INTEGER; put stores booleans as 1 or 0.
        return "INTEGER";
    }

    private static void put(ContentValues values, String column, Field f, Object entity) throws DbException {
        Object v;
        try {
            v = f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        // A null value, which only String or wrapper fields can hold, is written as SQL NULL.
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof String) {
            values.put(column, (String) v);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Integer) {
            values.put(column, (Integer) v);
        } else if (v instanceof Long) {
            values.put(column, (Long) v);
        } else if (v instanceof Float) {
            values.put(column, (Float) v);
        } else if (v instanceof Double) {
            values.put(column, (Double) v);
        }
    }

    private static void read(Cursor cursor, int index, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        // For a primitive field, a NULL column leaves the field at the value it already has, which
        // on a fresh entity is the type's default.
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
        } else if (t == String.class) {
            f.set(entity, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(index));
        } else if (t == boolean.class || t == Boolean.class) {
            // Any nonzero integer reads back as true.
            f.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(index));
        }
    }

    private ContentValues values(Table table, Object entity, String[] columns) throws DbException {
        ContentValues values = new ContentValues();
        // With no column list, all non-key columns are written. With a list, names that map to no
        // field are skipped silently. The key column is never included, so SQLite assigns it.
        if (columns == null || columns.length == 0) {
            for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                put(values, e.getKey(), e.getValue(), entity);
            }
        } else {
            for (String c : columns) {
                Field f = table.columns.get(c);
                if (f != null) {
                    put(values, c, f, entity);
                }
            }
        }
        return values;
    }

    /** 插入一条；自增主键写回实体 */
    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            // Identifiers are double-quoted so they are read as names. The returned row id is
            // written back into the key field, cast to int for int or Integer keys.
            long rowId = db.insertOrThrow("\"" + table.name + "\"", null, values(table, entity, null));
            if (table.id != null) {
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** 按条件更新；给出列名时只更新这些列 */
    public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        Table table = table(entity.getClass());
        try {
            // A null where updates every row of the table.
            db.update("\"" + table.name + "\"", values(table, entity, columns),
                    where == null ? null : where.getSql(), where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, WhereBuilder where, String... columns) throws DbException {
        if (entities == null) {
            return;
        }
        // Every entity is applied with the same where, all in one transaction. If any update
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back the earlier
        // updates.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                update(entity, where, columns);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        Table table = table(entityType);
        try {
            // A null where deletes every row.
            db.delete("\"" + table.name + "\"", where == null ? null : where.getSql(), where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null, -1);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // Always queries with a limit of 1, whatever limit the selector holds, and returns null
        // when no row matches.
        List<T> list = (List<T>) query(selector.getEntityType(), selector.getWhere(), selector.getOrderBy(), 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> type, WhereBuilder where, String orderBy, int limit) throws DbException {
        Table table = table(type);
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // The limit is passed only when it is positive, so the -1 from findAll reads all rows.
            cursor = db.query("\"" + table.name + "\"", null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, orderBy, limit > 0 ? String.valueOf(limit) : null);
            while (cursor.moveToNext()) {
                T entity = newInstance(type);
                if (table.id != null) {
                    // The key is read separately because it is kept out of the columns map.
                    read(cursor, cursor.getColumnIndex(table.idColumn), table.id, entity);
                }
                for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    // Columns missing from the result are skipped, for example a field added to
                    // the class after the table was created, since CREATE TABLE IF NOT EXISTS does
                    // not alter an existing table.
                    if (index >= 0) {
                        read(cursor, index, e.getValue(), entity);
                    }
                }
                list.add(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            // The cursor is closed on every path, including when a field cannot be set.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        // Needs a no-argument constructor, which may be private because it is made accessible
        // here.
        java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
