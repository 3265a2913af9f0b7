/*
 * Shows either a change-password form or, when started with a nonzero "source" extra, a rule text
 * titled as the user service agreement with the form and submit button hidden. Configuration read
 * from AppContext in onCreate is kept in fields that onClick later uses. On submit, onClick checks
 * the three fields, then checks the network and shows a loading dialog. It then signs the request
 * with an MD5 digest and sends a ChangePasswordRequest whose reply goes to the shared
 * requestCallback.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.request.ChangePasswordRequest;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.DialogUtils;

/**
 *  修改密码
 */
public class AlterPasswordActivity extends Activity implements OnClickListener {
	private TextView titleView;
	private ImageButton backButton;
	private EditText newPasswordEdit;
	private EditText oldPasswordEdit;
	private EditText repeatPasswordEdit;
	private Button commitButton;
	private TextView ruleView;
	private LinearLayout alterPwdLayout;

	/**
	 * Package-private rather than private. Created lazily on the first valid submit and reused, so
	 * later submits show the same dialog instance.
	 */
	Dialog loadingDialog;

	/**
	 * The callback is created once per activity and receives the ServerReply result of every
	 * change-password request sent from this screen.
	 */
	private ResponseCallback<ServerReply> requestCallback = new AlterPasswordCallback(this);
	/**
	 * These four values are read once in onCreate. Each AppContext key must be present, since
	 * toString() is called on the result.
	 */
	private String appId;
	private String deviceId;
	private String channel;
	private String privateKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view below are looked up by resource name through DeviceUtils, so
		// the names must match the packaged resources.
		setContentView(DeviceUtils.getLayoutId(this, "lvansdk_activity_alter_password"));

		appId = AppContext.get("LVANSDK_APPID").toString();
		deviceId = AppContext.get("device_id").toString();
		channel = AppContext.get("LVANSDK_CHANNEL").toString();
		privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();

