/*
 * Contract to share text or raw image bytes by share type, and to check whether a type is
 * available.
 */
package net.galderex.wot.blitz.ntunisdk;

public interface SocialNetworkSharing {
    void shareNewTank(int shareType, String shareText);

    void shareImage(int shareType, byte[] data, int width, int height);

    boolean isShareTypeAvailable(int shareType);
}
