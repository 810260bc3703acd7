/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base), a sign-in, payment and sharing SDK
 * that is not served here: it holds the one GamerInterface.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

public class SdkMgr {
    private static GamerInterface inst;

    public static void init(Context context) {
        inst = new GamerInterface(context);
    }

    public static GamerInterface getInst() {
        return inst;
    }

    public static void destroyInst() {
        inst = null;
    }

    public static String getBaseVersion() {
        return "stand-in 1.0";
    }
}
