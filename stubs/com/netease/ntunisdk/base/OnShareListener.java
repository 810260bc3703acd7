/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base), a sign-in, payment and sharing SDK
 * that is not served here: a listener interface of the stand-in SDK.
 */
package com.netease.ntunisdk.base;

public interface OnShareListener {
    void onShareFinished(boolean success);
}
