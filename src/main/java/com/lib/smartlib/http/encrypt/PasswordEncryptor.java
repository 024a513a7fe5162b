package com.lib.smartlib.http.encrypt;

import com.lib.smartlib.http.RequestBodyFactory;
import com.lib.smartlib.util.Md5Util;

/**
 * 密码加密：the password is never sent as given; the server gets MD5(MD5(password) + appSecret).
 */
public class PasswordEncryptor {
    public static String encrypt(String password) {
        String secret = RequestBodyFactory.appSecret == null ? "" : RequestBodyFactory.appSecret;
        return Md5Util.md5(Md5Util.md5(password == null ? "" : password) + secret);
    }
}
