package com.zenlavex.homemate.core;

import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.exception.EncryptException;
import com.zenlavex.homemate.util.StringUtil;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

/**
 * aes加解密封装.
 *
 */
public class AESCoder {

	/**
	 * 加密.
	 * @param content
	 * @param key
	 * @return
	 * @throws EncryptException
	 */
	public static byte[] encrypt(byte[] content, String key,boolean isEncrypted) throws EncryptException {
		try {
			return SecurityAes.encrypt(content, key==null?"":key,isEncrypted);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EncryptException("Encrypt fail");
		}
	}

	/**
	 * 解密.
	 *
	 * @param content
	 * @param key
	 * @return
	 * @throws DecryptException
	 */
	public static byte[] decrypt(byte[] content, String key,boolean isEncrypted) throws DecryptException {
		byte[] result = null;
		if (!isEncrypted && StringUtil.isEmpty(key)) {
			// Key is empty, do not decrypt
			return result;
		}
		try {
			if (key == null) {
				key = "";
			}
			result = SecurityAes.decrypt(content, key,isEncrypted);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DecryptException("Decrypt fail");
		}
		return result;
	}

	/**
	 * 加密(字节数组密钥).
	 *
	 * @param content
	 * @param key
	 * @return
	 * @throws EncryptException
	 */
	public static byte[] encrypt(byte[] content, byte[] key) throws EncryptException {
		try {
			return SecurityAes.encryptKey(content, key);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EncryptException("Encrypt fail");
		}
	}
	/**
	 * 解密(字节数组密钥).
	 *
	 * @param content
	 * @param key
	 * @return
	 * @throws DecryptException
	 */
	public static byte[] decrypt(byte[] content, byte[] key) throws DecryptException {
		try {
			return SecurityAes.decryptKey(content, key);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DecryptException("Decrypt fail.key:" + key);
		}
	}

}
