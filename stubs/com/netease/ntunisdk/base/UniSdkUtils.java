/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base): the device facts it reads.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

public class UniSdkUtils {
    private static final String[] SU_FOLDERS = { "/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/",
            "/data/local/bin/", "/data/local/xbin/" };

    /** The subscriber id, or "" when there is none or reading it is not permitted. */
    public static String getMobileIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isDeviceRooted() {
        for (String folder : SU_FOLDERS) {
            if (new File(folder + "su").exists()) return true;
        }
        return false;
    }
}
