/*
 * Runs on LogUploader's background looper and, for each message, uploads every file in the "Log"
 * directory and deletes the ones the server accepts. Each file is read whole, given an MD5
 * checksum built from the uploader's settings, its content and the SDK channel, and sent through
 * MultipartUploader. An error on one file is caught so the loop moves on to the next. The finally
 * block clears owner.uploading so that startUpload can begin another pass.
 */
package com.valmevex.opensdk.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.pay.net.Digests;

import java.io.File;
import java.io.FileInputStream;

final class UploadHandler extends Handler{
	private LogUploader owner;

	public UploadHandler(LogUploader logUploader, Looper looper) {
		super(looper);
		owner = logUploader;
	}
	
	@Override
	public void handleMessage(Message msg){
		File sdcard = LogUtils.getStorageDir(owner.context, "Log");
		// With no log directory or an empty SDK channel there is nothing to send, so the flag is
		// reset and no request is made.
		if(sdcard == null || !sdcard.exists() || TextUtils.isEmpty(SdkConfig.channel)){
			owner.uploading = false;
			return;
		}		
		try{
			File[] files = sdcard.listFiles();
			if(files == null){
				owner.uploading = false;
				return;
			}
			for(int i = 0; i < files.length; i++){
				if(files[i] != null && files[i].exists()){
					try{
						/**
						 * 读取文件内容
						 */
						String fileContent;
						File txtFile = files[i];
						FileInputStream inputStream = new FileInputStream(txtFile);
						byte[] buffer = new byte[inputStream.available()];
						inputStream.read(buffer);
						inputStream.close();
						// The bytes are decoded with the platform default charset before being
						// used in the checksum.
						fileContent = new String(buffer);
						
						/**
						 * 构建checksum
						 */
						StringBuilder builder = new StringBuilder();
						// The checksum input is appId + channel + file content + privateKey +
						// SdkConfig.channel, joined with no separators; for example "A", "C",
						// "log", "K", "S" give the string "AClogKS" to hash.
						builder.append(owner.appId);
						builder.append(owner.channel);
						builder.append(fileContent);
						builder.append(owner.privateKey);
						builder.append(SdkConfig.channel);
						String checkSum = Digests.md5(builder.toString());
						
						/**
						 * 开始上传
						 */
						MultipartUploader multipartUploader = new MultipartUploader(owner.context, owner.uploadUrl, "utf-8");
						// The file part goes first, followed by the checksum, appid and channel
						// text fields.
						multipartUploader.addFilePart("file", files[i]);			
						multipartUploader.addFormField("checksum", checkSum);
						multipartUploader.addFormField("appid", owner.appId);
						multipartUploader.addFormField("channel", owner.channel);
						String uploadResult = multipartUploader.finish();
						DeviceUtils.logDebug(LogUploader.TAG, "upload result = " + uploadResult);
						
						// A failed or rejected upload leaves the file in place, so it is sent
						// again on the next pass.
						if((!TextUtils.isEmpty(uploadResult)) && LogUploader.isUploadSuccess(uploadResult)){
							files[i].delete();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			owner.uploading = false;
		}
	}	
}
