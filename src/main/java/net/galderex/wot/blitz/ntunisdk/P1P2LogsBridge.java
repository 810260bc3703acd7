/*
 * Static accessors, kept from shrinking by @Keep, that supply device and account values: they read
 * SDK properties, the SDK udid, the IMSI and root status, and judge from Build fields whether the
 * device is an emulator. GetOldAccountId turns a missing property into an empty string, while
 * GetUrs returns the raw value unchanged. GetLocation always returns an empty string.
 */
package net.galderex.wot.blitz.ntunisdk;

import android.os.Build;

import androidx.annotation.Keep;

import com.dava.engine.DavaActivity;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

@Keep
public class P1P2LogsBridge {
	public static void DRPF(String lvl) {
    	SdkMgr.getInst().DRPF(lvl);
    }

    public static String GetOldAccountId() {
        String id = SdkMgr.getInst().getPropStr("ORIGIN_GUEST_UID");
        return id != null ? id : "";
    }

    public static String GetUrs() {
        return SdkMgr.getInst().getPropStr("URS");
    }

    public static String GetImsi() {
        return UniSdkUtils.getMobileIMSI(DavaActivity.instance().getApplicationContext());
    }

    public static boolean GetIsRoot() {
        return UniSdkUtils.isDeviceRooted();
    }

    public static boolean GetIsImitator() {
        // A single match among the fingerprint, model, manufacturer, brand-and-device or product
        // checks is enough to make the result true.
        return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
    }

    public static String GetUdid() {
        return SdkMgr.getInst().getUdid();
    }

    public static String GetLocation() {
        return "";
    }
}
