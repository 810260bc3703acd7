/*
 * Attaches install-source and channel details to Crashlytics reports as custom keys.
 * fillFromContext runs the two context-based lookups, while the channel setter takes a string the
 * caller already has. Each setter writes its key only for a non-null value and otherwise logs an
 * error, so any earlier value for that key stays.
 */
package net.galderex.wot.blitz;

import android.content.Context;

import com.dava.engine.DavaLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.galderex.wot.util.StoreInfo;

public class CrashlyticsStoreInfo {
    public static void fillFromContext(Context context) {
        // The two lookups set separate keys, so their order does not change the result.
        fillInstallerPackageName(context);
        fillFlexionStoreName(context);
    }

    public static void fillNetEaseChannel(String config) {
    	// Only null is rejected, so an empty config string is still stored as the key value.
    	if (config != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("NetEase Channel", config);
            DavaLog.d("DAVA", "[CrashlyticsStoreInfo] NetEase Channel name: " + config);
        } else {
            DavaLog.e("DAVA", "[CrashlyticsStoreInfo] NetEase Channel name is null");
        }
    }

    private static void fillInstallerPackageName(Context context) {
        String installerPackageName = StoreInfo.getInstallerPackageName(context);
        if (installerPackageName != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("Installer package", installerPackageName);
            DavaLog.d("DAVA", "[CrashlyticsStoreInfo] Installer package name: " + installerPackageName);
        } else {
            DavaLog.e("DAVA", "[CrashlyticsStoreInfo] Installer package name is null or empty");
        }
    }

    private static void fillFlexionStoreName(Context context) {
        String flexionStore = StoreInfo.getFlexionStoreName(context);
        if (flexionStore != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("Flexion store", flexionStore);
            DavaLog.d("DAVA", "[CrashlyticsStoreInfo] Flexion store: " + flexionStore);
        } else {
            DavaLog.e("DAVA", "[CrashlyticsStoreInfo] No Flexion store found");
        }
    }
}
