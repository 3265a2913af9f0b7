package com.valmevex.opensdk.operate;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ApiClient;
import com.valmevex.opensdk.http.ServerReply;

final class CallbackRunnable implements Runnable {
    private ApiClient<ServerReply> request;

    public CallbackRunnable(LoginController controller, ApiClient<ServerReply> client) {
        this.request = client;
    }

    /**
     * If loginCancelled is set, this run consumes the flag: it is cleared and the request is not
     * executed.
     */
    public final void run() {
        if (!SdkConfig.loginCancelled) {
            this.request.execute();
        } else {
            SdkConfig.loginCancelled = false;
        }
    }
}
