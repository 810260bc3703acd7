/*
 * Tests the account side of the bridge end to end. Each test starts the bridge through NativeSide
 * and calls AccountImpl or BridgeImpl as the game would. It then lets the main looper run the
 * answers the SDK posted and compares the recorded native callbacks in order. The SDK is reached
 * through SdkMgr.getInst(); the tests set its properties directly to switch features on or to act
 * out a sign-in the SDK began itself. setUp drains the start-up callbacks, so every test body
 * begins with an empty record.
 */
package net.galderex.wot.blitz.ntunisdk;

import static net.galderex.wot.blitz.NativeSide.drain;
import static net.galderex.wot.blitz.NativeSide.idle;
import static net.galderex.wot.blitz.NativeSide.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.SdkMgr;

import net.galderex.wot.blitz.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private NativeSide side;
    private AccountImpl account;
    private GamerInterface sdk;
    /**
     * Holds the callbacks from start-up, kept so the init test can inspect them after setUp has
     * emptied the record.
     */
    private List<String> startCalls;

    @Before
    public void startGame() {
        side = NativeSide.start();
        account = (AccountImpl) side.bridge.getAccount();
        // The same SDK instance that AccountImpl talks to, so properties set here are the ones it
        // reads.
        sdk = SdkMgr.getInst();
        startCalls = drain();
    }

    private List<String> idleAndDrain() {
        // Due looper work runs first, so answers the SDK has posted are recorded before the drain.
        idle();
        return drain();
    }

    private String login() {
        // A login requested with false still comes back as a guest login, as accountQueries shows;
        // the callbacks are thrown away and only the new uid is returned.
        account.startLogin(false);
        idleAndDrain();
        return account.getSdkUid();
    }

    /** The SDK signs in on its own, as through its account manager. */
    private List<String> sdkLogin(String uid, String session) {
        // The uid and session are in place before loginDone(0), so AccountImpl sees a finished
        // login it did not request; its callbacks are recorded synchronously, so no idle is
        // needed.
        sdk.setPropStr("SAUTH_JSON", "{\"sdkuid\":\"" + uid + "\"}");
        sdk.setPropStr("SESSION", session);
        account.loginDone(0);
        return drain();
    }

    private void resume() {
        // A pause followed by a resume is what makes AccountImpl settle a pending login or report
        // what happened in an account-manager or announcements view, as the tests below show.
        side.controller.pause().resume();
    }

    /** The SDK's pending answers are dropped: it never answers. */
    private void dropSdkAnswers() {
        // Clears every queued main-looper message, not only the SDK's answer.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    @Test
    public void startBuildsTheBridgeAndCompletesInitOnce() {
        // Init completion reaches native once, and the listener passed to init runs once.
        assertEquals(List.of("onInitializationComplete()"), startCalls);
        assertEquals(1, side.initCompleted);
        assertTrue(account.isInitialized());
        assertTrue(logged("ntCallbackSuccess finishInit"));
        // Init is expected to set the UNISDK_JF_GAS3 property to "1".
        assertEquals("1", sdk.getPropStr("UNISDK_JF_GAS3"));
        assertNotNull(side.bridge.getInAppPurchases());
        assertNotNull(side.bridge.getSocialNetworkSharing());
        assertNotNull(side.bridge.getCustomerService());
        assertNotNull(side.bridge.getCrashlyticsContextFactory());
    }

    @Test
    public void lifecycleEventsReachTheSdk() {
        // Drives every lifecycle step once; each step must show up in the log as a handleOn line.
        side.controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume()
                .newIntent(new Intent("x")).windowFocusChanged(true).configurationChange(new Configuration());
        // Activity and permission results are expected to be forwarded with their request codes, 7
        // and 8, which the log lines include.
        shadowOf(side.controller.get()).callOnActivityResult(7, 0, null);
        side.controller.get().onRequestPermissionsResult(8, new String[] { "p" }, new int[] { 0 });
        for (String event : new String[] { "Pause", "SaveInstanceState", "Stop", "Restart", "Start", "Resume",
                "NewIntent", "WindowFocusChanged", "ConfigurationChanged", "ActivityResult 7",
                "RequestPermissionsResult 8" }) {
            assertTrue(event, logged("handleOn" + event));
        }

        side.controller.pause().stop().destroy();
        assertNotNull("kept when not finishing", SdkMgr.getInst());
        // A fresh start whose activity finishes through a back press is expected to clear the SDK
        // instance on destroy, so getInst() then returns null.
        NativeSide finishing = NativeSide.start();
        finishing.controller.get().onBackPressed();
        assertTrue(logged("handleOnBackPressed"));
        finishing.controller.pause().stop().destroy();
        assertNull(SdkMgr.getInst());
    }

    @Test
    public void extendFunctionsReachTheirNativeCallbacks() {
        // Each methodId maps to one callback, in call order: genToken to onInvalidToken,
        // onWebClose to onWindowClose, callbackLeaveSdk to onLoginProcess(false), and
        // didReachAasTimeout to the timeout callback.
        side.bridge.onExtendFuncCall("{\"methodId\":\"genToken\"}");
        side.bridge.onExtendFuncCall("{\"methodId\":\"onWebClose\"}");
        side.bridge.onExtendFuncCall("{\"methodId\":\"callbackLeaveSdk\"}");
        side.bridge.onExtendFuncCall("{\"methodId\":\"didReachAasTimeout\"}");
        side.bridge.onExtendFuncCall("{\"methodId\":\"aasLeftTime\",\"needAAS\":1,\"leftTimeSeconds\":90}");
        // A needAAS value that is not a number, with no seconds given, gives (false, 0), whereas
        // needAAS 1 with 90 seconds gave (true, 90); text that is not JSON adds no callback.
        side.bridge.onExtendFuncCall("{\"methodId\":\"aasLeftTime\",\"needAAS\":\"no\"}");
        side.bridge.onExtendFuncCall("not json");
        assertEquals(List.of("onInvalidToken()", "onWindowClose()", "onLoginProcess(false)",
                "onAasTimeoutReachedCallback()", "onAasTimeleftCallback(true, 90)", "onAasTimeleftCallback(false, 0)"),
                drain());
    }

    @Test
    public void loginOpensASessionWithTheSdkUid() {
        account.startLogin(true);
        List<String> calls = idleAndDrain();
        String uid = account.getSdkUid();
        // A login reports, in order: progress on, session opened under the new uid, progress off,
        // then done with 0.
        assertEquals(List.of("onLoginProcess(true)", "onSessionOpened(" + uid + ")", "onLoginProcess(false)",
                "onLoginDone(0)"), calls);
        assertTrue(account.isLoggedIn() && account.isSessionCreated() && account.isGuestAccount());

        // A second request while already signed in answers done with 0 at once, with no idle, so
        // it does not go through the SDK.
        account.startLogin(true);
        assertEquals("already signed in", List.of("onLoginDone(0)"), drain());

        account.setUserInfoProperty(Account.UserInfoProp.USERINFO_AID, "aid-7");
        account.finishLogin();
        // The AID stored before finishLogin ends up as the SDK's USERINFO_UID.
        assertEquals("aid-7", sdk.getPropStr("USERINFO_UID"));
        assertTrue(logged("ntGameLoginSuccess"));
        account.resetLogin();
        assertNull(account.getSessionId());
    }

    @Test
    public void loginDoneRoutesByModeAndStatus() {
        String first = login();
        // An SDK login under a new uid B after the first login is reported as a switch from the
        // first uid to B, then a session open.
        assertEquals("switch", List.of("onAccountSwitched(" + first + ", B)", "onSessionOpened(B)",
                "onLoginProcess(false)"), sdkLogin("B", "s1"));
        // Once ORIGIN_GUEST_UID equals the current uid B, the next SDK login as C counts as a
        // guest bind instead of a switch.
        sdk.setPropStr("ORIGIN_GUEST_UID", "B");
        assertEquals("bind", List.of("onGuestBindDone(0)", "onSessionOpened(C)", "onLoginProcess(false)"),
                sdkLogin("C", "s1"));
        sdkLogin("0", "s1");
        // Uid "0" is treated as unknown: the same session gives only a reopen, while a new session
        // id counts as a switch from 0 to 0.
        assertEquals("same unknown uid, same session", List.of("onSessionOpened(0)", "onLoginProcess(false)"),
                sdkLogin("0", "s1"));
        assertEquals("unknown uid, new session", List.of("onAccountSwitched(0, 0)", "onSessionOpened(0)",
                "onLoginProcess(false)"), sdkLogin("0", "s2"));

        // With no login requested, a non-zero status becomes a session callback: 12 expires the
        // session and 10 closes it.
        account.loginDone(12);
        assertEquals(List.of("onSessionExpired()", "onLoginProcess(false)"), drain());
        account.loginDone(10);
        assertEquals("idle after a login", List.of("onSessionClosed()", "onLoginProcess(false)"), drain());
        account.resetLogin();
        account.startLogin(false);
        // With a login requested and its answer dropped, status 10 is passed through unchanged to
        // onLoginDone, after progress is turned off.
        dropSdkAnswers();
        account.loginDone(10);
        assertEquals("a requested login", List.of("onLoginProcess(false)", "onLoginDone(10)"), drain());
    }

    @Test
    public void resumeWithoutAnAnswerFailsThePendingLogin() {
        account.startLogin(false);
        dropSdkAnswers();
        resume();
        // With no wait timeout set, a resume fails the pending login at once with status 1.
        assertEquals("at once", List.of("onLoginProcess(false)", "onLoginDone(1)"), drain());

        account.setCallbackWaitTimeout(5000);
        account.resetLogin();
        account.startLogin(false);
        dropSdkAnswers();
        resume();
        // With a 5000 ms wait, nothing is reported at 4900 ms, and the failure arrives once 5100
        // ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(List.of(), drain());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("after the delay", List.of("onLoginProcess(false)", "onLoginDone(1)"), drain());

        account.resetLogin();
        account.startLogin(false);
        // Here the SDK's answer is still queued; during the 10 s idle it runs before the 5000 ms
        // timeout, so the login succeeds and no failure follows.
        resume();
        assertEquals("not answered yet", List.of(), drain());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("answer in time", List.of("onSessionOpened(" + account.getSdkUid() + ")",
                "onLoginProcess(false)", "onLoginDone(0)"), drain());
    }

    @Test
    public void logoutClosesTheSession() {
        account.startLogout();
        // Without FEATURE_HAS_LOGOUT the request is refused at once with 257.
        assertEquals("not supported", List.of("onLogoutDone(257)"), drain());

        // Feature flags can also arrive as a JSON object of property strings.
        account.setSdkProperties("{\"FEATURE_HAS_LOGOUT\":\"1\"}");
        login();
        account.startLogout();
        // Logout closes the session before reporting 0, and it clears both the logged-in and guest
        // flags.
        assertEquals(List.of("onSessionClosed()", "onLogoutDone(0)"), idleAndDrain());
        assertFalse(account.isLoggedIn() || account.isGuestAccount());

        // With no logout pending, logoutDone becomes a session callback: 0 closes the session and
        // 3 expires it.
        account.logoutDone(0);
        account.logoutDone(3);
        assertEquals("none pending", List.of("onSessionClosed()", "onSessionExpired()"), drain());
    }

    @Test
    public void guestBindKeepsTheGuestUid() {
        account.startGuestBind();
        // The bind checks run in order, the feature flag first (257) and then guest status (258).
        assertEquals("not supported", List.of("onGuestBindDone(257)"), drain());
        sdk.setPropInt("FEATURE_HAS_GUEST_BIND", 1);
        account.startGuestBind();
        assertEquals("not a guest", List.of("onGuestBindDone(258)"), drain());

        String guest = login();
        account.startGuestBind();
        List<String> calls = idleAndDrain();
        String bound = account.getSdkUid();
        // Binding from a guest login opens a session under the new uid, and the old guest uid
        // stays available through getOldAccountId.
        assertEquals(List.of("onSessionOpened(" + bound + ")", "onLoginProcess(false)", "onGuestBindDone(0)"), calls);
        assertEquals(guest, account.getOldAccountId());
        assertFalse(account.isGuestAccount());
    }

    @Test
    public void accountManagerReportsSessionsOpenedAndClosedInIt() {
        account.showAccountManager();
        // Without FEATURE_HAS_MANAGER, nothing at all reaches native, not even progress.
        assertEquals("not supported", List.of(), drain());

        sdk.setPropInt("FEATURE_HAS_MANAGER", 1);
        account.showAccountManager();
        assertTrue(logged("ntOpenManager"));
        assertEquals(List.of("onLoginProcess(true)"), drain());
        // A login inside the manager only turns progress off; the session open is held until the
        // activity resumes.
        sdk.ntLogin();
        assertEquals(List.of("onLoginProcess(false)"), idleAndDrain());
        resume();
        assertEquals(List.of("onSessionOpened(" + account.getSdkUid() + ")"), drain());

        account.showAccountManager();
        // A logout inside the manager is reported as onSessionClosed only on the following resume.
        sdk.ntLogout();
        idle();
        resume();
        assertEquals(List.of("onLoginProcess(true)", "onSessionClosed()"), drain());
    }

    @Test
    public void announcementsCloseOnResume() {
        account.showAnnouncements();
        // When announcements are unsupported, the close is reported at once.
        assertEquals("not supported", List.of("onAnnouncementsClosed()"), drain());

        sdk.setPropInt("FEATURE_HAS_ANNOUNCEMENT", 1);
        account.showAnnouncements();
        assertTrue(logged("ntGetAnnouncementInfo"));
        assertEquals(List.of(), drain());
        // When they are supported, the close waits for the next resume.
        resume();
        assertEquals(List.of("onAnnouncementsClosed()"), drain());

        // With this CHANNEL value, the close is reported right away and the following resume adds
        // nothing.
        sdk.setPropStr("CHANNEL", "baidu");
        account.showAnnouncements();
        assertEquals(List.of("onAnnouncementsClosed()"), drain());
        resume();
        assertEquals(List.of(), drain());
    }

    @Test
    public void exitViewResults() {
        account.startExit();
        account.onOpenExitViewFailed();
        // An unsupported exit produces a single 260 across both calls.
        assertEquals("not supported, and no view opened", List.of("onExitViewDone(260)"), drain());

        sdk.setPropInt("FEATURE_EXIT_VIEW", 1);
        account.startExit();
        assertTrue(logged("ntOpenExitView"));
        // With the feature on, a failed view open gives 259, and exitApp after a new startExit
        // gives 257, in that order.
        account.onOpenExitViewFailed();
        account.startExit();
        account.exitApp();
        assertEquals(List.of("onExitViewDone(259)", "onExitViewDone(257)"), drain());

        // finishExit leaves the activity finishing.
        account.finishExit();
        assertTrue(side.controller.get().isFinishing());
    }

    @Test
    public void newMessagesUpdateReachesTheGame() {
        account.startNewMessagesUpdate();
        // The update result arrives only after idling, and here it is false.
        assertEquals(List.of("onNewMessagesUpdated(false)"), idleAndDrain());
    }

    @Test
    public void realNameVerification() {
        account.DoRealNameVerification();
        assertTrue(logged("ntExtendFunc { \"methodId\":\"showRealnameDialog\"}"));
        // The dialog's methodId coming back reports REAL_NAME_VERIFIED as read at that moment, so
        // it is false before the property is set and true after.
        side.bridge.onExtendFuncCall("{\"methodId\":\"showRealnameDialog\"}");
        assertFalse(account.IsRealNameVerified());
        sdk.setPropInt("REAL_NAME_VERIFIED", 1);
        side.bridge.onExtendFuncCall("{\"methodId\":\"showRealnameDialog\"}");
        assertTrue(account.IsRealNameVerified());
        assertEquals(List.of("onAuthenticationComplete(false)", "onAuthenticationComplete(true)"), drain());
    }

    @Test
    public void userInfoGoesUnderTheSdkKeys() {
        account.setUserInfoProperty(Account.UserInfoProp.USERINFO_NAME, "Tanker");
        account.setUserInfoProperty(Account.UserInfoProp.USERINFO_REGION_ID, "r1");
        account.setUserInfoProperty(Account.UserInfoProp.USERINFO_DATATYPE, "t");
        // An unknown property id such as 99 is stored under the empty key.
        account.setUserInfoProperty(99, "unknown");
        assertEquals("Tanker", sdk.getPropStr("USERINFO_NAME"));
        // REGION_ID is stored under the lowercase key region_id.
        assertEquals("r1", sdk.getPropStr("region_id"));
        assertEquals("t", sdk.getPropStr("USERINFO_DATATYPE"));
        assertEquals("unknown", sdk.getPropStr(""));

        account.setUserInfoStage(Account.UserInfoStage.CREATE_ACCOUNT);
        // CREATE_ACCOUNT maps to the CREATE_ROLE stage value, while BACKGROUND leaves the stage
        // null.
        assertEquals("USERINFO_STAGE_CREATE_ROLE", sdk.getPropStr("USERINFO_STAGE"));
        account.setUserInfoStage(Account.UserInfoStage.LEAVE_SERVER);
        assertEquals("USERINFO_STAGE_LEAVE_SERVER", sdk.getPropStr("USERINFO_STAGE"));
        account.setUserInfoStage(Account.UserInfoStage.BACKGROUND);
        assertNull(sdk.getPropStr("USERINFO_STAGE"));
        account.uploadUserInfo();
        assertTrue(logged("ntUpLoadUserInfo"));
    }

    @Test
    public void accountQueries() {
        String[] features = { "FEATURE_NO_LOGIN", "FEATURE_HAS_LOGOUT", "FEATURE_HAS_GUEST",
                "FEATURE_HAS_GUEST_BIND", "FEATURE_HAS_MANAGER", "FEATURE_EXIT_VIEW", "FEATURE_HAS_ANNOUNCEMENT" };
        // Feature ids 0 to 6 follow this array's order, and each reads false until its property is
        // 1; id 7 is out of range and reads false.
        for (int id = 0; id < features.length; id++) {
            assertFalse(account.isFeatureSupported(id));
            sdk.setPropInt(features[id], 1);
            assertTrue(features[id], account.isFeatureSupported(id));
        }
        assertFalse(account.isFeatureSupported(7));
        assertTrue(account.isAvailable());
        assertEquals("netease", account.getChannelName());
        // Both JSON getters return empty strings before any login.
        assertEquals("", account.getSauthJson());
        assertEquals("", account.getLoginJson());

        String uid = login();
        assertEquals("guest", account.getLoginType());
        assertEquals(sdk.getPropStr("SESSION"), account.getSessionId());
        assertEquals(uid, account.getFullSdkUid());
        assertEquals(uid, account.getOldAccountId());
        // After login, the SAUTH JSON carries the loopback ip and host id 0.
        assertTrue(account.getSauthJson().contains("\"ip\":\"127.0.0.1\""));
        assertTrue(account.getSauthJson().contains("\"hostid\":0"));
        assertTrue(account.getLoginJson().contains(uid));
    }

    @Test
    public void sdkSettings() {
        account.setSdkProperties("{\"APP_CHANNEL\":\"bilibili_sdk\",\"DEBUG_LOG\":\"1\"}");
        // A malformed JSON string is ignored and leaves the earlier values in place.
        account.setSdkProperties("{broken");
        assertEquals("bilibili_sdk", account.getChannelName());
        assertEquals("1", sdk.getPropStr("DEBUG_LOG"));
        account.setHostId(42);
        assertEquals(42, account.getHostId());
        account.setGas3Url("https://gas3.example");
        assertEquals("https://gas3.example", account.getGas3Url());
    }

    @Test
    public void antiAddictionRequestsAndUserAgreement() {
        account.startAasTimer();
        // Both AAS requests go out as extend-function calls with their methodIds, which the log
        // lines show.
        assertTrue(logged("\"methodId\":\"roleEnter\""));
        account.showAasTimeoutAlert();
        assertTrue(logged("\"methodId\":\"showAasTimeoutAlert\""));
        account.showUserAgreement(true);
        assertTrue(logged("ntShowCompactView true"));
        account.onProtocolFinish(1);
        // onProtocolFinish passes its value straight through to native.
        assertEquals(List.of("onProtocolFinishCallback(1)"), drain());
    }
}
