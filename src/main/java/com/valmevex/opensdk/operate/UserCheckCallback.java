package com.valmevex.opensdk.operate;

import android.view.View;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class UserCheckCallback extends ResponseCallback {
   private PasswordRecoveryDialog owner;

   UserCheckCallback(PasswordRecoveryDialog owner) {
      this.owner = owner;
   }

   public final void onMessage(String message) {
      this.owner.dialog.dismiss();
      DeviceUtils.showShortToast(this.owner.activity, "请求失败");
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
    * Status 0 means the user exists. The check dialog closes and the phone step opens with the
    * masked phone from getPhone() and the phone's hash from getChecksum(). Any other status reveals
    * the service contact lines.
    */
   public final void onSuccess(Object response) {
      ServerReply reply = (ServerReply)response;
      this.owner.dialog.dismiss();
      if(reply.getStatus() == 0) {
         this.owner.checkUserDialog.dismiss();
         this.owner.showMobileRegDialog(reply.getPhone(), reply.getChecksum());
      } else {
         this.owner.serviceText.setVisibility(View.VISIBLE);
         this.owner.telText.setVisibility(View.VISIBLE);
      }
   }
}
