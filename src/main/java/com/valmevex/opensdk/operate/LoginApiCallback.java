/*
 * Shows the outcome of an SMS verification-code request as toasts on the controller's activity. On
 * a timeout or missing network it also calls resetCodeButton, so the countdown stops and the
 * button can be pressed again.
 */
package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class LoginApiCallback extends ResponseCallback {
    private LoginController owner;

    LoginApiCallback(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onMessage(String result) {
        DeviceUtils.showShortToast(this.owner.activity, result);
    }

    @Override
    public final void onError() {
        this.owner.resetCodeButton();
        DeviceUtils.showShortToast(this.owner.activity, "请求超时，请检查网络后重试");
    }

    @Override
    public final void onNoNetwork() {
        this.owner.resetCodeButton();
        DeviceUtils.showShortToast(this.owner.activity, "网络连接失败，请检查网络后重试");
    }

    @Override
    public final void onSuccess(Object result) {
        ServerReply res = (ServerReply) result;
        // Only status 0 confirms that the code was sent; any other status shows nothing here.
        if (res.getStatus() == 0) {
            DeviceUtils.showLongToast(this.owner.activity, "验证码短信已发送，请注意查收。");
        }
    }
}
