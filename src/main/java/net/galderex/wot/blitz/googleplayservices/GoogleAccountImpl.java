/*
 * Implements the Google account interface for a build without it. Each query returns false or an
 * empty string, and each action fails at once through a static native callback. The sign-in
 * variants and sign-out pass the ERROR code to native code, and scope requests are reported as
 * declined.
 */
package net.galderex.wot.blitz.googleplayservices;

import net.galderex.wot.blitz.common.GoogleAccount;

@SuppressWarnings("unused")
public class GoogleAccountImpl implements GoogleAccount {
    /**
     * signIn, signInSilent and signInEasy pass this value unchanged to onSignInException, and
     * signOut passes it to onSignOutException.
     */
    private static final int ERROR = 13;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void signIn() {
        onSignInException(ERROR);
    }

    @Override
    public void signInSilent() {
        onSignInException(ERROR);
    }

    @Override
    public void signOut() {
        onSignOutException(ERROR);
    }

    @Override
    public boolean isSignInInProgress() {
        return false;
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public boolean isSignOutInProgress() {
        return false;
    }

    @Override
    public boolean hasPermission(String scope) {
        return false;
    }

    @Override
    public void requestScope(String scope) {
        // The requested scope itself is sent as the message, so native code can tell which request
        // was declined.
        onPermissionRequestDeclined(scope);
    }

    @Override
    public void signInEasy() {
        onSignInException(ERROR);
    }

    @Override
    public String getClientId() {
        return "";
    }

    @Override
    public String getRedirectUri() {
        return "";
    }

    @Override
    public String getServerAuthCode() {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getEmail() {
        return "";
    }

    /**
     * Implemented in native code. Each of these callbacks runs synchronously inside the method
     * that requests it.
     */
    private static native void onSignOutSucceed();

    private static native void onSignOutException(int errorCode);

    private static native void onSignInSucceed();

    private static native void onSignInException(int errorCode);

    private static native void onPermissionRequestDeclined(String msg);
}
