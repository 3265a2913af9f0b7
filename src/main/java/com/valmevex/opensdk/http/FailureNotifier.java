/*
 * Runs onError when a non-success response body gave no error message.
 */
package com.valmevex.opensdk.http;

final class FailureNotifier implements Runnable {
    private RequestTask task;

    FailureNotifier(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.onError();
    }
}
