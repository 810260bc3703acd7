/*
 * Checks the game's UniSDK bridges for purchases, sharing, customer service and the P1P2 log
 * helpers against the GamerInterface kept by SdkMgr. Each test drives a bridge method, then reads
 * the SDK properties it set, the SDK log lines through logged(), and the native callbacks through
 * drain(). The GamerInterface posts its answers to the main looper, so callbacks that pass through
 * it show up in drain() only after idle(). Callbacks made straight on a bridge object show up at
 * once. startGame runs before every test and empties the native call list, so each test counts
 * only its own calls.
 */
package net.galderex.wot.blitz.ntunisdk;

import static net.galderex.wot.blitz.NativeSide.drain;
import static net.galderex.wot.blitz.NativeSide.idle;
import static net.galderex.wot.blitz.NativeSide.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import net.galderex.wot.blitz.NativeSide;
import net.galderex.wot.blitz.common.CustomerServiceSDKBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniSdkServicesTest {
    /**
     * Native side started fresh for each test; its bridge is the way into the services under test.
     */
    private NativeSide side;
    /**
     * SDK singleton that the bridge writes to, so a test can read what a call stored and set
     * properties that change the bridge's choices.
     */
    private GamerInterface sdk;

    @Before
    public void startGame() {
        side = NativeSide.start();
        sdk = SdkMgr.getInst();
        // Drops the native calls made while starting, so the size checks below see only this
        // test's calls.
        drain();
    }

    @Test
    public void checkOrderSubmitsOneUnitInCnyAndReportsTheMappedStatus() {
        // The arguments go into SDK properties: the first (5) as USERINFO_HOSTID, the second as
        // USERINFO_UID, the third as UNISDK_EXT_INFO. Without APP_CHANNEL, GAME_MONEY is left
        // unset.
        side.bridge.getInAppPurchases().checkOrder(5, "player-1", "guid-1", "Player", "ma67.cbt.negold68");
        assertEquals("5", sdk.getPropStr("USERINFO_HOSTID"));
        assertEquals("player-1", sdk.getPropStr("USERINFO_UID"));
        assertEquals("guid-1", sdk.getPropStr("UNISDK_EXT_INFO"));
        assertNull(sdk.getPropStr("GAME_MONEY"));
        // The order sent to ntCheckOrder asks for one unit of the sku, priced in CNY.
        assertTrue(logged("OrderInfo(ma67.cbt.negold68, count 1, currency CNY"));
        // ntCheckOrder gives the order a random UUID and status 3 and posts the answer. idle()
        // lets it reach the bridge, which reports native status 4. A UUID has 32 hex digits and 4
        // hyphens, hence the 36 in the pattern.
        idle();
        List<String> calls = drain();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).matches("onOrderCheckDone\\([0-9a-f-]{36}, ma67.cbt.negold68, 4, null\\)"));

        // Under the bilibili_sdk channel the bridge also fills GAME_MONEY from the sku: 3200 for
        // ma67.cbt.negold68, and 1 for ma67.cbt.negold6, which its table does not list.
        sdk.setPropStr("APP_CHANNEL", "bilibili_sdk");
        side.bridge.getInAppPurchases().checkOrder(5, "player-1", "guid-1", "Player", "ma67.cbt.negold68");
        assertEquals("3200", sdk.getPropStr("GAME_MONEY"));
        side.bridge.getInAppPurchases().checkOrder(5, "player-1", "guid-1", "Player", "ma67.cbt.negold6");
        assertEquals("unlisted sku", "1", sdk.getPropStr("GAME_MONEY"));
    }

    @Test
    public void orderStatusMapping() {
        // Cast to the implementation so orderCheckDone can be called directly; that skips the
        // SDK's posting, so the callback is in drain() without idle().
        InAppPurchasesImpl purchases = (InAppPurchasesImpl) side.bridge.getInAppPurchases();
        // Pairs of SDK order status and the native status reported for it. Status 3, which
        // ntCheckOrder sets, gives 4, and 42, outside the listed codes, also gives 4. A new
        // OrderInfo has no id, so the callback's first argument is null.
        int[][] sdkToNative = { { 2, 0 }, { 5, 0 }, { 10, 0 }, { 0, 6 }, { 1, 6 }, { 4, 6 }, { 7, 1 }, { 8, 2 },
                { 9, 3 }, { 11, 5 }, { 3, 4 }, { 6, 4 }, { 42, 4 } };
        for (int[] pair : sdkToNative) {
            OrderInfo order = new OrderInfo("sku");
            order.setOrderStatus(pair[0]);
            purchases.orderCheckDone(order);
            assertEquals("status " + pair[0], List.of("onOrderCheckDone(null, sku, " + pair[1] + ", null)"), drain());
        }
    }

    @Test
    public void productListIsJson() throws Exception {
        OrderInfo.ProductInfo product = new OrderInfo.ProductInfo();
        product.productId = "ma67.cbt.negold6";
        product.productName = "60 gold";
        product.productPrice = 6.0;
        // The product list is static and outlives the test, so the finally block empties it again.
        OrderInfo.getProductList().put(product.productId, product);
        try {
            JSONArray list = new JSONArray(side.bridge.getInAppPurchases().getProductList());
            assertEquals(1, list.length());
            JSONObject json = list.getJSONObject(0);
            assertEquals("60 gold", json.getString("name"));
            assertEquals("ma67.cbt.negold6", json.getString("id"));
            assertEquals(6.0, json.getDouble("price"), 0);
            // The price is shown in yuan with two decimals: 6.0 becomes CN¥6.00.
            assertEquals("CN¥6.00", json.getString("formattedPrice"));
        } finally {
            OrderInfo.getProductList().clear();
        }
    }

    @Test
    public void sharingGoesToTheTypesChannelAndReportsTheResult() {
        SocialNetworkSharing sharing = side.bridge.getSocialNetworkSharing();
        // The QQ type is 5, so the share goes to channel 105; the URL serves as both title and
        // link.
        sharing.shareNewTank(SocialNetworkSharingImpl.ShareType.QQ, "https://tank.example");
        assertTrue(logged("ntShare ShareInfo(channel 105, title 'https://tank.example', link 'https://tank.example'"));
        // ntShare always answers false, which the bridge passes on as onSharingDone(false) once
        // the looper runs.
        idle();
        assertEquals(List.of("onSharingDone(false)"), drain());

        // A 2x3 image given as 24 bytes, four per pixel; an image share gets a blank title and no
        // link.
        sharing.shareImage(SocialNetworkSharingImpl.ShareType.WEIBO, new byte[2 * 3 * 4], 2, 3);
        assertTrue(logged("ntShare ShareInfo(channel 100, title ' ', link 'null', bitmap 2x3)"));
        // Clears the main looper's queue, throwing away ntShare's posted answer, so any result
        // below comes from the resume.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        // Two pause and resume cycles give a single result: a resume reports a pending share once,
        // and the second resume finds none pending.
        side.controller.pause().resume();
        side.controller.pause().resume();
        assertEquals("a resume during a share, once", List.of("onSharingDone(false)"), drain());
    }

    @Test
    public void shareChannelsAndAvailability() {
        SocialNetworkSharing sharing = side.bridge.getSocialNetworkSharing();
        // Share types 1 to 18 map to channel 100 plus the type; 19 is past the table and falls
        // back to channel 100, the same as type 0.
        for (int type = 1; type <= 18; type++) {
            sharing.shareNewTank(type, "t");
            assertTrue("type " + type, logged("ShareInfo(channel " + (100 + type) + ","));
        }
        sharing.shareNewTank(19, "t");
        assertTrue("unknown type", logged("ShareInfo(channel 100,"));

        // Each family name is an SDK property. Its share types count as available only once that
        // property is set to a non-zero value; before that every type in the family is
        // unavailable.
        Object[][] families = { { "Weibo", new int[] { 0, 17 } }, { "Weixin", new int[] { 1, 2, 18 } },
                { "Yixin", new int[] { 3, 4 } }, { "QQ", new int[] { 5 } } };
        for (Object[] family : families) {
            for (int type : (int[]) family[1]) assertFalse(sharing.isShareTypeAvailable(type));
            sdk.setPropInt((String) family[0], 1);
            for (int type : (int[]) family[1]) assertTrue(family[0] + " " + type, sharing.isShareTypeAvailable(type));
        }
        // QZONE and FACEBOOK stay unavailable even with their properties set.
        sdk.setPropInt("Qzone", 1);
        sdk.setPropInt("Facebook", 1);
        assertFalse(sharing.isShareTypeAvailable(SocialNetworkSharingImpl.ShareType.QZONE));
        assertFalse(sharing.isShareTypeAvailable(SocialNetworkSharingImpl.ShareType.FACEBOOK));
    }

    @Test
    public void customerServiceCallsGoThroughExtendFunctions() {
        // Each customer service call becomes one ntExtendFunc call with a JSON methodId. Init
        // sends ntSetRoleId with the account as roleId, showHomePage sends ntOpenGMPage, setToken
        // sends ntSetGenTokenResponse with the token, and Terminate sends ntDestroy.
        CustomerServiceSDKBridge service = side.bridge.getCustomerService();
        service.Init("account-1");
        service.showHomePage();
        service.setToken("token-1");
        service.Terminate();
        assertTrue(logged("ntExtendFunc {\"methodId\":\"ntSetRoleId\",\"roleId\":\"account-1\"}"));
        assertTrue(logged("ntExtendFunc {\"methodId\":\"ntOpenGMPage\"}"));
        assertTrue(logged("ntExtendFunc {\"methodId\":\"ntSetGenTokenResponse\",\"response\":\"token-1\"}"));
        assertTrue(logged("ntExtendFunc {\"methodId\":\"ntDestroy\"}"));
    }

    @Test
    public void p1p2Logs() {
        // DRPF is handed to the SDK, which logs the level.
        P1P2LogsBridge.DRPF("info");
        assertTrue(logged("DRPF info"));
        // An unset ORIGIN_GUEST_UID reads as an empty string, while an unset URS reads as null.
        assertEquals("", P1P2LogsBridge.GetOldAccountId());
        sdk.setPropStr("ORIGIN_GUEST_UID", "guest-1");
        assertEquals("guest-1", P1P2LogsBridge.GetOldAccountId());
        assertNull(P1P2LogsBridge.GetUrs());
        sdk.setPropStr("URS", "urs-1");
        assertEquals("urs-1", P1P2LogsBridge.GetUrs());

        Application app = RuntimeEnvironment.getApplication();
        // The IMSI is the subscriber id of the telephony service.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        assertEquals("460001234567890", P1P2LogsBridge.GetImsi());

        // The Robolectric device is not rooted. A fingerprint such as generic/sdk/x86 makes
        // GetIsImitator true; the fingerprint "robolectric" does not.
        assertFalse(P1P2LogsBridge.GetIsRoot());
        ShadowBuild.setFingerprint("robolectric");
        assertFalse(P1P2LogsBridge.GetIsImitator());
        ShadowBuild.setFingerprint("generic/sdk/x86");
        assertTrue(P1P2LogsBridge.GetIsImitator());

        // GetUdid reads the secure ANDROID_ID setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", P1P2LogsBridge.GetUdid());
        // GetLocation gives an empty string here, not null.
        assertEquals("", P1P2LogsBridge.GetLocation());
    }
}
