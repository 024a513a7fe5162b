// Stand-in for the home server's AES: it uses the app's own codec, core/AESCoder, so both ends
// encrypt alike ("pk" with the built-in key, "dk" with the session key of cmd 0).
package standin.homeserver;

import java.lang.reflect.Method;

/**
 * Calls com.zenlavex.homemate.core.AESCoder by reflection (or, while AESCoder is not in the build,
 * the library it wraps, SecurityAes), so this stand-in compiles before the app's codec is in the
 * build.
 */
final class Crypto {
    private static final String CODER = "com.zenlavex.homemate.core.AESCoder";
    private static final String LIBRARY = "homateap.zenlavex.com.securitylibrary.SecurityAes";

    private Crypto() {
    }

    private static Class<?> coder() throws ClassNotFoundException {
        try {
            return Class.forName(CODER);
        } catch (ClassNotFoundException e) {
            return Class.forName(LIBRARY);
        }
    }

    static byte[] encrypt(byte[] content, String key, boolean isPk) throws Exception {
        Method m = coder().getMethod("encrypt", byte[].class, String.class, boolean.class);
        return (byte[]) m.invoke(null, content, key == null ? "" : key, isPk);
    }

    static byte[] decrypt(byte[] content, String key, boolean isPk) throws Exception {
        Method m = coder().getMethod("decrypt", byte[].class, String.class, boolean.class);
        return (byte[]) m.invoke(null, content, key == null ? "" : key, isPk);
    }
}
