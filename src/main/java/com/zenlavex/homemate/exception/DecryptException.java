/*
 * Checked exception for failed decryption; it carries only a message string and no cause.
 */
package com.zenlavex.homemate.exception;

/**
 * 解密失败
 */
public class DecryptException extends Exception {

    public DecryptException(String message) {
        super(message);
    }
}
