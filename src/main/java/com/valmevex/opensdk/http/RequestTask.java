/*
 * Performs one HTTP request on a worker thread and reports the outcome through ResponseCallback on
 * the main thread. run checks the network, dispatches by requestType to HttpClientHelper, and
 * classifies the status and body. It then posts at most one notifier to a main-looper Handler, so
 * each callback method runs on the main thread. Nothing is posted when the context is a finishing
 * Activity.
 */
package com.valmevex.opensdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valmevex.opensdk.parser.MessageParser;
import com.valmevex.opensdk.stats.StatsReporter;

import java.net.HttpURLConnection;

public final class RequestTask<T> implements Runnable {

    /**
     * Shared by all tasks and created by the first constructor call; binding the Handler to the
     * main looper lets it be built on any thread.
     */
    private static MessageParser parser;
    private static Handler mainHandler;

    private HttpRequest<T> request;
    /**
     * Package-private so that the notifier classes can reach it.
     */
    ResponseCallback<T> callback;
    private Context context;

    public RequestTask(Context context, HttpRequest<T> httpRequest,
                       ResponseCallback<T> callback) {
        this.context = context;
        this.request = httpRequest;
        this.callback = callback;

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (parser == null) {
            parser = new MessageParser();
        }
    }

    @Override
    public final void run() {

        // With no network, no request is sent and only onNoNetwork can follow.
        if (!HttpClientHelper.isNetworkAvailable(context)) {
            if (isContextAlive()) {
                mainHandler.post(new NoNetworkNotifier(this));
            }
            return;
        }

        ResponseStatus status = null;

        try {
            // An unknown type throws here and is handled by the catch below, like any request
            // failure.
            switch (request.requestType) {
                case 0: // get
                    status = HttpClientHelper.get(request);
                    break;
                case 1: // 表单 post
                    status = HttpClientHelper.postForm(request);
                    break;
                case 2: // post
                    status = HttpClientHelper.post(request);
                    break;
                default:
                    throw new IllegalArgumentException("request type is illegal.");
            }
            // Only 200 and 201 count as success; for example, a 204 with an empty body reaches
            // EmptyResultNotifier and then onError.
            if (status.getCode() == HttpURLConnection.HTTP_CREATED || status.getCode() == HttpURLConnection.HTTP_OK) {
                if (!TextUtils.isEmpty(status.getMessage())) {
                    // Parsing runs on the worker thread; if the parser throws, the catch posts
                    // ExceptionNotifier instead of a success notifier.
                    T result = request.parser.parse(status.getMessage());
                    if (isContextAlive()) {
                        mainHandler.post(new SuccessNotifier(this, result));
                    }
                } else {
                    if (isContextAlive()) {
                        mainHandler.post(new ErrorNotifier(this));
                    }
                }
            } else {
                // For a non-success status, MessageParser pulls the message out of the body. For
                // example, a 500 whose body yields "x" leads to onMessage("x"), while an empty
                // extraction leads to FailureNotifier.
                String strErrorMessage = status.getMessage();
                if (!TextUtils.isEmpty(strErrorMessage)) {
                    strErrorMessage = parser.extractMessage(status
                            .getMessage());
                    if (!TextUtils.isEmpty(strErrorMessage)) {
                        if (isContextAlive()) {
                            mainHandler.post(new MessageNotifier(this,
                                    strErrorMessage));
                        }
                    } else {
                        // 错误消息解析失败
                        if (isContextAlive()) {
                            mainHandler.post(new FailureNotifier(this));
                        }
                    }
                } else {
                    if (!isContextAlive()) {
                        return;
                    }
                    mainHandler.post(new EmptyResultNotifier(this));
                }
            }
        } catch (Exception ex) {
            // The failure is reported to StatsReporter even when no notifier is posted.
            StatsReporter.report(false, ex);
            // 请求过程中出现异常
            if (isContextAlive()) {
                mainHandler.post(new ExceptionNotifier(this));
            }
            ex.printStackTrace();
        }
    }

    /**
     * Any context that is not an Activity counts as alive. The check runs on the worker thread
     * before posting, so an Activity can still finish before the notifier runs.
     */
    private boolean isContextAlive() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null) {
                return false;
            }

            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
