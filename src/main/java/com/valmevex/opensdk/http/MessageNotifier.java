/*
 * Passes the error message extracted from a non-success response to onMessage, on the main thread.
 */
package com.valmevex.opensdk.http;

final class MessageNotifier implements Runnable {
    private final String message;
    private RequestTask task;

    MessageNotifier(RequestTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        task.callback.onMessage(message);
    }
}
