/*
 * Confirms the phone number in password recovery. It closes the check dialog, then rejects input
 * that is not a phone number or whose double MD5 differs from the given hash. Otherwise it stores
 * the number, requests a code and starts a countdown on the verify button.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.pay.net.Digests;

/**
 * Confirms the phone number dialog: validates format, compares its double hash
 * against the account's bound phone, then sends the verification code.
 */
final class PhoneCodeClickListener implements OnClickListener {
    private final EditText phoneInput;
    private final String boundPhoneHash;
    private PasswordRecoveryDialog dialog;

    PhoneCodeClickListener(PasswordRecoveryDialog dialog, EditText phoneInput, String boundPhoneHash) {
        this.dialog = dialog;
        this.phoneInput = phoneInput;
        this.boundPhoneHash = boundPhoneHash;
    }

    @Override
    public void onClick(View view) {
        // The check dialog closes before validation, so a rejected number leaves only the toast.
        dialog.checkUserDialog.dismiss();
        dialog.phone = phoneInput.getText().toString().trim();
        if (!DeviceUtils.isPhoneNumber(dialog.phone)) {
            DeviceUtils.showShortToast(dialog.activity, "请您输入正确的手机号码.");
            return;
        }

        // Compared as plain strings, so boundPhoneHash must have the same form and letter case
        // that Digests.md5 returns.
        if (!Digests.md5(Digests.md5(dialog.phone)).equals(boundPhoneHash)) {
            DeviceUtils.showShortToast(dialog.activity, "该手机号不是合法的绑定手机号，请您重新输入.");
            return;
        }

        AppContext.put("phone", dialog.phone);
        PasswordRecoveryDialog.requestSendCode(dialog, dialog.phone);
        // 60000 ms in 1000 ms ticks gives sixty one-second steps before the timer ends.
        dialog.countdown = new VerifyCodeTimer(dialog.activity, dialog.verifyButton, 60000, 1000);
        dialog.verifyButton.setText(
                dialog.activity.getResources().getString(DeviceUtils.getStringId(dialog.activity,
                        "Registration_retry")));
        dialog.countdown.start();
    }
}
