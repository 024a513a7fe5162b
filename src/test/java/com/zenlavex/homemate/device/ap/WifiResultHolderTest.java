package com.zenlavex.homemate.device.ap;

import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Adding a Wi-Fi device: the phone's scan is turned into the list the user picks the home network
 * from; the device only joins 2.4 GHz networks.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiResultHolderTest {

    private static ScanResult wifi(String ssid, int level, int frequency) {
        ScanResult scanResult = new ScanResult();
        scanResult.SSID = ssid;
        scanResult.level = level;
        scanResult.frequency = frequency;
        return scanResult;
    }

    private static List<String> ssids(List<Object> list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            names.add(item instanceof Section ? "#" + ((Section) item).getType() : ((ScanResult) item).SSID);
        }
        return names;
    }

    @Test
    public void listsUsableNetworksStrongestFirstAnd5GhzApart() {
        WifiResultHolder holder = new WifiResultHolder();
        holder.setScanResults(Arrays.asList(
                wifi("home", -70, 2412),
                wifi("", -30, 2437),
                wifi("office", -50, 2462),
                wifi("home", -40, 2437),
                wifi("home-5G", -35, 5180)));

        assertEquals(Arrays.asList("#0", "home", "office", "#1", "home-5G"), ssids(holder.getWifiList(WifiResultHolder.TYPE_2G_ONLY)));
        // The strongest of the two "home" access points is kept.
        assertEquals(-40, ((ScanResult) holder.getWifiList(WifiResultHolder.TYPE_2G_ONLY).get(1)).level);
        // A device that can use 5 GHz gets one group.
        assertEquals(Arrays.asList("#0", "home-5G", "home", "office"), ssids(holder.getWifiList(0)));
        assertTrue(WifiResultHolder.isIgnored(wifi("", -30, 2437)));

        holder.setScanResults(null);
        assertEquals(Arrays.asList("#0"), ssids(holder.getWifiList(WifiResultHolder.TYPE_2G_ONLY)));
    }
}
