/*
 * Runs a three-step password recovery on one activity. showCheckUserDialog collects a username and
 * requestUserCheck sends it. UserCheckCallback then opens showMobileRegDialog, and after a
 * verified code VerifyCodeCallback opens showVerifyDialog. A successful reset makes
 * ResetPasswordCallback log in with the stored username and password. The instance carries state
 * between steps: the three dialogs, the code countdown, and the username, password and phone
 * fields that requestPasswordReset reads. Every request signs a concatenation of app values and
 * its inputs with the private key and SdkConfig.channel.
 */
package com.valmevex.opensdk.operate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.pay.sign.SignUtils;
import com.valmevex.opensdk.request.RetrieveMobileRequest;
import com.valmevex.opensdk.request.ResetPwdRequest;
import com.valmevex.opensdk.request.SmsSendRequest;
import com.valmevex.opensdk.request.ResetPwdCodeRequest;
import com.valmevex.opensdk.utils.ActivityDialog;
import com.valmevex.opensdk.utils.DialogBuilder;

public final class PasswordRecoveryDialog extends BaseDialogHolder {
   /**
    * Single shared instance, replaced whenever getInstance gets a different activity.
    */
   private static PasswordRecoveryDialog instance;
   private View mobileRegView;
   private Button recoverButton;
   private Button loginButton;
   TextView serviceText;
   EditText usernameEdit;
   TextView telText;
   /**
    * Must be set before a code is verified, because VerifyCodeCallback cancels it unconditionally
    * on status 0.
    */
   VerifyCodeTimer countdown;
   EditText codeEdit;
   Button verifyButton;
   Button completeButton;
   View verifyView;
   private View checkUserView;
   /**
    * Step dialogs; a callback dismisses each one when its step succeeds.
    */
   Dialog checkUserDialog;
   Dialog mobileRegDialog;
   Dialog verifyDialog;
   /**
    * requestPasswordReset reads username, password and phone. ResetPasswordCallback reads username
    * and password again for the follow-up login, so all three must be filled before the reset
    * request.
    */
   String phone;
   /**
    * Built once per instance and bound to it, so each reply updates this instance's views.
    */
   ResponseCallback<ServerReply> checkUserCallback = new UserCheckCallback(this);
   ResponseCallback<ServerReply> verifyCodeCallback = new VerifyCodeCallback(this);
   ResponseCallback<ServerReply> sendCodeCallback = new SendCodeCallback(this);
   ResponseCallback<ServerReply> resetPasswordCallback = new ResetPasswordCallback(this);
   String password;
   String confirmPassword;
   String username;
   ActivityDialog backDialog;

   /**
    * One instance is kept per activity. A call with another activity gets a new instance with that
    * activity and back dialog.
    */
   public static PasswordRecoveryDialog getInstance(Activity activity, ActivityDialog backDialog) {
      // Compared by reference. A repeat call with the same activity keeps the first backDialog,
      // even if a different one is passed.
      if(instance == null || instance.activity != activity) {
         instance = new PasswordRecoveryDialog(activity, backDialog);
      }

      return instance;
   }

   private PasswordRecoveryDialog(Activity activity, ActivityDialog backDialog) {
      this.activity = activity;
      this.backDialog = backDialog;
   }

   public final void showCheckUserDialog() {
      // Views are inflated fresh on each call, replacing the references held in the fields.
      this.checkUserView = LayoutInflater.from(this.activity).inflate(DeviceUtils.getLayoutId(this.activity, "lvansdk_dialog_checkuser"), (ViewGroup)null);
      this.loginButton = (Button)this.checkUserView.findViewById(DeviceUtils.getViewId(this.activity, "login_btn"));
      this.usernameEdit = (EditText)this.checkUserView.findViewById(DeviceUtils.getViewId(this.activity, "username_edit"));
      this.serviceText = (TextView)this.checkUserView.findViewById(DeviceUtils.getViewId(this.activity, "tv_service"));
      this.telText = (TextView)this.checkUserView.findViewById(DeviceUtils.getViewId(this.activity, "tv_tel"));
      // Tapping the contact phone line opens the dialer through DialListener.
      this.telText.setOnClickListener(new DialListener(this));
      this.loginButton.setOnClickListener(new UsernameSubmitListener(this));
      DialogBuilder builder = new DialogBuilder(this.activity);
      builder.setContentView(this.checkUserView);
      builder.setTitle(this.activity.getResources().getString(DeviceUtils.getStringId(this.activity, "recover_title")));
      this.checkUserDialog = builder.build(true, true, this.backDialog);
      // Neither touching outside nor the back key closes it, so only code dismisses it.
      this.checkUserDialog.setCanceledOnTouchOutside(false);
      this.checkUserDialog.setCancelable(false);
      this.checkUserDialog.show();
   }

