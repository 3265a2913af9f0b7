/*
 * Init call whose reply is parsed into PaymentInfo by a PaymentInfoParser. setup points
 * requestInfo at the init/index path with the inherited params and type 1, and execute submits a
 * RequestTask carrying requestInfo and requestCallback to the shared executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.common.PaymentInfo;
import com.valmevex.opensdk.parser.PaymentInfoParser;

/**
 * Init接口
 */
public final class InitRequest extends ApiClient<PaymentInfo> {

    public InitRequest(Context context) {
        super(context);
    }

    @Override
    protected void setup() {
        // The base URL is read from SdkConfig each time setup runs.
        requestInfo.url = SdkConfig.getBaseUrl() + "/init/index/";
        requestInfo.params = params;
        requestInfo.parser = new PaymentInfoParser();
        requestInfo.requestType = 1;
    }

    @Override
    public void execute() {
        RequestTask requestTask = new RequestTask(requestInfo.context, requestInfo, requestCallback);
        ExecutorManager.getInstance().getExecutor().execute(requestTask);
    }
}
