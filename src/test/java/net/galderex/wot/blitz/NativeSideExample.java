package net.galderex.wot.blitz;

import net.galderex.wot.blitz.environmentsdk.EnvironmentSdkBridge;
import net.galderex.wot.blitz.ntunisdk.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the game's native C++ side: starts the bridges as the game does, calls them, and
 * prints each native callback it receives and each value returned, one line each.
 * Run: mvn -q test -Dtest=NativeSideExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeSideExample {
    private static void step(String call, Object returned) {
        System.out.println("call     " + call);
        if (returned != null) {
            System.out.println("returned " + returned);
        }
        NativeSide.idle();
        for (String callback : NativeSide.drain()) {
            System.out.println("native   " + callback);
        }
    }

    @Test
    public void run() {
        NativeSide side = NativeSide.start();
        step("BridgeImpl.init, DavaActivity started", null);
        Account account = side.bridge.getAccount();

        account.startLogin(true);
        step("startLogin(true)", null);
        step("getSdkUid()", account.getSdkUid());

        side.bridge.getInAppPurchases().checkOrder(1, "player-1", "guid-1", "Player One", "ma67.cbt.negold68");
        step("checkOrder(..., \"ma67.cbt.negold68\")", null);

        EnvironmentSdkBridge.initSDK("example-app", "example-key", "netease");
        step("EnvironmentSdkBridge.initSDK(...)", null);
        step("reviewNickname(\"Tanker\")", EnvironmentSdkBridge.reviewNickname("Tanker"));

        account.setSdkProperties("{\"FEATURE_HAS_LOGOUT\":\"1\"}");
        step("setSdkProperties({\"FEATURE_HAS_LOGOUT\":\"1\"})", null);
        account.startLogout();
        step("startLogout()", null);
    }
}
