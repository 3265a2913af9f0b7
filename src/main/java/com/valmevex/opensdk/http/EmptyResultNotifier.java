/*
 * Runs onError for a task whose 200/201 response had an empty body, or whose other status came
 * with no body.
 */
package com.valmevex.opensdk.http;

final class EmptyResultNotifier implements Runnable {
    private RequestTask task;

    EmptyResultNotifier(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.onError();
    }
}
