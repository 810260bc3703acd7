/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base), a sign-in, payment and sharing SDK
 * that is not served here: a listener interface of the stand-in SDK.
 */
package com.netease.ntunisdk.base;

import java.util.List;

public interface QueryFriendListener {
    void onQueryFriendListFinished(List<AccountInfo> friends);
    void onQueryAvailablesInviteesFinished(List<AccountInfo> invitees);
    void onInviteFriendListFinished(List<String> invited);
    void onQueryMyAccountFinished(AccountInfo account);
    void onQueryFriendListInGameFinished(List<AccountInfo> friends);
    void onInviterListFinished(List<AccountInfo> inviters);
    void onApplyFriendFinished(boolean applied);
    void onIsDarenUpdated(boolean updated);
}
