/*
 * Builds gateway answer packets by hand and feeds them to UdpSearchGateway.parseAnswer with a
 * sender address. A valid answer yields the uid, the model, the sender's IP and servicePort, or
 * 8088 when the JSON has no servicePort. Broken framing, another cmd or an empty uid yields null.
 */
package com.zenlavex.searchgateway.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

/**
 * The framing rules of a gateway's answer to the search: "hd", the length, the CRC32 of the body
 * and the "pk" encryption; a packet that breaks one of them is not a gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class UdpSearchGatewayTest {

    /**
     * Packet layout: "hd", two-byte big-endian total length, "pk", four-byte big-endian CRC32 of
     * the encrypted body, 32 spaces, then the body at offset 42. For a 48-byte body the total is
     * 90, so out[2] is 0 and out[3] is 90.
     */
    private static byte[] answer(String json) throws Exception {
        byte[] body = SecurityAes.encrypt(json.getBytes(StandardCharsets.UTF_8), "", true);
        byte[] out = new byte[42 + body.length];
        out[0] = 'h';
        out[1] = 'd';
        // The length counts the whole packet, header included, and fits in two bytes only up to
        // 65535.
        out[2] = (byte) (out.length >> 8);
        out[3] = (byte) out.length;
        out[4] = 'p';
        out[5] = 'k';
        CRC32 crc = new CRC32();
        crc.update(body);
        long c = crc.getValue();
        // Shifts then narrowing casts store the 32-bit CRC high byte first.
        out[6] = (byte) (c >> 24);
        out[7] = (byte) (c >> 16);
        out[8] = (byte) (c >> 8);
        out[9] = (byte) c;
        Arrays.fill(out, 10, 42, (byte) ' ');
        System.arraycopy(body, 0, out, 42, body.length);
        return out;
    }

    @Test
    public void aValidAnswerGivesTheGatewayWithItsPortOrTheDefault() throws Exception {
        byte[] data = answer("{\"cmd\":86,\"uid\":\"hub1\",\"model\":\"m1\",\"servicePort\":9000,\"status\":0}");
        com.zenlavex.searchgateway.bo.GatewayInfo info = UdpSearchGateway.parseAnswer(data, "10.0.0.5");
        assertNotNull(info);
        assertEquals("hub1", info.uid);
        assertEquals("m1", info.model);
        assertEquals("10.0.0.5", info.ip);
        assertEquals(9000, info.port);
        info = UdpSearchGateway.parseAnswer(answer("{\"cmd\":86,\"uid\":\"hub1\"}"), "10.0.0.5");
        assertEquals(8088, info.port);
    }

    @Test
    public void packetsThatBreakTheFramingAreNotGateways() throws Exception {
        byte[] good = answer("{\"cmd\":86,\"uid\":\"hub1\"}");
        byte[] badCrc = good.clone();
        // Flipping the lowest bit of the CRC's last byte breaks only the checksum, leaving head
        // and length intact.
        badCrc[9] ^= 1;
        assertNull(UdpSearchGateway.parseAnswer(badCrc, "10.0.0.5"));
        byte[] badHead = good.clone();
        badHead[0] = 'x';
        assertNull(UdpSearchGateway.parseAnswer(badHead, "10.0.0.5"));
        // One extra zero byte at the end makes the real size disagree with the length in the
        // header.
        byte[] badLength = Arrays.copyOf(good, good.length + 1);
        assertNull(UdpSearchGateway.parseAnswer(badLength, "10.0.0.5"));
        // another command, or no uid, is not an answer to the search
        assertNull(UdpSearchGateway.parseAnswer(answer("{\"cmd\":32,\"uid\":\"hub1\"}"), "10.0.0.5"));
        // An empty uid counts as no uid.
        assertNull(UdpSearchGateway.parseAnswer(answer("{\"cmd\":86,\"uid\":\"\"}"), "10.0.0.5"));
    }
}
