/*
 * Wires the NetEase UniSDK into the engine's activity lifecycle and exposes its sub-services
 * through the Bridge getters. init only stores the completion listener and registers this object
 * with the activity. The real setup waits for onCreate, which builds the account, purchase and
 * sharing objects, configures and starts SdkMgr, and registers those objects as SDK listeners.
 * When the SDK reports that init has finished, the account is notified and the stored listener
 * fires once. The other lifecycle callbacks forward to SdkMgr.getInst(), and SDK extension calls
 * are routed by methodId to the account or to native customer-service hooks.
 */
package net.galderex.wot.blitz.ntunisdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dava.engine.DavaActivity;
import com.dava.engine.DavaLog;
import com.netease.ntunisdk.base.OnContinueListener;
import com.netease.ntunisdk.base.OnExtendFuncListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.SdkMgr;

import net.galderex.wot.blitz.common.CustomerServiceSDKBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeImpl extends DavaActivity.ActivityListenerImpl implements Bridge, OnContinueListener, OnExtendFuncListener
{
	/**
	 * account, inAppPurchases and socialNetworkSharing stay null until onCreate runs, so their
	 * getters return null before then; the two fields initialized inline here exist from
	 * construction.
	 */
	AccountImpl                   account;
	CrashlyticsContextFactory     crashlyticsContextFactory = new CrashlyticsContextFactoryImpl();
	CustomerServiceSDKBridgeImpl  customerService = new CustomerServiceSDKBridgeImpl();
	/**
	 * Held only until the first finishInit callback, then cleared.
	 */
	InitializationListener        initializationListener;
	InAppPurchasesImpl            inAppPurchases;
	SocialNetworkSharingImpl      socialNetworkSharing;

    @Override
    public void init(DavaActivity context, InitializationListener listener) {
        DavaLog.d("DAVA", "NetEase REAL");
        initializationListener = listener;
        context.registerActivityListener(this);
    }

    @Override
    public InAppPurchases getInAppPurchases() {
        return inAppPurchases;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public SocialNetworkSharing getSocialNetworkSharing() {
        return socialNetworkSharing;
    }

    @Override
    public CrashlyticsContextFactory getCrashlyticsContextFactory() {
        return crashlyticsContextFactory;
    }
    
    @Override
    public CustomerServiceSDKBridge getCustomerService() {
        return customerService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These three must exist before the listener registrations below, because they are the
        // objects passed as listeners.
        inAppPurchases = new InAppPurchasesImpl();
        account = new AccountImpl();
        socialNetworkSharing = new SocialNetworkSharingImpl();
        
        // SdkMgr.init has to come before every getInst() call here and before the lifecycle
        // forwarders, since all of them dereference getInst().
        SdkMgr.init(DavaActivity.instance());
        
        SdkMgr.getInst().setPropInt("GAME_ENGINE", 0); //  unity 为游戏引擎的需要设置为 1

        // All properties and listeners are set up before ntInit starts initialization at the end
        // of this method.
        SdkMgr.getInst().setPropStr("JF_GAMEID","YOUR_JF_GAME_ID");
        SdkMgr.getInst().setPropStr("JF_LOG_KEY","YOUR_JF_LOG_KEY");
        SdkMgr.getInst().setPropStr("JF_OPEN_LOG_URL","https://applog.matrix.netease.com/client/sdk/open_log");
        SdkMgr.getInst().setPropStr("JF_PAY_LOG_URL","https://applog.matrix.netease.com/client/sdk/pay_log");
        SdkMgr.getInst().setPropInt("ENABLE_UNISDK_PERMISSION_TIPS", 1);
        SdkMgr.getInst().setPropInt("DISABLE_AUTO_TIMEOUT_ALERT", 1);
        SdkMgr.getInst().setPropInt("UNISDK_JF_GAS3", 1);

        SdkMgr.getInst().setLoginListener(account, 1);
        SdkMgr.getInst().setLogoutListener(account, 1);
        SdkMgr.getInst().setExitListener(account, 1);
        SdkMgr.getInst().setQueryFriendListener(account, 1);
        SdkMgr.getInst().setOnProtocolFinishListener(account, 1);
        SdkMgr.getInst().setExtendFuncListener(this, 1);
        SdkMgr.getInst().setContinueListener(this, 1);
        SdkMgr.getInst().setOrderListener(inAppPurchases, 1);
        SdkMgr.getInst().setShareListener(socialNetworkSharing, 1);

        DavaLog.i("DAVA", "NetEase SDK Version " + SdkMgr.getBaseVersion());
        DavaLog.i("DAVA", "NetEase APP_CHANNEL " + SdkMgr.getInst().getPropStr("APP_CHANNEL"));
        DavaLog.i("DAVA", "NetEase DEBUG_MODE " + SdkMgr.getInst().getPropStr("DEBUG_MODE"));
        DavaLog.i("DAVA", "NetEase DEBUG_LOG " + SdkMgr.getInst().getPropStr("DEBUG_LOG"));

        // Initialization finishes asynchronously through finishInit, and tag carries the SDK's
        // result code.
        SdkMgr.getInst().ntInit(new OnFinishInitListener() {
            @Override
            public void finishInit(int tag) {
                // 0 and 2 are the SDK's success codes
                if (tag == 0 || tag == 2) {
                    DavaLog.i("DAVA", "NetEase init success");
                    SdkMgr.getInst().ntCallbackSuccess("finishInit");

                } else {
                    DavaLog.e("DAVA", "NetEase init fail");
                }

                // Runs on success and on failure alike, so the account is notified for any tag;
                // only the success branch acknowledges with ntCallbackSuccess.
                account.handleNtSdkInitComplete();
                // Clearing the listener after one call means a repeated finishInit notifies the
                // account again but not the engine.
                if (initializationListener != null)
                {
                    initializationListener.onInitializationComplete();
                    initializationListener = null;
                }
            }
        });
    }

    @Override
    public void continueGame() {
        DavaLog.d("DAVA", "NetEase continueGame");
    }
    @Override
    public void onExtendFuncCall(String data) {
        DavaLog.d("DAVA", "[Netease] onExtendFuncCall:" + data);
        try {
            JSONObject jo = new JSONObject(data);
            // optString does not throw when methodId is missing; a missing or unlisted id matches
            // no branch and the message is dropped.
            String methodId = jo.optString("methodId");
            if ("genToken".equals(methodId)) {
                CustomerServiceSDKBridgeImpl.onInvalidToken();
            } else if ("onWebClose".equals(methodId)) {
                CustomerServiceSDKBridgeImpl.onWindowClose();
            } else if ("showRealnameDialog".equals(methodId) || "callbackLeaveSdk".equals(methodId)) {
                account.onExtendFuncCall(data);
            } else if ("didReachAasTimeout".equals(methodId)) {
                account.onReachAasTimeout(data);
            } else if ("aasLeftTime".equals(methodId)) {
                account.onAasLeftTime(data);
            }
        } catch (JSONException ex) {
            // Only malformed JSON gets here; it is logged and otherwise ignored.
            Log.e("DAVA", "Error on Extend Func Call.", ex);
        }
    }
    @Override
    public void onDestroy() {
        // The SDK instance is torn down only when the activity is really finishing, not when it is
        // destroyed for recreation such as a configuration change.
        if (DavaActivity.instance().isFinishing()) {
            SdkMgr.destroyInst();
        }

    }

    @Override
    public void onPause() {
        SdkMgr.getInst().handleOnPause();
    }

    @Override
    public void onStart() {
        SdkMgr.getInst().handleOnStart();
    }

    @Override
    public void onStop() {
        SdkMgr.getInst().handleOnStop();
    }

    @Override
    public void onResume() {
        // The SDK receives resume first, then account and sharing, which would be null had
        // onCreate not run.
        SdkMgr.getInst().handleOnResume();
        account.handleOnResume();
        socialNetworkSharing.handleOnResume();
    }

    @Override
    public void onRestart() {
        SdkMgr.getInst().handleOnRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, permission results and new intents are forwarded unchanged so screens
        // opened by the SDK receive their outcome.
        SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DavaLog.i("DAVA", "[NetEase] onWindowFocusChanged: " + hasFocus);
        SdkMgr.getInst().handleOnWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DavaLog.i("DAVA", "[NetEase] onConfigurationChanged");
        SdkMgr.getInst().handleOnConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SdkMgr.getInst().handleOnNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SdkMgr.getInst().handleOnSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        DavaLog.i("DAVA", "[NetEase] onBackPressed");
        SdkMgr.getInst().handleOnBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        SdkMgr.getInst().handleOnRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }
}
