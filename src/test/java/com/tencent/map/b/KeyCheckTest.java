package com.tencent.map.b;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The map key check: a key is bound to the name it was issued for and carries a checksum.
 */
public class KeyCheckTest {
    /** A key for the name: its hash in the first two characters, a filler, the checksum last. */
    private static String keyFor(String name) {
        int hash = a.access$5500(a.a(), name) & 0x3FF;
        StringBuilder key = new StringBuilder();
        key.append(i.a.charAt(hash >> 5)).append(i.a.charAt(hash & 0x1F));
        while (key.length() < 27) {
            key.append(i.a.charAt((key.length() * 7) % 32));
        }
        int cr0 = 0;
        for (int index = 0; index < 27; index++) {
            cr0 = i.b[0xFF & (cr0 ^ i.a(key.charAt(index)))] ^ 0xFF & (cr0 >> 8);
        }
        key.append(i.a.charAt(cr0 & 0x1F)).append(i.a.charAt((cr0 >> 5) & 0x1F));
        return key.toString();
    }

    @Test
    public void aKeyPassesForItsOwnNameOnly() {
        String key = keyFor("com.smarthome.mumbiplug");
        assertTrue(a.a().a("com.smarthome.mumbiplug", key));
        assertFalse(a.a().a("com.other.app", key));
    }

    @Test
    public void aDamagedOrShortKeyFails() {
        String key = keyFor("com.smarthome.mumbiplug");
        char c = key.charAt(10) == '0' ? '1' : '0';
        assertFalse(a.a().a("com.smarthome.mumbiplug", key.substring(0, 10) + c + key.substring(11)));
        assertFalse(a.a().a("com.smarthome.mumbiplug", key.substring(0, 28)));
        assertFalse(a.a().a("com.smarthome.mumbiplug", key.toLowerCase()));
        assertFalse(a.a().a("", key));
    }
}
