/*
 * Retrieve-mobile client: setup writes the retrievemobile URL, the inherited params, a
 * UserInfoParser and request type 1 into requestInfo, and execute submits a RequestTask that also
 * receives requestCallback to the executor obtained from ExecutorManager.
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
 * 找回手机接口
 */

public final class RetrieveMobileRequest extends ApiClient<ServerReply> {

	public RetrieveMobileRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		// The URL is rebuilt from SdkConfig's current base URL whenever setup runs.
		requestInfo.url = SdkConfig.getBaseUrl() + "/user/retrievemobile/";
		requestInfo.params = params;
		requestInfo.parser = new UserInfoParser();
		requestInfo.requestType = 1;
	}

	@Override
	public void execute() {
		// Each call builds and submits a new task, passing requestInfo.context alongside
		// requestInfo itself.
		RequestTask requestTask = new RequestTask(requestInfo.context,
				requestInfo, requestCallback);
		// getInstance is called on each execute rather than kept in a field.
		ExecutorManager.getInstance().getExecutor().execute(requestTask);
	}
}
