/*
 * Stand-in for the third-party payment plugin (billing; not served by any registry here). It
 * takes no payment: pay() answers "not paid" (respCode "02") to the calling activity's
 * onActivityResult, as the real plugin answers through its own activity. Only a test's own call
 * of answerNext() changes the next answer.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class IpaynowPlugin {
    private static String nextCode = "02";
    private static String nextMessage = "支付未完成";
    /** The signed message of the last pay() call. */
    public static String lastMessage;

    public static void answerNext(String respCode, String respMsg) {
        nextCode = respCode;
        nextMessage = respMsg;
    }

    public static void pay(final Activity activity, String message) {
        lastMessage = message;
        final Intent data = new Intent();
        data.putExtra("respCode", nextCode);
        data.putExtra("respMsg", nextMessage);
        nextCode = "02";
        nextMessage = "支付未完成";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, 1, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
