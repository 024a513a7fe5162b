/*
 * Answers connectivity questions from ConnectivityManager and WifiManager: whether a network is up
 * and of what kind, what the phone's IPv4 address is, and whether the phone shares a LAN with a
 * gateway. judgeNetConnect gives a coarse 0/1/2 code used by isNetworkEnable and isWifi. judgeNet
 * gives a finer code that covers wired and 2G/3G/4G, is used by isSameLANByIp and matches the
 * labels of getNetStateStr. isLocalLan compares the current Wi-Fi SSID with the one cached for the
 * gateway, or falls back to an IP-prefix test against the cached gateway IP. That test gets the
 * phone's address from getPhoneIpv4 or getLocalIpAddressByEthernet.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.WifiInfoCache;
import com.zenlavex.searchgateway.util.HNetUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络相关工具类.
 */
public class NetUtil {

    /**
     * 判断当前Wifi是否是设备AP
     *
     * @param context
     * @return
     */
    public static boolean isWifiDeviceAP(Context context) {
        // True when the current SSID contains either of two marker substrings anywhere in it; an
        // empty or null SSID gives false.
        String wifiName = HNetUtil.getWifiSSID(context);
        if (!StringUtil.isEmpty(wifiName) && (wifiName.indexOf("alink_ZENLAVEX") >= 0 || wifiName.indexOf(ApConstant.AP_OTHER_DEFAULT_SSID) >= 0)) {
            return true;
        }
        return false;
    }

    /**
     * 获取网络状态
     *
     * @param netType
     * @return
     */
    public static String getNetStateStr(int netType) {
        // Labels match judgeNet's codes 1 to 6, and judgeNet never yields 7. Its -1 and 0, like
        // any other value, produce NET ERROR.
        String netString = "NET ERROR";
        switch (netType) {
            case 1:
                netString = "WIFI";
                break;
            case 2:
                netString = "GPRS";
                break;
            case 3:
                netString = "ETHERNET";
                break;
            case 4:
                netString = "GPRS_2";
                break;
            case 5:
                netString = "GPRS_3";
                break;
            case 6:
                netString = "GPRS_4";
                break;
            case 7:
                netString = "GPRS_5";
                break;
        }
        return netString;
    }

    /**
     * 判断网络连接状态。
     *
     * @param context
     * @return 0：无网连接，1：WIFI, 2：移动网络.
     **/
    public static int judgeNetConnect(Context context) {
        // Returns 0 for a null context or when there is no active network, or it is unavailable or
        // not yet connected. Ethernet is reported as 1 like Wi-Fi, so isWifi is also true on a
        // wired link, and every other connected type becomes 2.
        int result = 0;
        if (context == null) {
            MyLogger.kLog().e("context is null");
        } else {
            ConnectivityManager con = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = con.getActiveNetworkInfo();
            if (networkInfo == null) {
                MyLogger.kLog().e("networkInfo is null");
            } else if (!networkInfo.isAvailable()) {
                MyLogger.kLog().e("networkInfo not available");
            } else if (networkInfo.isConnected()) {
                int netType = networkInfo.getType();
                result = netType == ConnectivityManager.TYPE_WIFI
                        || netType == ConnectivityManager.TYPE_ETHERNET ? 1 : 2;
            }
        }
        return result;
    }

