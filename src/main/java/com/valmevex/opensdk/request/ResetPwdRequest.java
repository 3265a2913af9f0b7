/*
 * Reset-password client: setup fills requestInfo with the resetpwd URL under SdkConfig's base URL,
 * the params, a UserInfoParser and type 1, and execute runs it by submitting a new RequestTask to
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
 * ResetPwd请求
 */

public final class ResetPwdRequest extends ApiClient<ServerReply> {

	public ResetPwdRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/resetpwd/";
		requestInfo.params = params;
		// The same parser type serves the login, register and password endpoints.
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
