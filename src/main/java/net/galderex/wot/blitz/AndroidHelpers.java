/*
 * Exposes the advertising id and the limit-ad-tracking flag as static calls. Each call asks
 * GooglePlayServicesBridgeFactory for a provider built with the current DavaActivity instance
 * instead of keeping one in a field.
 */
package net.galderex.wot.blitz;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.common.GoogleAdvertisingIdProvider;
import net.galderex.wot.blitz.googleplayservices.GooglePlayServicesBridgeFactory;

public class AndroidHelpers {
    private static GoogleAdvertisingIdProvider advertisingIdProvider() {
        return GooglePlayServicesBridgeFactory.createGoogleAdvertisingIdProvider(DavaActivity.instance());
    }

    public static String getAdvertisingId() {
        return advertisingIdProvider().getAdvertisingId();
    }

    public static boolean isLimitAdTrackingEnabled() {
        return advertisingIdProvider().isLimitAdTrackingEnabled();
    }
}
