/*
 * Mobile login client: setup writes the mobilelogin URL, the inherited params, a UserInfoParser
 * and type 1 into requestInfo, and execute builds a RequestTask from requestInfo.context,
 * requestInfo and requestCallback and submits it to ExecutorManager's executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.parser.UserInfoParser;

/**
 * 手机登录请求
 */

public final class MobileLoginRequest extends ApiClient<ServerReply> {

	public MobileLoginRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		// Joins the base URL fetched from SdkConfig with a path ending in a slash.
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/mobilelogin/";
		requestInfo.params = params;
		requestInfo.parser = new UserInfoParser();
		requestInfo.requestType = 1;
	}

	@Override
	public void execute() {
		RequestTask requestTask = new RequestTask(requestInfo.context,
				requestInfo, requestCallback);
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}
}
