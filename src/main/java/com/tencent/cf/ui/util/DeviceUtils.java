/*
 * Static helpers that read device state from system services and hash strings. None of them keeps
 * state between calls.
 */
package com.tencent.cf.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.security.MessageDigest;

public final class DeviceUtils {
    public static String getMacAddress(Context ctx) {
        String macAddr = null;
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddr = wifiInfo.getMacAddress();
        } catch (Throwable e) {
            Log.e("CfTool", "getMacAddress failed!", e);
        }
        return macAddr != null ? macAddr : "";
    }

    public static String stringToMd5(String str) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("CfTool", "stringToMD5 failed!", e);
            // Returns null on failure, including when str is null and getBytes throws.
            return null;
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masks the signed byte to 0..255 and pads values below 16, so each byte gives exactly
            // two hex digits. For example, byte -1 becomes 255, "ff", and 10 becomes "0a".
            int i = b & 255;
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        return cm.getActiveNetworkInfo() != null;
    }
}
