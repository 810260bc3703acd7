/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base), a sign-in, payment and sharing SDK
 * that is not served here. It keeps the SDK's properties and signs in local guest accounts. It
 * answers only through the registered listeners, posted to the main looper, never inside the call.
 * Nothing in it marks an order paid. The calls it does not answer are logged.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Every listener setter ignores threadType. Only the login, logout, order, share and friend-query
 * listeners are kept; the other setters drop theirs. Uins start at a random value from 100000000
 * to 899999999, and each ntLogin or ntGuestBind adds one before use, so a bind right after a login
 * gets the next uid. getPropInt returns the default for a missing or non-numeric value, since
 * parseInt(null) throws NumberFormatException. So hasFeature is true only for keys set to a
 * nonzero integer.
 */
public class GamerInterface {
    private static final String TAG = "UniSdkStandIn";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> props = new HashMap<>();
    private long lastUin = 100000000L + new Random().nextInt(800000000);
    private String authTypeName = null;

    private OnLoginDoneListener loginListener;
    private OnLogoutDoneListener logoutListener;
    private OnOrderCheckListener orderListener;
    private OnShareListener shareListener;
    private QueryFriendListener queryFriendListener;

    GamerInterface(Context context) {
        this.context = context;
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    // Properties

    public void setPropStr(String key, String value) {
        if (value == null) props.remove(key);
        else props.put(key, value);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void setPropInt(String key, int value) {
        props.put(key, Integer.toString(value));
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setUserInfo(String key, String value) {
        setPropStr(key, value);
    }

    public String getAppChannel() {
        String channel = getPropStr("APP_CHANNEL");
        return channel == null ? "netease" : channel;
    }

    public String getChannel() {
        String channel = getPropStr("CHANNEL");
        return channel == null ? "netease" : channel;
    }

    public boolean hasFeature(String name) {
        return getPropInt(name, 0) != 0;
    }

    public boolean ntHasPlatform(String name) {
        return hasFeature(name);
    }

    public String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Listeners

    public void setLoginListener(OnLoginDoneListener listener, int threadType) { loginListener = listener; }
    public void setLogoutListener(OnLogoutDoneListener listener, int threadType) { logoutListener = listener; }
    public void setExitListener(OnExitListener listener, int threadType) {}
    public void setQueryFriendListener(QueryFriendListener listener, int threadType) { queryFriendListener = listener; }
    public void setOnProtocolFinishListener(OnProtocolFinishListener listener, int threadType) {}
    public void setExtendFuncListener(OnExtendFuncListener listener, int threadType) {}
    public void setContinueListener(OnContinueListener listener, int threadType) {}
    public void setOrderListener(OnOrderCheckListener listener, int threadType) { orderListener = listener; }
    public void setShareListener(OnShareListener listener, int threadType) { shareListener = listener; }

    // Answered calls

    public void ntInit(final OnFinishInitListener listener) {
        log("ntInit");
        mainHandler.post(() -> listener.finishInit(0));
    }

    public boolean hasLogin() {
        return authTypeName != null;
    }

    public String getAuthTypeName() {
        return authTypeName;
    }

    private void signInAs(String uin, String authType) {
        setPropStr("UIN", uin);
        setPropStr("USR_NAME", uin);
        setPropStr("LOGIN_TYPE", authType);
        try {
            String loginJson = new JSONObject().put("uid", uin).put("session", getPropStr("SESSION")).toString();
            setPropStr("SAUTH_JSON", new JSONObject().put("sdkuid", uin).put("unisdk_login_json", loginJson).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        authTypeName = authType;
        mainHandler.post(() -> loginListener.loginDone(0));
    }

    /** Signs in a new local guest account. */
    public void ntLogin() {
        log("ntLogin");
        setPropStr("SESSION", UUID.randomUUID().toString());
        signInAs(Long.toString(++lastUin), "guest");
    }

    /** Binds the guest account: it keeps its session under a new uid that is no guest's. */
    public void ntGuestBind() {
        log("ntGuestBind");
        setPropStr("ORIGIN_GUEST_UID", getPropStr("UIN"));
        signInAs(Long.toString(++lastUin), "account");
    }

    public void ntLogout() {
        log("ntLogout");
        authTypeName = null;
        setPropStr("SESSION", null);
        setPropStr("USR_NAME", null);
        setPropStr("LOGIN_TYPE", null);
        mainHandler.post(() -> logoutListener.logoutDone(0));
    }

    public void ntIsDarenUpdated() {
        log("ntIsDarenUpdated");
        mainHandler.post(() -> queryFriendListener.onIsDarenUpdated(false));
    }

    /** The order gets an id and stays unpaid (status 3). */
    public void ntCheckOrder(final OrderInfo order) {
        log("ntCheckOrder " + order);
        order.orderId = UUID.randomUUID().toString();
        order.setOrderStatus(3);
        mainHandler.post(() -> orderListener.orderCheckDone(order));
    }

    public void ntShare(ShareInfo info) {
        log("ntShare " + info);
        mainHandler.post(() -> shareListener.onShareFinished(false));
    }

    public void exit() {
        log("exit");
        if (context instanceof Activity) ((Activity) context).finish();
    }

    // Calls that nobody answers

    public void ntCallbackSuccess(String what) { log("ntCallbackSuccess " + what); }
    public void ntOpenManager() { log("ntOpenManager"); }
    public void ntGetAnnouncementInfo() { log("ntGetAnnouncementInfo"); }
    public void ntOpenExitView() { log("ntOpenExitView"); }
    public void ntShowCompactView(boolean showCompact) { log("ntShowCompactView " + showCompact); }
    public void ntExtendFunc(String json) { log("ntExtendFunc " + json); }
    public void ntUpLoadUserInfo() { log("ntUpLoadUserInfo"); }
    public void ntGameLoginSuccess() { log("ntGameLoginSuccess"); }
    public void DRPF(String level) { log("DRPF " + level); }

    public void handleOnStart() { log("handleOnStart"); }
    public void handleOnRestart() { log("handleOnRestart"); }
    public void handleOnResume() { log("handleOnResume"); }
    public void handleOnPause() { log("handleOnPause"); }
    public void handleOnStop() { log("handleOnStop"); }
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) { log("handleOnActivityResult " + requestCode + " " + resultCode); }
    public void handleOnWindowFocusChanged(boolean hasFocus) { log("handleOnWindowFocusChanged " + hasFocus); }
    public void handleOnConfigurationChanged(Configuration newConfig) { log("handleOnConfigurationChanged"); }
    public void handleOnNewIntent(Intent intent) { log("handleOnNewIntent " + intent); }
    public void handleOnSaveInstanceState(Bundle outState) { log("handleOnSaveInstanceState"); }
    public void handleOnBackPressed() { log("handleOnBackPressed"); }
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("handleOnRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
