package com.valmevex.opensdk.stats;

import android.content.Context;
import android.util.Log;

import com.valmevex.opensdk.log.ErrorReporter;
import com.valmevex.opensdk.log.LogUtils;
import com.valmevex.opensdk.log.LogUploader;
import com.valmevex.opensdk.log.SdkTracker;

public class StatsReporter {
	private static final String TAG = StatsReporter.class.getName();
	private static boolean initialized = false;
	private static Context appContext;
	private static String uploadUrl;

    /**
     * Only the first call with a non-null context takes effect. Later calls keep the first upload
     * URL and context.
     */
    public static void init(Context context, String uploadUrl) {
        if (context == null)
            return;
        if (initialized == true)
            return;
        StatsReporter.uploadUrl = uploadUrl;
        appContext = context;

        SdkTracker tracker = SdkTracker.getInstance(context);
        tracker.init();
        // This is set only after the tracker is initialised, so a throw from init() leaves a later
        // call free to retry.
        initialized = true;
    }

	public static void report(boolean wifiOnly, Object content) {
		// A null upload URL passed to init makes every report stop here.
		if (appContext == null || uploadUrl == null) {
			Log.d(TAG, "please check if init() or not");
			return;
		}
		if (LogUtils.isNetworkAvailable(appContext) == false)
			return;
		// With wifiOnly set, uploads only go out over Wi-Fi
		if (wifiOnly == true && LogUtils.isWifiConnected(appContext) == false)
			return;

		// With no content, pending logs are still uploaded.
		if (content != null) {
			ErrorReporter reporter = ErrorReporter.getInstance(appContext);
			reporter.log(content);
		}
		LogUploader uploader = LogUploader.getInstance(appContext);
		uploader.startUpload(uploadUrl);
	}
}
