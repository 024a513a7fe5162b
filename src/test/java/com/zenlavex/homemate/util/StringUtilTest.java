/*
 * Checks the byte, hex and text helpers of StringUtil and StringUtil2 with fixed inputs. The
 * header test lays out the socket header byte by byte and reads each field back with the same
 * helpers used for parsing.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The string rules that the socket header, the BLE lock and the account screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    /**
     * The 42-byte socket header: "hd", a 2-byte length at offset 2 (high byte first), a 2-letter
     * protocol type at 4, 4 CRC bytes at 6 and a 32-byte session id at 10, as SocketUtil reads it.
     */
    @Test
    public void socketHeaderFieldsAreWrittenAndReadAtTheirOffsets() {
        // 2 + 2 + 2 + 4 + 32 = 42 bytes, following the layout above.
        byte[] head = new byte[42];
        head[0] = 'h';
        head[1] = 'd';
        // 300 is 0x012C, which is written high byte first as 1 and then 44.
        StringUtil.intTobyte(head, 300, 2);
        head[4] = 'p';
        head[5] = 'k';
        // Hex input is accepted in mixed case, but the output below is lower case.
        byte[] crc = StringUtil.hexStringToBytes("0a1B2c3D");
        System.arraycopy(crc, 0, head, 6, 4);
        byte[] session = "abcdefghijklmnopqrstuvwxyz012345".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(session, 0, head, 10, 32);

        assertEquals(1, head[2]);
        assertEquals(44, head[3]);
        assertEquals(300, StringUtil.byte2Int(head, 2));
        // bytesToString takes the length before the offset, while bytesToHexString takes the
        // offset before the length.
        assertEquals("hd", StringUtil.bytesToString(head, 2, 0));
        assertEquals("pk", StringUtil.bytesToString(head, 2, 4));
        assertEquals("0a1b2c3d", StringUtil.bytesToHexString(head, 6, 4));
        assertEquals("abcdefghijklmnopqrstuvwxyz012345", StringUtil.bytesToString(head, 32, 10));
        // The bytes are read as unsigned, so 0xFF 0xFF gives 65535 and not -1.
        assertEquals(65535, StringUtil.byte2Int(new byte[]{(byte) 0xFF, (byte) 0xFF}, 0));
    }

    @Test
    public void hexConversionRoundTripsAndHandlesEmptyInput() {
        byte[] bytes = {0, 1, (byte) 0x7F, (byte) 0x80, (byte) 0xFF};
        // Lower case with no separators, and the parse on the next line accepts upper case.
        assertEquals("00017f80ff", StringUtil.bytesToHexString(bytes));
        assertArrayEquals(bytes, StringUtil.hexStringToBytes("00017F80FF"));
        // Empty input and null input both give an empty array, not null.
        assertEquals(0, StringUtil.hexStringToBytes("").length);
        assertEquals(0, StringUtil.hexStringToBytes(null).length);
        // bytes2HexString writes upper case and puts a space after every byte, the last one
        // included.
        assertEquals("00 01 7F 80 FF ", StringUtil.bytes2HexString(bytes));
    }

    @Test
    public void emptyAndEqualityRules() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // The literal text "null" counts as empty, while a single space does not.
        assertTrue(StringUtil.isEmpty("null"));
        assertFalse(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.isEqual(null, null));
        // isEqual is strict, while isTextEqual treats null as "" but still tells case apart.
        assertFalse(StringUtil.isEqual(null, ""));
        assertTrue(StringUtil.isTextEqual(null, ""));
        assertFalse(StringUtil.isTextEqual("a", "A"));
        assertTrue(StringUtil2.isBlank("  "));
        assertEquals(0, StringUtil2.toInt("x"));
        // toInt trims spaces and gives 0 for text that is not a number.
        assertEquals(12, StringUtil2.toInt(" 12 "));
    }

    @Test
    public void accountsAreRecognisedAndMasked() {
        // Eleven digits starting with 1 are accepted, while ten digits or a leading 2 are
        // rejected.
        assertTrue(StringUtil.isPhone("13800138000"));
        assertFalse(StringUtil.isPhone("1380013800"));
        assertFalse(StringUtil.isPhone("23800138000"));
        assertTrue(StringUtil.isEmail("john.doe@example.com"));
        assertFalse(StringUtil.isEmail("john@"));
        // For a phone number, the middle four digits are replaced by four stars.
        assertEquals("138****8000", StringUtil.hidePhoneMiddleNumber("13800138000"));
        // For an email, the first two characters of the name are kept and the domain is shown in
        // full.
        assertEquals("jo****@example.com", StringUtil.hideEmailMiddleWord("john@example.com"));
        assertEquals("138****8000", StringUtil.hideUserNameMiddleWord("13800138000"));
        // For a user name that is not a phone number, only the first and last characters are kept.
        assertEquals("a****z", StringUtil.hideUserNameMiddleWord("abcxyz"));
        // Formatting drops the +86 prefix, the spaces and the dashes.
        assertEquals("13800138000", StringUtil.phoneNumberFormat("+86 138-0013-8000"));
    }

    @Test
    public void bleIdentifiesAndMacs() {
        assertEquals("fp1,pwd1", StringUtil.listToString(Arrays.asList("fp1", "pwd1")));
        // A null list gives "" rather than null.
        assertEquals("", StringUtil.listToString(null));
        // Input with or without colons gives the same upper-case MAC.
        assertEquals("AA:BB:CC:DD:EE:FF", StringUtil.convertToMac("aabbccddeeff"));
        assertEquals("AA:BB:CC:DD:EE:FF", StringUtil.convertToMac("aa:bb:cc:dd:ee:ff"));
        // The suffix is the last two bytes of the MAC with the colons removed.
        assertEquals("EEFF", StringUtil2.getSsidSuffix("AA:BB:CC:DD:EE:FF"));
    }
}
