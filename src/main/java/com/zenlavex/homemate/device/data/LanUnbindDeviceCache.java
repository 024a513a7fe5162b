/*
 * Keeps one list of DeviceQueryUnbind per Wi-Fi SSID in the "LanUnbindDeviceCache" preference
 * group. Saving turns the list into bytes with Java serialization, Base64-encodes them and stores
 * the text under the key getCommonKey derives from the SSID. Reading undoes those steps. remove
 * drops one SSID's entry, and clearAllCache empties the whole group.
 */
package com.zenlavex.homemate.device.data;

import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.sharedPreferences.BaseCache;
import com.zenlavex.homemate.util.MyLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.Base64;

public class LanUnbindDeviceCache extends BaseCache {

    /**
     * Preference group that holds every SSID's entry.
     */
    private static final String PREFERENCENAME = "LanUnbindDeviceCache";

    /**
     * 保存解绑的设备
     *
     * @param queryUnbinds
     */
    public static void saveUnbindDevices(List<DeviceQueryUnbind> queryUnbinds, String wifiSSID) {
        ByteArrayOutputStream bais = null;
        ObjectOutputStream oos = null;
        try {
            bais = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bais);
            // The list and each element must be serializable, or writeObject throws an
            // IOException; the catch below then logs it and nothing is stored.
            oos.writeObject(queryUnbinds);
            byte[] data = bais.toByteArray();
            // Base64 turns the binary serialized form into text that can be stored with putString.
            String strData = new String(Base64.encodeBase64(data));
            putString(PREFERENCENAME, getCommonKey(wifiSSID), strData);
            oos.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Returns an empty ArrayList when no entry exists for the SSID or when decoding or
     * deserializing throws.
     */
    public static List<DeviceQueryUnbind> getUnbindDevices(String wifiSSID) {
        List<DeviceQueryUnbind> queryUnbinds = new ArrayList<>();
        try {
            String str = getString(PREFERENCENAME, getCommonKey(wifiSSID), null);

            if (str == null) {
                MyLogger.kLog().e("Could get data by " + wifiSSID);
                return queryUnbinds;
            }
            byte[] buffer = Base64.decodeBase64(str.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);

            // The cast is unchecked; a stored object that is not a List fails here and is caught
            // by the last catch block.
            queryUnbinds = (List<DeviceQueryUnbind>) ois.readObject();
            ois.close();
            bais.close();

        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);

        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return queryUnbinds;
    }

    public static void remove(String wifiSSID) {
        // The derived key getCommonKey(wifiSSID) is passed here, as used by save and get.
        remove(PREFERENCENAME, getCommonKey(wifiSSID));
    }

    /**
     * Drops the entries for all SSIDs, not just one.
     */
    public static void clearAllCache() {
        clearAll(PREFERENCENAME);
    }
}
