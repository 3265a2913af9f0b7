/*
 * Shows the scores policy text fetched from the server. onCreate builds a GET URL to the init
 * config endpoint with the app id, channel and device id. It hands the request to a RequestTask on
 * the shared executor, and ScoresPolicyParser turns the response into a String for
 * requestCallback. Without a network, only a toast and the empty view are shown and nothing is
 * requested.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.HttpRequest;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.parser.ScoresPolicyParser;
import com.valmevex.opensdk.utils.DialogUtils;

/**
 *  积分说明
 */
public class IntegralIntroActivity extends Activity implements OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	TextView policyView;
	private String appId;
	private String deviceId;
	private String channel;
	Dialog loadingDialog;
	TextView emptyView;
	/**
	 * One callback per activity instance receives the parsed policy String.
	 */
	private ResponseCallback<String> requestCallback = new IntegralIntroCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(DeviceUtils.getLayoutId(this, "lvansdk_activity_policy"));
		super.onCreate(savedInstanceState);
		
		appId = AppContext.get("LVANSDK_APPID").toString();
		deviceId = AppContext.get("device_id").toString();
		channel = AppContext.get("LVANSDK_CHANNEL").toString();
		
		
		backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this, "ib_back"));
		titleView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_title"));
		backButton.setOnClickListener(this);
		
		policyView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_policy"));
		emptyView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_empty"));
		
		titleView.setText("积分说明");
		
		// Lets the TextView scroll long policy text by itself, without an enclosing ScrollView.
		policyView.setMovementMethod(new ScrollingMovementMethod());
		boolean networkAvailable = true;
		if (!HttpClientHelper.isNetworkAvailable(getApplicationContext())) {
            Toast toast = Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络设置后重试", Toast.LENGTH_SHORT);
            toast.show();
            networkAvailable = false;
            // The empty view is made visible only on this offline path.
            emptyView.setVisibility(View.VISIBLE);
        } 
		if (networkAvailable) {// 校验网络是否畅通
			// onCreate runs once per instance, so the field is still null here and the dialog is
			// always created.
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this,"正在获取数据...", null, false);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
			}
			// The dialog cannot be dismissed by the user.
			loadingDialog.show();
			StringBuilder url = new StringBuilder();
			// Values are appended to the query string exactly as read from AppContext.
			url.append(SdkConfig.getBaseUrl()).append("/init/config?");
			url.append("app_id=").append(appId);
			url.append("&app_channel=").append(channel);
			url.append("&device_id=").append(deviceId);
			HttpRequest httpRequest = new HttpRequest<>();
			httpRequest.url = url.toString();
			httpRequest.context = getApplicationContext();
			// The parser decides how the raw response becomes the String handed to
			// requestCallback.
			httpRequest.parser = new ScoresPolicyParser();
			httpRequest.requestType = 0;
			httpRequest.headers = DeviceUtils.buildHeaders(getApplicationContext());
			RequestTask<String> requestTask = new RequestTask<String>(httpRequest.context, httpRequest,
					requestCallback);
			// The task runs on the executor held by the ExecutorManager singleton. Its result
			// reaches requestCallback after onCreate has returned.
			ExecutorManager.getInstance().getExecutor().execute(requestTask);
		}
	}

	public void onClick(View v) {
		if (v.getId() == DeviceUtils.getViewId(this, "ib_back")) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
