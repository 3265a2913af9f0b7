/*
 * Sends an order request to the mchpay path; the reply is typed as ServerReply and parsed with a
 * UserInfoParser. setup fills requestInfo, and execute queues a new RequestTask built from it on
 * the shared executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.parser.UserInfoParser;

public final class MchPayRequest extends ApiClient<ServerReply> {

	public MchPayRequest(Context context) {
		super(context);
	}

	@Override
	protected void setup() {
		// This path ends with a slash, unlike calcpayment.
		requestInfo.url = SdkConfig.getBaseUrl() + "/orders/mchpay/";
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
