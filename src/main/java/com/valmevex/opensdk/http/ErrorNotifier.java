/*
 * Runs onError when a request got status 200 or 201 but an empty body.
 */
package com.valmevex.opensdk.http;

final class ErrorNotifier implements Runnable {
    private RequestTask task;

    ErrorNotifier(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.onError();
    }
}
