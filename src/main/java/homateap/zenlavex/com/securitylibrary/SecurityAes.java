package homateap.zenlavex.com.securitylibrary;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the gateway protocol (AES/ECB/PKCS5Padding, 128-bit keys). A packet marked as encrypted
 * with the public key ("pk") uses the library's public key; any other uses the session key given.
 */
public class SecurityAes {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /** The public key of "pk" packets, until a session key is agreed. */
    private static final byte[] PUBLIC_KEY = "zenlavexHomeMate".getBytes(StandardCharsets.US_ASCII);

    private static byte[] key(String key, boolean isEncrypted) throws GeneralSecurityException {
        if (isEncrypted) {
            return PUBLIC_KEY;
        }
        byte[] bytes = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        if (bytes.length != 16) {
            throw new GeneralSecurityException("session key must be 16 bytes, was " + bytes.length);
        }
        return bytes;
    }

    private static byte[] run(int mode, byte[] content, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(content);
    }

    public static byte[] encrypt(byte[] content, String key, boolean isEncrypted) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, content, key(key, isEncrypted));
    }

    public static byte[] decrypt(byte[] content, String key, boolean isEncrypted) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, content, key(key, isEncrypted));
    }

    public static byte[] encryptKey(byte[] content, byte[] key) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, content, key);
    }

    public static byte[] decryptKey(byte[] content, byte[] key) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, content, key);
    }
}
