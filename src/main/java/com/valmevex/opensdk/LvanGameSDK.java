/*
 * A single shared facade that a game calls to set up the SDK, log in, switch users, log out, exit
 * and pay. Every entry point that takes a listener throws LvanCallbackListenerNullException when
 * it is null, then checks the current account from AccountManager or entries in AppContext before
 * handing off to a controller, dialog or activity. initSDK should run first: it stores the current
 * activity and four manifest meta-data values in AppContext, and login returns early until an
 * "LVANSDK_INIT" entry exists there. onResume and onStop share the static foreground flag, so a
 * logged-in user sees the assistive overlay when the app comes back and it is hidden when the app
 * leaves the foreground.
 */
package com.valmevex.opensdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListenerNullException;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.operate.LoginSession;
import com.valmevex.opensdk.operate.Initsdk;
import com.valmevex.opensdk.operate.LoginController;
import com.valmevex.opensdk.operate.LogoutDialog;
import com.valmevex.opensdk.pay.bean.PayArgs;
import com.valmevex.opensdk.pay.net.HttpHelper;
import com.valmevex.opensdk.pay.payment.LvanPayCenterActivity;
import com.valmevex.opensdk.utils.AccountManager;

import java.util.List;

/**
 * SDK入口類
 */
public class LvanGameSDK{
    private static final String TAG = LvanGameSDK.class.getSimpleName();
    private static LvanGameSDK instance = null;
    // 应用程序是否在前台
    private static boolean appInForeground = false;
    /**
     *  @return LvanGameSDK实例
     */
    public static synchronized LvanGameSDK defaultSDK() {
        // The method is synchronized so threads racing on the first call all receive the same
        // lazily created instance.
        if (instance == null) {
            instance = new LvanGameSDK();
        }
        return instance;
    }
    public String getToken() {
        // The token is returned only while logged in; otherwise an error is logged and null comes
        // back, so callers must check for null.
        if (AccountManager.getCurrentAccount().isLoggedIn()) {
            return AccountManager.getCurrentAccount().getToken();
        }
        Log.e(TAG, TAG + "尚未登录，不能调用getsid功能");
        return null;
    }
    public int getUid() {
        // Both a positive uid and a logged-in state are required, so a logged-in account whose uid
        // is 0 still yields -1.
        if (AccountManager.getCurrentAccount().getUid() > 0 && AccountManager.getCurrentAccount().isLoggedIn()) {
            return AccountManager.getCurrentAccount().getUid();
        }
        Log.e(TAG, TAG + "尚未登录，不能调用getUserid功能");
        return -1;
    }
    public void setSandboxOn(boolean sandbox) {
        // Only true changes anything, setting env to 2; passing false leaves env as it was, so
        // this call cannot switch sandbox back off.
        if (sandbox) {
            SdkConfig.env = 2;
        }
    }
    public void onResume(Activity activity) {
        // The resumed activity is recorded first, so AppContext points at it even when the overlay
        // is not shown.
        AppContext.setCurrentActivity(activity);
        // The overlay appears only on a background-to-foreground change (flag still false) while
        // logged in and while no login UI is showing, so repeated resumes inside a foreground app
        // do not show it again.
        if (AccountManager.getCurrentAccount().isLoggedIn() && !appInForeground && !SdkConfig.loginShowing) {
            AssistiveOverlay.getInstance(activity).show();
        }
        // The flag is set whether or not the overlay was shown, so the next onResume skips the
        // overlay until onStop finds the app in the background.
        appInForeground = true;
    }
    public void onStop(Activity activity) {
        ActivityManager activityManager = (ActivityManager)activity.getSystemService(Activity.ACTIVITY_SERVICE);
        String packageName = activity.getPackageName();
        // Foreground state comes from the process list, not from this activity: stopping one
        // activity while another of the same package is foreground keeps the flag true and the
        // overlay visible.
        List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        boolean foreground = false;
        // A null process list leaves foreground false, so the app is treated as being in the
        // background.
        if (runningAppProcesses != null) {
            for (RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.processName.equals(packageName) && processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
            foreground = true;
            break;
                }
            }
        }
        // The stored result tells the next onResume whether the app is returning from the
        // background.
        appInForeground = foreground;
        if (AccountManager.getCurrentAccount().isLoggedIn() && !appInForeground) {
            AssistiveOverlay.getInstance(activity).hide();
        }
    }
    public void initSDK(Activity activity, LvanCallbackListener<String> listener) throws LvanCallbackListenerNullException{
        if (listener == null) {
            throw new LvanCallbackListenerNullException("初始化回调侦听器（listener）为空！");
        }
        if (activity == null) {
            throw new LvanCallbackListenerNullException("应用上下文（context）不能为空！");
        }
        // Screen metrics, activity and manifest values are all set before the init request, so the
        // request runs with them in place.
        HttpHelper.initScreenMetrics(activity);
        // 设置当前Activity
        AppContext.setCurrentActivity(activity);
        // Each value is read from the manifest meta-data key of the same name and stored in
        // AppContext under that name.
        AppContext.put("LVANSDK_APPID", DeviceUtils.getMetaData(activity, "LVANSDK_APPID"));
        AppContext.put("LVANSDK_APPKEY", DeviceUtils.getMetaData(activity, "LVANSDK_APPKEY"));
        AppContext.put("LVANSDK_PRIVATEKEY", DeviceUtils.getMetaData(activity, "LVANSDK_PRIVATEKEY"));
        AppContext.put("LVANSDK_CHANNEL", DeviceUtils.getMetaData(activity, "LVANSDK_CHANNEL"));

        // 将key_lvanid置为0
        AppContext.put("key_lvanid", 0);
        // Any exception from creating or running Initsdk is reported through the listener as
        // INIT_FAIL instead of being thrown; only the two null checks above throw.
        try {
            Initsdk initsdk = Initsdk.getInstance(activity);
            initsdk.requestInit(listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.callback(LvanSDKStatusCode.INIT_FAIL, "加载类文件失败");
        }
    }
    public void login(Activity activity, LvanCallbackListener<String> listener) throws LvanCallbackListenerNullException{
        DeviceUtils.logInfo(TAG, "login-enter");
        if(listener == null) {
            throw new LvanCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        // Without the init entry a toast is shown and the method returns without calling the
        // listener.
        if(AppContext.get("LVANSDK_INIT") == null) {
            Log.e(TAG, "尚未初始化，不能调用登录功能");
            Toast.makeText(activity, "尚未初始化，请初始化后再调用登录接口", Toast.LENGTH_SHORT).show();
            return;
        }
        // A second login while already logged in also returns silently to the listener, with only
        // a log line and a toast.
        if (AccountManager.getCurrentAccount().isLoggedIn()) {
            Log.e(TAG, "已经登录");
            Toast.makeText(activity, "已经登录", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginController.getInstance(activity).login(listener);
    }
    public void setSwitchUserListener(Activity activity, LvanCallbackListener<String> listener) throws LvanCallbackListenerNullException{
        if(listener == null) {
            throw new LvanCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        // Unlike login, this does not check init or login state; it only stores the listener in
        // the LoginController bound to this activity.
        LoginController.getInstance(activity).setSwitchUserListener(listener);
    }
    public void logout() {
        // The instance is fetched before the static logout call, and its return value is not used.
        LoginSession.getInstance();
        LoginSession.logout();
    }
    /**
     * SDK退出
     *  @param activity
     *  @param listener
     */
    public void exit(Activity activity, LvanCallbackListener<String> listener) throws LvanCallbackListenerNullException {
        if(listener == null) {
            throw new LvanCallbackListenerNullException("回调侦听器（listener）为空！");
        }
        LogoutDialog logoutDialog = LogoutDialog.getInstance(activity);
        // The exit result reaches the caller only through the listener passed to the dialog.
        logoutDialog.showLogoutDialog(listener);
    }
    public void pay(Activity activity, PayArgs payArgPojo, LvanCallbackListener<PayArgs> listener) throws LvanCallbackListenerNullException{
        DeviceUtils.logInfo(TAG, "pay-++enter");
        if(listener == null) {
            throw new LvanCallbackListenerNullException("充值回调侦听器（listener）为空！");
        }
        // When logged out the listener is never called; the caller sees only a toast.
        if (!AccountManager.getCurrentAccount().isLoggedIn()) {
            Log.e(TAG, "pay 尚未登录，不能调用支付功能");
            Toast.makeText(activity, "尚未登录，不能调用支付功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // The pay arguments and callback travel through static fields, not Intent extras, so a
        // second pay call made before the first finishes replaces both.
        HttpHelper.setPayArgs(payArgPojo);
        LvanPayCenterActivity.payCallback = listener;
        Intent intent = new Intent(activity, LvanPayCenterActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to the Intent that starts the pay activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
