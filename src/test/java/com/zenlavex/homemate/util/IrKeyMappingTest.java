/*
 * Builds IR key maps with IrKeyMapFactory, once from code-library data (IrData) and once from
 * learnt keys (KKDevice). Digit keys are then looked up by the index that IrKeyUtils.toKeyIndex
 * gives for a digit string. The tests are plain JUnit and need no Android runtime.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.IrCodeData;
import com.zenlavex.homemate.data.IrKeyMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The number keys a TV/set-top box channel is sent with, digit by digit: a digit picks its key of
 * the remote's code-library data or of its learnt keys, and the key's pulses make the IR code.
 */
public class IrKeyMappingTest {

    /**
     * Builds a library key from a function id and its comma-separated pulse string.
     */
    private static IrData.IrKey key(int fid, String pulse) {
        IrData.IrKey key = new IrData.IrKey();
        key.fid = fid;
        key.pulse = pulse;
        return key;
    }

    @Test
    public void channelDigitsPickTheNumberKeysOfTheCodeLibrary() {
        IrData irData = new IrData();
        irData.fre = 38000;
        // power, "0", "1", "2" and "9"; "3" to "8" are missing
        irData.keys = new ArrayList<>(Arrays.asList(key(1, "9,9"), key(56, "1,2"), key(61, "3,4,5"), key(66, "6"),
                key(101, "7,8")));
        IrKeyMap map = IrKeyMapFactory.create(irData, DeviceType.TV);
        // The list always has ten slots, one for each digit, even though only four number keys
        // exist; the power key does not take a slot.
        assertEquals(10, map.getKeyList().size());
        IrData.IrKey one = map.getKeyList().get(IrKeyUtils.toKeyIndex("1"));
        // IrCodeData pairs the carrier frequency with the pulses, and its length is the count of
        // pulse values, so "3,4,5" gives 3.
        IrCodeData code = new IrCodeData(irData.fre, one.pulse);
        assertEquals(38000, code.getFreq());
        assertEquals("3,4,5", code.getPulse());
        assertEquals(3, code.getLength());
        assertEquals("7,8", map.getKeyList().get(IrKeyUtils.toKeyIndex("9")).pulse);
        // A digit with no key leaves its slot null, so callers have to check for null before
        // sending.
        assertNull(map.getKeyList().get(IrKeyUtils.toKeyIndex("4")));
        // Only a single digit has an index; "12" and "-" both give -1.
        assertEquals(-1, IrKeyUtils.toKeyIndex("12"));
        assertEquals(-1, IrKeyUtils.toKeyIndex("-"));
        // Null library data gives a null map rather than an empty one.
        assertNull(IrKeyMapFactory.create((IrData) null, DeviceType.TV));
    }

    @Test
    public void channelDigitsPickTheLearntKeys() {
        KKIr five = new KKIr();
        five.setFid(81);
        five.setPluse("10,20,30,40");
        KKIr power = new KKIr();
        power.setFid(1);
        power.setPluse("1,1");
        KKDevice kkDevice = new KKDevice();
        kkDevice.setKkIrList(new ArrayList<>(Arrays.asList(five, power)));
        IrKeyMap map = IrKeyMapFactory.create(kkDevice, DeviceType.STB);
        // Only the fid-81 key becomes an entry; the power key is left out, so the size is 1.
        assertEquals(1, map.getKkIrMap().size());
        // As the assertion shows, the learnt key with fid 81 is found at the index of "5".
        assertEquals("10,20,30,40", map.getKkIrMap().get(IrKeyUtils.toKeyIndex("5")).getPluse());
        // An empty pulse string gives a code of length 0.
        assertEquals(0, new IrCodeData(38000, "").getLength());
    }
}
