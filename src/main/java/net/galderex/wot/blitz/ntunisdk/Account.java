/*
 * Declares the account contract and the integer codes that its int parameters take. UserInfoProp
 * ids 0 to 27 are property keys for setUserInfoProperty, UserInfoStage values 0 to 4 are stage ids
 * for setUserInfoStage, and Features values 0 to 6 are codes for isFeatureSupported. The methods
 * group into state queries (initialized, available, logged in, guest), start and finish pairs for
 * login and exit, user-info upload, session and host data, and the Aas timer and real-name
 * verification calls. Being a plain interface with no default methods, it leaves every behavior to
 * its implementing class.
 */
package net.galderex.wot.blitz.ntunisdk;

import androidx.annotation.Keep;

@Keep
public interface Account {

    /**
     * Property ids used as propId in setUserInfoProperty; every id from 0 to 27 is distinct, and
     * the trailing comments give each field's meaning.
     */
    final class UserInfoProp
    {
        public static final int USERINFO_UID          = 0; // 角色 ID
        public static final int USERINFO_NAME         = 1; // 角色名
        public static final int USERINFO_AID          = 2; // 大区 ID
        public static final int USERINFO_GRADE        = 3; // 角色等级
        public static final int USERINFO_HOSTID 	  = 4; // 大区 ID
        public static final int USERINFO_HOSTNAME 	  = 5; // 大区名
        public static final int USERINFO_BALANCE	  = 6; // 金额
        public static final int USERINFO_VIP		  = 7; // VIP等级
        public static final int USERINFO_EXP	      = 8; // 经验值
        public static final int USERINFO_ROLE_TYPE_ID = 9; // 职业id
        public static final int USERINFO_ROLE_TYPE_NAME = 10;//职业名
        public static final int USERINFO_MENPAI_ID = 11;//门派id
        public static final int USERINFO_MENPAI_NAME = 12;//门派名
        public static final int USERINFO_MENPAI_ROLE_ID = 13;//角色在门派里面的id（掌门 or 成员）
        public static final int USERINFO_MENPAI_ROLE_NAME = 14;//角色在门派里面的角色名
        public static final int USERINFO_CAPABILITY = 15;//战斗力
        public static final int USERINFO_GANG_ID = 16;//帮派id
        public static final int USERINFO_GANG_NAME = 17;//帮派名称
        public static final int USERINFO_GANG_ROLE_ID = 18;//帮派职位id
        public static final int USERINFO_GANG_ROLE_NAME = 19;//帮派职位名
        public static final int USERINFO_RANKING = 20;//区服内排名
        public static final int USERINFO_ORG =21; // 团队unionid,团队id
        public static final int USERINFO_REGION_ID =22; // 大服编号
        public static final int USERINFO_REGION_NAME =23; // 大区名称
        public static final int USERINFO_ROLE_CTIME =24; // 角色创建时间，时间戳格式
        public static final int USERINFO_STAGE =25; // 当前阶段；0、游戏初始化，1、创建角色，2、选服后，3、退入后台,4、开始支付
        public static final int USERINFO_ROLE_LEVELMTIME =26; //角色升级时间，时间戳
        public static final int USERINFO_DATATYPE =27; // 行为类型
    }

    /**
     * Stage ids for setUserInfoStage, numbered densely from 0 to 4.
     */
    final class UserInfoStage
    {
        public static final int STAGE_ENTER_SERVER   = 0;
        public static final int CREATE_ACCOUNT       = 1;
        public static final int LEAVE_SERVER         = 2;
        public static final int BACKGROUND           = 3;
        public static final int PURCHASE             = 4;
    }

    /**
     * Feature codes for isFeatureSupported; their names line up with calls below such as
     * startLogout, startGuestBind, showAccountManager, startExit and showAnnouncements.
     */
    final class Features {
        public static final int NO_LOGIN = 0;
        public static final int LOGOUT = 1;
        public static final int GUEST = 2;
        public static final int GUEST_BIND = 3;
        public static final int MANAGER = 4;
        public static final int EXIT_VIEW = 5;
        public static final int ANNOUNCEMENTS = 6;
    }

    boolean isFeatureSupported(int feature);

    String getLoginType(); //UserInfo::LoginType
    String getSdkUid();
    void setUserInfoProperty(int propId, String value);
    void setUserInfoStage(int stageId);
    void uploadUserInfo();
    String getAccountId();
    String getFullSdkUid();
    void setCallbackWaitTimeout(long timeout);
    void startNewMessagesUpdate();
    void showAccountManager();
    void showAnnouncements();

    boolean isInitialized();
    boolean isAvailable();
    boolean isLoggedIn();
    boolean isGuestAccount();

    void startLogin(boolean forced);
    void finishLogin();
    void resetLogin();

    void startLogout();
    void startExit();
    void finishExit();

    String getSessionId();
    String getOldAccountId();
    boolean isSessionCreated();
    void startGuestBind();
    String getChannelName();
    void DoRealNameVerification();
    boolean IsRealNameVerified();
    void showUserAgreement(boolean showBackButton);

    void startAasTimer();
    void showAasTimeoutAlert();

    /**
     * SDK settings arrive as one JSON string, while host id and the GAS3 URL each have their own
     * setter and getter pair.
     */
    void setSdkProperties(String jsonString);
    void setHostId(int hostId);
    int getHostId();
    void setGas3Url(String gas3Url);
    String getGas3Url();
    String getSauthJson();
}
