package net.galderex.wot.blitz.googleplayservices;

import net.galderex.wot.blitz.common.GoogleAdvertisingIdProvider;

/**
 * No advertising id exists in this build: the id is empty and ad tracking reads as limited.
 */
public class GoogleAdvertisingIdProviderImpl implements GoogleAdvertisingIdProvider {
    @Override
    public String getAdvertisingId() {
        return "";
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return true;
    }
}
