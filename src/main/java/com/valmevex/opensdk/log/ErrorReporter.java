/*
 * Builds plain-text error records and hands each one to LogWriter, which stores it as a new log
 * file. getInstance creates one shared instance, and its constructor gathers device, app, SDK and
 * account details once as "label:value" strings. log checks the logging switch and the message
 * type, then writeReport assembles the record. Because these details are captured at construction,
 * later changes, such as a different current account, do not show up in records.
 */
package com.valmevex.opensdk.log;

import android.content.Context;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.utils.AccountManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorReporter {
	private Context context;
	private static ErrorReporter instance;
	
	private String osVersion;//os ver(系统版本)
	private String appVerCode;//app ver(应用版本)
	private String appVerName;//app ver(应用版本)
	private String vendor;//vendor(系统设备的厂商)
	private String model;//model(系统设备的具体型号)
	private String uniqueId;
	private String mid;
	private String sdkVerCode;//sdk ver(sdk的版本)
	private String sdkVerName;//sdk ver(sdk的版本)
	private String mobileNo;//mobile no(手机号码)
	
	/**
	 * Keeps the application context rather than the caller's context, so the long-lived shared
	 * instance holds no Activity.
	 */
	private ErrorReporter(Context context) {
		this.context = context.getApplicationContext();
		this.appVerName = "appVerName:" + LogUtils.getVersionName(this.context);
		this.appVerCode = "appVerCode:" + LogUtils.getVersionCode(this.context);
		this.osVersion = "OsVer:" + android.os.Build.VERSION.RELEASE;
		this.vendor = "vendor:" + android.os.Build.MANUFACTURER;
		this.model = "model:" + android.os.Build.MODEL;
		this.mid = "mid:" + LogUtils.getMid(this.context);
		this.mobileNo = "MobileNo:" + DeviceUtils.getPhoneNumber(this.context);
		// Unlike the other fields, uniqueId gets no label prefix, so it appears bare in the
		// record.
		this.uniqueId = AccountManager.getCurrentAccount().getUniqueId();
		this.sdkVerCode = "sdkVerCode:" + SdkConfig.versionCode;
		this.sdkVerName = "sdkVerName:" + SdkConfig.versionName;
	}
	
	/**
	 * 单例
	 */
	public static ErrorReporter getInstance(Context context){
		if(context == null){
			return null;
		}
		// The first non-null context builds the instance, and contexts passed in later calls are
		// ignored.
		if(instance == null){
			instance = new ErrorReporter(context);
		}
		return instance;
	}
	
	/**
	 * 写日志到本地
	 */
	public void log(Object msg){
		if(context == null){
			return;
		}
		if(!LogUtils.isLogEnabled(context)){
			return;
		}
		// Only Throwable and String messages are written; a message of any other type is dropped
		// silently.
		if(msg instanceof Throwable){
			writeReport((Throwable)msg);
			((Throwable)msg).printStackTrace();
		} else if(msg instanceof String){
			writeReport(msg);
		}
	}
	
	private void writeReport(Object msg){
		String errorContent = "";
		String newLine = "\r\n";
		StringBuilder cr = new StringBuilder();
		String logTime = "logTime:" + LogUtils.getCurrentTime();
		// For a String message the text appears twice, here and in ErrorInfo. For a Throwable,
		// this line holds only its toString summary, while ErrorInfo holds the full stack trace.
		String content = "exception:" + msg.toString();
		if(msg instanceof Throwable){
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			((Throwable)msg).printStackTrace(printWriter);
			String stacktrace = stringWriter.toString();
			errorContent = "ErrorInfo:{" + stacktrace + "}";
			printWriter.close();
		} else if(msg instanceof String){
			errorContent = "ErrorInfo:{" + msg + "}";
		}
		// Each record is a block of CRLF-terminated lines between the "&start---" and "&end---"
		// markers, in the fixed order SDK versions, log time, app versions, OS, vendor, model,
		// mid, mobile number, unique id, then the message.
		cr.append("&start---").append(newLine);
		cr.append(sdkVerCode).append(newLine);
		cr.append(sdkVerName).append(newLine);
		cr.append(logTime).append(newLine);
		cr.append(this.appVerName).append(newLine);
		cr.append(this.appVerCode).append(newLine);
		cr.append(this.osVersion).append(newLine);
		cr.append(vendor).append(newLine);
		cr.append(model).append(newLine);
		cr.append(mid).append(newLine);
		cr.append(mobileNo).append(newLine);
		cr.append(uniqueId).append(newLine);
		cr.append(content).append(newLine);   
		cr.append(errorContent).append(newLine);
		cr.append("&end---").append(newLine);
		// The boolean from writeLog is ignored, so a record that could not be stored (no storage
		// or a write error) is lost.
		LogWriter.getInstance(context).writeLog(cr.toString(), false);
	}
}
