/*
 * Runs onError after the request, the parse or the request type threw an exception.
 */
package com.valmevex.opensdk.http;

final class ExceptionNotifier implements Runnable {
    private RequestTask task;

    ExceptionNotifier(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.onError();
    }
}
