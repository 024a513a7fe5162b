package com.seldeno.b;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具：the sign of a request is the HMAC-SHA1 of its serial number under the app key, in
 * lower-case hex. Without an app key (KookongSDK not initialised) there is no sign: an invalid key,
 * which the request logs before it is sent unsigned.
 */
public class RequestSigner {
    public static String sign(String sn, String appKey)
            throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException {
        if (appKey == null || appKey.isEmpty()) {
            throw new InvalidKeyException("no app key");
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appKey.getBytes("UTF-8"), "HmacSHA1"));
        byte[] digest = mac.doFinal((sn == null ? "" : sn).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte x : digest) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }
}
