/*
 * Small working replacement of the NetEase environment SDK (com.netease.environment.EnvManager),
 * a text-review service that is not served here. It reviews text against a short local list of
 * blocked words and answers in the service's JSON form: {"code": ..., "message": ...}.
 * Codes: 100 null or empty text, 101 not initialized, 201 blocked word found, 200 accepted.
 */
package com.netease.environment;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class EnvManager {
    private static final String TAG = "EnvManagerStandIn";
    private static final String[] BLOCKED_WORDS = { "idiot", "stupid", "cheater", "scam" };

    private static boolean initialized = false;
    private static boolean logEnabled = false;

    public static void initSDK(Context context, String appId, String appKey, String channel) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is null or empty");
        }
        initialized = true;
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static String reviewNicknameV2(String nickname) {
        return review(nickname);
    }

    public static String reviewWordsV2(String roleId, String words, String sn) {
        return review(words);
    }

    private static String review(String text) {
        int code;
        String message;
        if (text == null || text.isEmpty()) {
            code = 100;
            message = "param is null or empty";
        } else if (!initialized) {
            code = 101;
            message = "sdk is not initialized";
        } else if (containsBlockedWord(text)) {
            code = 201;
            message = "text contains a blocked word";
        } else {
            code = 200;
            message = "ok";
        }
        if (logEnabled) {
            Log.i(TAG, "review -> " + code);
        }
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean containsBlockedWord(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : BLOCKED_WORDS) {
            if (lower.contains(word)) return true;
        }
        return false;
    }
}
