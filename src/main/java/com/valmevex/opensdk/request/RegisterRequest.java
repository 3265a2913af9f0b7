/*
 * Registration client typed on ServerReply: setup puts the register URL, params, a UserInfoParser
 * and type 1 into the inherited requestInfo, which execute then passes with requestCallback to a
 * new RequestTask run by ExecutorManager's executor.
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
 * Register请求
 */

public final class RegisterRequest extends ApiClient<ServerReply> {

	public RegisterRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/register/";
		// Attaches the params object as it stands in the inherited field when setup runs.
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
