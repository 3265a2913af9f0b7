/*
 * Delivers the parsed result to onSuccess on the main thread; the Object field relies on the
 * parser's T matching the callback's T.
 */
package com.valmevex.opensdk.http;

final class SuccessNotifier implements Runnable {
    private final Object result;
    private RequestTask task;

    SuccessNotifier(RequestTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.callback.onSuccess(result);
    }
}