   /**
    * maskedPhone is only displayed. phoneChecksum goes to the code-request listener.
    */
   public final void showMobileRegDialog(String maskedPhone, String phoneChecksum) {
      this.mobileRegView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(DeviceUtils.getLayoutId(this.activity, "lvansdk_dialog_mobilereg"), (ViewGroup)null);
      EditText phoneEdit = (EditText)this.mobileRegView.findViewById(DeviceUtils.getViewId(this.activity, "txt_mobileno"));
      TextView phoneText = (TextView)this.mobileRegView.findViewById(DeviceUtils.getViewId(this.activity, "user_register_phone"));
      phoneText.setText("请输入绑定的手机号(" + maskedPhone + "):");
      DialogBuilder builder = new DialogBuilder(this.activity);
      builder.setContentView(this.mobileRegView);
      builder.setTitle(this.activity.getResources().getString(DeviceUtils.getStringId(this.activity, "recover_title")));
      this.verifyButton = (Button)this.mobileRegView.findViewById(DeviceUtils.getViewId(this.activity, "rec_verify"));
      this.verifyButton.setOnClickListener(new PhoneCodeClickListener(this, phoneEdit, phoneChecksum));
      this.codeEdit = (EditText)this.mobileRegView.findViewById(DeviceUtils.getViewId(this.activity, "et_code"));
      this.recoverButton = (Button)this.mobileRegView.findViewById(DeviceUtils.getViewId(this.activity, "recver_btn"));
      this.recoverButton.setOnClickListener(new ResetPasswordClickListener(this, phoneEdit));
      this.mobileRegDialog = builder.build(true, true, this.backDialog);
      this.mobileRegDialog.setCanceledOnTouchOutside(false);
      this.mobileRegDialog.setCancelable(false);
      this.mobileRegDialog.show();
   }

