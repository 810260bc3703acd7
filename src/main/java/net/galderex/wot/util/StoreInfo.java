package net.galderex.wot.util;

import android.content.Context;

public class StoreInfo {
    /**
     * Null when the package manager names no installer, or an empty one.
     */
    public static String getInstallerPackageName(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return (installer == null || installer.isEmpty()) ? null : installer;
    }

    /**
     * This build carries no Flexion store integration, so there is never a Flexion store name.
     */
    public static String getFlexionStoreName(Context context) {
        return null;
    }
}
