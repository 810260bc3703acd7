/*
 * Implements the Facebook bridge for a build without Facebook. Logging and targeting calls do
 * nothing; queries report logged out, unavailable and without publish permissions; and the access
 * token is empty. Each interactive step (login, createSession, requestUserInfo,
 * requestPublishPermissions) answers at once through the native nativePerformNextStep callback
 * with FAILED and no message. fetchTargetUrl instead hands back the Uri that the activity was
 * started with.
 */
package net.galderex.wot.blitz.facebook;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.common.FacebookBridge;

@SuppressWarnings("unused")
public class FacebookBridgeImpl implements FacebookBridge {
    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void logAppActivation() {
    }

    @Override
    public void logAppDeactivation() {
    }

    @Override
    public void logAppEvent(String eventName) {

    }

    @Override
    public void logAppEvent(String eventName, String params) {

    }

    @Override
    public void logPurchase(float purchaseAmount, String currency) {

    }

    @Override
    public void logAchievedLevelEvent(int level) {

    }

    @Override
    public void logCompletedTutorialEventEvent() {

    }

    @Override
    public void setTargetingCriteria(String key, String value) {

    }

    @Override
    public void updateTargetingCriteria() {

    }

    @Override
    public String getAccessToken() {
        return "";
    }

    @Override
    public boolean hasPublishPermissions() {
        return false;
    }

    @Override
    public void refreshPermissions() {

    }

    @Override
    public void login() {
        // Facebook is not available in this build, always report failure
        performNextStep(FacebookResultCode.FacebookResultCode_FAILED, null);
    }

    /**
     * Converts the enum to its int before the call crosses into native code; for example, FAILED
     * becomes 2. message may be null, and every caller here passes null.
     */
    private static void performNextStep(FacebookResultCode result, String message) {
        nativePerformNextStep(result.getValue(), message);
    }

    /**
     * Implemented in native code and invoked on the calling thread before the requesting method
     * returns.
     */
    private static native void nativePerformNextStep(int facebookResultCode, String errorMessage);

    @Override
    public void createSession() {
        // Facebook is not available in this build, always report failure
        performNextStep(FacebookResultCode.FacebookResultCode_FAILED, null);
    }

    @Override
    public void requestUserInfo() {
        // Facebook is not available in this build, always report failure
        performNextStep(FacebookResultCode.FacebookResultCode_FAILED, null);
    }

    @Override
    public void requestPublishPermissions() {
        // Facebook is not available in this build, always report failure
        performNextStep(FacebookResultCode.FacebookResultCode_FAILED, null);
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void fetchTargetUrl(TargetUrlCallback callback) {
        // callback must not be null, or this throws. The Uri is null when the activity's intent
        // carries no data, and fromCache is always false here.
        callback.onTargetUrlFetched(DavaActivity.instance().getIntent().getData(), false);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void logout() {

    }
}
