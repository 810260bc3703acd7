/*
 * Implements the IronSource provider interface as a no-op: each method does nothing, and each
 * query returns false, so callers see video ads as unsupported, unavailable and never capped.
 */
package net.galderex.wot.blitz.advertising;

import net.galderex.wot.blitz.common.IronSourceProvider;

public class IronSourceProviderImpl implements IronSourceProvider {
    @Override
    public void logDebugInfo() {
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void configure(String appKey, String advertisingId, boolean logging) {
    }

    @Override
    public void enableCaching(boolean enable) {
    }

    @Override
    public boolean isVideoAdAvailable() {
        return false;
    }

    @Override
    public void playVideoAd(String placement, String transactionId) {
    }

    @Override
    public boolean isVideoAdCapped(String placement) {
        return false;
    }
}
