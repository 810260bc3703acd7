/*
 * Video-ad contract: configure with an app key and advertising id, then check availability or
 * capping and play ads per placement.
 */
package net.galderex.wot.blitz.common;

public interface IronSourceProvider {
    void logDebugInfo();

    boolean isSupported();

    void configure(String appKey, String advertisingId, boolean logging);

    void enableCaching(boolean enable);

    boolean isVideoAdAvailable();

    void playVideoAd(String placement, String transactionId);

    boolean isVideoAdCapped(String placement);
}
