/*
 * Checked exception for failed encryption; it carries only a message string and no cause.
 */
package com.zenlavex.homemate.exception;

/**
 * 加密失败
 */
public class EncryptException extends Exception {

    public EncryptException(String message) {
        super(message);
    }
}
