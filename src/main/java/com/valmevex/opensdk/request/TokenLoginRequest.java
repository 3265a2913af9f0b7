/*
 * Token login client: setup stores the tokenlogin URL, the inherited params, a UserInfoParser and
 * type 1 in requestInfo, and execute wraps requestInfo, its context and requestCallback in a new
 * RequestTask queued on ExecutorManager's executor.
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
 * TokenLogin请求
 */

public final class TokenLoginRequest extends ApiClient<ServerReply> {

	public TokenLoginRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		// This class adds no parameters itself; whatever the request carries comes from the
		// inherited params.
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/tokenlogin/";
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