		ruleView = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "tv_rule"));
		alterPwdLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(getApplicationContext(), "ll_alterpwd"));
		
		titleView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_title"));
		backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this, "ib_back"));
		// Both branches of the source check below set the title again, so this value is always
		// replaced.
		titleView.setText("修改密码");
		backButton.setOnClickListener(this);

		oldPasswordEdit = (EditText) findViewById(DeviceUtils.getViewId(this, "et_oldp"));
		newPasswordEdit = (EditText) findViewById(DeviceUtils.getViewId(this, "et_newp"));
		repeatPasswordEdit = (EditText) findViewById(DeviceUtils.getViewId(this, "et_repeatp"));
		commitButton = (Button) findViewById(DeviceUtils.getViewId(this, "bt_commit"));
		// Tapping a field clears its hint and gives it focus, handled by the last branches of
		// onClick.
		oldPasswordEdit.setOnClickListener(this);
		newPasswordEdit.setOnClickListener(this);
		repeatPasswordEdit.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		// A missing extra yields 0, which selects the password form. Any other value, for example
		// 1, shows only the rule text.
		int source = getIntent().getIntExtra("source", 0);
		if (source == 0) {
			
			ruleView.setVisibility(View.GONE);
			commitButton.setVisibility(View.VISIBLE);
			alterPwdLayout.setVisibility(View.VISIBLE);
			titleView.setText("修改密码");
		} else {
			ruleView.setVisibility(View.VISIBLE);
			commitButton.setVisibility(View.GONE);
			alterPwdLayout.setVisibility(View.GONE);
			titleView.setText("用户服务协议");
		}

	}

	public void onClick(View v) {
		// Each click compares the view id against ids resolved by name, so a branch matches only
		// if its resource name exists in the layout.
		if (v.getId() == DeviceUtils.getViewId(this, "ib_back")) {
			finish();
		} else if (v.getId() == DeviceUtils.getViewId(this, "bt_commit")) {

			/* 隐藏键盘 */
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// All three fields share one window, so any field's token hides the keyboard for the
			// whole screen.
			imm.hideSoftInputFromWindow(repeatPasswordEdit.getWindowToken(), 0);

			// Trimming makes whitespace-only input count as empty. It also drops surrounding
			// spaces from the passwords that are sent and signed.
			String oldPassword = oldPasswordEdit.getText().toString().trim();
			String newPassword = newPasswordEdit.getText().toString().trim();
			String repeat = repeatPasswordEdit.getText().toString().trim();
			boolean validated = true;
			StringBuffer sb = new StringBuffer();
			// The checks are chained, so only the first failure is reported. Empty old password
			// plus mismatched new passwords shows only the empty-old-password message. A new
			// password that fails the format check is never compared with the repeat field.
			if (TextUtils.isEmpty(oldPassword)) {
				sb.append("原密码不能为空");
				validated = false;
			} else if (TextUtils.isEmpty(newPassword)) {
				sb.append("新密码不能为空");
				validated = false;
			} else if (TextUtils.isEmpty(repeat)) {
				sb.append("确认密码不能为空");
				validated = false;
			} else if (!DeviceUtils.isValidPassword(newPassword)){
				
				sb.append("密码格式错误");
				validated = false;
				
			} else if (!newPassword.equals(repeat)) {
				sb.append("您输入的密码前后不一致，请重新输入");
				validated = false;
			}
			if (!validated) {
				Toast toast = Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT);
				toast.show();
			}
			if (validated) {// 校验网络是否畅通
				boolean networkAvailable = true;
				// An offline check stops the flow before the dialog is shown, so no dialog is left
				// open without a request behind it.
				if (!HttpClientHelper.isNetworkAvailable(getApplicationContext())) {
					Toast toast = Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络设置后重试", Toast.LENGTH_SHORT);
					toast.show();
					networkAvailable = false;
				}
				if (networkAvailable) {
					if (loadingDialog == null) {
						loadingDialog = DialogUtils.createLoadingDialog(this, "正在提交...", null, false);
						// Neither an outside touch nor back can dismiss the dialog while the
						// request is pending.
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.setCancelable(false);
					}
					loadingDialog.show();
					// 生成验签字段
					StringBuilder signText = new StringBuilder();
					// The signed text is appId, channel, token, old password, new password,
					// private key and SdkConfig.channel joined with no separators. A current
					// account must exist, since its token is read here and again below.
					signText.append(appId);
					signText.append(channel);
					signText.append(AccountManager.getCurrentAccount().getToken());
					signText.append(oldPassword);
					signText.append(newPassword);
					signText.append(privateKey);
					signText.append(SdkConfig.channel);
					// The digest covers the same token and passwords that are sent as parameters,
					// so both must come from the same values.
					String sign = Digests.md5(signText.toString());
					ChangePasswordRequest request = new ChangePasswordRequest(getApplicationContext());
					request.addParam("deviceno", deviceId);
					request.addParam("channel", channel);
					request.addParam("appid", appId);
					request.addParam("token", AccountManager.getCurrentAccount().getToken());
					request.addParam("oldpwd", oldPassword);
					request.addParam("newpwd", newPassword);
					request.addParam("sign", sign);
					request.setRequestCallback(requestCallback);
					// The outcome is delivered to requestCallback, not returned here.
					request.execute();
				}
			}
		} else if(v.getId() == DeviceUtils.getViewId(this, "et_oldp")) {
			// The hint is cleared and is not restored when the field loses focus.
			oldPasswordEdit.setHint("");
			oldPasswordEdit.requestFocus();
		} else if(v.getId() == DeviceUtils.getViewId(this, "et_newp")) {
			newPasswordEdit.setHint("");
			newPasswordEdit.requestFocus();
		} else if(v.getId() == DeviceUtils.getViewId(this, "et_repeatp")) {
			repeatPasswordEdit.setHint("");
			repeatPasswordEdit.requestFocus();
		}
	}
	

}
