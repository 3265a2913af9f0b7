/*
 * Change-password client typed on ServerReply: setup fills requestInfo with the changepassword URL
 * under SdkConfig's base URL, the inherited params, a UserInfoParser and type 1, and execute
 * submits a task to the executor from ExecutorManager.getInstance().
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
 * ChangePass请求
 */

public final class ChangePasswordRequest extends ApiClient<ServerReply> {

    public ChangePasswordRequest(Context context) {
        super(context);
    }

    @Override
    protected void setup() {
        requestInfo.url = SdkConfig.getBaseUrl() + "/user/changepassword/";
        requestInfo.params = params;
        requestInfo.parser = new UserInfoParser();
        requestInfo.requestType = 1;
    }

    @Override
    public void execute() {
        // A new task is built on every call, so calling execute twice submits the request twice.
        RequestTask requestTask = new RequestTask(requestInfo.context, requestInfo, requestCallback);
        ExecutorManager.getInstance().getExecutor().execute(requestTask);
    }
}
