/*
 * Checks the reporting paths under Robolectric: text review through EnvironmentSdkBridge, the
 * crash log and handled-exception reports, the store and channel keys, asset-error messages, and
 * the throttled network and CDN stats report. Crash output is read back from ShadowLog under the
 * Crashlytics tag. There, a report shows up as a log item that carries its throwable, while a
 * plain log line has none. Each test runs after a DavaActivity has been set up.
 */
package net.galderex.wot.blitz;

import static java.nio.charset.StandardCharsets.UTF_8;
import static net.galderex.wot.blitz.NativeSide.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dava.engine.DavaActivity;
import com.netease.environment.EnvManager;
import com.sun.net.httpserver.HttpServer;

import net.galderex.wot.blitz.environmentsdk.EnvironmentSdkBridge;
import net.galderex.wot.util.AssetErrorsLogger;
import net.galderex.wot.util.NetworkAndCdnStatsReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Before
    public void startActivity() {
        // setupActivity leaves the activity created, started and resumed before each test body
        // runs.
        Robolectric.setupActivity(DavaActivity.class);
    }

    private static List<ShadowLog.LogItem> crashlytics() {
        // Returns every item logged under the Crashlytics tag, in log order; the indexes used in
        // crashLogAndHandledException depend on that order.
        return ShadowLog.getLogsForTag("Crashlytics");
    }

    private static List<String> reportedMessages() {
        // Only items that carry a throwable count as reports, and their messages are what get
        // compared, so plain log lines under the same tag are left out.
        return crashlytics().stream().filter(item -> item.throwable != null)
                .map(item -> item.throwable.getMessage()).collect(Collectors.toList());
    }

    @Test
    public void textReviewReturnsTheSdkCode() {
        // Init is called twice, first with an empty app id; the review checks below run after the
        // second call.
        EnvironmentSdkBridge.initSDK("", "key", "netease");
        EnvironmentSdkBridge.initSDK("blitz", "key", "netease");
        // The expected codes are 200 for accepted text and 201 for rejected text; empty nicknames
        // and null words both give 200.
        assertEquals(200, EnvironmentSdkBridge.reviewNickname("Tanker"));
        assertEquals(201, EnvironmentSdkBridge.reviewNickname("You IDIOT"));
        assertEquals("empty text is accepted", 200, EnvironmentSdkBridge.reviewNickname(""));
        assertEquals(200, EnvironmentSdkBridge.reviewWords("sn-1", "role-1", "good game"));
        assertEquals(201, EnvironmentSdkBridge.reviewWords("sn-1", "role-1", "a scam site"));
        assertEquals(200, EnvironmentSdkBridge.reviewWords("sn-1", "role-1", null));
    }

    /**
     * Makes both review calls return replies that contain no readable code: an HTML body for
     * nicknames and JSON without a code field for words.
     */
    @Implements(EnvManager.class)
    public static class ShadowBrokenEnvManager {
        @Implementation
        protected static String reviewNicknameV2(String nickname) {
            return "<html>busy</html>";
        }

        @Implementation
        protected static String reviewWordsV2(String roleId, String words, String sn) {
            return "{\"message\":\"no code\"}";
        }
    }

    @Test
    @Config(shadows = ShadowBrokenEnvManager.class)
    public void textReviewFailureIs205() {
        // No initSDK call is made here; the expectation is 205 for both methods when the reply
        // yields no code.
        assertEquals(205, EnvironmentSdkBridge.reviewNickname("Tanker"));
        assertEquals(205, EnvironmentSdkBridge.reviewWords("sn-1", "role-1", "good game"));
    }

    @Test
    public void crashLogAndHandledException() {
        CrashlyticsOutput.CrashlyticsLog("entered garage");
        Exception handled = new IllegalStateException("handled");
        new CrashlyticsReporterImpl().ReportHandledException(handled);
        // The log line must be item 0 and the exception item 1, so nothing else may log under the
        // tag between these two calls.
        assertEquals("entered garage", crashlytics().get(0).msg);
        // assertSame requires the very Throwable that was passed in, not a copy or a wrapper.
        assertSame(handled, crashlytics().get(1).throwable);
    }

    @Test
    public void storeInfoKeys() {
        Context context = RuntimeEnvironment.getApplication();
        // With no installer set and a store name that StoreInfo always returns as null, each key
        // logs its missing-value line.
        CrashlyticsStoreInfo.fillFromContext(context);
        CrashlyticsStoreInfo.fillNetEaseChannel(null);
        assertTrue(logged("Installer package name is null or empty"));
        assertTrue(logged("No Flexion store found"));
        assertTrue(logged("NetEase Channel name is null"));

        // Robolectric's package manager accepts an installer for this package;
        // StoreInfo.getInstallerPackageName then returns that non-empty value as is.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        CrashlyticsStoreInfo.fillFromContext(context);
        CrashlyticsStoreInfo.fillNetEaseChannel("netease");
        new CrashlyticsReporterImpl().ReportHandledException(new Exception("probe"));
        assertTrue(logged("Installer package=com.android.vending"));
        assertTrue(logged("NetEase Channel=netease"));
        // logged() searches all lines written in this test, so this check holds only if no line
        // containing "store=" was ever written, not just after the second fill.
        assertFalse(logged("Flexion store="));
    }

    @Test
    public void assetErrorsAreReportedWithTheirPrefix() {
        // Each logger reports a throwable whose message is a prefix, a colon and the given name;
        // for example, "a.dvpl" becomes "DvplInvalidFooter: a.dvpl".
        AssetErrorsLogger.LogDvplInvalidFooterException("a.dvpl");
        AssetErrorsLogger.LogDvplFooterVsContentMismatchException("b.dvpl");
        AssetErrorsLogger.LogDvplCRC32MismatchException("c.dvpl");
        AssetErrorsLogger.LogDvplDecompressFailException("d.dvpl");
        // The scene and unknown-category loggers use SC2 prefixes that differ from their method
        // names, for example LogFileNotExistException gives "SC2FileNotExist: f.sc2".
        AssetErrorsLogger.LogSceneVersionIsTooOldException("e.sc2");
        AssetErrorsLogger.LogFileNotExistException("f.sc2");
        AssetErrorsLogger.LogUnknownCategoryException("g");
        AssetErrorsLogger.LogMissingCdnFileException("h.pak");
        assertEquals(List.of("DvplInvalidFooter: a.dvpl", "DvplFooterVsContentMismatch: b.dvpl",
                "DvplCRC32Mismatch: c.dvpl", "DvplDecompressFail: d.dvpl", "SceneVersionIsTooOld: e.sc2",
                "SC2FileNotExist: f.sc2", "SC2UnknownCategory: g", "MissingCdnFile: h.pak"), reportedMessages());
    }

    @Test
    public void networkAndCdnReportAtMostOnceIn300Seconds() throws Exception {
        AtomicInteger status = new AtomicInteger(200);
        // The reporter's CDN request is expected to reach this loopback server on port 80 at
        // /info; the response check below shows its body arriving.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        cdn.createContext("/info", exchange -> {
            // The body is echoed into the log verbatim, which the "response:" check matches
            // newline for newline.
            byte[] body = "node: test-edge\nip: 127.0.0.1\n".getBytes(UTF_8);
            // The status is read on every request, so setting it to 503 later changes only the
            // following report.
            exchange.sendResponseHeaders(status.get(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cdn.start();
        // AsyncTask work runs on the calling thread, so each Report() has finished its network and
        // CDN steps by the time it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            int flags = RuntimeEnvironment.getApplication().getApplicationInfo().flags;
            // The server speaks plain http, so the test requires the application info to allow
            // cleartext traffic.
            assertTrue("plain http allowed", (flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
            NetworkAndCdnStatsReporter.Report();
            assertTrue(logged("locale: en_US"));
            assertTrue(logged("NetworkAndCdnStatsReported NETWORK END"));
            assertTrue(logged("response:\nnode: test-edge\nip: 127.0.0.1\n"));
            assertTrue(logged("NetworkAndCdnStatsReported CDN END"));
            // A full run yields two reports, first for network stats and then for CDN stats.
            assertEquals(List.of("CollectAndSendNetworkStats done", "CollectAndSendCdnStats done"), reportedMessages());

            NetworkAndCdnStatsReporter.Report();
            // A second call made at once falls inside the window: it logs a skip of 0 seconds and
            // adds no reports.
            assertTrue(logged("skip Report because previous was 0 seconds ago"));
            assertEquals(2, reportedMessages().size());

            status.set(503);
            // Setting the last report time 301 000 ms back puts it past the 300 s window (301 >
            // 300), so the next call reports again.
            ReflectionHelpers.setStaticField(NetworkAndCdnStatsReporter.class, "lastReportTime",
                    System.currentTimeMillis() - 301_000);
            NetworkAndCdnStatsReporter.Report();
            // A 503 from the CDN is logged as a failure but still produces both reports, which
            // takes the count from 2 to 4.
            assertTrue(logged("FAIL. response code: 503"));
            assertEquals(4, reportedMessages().size());
        } finally {
            // Stops the server even when an assertion fails, so port 80 is free for the next run.
            cdn.stop(0);
        }
    }
}
