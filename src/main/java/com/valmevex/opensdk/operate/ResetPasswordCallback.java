package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class ResetPasswordCallback extends ResponseCallback {
   private PasswordRecoveryDialog owner;

   ResetPasswordCallback(PasswordRecoveryDialog owner) {
      this.owner = owner;
   }

   public final void onMessage(String s) {
      this.owner.dialog.dismiss();
      DeviceUtils.showShortToast(this.owner.activity, "重置密码失败，请重试");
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
    * On 0 the last dialog closes and the new credentials log in at once through LoginController
    * with mode 0 and flag true. Otherwise the text from getMsg() is shown and the dialog
    * stays open.
    */
   public final void onSuccess(Object response) {
      ServerReply reply = (ServerReply)response;
      this.owner.dialog.dismiss();
      if(reply.getStatus() == 0) {
         this.owner.verifyDialog.dismiss();
         LoginController.getInstance(this.owner.activity).loginWithPassword(this.owner.username, this.owner.password, 0, true);
      } else {
         DeviceUtils.showShortToast(this.owner.activity, reply.getMsg());
      }

   }
}
