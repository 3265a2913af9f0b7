package com.valmevex.opensdk.operate;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.User;
import com.valmevex.opensdk.utils.AccountManager;

/**
 * Logs in with the phone number and SMS code. While the code rows are hidden for a saved phone
 * account with a token, that token logs it in instead.
 */
final class VerifyCodeClickListener implements OnClickListener {
    private LoginController owner;

    VerifyCodeClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        String phone = owner.phoneEdit.getText().toString().trim();
        User account = AccountManager.findAccountByPhone(phone);
        if (owner.codeLayout.getVisibility() != View.VISIBLE && account != null && !TextUtils.isEmpty(account.getToken())) {
            owner.reLoginWithToken(account.getToken(), 1, false);
            return;
        }
        String code = owner.codeEdit.getText().toString().trim();
        if (!DeviceUtils.isPhoneNumber(phone)) {
            DeviceUtils.showShortToast(owner.activity, "请您输入正确的手机号码.");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            DeviceUtils.showShortToast(owner.activity, "请输入验证码");
            return;
        }
        owner.loginWithPhone(phone, code);
    }
}
