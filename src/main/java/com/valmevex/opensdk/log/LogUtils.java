/*
 * Static helpers for logging. Version names, version codes and the device id come from
 * DeviceUtils, and network availability comes from HttpClientHelper. The remaining helpers read
 * Android state directly. isStorageAvailable and isLogEnabled together decide whether logs can go
 * to disk, as SdkTracker.init checks before it makes the directory.
 */
package com.valmevex.opensdk.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.HttpClientHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志相关的工具方法
 */
public final class LogUtils {

	public static String getVersionName(Context context) {
		return DeviceUtils.getVersionName(context);
	}

	public static String getVersionCode(Context context) {
		return DeviceUtils.getVersionCode(context);
	}

	/**
	 * 设备标识（Android ID）
	 */
	public static String getMid(Context context) {
		return DeviceUtils.getAndroidId(context);
	}

	/**
	 * 应用有写外部存储的权限时才写日志
	 */
	public static boolean isLogEnabled(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getCurrentTime() {
		// A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
		// class is shared between threads. The time uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 日志目录：外部存储下的 IwGame/sub
	 */
	public static File getStorageDir(Context context, String sub) {
		// The path is built under Environment.getExternalStorageDirectory(), so sub "Log" gives
		// IwGame/Log in that directory.
		return new File(Environment.getExternalStorageDirectory(), "IwGame" + File.separator + sub);
	}

	public static boolean isNetworkAvailable(Context context) {
		return HttpClientHelper.isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager or a null wifi NetworkInfo gives false instead of throwing. A
		// connection that is still being set up counts as connected.
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnectedOrConnecting();
	}
}
