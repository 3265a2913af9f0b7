package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class VerifyCodeCallback extends ResponseCallback {
   private PasswordRecoveryDialog owner;

   VerifyCodeCallback(PasswordRecoveryDialog owner) {
      this.owner = owner;
   }

   public final void onMessage(String message) {
      this.owner.dialog.dismiss();
      DeviceUtils.showShortToast(this.owner.activity, "验证失败");
   }

   public final void onError() {
      this.owner.dialog.dismiss();
      DeviceUtils.showShortToast(this.owner.activity, "网络不给力，请检查网络后重试");
   }

   public final void onNoNetwork() {
      this.owner.dialog.dismiss();
      DeviceUtils.showShortToast(this.owner.activity, "网络连接失败，请检查网络后重试");
   }

   /**
    * A nonzero status keeps the code dialog open for another attempt. On 0 the countdown stops,
    * the code dialog closes and the password step opens with the checksum from getChecksum().
    */
   public final void onSuccess(Object response) {
      ServerReply reply = (ServerReply)response;
      this.owner.dialog.dismiss();
      if(reply.getStatus() != 0) {
         DeviceUtils.showLongToast(this.owner.activity, "验证码输入错误，请您重新输入.");
      } else {
         this.owner.countdown.cancel();
         this.owner.mobileRegDialog.dismiss();
         PasswordRecoveryDialog.showVerifyDialog(this.owner, reply.getChecksum());
      }
   }
}
