/*
 * Static helpers for an SDK, plus a few per-instance payment-channel fields. The helpers cover
 * gated logging, finding resource ids by name, reading manifest meta-data, reading a JSON config
 * file from external storage, and reading device, telephony, package and network details.
 * buildHeaders ties most of them together: on its first call it fills the shared SdkConfig.cache
 * map with values that don't change, and on every call it refreshes the user, nonce, timestamp,
 * signature, MAC and network entries. All callers get that same map back.
 */
package com.valmevex.opensdk.common;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.utils.AccountManager;
import com.valmevex.opensdk.utils.PrefsHelper;
import com.valmevex.opensdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

	public final int getMinPaymentAmount() {
		return this.minPaymentAmount;
	}

	public final void setMinPaymentAmount(int minPaymentAmount) {
		this.minPaymentAmount = minPaymentAmount;
	}

	public final int getMaxPaymentAmount() {
		return this.maxPaymentAmount;
	}

	public final void setMaxPaymentAmount(int maxPaymentAmount) {
		this.maxPaymentAmount = maxPaymentAmount;
	}

	/**
	 * Plain per-instance values that are read and written only through their accessors. None of
	 * the static helpers in this class use them.
	 */
	private int minPaymentAmount;
	private int maxPaymentAmount;
	private int channelId;
	private String channelLabel;

	public final int getChannelId() {
		return this.channelId;
	}

	public final void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public final String getChannelLabel() {
		return this.channelLabel;
	}

	public final void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	private int channelType;

	public final int getChannelType() {
		return this.channelType;
	}

	public final void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	private String icon;

	public final String getIcon() {
		return this.icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 日志输出
	 * 
	 * @param tag
	 *            标识
	 * @param msg
	 *            日志信息
	 */
	public static void logInfo(String tag, String msg) {
		// SdkConfig.logEnabled is read on every call, so changing it switches logging on or off
		// straight away for both logging methods.
		if (SdkConfig.logEnabled)
			Log.i(tag, msg);
	}

	/**
	 * 日志输出
	 * 
	 * @param tag
	 *            标识
	 * @param msg
	 *            日志信息
	 */
	public static void logDebug(String tag, String msg) {
		if (SdkConfig.logEnabled) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 字节数组转换为16进制表示的字符串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制表示的字符串(大写)
	 */
	public static String toHex(byte b[]) {
		// Masking with 0xff turns a signed byte into 0–255 before it is formatted. For example,
		// byte -1 becomes "ff", then "FF", and byte 10 becomes "a", padded to "0A". An empty array
		// gives "", and a null array throws.
		String hexString = "";
		for (int i = 0; i < b.length; i++) {
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() < 2)
				plainText = "0" + plainText;
			hexString += plainText.toUpperCase();
		}
		return hexString;
	}

	/**
	 * 关闭dialog
	 */
	public static void dismissDialog(Dialog mDialog) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * 获取layoutId
	 */
	public static int getLayoutId(Context context, String id) {
		// Looks the name up in the host app's package and returns 0 when no resource of that name
		// and type exists. The sibling id getters below work the same way with their own resource
		// type.
		return context.getResources().getIdentifier(id, "layout", context.getPackageName());
	}

	/**
	 * 获取rawId
	 */
	public static int getRawId(Context context, String id) {
		return context.getResources().getIdentifier(id, "raw", context.getPackageName());
	}

	/**
	 * 获取stringID
	 */
	public static int getStringId(Context context, String id) {
		return context.getResources().getIdentifier(id, "string", context.getPackageName());
	}

	/**
	 * 获取drawableId
	 */
	public static int getDrawableId(Context context, String id) {
		return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
	}

	/**
	 * 获取style
	 */
	public static int getStyleId(Context context, String styleId) {
		return context.getResources().getIdentifier(styleId, "style", context.getPackageName());
	}

	/**
	 * 获取控件id
	 */
	public static int getViewId(Context context, String id) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}

	/**
	 * 读取package meta data
	 */
	public static String getMetaData(Context context, String name) {
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The meta-data value is kept as a raw Object so that non-string entries also work.
			// toString later turns an integer entry such as 100 into "100".
			if (appInfo != null && appInfo.metaData != null) {
				value = appInfo.metaData.get(name);
			}

		} catch (NameNotFoundException e) {
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		// This method never returns null: both a missing package and a missing key end in a
		// RuntimeException.
		if (value == null) {
			throw new RuntimeException("The name '" + name
					+ "' is not defined in the manifest file's meta data.");
		}
		return value.toString();
	}

	/**
	 * 截取open之后、close之前的内容，close为null时截取到末尾；截取出错时返回原字符串
	 */
	public static String substringBetween(String str, String open, String close) {
		String result = str;
		// A null str throws here, outside the try block. If open is missing, str is returned
		// unchanged.
		int start = str.indexOf(open);
		if (start < 0) {
			return result;
		}
		start += open.length();
		try {
			if (close != null) {
				// indexOf(close) searches from the start of str. Example: "a[b]c" with "[" and "]"
				// gives start 2 and end 3, so the result is "b". If close is absent (-1) or comes
				// before open, substring throws and the original str is kept.
				result = str.substring(start, str.indexOf(close));
			} else {
				result = str.substring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getLocalIp() {
		try {
			Enumeration<NetworkInterface> en;
			en = NetworkInterface.getNetworkInterfaces();
			// Returns the first non-loopback address of the first interface that has one, in
			// enumeration order, and it may be IPv4 or IPv6. Returns null if none is found or if
			// enumeration throws SocketException.
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					// 获取称为以太网卡或wifi网卡的IP
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取配置文件中的env值，没有时返回-1
	 */
	public static int getEnv() {
		String json = readConfigFile();
		// Returns -1 when no file exists, the file is empty, the JSON is invalid, the "env" key is
		// missing, or its value can't be read as an int. For example, {"env":2} gives 2.
		if (TextUtils.isEmpty(json)) {
			return -1;
		}
		int environment = -1;
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("env")) {
				return object.getInt("env");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		return environment;
	}

	/**
	 * 读取外部存储中的配置文件(config.ini，不存在时读取config.txt)
	 */
	public static String readConfigFile() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/IwGame/temp/config.ini");

		try {
			// config.ini is preferred and config.txt is the fallback. If neither exists the result
			// is null.
			if (!file.exists()) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/IwGame/temp/config.txt");
				if (!file.exists()) {
					return null;
				}
			}
			FileInputStream fis = new FileInputStream(file);
			try {
				// available() is taken as the file size and the whole file is fetched with one
				// read call. Every I/O or decoding error ends in null, and the finally block
				// closes the stream on every path.
				int length = fis.available();
				byte[] buffer = new byte[length];
				fis.read(buffer);
				return new String(buffer, "UTF-8");
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 构建请求头，设备信息只在第一次时收集
	 */
	public static HashMap<String, String> buildHeaders(Context context) {
		// The device fields are gathered only while the shared cache is null. They stay fixed for
		// the life of that map, so later changes such as a new language are not picked up until
		// SdkConfig.cache is set back to null.
		if (SdkConfig.cache == null) {
			SdkConfig.cache = new HashMap<String, String>();
			String appid = (String) AppContext.get("LVANSDK_APPID");
			String channel = (String) AppContext.get("LVANSDK_CHANNEL");
			if (!TextUtils.isEmpty(channel)) {
				SdkConfig.cache.put("X-Lvan-Channel", channel);
			}
			// getSerial never returns null, so the emptiness check only filters "".
			if (!TextUtils.isEmpty(getSerial())) {
				SdkConfig.cache.put("X-Lvan-Serial-Num", getSerial());
			}
			String imsi = getImsi(context);
			if (!TextUtils.isEmpty(imsi)) {
				SdkConfig.cache.put("X-Lvan-Imsi", imsi);
			}

			String imei = getImei(context);
			if (!TextUtils.isEmpty(imei)) {
				SdkConfig.cache.put("X-Lvan-Imei", imei);
			}

			String phone = getPhoneNumber(context);
			if (!TextUtils.isEmpty(phone)) {
				SdkConfig.cache.put("X-Lvan-Phone", phone);
			}

			String versionName = getVersionName(context);
			if (!TextUtils.isEmpty(versionName)) {
				SdkConfig.cache.put("X-Lvan-Client-Version-Name", versionName);
			}
			String versionCode = getVersionCode(context);
			if (!TextUtils.isEmpty(versionCode)) {
				SdkConfig.cache.put("X-Lvan-Client-Version-Code", versionCode);
			}

			String sim = getSimSerial(context);
			if (!TextUtils.isEmpty(sim)) {
				SdkConfig.cache.put("X-Lvan-Sim", sim);
			}
			Configuration cf = context.getResources().getConfiguration();
			if (cf != null) {
				String lang = cf.locale.getLanguage();
				if (!TextUtils.isEmpty(lang)) {
					SdkConfig.cache.put("X-Lvan-Lang", context.getResources()
							.getConfiguration().locale.getLanguage());
				}
			}
			SdkConfig.cache.put("X-Lvan-Android-Id", getAndroidId(context));
			SdkConfig.cache.put("X-Lvan-Os-Version",
					Build.VERSION.SDK_INT + "");
			SdkConfig.cache.put("X-Lvan-Model", Build.MODEL);
			SdkConfig.cache.put(
					"X-Lvan-Resolution-height",
					context.getResources().getDisplayMetrics().heightPixels
							+ "");
			SdkConfig.cache.put(
					"X-Lvan-Resolution-width",
					context.getResources().getDisplayMetrics().widthPixels + "");
			SdkConfig.cache.put("X-Lvan-Pkg", context.getPackageName());
			SdkConfig.cache.put("X-Lvan-Manufacturer", Build.MANUFACTURER);
			// The app id comes from AppContext and is stored without an emptiness check, unlike
			// the channel above.
			SdkConfig.cache.put("X-Lvan-App-Id", appid);
			SdkConfig.cache.put("X-Lvan-sdk-Version-Name",
					SdkConfig.versionName);
			SdkConfig.cache.put("X-Lvan-sdk-Version-Code",
					SdkConfig.versionCode + "");
		}
		// The user id entry is added only for a logged-in account with a nonzero uid. Otherwise it
		// is removed, so the id from an earlier session does not linger in the shared map.
		if (AccountManager.getCurrentAccount().isLoggedIn()
				&& AccountManager.getCurrentAccount().getUid() != 0) {
			SdkConfig.cache.put("X-Lvan-User-Id", AccountManager
					.getCurrentAccount().getUid() + "");
		} else {
			SdkConfig.cache.remove("X-Lvan-User-Id");
		}
		String deviceId = PrefsHelper.getInstance(context).getString(
				"device_id");
		// The device id and MAC are only ever added here, never removed. If either reads as empty
		// on a later call, the value from an earlier call stays in the map.
		if (!TextUtils.isEmpty(deviceId)) {
			SdkConfig.cache.put("X-Lvan-Device-Id", deviceId);
		}
		String mac = getMacAddress(context);
		if (!TextUtils.isEmpty(mac)) {
			SdkConfig.cache.put("X-Lvan-Mac", mac);
		}
		// The same nonce and timestamp are stored as headers and used in the signature, presumably
		// so a receiver can recompute it. Digests.sha1 hashes the nonce, timestamp and
		// SdkConfig.channel joined in that order; for nonce "abc", timestamp 1000 and channel "x"
		// the input is "abc1000x". SdkConfig.channel is used here, not the channel header value
		// taken from AppContext.
		String nonce = StringUtils.generateNonce();
		SdkConfig.cache.put("X-Lvan-Nonce", nonce + "");
		long timestamp = System.currentTimeMillis();
		SdkConfig.cache.put("X-Lvan-Timestamp", timestamp + "");
		SdkConfig.cache.put("X-Lvan-Signature",
				Digests.sha1(nonce + timestamp + SdkConfig.channel));
		int networkType = getNetworkType(context);
		SdkConfig.cache.put("X-Lvan-Network-Type", networkType + "");
		// The caller gets the shared map itself, so any change a caller makes is carried into
		// every later call.
		return SdkConfig.cache;
	}

	/*** 根据url下载图片 */
	public static Bitmap downloadBitmap(Context context, String imageHref) {
		logDebug("image", imageHref);
		Bitmap bitmap = null;
		// Returns null if the request throws or the stream can't be decoded as an image. Every
		// exception is caught and printed.
		try {
			HttpGet httpGet = new HttpGet(imageHref);
			HttpResponse httpResponse = HttpClientHelper.getClient(context).execute(httpGet);
			InputStream content = httpResponse.getEntity().getContent();
			bitmap = BitmapFactory.decodeStream(content);
			// 关闭后连接才回到连接池
			content.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The application context is used, so the toast does not depend on the caller's context
	 * staying alive.
	 */
	public static void showShortToast(Context context, String message) {
		Toast.makeText(context.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();

	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context.getApplicationContext(), message,
				Toast.LENGTH_LONG).show();

	}

	/**
	 * 获取Imei号
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike the sibling getters, this result is not converted from null to "". buildHeaders
		// copes with that through its TextUtils.isEmpty check.
		return tm.getDeviceId();
	}

	/**
	 * 获取Serial号 序列号
	 */
	public static String getSerial() {
		String serial = Build.SERIAL;
		// Null is mapped to "" so callers can use the result without a null check.
		return serial == null ? "" : serial;
	}

	/**
	 * 获取android id号
	 */
	public static String getAndroidId(Context context) {
		String serial = Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		return serial == null ? "" : serial;
	}

	/**
	 * 获取Mac地址
	 */
	public static String getMacAddress(Context ct) {
		String mac = "";
		try {
			// 获得WifiManager
			WifiManager wifiMgr = (WifiManager) ct
					.getSystemService(Context.WIFI_SERVICE);
			// Gives "" when there is no WifiManager or connection info, or when an exception is
			// thrown. If getMacAddress itself returns null, the result is null.
			WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
					.getConnectionInfo());
			if (null != wifiInfo) {
				mac = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 获取 imsi 号(sim卡)
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	/**
	 * 获取手机号
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = phoneMgr.getLine1Number();
		// An empty or null number gives "". If "+86" appears anywhere in the string, the first
		// three characters are removed, so a number starting with "+86" loses that prefix.
		if (TextUtils.isEmpty(phoneNum)) {
			return "";
		} else if (phoneNum.indexOf("+86") != -1) {
			phoneNum = phoneNum.substring(3);
		}
		return phoneNum;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersionCode(Context context) {
		String versionCode = "";
		try {
			// ---get the package info---
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The int versionCode is turned into a string, and "" is returned if the package can't
			// be found.
			versionCode = pi.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode == null ? "" : versionCode;
	}

	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// Mapped to "" when the package is missing or versionName is null.
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName == null ? "" : versionName;
	}

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			// ---get the package info---
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// Reads the package name back through PackageManager and returns "" if the lookup
			// fails.
			packageName = pi.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName == null ? "" : packageName;
	}

	/**
	 * 获取网络类型
	 */
	public static int getNetworkType(Context context) {
		int netType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns the ConnectivityManager type constant of the active network, or -1 when there is
		// none. buildHeaders sends this value as X-Lvan-Network-Type.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			netType = networkInfo.getType();
		}
		return netType;
	}

	/**
	 * check mobile phone number: 11 digits starting with 1
	 */
	public static boolean isPhoneNumber(String phoneNum) {
		// matches() requires the whole string to fit: a 1, then a digit from 1 to 9, then nine
		// more digits, for 11 digits in all. A string whose second digit is 0, or one of any other
		// length, fails. Null or empty input gives false.
		String PHONE_NUMBER_REGEX = "[1][123456879]\\d{9}";
		if (TextUtils.isEmpty(phoneNum)) {
			return false;
		} else {
			return phoneNum.matches(PHONE_NUMBER_REGEX);
		}
	}

	/**
	 * 获取Sim Serial 号
	 */
	public static String getSimSerial(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Like the IMSI getter, null becomes "", so buildHeaders omits the SIM header in that
		// case.
		String simSerialNumber = phoneMgr.getSimSerialNumber();
		return simSerialNumber == null ? "" : simSerialNumber;
	}

	public static boolean isValidPassword(String s) {
		try {
			if (s == null)
				return false;
			// Accepts only 6 to 20 ASCII letters or digits in total. For example, "abc123" passes,
			// while "abc12" (too short) and "abc_123" (has an underscore) fail. Null gives false.
			Pattern pattern = Pattern.compile("[0-9a-zA-Z]{6,20}");
			Matcher matcher = pattern.matcher(s);
			if (matcher.matches()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
