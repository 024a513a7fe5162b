/*
 * Checked exception carrying only a message; it is declared by LoadRunnable.getCloudToken and
 * caught in each task's run, which reports it through onFailure.
 */
package com.velravik.oss.exception;

/******************************
 * 
 * 类描述: 获取云存储token失败异常
 * 
 *
 ******************************/
public class TokenFaileException extends Exception{

	private static final long serialVersionUID = -4416521129070062449L;

	public TokenFaileException(String detailMessage) {
		super(detailMessage);
	}
}
