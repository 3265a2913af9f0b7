package com.valmevex.opensdk.http;

final class MessageNotifier implements Runnable {
    private final String message;
    private RequestTask task;

    MessageNotifier(RequestTask asyncTaskHelper, String message) {
        this.task = asyncTaskHelper;
        this.message = message;
    }

    @Override
    public final void run() {
        task.callback.onMessage(message);
    }
}
