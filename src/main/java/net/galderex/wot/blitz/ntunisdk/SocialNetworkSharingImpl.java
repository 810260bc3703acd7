/*
 * Lets callers share text or a raw image through the SdkMgr share API and reports the outcome to
 * native code. shareNewTank and shareImage fill a ShareInfo, pick a channel with getShareChannel,
 * hand the ShareInfo to ntShare and set shareInProgress. The SDK answers through onShareFinished,
 * which passes the result to the native onSharingDone and clears the flag. handleOnResume covers
 * the case where no answer came: if the flag is still set when the app resumes, it reports the
 * share as failed.
 */
package net.galderex.wot.blitz.ntunisdk;

import android.graphics.Bitmap;

import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import java.nio.ByteBuffer;

public class SocialNetworkSharingImpl implements SocialNetworkSharing, OnShareListener {

    /**
     * Share type codes 0 to 18 that callers pass in; getShareChannel and isShareTypeAvailable both
     * switch on these values.
     */
    final class ShareType {
        public static final int WEIBO = 0;
        public static final int WEIXIN_FRIEND = 1;
        public static final int WEIXIN_TIMELINE = 2;
        public static final int YIXIN_FRIEND = 3;
        public static final int YIXIN_TIMELINE = 4;
        public static final int QQ = 5;
        public static final int QZONE = 6;
        public static final int PLUS = 7;
        public static final int FACEBOOK = 8;
        public static final int GARENA = 9;
        public static final int KAKAO = 10;
        public static final int TWITTER = 11;
        public static final int ZALO = 12;
        public static final int VK = 13;
        public static final int LINE = 14;
        public static final int FACEBOOK_MESSENGER = 15;
        public static final int FACEBOOK_LIKE = 16;
        public static final int WEIBO_ATTENTION = 17;
        public static final int WEIXIN_ATTENTION = 18;
    }

    /**
     * Set after each ntShare call and cleared in onShareFinished, so handleOnResume can find a
     * share that never reported back.
     */
    private boolean shareInProgress = false;

    // Share channels are the share type offset by 100; unknown types use channel 100.
    private int getShareChannel(int shareType) {
        switch (shareType) {
            case ShareType.WEIXIN_FRIEND:
                return 101;
            case ShareType.WEIXIN_TIMELINE:
                return 102;
            case ShareType.YIXIN_FRIEND:
                return 103;
            case ShareType.YIXIN_TIMELINE:
                return 104;
            case ShareType.QQ:
                return 105;
            case ShareType.QZONE:
                return 106;
            case ShareType.PLUS:
                return 107;
            case ShareType.FACEBOOK:
                return 108;
            case ShareType.GARENA:
                return 109;
            case ShareType.KAKAO:
                return 110;
            case ShareType.TWITTER:
                return 111;
            case ShareType.ZALO:
                return 112;
            case ShareType.VK:
                return 113;
            case ShareType.LINE:
                return 114;
            case ShareType.FACEBOOK_MESSENGER:
                return 115;
            case ShareType.FACEBOOK_LIKE:
                return 116;
            case ShareType.WEIBO_ATTENTION:
                return 117;
            case ShareType.WEIXIN_ATTENTION:
                return 118;
            // WEIBO (0) also lands here, and 100 is also its offset value, so every known type
            // follows the same rule.
            default:
                return 100;
        }
    }

    @Override
    public void onShareFinished(boolean isResultSuccess) {
        // Native code gets the result before the flag is cleared. After that, a later resume does
        // not report this share again.
        onSharingDone(isResultSuccess);
        shareInProgress = false;
    }

    @Override
    public void shareNewTank(int shareType, String shareText) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(shareText);
        shareInfo.setLink(shareText);
        shareInfo.setShareChannel(getShareChannel(shareType));
        SdkMgr.getInst().ntShare(shareInfo);
        shareInProgress = true;
    }

    @Override
    public void shareImage(int shareType, byte[] data, int width, int height) {
        ShareInfo shareInfo = new ShareInfo();
        // data must hold at least width * height * 4 bytes in ARGB_8888 order, so a 2 x 2 image
        // needs 16 bytes. A shorter buffer makes copyPixelsFromBuffer throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        shareInfo.setTitle(" ");
        shareInfo.setText(" ");
        shareInfo.setDesc(" ");
        shareInfo.setShareBitmap(bitmap);
        shareInfo.setShareChannel(getShareChannel(shareType));
        SdkMgr.getInst().ntShare(shareInfo);
        shareInProgress = true;
    }

    @Override
    public boolean isShareTypeAvailable(int shareType) {
        // Only the Weibo, Weixin, Yixin and QQ groups are checked against the SDK's platforms.
        // Every other type reports false, including types that getShareChannel maps, such as
        // FACEBOOK or VK.
        switch (shareType) {
            case ShareType.WEIBO:
            case ShareType.WEIBO_ATTENTION:
                return SdkMgr.getInst().ntHasPlatform("Weibo");
            case ShareType.WEIXIN_FRIEND:
            case ShareType.WEIXIN_TIMELINE:
            case ShareType.WEIXIN_ATTENTION:
                return SdkMgr.getInst().ntHasPlatform("Weixin");
            case ShareType.YIXIN_FRIEND:
            case ShareType.YIXIN_TIMELINE:
                return SdkMgr.getInst().ntHasPlatform("Yixin");
            case ShareType.QQ:
                return SdkMgr.getInst().ntHasPlatform("QQ");
            default:
                return false;
        }
    }

    void handleOnResume() {
        // A share still marked in progress when the app resumes is reported to native code as
        // failed.
        if (shareInProgress) {
            onShareFinished(false);
        }
    }

    private native void onSharingDone(boolean isResultSuccess);
    private native void onResume();
}
