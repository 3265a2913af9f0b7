/*
 * Processes the reply to a login request for LoginController. Each failure path closes the owner's
 * progress dialog and shows a toast. onSuccess first honours SdkConfig.loginCancelled. On status 0
 * it copies the reply into the current account, persists the accounts, resets the code countdown
 * controls, closes the login dialogs, shows the assistive overlay and reports to one listener. On
 * any other status it shows the server message and may reset or refill the login form, depending
 * on scene and mode.
 */
package com.valmevex.opensdk.operate;

import android.view.View;

import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.PrefsHelper;

final class LoginCallback extends ResponseCallback {
    private LoginController owner;
    /**
     * Login mode. It is saved as the account type on success. On the removal path, 0 reopens the
     * username form and any other value reopens the phone form.
     */
    private int mode;
    /**
     * Account name that is removed from the saved accounts when scene 0 gets status -999.
     */
    private String account;
    /**
     * 0 enables the account removal path, 1 can refill the username form on other failures, and
     * other values do nothing extra.
     */
    private int scene;
    /**
     * Holds the status from the last response. It stays -100 until onSuccess runs with
     * loginCancelled clear.
     */
    private int resultCode = -100;
    /**
     * Logged-in state of the current account before this reply changed it; used to pick the
     * listener.
     */
    private boolean wasLoggedIn;

    public LoginCallback(LoginController owner, int mode, int scene, String account) {
        this.owner = owner;
        this.mode = mode;
        this.scene = scene;
        this.account = account;
    }

    public final void onMessage(String message) {
        this.owner.dialog.dismiss();
        DeviceUtils.showShortToast(this.owner.activity, "登录失败，请稍后重试");
    }

    public final void onError() {
        this.owner.dialog.dismiss();
        DeviceUtils.showShortToast(this.owner.activity, "网络不给力，请检查网络后重试");
    }

    public final void onNoNetwork() {
        this.owner.dialog.dismiss();
        DeviceUtils.showShortToast(this.owner.activity, "网络连接失败，请检查网络后重试");
    }

    public final void onSuccess(Object response) {
        ServerReply reply = (ServerReply) response;
        this.owner.dialog.dismiss();
        // While loginCancelled is set, the response is ignored and the flag is cleared, the same as
        // in CallbackRunnable.
        if (!SdkConfig.loginCancelled) {
            this.resultCode = reply.getStatus();
            // Status 0 means the login succeeded. Any other value is reported with the text from
            // getMsg().
            if (reply.getStatus() == 0) {
                // Read before setLoggedIn(true) below; moving it after that call would always give
                // true.
                if (AccountManager.getCurrentAccount().isLoggedIn()) {
                    this.wasLoggedIn = true;
                } else {
                    this.wasLoggedIn = false;
                }

                // uid is stored from getUid(), the same value later set as the account's uid.
                PrefsHelper.getInstance(this.owner.activity).putInt("uid", reply.getUid());
                AppContext.put("apkurl", reply.getAppstoreUrl());
                DeviceUtils.buildHeaders(this.owner.activity).put("X-Lvan-User-Id", "" + AccountManager.getCurrentAccount().getUid());
                AccountManager.getCurrentAccount().setLoggedIn(true);
                AccountManager.getCurrentAccount().setUserName(reply.getUsername());
                AccountManager.getCurrentAccount().setIcon(reply.getAvatar());
                AccountManager.getCurrentAccount().setPhone(reply.getPhone());
                AccountManager.getCurrentAccount().setToken(reply.getAccessToken());
                AccountManager.getCurrentAccount().setUid(reply.getUid());
                AccountManager.getCurrentAccount().setType(this.mode);
                AccountManager.getCurrentAccount().setScore(reply.getScores());
                AccountManager.getCurrentAccount().setCoins(reply.getCoins());
                // Saved after all the setters, so the stored record holds every new field.
                AccountManager.saveAccounts();
                // Only when a countdown exists: it is cancelled, and the get-code button and code
                // field go back to their idle state.
                if (this.owner.countDownTimer != null) {
                    this.owner.countDownTimer.cancel();
                    this.owner.getCodeButton.setWidth(80);
                    this.owner.getCodeButton.setClickable(true);
                    this.owner.getCodeButton.setText("获取验证码");
                    this.owner.codeEdit.setText("");
                }

                // Dialogs close and the overlay appears before either listener is called.
                this.owner.dismissDialogs();
                AssistiveOverlay.getInstance(this.owner.activity).show();
                // switchUserListener is used only when the account was already logged in and that
                // listener exists. Otherwise loginListener is used. Both receive 2 and the
                // getMsg() text.
                if (!this.wasLoggedIn || this.owner.switchUserListener == null) {
                    this.owner.loginListener.callback(LvanSDKStatusCode.LOGIN_SUCCESS, reply.getMsg());
                    return;
                }

                this.owner.switchUserListener.callback(LvanSDKStatusCode.LOGIN_SUCCESS, reply.getMsg());
            } else {
                DeviceUtils.showShortToast(this.owner.activity, reply.getMsg());
                // resultCode holds this reply's status, set just above. In scene 0, status -999
                // removes the saved account. Mode 0 then reopens the username form with an empty
                // password; other modes reopen the phone form with the code and verify rows shown.
                if (this.scene == 0 && this.resultCode == -999) {
                    AccountManager.removeAccount(this.account);
                    if (this.mode == 0) {
                        this.owner.showUserLogin(false);
                        this.owner.passwordEdit.setText("");
                    } else {
                        this.owner.showPhoneLogin(false);
                        this.owner.codeLayout.setVisibility(View.VISIBLE);
                        this.owner.verifyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other failures go further only if the current account is still logged in and
                    // no owner dialog is showing.
                    if (!AccountManager.getCurrentAccount().isLoggedIn() || this.owner.isDialogShowing()) {
                        return;
                    }

                    // Only scene 1 acts: it reopens the username form, refills both fields from
                    // the owner and puts each cursor at the end, so owner.username and
                    // owner.password must be non-null here.
                    switch (this.scene) {
                        case 1:
                            this.owner.showUserLogin(false);
                            this.owner.passwordEdit.setText(this.owner.password);
                            this.owner.usernameEdit.setText(this.owner.username);
                            this.owner.passwordEdit.setSelection(this.owner.password.length());
                            this.owner.usernameEdit.setSelection(this.owner.username.length());
                            break;
                    }
                }
            }
        } else {
            SdkConfig.loginCancelled = false;
        }
    }
}
