/*
 * Checked exception that carries an integer error code for a failed ROM step; DownloadRunnable
 * always creates it with code -1.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * rom升级异常
 */
public class RomUpdateException extends Exception {

	private static final long serialVersionUID = 6418570860242123433L;
	/**
	 * Set once in the constructor and read back through getErrorCode.
	 */
	private int mErrorCode;
    
    /**
     * 构造函数
     */
    public RomUpdateException(int code) {
        mErrorCode = code;
    }


    public int getErrorCode() {
        return mErrorCode;
    }
}
