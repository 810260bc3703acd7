/*
 * Contract for the SDK integration: init takes the activity and a completion listener, and getters
 * hand out the purchase, account, sharing, crash-context and customer-service objects.
 */
package net.galderex.wot.blitz.ntunisdk;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.common.CustomerServiceSDKBridge;

public interface Bridge {
    void init(DavaActivity context, InitializationListener onInitializationComplete);

    InAppPurchases getInAppPurchases();
    Account getAccount();
    SocialNetworkSharing getSocialNetworkSharing();
    CrashlyticsContextFactory getCrashlyticsContextFactory();
    CustomerServiceSDKBridge getCustomerService();
}
