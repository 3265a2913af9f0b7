/*
 * Requests a reset-password verification code: setup points requestInfo at the resetpwdverifycode
 * path with the inherited params, a UserInfoParser and type 1, and execute queues a fresh
 * RequestTask on the shared executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.parser.UserInfoParser;

public final class ResetPwdCodeRequest extends ApiClient<ServerReply> {

	public ResetPwdCodeRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/resetpwdverifycode/";
		requestInfo.params = params;
		requestInfo.parser = new UserInfoParser();
		requestInfo.requestType = 1;
	}

	@Override
	public void execute() {
		// The task is given requestInfo.context explicitly as well as the requestInfo object.
		RequestTask requestTask = new RequestTask(requestInfo.context,
				requestInfo, requestCallback);
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}
}
