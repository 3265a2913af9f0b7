/*
 * Sends an SMS request to the sms/send path: setup fills requestInfo with that URL, the inherited
 * params, a UserInfoParser and type 1, and execute hands a new RequestTask built from it and
 * requestCallback to the shared executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.parser.UserInfoParser;

public final class SmsSendRequest extends ApiClient<ServerReply> {


	public SmsSendRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		// Unlike the user and order endpoints, this path sits under sms.
		requestInfo.url = SdkConfig.getBaseUrl() + "/sms/send/";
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