   /**
    * Final step. checksum goes to the submit listener together with both password fields.
    */
   static void showVerifyDialog(PasswordRecoveryDialog owner, String checksum) {
      // Static and given the owner, so callbacks can open it. It inflates the last step and keeps
      // completeButton and verifyDialog on the owner.
      owner.verifyView = ((LayoutInflater)owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(DeviceUtils.getLayoutId(owner.activity, "lvansdk_dialog_mobileregverify"), (ViewGroup)null);
      EditText newPasswordEdit = (EditText)owner.verifyView.findViewById(DeviceUtils.getViewId(owner.activity, "txt_newpwd"));
      EditText repeatPasswordEdit = (EditText)owner.verifyView.findViewById(DeviceUtils.getViewId(owner.activity, "txt_newrepwd"));
      owner.completeButton = (Button)owner.verifyView.findViewById(DeviceUtils.getViewId(owner.activity, "complete_btn"));
      owner.completeButton.setOnClickListener(new PasswordSubmitListener(owner, newPasswordEdit, repeatPasswordEdit, checksum));
      DialogBuilder builder = new DialogBuilder(owner.activity);
      builder.setContentView(owner.verifyView);
      // Uses the recover_mobile title, while the two earlier steps use recover_title.
      builder.setTitle(owner.activity.getResources().getString(DeviceUtils.getStringId(owner.activity, "recover_mobile")));
      owner.verifyDialog = builder.build(true, true, owner.backDialog);
      owner.verifyDialog.setCanceledOnTouchOutside(false);
      owner.verifyDialog.setCancelable(false);
      owner.verifyDialog.show();
   }

   static void requestUserCheck(PasswordRecoveryDialog owner, String username) {
      // Each of the four AppContext keys must be present: calling toString on a null lookup throws
      // before any request is built.
      String appId = AppContext.get("LVANSDK_APPID").toString();
      String deviceId = AppContext.get("device_id").toString();
      String channel = AppContext.get("LVANSDK_CHANNEL").toString();
      String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
      // The signature input is appId, channel, username, private key and SdkConfig.channel joined
      // with no separators. For example, A, C, u, K and X give ACuKX. Changing the order or the
      // parts changes the signature.
      String sign = SignUtils.sign(new StringBuilder(String.valueOf(appId)).append(channel).append(username)
            .append(privateKey).append(SdkConfig.channel).toString());
      String message = owner.activity.getResources().getString(DeviceUtils.getStringId(owner.activity, "user_verify"));
      // A new request object is made on each call, so a retry builds and signs afresh.
      RetrieveMobileRequest request = new RetrieveMobileRequest(owner.activity);
      request.addParam("username", username);
      request.addParam("appid", appId);
      request.addParam("sign", sign);
      request.addParam("deviceno", deviceId);
      request.addParam("channel", channel);
      request.setRequestCallback(owner.checkUserCallback);
      // The message is shown before execute; UserCheckCallback dismisses owner.dialog on every
      // outcome.
      owner.showMessage(message);
      request.execute();
   }

   /**
    * Shows no progress message, and SendCodeCallback closes none.
    */
   static void requestSendCode(PasswordRecoveryDialog owner, String phoneNumber) {
      String appId = AppContext.get("LVANSDK_APPID").toString();
      String deviceId = AppContext.get("device_id").toString();
      String channel = AppContext.get("LVANSDK_CHANNEL").toString();
      String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
      SmsSendRequest request = new SmsSendRequest(owner.activity);
      request.addParam("deviceno", deviceId);
      request.addParam("channel", channel);
      request.addParam("appid", appId);
      request.addParam("phone", phoneNumber);
      // Same layout as the user check, with the phone number in place of the username.
      request.addParam("sign",
            SignUtils.sign(new StringBuilder(String.valueOf(appId)).append(channel).append(phoneNumber).append(privateKey)
            .append(SdkConfig.channel).toString()));
      request.setRequestCallback(owner.sendCodeCallback);
      request.execute();
   }

   static void requestVerifyCode(PasswordRecoveryDialog owner, String phoneNumber, String code) {
      String appId = AppContext.get("LVANSDK_APPID").toString();
      String deviceId = AppContext.get("device_id").toString();
      String channel = AppContext.get("LVANSDK_CHANNEL").toString();
      String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
      ResetPwdCodeRequest request = new ResetPwdCodeRequest(owner.activity);
      request.addParam("deviceno", deviceId);
      request.addParam("channel", channel);
      request.addParam("appid", appId);
      request.addParam("phone", phoneNumber);
      request.addParam("code", code);
      // The code is appended right after the phone number, before the private key.
      request.addParam("sign",
            SignUtils.sign(new StringBuilder(String.valueOf(appId)).append(channel).append(phoneNumber).append(code)
            .append(privateKey).append(SdkConfig.channel).toString()));
      request.setRequestCallback(owner.verifyCodeCallback);
      // Shown before execute; VerifyCodeCallback dismisses it on every outcome.
      owner.showMessage(owner.activity.getResources().getString(DeviceUtils.getStringId(owner.activity, "Registration_regnotice")));
      request.execute();
   }

   /**
    * Reads username, password and phone from the owner, so they must already be set when this
    * runs.
    */
   static void requestPasswordReset(PasswordRecoveryDialog owner, String checksum) {
      String appId = AppContext.get("LVANSDK_APPID").toString();
      String deviceId = AppContext.get("device_id").toString();
      String channel = AppContext.get("LVANSDK_CHANNEL").toString();
      String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
      ResetPwdRequest request = new ResetPwdRequest(owner.activity);
      request.addParam("deviceno", deviceId);
      request.addParam("channel", channel);
      request.addParam("appid", appId);
      request.addParam("username", owner.username);
      request.addParam("password", owner.password);
      request.addParam("phone", owner.phone);
      request.addParam("checksum", checksum);
      // Uses signPassword, not sign, over appId, channel, username, password, phone, checksum,
      // private key and SdkConfig.channel, in that order.
      request.addParam("sign",
            SignUtils.signPassword(new StringBuilder(String.valueOf(appId)).append(channel).append(owner.username)
            .append(owner.password).append(owner.phone).append(checksum).append(privateKey).append(SdkConfig.channel).toString()));
      request.setRequestCallback(owner.resetPasswordCallback);
      // ResetPasswordCallback dismisses this message on every outcome and, on status 0, also
      // closes verifyDialog.
      owner.showMessage(owner.activity.getResources().getString(DeviceUtils.getStringId(owner.activity, "recover_inprocess")));
      request.execute();
   }
}
