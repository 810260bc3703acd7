/*
 * Contract supplying an advertising id and whether ad tracking is limited.
 */
package net.galderex.wot.blitz.common;

public interface GoogleAdvertisingIdProvider {
    String getAdvertisingId();

    boolean isLimitAdTrackingEnabled();
}
