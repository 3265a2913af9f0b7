/*
 * Click handler for the recovery dialog's contact line: it asks the system dialer to open with a
 * fixed number and, if starting that activity throws, shows a short failure toast instead.
 */
package com.valmevex.opensdk.operate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class DialListener implements View.OnClickListener {
   private PasswordRecoveryDialog owner;

   DialListener(PasswordRecoveryDialog owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      try {
         Intent intent = new Intent(Intent.ACTION_DIAL);
         intent.setData(Uri.parse("tel:010-00000000"));
         this.owner.activity.startActivity(intent);
      } catch (Exception e) {
         Toast.makeText(this.owner.activity, "操作失败", Toast.LENGTH_SHORT).show();
      }
   }
}
