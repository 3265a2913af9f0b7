/*
 * Lazy singleton whose init() creates the IwGame/Log directory on external storage, but only when
 * storage is mounted and write permission is granted. Otherwise init does nothing.
 */
package com.valmevex.opensdk.log;

import android.content.Context;

import java.io.File;

/**
 * 日志跟踪：初始化时准备好日志目录
 */
public final class SdkTracker {
	private static SdkTracker instance;
	private final Context context;

	private SdkTracker(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SdkTracker getInstance(Context context) {
		if (instance == null) {
			instance = new SdkTracker(context);
		}
		return instance;
	}

	public void init() {
		if (LogUtils.isStorageAvailable() && LogUtils.isLogEnabled(context)) {
			File dir = LogUtils.getStorageDir(context, "Log");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}
}
