package com.valmevex.opensdk.pay.payment;

import android.text.Html;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.http.ClientConfig;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.AccountManager;

/**
 * Applies the account info returned by the server, then refreshes the points and coin balance
 * labels on the pay screen.
 */
final class UserInfoCallback extends ResponseCallback {
    private LvanPayCenterActivity activity;

    UserInfoCallback(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        ClientConfig config = (ClientConfig) object;
        // A timeout value of 0 is the success status. Any other value leaves the account and
        // labels untouched.
        if (config.getTimeout() == 0) {
            // The channel value is stored as "apkurl", which DownloadClickListener reads later.
            AppContext.put("apkurl", config.getChannel());
            AccountManager.getCurrentAccount().setLoggedIn(true);
            AccountManager.getCurrentAccount().setUserName(config.getAppId());
            AccountManager.getCurrentAccount().setIcon(config.getUserId());
            AccountManager.getCurrentAccount().setPhone(config.getSessionId());
            AccountManager.getCurrentAccount().setToken(config.getErrorMessage());
            AccountManager.getCurrentAccount().setUid(config.getErrorCode());
            AccountManager.getCurrentAccount().setScore(config.getPageIndex());
            AccountManager.getCurrentAccount().setCoins(config.getPageSize());
            // Persist only after every field above is set, so the saved account is complete.
            AccountManager.saveAccounts();
            activity.scoreCheck.setText(Html.fromHtml("积分（积分余额：<font color=#666666>" + AccountManager.getCurrentAccount().getScore() + "</font>）"));
            activity.coinCheck.setText(Html.fromHtml("绿岸币（绿岸币余额：<font color=#666666>" + AccountManager.getCurrentAccount().getCoins() + "</font>）"));
        }
    }
}
