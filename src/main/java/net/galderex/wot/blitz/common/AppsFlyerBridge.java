/*
 * Declares the AppsFlyer tracking contract, and @Keep stops code shrinking from stripping or
 * renaming it. It extends the Facebook bridge's push token listener, so every implementation also
 * receives push token updates. It also nests a listener type for target links that arrive as a
 * Uri.
 */
package net.galderex.wot.blitz.common;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public interface AppsFlyerBridge extends FacebookBridge.PushNotificationTokenListener {
    interface TargetLinkListener {
        void onTargetLinkReceived(Uri uri);
    }

    void setTestMode(boolean testMode);

    void startTracking(boolean checkGooglePlayServices);

    String getAppsFlyerId();

    void setUserId(String userId);

    void trackEvent(String event);

    void trackRegistration(String userId);

    void trackTransaction(String orderId, String sku, String type, float totalPriceAmount, String totalPriceCurrency);

    void trackNonValidatedTransaction(String sku, String type, String currency, String totalPriceAmount);

    void trackTutorialComplete(String socialNetwork);

    void trackLevelAchieved(int level);

    void addTargetLinkListener(TargetLinkListener listener);

    void removeTargetLinkListener(TargetLinkListener listener);
}
