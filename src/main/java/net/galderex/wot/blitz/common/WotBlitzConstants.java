/*
 * Holds shared constants: the notification channel id and name, the in-app purchase public key,
 * activity request codes, and a helper that picks the notification icon for the running Android
 * version.
 */
package net.galderex.wot.blitz.common;

import android.os.Build;

import net.galderex.wot.blitz.R;

public class WotBlitzConstants {
    public static final String NOTIFICATION_CHANNEL_ID = "net.galderex.wot.blitz.CHANNEL";
    public static final String NOTIFICATION_CHANNEL_NAME = "WoT Blitz Notifications";

    /**
     * The key is split over concatenated literals only for line length. The joined string must
     * stay exactly as it is.
     */
    public static final String IAP_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAogmFy2R9ZLHsm/GrQYbFsnPNwEj3i" +
            "X+KXJUb5iO9GURhVWma23hCR+/MZRYOmSqq3/YgQzgXfCGbyZVoBf4HIDV+PcqpuVRnku9Rx1aFjxYA" +
            "TBkTqvc5UmDWERRiP50ZCqz+IKUNFpWS8Ef8eWubGJHgPIy4HwYQt5mTM+LzS89sqOkh3R7CPrePW8p" +
            "SUPGUSV3VOLq5aKWw9uaQI0dtGL2uazvexGTiQCf67dTiGvRs83mmMJQHLydW9doSGdXEFKDTlC8dj1" +
            "rkN61QWWOzpyn/AeB6ZASjbOnMlw0zYoq4X8SgCQreX5fPfC4v6gINRzW4LTo+TzUI2b/1mA1YYQIDA" +
            "QAB";

    public static final int REQUEST_CODE_PURCHASE_COMPLETE = 2000;
    public static final int REQUEST_CODE_GAME_SERVICES_ACHIEVEMENTS = 3000;

    public static final int REQUEST_SIGN_IN = 1000;
    public static final int REQUEST_PERMISSIONS = 1001;

    /**
     * From Lollipop on, the silhouette drawable is used because notification icons are drawn as a
     * flat mask there. Older versions get the launcher icon.
     */
    public static int GetNotificationIconId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.icon_silhouette : R.mipmap.ic_launcher;
    }
}
