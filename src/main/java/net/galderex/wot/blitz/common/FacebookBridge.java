/*
 * Declares the Facebook contract: login, session and permission steps, event and purchase logging,
 * targeting criteria, and fetching a target URL through a callback. @Keep keeps the interface
 * intact under code shrinking.
 */
package net.galderex.wot.blitz.common;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public interface FacebookBridge {
    /**
     * Outcome of a Facebook step. getValue gives the int that is sent to native code; for example,
     * FacebookResultCode_FAILED becomes 2 in FacebookBridgeImpl.
     */
    enum FacebookResultCode {
        FacebookResultCode_SUCCESS(0),
        FacebookResultCode_CANCELLED(1),
        FacebookResultCode_FAILED(2);

        private final int value;

        FacebookResultCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    interface TargetUrlCallback {
        /**
         * FacebookBridgeImpl calls this with the data of the intent that started the activity, and
         * fromCache is false.
         */
        void onTargetUrlFetched(Uri uri, boolean fromCache);
    }

    /**
     * AppsFlyerBridge also inherits this interface, so a single object can receive a token for
     * both bridges.
     */
    interface PushNotificationTokenListener {
        void onPushNotificationTokenUpdated(String token);
    }

    void login();

    void createSession();

    boolean isLoggedIn();

    boolean hasPublishPermissions();

    String getAccessToken();

    void requestUserInfo();

    void requestPublishPermissions();

    void refreshPermissions();

    void fetchTargetUrl(TargetUrlCallback callback);

    boolean isAvailable();

    void logout();

    void setUserId(String userId);

    void logAppActivation();

    void logAppDeactivation();

    void logAppEvent(String eventName);

    void logAppEvent(String eventName, String valueToSum);

    void logPurchase(float purchaseAmount, String currency);

    void logAchievedLevelEvent(int level);

    void logCompletedTutorialEventEvent();

    void setTargetingCriteria(String key, String value);

    void updateTargetingCriteria();
}
