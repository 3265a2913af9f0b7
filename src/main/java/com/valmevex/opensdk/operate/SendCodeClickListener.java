/*
 * Click listener that trims the phone field and shows a toast if DeviceUtils.isPhoneNumber rejects
 * the number. Otherwise it passes the trimmed number to owner.sendVerifyCode.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;

/**
 * Requests an SMS code for the phone number of the phone login dialog.
 */
final class SendCodeClickListener implements OnClickListener {
    private LoginController owner;

    SendCodeClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        // Trimming removes leading and trailing spaces, for example from pasting, before both the
        // check and the request.
        String phone = owner.phoneEdit.getText().toString().trim();
        if (!DeviceUtils.isPhoneNumber(phone)) {
            DeviceUtils.showShortToast(owner.activity, "请您输入正确的手机号码.");
            return;
        }
        owner.sendVerifyCode(phone);
    }
}
