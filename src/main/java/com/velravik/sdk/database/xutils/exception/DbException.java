/*
 * Checked exception that carries either a message or the underlying failure it wraps.
 */
package com.velravik.sdk.database.xutils.exception;

/**
 * 数据库操作失败
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
