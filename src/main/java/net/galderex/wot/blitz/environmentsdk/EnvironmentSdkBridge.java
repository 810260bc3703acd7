/*
 * Wraps the NetEase environment SDK in static calls. initSDK sets the SDK up with the activity's
 * application context and turns on its logging. The two review methods send text to the SDK, parse
 * its JSON reply and return the reply's integer code. Exceptions are logged, not thrown, so the
 * review methods always return a code.
 */
package net.galderex.wot.blitz.environmentsdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.dava.engine.DavaActivity;
import com.netease.environment.EnvManager;

import org.json.JSONObject;

@Keep
public class EnvironmentSdkBridge {
    /**
     * Reply codes: 100 together with the empty-parameter message is mapped to 200, and 205 is
     * returned whenever any step throws.
     */
    private static int SDK_ERROR_CODE = 100;
    private static int ERROR_CODE = 205;
    private static int SUCCESS_CODE = 200;
    private static String EMPTY_STRING_MESSAGE = "param is null or empty";

    public static void initSDK(String appId, String appKey, String channel) {
        try {
            // This needs DavaActivity.instance() to be set. If that call or the SDK throws,
            // logging is never enabled and the failure is only logged.
            EnvManager.initSDK(DavaActivity.instance().getApplicationContext(), appId, appKey, channel);
            EnvManager.enableLog(true);
        } catch (Exception e) {
            Log.e("EnvironmentSdkBridge", e.getMessage());
        }
    }

    public static int reviewNickname(String nickname) {
        try {
            String jsonResponse = EnvManager.reviewNicknameV2(nickname);
            JSONObject jsonMessage = new JSONObject(jsonResponse);
            // For a reply {"code":100,"message":"param is null or empty"} the method returns 200.
            // A reply that is not JSON or has no code key throws, and the method returns 205.
            int code = jsonMessage.getInt("code");
            // An SDK error about an empty parameter is treated as success
            if (code == SDK_ERROR_CODE && jsonMessage.getString("message").equals(EMPTY_STRING_MESSAGE)) {
                code = SUCCESS_CODE;
            }
            return code;
        } catch (Exception e) {
            Log.e("EnvironmentSdkBridge", e.getMessage());
        }
        return ERROR_CODE;
    }

    public static int reviewWords(String sn, String roleId, String words) {
        try {
            // The SDK takes roleId and words before sn, which is not the order of this method's
            // own parameters.
            String jsonResponse = EnvManager.reviewWordsV2(roleId, words, sn);
            JSONObject jsonMessage = new JSONObject(jsonResponse);
            int code = jsonMessage.getInt("code");
            // An SDK error about an empty parameter is treated as success
            if (code == SDK_ERROR_CODE && jsonMessage.getString("message").equals(EMPTY_STRING_MESSAGE)) {
                code = SUCCESS_CODE;
            }
            return code;
        } catch (Exception e) {
            Log.e("EnvironmentSdkBridge", e.getMessage());
        }

        return ERROR_CODE;
    }
}
