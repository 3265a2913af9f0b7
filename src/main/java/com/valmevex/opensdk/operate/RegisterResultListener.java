/*
 * Maps each outcome of the register request to the UI. Every path first dismisses the holder's
 * progress dialog, and failures show a toast. A status of 0 closes the form, empties both inputs
 * and logs in through LoginController.
 */
package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

/**
 * Callback for user registration: on success the user is logged in with the
 * new credentials and the registration dialog is closed.
 */
final class RegisterResultListener extends ResponseCallback<ServerReply> {
    private RegisterDialog registerDialog;

    RegisterResultListener(RegisterDialog registerDialog) {
        this.registerDialog = registerDialog;
    }

    @Override
    public void onMessage(String message) {
        registerDialog.dialog.dismiss();
        DeviceUtils.showShortToast(registerDialog.activity, "注册用户失败，请重试");
    }

    @Override
    public void onError() {
        registerDialog.dialog.dismiss();
        DeviceUtils.showShortToast(registerDialog.activity, "网络不给力，请检查网络后重试");
    }

    @Override
    public void onNoNetwork() {
        registerDialog.dialog.dismiss();
        DeviceUtils.showShortToast(registerDialog.activity, "网络连接失败，请检查网络后重试");
    }

    @Override
    public void onSuccess(ServerReply result) {
        registerDialog.dialog.dismiss();
        // Any nonzero status keeps the form open and shows the server's message, so the user can
        // correct the input and retry.
        if (result.getStatus() == 0) {
            registerDialog.formDialog.dismiss();
            registerDialog.usernameInput.setText("");
            registerDialog.passwordInput.setText("");

            // Clearing the input views above does not affect this call, which uses the dialog's
            // stored username and password fields.
            LoginController.getInstance(registerDialog.activity).loginWithPassword(registerDialog.username,
                    registerDialog.password, 0, true);
        } else {
            DeviceUtils.showShortToast(registerDialog.activity, result.getMsg());
        }
    }
}
