/*
 * Sends a bind-mobile request: setup points the inherited requestInfo at the bind-mobile path
 * under SdkConfig's base URL and attaches the params and a UserInfoParser, and execute hands a
 * fresh RequestTask to the shared executor.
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
 * 绑定手机接口
 */

public final class BindMobileRequest extends ApiClient<ServerReply> {

	public BindMobileRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/bindmobile/";
		requestInfo.params = params;
		requestInfo.parser = new UserInfoParser();
		requestInfo.requestType = 1;
	}

	@Override
	public void execute() {
		// The task gets the same requestInfo object, so the URL and parser it uses are whatever
		// setup last wrote there.
		RequestTask requestTask = new RequestTask(requestInfo.context,
				requestInfo, requestCallback);
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}
}
