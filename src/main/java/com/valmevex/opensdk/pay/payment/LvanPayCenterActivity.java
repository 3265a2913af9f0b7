/*
 * Runs the payment screen. onCreate reads payment settings and the order from AppContext and
 * HttpHelper, builds the channel grid and the optional coupon, points and coin rows, and sends a
 * token-login request. The deduction rows feed updateDeduction, which keeps payOrder and the
 * on-screen totals in step; payOrder holds amounts in hundredths of the yuan shown.
 * requestDeduction asks the server to compute those deductions. startPay signs and submits the
 * order using payOrder's figures, and it fills the appId, channel, privateKey and deviceId fields
 * that payWithChannel needs later. Outcomes reach the static payCallback, and resultCode records
 * the latest one.
 */
package com.valmevex.opensdk.pay.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ipaynow.plugin.utils.MerchantTools;
import com.ipaynow.plugin.utils.PreSignMessageUtil;
import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.Order;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.pay.bean.CalcPayResult;
import com.valmevex.opensdk.pay.bean.CardInfo;
import com.valmevex.opensdk.pay.bean.PayArgs;
import com.valmevex.opensdk.pay.bean.PayChannelAdapter;
import com.valmevex.opensdk.common.UserListAdapter;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.pay.net.HttpHelper;
import com.valmevex.opensdk.request.Pay2Request;
import com.valmevex.opensdk.request.CalcPaymentRequest;
import com.valmevex.opensdk.request.MchPayRequest;
import com.valmevex.opensdk.request.TokenLoginRequest;
import com.valmevex.opensdk.stats.StatsReporter;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LvanPayCenterActivity extends Activity implements TextWatcher{

	public String logTag = LvanPayCenterActivity.class.getSimpleName();

	/**
	 * Shared by every instance and called in this class with no null check, so the caller must set
	 * it before this activity starts. onActivityResult, payWithChannel and the exit dialog all
	 * report through it.
	 */
	public static LvanCallbackListener<PayArgs> payCallback;

	/**
	 * Last known outcome. It starts as a cancel and is overwritten by onActivityResult and by the
	 * failure path of payWithChannel. The back-key dialog and the cancel dialogs receive this
	 * value.
	 */
	int resultCode = LvanSDKStatusCode.PAY_CANCLE;

	// 信息签名组装工具
	PreSignMessageUtil preSignUtil = null;

	String amountString = "50";// 显示付款金额

	String defaultCount = "50";// 默认付款金额


	int payCountViewId;

	private Dialog junwangDialog = null;


	List<String> cardTypeItems;
	ListView cardItemList;
	UserListAdapter cardAdapter = null;
	EditText cardNoEdit;
	EditText cardPwdEdit;
	View junwangView;

	private ImageButton backButton;// 返回按钮


	String preSignMessage = null;
	List<DeviceUtils> payChannels;


	boolean payFinished = false;

	/**
	 * These four fields are filled only by startPay. onCreate and requestDeduction use locals with
	 * the same names, so the signature in the 201 branch of payWithChannel depends on startPay
	 * having run first.
	 */
	String appId;
	String channel;

	String privateKey;
	String deviceId;

	PayArgs payArgs;
	/**
	 * Each rate multiplies an entered coin or point count to give a deduction in payOrder's
	 * hundredths unit; see updateDeduction.
	 */
	float coinRate = 0f;
	float scoreRate = 0f;

	/**
	 * Floor, in hundredths, below which deductions may not push the paid amount. When the order is
	 * at or under this floor, onCreate hides every deduction row.
	 */
	int minAmount = 0;

	private boolean allowScores;
	private boolean allowCoins;
	private boolean allowCoupon;
	/**
	 * Working figures for the current order. updateDeduction rewrites its used counts, deduction
	 * amounts and payNum, and startPay and payWithChannel read them.
	 */
	CalcPayResult payOrder = new CalcPayResult();

	Dialog exitDialog;

	Button ticketButton;


	TextWatcher scoreWatcher;
	TextWatcher coinWatcher;

	private ImageView bannerView;

	WebView webView = null;

	ScrollView bodyScroll = null;

	/**
	 * Cleared in onDestroy so that no queued message reaches this activity after it is gone.
	 */
	Handler handler = new PayResultHandler(this);


	/**
	 * Receives the reply to the token-login request that onCreate sends last.
	 */
	private ResponseCallback<ServerReply> userInfoCallback = new UserInfoCallback(this);


	public final void startPay(DeviceUtils payChannel, CardInfo card) {
		// Reloads the arguments so the params and the signature use HttpHelper's current values.
		this.payArgs = HttpHelper.getPayArgs();

		// Shown here and closed through dismissLoading, which the web-page branch of
		// payWithChannel and onDestroy call.
		this.loadingDialog = DialogUtils.createLoadingDialog(LvanPayCenterActivity.this, getResources().getString(DeviceUtils.getStringId(getApplicationContext(), "loading_Payonroad")), null, false);
		loadingDialog.show();

		PayArgs args = this.payArgs;
		String token = AccountManager.getCurrentAccount().getToken();
		// These assignments write fields, not locals, and this is the only place they are set.
		appId = (String) AppContext.get("LVANSDK_APPID");
		String customerOrderId = args.customerOrderId;
		String orderAmount = String.valueOf(payOrder.getOrderAmount());
		String productName = args.productName;
		String body = args.body;
		channel = AppContext.get("LVANSDK_CHANNEL").toString();
		String paymentChannel = String.valueOf(payChannel.getChannelId());
		String extra = args.extra;
		privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
		deviceId = (String) AppContext.get("device_id");

		Pay2Request request = new Pay2Request(getApplicationContext());
		// The coupon, points and coins values are appended in the same order as the checkbox tests
		// below. Reordering those blocks changes the signature even though the params stay the
		// same.
		String signSource = appId + AccountManager.getCurrentAccount().getUid() + channel + deviceId + customerOrderId + orderAmount + paymentChannel;
		if (ticketCheck.isChecked()) {
			request.addParam("coupon", payOrder.getUsedCoupon());
			signSource = signSource + payOrder.getUsedCoupon();
		}
		if (scoreCheck.isChecked()) {
			request.addParam("scores", String.valueOf(payOrder.getUsedIntegral()));
			signSource = signSource + payOrder.getUsedIntegral();
		}
		if (coinCheck.isChecked()) {
			request.addParam("coins", String.valueOf(payOrder.getUsedCoins()));
			signSource = signSource + payOrder.getUsedCoins();
		}
		String fullSignSource = signSource + payOrder.getPayNum() + productName + body + extra + args.productId + args.zoneName + token + privateKey;
		// Two rounds of MD5: the first digest is concatenated with SdkConfig.channel and hashed
		// again.
		String firstSign = Digests.md5(fullSignSource);
		String sign = Digests.md5(firstSign + SdkConfig.channel);

		request.addParam("access_token", token);
		request.addParam("user_id", String.valueOf(AccountManager.getCurrentAccount().getUid()));
		request.addParam("payment_channel", paymentChannel);
		request.addParam("app_channel", channel);
		request.addParam("order_amount", orderAmount);
		request.addParam("cp_order", customerOrderId);
		request.addParam("app_id", appId);
		request.addParam("payment_amount", String.valueOf(payOrder.getPayNum()));
		request.addParam("body", body);
		request.addParam("subject", productName);
		request.addParam("sign", sign);
		request.addParam("extra", extra);
		request.addParam("sign_type", "md5");
		request.addParam("device_id", deviceId);
		request.addParam("product_id", args.productId);
		request.addParam("game_zone", args.zoneName);
		// OrderSubmitCallback receives the chosen channel and card together with the server reply.
		request.setRequestCallback(new OrderSubmitCallback(this, payChannel, card));
		request.execute();
	}


	/**
	 * Receives the server's deduction calculation asked for by requestDeduction.
	 */
	ResponseCallback<CalcPayResult> deductCallback = new CalcPayCallback(this);

	ResponseCallback<ServerReply> signCallback = new IpaynowPayCallback(this);


	TextView noticeText;
	TextView ticketDeductText;
	TextView scoreDeductText;
	TextView payAmountText;
	TextView coinDeductText;
	TextView amountText;
	TextView payCountText;
	private TextView yuanText;
	private TextView exchangeLabel;
	private TextView payUserText;



	private LinearLayout scoreLayout;
	private LinearLayout ticketLayout;
	CheckBox scoreCheck;

	private LinearLayout coinLayout;
	CheckBox ticketCheck;
	CheckBox coinCheck;
	EditText scoreEdit;
	EditText ticketEdit;
	EditText coinEdit;






	/**
	 * Rounds up by truncating and adding one when a fraction was cut off: 2.3f truncates to 2, and
	 * since 2.3 is above 2 it returns 3; 2.0f returns 2. For negatives, truncation already moves
	 * toward zero, so -2.5f gives -2.
	 */
	static int ceilToInt(float f) {
		if (f > Float.valueOf(f).intValue()) {
			return Float.valueOf(f).intValue() + 1;
		} else {
			return Float.valueOf(f).intValue();
		}
	}

	/**
	 * Returns 0 when the box is unchecked or the field is empty. Text that is not a whole number
	 * within int range makes Integer.valueOf throw NumberFormatException.
	 */
	final int getScoreInput() {
		if (scoreCheck.isChecked()) {
			String num = scoreEdit.getText().toString();
			if (TextUtils.isEmpty(num)) {
				return 0;
			}
			return Integer.valueOf(num);
		}
		return 0;
	}

	/**
	 * Same rules as getScoreInput, applied to the coin field.
	 */
	final int getCoinInput() {
		if (coinCheck.isChecked()) {
			String num = coinEdit.getText().toString();
			if (TextUtils.isEmpty(num)) {
				return 0;
			}
			return Integer.valueOf(num);
		}
		return 0;
	}


	/**
	 * Order matters here. Views are looked up before the watchers and listeners that use them are
	 * attached, and payOrder is seeded from payArgs before the totals text is built. The
	 * token-login request is sent last, with userInfoCallback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(DeviceUtils.getLayoutId(getApplicationContext(), "lvansdk_activity_pay_center"));

		// The assistive overlay stays hidden while this screen exists and is shown again in
		// onDestroy; a failure in either call is ignored.
		try {
			AssistiveOverlay.getInstance(getApplicationContext()).hide();
		}
		catch (Exception e) {
		}

		this.bodyScroll = (ScrollView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "bodyrel"));

		webView = (WebView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "payment_webview"));

		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setSaveFormData(false);
		// JavaScript is required by the default branch of payWithChannel, which exposes
		// PayResultJsInterface to the loaded page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


		preSignUtil = new PreSignMessageUtil();
		payArgs = HttpHelper.getPayArgs();

		// Each of these keys must already hold an Integer, and the rates a Float. A missing key
		// fails on unboxing with NullPointerException, and a value of another type fails with
		// ClassCastException.
		allowCoins = (Integer) AppContext.get("payment_allow_coins") == 1;
		allowCoupon = (Integer) AppContext.get("payment_allow_coupon") == 1;
		allowScores = (Integer) AppContext.get("payment_allow_scores") == 1;
		minAmount = (Integer) AppContext.get("payment_min_amount");

		scoreRate = (Float) AppContext.get("exchange_rate_scores");
		coinRate = (Float) AppContext.get("exchange_rate_coins");

		DeviceUtils.logDebug(logTag, "支付参数" + payArgs.toString());

		// Amounts are kept in hundredths. An amount of 12.5 becomes an order amount of 1250 and a
		// payNum of 1250, which the totals line shows as 12.5 元 again by dividing by 100.
		payOrder.setPayNum(Math.round(payArgs.amount * 100));
		payOrder.setOrderAmount(payArgs.amount * 100);

		GridView gridview = (GridView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "grid"));
		payChannels = (List<DeviceUtils>) AppContext.get("payment_channels");

		PayChannelAdapter pa = new PayChannelAdapter(getApplicationContext(), payChannels);
		gridview.setAdapter(pa);
		gridview.setOnItemClickListener(new ChannelItemClickListener(this));


		backButton = (ImageButton) findViewById(DeviceUtils.getViewId(getApplicationContext(), "back"));

		bannerView = (ImageView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "iv_pay_banner"));
		// Two lookups are involved: banner_url names another AppContext key, and that key's value
		// is the banner Bitmap. When the second key holds nothing, the banner is hidden.
		String bannerKey = (String) AppContext.get("banner_url");
		if (AppContext.get(bannerKey) == null) {
			bannerView.setVisibility(View.GONE);
		} else {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int bannerWidth = metrics.widthPixels;
			// Height follows width at 389/1080 with integer division, so a 1080-pixel-wide screen
			// gives 389 pixels and a 720-pixel one gives 259.
			int bannerHeight = bannerWidth * 389 / 1080;
			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
			bannerView.setLayoutParams(linearParams);
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setImageBitmap((Bitmap) AppContext.get(bannerKey));
			bannerView.setOnClickListener(new TargetUrlClickListener(this));
		}


		amountText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "input_paynum_edittext"));
		exchangeLabel = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "exchangetextlabel"));
		payUserText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "pay_user"));
		yuanText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "textyuan"));


		noticeText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "tv_notice"));
		scoreDeductText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "tv_counteract_integral"));
		ticketDeductText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "tv_counteract_ticket"));
		coinDeductText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "tv_counteract_coin"));
		payAmountText = (TextView) findViewById(DeviceUtils.getViewId(getApplicationContext(), "tv_pay"));
		scoreLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(getApplicationContext(), "ll_integral"));
		scoreCheck = (CheckBox) findViewById(DeviceUtils.getViewId(getApplicationContext(), "cb_integral"));
		scoreEdit = (EditText) findViewById(DeviceUtils.getViewId(getApplicationContext(), "et_use_integral"));
		ticketLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(getApplicationContext(), "ll_ticket"));
		ticketCheck = (CheckBox) findViewById(DeviceUtils.getViewId(getApplicationContext(), "cb_ticket"));
		ticketEdit = (EditText) findViewById(DeviceUtils.getViewId(getApplicationContext(), "et_code"));
		ticketButton = (Button) findViewById(DeviceUtils.getViewId(getApplicationContext(), "bt_ticket"));
		coinLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(getApplicationContext(), "ll_coins"));
		coinCheck = (CheckBox) findViewById(DeviceUtils.getViewId(getApplicationContext(), "cb_coins"));
		coinEdit = (EditText) findViewById(DeviceUtils.getViewId(getApplicationContext(), "et_use_coins"));


		amountText.setVisibility(View.VISIBLE);
		yuanText.setVisibility(View.VISIBLE);

		amountText.setText(new StringBuilder().append(payArgs.amount).toString());
		exchangeLabel.setText(payArgs.productName);

		payUserText.setText(AccountManager.getCurrentAccount().getUserName());
		scoreCheck.setText(Html.fromHtml(new StringBuilder("积分（积分余额：<font color=#666666>").append(AccountManager.getCurrentAccount().getScore()).append("</font>）").toString()));
		coinCheck.setText(Html.fromHtml(new StringBuilder("星河币（星河币余额：<font color=#666666>").append(AccountManager.getCurrentAccount().getCoins()).append("</font>）").toString()));
		payAmountText.setText(Html.fromHtml(new StringBuilder("支付金额：<font color=#ff6600>").append((double) payOrder.getPayNum() / 100).append(" 元</font>").toString()));
		// Orders at or below the minimum get no deduction rows. Above it, a row is only made
		// visible when its allow flag is set; otherwise its visibility is left as the layout set
		// it.
		if (payOrder.getOrderAmount() <= minAmount) {
			coinLayout.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.GONE);
			ticketLayout.setVisibility(View.GONE);
		} else {
			if (allowCoins) {
				coinLayout.setVisibility(View.VISIBLE);
			}
			if (allowCoupon) {
				ticketLayout.setVisibility(View.VISIBLE);
			}
			if (allowScores) {
				scoreLayout.setVisibility(View.VISIBLE);
			}
		}

		String sdkNotice = (String) AppContext.get("payment_sdk");
		// An empty or missing notice hides the notice line.
		if (TextUtils.isEmpty(sdkNotice)) {
			noticeText.setVisibility(View.GONE);
		} else {
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(sdkNotice);
		}

		// Kept in fields so updateDeduction can detach and reattach them around its own edits to
		// the fields.
		scoreWatcher = new PointsWatcher(this);
		coinWatcher = new CoinWatcher(this);

		scoreEdit.addTextChangedListener(scoreWatcher);
		coinEdit.addTextChangedListener(coinWatcher);

		backButton.setOnClickListener(new ShowDialogClickListener(this));
		ticketButton.setOnClickListener(new ExchangeClickListener(this));

		scoreCheck.setOnCheckedChangeListener(new IntegralToggleListener(this));
		ticketCheck.setOnCheckedChangeListener(new CouponToggleListener(this));
		coinCheck.setOnCheckedChangeListener(new CoinToggleListener(this));

		String token = AccountManager.getCurrentAccount().getToken();
		String appId = AppContext.get("LVANSDK_APPID").toString();
		String deviceId = AppContext.get("device_id").toString();
		String channel = AppContext.get("LVANSDK_CHANNEL").toString();
		String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();

		TokenLoginRequest taskRequest = new TokenLoginRequest(this);
		taskRequest.addParam("token", token);
		taskRequest.addParam("channel", channel);
		taskRequest.addParam("appid", appId);
		taskRequest.addParam("deviceno", deviceId);
		// The sign is the UTF-8 MD5 of appId, channel, token, private key and SdkConfig.channel,
		// concatenated in that order.
		taskRequest.addParam("sign", Digests.md5Utf8(new StringBuilder(appId).append(channel).append(token).append(privateKey).append(SdkConfig.channel).toString()));
		taskRequest.setRequestCallback(userInfoCallback);
		taskRequest.execute();

	}




	/**
	 * Handles the result of an activity launched for payment; a null intent is ignored. The
	 * response code is tested in the order 00, 01, 02, 03. Only "00" must match exactly; the rest
	 * use contains, so a code holding both "01" and "02" counts as a failure. A code that matches
	 * none of them does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pay logic result
		if (data == null) {
			return;
		}

		DeviceUtils.logDebug(logTag, "支付最终requestCode=" + requestCode + ",resultCode=" + resultCode + ",data =" + data.getExtras());
		String payResult = data.getExtras().getString("respCode");
		String failMsg = data.getExtras().getString("respMsg");

		// An empty code reports PAY_FAIL but leaves resultCode unchanged, so the dialog shows
		// whatever outcome was recorded before.
		if (TextUtils.isEmpty(payResult)) {
			DialogUtils.createCancelDialog(LvanPayCenterActivity.this, this.resultCode, null).show();

			payCallback.callback(LvanSDKStatusCode.PAY_FAIL, payArgs);
			return;
		}

		// Success is the only outcome that closes the screen. Failures and cancels record their
		// code in resultCode and show a dialog, with respMsg passed on for the failure codes.
		if (payResult.equals("00")) {

			payCallback.callback(this.resultCode = LvanSDKStatusCode.PAY_SUCCESS, payArgs);
			finish();

		} else if (payResult.contains("01")) {
			payCallback.callback(this.resultCode = LvanSDKStatusCode.PAY_FAIL, payArgs);
			DialogUtils.createCancelDialog(LvanPayCenterActivity.this, this.resultCode, failMsg).show();

		} else if (payResult.contains("02")) {
			payCallback.callback(this.resultCode = LvanSDKStatusCode.PAY_CANCLE, payArgs);
			DialogUtils.createCancelDialog(LvanPayCenterActivity.this, this.resultCode, null).show();

		} else if (payResult.contains("03")) {
			payCallback.callback(this.resultCode = LvanSDKStatusCode.PAY_FAIL, payArgs);
			DialogUtils.createCancelDialog(LvanPayCenterActivity.this, this.resultCode, failMsg).show();

		}

	}






	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}


	@Override
	public void afterTextChanged(Editable s) {//被修改后执行的方法
	}

	/**
	 * The back key is consumed. Instead of finishing, the screen shows a result dialog holding
	 * payCallback and the current resultCode, and that dialog decides what happens next.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog = DialogUtils.createPayResultDialog(this, payCallback, this.resultCode, false, payArgs);
			exitDialog.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}


	/**
	 * Focus goes back to the WebView on each resume, so a payment page loaded there takes input.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		webView.requestFocus();

	}

	Dialog junwangCardDialog;

	Dialog loadingDialog;

	/**
	 * Tears down what this screen created: the back listener, both dialogs, pending handler
	 * messages and the loading dialog. It then clears the card fields and payArgs, reports stats
	 * and shows the overlay hidden in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.backButton != null) {
			this.backButton.setOnClickListener(null);
		}

		DeviceUtils.dismissDialog(this.exitDialog);
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}

		DeviceUtils.dismissDialog(junwangCardDialog);
		dismissLoading();

		cardNoEdit = null;
		cardPwdEdit = null;
		amountString = null;
		cardItemList = null;
		payArgs = null;
		this.resultCode = 5002;

		StatsReporter.report(true, null);

		try {
			AssistiveOverlay.getInstance(getApplicationContext()).show();
		}
		catch (Exception e) {
		}

	}

	/**
	 * Does nothing when no loading dialog exists or it is already closed, so any path may call it.
	 */
	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// 根据渠道的支付方式发起支付
	void payWithChannel(DeviceUtils channelInfo, PayArgs args, CardInfo card, Order order) {
		// Records the chosen channel id in args.payway, then branches on the channel type. Type
		// 201 builds and signs a pre-sign message, 202 hands off to ExternalPayTask, and any other
		// type opens the order's pay URL in the WebView.
		args.payway = channelInfo.getChannelId();
		DeviceUtils.logDebug(logTag, new StringBuilder("支付类型=").append(channelInfo.getChannelId()).append(",payargs info=")
				.append(args.toString()).append(",订单原信息=").append((String) null).toString());
		switch (channelInfo.getChannelType()) {
			case 201: {
				preSignUtil.appId = "YOUR_IPAYNOW_APP_ID";
				preSignUtil.mhtOrderName = args.productName;
				preSignUtil.mhtOrderType = "01";
				preSignUtil.mhtCurrencyType = "156";
				// payNum is already in hundredths, the same figure shown as the payment amount.
				preSignUtil.mhtOrderAmt = String.valueOf(payOrder.getPayNum());
				preSignUtil.mhtOrderDetail = args.body;
				preSignUtil.mhtOrderTimeOut = "3600";
				preSignUtil.mhtOrderStartTime = args.orderTime;
				preSignUtil.notifyUrl = order.getPayUrl();
				preSignUtil.mhtCharset = "UTF-8";
				preSignUtil.mhtOrderNo = args.lvanOrderId;
				preSignUtil.payChannelType = "13";
				preSignMessage = preSignUtil.generatePreSignMessage();
				DeviceUtils.logDebug("待签名字符串", "待签名字符串 = " + preSignMessage);
				// An empty pre-sign message ends the payment here. resultCode becomes PAY_FAIL,
				// the callback is told, a cancel dialog is shown, and no request is sent.
				if (TextUtils.isEmpty(preSignMessage)) {
					resultCode = LvanSDKStatusCode.PAY_FAIL;
					payCallback.callback(LvanSDKStatusCode.PAY_FAIL, payArgs);
					DialogUtils.createCancelDialog(this, resultCode, null).show();
					return;
				}
				// Signed with the fields that startPay filled. The URL-encoded message is sent as
				// paydata, and the reply goes to signCallback, an IpaynowPayCallback.
				String sign = Digests.md5(appId + channel + preSignMessage + AccountManager.getCurrentAccount().getToken() + privateKey + SdkConfig.channel);
				String payData = MerchantTools.urlEncode(preSignMessage);
				MchPayRequest signRequest = new MchPayRequest(this);
				signRequest.addParam("channel", channel);
				signRequest.addParam("appid", appId);
				signRequest.addParam("deviceno", deviceId);
				signRequest.addParam("paydata", payData);
				signRequest.addParam("token", AccountManager.getCurrentAccount().getToken());
				signRequest.addParam("sign", sign);
				signRequest.setRequestCallback(signCallback);
				signRequest.execute();
				return;
			}
			case 202:
				// Runs on the shared executor rather than on the UI thread. This branch, like the
				// 201 branch, does not close the loading dialog.
				ExecutorManager.getInstance().getExecutor().execute(new ExternalPayTask(this, card, args, order));
				return;
			default: {
				// The loading dialog is closed, the order body and notice are hidden, and the
				// WebView is shown. The page can call back through the JavaScript object named
				// iwgame, and PayWebViewClient is set as its client.
				dismissLoading();
				DeviceUtils.logDebug(logTag, "进行支付 link==" + order.getPayUrl());
				webView.setVisibility(View.VISIBLE);
				bodyScroll.setVisibility(View.GONE);
				noticeText.setVisibility(View.GONE);
				webView.addJavascriptInterface(new PayResultJsInterface(this, payArgs, payCallback), "iwgame");
				webView.setWebViewClient(new PayWebViewClient(this));
				webView.loadUrl(order.getPayUrl());
				return;
			}
		}
	}

	/**
	 * Builds the card dialog. Tapping payCountText opens a nested list dialog of the
	 * junwangka_items strings, and PayCountItemClickListener handles a choice. OK passes the list
	 * dialog and the channel to CardPayClickListener; cancel only dismisses.
	 */
	void showJunwangCardDialog(DeviceUtils channelInfo) {
		junwangView = LayoutInflater.from(getApplicationContext())
				.inflate(DeviceUtils.getLayoutId(this, "lvansdk_dialog_junwangka"), null);
		TextView cancelButton = (TextView) junwangView.findViewById(DeviceUtils.getViewId(this, "btn_cancel"));
		TextView okButton = (TextView) junwangView.findViewById(DeviceUtils.getViewId(this, "btn_ok"));
		payCountViewId = DeviceUtils.getViewId(getApplicationContext(), "junwangcard_textview_paycount");
		payCountText = (TextView) junwangView.findViewById(payCountViewId);
		cardNoEdit = (EditText) junwangView.findViewById(DeviceUtils.getViewId(getApplicationContext(), "junwang_input_cardno"));
		cardPwdEdit = (EditText) junwangView.findViewById(DeviceUtils.getViewId(getApplicationContext(), "junwang_input_cardpwd"));
		// The item strings are read once from the junwangka_items array resource and reused on
		// later openings.
		if (cardTypeItems == null) {
			Resources resources = getResources();
			Context applicationContext = getApplicationContext();
			cardTypeItems = Arrays.asList(resources.getStringArray(applicationContext.getResources()
					.getIdentifier("junwangka_items", "array", applicationContext.getPackageName())));
		}
		cardAdapter = new UserListAdapter(getApplicationContext(), cardTypeItems);
		Dialog listDialog = new Dialog(this, DeviceUtils.getStyleId(this, "Dialog"));
		View listView = LayoutInflater.from(getApplicationContext())
				.inflate(DeviceUtils.getLayoutId(getApplicationContext(), "lvansdk_dialog_paycount_listview_item"), null);
		cardItemList = (ListView) listView.findViewById(DeviceUtils.getViewId(getApplicationContext(), "dialog_listview"));
		cardItemList.setAdapter(cardAdapter);
		listDialog.setCanceledOnTouchOutside(false);
		listDialog.setContentView(listView);
		payCountText.setOnClickListener(new PayCountClickListener(this, listDialog));
		cardItemList.setOnItemClickListener(new PayCountItemClickListener(this, listDialog));
		// Kept in a field so onDestroy can dismiss it.
		junwangCardDialog = new Dialog(this, DeviceUtils.getStyleId(this, "Dialog"));
		junwangCardDialog.setContentView(junwangView);
		junwangCardDialog.setCanceledOnTouchOutside(false);
		cancelButton.setOnClickListener(new DismissClickListener(this, junwangCardDialog));
		okButton.setOnClickListener(new CardPayClickListener(this, listDialog, channelInfo));
		junwangCardDialog.show();
	}

	/**
	 * Asks whether to download the app store. Cancel closes the dialog; OK hands the same dialog
	 * to DownloadClickListener.
	 */
	void showInstallStoreDialog() {
		View view = LayoutInflater.from(getApplicationContext())
				.inflate(DeviceUtils.getLayoutId(this, "lvansdk_dialog_warning"), null);
		TextView cancelButton = (TextView) view.findViewById(DeviceUtils.getViewId(this, "btn_cancel"));
		TextView okButton = (TextView) view.findViewById(DeviceUtils.getViewId(this, "btn_ok"));
		TextView contentText = (TextView) view.findViewById(DeviceUtils.getViewId(this, "iw_dialog_content"));
		Dialog dialog = new Dialog(this, DeviceUtils.getStyleId(this, "DuomeDialog"));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		contentText.setText("应用商店未安装或非最新版本，立即下载？");
		cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
		okButton.setOnClickListener(new DownloadClickListener(this, dialog));
		dialog.show();
	}

	// 重新计算各项抵扣与实付金额
	void updateDeduction(int scores, int coins, boolean scoresChanged, boolean coinsChanged) {
		// Recomputes payOrder from the checked deductions. An entry above the account balance is
		// first replaced by the balance, with a toast, and the method returns without recomputing.
		// Deductions are then applied in the priority coupon, points, coins. The first tier that
		// reaches orderAmount minus minAmount caps payNum at minAmount and gives the later tiers
		// less or nothing. Deduction values come from the fields through getScoreInput and
		// getCoinInput, while the used counts stored in tiers 3 and 4 take the scores and coins
		// arguments.
		if (coinsChanged && coins > AccountManager.getCurrentAccount().getCoins()) {
			if (AccountManager.getCurrentAccount().getCoins() == 0) {
				DeviceUtils.showShortToast(this, "您没有足够的星河币");
			} else {
				DeviceUtils.showShortToast(this, new StringBuilder("本单最多使用")
						.append(AccountManager.getCurrentAccount().getCoins()).append("星河币").toString());
			}
			coinEdit.setText(String.valueOf(AccountManager.getCurrentAccount().getCoins()));
			coinEdit.setSelection(coinEdit.getText().length());
			return;
		}
		if (scoresChanged && scores > AccountManager.getCurrentAccount().getScore()) {
			if (AccountManager.getCurrentAccount().getScore() == 0) {
				DeviceUtils.showShortToast(this, "您没有足够的积分");
			} else {
				DeviceUtils.showShortToast(this, new StringBuilder("本单最多使用")
						.append(AccountManager.getCurrentAccount().getScore()).append("积分").toString());
			}
			scoreEdit.setText(String.valueOf(AccountManager.getCurrentAccount().getScore()));
			scoreEdit.setSelection(scoreEdit.getText().length());
			return;
		}
		float couponDeduction = ticketCheck.isChecked() ? payOrder.getCouponCounteract() : 0.0F;
		// Rounded to two decimals: 7 coins at rate 0.333 give 2.331; times 100 that is 233.1,
		// which rounds to 233, giving 2.33.
		float coinDeduction = Math.round(getCoinInput() * coinRate * 100.0F) / 100.0F;
		float scoreDeduction = Math.round(getScoreInput() * scoreRate * 100.0F) / 100.0F;
		// Worked case: orderAmount 1000, minAmount 100, no coupon, scoreRate 0.5 and 2000 points
		// give scoreDeduction 1000, which is at least 900. The second branch therefore uses
		// ceilToInt(900 / 0.5) = 1800 points, a points deduction of 900, no coins and a payNum of
		// 100.
		if (couponDeduction >= payOrder.getOrderAmount() - minAmount) {
			DeviceUtils.logDebug(logTag, "1");
			payOrder.setOrderAmount(payOrder.getOrderAmount());
			payOrder.setUsedIntegral(0);
			payOrder.setIntegralCounteract(0.0F);
			payOrder.setUsedCoins(0);
			payOrder.setCoinCounteract(0.0F);
			payOrder.setPayNum(minAmount);
		} else if (couponDeduction + scoreDeduction >= payOrder.getOrderAmount() - minAmount) {
			DeviceUtils.logDebug(logTag, "2");
			int usableScores = ceilToInt((payOrder.getOrderAmount() - minAmount - couponDeduction) / scoreRate);
			payOrder.setOrderAmount(payOrder.getOrderAmount());
			payOrder.setUsedIntegral(usableScores);
			payOrder.setIntegralCounteract(payOrder.getOrderAmount() - minAmount - couponDeduction);
			payOrder.setUsedCoins(0);
			payOrder.setCoinCounteract(0.0F);
			payOrder.setPayNum(minAmount);
		} else if (coinDeduction + scoreDeduction + couponDeduction >= payOrder.getOrderAmount() - minAmount) {
			DeviceUtils.logDebug(logTag, "3");
			int usableCoins = ceilToInt((payOrder.getOrderAmount() - minAmount - couponDeduction - scoreDeduction) / coinRate);
			payOrder.setOrderAmount(payOrder.getOrderAmount());
			payOrder.setUsedIntegral(scores);
			payOrder.setIntegralCounteract(scoreDeduction);
			payOrder.setUsedCoins(usableCoins);
			payOrder.setCoinCounteract(payOrder.getOrderAmount() - minAmount - couponDeduction - scoreDeduction);
			payOrder.setPayNum(minAmount);
		} else {
			DeviceUtils.logDebug(logTag, "4");
			payOrder.setOrderAmount(payOrder.getOrderAmount());
			payOrder.setUsedIntegral(scores);
			payOrder.setIntegralCounteract(scoreDeduction);
			payOrder.setUsedCoins(coins);
			payOrder.setCoinCounteract(coinDeduction);
			// No cap was reached, so payNum is orderAmount minus all three deductions, rounded to
			// a whole hundredth.
			payOrder.setPayNum(Math.round(payOrder.getOrderAmount() - couponDeduction - scoreDeduction - coinDeduction));
		}
		DeviceUtils.logDebug(logTag, "result = " + payOrder.toString());
		// The watchers are detached while this method rewrites the fields, because setText
		// notifies attached TextWatchers. They are reattached at the end.
		scoreEdit.removeTextChangedListener(scoreWatcher);
		coinEdit.removeTextChangedListener(coinWatcher);
		if (coinCheck.isChecked()) {
			DeviceUtils.logDebug(logTag, "5");
			if (!TextUtils.isEmpty(coinEdit.getText().toString())) {
				DeviceUtils.logDebug(logTag, "6");
				// When fewer coins are used than were entered, a toast gives the limit, or says
				// coins no longer apply. The field is then set to the count actually used.
				if (coinsChanged && payOrder.getUsedCoins() < coins) {
					DeviceUtils.logDebug(logTag, "7");
					if (payOrder.getUsedCoins() == 0) {
						DeviceUtils.showShortToast(this, "本单已无法使用星河币抵扣");
					} else {
						DeviceUtils.showShortToast(this, new StringBuilder("本单最多使用").append(payOrder.getUsedCoins())
								.append("星河币").toString());
					}
				}
				coinEdit.setText(new StringBuilder().append(payOrder.getUsedCoins()).toString());
				coinEdit.setSelection(coinEdit.getText().length());
			}
			// Shown in yuan, so a coin deduction of 250 is displayed as -2.5 元.
			coinDeductText.setText(Html.fromHtml(new StringBuilder("星河币抵扣：<font color=#ff2f30>-")
					.append(payOrder.getCoinCounteract() / 100.0F).append(" 元</font>").toString()));
		}
		if (scoreCheck.isChecked()) {
			DeviceUtils.logDebug(logTag, "8");
			if (!TextUtils.isEmpty(scoreEdit.getText().toString())) {
				DeviceUtils.logDebug(logTag, "9");
				if (scoresChanged && payOrder.getUsedIntegral() < scores) {
					DeviceUtils.logDebug(logTag, "10");
					if (payOrder.getUsedIntegral() == 0) {
						DeviceUtils.showShortToast(this, "本单已无法使用积分抵扣");
					} else {
						DeviceUtils.showShortToast(this, new StringBuilder("本单最多使用").append(payOrder.getUsedIntegral())
								.append("积分").toString());
					}
				}
				scoreEdit.setText(new StringBuilder().append(payOrder.getUsedIntegral()).toString());
				scoreEdit.setSelection(scoreEdit.getText().length());
			}
			scoreDeductText.setText(Html.fromHtml(new StringBuilder("积分抵扣：<font color=#ff2f30>-")
					.append(payOrder.getIntegralCounteract() / 100.0F).append(" 元</font>").toString()));
		}
		if (ticketCheck.isChecked()) {
			DeviceUtils.logDebug(logTag, "11");
			ticketDeductText.setText(Html.fromHtml(new StringBuilder("兑换券抵扣：<font color=#ff2f30>-")
					.append(payOrder.getCouponCounteract() / 100.0F).append(" 元</font>").toString()));
		}
		payAmountText.setText(Html.fromHtml(new StringBuilder("支付金额：<font color=#ff6600>")
				.append(payOrder.getPayNum() / 100.0).append(" 元</font>").toString()));
		scoreEdit.addTextChangedListener(scoreWatcher);
		coinEdit.addTextChangedListener(coinWatcher);
	}

	/**
	 * Asks the server to compute the deduction for the current inputs. The reply goes to
	 * deductCallback, a CalcPayCallback.
	 */
	void requestDeduction() {
		CalcPaymentRequest request = new CalcPaymentRequest(getApplicationContext());
		String appId = AppContext.get("LVANSDK_APPID").toString();
		String deviceId = AppContext.get("device_id").toString();
		String channel = AppContext.get("LVANSDK_CHANNEL").toString();
		String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
		request.addParam("app_id", appId);
		request.addParam("user_id", String.valueOf(AccountManager.getCurrentAccount().getUid()));
		request.addParam("app_channel", channel);
		request.addParam("order_amount", String.valueOf(payOrder.getOrderAmount()));
		request.addParam("cp_order", payArgs.customerOrderId);
		// The coupon text is sent whenever it is non-empty, whether or not ticketCheck is ticked.
		// Points and coins are sent only when their box is checked.
		String coupon = ticketEdit.getText().toString();
		if (!TextUtils.isEmpty(coupon)) {
			request.addParam("coupon", coupon);
		}
		String scores = scoreCheck.isChecked() ? scoreEdit.getText().toString() : "";
		if (!TextUtils.isEmpty(scores)) {
			request.addParam("scores", scores);
		}
		String coins = coinCheck.isChecked() ? coinEdit.getText().toString() : "";
		if (!TextUtils.isEmpty(coins)) {
			request.addParam("coins", coins);
		}
		request.addParam("access_token", AccountManager.getCurrentAccount().getToken());
		request.addParam("device_id", deviceId);
		// An absent coupon, points or coins value adds an empty string, so the field order stays
		// fixed: appId, uid, channel, deviceId, order id, order amount, coupon, points, coins,
		// token, private key. The result is hashed twice, as in startPay.
		String signSource = appId + AccountManager.getCurrentAccount().getUid() + channel + deviceId
				+ payArgs.customerOrderId + payOrder.getOrderAmount() + coupon + scores + coins
				+ AccountManager.getCurrentAccount().getToken() + privateKey;
		request.addParam("sign", Digests.md5(Digests.md5(signSource) + SdkConfig.channel));
		request.setRequestCallback(deductCallback);
		request.execute();
	}

	void setPayFinished(boolean finished) {
		payFinished = true;
	}
}
