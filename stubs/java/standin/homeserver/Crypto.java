// Stand-in for the home server's AES: it uses the app's own codec, core/AESCoder, so both ends
// encrypt alike ("pk" with the built-in key, "dk" with the session key of cmd 0).
package standin.homeserver;

import java.lang.reflect.Method;

/**
 * Calls com.zenlavex.homemate.core.AESCoder by reflection, so this stand-in compiles before the
 * app's codec is in the build.
 */
final class Crypto {
    private static final String CODER = "com.zenlavex.homemate.core.AESCoder";

    private Crypto() {
    }

    static byte[] encrypt(byte[] content, String key, boolean isPk) throws Exception {
        Method m = Class.forName(CODER).getMethod("encrypt", byte[].class, String.class, boolean.class);
        return (byte[]) m.invoke(null, content, key, isPk);
    }

    static byte[] decrypt(byte[] content, String key, boolean isPk) throws Exception {
        Method m = Class.forName(CODER).getMethod("decrypt", byte[].class, String.class, boolean.class);
        return (byte[]) m.invoke(null, content, key, isPk);
    }
}
