/*
 * Drives the SDK's customer-service module by sending JSON commands through ntExtendFunc, each an
 * object holding a methodId plus optional arguments. Init registers the account id as the role id,
 * Terminate sends ntDestroy, showHomePage opens the service page, and setToken answers a token
 * request with the given token. The two static natives form the reverse path:
 * BridgeImpl.onExtendFuncCall calls onInvalidToken for a genToken message and onWindowClose for
 * onWebClose.
 */
package net.galderex.wot.blitz.ntunisdk;

import android.util.Log;

import com.dava.engine.DavaLog;
import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.SdkMgr;

import net.galderex.wot.blitz.common.CustomerServiceSDKBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceSDKBridgeImpl implements CustomerServiceSDKBridge {

    public CustomerServiceSDKBridgeImpl() {
        DavaLog.d("CustomerSDK", "CustomerServiceSDKBridgeImpl::CustomerServiceSDKBridgeImpl");
    }

    @Override
    public void Init(String accountId) {

        DavaLog.d("CustomerSDK", "CustomerServiceSDKBridgeImpl::Init: " + accountId);
        JSONObject jo = new JSONObject();
        try {
            jo.put("methodId", "ntSetRoleId");
            jo.put("roleId", accountId);
            GamerInterface gamer = SdkMgr.getInst();
            // Init and Terminate skip the send when getInst() returns null; showHomePage and
            // setToken make the call without that check.
            if(gamer!=null){
                gamer.ntExtendFunc(jo.toString());
            }
        } catch (JSONException ex) {
            Log.e("CustomerService", "Error on Customer Service Init.", ex);
        }
    }

    @Override
    public void Terminate() {
        DavaLog.d("CustomerSDK", "CustomerServiceSDKBridgeImpl::Terminate:");
        JSONObject jo = new JSONObject();
        try {
            jo.put("methodId", "ntDestroy");
            GamerInterface gamer = SdkMgr.getInst();
            if(gamer!=null){
                gamer.ntExtendFunc(jo.toString());
            }
        } catch (JSONException ex) {
            Log.e("CustomerService", "Error on Customer Service Terminate.", ex);
        }
    }

    @Override
    public void showHomePage() {
        DavaLog.d("CustomerSDK", "CustomerServiceSDKBridgeImpl::showHomePage New");
        JSONObject jo = new JSONObject();
        try {
            jo.put("methodId", "ntOpenGMPage");
            SdkMgr.getInst().ntExtendFunc(jo.toString());
        } catch (JSONException e) {
            Log.e("CustomerService", "Error on show homepage.", e);
        }
    }

    @Override
    public void setToken(String token) {
        DavaLog.d("CustomerSDK", "CustomerServiceSDKBridgeImpl::setToken");
        JSONObject jo = new JSONObject();
        try {
            jo.put("methodId", "ntSetGenTokenResponse");
            // Example: setToken("abc") sends an object whose methodId is ntSetGenTokenResponse and
            // whose response is abc.
            jo.put("response", token);
            SdkMgr.getInst().ntExtendFunc(jo.toString());
        } catch (JSONException e) {
            Log.e("CustomerService", "Error on set token.", e);
        }
    }

    /**
     * Implemented in native code and declared static so that BridgeImpl can call them without an
     * instance.
     */
    static native void onWindowClose();
    
    static native void onInvalidToken();
}
