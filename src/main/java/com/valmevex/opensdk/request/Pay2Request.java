/*
 * Payment request whose reply is parsed into an Order by an OrderParser. setup sets the pay2 URL,
 * the inherited params, the parser and type 1 on requestInfo, and execute submits a new
 * RequestTask carrying requestInfo and requestCallback to the shared executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.common.Order;
import com.valmevex.opensdk.parser.OrderParser;

/**
 * Payment请求
 */
public final class Pay2Request extends ApiClient<Order> {

    public Pay2Request(Context context) {
        super(context);
    }

    @Override
    protected void setup() {
        requestInfo.url = SdkConfig.getBaseUrl() + "/orders/pay2/";
        requestInfo.params = params;
        // A new parser instance is created on each setup call.
        requestInfo.parser = new OrderParser();
        requestInfo.requestType = 1;
    }

    @Override
    public void execute() {
        RequestTask requestTask = new RequestTask(requestInfo.context, requestInfo, requestCallback);
        ExecutorManager.getInstance().getExecutor().execute(requestTask);
    }
}
