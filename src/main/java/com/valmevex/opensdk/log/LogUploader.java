/*
 * Holds upload settings read from AppContext and a background HandlerThread, and starts a pass of
 * UploadHandler over the stored log files. startUpload records the target URL, binds a new
 * UploadHandler to the thread's looper and posts one message. The uploading flag, which
 * UploadHandler clears when a pass ends, keeps a second pass from being queued while one runs.
 * isUploadSuccess decides from the server reply whether a file may be deleted.
 */
package com.valmevex.opensdk.log;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.valmevex.opensdk.config.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
	final static String TAG = LogUploader.class.getSimpleName();
	
	Context context;
	String uploadUrl;
	private static LogUploader instance;	
	private HandlerThread handlerThread;
	private volatile Looper looper ;
	private static volatile UploadHandler handler;	
	volatile boolean uploading = false; 
	
	String appId;
	String channel;
	String privateKey;
	
	private LogUploader(Context context){
		this.context = context.getApplicationContext();
		
		// AppContext.get must return non-null values for these keys, or toString throws and
		// construction fails.
		appId = AppContext.get("LVANSDK_APPID").toString();
		channel = AppContext.get("LVANSDK_CHANNEL").toString();
		privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
		
		handlerThread = new HandlerThread(TAG + ":HandlerThread");
		handlerThread.start();
	}
	
	/**
	 * 单例
	 */
	public static synchronized LogUploader getInstance(Context context){
		if(instance == null){
			instance = new LogUploader(context);
		}
		return instance;
	}
	
	/**
	 * 开始上传
	 */
	public void startUpload(String uploadUrl){
		this.uploadUrl = uploadUrl;
		// getLooper blocks until the thread started in the constructor has its looper ready.
		this.looper = this.handlerThread.getLooper();
		handler = new UploadHandler(LogUploader.this, this.looper);
		if(handlerThread == null){
			return;
		}
		if(uploading){
			return;
		}
		uploading = true;
		handler.sendMessage(handler.obtainMessage());
	}

	/*
	 * 是否上传成功
	 */
	static boolean isUploadSuccess(String uploadResult) {
		try {
			JSONObject json = new JSONObject(uploadResult);
			//code == 200     成功	
			//code == 413     错误日志过大， 可以删除了
			if (json.has("code")) {
				int code = json.getInt("code");
				// Following the comment above, code 413 also counts as success, so an oversized
				// log is deleted rather than retried. A reply that is not JSON or has no "code"
				// counts as failure.
				if ((code == 200) || (code == 413)) {	
					return true;
				}
			}
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
