/*
 * Handles the reply to the SMS code request from password recovery with toasts only. Unlike the
 * other recovery callbacks, it dismisses no progress dialog, which matches requestSendCode showing
 * none.
 */
package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class SendCodeCallback extends ResponseCallback {
   private PasswordRecoveryDialog owner;

   SendCodeCallback(PasswordRecoveryDialog owner) {
      this.owner = owner;
   }

   public final void onMessage(String message) {
      DeviceUtils.showShortToast(this.owner.activity, "请求验证码失败");
   }

   public final void onError() {
      DeviceUtils.showShortToast(this.owner.activity, "网络不给力，请检查网络后重试");
   }

   public final void onNoNetwork() {
      DeviceUtils.showShortToast(this.owner.activity, "网络连接失败，请检查网络后重试");
   }

   public final void onSuccess(Object response) {
      ServerReply reply = (ServerReply)response;
      // Only status 0 gives feedback; any other status ends with no message.
      if(reply.getStatus() == 0) {
         DeviceUtils.showLongToast(this.owner.activity, "验证码短信已发送，请注意查收。");
      }

   }
}