    /**
     * 判断网络.
     *
     * @param context context
     * @return -1：getNetType失败，0：无网连接，1：WIFI, 2：("移动网络"),
     * 3:("有线)，4(移动2G)，5(移动3G)，6(移动4G),
     */
    public static int judgeNet(Context context) {
        // 0 means no context or no ConnectivityManager. Once the manager exists the default
        // becomes -1, which stays when nothing is connected or the connected type is neither
        // Wi-Fi, mobile nor Ethernet.
        int result = 0;
        if (context != null) {
            ConnectivityManager con = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con != null) {
                result = -1;
                NetworkInfo networkInfo = con.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    int type = networkInfo.getType();
                    //wifi
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        result = 1;
                        //mobile
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        // Known mobile subtypes map to 4 for 2G, 5 for 3G or 6 for LTE.
                        int networkType = networkInfo.getSubtype();
                        switch (networkType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                result = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                result = 5;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                result = 6;
                                break;
                            default:
                                // 中国移动 联通 电信 三种3G制式
                                String subTypeName = networkInfo.getSubtypeName();
                                // Subtypes the switch does not know are classed by their reported
                                // name. TD-SCDMA, WCDMA or CDMA2000 in any letter case count as 3G
                                // (5), and anything else, including an empty name, counts as
                                // generic mobile (2).
                                if (!TextUtils.isEmpty(subTypeName)
                                        && (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                        || subTypeName.equalsIgnoreCase("WCDMA")
                                        || subTypeName.equalsIgnoreCase("CDMA2000"))) {
                                    result = 5;
                                } else {
                                    result = 2;
                                }
                                break;
                        }
                        //ethernet
                    } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                        result = 3;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断网络是否连接
     *
     * @param context context
     * @return true:网络连接正常。 false:无网络
     */
    public static boolean isNetworkEnable(Context context) {
        int netType = judgeNetConnect(context);
        return netType != 0;
    }

    /**
     * 判断是否连接wifi
     *
     * @param context context
     * @return true：连接wifi，false：未连接wifi.
     */
    public static boolean isWifi(Context context) {
        int netType = judgeNetConnect(context);
        return netType == 1;
    }

    /**
     * 判断手机的ip和网关IP是否一样（前三个段）
     *
     * @param activity   activity
     * @param gatewayIp  网关IP
     * @return true校验成功，false：校验失败
     */
    public static boolean isSameLANByIp(Context activity, String gatewayIp) {
        boolean flag = false;
        if (!StringUtil.isEmpty(gatewayIp)) {
            String[] gip = gatewayIp.split("\\.");
            if (gip != null && gip.length == 4) {
                gatewayIp = gip[0] + "." + gip[1] + "." + gip[2];
                String myIp = null;
                // The phone's address is looked up only on Wi-Fi (1) or Ethernet (3). On mobile or
                // with no network myIp stays null and the result is false.
                int netType = judgeNet(activity);
                if (netType == 1) {
                    myIp = getPhoneIpv4(activity);
                } else if (netType == 3) {
                    myIp = getLocalIpAddressByEthernet();
                }
                MyLogger.commLog().d("isSameLANByIp()-myIp:" + myIp + ",gatewayIp:" + gatewayIp + ",netType:" + netType);
                if (!StringUtil.isEmpty(myIp)) {
                    flag = myIp.indexOf(gatewayIp) == 0;
                }
            } else {
                MyLogger.commLog().e("isSameLANByIp()-ip format error.gatewayIp:" + gatewayIp);
            }
        }
        return flag;
    }

    /**
     * 判断手机是否在局域网下
     * 1、有线情况下，只判断网关IP和手机端IPV4前三位是否一致
     * 2、wifi下，比较当前wifi名字是否和网关记录的wifi名字一致，取不到当前wifi名字时按IP判断
     *
     * @param activity  activity
     * @param gatewayId 网关id
     * @return true：处于局域网，false：不是局域网
     */
    public static boolean isLocalLan(Context activity, String gatewayId) {
        if (activity == null || StringUtil.isEmpty(gatewayId)) {
            return false;
        }
        //有网络的情况下才进行判断
        ConnectivityManager con = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con.getActiveNetworkInfo();
        boolean isLocal = false;
        // Only Ethernet and Wi-Fi can be reported as local; other connected types and no
        // connection give false.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_ETHERNET) {
                //有线连接不需要比较SSID
                String gatewayIp = IpCache.getGatewayIp(activity, gatewayId);
                isLocal = isSameLANByIp(activity, gatewayIp);
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                String oldSSID = WifiInfoCache.getGatewayWifiSSID(activity, gatewayId);
                String currentSSID = HNetUtil.getWifiSSID(activity);
                MyLogger.commLog().d("isLocalLan()-lastSSID:" + oldSSID + ",curSSID:" + currentSSID);
                // When the SSID cannot be read, the cached gateway IP decides instead. With a
                // readable SSID the result is true only if the gateway's cached SSID is non-empty
                // and equal, and the IP test is not tried.
                if (StringUtil.isEmpty(currentSSID)) {
                    String gatewayIp = IpCache.getGatewayIp(activity, gatewayId);
                    isLocal = isSameLANByIp(activity, gatewayIp);
                } else if (!StringUtil.isEmpty(oldSSID) && currentSSID.equals(oldSSID)) {
                    isLocal = true;
                }
            }

        }
        return isLocal;
    }

    /**
     * return手机wifi ip
     * 如果没有wifi连接则返回有线ip{@link #getLocalIpAddressByEthernet()}
     *
     * @param mContext
     * @return
     */
    public static String getPhoneIpv4(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String strip = "";
        // Wi-Fi reports the address as an int with the first octet in the lowest byte, so
        // 0x0101A8C0 becomes 192.168.1.1. A zero address or null info falls back to scanning
        // interfaces, which may return null.
        if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
            /*获取32位整型IP地址*/
            int ipAdress = wifiInfo.getIpAddress();
            // 位运算得到字符串型IP
            strip = String.format("%d.%d.%d.%d", (ipAdress & 0xff), (ipAdress >> 8 & 0xff), (ipAdress >> 16 & 0xff), (ipAdress >> 24 & 0xff));
        } else {
            strip = getLocalIpAddressByEthernet();
        }
        return strip;
    }

    /**
     * 获取有线IP
     *
     * @return
     */
    public static String getLocalIpAddressByEthernet() {
        // Scans every interface, not only wired ones, and returns the first non-loopback address
        // whose text has no colon, in the system's enumeration order. Returns null when none is
        // found or listing fails.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String tempHostName = inetAddress.getHostAddress().toString();
                        if (isIpv4(tempHostName)) {
                            return tempHostName;
                        }

                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 校验是否为ipv4格式的ip
     *
     * @param ip IP
     * @return true合法，false：不合理
     */
    public static boolean isIpv4(String ip) {
        // IPv6 text always contains a colon, so any non-empty string without one is accepted; the
        // octets are not checked.
        return !StringUtil.isEmpty(ip) && !ip.contains(":");
    }

    /**
     * 获取广播ip地址
     *
     * @return 255.255.255.255，取不到dhcp信息时返回null
     */
    public static String getBroadcastIp(Context context) {
        WifiManager mWifi
                = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = mWifi.getDhcpInfo();
        if (dhcp == null) {
            MyLogger.commLog().w("getBroadcastIp()-dhcp is null.");
            return null;
        }

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return "255.255.255.255";
    }

}
