/*
 * Asks the server to calculate a payment amount, typed as CalcPayResult and parsed by a
 * PaymentResultParser. setup writes the calcpayment URL, the inherited params, the parser and
 * request type 1 into requestInfo, and execute queues a RequestTask on the shared executor.
 */
package com.valmevex.opensdk.request;

import android.content.Context;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ExecutorManager;
import com.valmevex.opensdk.http.RequestTask;
import com.valmevex.opensdk.parser.PaymentResultParser;
import com.valmevex.opensdk.pay.bean.CalcPayResult;

/**
 *
 * @des        计算支付金额
 */
public final class CalcPaymentRequest extends ApiClient<CalcPayResult> {

    public CalcPaymentRequest(Context context) {
        super(context);
    }

    @Override
    protected void setup() {
        // Unlike the user endpoints, this path has no trailing slash.
        requestInfo.url = SdkConfig.getBaseUrl() + "/orders/calcpayment";
        requestInfo.params = params;
        requestInfo.parser = new PaymentResultParser();
        requestInfo.requestType = 1;
    }

    @Override
    public void execute() {
        RequestTask requestTask = new RequestTask(requestInfo.context, requestInfo, requestCallback);
        ExecutorManager.getInstance().getExecutor().execute(requestTask);
    }
}
