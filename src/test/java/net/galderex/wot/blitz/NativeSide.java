/*
 * Drives the Java bridge from a Robolectric test the way the game's native code would. start()
 * builds the activity controller and a BridgeImpl, runs init before the activity's setup, and then
 * idles the main looper. Each shadow below sends its native callback into record(), which appends
 * to a static list that drain() hands back and clears. Because that list is static and start()
 * clears it, a test sees only the callbacks made since its own start or its last drain.
 */
package net.galderex.wot.blitz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.facebook.FacebookBridgeImpl;
import net.galderex.wot.blitz.googleplayservices.GoogleAccountImpl;
import net.galderex.wot.blitz.ntunisdk.AccountImpl;
import net.galderex.wot.blitz.ntunisdk.BridgeImpl;
import net.galderex.wot.blitz.ntunisdk.CustomerServiceSDKBridgeImpl;
import net.galderex.wot.blitz.ntunisdk.InAppPurchasesImpl;
import net.galderex.wot.blitz.ntunisdk.SocialNetworkSharingImpl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the game's native side: starts the bridge as the game does, and records each native
 * callback (name and arguments) that the Java side makes. The shadows below, listed in
 * robolectric.properties, replace only native methods.
 */
public final class NativeSide {
    /**
     * Shared by every NativeSide and every shadow, because the shadow methods reach it through the
     * static record(); record() and drain() both lock on the class.
     */
    private static final List<String> calls = new ArrayList<>();

    /**
     * Still uncreated when the bridge is initialised; tests drive any later lifecycle steps, such
     * as pause, resume or destroy, through it.
     */
    public ActivityController<DavaActivity> controller;
    public BridgeImpl bridge;
    /**
     * Counts calls to the init listener passed to BridgeImpl.init; AccountTest expects exactly 1
     * after start().
     */
    public int initCompleted;

    /**
     * As the native side does: a new BridgeImpl, init before the activity's onCreate, then the
     * activity's start-up and the SDK's init answer.
     */
    public static NativeSide start() {
        NativeSide side = new NativeSide();
        calls.clear();
        side.controller = Robolectric.buildActivity(DavaActivity.class);
        side.bridge = new BridgeImpl();
        // The activity is handed over before its onCreate runs, and the listener does nothing but
        // increment initCompleted.
        side.bridge.init(side.controller.get(), () -> side.initCompleted++);
        // Robolectric's setup() runs create, start, postCreate, resume and visible in that order.
        side.controller.setup();
        // Runs the work the SDK has already posted, so onInitializationComplete is recorded before
        // start() returns.
        idle();
        return side;
    }

    public static void idle() {
        // Runs only tasks that are already due on the paused main looper; delayed tasks wait for
        // idleFor, which the timeout checks in AccountTest depend on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The callbacks recorded since the last call, in order, as "name(arg, arg)". */
    public static synchronized List<String> drain() {
        // The copy is taken first, so clearing the list afterwards leaves the returned list
        // intact.
        List<String> result = new ArrayList<>(calls);
        calls.clear();
        return result;
    }

    /** Whether anything was logged, by the project or a stand-in, that holds this text. */
    public static boolean logged(String text) {
        // Searches every log line written during the current test, under any tag, by substring, so
        // an earlier matching line keeps a check passing.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    static synchronized void record(String name, Object... args) {
        // deepToString wraps the arguments in brackets and also renders nested arrays; for
        // example, (true, 90) becomes "[true, 90]".
        String text = Arrays.deepToString(args);
        // Stripping the outer brackets gives "onAasTimeleftCallback(true, 90)", and a call with no
        // arguments turns "[]" into "name()"; null arguments show as "null".
        calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
    }

    /**
     * Static native callbacks of AccountImpl; each one records its name and arguments instead of
     * entering native code.
     */
    @Implements(AccountImpl.class)
    public static class ShadowAccountImpl {
        @Implementation protected static void onLoginDone(int statusCode) { record("onLoginDone", statusCode); }
        @Implementation protected static void onLogoutDone(int statusCode) { record("onLogoutDone", statusCode); }
        @Implementation protected static void onGuestBindDone(int statusCode) { record("onGuestBindDone", statusCode); }
        @Implementation protected static void onInitializationComplete() { record("onInitializationComplete"); }
        @Implementation protected static void onSessionOpened(String uid) { record("onSessionOpened", uid); }
        @Implementation protected static void onSessionClosed() { record("onSessionClosed"); }
        @Implementation protected static void onSessionExpired() { record("onSessionExpired"); }
        @Implementation protected static void onAccountSwitched(String previousUid, String currentUid) {
            record("onAccountSwitched", previousUid, currentUid);
        }
        @Implementation protected static void onAnnouncementsClosed() { record("onAnnouncementsClosed"); }
        @Implementation protected static void onLoginProcess(boolean isShow) { record("onLoginProcess", isShow); }
        @Implementation protected static void onExitViewDone(int statusCode) { record("onExitViewDone", statusCode); }
        @Implementation protected static void onNewMessagesUpdated(boolean hasNew) { record("onNewMessagesUpdated", hasNew); }
        @Implementation protected static void onAuthenticationComplete(boolean status) { record("onAuthenticationComplete", status); }
        @Implementation protected static void onAasTimeoutReachedCallback() { record("onAasTimeoutReachedCallback"); }
        @Implementation protected static void onProtocolFinishCallback(int succeed) { record("onProtocolFinishCallback", succeed); }
        @Implementation protected static void onAasTimeleftCallback(boolean needAas, int leftTime) {
            record("onAasTimeleftCallback", needAas, leftTime);
        }
    }

    /**
     * This callback is an instance method, so its shadow method is not static either.
     */
    @Implements(InAppPurchasesImpl.class)
    public static class ShadowInAppPurchasesImpl {
        @Implementation protected void onOrderCheckDone(String orderId, String sku, int status, String error) {
            record("onOrderCheckDone", orderId, sku, status, error);
        }
    }

    @Implements(SocialNetworkSharingImpl.class)
    public static class ShadowSocialNetworkSharingImpl {
        @Implementation protected void onSharingDone(boolean success) { record("onSharingDone", success); }
    }

    /**
     * Customer-service window and token callbacks, recorded with no arguments.
     */
    @Implements(CustomerServiceSDKBridgeImpl.class)
    public static class ShadowCustomerServiceSDKBridgeImpl {
        @Implementation protected static void onWindowClose() { record("onWindowClose"); }
        @Implementation protected static void onInvalidToken() { record("onInvalidToken"); }
    }

    /**
     * Records the code and message passed to nativePerformNextStep.
     */
    @Implements(FacebookBridgeImpl.class)
    public static class ShadowFacebookBridgeImpl {
        @Implementation protected static void nativePerformNextStep(int code, String message) {
            record("nativePerformNextStep", code, message);
        }
    }

    /**
     * Sign-in, sign-out and permission failures, recorded with their error code or message.
     */
    @Implements(GoogleAccountImpl.class)
    public static class ShadowGoogleAccountImpl {
        @Implementation protected static void onSignOutException(int errorCode) { record("onSignOutException", errorCode); }
        @Implementation protected static void onSignInException(int errorCode) { record("onSignInException", errorCode); }
        @Implementation protected static void onPermissionRequestDeclined(String msg) { record("onPermissionRequestDeclined", msg); }
    }
}
