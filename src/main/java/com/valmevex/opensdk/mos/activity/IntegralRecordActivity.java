/*
 * Shows the user's score total and a paged history of score changes. onCreate builds a header
 * holding the cached score, an intro link and a redeem button hidden unless allowed, plus a footer
 * row. It then sends a TokenLoginRequest answered by requestCallback and, if online, loads the
 * first page. loadRecords records the offset it requested, signs the call and fetches 20 records
 * at a time into listCallback. onScrollStateChanged asks for the next page when the footer row
 * comes into view. records, footerView, listView, emptyView and integralView are package-private
 * and shared with code outside these methods.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.HttpRequest;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.mos.data.ChangeRecord;
import com.valmevex.opensdk.parser.ChangeRecordParser;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.request.TokenLoginRequest;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.DialogUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  我的积分
 */
public class IntegralRecordActivity extends Activity implements OnClickListener, OnScrollListener {
	private TextView titleView;
	private ImageButton backButton;
	/**
	 * Its size is used as the start offset of the next page and compared with requestedOffset to
	 * avoid repeat requests.
	 */
	List<ChangeRecord> records = new ArrayList<ChangeRecord>();
	ListView listView;
	TextView emptyView;
	Dialog loadingDialog;
	/**
	 * True only when the "scores_allow_redeem" value is 1.
	 */
	private boolean allowRedeem;

	IntegralRecordAdapter recordAdapter;
	private ResponseCallback<ServerReply> requestCallback = new UserInfoCallback(this);
	private ResponseCallback<List<ChangeRecord>> listCallback = new IntegralRecordLoadCallback(this);
	private String appId;
	private String deviceId;
	private String channel;
	private String privateKey;
	/**
	 * Shown while a page loads and removed once paging ends.
	 */
	View footerView;
	/** The offset of the latest page request; a page is asked for once. */
	private int requestedOffset = -1;
	TextView integralView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(DeviceUtils.getLayoutId(this, "lvansdk_activity_integral_record"));
		super.onCreate(savedInstanceState);

		appId = AppContext.get("LVANSDK_APPID").toString();
		deviceId = AppContext.get("device_id").toString();
		channel = AppContext.get("LVANSDK_CHANNEL").toString();

		privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
		
		// The cast unboxes an Object, so the stored value must be a non-null Integer.
		allowRedeem = (int) AppContext.get("scores_allow_redeem") == 1;

		backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this, "ib_back"));
		titleView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_title"));
		titleView.setText("我的积分");
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(DeviceUtils.getViewId(this, "lv_integral_record"));
		emptyView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_empty"));
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				DeviceUtils.getLayoutId(this, "lvansdk_listview_foot"), null);
		// The header and footer are both added here, before any adapter is set on the ListView.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		
		//添加头部
		View headerView = LayoutInflater.from(getApplicationContext()).inflate(
				DeviceUtils.getLayoutId(this, "lvansdk_integral_record_header"), null);
		integralView = (TextView) headerView.findViewById(DeviceUtils.getViewId(this, "tv_integral"));
		TextView introView = (TextView) headerView.findViewById(DeviceUtils.getViewId(this, "tv_intro"));
		TextView exchangeView = (TextView) headerView.findViewById(DeviceUtils.getViewId(this, "bt_exchange"));
		// Shows the score cached on the current account when the screen opens.
		integralView.setText(String.valueOf(AccountManager.getCurrentAccount().getScore()));
		introView.setOnClickListener(this);
		exchangeView.setOnClickListener(this);
		if (!allowRedeem) {
			// 不允许兑换
			exchangeView.setVisibility(View.GONE);
		}
		listView.addHeaderView(headerView);

		
		// These locals shadow the fields of the same names and hold the same AppContext values.
		String token = AccountManager.getCurrentAccount().getToken();
		String appId = AppContext.get("LVANSDK_APPID").toString();
		String deviceId = AppContext.get("device_id").toString();
		String channel = AppContext.get("LVANSDK_CHANNEL").toString();
		
		String signKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
		// 生成sign参数
		StringBuilder signValue = new StringBuilder();
		signValue.append(appId);
		signValue.append(channel);
		signValue.append(token);
		signValue.append(signKey);
		signValue.append(SdkConfig.channel);
		String sign = Digests.md5Utf8(signValue.toString());
		TokenLoginRequest request = new TokenLoginRequest(this);
		request.addParam("token", token);
		request.addParam("channel", channel);
		request.addParam("appid", appId);
		request.addParam("deviceno", deviceId);
		request.addParam("sign", sign);
		request.setRequestCallback(requestCallback);
		// Sent without the network check that guards the records load below.
		request.execute();
		//加载积分变更记录
		if (isNetworkAvailable()) {// 校验网络是否畅通
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this,"正在获取数据...", null, false);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
			}
			loadingDialog.show();
			loadRecords(0);
		}
	}

	public void onClick(View v) {
		if (v.getId() == DeviceUtils.getViewId(this, "ib_back")) {
			finish();
		} else if(v.getId() == DeviceUtils.getViewId(this, "tv_intro")) {
			startActivity(new Intent(this, IntegralIntroActivity.class));
		} else if(v.getId() == DeviceUtils.getViewId(this, "bt_exchange")) {
			try{
				// Opens a fixed shop URI in a fixed package. If no activity handles it,
				// startActivity throws and the catch below offers a download instead.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("examplestore://appstore/shop"));
				intent.setPackage("com.valmevex.app.store");
				startActivity(intent);
			} catch	(Exception e) {
				
				View dialogView = LayoutInflater.from(getApplicationContext()).inflate(DeviceUtils.getLayoutId(this, "lvansdk_dialog_warning"), null);
				TextView leftButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(this, "btn_cancel"));
				TextView rightButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(this, "btn_ok"));
				TextView content = (TextView) dialogView.findViewById(DeviceUtils.getViewId(this, "iw_dialog_content"));
				// The dialog theme is resolved by style name.
				final Dialog dialog = new Dialog(this, DeviceUtils.getStyleId(this, "DuomeDialog"));
				dialog.setContentView(dialogView);
				dialog.setCanceledOnTouchOutside(false);
				content.setText("应用商店未安装或非最新版本，立即下载？");
				leftButton.setOnClickListener(new DismissDialogListener(this, dialog));
				// The right button starts the download and the left one only dismisses the dialog.
				rightButton.setOnClickListener(new DownloadClickListener(this, dialog));
			    dialog.show();
			}
		}
	}
	
	/**
	 * Shows the offline toast as a side effect each time it returns false.
	 */
	private boolean isNetworkAvailable() {
		boolean networkAvailable = true;
		if (!HttpClientHelper.isNetworkAvailable(getApplicationContext())) {
			Toast toast = Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络设置后重试", Toast.LENGTH_SHORT);
			toast.show();
			networkAvailable = false;
		}
		return networkAvailable;
	}

	private void loadRecords(int offset) {
		// Set before the request goes out, so a second scroll event for the same offset is ignored
		// while this page is pending.
		requestedOffset = offset;

		String token = AccountManager.getCurrentAccount().getToken();
		// 生成sign参数
		StringBuilder signValue = new StringBuilder();
		signValue.append(appId);
		signValue.append(AccountManager.getCurrentAccount().getUid());
		signValue.append(channel);
		signValue.append(deviceId);
		signValue.append(token);
		signValue.append(privateKey);

		// The sign is md5 of appId, uid, channel, deviceId, token and private key. That digest is
		// then hashed again together with SdkConfig.channel.
		String sign = Digests.md5(signValue.toString());

		StringBuilder buffer = new StringBuilder();
		buffer.append(sign);
		buffer.append(SdkConfig.channel);
		sign = Digests.md5(buffer.toString());
		StringBuilder url = new StringBuilder();
		url.append(SdkConfig.getBaseUrl()).append("/user/scoreshistory?");
		// The page size of 20 matches the multiple-of-20 test in onScrollStateChanged.
		url.append("start=").append(offset);
		url.append("&limit=20");
		url.append("&access_token=").append(token);
		url.append("&sign=").append(sign);
		url.append("&app_channel=").append(channel);
		url.append("&app_id=").append(appId);
		url.append("&device_id=").append(deviceId);
		url.append("&user_id=").append(AccountManager.getCurrentAccount().getUid());

		HttpRequest httpRequest = new HttpRequest<List<ChangeRecord>>();
		httpRequest.url = url.toString();
		httpRequest.context = getApplicationContext();
		// ChangeRecordParser turns the response into the List<ChangeRecord> delivered to
		// listCallback.
		httpRequest.parser = new ChangeRecordParser();
		httpRequest.requestType = 0;
		httpRequest.headers = DeviceUtils.buildHeaders(getApplicationContext());
		RequestTask<List<ChangeRecord>> requestTask = new RequestTask<List<ChangeRecord>>(httpRequest.context, httpRequest,
				listCallback);
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and footer, so this fires only when the footer row is
		// visible.
		// An offset already asked for is not asked again, whether its page is still on its way
		// or came back empty.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)
				&& records.size() != requestedOffset) {
			
			// A size that is a multiple of 20 means the last page was full, so more may exist. For
			// example, 40 records requests start=40, while 37 ends paging.
			if(records.size()%20 == 0 && isNetworkAvailable()){
				
				 loadRecords(records.size());
		
				 // The footer stays visible as a loading row while the next page is pending.
				 footerView.setVisibility(View.VISIBLE);
			} else {
				
				// The footer count guard makes the removal and the "reached the end" toast happen
				// only once.
				if(listView.getFooterViewsCount()!=0){
					listView.removeFooterView(footerView);
					Toast.makeText(getApplicationContext(), "已经到底了" , Toast.LENGTH_SHORT).show();
				}
				
			}
	     }
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 格式化时间，秒级时间戳先转换为毫秒
	String formatTime(long time, boolean dateOnly) {
		// Values below Integer.MAX_VALUE are treated as seconds. For example, 1500000000 becomes
		// 1500000000000 ms, while 1500000000000 is already above the limit and is left as is.
		long millis = time;
		if (time < Integer.MAX_VALUE) {
			millis *= 1000L;
		}
		SimpleDateFormat format;
		if (dateOnly) {
			// A new formatter is built on each call, using the default locale and time zone. The
			// full pattern puts two spaces between date and time.
			format = new SimpleDateFormat("yyyy-MM-dd");
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		}
		// Timestamp extends java.util.Date, so the formatter accepts it directly.
		return format.format(new Timestamp(millis));
	}

}
