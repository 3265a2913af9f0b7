/*
 * Runs onNoNetwork when isNetworkAvailable reported no usable network and no request was sent.
 */
package com.valmevex.opensdk.http;

final class NoNetworkNotifier implements Runnable {
    private RequestTask task;

    NoNetworkNotifier(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.onNoNetwork();
    }
}
