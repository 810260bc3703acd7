/*
 * Contract for a sign-in account: several sign-in modes, sign-out, progress queries, scope
 * permissions, and getters for client, auth-code and user identity values.
 */
package net.galderex.wot.blitz.common;

public interface GoogleAccount {
    boolean isAvailable();

    void signIn();

    void signInSilent();

    void signInEasy();

    void signOut();

    boolean isSignInInProgress();

    boolean isSignedIn();

    boolean isSignOutInProgress();

    boolean hasPermission(String scope);

    void requestScope(String scope);

    String getClientId();

    String getRedirectUri();

    String getServerAuthCode();

    String getUserId();

    String getDisplayName();

    String getEmail();
}
