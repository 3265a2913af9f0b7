/*
 * Binds a phone number to the signed-in account in two steps. The verify button checks the number
 * and sends a signed SMS-code request, then disables itself while a 60-second CodeCountDownTimer
 * runs. The commit button checks the number and code, shows a blocking dialog and sends a signed
 * bind request that includes the account token. The two callbacks are built with this activity and
 * receive the replies. stopCountDown cancels the timer and re-enables the verify button, and
 * onDestroy calls it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.request.BindMobileRequest;
import com.valmevex.opensdk.request.SmsSendRequest;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.DialogUtils;

/**
 * 绑定手机号码
 */
public class PhoneBindActivity extends Activity implements OnClickListener{
    
    /** 返回按钮 */
    private ImageButton backButton;
    
    private TextView titleView;
    
    /** 获取验证码按钮 */
    TextView verifyButton;
    
    private EditText phoneInput;
    private EditText codeInput;
    private Button commitButton;
    
    Dialog commitDialog;
    
    /**
     * Set only when the verify button passes its check. The commit branch reads the input again
     * into a local of the same name rather than using this field.
     */
    String phone;
    
    /**
     * Non-null only while a countdown is running. stopCountDown relies on this to do its work only
     * once.
     */
    CodeCountDownTimer countDownTimer;
    
    
    private String appId;
    private String deviceId;
    private String channel;
    private String privateKey;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(DeviceUtils.getLayoutId(this, "lvansdk_activity_bind_phone"));
        super.onCreate(savedInstanceState);
        
        
        // Read once and reused in the parameters and signatures of both requests.
        appId = AppContext.get("LVANSDK_APPID").toString();
        deviceId = AppContext.get("device_id").toString();
        channel = AppContext.get("LVANSDK_CHANNEL").toString();
        privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
        
        backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this,"ib_back"));
        titleView = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_title"));
        titleView.setText("绑定手机");
        backButton.setOnClickListener(this);
        verifyButton = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_verify"));
        codeInput = (EditText) findViewById(DeviceUtils.getViewId(this,"et_code"));
        phoneInput = (EditText) findViewById(DeviceUtils.getViewId(this,"et_username"));
        commitButton = (Button) findViewById(DeviceUtils.getViewId(this,"bt_commit"));
        
        commitButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }
    
    
    
    
    
    public void onClick(View v) {
        if(v.getId() == DeviceUtils.getViewId(this, "ib_back")){
            finish();
            
        }else if(v.getId() == DeviceUtils.getViewId(this, "tv_verify")){
            // 获取手机号码
            phone = phoneInput.getText().toString().trim();
            // 验证手机号码是否符合规范
			if (!TextUtils.isEmpty(phone) && phone.startsWith("1")
					&& phone.length() == 11) {
				// 判断手机网络情况
				if (!HttpClientHelper.isNetworkAvailable(getApplicationContext())) {
					// Returning here happens before the timer starts, so the verify button stays
					// clickable.
					Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络设置后重试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				SmsSendRequest request = new SmsSendRequest(getApplicationContext());
				request.addParam("deviceno", deviceId);
				request.addParam("channel", channel);
				request.addParam("appid", appId);
				request.addParam("phone", phone);
				
				// This signature uses md5Utf8 over appId, channel, phone, privateKey and
				// SdkConfig.channel. The bind signature below uses md5 and adds the token and
				// code.
				String sign = Digests.md5Utf8(appId + channel + phone + privateKey + SdkConfig.channel);
				
				request.addParam("sign", sign);
				
				request.setRequestCallback(sendCodeCallback);
				request.execute();
				
				// 设置获取验证码按钮不可点击并开始计时
				verifyButton.setClickable(false);
				// 60000 ms with a 1000 ms tick gives 60 ticks before the timer finishes.
				countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
				countDownTimer.start();
				
			} else {
				Toast.makeText(getApplicationContext(), "手机号码为空或格式错误",
						Toast.LENGTH_SHORT).show();
			}
        }else if(v.getId() == DeviceUtils.getViewId(this, "bt_commit")){
            // 隐藏掉键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before any check, so it closes even when validation then
			// fails.
			imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
			// 判断网络情况
			if (!HttpClientHelper.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络设置后重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
            // Only emptiness and length 11 are checked here, on untrimmed text. There is no "1"
            // prefix test as in the verify branch.
            if(TextUtils.isEmpty(phoneInput.getText().toString()) || phoneInput.getText().toString().length() != 11){
                Toast.makeText(getApplicationContext(), "手机号码为空或格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(codeInput.getText())){
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            
            // The order is appId, channel, token, phone, code, privateKey, then SdkConfig.channel.
            String sign = Digests.md5(appId + channel + AccountManager.getCurrentAccount()
            		.getToken() + phone + code + privateKey + SdkConfig.channel);
            
            
            // Built once and not cancellable, so it blocks input until code outside this class
            // dismisses it.
            if(commitDialog == null){
                commitDialog = DialogUtils.createLoadingDialog(PhoneBindActivity.this, "正在提交...", null, false);
                commitDialog.setCanceledOnTouchOutside(false);
                commitDialog.setCancelable(false);
            }
            commitDialog.show();
            
			BindMobileRequest bindMobileRequest = new BindMobileRequest(
					getApplicationContext());
			bindMobileRequest.addParam("code", code);
			bindMobileRequest.addParam("token", AccountManager
					.getCurrentAccount().getToken());
			bindMobileRequest.addParam("phone", phone);
			bindMobileRequest.addParam("deviceno", deviceId);
			bindMobileRequest.addParam("channel", channel);
			bindMobileRequest.addParam("appid", appId);
			bindMobileRequest.addParam("sign", sign);
			bindMobileRequest.setRequestCallback(commitCallback);
			// The reply goes to commitCallback; nothing here dismisses the dialog.
			bindMobileRequest.execute();
        }   
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running countdown so the timer held here stops with the activity.
		stopCountDown();
	}

	/** 停止倒计时并恢复获取验证码按钮 */
	void stopCountDown() {
		// Setting the field to null makes repeated calls do nothing after the first.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			verifyButton.setText("重新发送");
			verifyButton.setClickable(true);
		}
	}
    
    /** 发送验证码回调接口*/
	private ResponseCallback<ServerReply> sendCodeCallback = new SendCodeCallback(
			this);

	/** 绑定手机回调接口*/
	private ResponseCallback<ServerReply> commitCallback = new BindPhoneCallback(
			this);     
}
