/*
 * Contract for starting, using and ending a customer-service session keyed by account id.
 */
package net.galderex.wot.blitz.common;

public interface CustomerServiceSDKBridge {
    void Init(String accountId);

    void Terminate();

    void showHomePage();

    void setToken(String token);
}
