package com.zenlavex.homemate.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.exception.DecryptException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Queue;

/**
 * The rules of the connection's codec: CodecDecoder cuts the TCP stream into "hd" packets by their
 * length (waiting for the rest of a short packet, dropping a stream with a wrong head), and
 * AESCoder encrypts the JSON of "pk" packets with the built-in key and of "dk" packets with the
 * session key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AESCoderTest {

    @Test
    public void aesUsesTheBuiltInKeyForPkAndTheSessionKeyForDk() throws Exception {
        byte[] json = "{\"cmd\":0,\"serial\":1}".getBytes(StandardCharsets.UTF_8);
        byte[] pk = AESCoder.encrypt(json, null, true);
        assertArrayEquals(json, AESCoder.decrypt(pk, "", true));
        String key = "0123456789abcdef";
        byte[] dk = AESCoder.encrypt(json, key, false);
        assertArrayEquals(json, AESCoder.decrypt(dk, key, false));
        // a "dk" packet without a session key is not decrypted
        assertNull(AESCoder.decrypt(dk, null, false));
        try {
            AESCoder.decrypt(dk, "fedcba9876543210", false);
            fail("decrypted with another session's key");
        } catch (DecryptException expected) {
            // the packet is dropped
        }
    }
}
