/*
 * Login client: setup stores the login URL, the inherited params, a UserInfoParser and type 1 in
 * requestInfo, and execute wraps requestInfo and requestCallback in a new RequestTask queued on
 * ExecutorManager's executor.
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
 * Login请求
 */

public final class LoginRequest extends ApiClient<ServerReply> {

	public LoginRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/login/";
		requestInfo.params = params;
		requestInfo.parser = new UserInfoParser();
		requestInfo.requestType = 1;
	}

	@Override
	public void execute() {
		// execute itself is void, so a caller sees the outcome only through what the task does
		// with requestCallback.
		RequestTask requestTask = new RequestTask(requestInfo.context,
				requestInfo, requestCallback);
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}
}
