/*
 * Bridges the game's account requests to the NetEase UniSDK and reports SDK outcomes back to
 * native code. Request methods either call SdkMgr after recording what is awaited, or answer at
 * once through a native callback with a ResultCodes value. Listener methods such as loginDone,
 * logoutDone and exitApp read SdkMgr properties and turn them into session, login, bind and exit
 * events. The shared fields currentNtLoginMode, hasPendingLogout, userCenterContext,
 * isAnnouncementsOpened and the sdkUid/sessionId snapshot link each request to its later callback.
 * handleOnResume settles anything the SDK left unreported when the game activity comes back.
 */
package net.galderex.wot.blitz.ntunisdk;

import android.os.Handler;

import com.dava.engine.DavaLog;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnProtocolFinishListener;
import com.netease.ntunisdk.base.QueryFriendListener;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most members read SdkMgr.getInst() without a null check, so they assume isAvailable() has
 * returned true.
 */
public final class AccountImpl implements Account, OnLoginDoneListener, OnLogoutDoneListener, OnExitListener, QueryFriendListener, OnProtocolFinishListener
{
    /**
     * A uid equal to this value cannot tell accounts apart, so loginDone falls back to comparing
     * session ids when it sees it.
     */
    static final String UID_UNKNOWN_VALUE = "0";

