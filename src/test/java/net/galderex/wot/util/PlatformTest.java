package net.galderex.wot.util;

import static net.galderex.wot.blitz.NativeSide.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.R;
import net.galderex.wot.blitz.advertising.IronSourceProviderImpl;
import net.galderex.wot.blitz.appsflyer.AppsFlyerBridgeImpl;
import net.galderex.wot.blitz.common.GoogleAccount;
import net.galderex.wot.blitz.common.IronSourceProvider;
import net.galderex.wot.blitz.common.MyTrackerBridge;
import net.galderex.wot.blitz.common.WotBlitzConstants;
import net.galderex.wot.blitz.facebook.FacebookBridgeImpl;
import net.galderex.wot.blitz.googleplayservices.GooglePlayServicesBridgeFactory;
import net.galderex.wot.blitz.mytracker.MyTrackerBridgeFactory;
import net.galderex.wot.blitz.vigosdk.VigoSdkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private DavaActivity activity;
    private Application app;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(DavaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite/7")))
                .setup().get();
        app = RuntimeEnvironment.getApplication();
        drain();
    }

    @Test
    public void openUrlPrefersTheAppThenTheBrowser() {
        PlatformUtils.openUrlInNativeAppOrBrowser("game://clan/1", "https://game.example/clan/1");
        assertEquals("game://clan/1", shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/clan/1")), browser);
        PlatformUtils.openUrlInNativeAppOrBrowser("game://clan/1", "https://game.example/clan/1");
        assertEquals("https://game.example/clan/1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAdvertisingIdInThisBuild() {
        // The id is the empty string, not null.
        assertFalse(PlatformUtils.isAdvertisingIdAvailable());
        assertEquals("", PlatformUtils.getAdvertisingId());
    }

    @Test
    public void formatPriceInTheDefaultLocale() {
        // Formatting follows the default locale, en-US under Robolectric: dollars with two
        // decimals and grouping, yen with none. A null currency or an unknown code such as XXXX
        // gives null.
        assertEquals("$1,234.50", PlatformUtils.formatPrice(1234.5, "USD"));
        assertEquals("¥1,234", PlatformUtils.formatPrice(1234, "JPY"));
        assertNull(PlatformUtils.formatPrice(1, null));
        assertNull(PlatformUtils.formatPrice(1, "XXXX"));
    }

    @Test
    public void rootCheckReadsTheBuildTags() {
        // The device counts as rooted when the build tags include test-keys, as in
        // release-keys,test-keys.
        ShadowBuild.setTags("release-keys");
        assertFalse(PlatformUtils.isRootedDevice());
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(PlatformUtils.isRootedDevice());
    }

    @Test
    public void shareFilesOffersContentUrisOfReplays() {
        // Only the file under the app's files directory is shared, as a content URI of the file
        // provider under the files path; the file in /tmp is left out.
        String replay = activity.getFilesDir() + "/replays/battle.replay";
        PlatformUtils.shareFiles(new String[] { replay, "/tmp/elsewhere.replay" });
        // The files are sent as one ACTION_SEND_MULTIPLE intent wrapped in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of(Uri.parse("content://net.galderex.wot.blitz.china.fileprovider/files/replays/battle.replay")), uris);

        // With no file left to share, no activity is started at all.
        PlatformUtils.shareFiles(new String[] { "/tmp/elsewhere.replay" });
        assertNull("nothing to share", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleBridgesOfThisBuildFail() {
        // Each sign-in call fails with code 13 through onSignInException and sign-out fails
        // through onSignOutException. A scope request is declined, naming the scope. The callbacks
        // come in call order.
        GoogleAccount account = GooglePlayServicesBridgeFactory.createAccount(activity);
        account.signIn();
        account.signInSilent();
        account.signInEasy();
        account.signOut();
        account.requestScope("games");
        assertEquals(List.of("onSignInException(13)", "onSignInException(13)", "onSignInException(13)",
                "onSignOutException(13)", "onPermissionRequestDeclined(games)"), drain());
        // The analytics bridge exists, game services are unavailable, and the advertising id is
        // empty.
        assertNotNull(GooglePlayServicesBridgeFactory.createAnalyticsBridge(activity));
        assertFalse(GooglePlayServicesBridgeFactory.createGameServices(activity).isAvailable());
        assertEquals("", GooglePlayServicesBridgeFactory.createGoogleAdvertisingIdProvider(activity).getAdvertisingId());
    }

    @Test
    public void facebookBridgeOfThisBuildFails() {
        FacebookBridgeImpl facebook = new FacebookBridgeImpl();
        // Each of the four calls answers nativePerformNextStep(2, null).
        facebook.login();
        facebook.createSession();
        facebook.requestUserInfo();
        facebook.requestPublishPermissions();
        assertEquals(Collections.nCopies(4, "nativePerformNextStep(2, null)"), drain());
        List<String> fetched = new ArrayList<>();
        // fetchTargetUrl answers at once, before the next line runs, with the launch intent's data
        // and fromCache false.
        facebook.fetchTargetUrl((uri, fromCache) -> fetched.add(uri + " " + fromCache));
        assertEquals(List.of("game://invite/7 false"), fetched);
    }

    @Test
    public void trackersAndAdsOfThisBuildRun() {
        MyTrackerBridge tracker = MyTrackerBridgeFactory.createMyTrackerBridge(activity);
        // The tracker calls only have to run without throwing; the other bridges return empty or
        // negative answers.
        tracker.startTracking();
        tracker.trackEvent("battle");
        assertEquals("", new AppsFlyerBridgeImpl().getAppsFlyerId());
        IronSourceProvider ads = new IronSourceProviderImpl();
        assertFalse(ads.isSupported());
        assertFalse(ads.isVideoAdAvailable());
        assertTrue(new VigoSdkService().isStub());
    }

    @Test
    public void notificationIconIsTheSilhouette() {
        // The notification icon is the silhouette drawable, and the id resolves to an actual
        // drawable.
        int id = WotBlitzConstants.GetNotificationIconId();
        assertEquals(R.drawable.icon_silhouette, id);
        assertNotNull(app.getDrawable(id));
    }
}
