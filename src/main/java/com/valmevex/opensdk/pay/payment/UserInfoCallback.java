/*
 * Applies a successful user info reply. It stores the app store link, copies login state, profile,
 * token, uid, score and coins into the current account, persists the accounts, and shows the new
 * score and coin balances on the activity's checkboxes. Only onSuccess is overridden here.
 */
package com.valmevex.opensdk.pay.payment;

import android.text.Html;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.AccountManager;

final class UserInfoCallback extends ResponseCallback {
    private LvanPayCenterActivity activity;

    UserInfoCallback(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        ServerReply reply = (ServerReply) object;
        // A status of 0 is success. Any other value leaves the account and
        // labels untouched.
        if (reply.getStatus() == 0) {
            // The app store URL is stored as "apkurl", which DownloadClickListener reads later.
            AppContext.put("apkurl", reply.getAppstoreUrl());
            AccountManager.getCurrentAccount().setLoggedIn(true);
            AccountManager.getCurrentAccount().setUserName(reply.getUsername());
            AccountManager.getCurrentAccount().setIcon(reply.getAvatar());
            AccountManager.getCurrentAccount().setPhone(reply.getPhone());
            AccountManager.getCurrentAccount().setToken(reply.getAccessToken());
            AccountManager.getCurrentAccount().setUid(reply.getUid());
            AccountManager.getCurrentAccount().setScore(reply.getScores());
            AccountManager.getCurrentAccount().setCoins(reply.getCoins());
            // Saved only after every field is set, so the persisted account holds the whole reply.
            AccountManager.saveAccounts();
            // The labels read the balances back from the account rather than from the reply.
            activity.scoreCheck.setText(Html.fromHtml("积分（积分余额：<font color=#666666>" + AccountManager.getCurrentAccount().getScore() + "</font>）"));
            activity.coinCheck.setText(Html.fromHtml("绿岸币（绿岸币余额：<font color=#666666>" + AccountManager.getCurrentAccount().getCoins() + "</font>）"));
        }
    }
}
