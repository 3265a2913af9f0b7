/*
 * Shows the signed-in account's payment history as a paged list, loading 20 records per request.
 * onCreate reads the app settings and wires up the views, then asks for offset 0 if the network is
 * up. Each idle scroll that reaches the end of the list asks for the next offset, using the
 * current record count. The shared PayRecordCallback handles the result. requestedOffset is shared
 * between loadRecords and the scroll handler, so the same page is not asked for twice.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Activity;
import android.app.Dialog;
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

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.HttpRequest;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.mos.data.PaymentRecord;
import com.valmevex.opensdk.parser.PaymentRecordParser;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.DialogUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * 充值记录主页
 */
public class PayRecordActivity extends Activity implements OnClickListener,OnScrollListener{
    
    /** 返回按钮 */
    private ImageButton backButton;

	/** 充值记录ListView */
	ListView recordList;
	/** 充值记录的Adapter */
	RecordAdapter adapter;
	/** ListView 的空View */
	TextView emptyView;

	/** 脚布局 */
	View footerView;
	/** The offset of the latest page request; a page is asked for once. */
	private int requestedOffset = -1;

	/** 充值记录的加载对话框 */
	Dialog loadingDialog;

	private String appId;

	private String deviceId;

	private String channel;

	private String privateKey;
	/** 充值记录的数据列表 */
	List<PaymentRecord> records = new ArrayList<PaymentRecord>();


	private TextView titleView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(DeviceUtils.getLayoutId(this,
				"lvansdk_activity_pay_record"));
		super.onCreate(savedInstanceState);

		// These four settings are read once here and reused to build and sign every page request
		// in loadRecords.
		appId = AppContext.get("LVANSDK_APPID").toString();
		deviceId = AppContext.get("device_id").toString();
		channel = AppContext.get("LVANSDK_CHANNEL").toString();
		privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
		

        backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this,"ib_back"));
        titleView = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_title"));
        titleView.setText("消费记录");

        backButton.setOnClickListener(this);
        // 初始化充值历史
		recordList = (ListView) findViewById(DeviceUtils.getViewId(this,"lv_pay_record"));
		emptyView = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_empty"));
		// 加载更多的脚布局
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				DeviceUtils.getLayoutId(this, "lvansdk_listview_foot"), null);
		// The footer is the "loading more" row: it is shown again when a page is requested, and
		// removed once no further page is expected.
		recordList.addFooterView(footerView);
		recordList.setOnScrollListener(this);
		
		
		// 有网络时显示加载对话框并获取第一页记录
		if (checkNetwork()) {
			// The dialog is built only once and cannot be cancelled by touch or back key, so it
			// stays up until code outside this class dismisses it.
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this, "正在获取数据...", null, false);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
			}
			loadingDialog.show();
			// The first page starts at offset 0; later offsets come from the scroll handler as
			// records.size().
			loadRecords(0);
		}

    }
    
    
    
    
    public void onClick(View v) {
        if(v.getId() == DeviceUtils.getViewId(this, "ib_back")){
            finish();
        }
    }
      
    
    /**
     * Returns false and shows a toast when there is no network, so callers can skip the request
     * without further checks.
     */
    private boolean checkNetwork() {
		boolean isNetAvailable = HttpClientHelper
				.isNetworkAvailable(getApplicationContext());

		if (!isNetAvailable) {
			Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络设置后重试",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
    
    /**
     * A single callback instance, built with this activity, receives the result of every page
     * request.
     */
    private ResponseCallback<List<PaymentRecord>> recordsCallback = new PayRecordCallback(this);
	/**
	 * 查询充值历史
	 * 
	 * @param start
	 */
	private void loadRecords(int start) {
		// Recorded before the request is sent, so further idle scrolls at the same record count do
		// not resend it. For example, after loadRecords(20) nothing is asked again while
		// records.size() is still 20.
		requestedOffset = start;

		String accessToken = AccountManager.getCurrentAccount().getToken();

		// The inner MD5 covers appId, uid, channel, deviceId, token and privateKey in that order.
		// SdkConfig.channel is appended before the outer MD5. It is a separate value from the
		// channel field read in onCreate.
		String sign = Digests.md5(Digests.md5(appId
				+ AccountManager.getCurrentAccount().getUid() + channel + deviceId
				+ accessToken + privateKey)
				+ SdkConfig.channel);

		HttpRequest request = new HttpRequest();

		// 生成URL
		String url = SdkConfig.getBaseUrl();
		// limit=20 must match the "% 20" test in onScrollStateChanged, which decides from the
		// record count whether another page may exist.
		url += "/user/ordershistory?start=" + start + "&limit=20";
		url += "&access_token=" + accessToken;
		url += "&sign=" + sign;
		url += "&app_channel=" + channel;
		url += "&app_id=" + appId;
		url += "&device_id=" + deviceId;
		url += "&user_id=" + AccountManager.getCurrentAccount().getUid();
		request.url = url;
		request.context = getApplicationContext();
		request.parser = new PaymentRecordParser();
		request.requestType = 0;
		HashMap<String, String> headers = DeviceUtils
				.buildHeaders(getApplicationContext());
		request.headers = headers;
		RequestTask<List<PaymentRecord>> requestTask = new RequestTask<List<PaymentRecord>>(
				request.context, request, recordsCallback);
		// The request runs on the shared executor instead of the calling thread, and its result
		// reaches recordsCallback.
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the footer row, so this only fires when the list is idle with its
		// last row visible. An empty first page leaves size 0 equal to requestedOffset 0, so
		// nothing more is asked.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& records.size() != requestedOffset) {
			// 如果当前条目数是20的整数倍，根据每页显示20个，则判断有下一页
			if (records.size() % 20 == 0 && checkNetwork()) {
				loadRecords(records.size());
				footerView.setVisibility(View.VISIBLE);
			}
			// 否则表示没有下一页，从ListView底部移除加载图标
			else if (recordList.getFooterViewsCount() != 0) {
				recordList.removeFooterView(footerView);
				Toast.makeText(getApplicationContext(), "已经到底了",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Left empty; only the scroll-state change drives paging.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 把时间戳格式化为日期时间字符串，小于 Integer.MAX_VALUE 的值按秒处理
	 */
	String formatTime(long time, boolean dateOnly) {
		long millis = time;
		// A seconds value such as 1000000000 becomes 1000000000000 ms. Integer.MAX_VALUE itself
		// and anything larger is taken as milliseconds already.
		if (time < Integer.MAX_VALUE) {
			millis *= 1000L;
		}
		SimpleDateFormat format;
		if (dateOnly) {
			format = new SimpleDateFormat("yyyy-MM-dd");
		} else {
			// The pattern has two spaces between date and time. A new formatter is made on each
			// call, using the default time zone.
			format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		}
		return format.format(new Timestamp(millis));
	}
}
