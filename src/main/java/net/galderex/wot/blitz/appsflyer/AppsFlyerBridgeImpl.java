/*
 * Implements the AppsFlyer bridge with empty bodies, so tracking calls, user ids, listener
 * registration and push token updates are accepted and dropped. getAppsFlyerId is the only method
 * that returns a value, and that value is an empty string.
 */
package net.galderex.wot.blitz.appsflyer;

import net.galderex.wot.blitz.common.AppsFlyerBridge;

public class AppsFlyerBridgeImpl implements AppsFlyerBridge {
    @Override
    public void setTestMode(boolean testMode) {
    }

    @Override
    public void startTracking(boolean checkGooglePlayServices) {
    }

    @Override
    public String getAppsFlyerId() {
        // Returns an empty string rather than null, so callers can use it as a string without a
        // null check. It stays empty after setUserId or startTracking.
        return "";
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void trackEvent(String event) {
    }

    @Override
    public void trackRegistration(String userId) {
    }

    @Override
    public void trackTransaction(String orderId, String sku, String type, float totalPriceAmount, String totalPriceCurrency) {
    }

    @Override
    public void trackNonValidatedTransaction(String orderId, String sku, String type, String totalPriceAmount) {
    }

    @Override
    public void trackTutorialComplete(String socialNetwork) {
    }

    @Override
    public void trackLevelAchieved(int level) {
    }

    /**
     * The listener is not stored, so it is never called back, and removing it later has no effect.
     */
    @Override
    public void addTargetLinkListener(TargetLinkListener listener) {
    }

    @Override
    public void removeTargetLinkListener(TargetLinkListener listener) {
    }

    @Override
    public void onPushNotificationTokenUpdated(String token) {
    }
}
