/*
 * Static factory that hands out the Google Play services bridge objects. Each method ignores its
 * argument and creates a new instance on every call, so two calls never return the same object.
 */
package net.galderex.wot.blitz.googleplayservices;

import android.content.Context;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.common.AnalyticsBridge;
import net.galderex.wot.blitz.common.GameServices;
import net.galderex.wot.blitz.common.GoogleAccount;
import net.galderex.wot.blitz.common.GoogleAdvertisingIdProvider;

@SuppressWarnings("unused")
public class GooglePlayServicesBridgeFactory {
    public static GoogleAccount createAccount(DavaActivity activity) {
        return new GoogleAccountImpl();
    }

    public static AnalyticsBridge createAnalyticsBridge(Context context) {
        return new AnalyticsBridgeStub();
    }

    public static GameServices createGameServices(DavaActivity activity) {
        return new GameServicesImpl();
    }

    public static GoogleAdvertisingIdProvider createGoogleAdvertisingIdProvider(DavaActivity activity) {
        return new GoogleAdvertisingIdProviderImpl();
    }
}
