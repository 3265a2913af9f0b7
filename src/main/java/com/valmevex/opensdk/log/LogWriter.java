/*
 * Writes a text payload to a new file in the "Log" storage directory, which UploadHandler later
 * scans and uploads. Each call creates its own file instead of appending to a shared one.
 */
package com.valmevex.opensdk.log;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogWriter {
	private Context context;
	private static LogWriter instance;
	
	private LogWriter(Context context){
		this.context = context.getApplicationContext();
	}
   
	/**
	 * 单例
	 */
	public static synchronized LogWriter getInstance(Context context){
		// A null context gives null, and the first non-null context creates the instance.
		if(context == null){
			return null;
		}
		if(instance == null){
			instance = new LogWriter(context);
		}
		return instance;
	}

	/**
	 * 写内容写入日志
	 * @return true-日志写入成功
	 */
	public boolean writeLog(String content, boolean isDelete) {
		if(!LogUtils.isStorageAvailable()){
			return false;
		}

		try {
			File sdcard = LogUtils.getStorageDir(context, "Log");
			if (!sdcard.exists()) {
				sdcard.mkdirs();
			}
			// File names follow prefix-yyyyMMddHHmmss.SSS-version.log. Two writes within the same
			// millisecond therefore get the same name, and the later write replaces the earlier
			// one.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss.SSS",Locale.CHINA);
			StringBuilder builder = new StringBuilder();
			builder.append("Examplesoft-");
			builder.append(df.format(Long.valueOf(System.currentTimeMillis())));
			builder.append("-");
			builder.append(SdkConfig.versionName);
			builder.append(".log");
			File saveFile = new File(sdcard, builder.toString());
			// The false argument opens the file for overwrite, not append.
			FileOutputStream outputStream = new FileOutputStream(saveFile, false);
			try {
				outputStream.write(content.getBytes("UTF-8"));
			} finally {
				outputStream.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