    /**
     * Created with the no-argument constructor, so the delayed timeout runs on the looper of the
     * thread that built this object.
     */
    private Handler handler = new Handler();
    /**
     * Posted by handleBackToGameActivity and removed at the end of loginDone. If a login or bind
     * is still pending when it fires, it reports failure by calling loginDone(1).
     */
    private Runnable onCallbackTimeout = new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // Skipping this when IDLE stops a second report
                                                // after the real callback already finished the
                                                // operation.
                                                if (currentNtLoginMode != NtLoginMode.IDLE)
                                                {
                                                    loginDone(1);
                                                }
                                            }
                                        };

    private boolean isInitComplete = false;
    /**
     * Set only by startLogout, so logoutDone forwards onLogoutDone and clears the uid snapshot
     * only for logouts the game asked for.
     */
    private boolean hasPendingLogout = false;
    /**
     * Set by startExit; onOpenExitViewFailed reports EXIT_FAILED only while this is true.
     */
    private boolean isExitViewOpened = false;
    /**
     * Set when announcements are shown; handleBackToGameActivity reports them closed on the next
     * resume and clears it.
     */
    private boolean isAnnouncementsOpened = false;
    /**
     * Non-null from showAccountManager until the next resume. While set, loginDone and logoutDone
     * record the action here instead of firing onSessionOpened or onSessionClosed, and the resume
     * handler decides which event to send.
     */
    private UserCenterContext userCenterContext = null;

    /**
     * UIN as seen at the last successful loginDone, or null before any login and after a requested
     * logout. The next loginDone compares it with the new UIN to tell a bind, a switch or a plain
     * login apart.
     */
    private String sdkUid = null;
    /**
     * SESSION captured with sdkUid. It is used to detect a switch when the uid is
     * UID_UNKNOWN_VALUE.
     */
    private String sessionId = null;

    /**
     * Copy of the user info written through setUserInfoProperty and setUserInfoStage, used only
     * for logging in uploadUserInfo. The SDK already holds each value when it is put here.
     */
    private Map<String, String> userInfoProperties = new HashMap<String, String>();
    
    /**
     * Zero, the initial value, or any negative value makes a resume with an unanswered login fail
     * it at once; a positive value waits that many milliseconds first.
     */
    private long callbackWaitTimeoutMs = 0;

    /**
     * Records the state when the account manager was opened, so the resume handler can compare the
     * login state before and after.
     */
    static class UserCenterContext
    {
        /**
         * True when the user was logged in with a session when the manager opened. On resume, a
         * lost login then means the session closed; otherwise a new login means it opened.
         */
        public boolean isOpenedDuringSession = false;
        public LastAccountAction lastAccountAction = LastAccountAction.NONE;

        enum LastAccountAction
        {
            NONE,
            LOGIN,
            LOGOUT
        }
    }

    /**
     * The codes are grouped by operation and overlap in value across groups. For example
     * BIND_NOT_SUPPORTED, LOGOUT_NOT_SUPPORTED and EXIT_OK are all 256 + 1 = 257, so a code only
     * has meaning together with the callback that carries it.
     */
    final class ResultCodes
    {
        // 256 is base code for Java UNISDK Bridge errors.
        // Do not use it intentionally!
        static final int BLITZ_CODE_BASE = 256;

        // Bind operation
        static final int BIND_NOT_SUPPORTED = BLITZ_CODE_BASE + 1;
        static final int ALREADY_BOUND = BLITZ_CODE_BASE + 2;

        // Logout operation
        static final int LOGOUT_NOT_SUPPORTED = BIND_NOT_SUPPORTED;

        // ExitSDK operation
        static final int EXIT_OK = BIND_NOT_SUPPORTED;
        /**
         * EXIT_CANCELLED is 258, EXIT_FAILED is 259 and EXIT_NOT_SUPPORTED is 260.
         */
        static final int EXIT_CANCELLED = ALREADY_BOUND;
        static final int EXIT_FAILED = BLITZ_CODE_BASE + 3;
        static final int EXIT_NOT_SUPPORTED = BLITZ_CODE_BASE + 4;
    }

    /**
     * Tells loginDone which request it answers: LOGIN goes to onLoginDone, GUEST_BIND goes to
     * onGuestBindDone, and IDLE means the login came from elsewhere, such as the account manager.
     */
    enum NtLoginMode
    {
        LOGIN,
        GUEST_BIND,
        IDLE,
    }

    private NtLoginMode currentNtLoginMode = NtLoginMode.IDLE;

    public boolean hasAccountManager()
    {
        return isFeatureSupported(Features.MANAGER);
    }

    public boolean hasExitView()
    {
        return isFeatureSupported(Features.EXIT_VIEW);
    }

    public boolean isLogoutSupported()
    {
        return isFeatureSupported(Features.LOGOUT);
    }

    public boolean isGuestBindSupported()
    {
        return isFeatureSupported(Features.GUEST_BIND);
    }

    /**
     * Marks the SDK as ready for isInitialized() before telling native code.
     */
    public void handleNtSdkInitComplete()
    {
        isInitComplete = true;
        onInitializationComplete();
    }

    public void handleOnResume()
    {
        DavaLog.i("DAVA", "[NetEase] handleOnResume ");
        handleBackToGameActivity();
    }

    /**
     * Runs three independent checks in order: it settles a login or bind that got no callback,
     * resolves the account manager outcome, and closes announcements.
     */
    private void handleBackToGameActivity()
    {
        if (currentNtLoginMode != NtLoginMode.IDLE)
        {
            // With a positive timeout the failure is only scheduled, so a late loginDone can still
            // arrive and cancel it through removeCallbacks.
            if (callbackWaitTimeoutMs > 0)
            {
                DavaLog.i("DAVA", "[NetEase] Game activity resumed, no callback called, waiting for " + callbackWaitTimeoutMs + "ms");
                handler.postDelayed(onCallbackTimeout, callbackWaitTimeoutMs);
            }
            else
            {
                DavaLog.i("DAVA", "[NetEase] Game activity resumed, no callback called");
                // Reports failure code 1, which loginDone routes to onLoginDone or onGuestBindDone
                // according to the current mode.
                loginDone(1);
            }
        }

        if (userCenterContext != null)
        {
            // Logged in and having a non-empty SESSION are both required, the same test startLogin
            // and showAccountManager use.
            boolean isStillLoggedIn = isLoggedIn() && isSessionCreated();
            if (userCenterContext.isOpenedDuringSession)
            {
                if (!isStillLoggedIn)
                {
                    DavaLog.i("DAVA", "[NetEase] Session close detected");
                    onSessionClosed();
                }
            }
            else
            {
                // A login through the manager only counts once loginDone has stored a uid;
                // otherwise no open event is sent.
                if (isStillLoggedIn && (sdkUid != null))
                {
                    DavaLog.i("DAVA", "[NetEase] Session open detected");
                    onSessionOpened(sdkUid);
                }
            }

            // Clearing the context makes later loginDone and logoutDone calls send session events
            // directly again.
            userCenterContext = null;
        }

        if (isAnnouncementsOpened)
        {
            DavaLog.i("DAVA", "[NetEase] Got back from Announcements dialog");
            onAnnouncementsClosed();
            isAnnouncementsOpened = false;
        }
    }

    @Override
    public boolean isAvailable()
    {
        // Callers should check this first, since the other SdkMgr-based methods dereference the
        // instance directly.
        return SdkMgr.getInst() != null;
    }

    @Override
    public boolean isInitialized()
    {
        return isInitComplete;
    }

    @Override
    public String getChannelName()
    {
        return SdkMgr.getInst().getAppChannel();
    }

    @Override
    public boolean isLoggedIn()
    {
    	DavaLog.i("DAVA", "[NetEase] hasLogin() = " + SdkMgr.getInst().hasLogin());
        return SdkMgr.getInst().hasLogin();
    }

    @Override
    public boolean isSessionCreated()
    {
        final String session = SdkMgr.getInst().getPropStr("SESSION");
        // The session value is masked in the log; only its presence or emptiness is shown.
        DavaLog.i("DAVA", "[NetEase] session = '" + ((session != null) ? (session.isEmpty() ? "" : "<hidden>") : "<null>") + "'");
        // Null and the empty string both count as no session, so resetLogin's null makes this
        // false.
        return (session != null) && !"".equals(session);
    }

    @Override
    public boolean isGuestAccount()
    {
        String authTypeName = SdkMgr.getInst().getAuthTypeName();
        // Only the exact auth type name "guest" counts; a null name is not a guest.
        return (authTypeName != null) && authTypeName.equals("guest");
    }

    @Override
    public String getLoginType()
    {
        return SdkMgr.getInst().getPropStr("LOGIN_TYPE");
    }

    @Override
    public String getSessionId()
    {
        return SdkMgr.getInst().getPropStr("SESSION");
    }

    @Override
    public String getAccountId()
    {
        return SdkMgr.getInst().getPropStr("USERINFO_AID");
    }

    @Override
    public String getSdkUid()
    {
        return SdkMgr.getInst().getPropStr("UIN");
    }

    @Override
    public String getFullSdkUid()
    {
        return SdkMgr.getInst().getPropStr("USR_NAME");
    }

    @Override
    public String getOldAccountId()
    {
        // Falls back to USR_NAME when ORIGIN_GUEST_UID is null or empty.
        String oldAccountID = SdkMgr.getInst().getPropStr("ORIGIN_GUEST_UID");
        if ((oldAccountID == null) || oldAccountID.isEmpty())
        {
            oldAccountID = getFullSdkUid();
        }

        return oldAccountID;
    }

    private static String completeSauthJson(String origin)
    {
        String result = origin;
        try
        {
            JSONObject jsonObject = new JSONObject(origin);
            jsonObject.put("ip", "127.0.0.1");
            jsonObject.put("hostid", 0);
            result = jsonObject.toString();
        }
        catch (JSONException e)
        {
            DavaLog.e("DAVA", "[NetEase] Error parsing sauth json " + e.getMessage());
        }

        return result;
    }

    @Override
    public String getSauthJson()
    {
        final String rawSauthJson = SdkMgr.getInst().getPropStr("SAUTH_JSON");
        // A missing SAUTH_JSON gives an empty string instead of null.
        if (rawSauthJson == null) {
            DavaLog.e("DAVA", "[NetEase] sauth json is null!");
            return "";
        }

        return completeSauthJson(rawSauthJson);
    }

    /**
     * Pulls the "unisdk_login_json" string out of the completed sauth JSON. An empty sauth string
     * fails to parse, and a missing key throws, so both cases return "".
     */
    public String getLoginJson()
    {
        final String rawSauthJson = getSauthJson();
        if (rawSauthJson == null) {
            DavaLog.e("DAVA", "[NetEase] sauth json is null!");
            return "";
        }

        String loginJson = "";
        try
        {
            JSONObject jsonObject = new JSONObject(rawSauthJson);
            loginJson = jsonObject.getString("unisdk_login_json");
        }
        catch (JSONException e)
        {
            DavaLog.e("DAVA", "[NetEase] Error parsing sauth json " + e.getMessage());
        }

        return loginJson;
    }

    /**
     * Maps each Features id to the SDK feature flag name; an id outside the listed cases is logged
     * and treated as unsupported.
     */
    @Override
    public boolean isFeatureSupported(int featureId)
    {
        switch (featureId)
        {
            case Features.NO_LOGIN:
                return SdkMgr.getInst().hasFeature("FEATURE_NO_LOGIN");

            case Features.LOGOUT:
                return SdkMgr.getInst().hasFeature("FEATURE_HAS_LOGOUT");

            case Features.GUEST:
                return SdkMgr.getInst().hasFeature("FEATURE_HAS_GUEST");

            case Features.GUEST_BIND:
                return SdkMgr.getInst().hasFeature("FEATURE_HAS_GUEST_BIND");

            case Features.MANAGER:
                return SdkMgr.getInst().hasFeature("FEATURE_HAS_MANAGER");

            case Features.EXIT_VIEW:
                return SdkMgr.getInst().hasFeature("FEATURE_EXIT_VIEW");

            case Features.ANNOUNCEMENTS:
                return SdkMgr.getInst().hasFeature("FEATURE_HAS_ANNOUNCEMENT");

            default:
                DavaLog.e("DAVA", "[NetEase] featureId is out of range");
                return false;
        }
    }

    /**
     * Copies each top-level key of the JSON object into the SDK as a string property. A parse
     * error during the loop stops it, leaving keys already set in place.
     */
    @Override
    public void setSdkProperties(String sdkPropertiesJson)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(sdkPropertiesJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                String value = jsonObject.getString(key);

                SdkMgr.getInst().setPropStr(key, value);
                DavaLog.i("DAVA", "[NetEase] Set SDK property '" + key + "' to '" + value + "'");
            }
        }
        catch (JSONException e)
        {
            DavaLog.e("DAVA", "[NetEase] Error while parsing SDK Properties JSON ", e);
        }
    }

    /**
     * Read only by handleBackToGameActivity, so a new value affects the next resume, not a timeout
     * already posted.
     */
    @Override
    public void setCallbackWaitTimeout(long timeoutMs)
    {
        DavaLog.i("DAVA", "[NetEase] Callback wait timeout set to: " + timeoutMs + "ms");
        callbackWaitTimeoutMs = timeoutMs;
    }

    @Override
    public void startGuestBind()
    {
        // Only a guest account can be bound; a non-guest gets ALREADY_BOUND (258) and a channel
        // without the feature gets BIND_NOT_SUPPORTED (257), both reported at once without calling
        // the SDK.
        if (isGuestBindSupported())
        {
            if (isGuestAccount())
            {
                // The mode is set before ntGuestBind so the answer in loginDone goes to
                // onGuestBindDone.
                currentNtLoginMode = NtLoginMode.GUEST_BIND;
                SdkMgr.getInst().ntGuestBind();
                DavaLog.i("DAVA", "[NetEase] ntGuestBind()");
            }
            else
            {
                DavaLog.i("DAVA", "[NetEase] account already bound");
                onGuestBindDone(ResultCodes.ALREADY_BOUND);
            }
        }
        else
        {
            DavaLog.i("DAVA", "[NetEase] bind is not supported by the channel");
            onGuestBindDone(ResultCodes.BIND_NOT_SUPPORTED);
        }
    }

    @Override
    public void startLogin(boolean showProgressDialog)
    {
        // A login counts as present only with both hasLogin and a non-empty session. In that case
        // the SDK is not called, onLoginDone(0) is sent directly and the mode stays IDLE.
        boolean isLoggedIn = isLoggedIn() && isSessionCreated();
        if (!isLoggedIn)
        {
            final String NTDISABLE_AUTO_TIMEOUT_ALERT = "DISABLE_AUTO_TIMEOUT_ALERT";
            // Set before every SDK login attempt started here.
            SdkMgr.getInst().setPropInt(NTDISABLE_AUTO_TIMEOUT_ALERT, 1);
            // Set before ntLogin so the later loginDone routes to onLoginDone; a resume before
            // that answer triggers the timeout path.
            currentNtLoginMode = NtLoginMode.LOGIN;
            SdkMgr.getInst().ntLogin();

            if (showProgressDialog)
            {
                // The progress indicator is hidden again by loginDone or by a callbackLeaveSdk
                // extend call.
                onLoginProcess(true);
            }

            DavaLog.i("DAVA", "[NetEase] ntLogin()");
        }
        else
        {
            DavaLog.i("DAVA", "[NetEase] already logged in");
            onLoginDone(0);
        }
    }

    @Override
    public void finishLogin()
    {
        // Reads USERINFO_AID at call time and stores it in the SDK user info as USERINFO_UID
        // before signalling game login success.
        SdkMgr.getInst().setUserInfo("USERINFO_UID", getAccountId());

        SdkMgr.getInst().ntGameLoginSuccess();
        DavaLog.i("DAVA", "[NetEase] ntGameLoginSuccess()");
    }

    @Override
    public void resetLogin()
    {
        DavaLog.i("DAVA", "[NetEase] resetLogin()");

        // Clearing SESSION makes isSessionCreated false, so the next startLogin goes through
        // ntLogin again.
        SdkMgr.getInst().setPropStr("SESSION", null);
    }

    @Override
    public void startLogout()
    {
        if (isLogoutSupported())
        {
            // Set before ntLogout so logoutDone knows this logout was requested. Without the
            // feature, LOGOUT_NOT_SUPPORTED (257) is reported at once.
            hasPendingLogout = true;
            SdkMgr.getInst().ntLogout();
            DavaLog.i("DAVA", "[NetEase] ntLogout()");
        }
        else
        {
            DavaLog.i("DAVA", "[NetEase] logout feature is not supported");
            onLogoutDone(ResultCodes.LOGOUT_NOT_SUPPORTED);
        }
    }

    @Override
    public void showAccountManager()
    {
        // Without the feature nothing happens and no callback is sent.
        if (hasAccountManager())
        {
            DavaLog.i("DAVA", "[NetEase] ntOpenManager()");
            // The snapshot must be taken before ntOpenManager so the resume handler compares
            // against the pre-manager state.
            userCenterContext = new UserCenterContext();
            userCenterContext.isOpenedDuringSession = isLoggedIn() && isSessionCreated();

            SdkMgr.getInst().ntOpenManager();

            onLoginProcess(true);
        }
    }

    @Override
    public void showAnnouncements()
    {
        if (isFeatureSupported(Features.ANNOUNCEMENTS))
        {
            DavaLog.i("DAVA", "[NetEase] ntGetAnnouncementInfo()");
            // Set before the SDK call so a resume that follows reports the close.
            isAnnouncementsOpened = true;
            SdkMgr.getInst().ntGetAnnouncementInfo();

            // On the baidu channel the announcements are reported as closed right away
            // instead of waiting for the return to the game activity.
            if (SdkMgr.getInst().getChannel().equals("baidu"))
            {
                DavaLog.i("DAVA", "[NetEase] trying to skip waiting for baidu");
                onAnnouncementsClosed();
                isAnnouncementsOpened = false;
            }
        }
        else
        {
            // Reports closed at once so a caller waiting for the close is not left waiting.
            onAnnouncementsClosed();
            DavaLog.e("DAVA", "[NetEase] Announcements aren't supported, but showAnnouncements() was called");
        }
    }

    @Override
    public void startExit()
    {
        // Without an exit view, EXIT_NOT_SUPPORTED (260) is reported at once and the view flag is
        // left untouched.
        if (hasExitView())
        {
            DavaLog.i("DAVA", "[NetEase] ntOpenExitView()");
            isExitViewOpened = true;
            SdkMgr.getInst().ntOpenExitView();
        }
        else
        {
            onExitViewDone(ResultCodes.EXIT_NOT_SUPPORTED);
        }
    }

    @Override
    public void startNewMessagesUpdate()
    {
        DavaLog.i("DAVA", "[NetEase] ntIsDarenUpdated()");
        SdkMgr.getInst().ntIsDarenUpdated();
    }

    @Override
    public void finishExit()
    {
        DavaLog.i("DAVA", "[NetEase] exit()");
        SdkMgr.getInst().exit();
    }

    @Override
    public boolean IsRealNameVerified()
    {
        DavaLog.i("DAVA", "[NetEase] IsRealNameVerified()");

        String REAL_NAME_VERIFIED = "REAL_NAME_VERIFIED";
        // Any non-zero REAL_NAME_VERIFIED value means verified; a missing property reads as 0, so
        // not verified.
        return SdkMgr.getInst().getPropInt(REAL_NAME_VERIFIED, 0) != 0;
    }

    @Override
    public void DoRealNameVerification()
    {
        DavaLog.i("DAVA", "[NetEase] DoRealNameVerification()");
        // The result comes back through onExtendFuncCall with methodId showRealnameDialog, which
        // then reports onAuthenticationComplete.
        SdkMgr.getInst().ntExtendFunc("{ \"methodId\":\"showRealnameDialog\"}");
    }

    @Override
    public void setUserInfoProperty(int property, String value)
    {
        // Ids that getConstPropFromUserInfoProp does not know yield its empty name, which is then
        // used as the key here too.
        String propName = getConstPropFromUserInfoProp(property);
        SdkMgr.getInst().setPropStr(propName, value);
        userInfoProperties.put(propName, value);
    }

    @Override
    public void setUserInfoStage(int stage)
    {
        final int ENTER_SERVER_STAGE = 0;
        final int CREATE_ROLE_STAGE = 1;
        final int LEAVE_SERVER_STAGE = 2;

        // Maps 0, 1 and 2 to the SDK stage names, so stage 1 writes "USERINFO_STAGE_CREATE_ROLE".
        // Any other value leaves value null, and null is written.
        String value = null;
        switch (stage)
        {
        case ENTER_SERVER_STAGE:
            value =  "USERINFO_STAGE_ENTER_SERVER";
            break;
        case CREATE_ROLE_STAGE:
            value = "USERINFO_STAGE_CREATE_ROLE";
            break;
        case LEAVE_SERVER_STAGE:
            value = "USERINFO_STAGE_LEAVE_SERVER";
            break;
        }

        SdkMgr.getInst().setPropStr("USERINFO_STAGE", value);
        userInfoProperties.put("USERINFO_STAGE", value);
    }

    @Override
    public void uploadUserInfo()
    {
        // Logs the local copy only; the SDK already received each value when it was set.
        for (Map.Entry<String, String> entry : userInfoProperties.entrySet())
        {
            DavaLog.i("DAVA", "[NetEase] UserInfo " + entry.getKey() + " = " + entry.getValue());
        }

        DavaLog.i("DAVA", "[NetEase] UserInfo SdkMgr.getInst().ntUpLoadUserInfo()");
        SdkMgr.getInst().ntUpLoadUserInfo();
    }

    @Override
    public void showUserAgreement(boolean showCompact)
    {
        DavaLog.i("DAVA", "[NetEase] showLicenseAgreement()");
        SdkMgr.getInst().ntShowCompactView(showCompact);
    }

    @Override
    public String getGas3Url()
    {
        return SdkMgr.getInst().getPropStr("UNISDK_JF_GAS3_URL");
    }

    @Override
    public void setGas3Url(String url)
    {
        SdkMgr.getInst().setPropStr("UNISDK_JF_GAS3_URL", url);
    }

    @Override
    public int getHostId()
    {
        // Returns 0 when USERINFO_HOSTID was never set.
        return SdkMgr.getInst().getPropInt("USERINFO_HOSTID", 0);
    }

    @Override
    public void setHostId(int id)
    {
        SdkMgr.getInst().setPropInt("USERINFO_HOSTID", id);
    }

    /**
     * Handles every login result, whether from startLogin, startGuestBind, the account manager or
     * the resume timeout. On success it refreshes the uid and session snapshot and sends session
     * events. It then routes the status by currentNtLoginMode and resets the mode.
     */
    @Override
    public void loginDone(int statusCode)
    {
        DavaLog.i("DAVA", "[NetEase] loginDone(" + statusCode + ")");

        if (statusCode == 0)
        {
            // When the SAUTH_JSON object has an "sdkuid" key, that value overwrites UIN before UIN
            // is read below; a parse failure is logged and UIN is left as is.
            String rawSauthJson = SdkMgr.getInst().getPropStr("SAUTH_JSON");
            try
            {
                JSONObject jsonObject = new JSONObject(rawSauthJson);
                String SAUTHJSON_KEY_SDKUID = "sdkuid";
                if (jsonObject.has(SAUTHJSON_KEY_SDKUID))
                {
                    String sdkUid = jsonObject.getString(SAUTHJSON_KEY_SDKUID);
                    SdkMgr.getInst().setPropStr("UIN", sdkUid);
                    DavaLog.i("DAVA", "[NetEase] Set SDK property 'UIN' to '" + sdkUid + "'");
                }
            }
            catch (JSONException e)
            {
                DavaLog.e("DAVA", "[NetEase] Error while parsing sauth JSON ", e);
            }

            String newSdkUid = SdkMgr.getInst().getPropStr("UIN");
            String newSessionId = SdkMgr.getInst().getPropStr("SESSION");
            // Only an IDLE mode, meaning a login not started by startLogin or startGuestBind, is
            // checked for bind or switch events.
            if (currentNtLoginMode == NtLoginMode.IDLE)
            {
                // This branch is useful to track events caused by login through UserCenter

                if (sdkUid != null)
                {
                    // We are already logged in before current login()
                    // So we need to detect is it a bind, account switch or normal login

                    String unisdkGuestUid = SdkMgr.getInst().getPropStr("ORIGIN_GUEST_UID");
                    // The previous uid equal to ORIGIN_GUEST_UID means the old guest account was
                    // bound, so this is reported as a bind, not a switch.
                    if ((unisdkGuestUid != null) && sdkUid.equals(unisdkGuestUid))
                    {
                        DavaLog.i("DAVA", "[NetEase] Guest account bound through UserCenter");
                        onGuestBindDone(statusCode);
                    }
                    else if (!sdkUid.equals(newSdkUid))
                    {
                        DavaLog.i("DAVA", "[NetEase] User account switched: " + sdkUid + " -> " + newSdkUid);
                        onAccountSwitched(sdkUid, newSdkUid);
                    }
                    else if (sdkUid.equals(UID_UNKNOWN_VALUE) && (sessionId != null) && !sessionId.equals(newSessionId))
                    {
                        // A uid of UID_UNKNOWN_VALUE can't identify the account, so a changed
                        // session id is treated as a switch.
                        DavaLog.i("DAVA", "[NetEase] User session changed");
                        onAccountSwitched(sdkUid, newSdkUid);
                    }
                }
            }

            // The snapshot is updated before any session event, so the next loginDone compares
            // against this login.
            sdkUid = newSdkUid;
            sessionId = newSessionId;

            // While the account manager is open only the action is recorded; the resume handler
            // sends the session event.
            if (userCenterContext != null)
            {
                userCenterContext.lastAccountAction = UserCenterContext.LastAccountAction.LOGIN;
            }
            else
            {
                onSessionOpened(newSdkUid);
            }
        }
        else if (statusCode == 12)
        {
            DavaLog.i("DAVA", "[NetEase] Session has expired");
            onSessionExpired();
        }
        else if (statusCode == 10)
        {
            DavaLog.i("DAVA", "[NetEase] Unknown error on login");
            // Status 10 closes the session only for a login not started here that replaced an
            // existing one.
            if ((currentNtLoginMode == NtLoginMode.IDLE) && (sdkUid != null))
            {
                DavaLog.i("DAVA", "[NetEase] Session close");
                onSessionClosed();
            }
        }

        // Runs for every status, including the 1 sent by the timeout. Status 1 skips all branches
        // above, so a timed-out login only hides progress and reports onLoginDone(1) or
        // onGuestBindDone(1).
        onLoginProcess(false);
        if (currentNtLoginMode == NtLoginMode.LOGIN)
        {
            onLoginDone(statusCode);
        }
        else if (currentNtLoginMode == NtLoginMode.GUEST_BIND)
        {
            onGuestBindDone(statusCode);
        }

        // Resetting the mode and removing the pending timeout stops a second report. For example,
        // with a 3000 ms timeout posted on resume and loginDone(0) arriving after 1000 ms, the
        // scheduled loginDone(1) is cancelled.
        currentNtLoginMode = NtLoginMode.IDLE;
        handler.removeCallbacks(onCallbackTimeout);
    }

    @Override
    public void logoutDone(int statusCode)
    {
        DavaLog.i("DAVA", "[NetEase] logoutDone(" + statusCode + ")");
        // Status 0 closes the session directly unless the account manager is open, in which case
        // the resume handler decides. Status 3 is reported as expiry.
        if (statusCode == 0)
        {
            if (userCenterContext != null)
            {
                userCenterContext.lastAccountAction = UserCenterContext.LastAccountAction.LOGOUT;
            }
            else
            {
                DavaLog.i("DAVA", "[NetEase] Session closed by logoutDone() call");
                onSessionClosed();
            }
        }
        else if (statusCode == 3)
        {
            DavaLog.i("DAVA", "[NetEase] Session has expired");
            onSessionExpired();
        }

        // Only a logout requested through startLogout reaches onLogoutDone. Clearing the snapshot
        // keeps the next login from being seen as an account switch.
        if (hasPendingLogout)
        {
            onLogoutDone(statusCode);

            sdkUid = null;
            sessionId = null;
        }
        
        hasPendingLogout = false;
    }

    @Override
    public void exitApp()
    {
        DavaLog.i("DAVA", "[NetEase] exitApp()");
        // EXIT_OK is 257, the same value as BIND_NOT_SUPPORTED, so native code reads it as an exit
        // result only because of this callback.
        onExitViewDone(ResultCodes.EXIT_OK);
        isExitViewOpened = false;
    }

    @Override
    public void onOpenExitViewFailed()
    {
        DavaLog.i("DAVA", "[NetEase] onOpenExitViewFailed()");
        // A failure is reported only for a view opened by startExit, and the flag is cleared in
        // either case.
        if (isExitViewOpened)
        {
            onExitViewDone(ResultCodes.EXIT_FAILED);
        }
        isExitViewOpened = false;
    }

    @Override
    public void onIsDarenUpdated(boolean updated)
    {
        DavaLog.i("DAVA", "[NetEase] onIsDarenUpdated(); result == " + updated);
        onNewMessagesUpdated(updated);
    }

    @Override
    public void showAasTimeoutAlert()
    {
        String NTEXTEND_SHOW_AAS_TIMEOUT = "{ \"methodId\":\"showAasTimeoutAlert\"}";
        DavaLog.i("DAVA", "[NetEase] showAasTimeoutAlert()");
        SdkMgr.getInst().ntExtendFunc(NTEXTEND_SHOW_AAS_TIMEOUT);
    }

    /**
     * Most ids map to an SDK key of the same name. The two region ids map to the lowercase keys
     * "region_id" and "region_name", and an unknown id is logged and yields "".
     */
    private static String getConstPropFromUserInfoProp(int userinfoProp)
    {
        switch (userinfoProp)
        {
            case UserInfoProp.USERINFO_UID:
                return "USERINFO_UID";
            case UserInfoProp.USERINFO_NAME:
                return "USERINFO_NAME";
            case UserInfoProp.USERINFO_AID:
                return "USERINFO_AID";
            case UserInfoProp.USERINFO_GRADE:
                return "USERINFO_GRADE";
            case UserInfoProp.USERINFO_HOSTID:
                return "USERINFO_HOSTID";
            case UserInfoProp.USERINFO_HOSTNAME:
                return "USERINFO_HOSTNAME";
            case UserInfoProp.USERINFO_BALANCE:
                return "USERINFO_BALANCE";
            case UserInfoProp.USERINFO_VIP:
                return "USERINFO_VIP";
            case UserInfoProp.USERINFO_EXP:
                return "USERINFO_EXP";

            case UserInfoProp.USERINFO_ROLE_TYPE_ID:
                return "USERINFO_ROLE_TYPE_ID";
            case UserInfoProp.USERINFO_ROLE_TYPE_NAME:
                return "USERINFO_ROLE_TYPE_NAME";

            case UserInfoProp.USERINFO_MENPAI_ID:
                return "USERINFO_MENPAI_ID";
            case UserInfoProp.USERINFO_MENPAI_NAME:
                return "USERINFO_MENPAI_NAME";
            case UserInfoProp.USERINFO_MENPAI_ROLE_ID:
                return "USERINFO_MENPAI_ROLE_ID";
            case UserInfoProp.USERINFO_MENPAI_ROLE_NAME:
                return "USERINFO_MENPAI_ROLE_NAME";

            case UserInfoProp.USERINFO_CAPABILITY:
                return "USERINFO_CAPABILITY";
            case UserInfoProp.USERINFO_GANG_ID:
                return "USERINFO_GANG_ID";
            case UserInfoProp.USERINFO_GANG_NAME:
                return "USERINFO_GANG_NAME";
            case UserInfoProp.USERINFO_GANG_ROLE_ID:
                return "USERINFO_GANG_ROLE_ID";
            case UserInfoProp.USERINFO_GANG_ROLE_NAME:
                return "USERINFO_GANG_ROLE_NAME";
            case UserInfoProp.USERINFO_RANKING:
                return "USERINFO_RANKING";
            case UserInfoProp.USERINFO_ORG:
                return "USERINFO_ORG";

            case UserInfoProp.USERINFO_REGION_ID:
                return "region_id";
            case UserInfoProp.USERINFO_REGION_NAME:
                return "region_name";

            case UserInfoProp.USERINFO_ROLE_CTIME:
                return "USERINFO_ROLE_CTIME";
            case UserInfoProp.USERINFO_STAGE:
                return "USERINFO_STAGE";
            case UserInfoProp.USERINFO_ROLE_LEVELMTIME:
                return "USERINFO_ROLE_LEVELMTIME";
            case UserInfoProp.USERINFO_DATATYPE:
                return "USERINFO_DATATYPE";

            default:
                DavaLog.e("DAVA", "[NetEase] unknown user info property id " + userinfoProp);
                return "";
        }
    }
    
    // Native callbacks
    private static native void onLoginDone(int statusCode);
    private static native void onLogoutDone(int statusCode);
    private static native void onGuestBindDone(int statusCode);
    private static native void onInitializationComplete();
    private static native void onSessionOpened(String uid);
    private static native void onSessionClosed();
    private static native void onSessionExpired();
    private static native void onAccountSwitched(String previousUid, String currentUid);
    private static native void onAnnouncementsClosed();
    private static native void onLoginProcess(boolean isShow);
    private static native void onExitViewDone(int statusCode);
    private static native void onNewMessagesUpdated(boolean hasNewMessages);
    private static native void onAuthenticationComplete(boolean status);

    /**
     * The friend-query listener methods below take no action on their results.
     */
    @Override
    public void onInviterListFinished(List<AccountInfo> inviters)
    {
        
    }

    @Override
    public void onQueryMyAccountFinished(AccountInfo account)
    {
        
    }

    @Override
    public void onQueryFriendListFinished(List<AccountInfo> friends)
    {
        
    }

    @Override
    public void onInviteFriendListFinished(List<String> invited)
    {
        
    }

    @Override
    public void onQueryFriendListInGameFinished(List<AccountInfo> friends)
    {
        
    }

    @Override
    public void onApplyFriendFinished(boolean applied)
    {
        
    }

    @Override
    public void onQueryAvailablesInviteesFinished(List<AccountInfo> invitees)
    {
        
    }

    /**
     * Dispatches SDK extend-function replies by "methodId". callbackLeaveSdk hides the progress
     * indicator, and showRealnameDialog reports the current verification state. Other ids are
     * ignored, and a missing methodId or bad JSON is logged.
     */
    public void onExtendFuncCall(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            final String key = "methodId";
            final String methodId = jsonObject.getString(key);
            if (methodId.equals("callbackLeaveSdk"))
            {
                onLoginProcess(false);
            }
            else if (methodId.equals("showRealnameDialog"))
            {
                onAuthenticationComplete(IsRealNameVerified());
            }
        }
        catch (JSONException e)
        {
            DavaLog.e("DAVA", "[NetEase] Error while parsing onExtendFuncCall JSON ", e);
        }
    }

    /**
     * The data argument is not read; only the event itself is forwarded.
     */
    public void onReachAasTimeout(String data)
    {
        DavaLog.i("DAVA", "[NetEase] onReachAasTimeout()");
        onAasTimeoutReachedCallback();
    }

    private static native void onAasTimeoutReachedCallback();

    /**
     * Both values default to 0 and are still forwarded after a parse error. For example,
     * {"needAAS":1,"leftTimeSeconds":600} gives (true, 600). If needAAS parses but leftTimeSeconds
     * is missing, needAAS keeps its parsed value and leftTime stays 0.
     */
    public void onAasLeftTime(String data)
    {
        DavaLog.i("DAVA", "[NetEase] onAasLeftTime()");
        int leftTime = 0;
        int needAAS = 0;
        try
        {
            JSONObject jsonObject = new JSONObject(data);

            final String AAS_NEED_AAS_KEY = "needAAS";
            needAAS = jsonObject.getInt(AAS_NEED_AAS_KEY);
            final String AAS_LEFTTIME_KEY = "leftTimeSeconds";
            leftTime = jsonObject.getInt(AAS_LEFTTIME_KEY);
            
            String aasLeftTime = "[NetEase] onAasLeftTime needAAS = " + needAAS + " leftTimeSeconds = " + leftTime;
            DavaLog.i("DAVA", aasLeftTime);
        }
        catch (JSONException e)
        {
            DavaLog.e("DAVA", "[NetEase] Error while parsing onAasLeftTime JSON ", e);
        }

        // Only a needAAS of exactly 1 counts as true.
        onAasTimeleftCallback(needAAS == 1, leftTime);
    }
    
    @Override
    public void onProtocolFinish(int succeed)
    {
        DavaLog.i("DAVA", "[NetEase] onProtocolFinish(); state == " + succeed);
        onProtocolFinishCallback(succeed);
    }

    @Override
    public void startAasTimer()
    {
        DavaLog.i("DAVA", "[NetEase] StartAasTimer() ");
        // Sends the roleEnter extend function to the SDK; nothing is reported back here.
        String NTEXTEND_ROLE_ENTER = "{ \"methodId\":\"roleEnter\"}";
        SdkMgr.getInst().ntExtendFunc(NTEXTEND_ROLE_ENTER);
    }

    // Native callbacks
    private static native void onProtocolFinishCallback(int succeed);
    private static native void onAasTimeleftCallback(boolean bNeedAAS, int iLeftTime);
}
