/*
 * Initializes the SDK through one shared instance. The constructor reads a key from native code
 * into SdkConfig.channel and starts stats reporting. requestInit then gathers the app credentials
 * from AppContext and many device, screen and locale details into an InitRequest, signs it and
 * sends it. The reply goes to an InitCallback created with a reference to this instance, and
 * getCallbackListener exposes the caller's listener. getInstance reuses the instance but rebinds
 * it to the activity passed on each call.
 */
package com.valmevex.opensdk.operate;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.PaymentInfo;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.pay.net.HttpHelper;
import com.valmevex.opensdk.request.InitRequest;
import com.valmevex.opensdk.stats.StatsReporter;
import com.valmevex.opensdk.utils.PrefsHelper;
import com.valmevex.opensdk.utils.StringUtils;

public class Initsdk extends BaseDialogHolder {

    static final String TAG = Initsdk.class.getSimpleName();
    private static Initsdk instance = null;
    private LvanCallbackListener<String> callbackListener;
    static {
        // Runs when the class loads; if the library cannot be loaded, class initialization fails
        // before getPrivateKey can be called.
        System.loadLibrary("iwgamekey");
    }

    /**
     * Implemented in the native library; its result becomes SdkConfig.channel, the last part of
     * the request signatures built here and in RegisterDialog.
     */
    private native String getPrivateKey();
    public static Initsdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new Initsdk(activity);
        }
        instance.activity = activity;
        return instance;
    }

    private Initsdk(Activity activity) {
        SdkConfig.logEnabled = false;
        this.activity = activity;
        try {
            SdkConfig.channel = getPrivateKey();
            // A null or empty key is also a failure, and the exception escapes the constructor, so
            // getInstance throws and instance stays null.
            if (TextUtils.isEmpty(SdkConfig.channel)) {
                throw new IllegalStateException("加载类文件失败");
            }
        } catch (Exception e) {
            // No listener exists yet: initSDK reports the failure through the one it was given.
            throw new IllegalStateException("加载类文件失败", e);
        }

        StatsReporter.init(activity.getApplicationContext(), SdkConfig.getBaseUrl() + "/logfile/upload/");
        StatsReporter.report(false, null);
    }

    /**
     * Reads the four credential entries from AppContext; a missing entry is null and joins the
     * signature as the text "null".
     */
    public final void requestInit(LvanCallbackListener<String> callbackListener) {
        String appId = (String)AppContext.get("LVANSDK_APPID");
        String appKey = (String)AppContext.get("LVANSDK_APPKEY");
        String privateKey = (String)AppContext.get("LVANSDK_PRIVATEKEY");
        String channel = (String)AppContext.get("LVANSDK_CHANNEL");

        String nonce = StringUtils.generateNonce();
        InitRequest initRequest = new InitRequest(activity);
        initRequest.addParam("appid", appId);
        initRequest.addParam("appkey", appKey);
        initRequest.addParam("channel", channel);
        initRequest.addParam("nonce", nonce);
        // MD5 over appid, appkey, channel, private key, nonce and native key in that order; the
        // fresh nonce makes each call's signature differ.
        initRequest.addParam("sign", Digests.md5(appId + appKey + channel + privateKey + nonce + SdkConfig.channel));
        // Build.SERIAL is sent only on API 9 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            initRequest.addParam("X-Lvan-Serial-Num", Build.SERIAL);
        }
        initRequest.addParam("X-Lvan-Mac", DeviceUtils.getMacAddress(activity));
        initRequest.addParam("X-Lvan-Imsi", DeviceUtils.getImsi(activity));
        initRequest.addParam("X-Lvan-Imei", DeviceUtils.getImei(activity));
        initRequest.addParam("X-Lvan-Phone", DeviceUtils.getPhoneNumber(activity));
        initRequest.addParam("X-Lvan-Client-Version-Name", DeviceUtils.getVersionName(activity));
        initRequest.addParam("X-Lvan-Client-Version-Code", DeviceUtils.getVersionCode(activity));
        initRequest.addParam("X-Lvan-Android-Id", DeviceUtils.getAndroidId(activity));
        initRequest.addParam("X-Lvan-sdk-Version-Name", SdkConfig.versionName);
        initRequest.addParam("X-Lvan-sdk-Version-Code", SdkConfig.versionCode + "");
        initRequest.addParam("X-Lvan-Os-Version", Build.VERSION.SDK_INT + "");

        // A stored device id is sent only when present, so a run with none saved omits this
        // header.
        String deviceId = PrefsHelper.getInstance(activity).getString("device_id");
        if (!TextUtils.isEmpty(deviceId)) {
            initRequest.addParam("X-Lvan-Device-Id", deviceId);
        }

        String model = Build.MODEL;
        initRequest.addParam("X-Lvan-Model", model != null ? model : "");
        initRequest.addParam("X-Lvan-Pkg", DeviceUtils.getPackageName(activity));
        initRequest.addParam("X-Lvan-Manufacturer", Build.MANUFACTURER);
        initRequest.addParam("X-Lvan-App-Id", appId);
        initRequest.addParam("X-Lvan-Resolution-height", HttpHelper.getScreenHeight() + "");
        initRequest.addParam("X-Lvan-Resolution-width", HttpHelper.getScreenWidth() + "");

        String lang = "";
        // Language becomes an empty string when the configuration is missing or reports no
        // language.
        if (activity.getResources().getConfiguration() != null) {
            lang = activity.getResources().getConfiguration().locale.getLanguage();
        }
        if (TextUtils.isEmpty(lang)) {
            lang = "";
        }
        initRequest.addParam("X-Lvan-Lang", lang);
        initRequest.addParam("X-Lvan-Network-Type", DeviceUtils.getNetworkType(activity) + "");
        initRequest.addParam("X-Lvan-Sim", DeviceUtils.getSimSerial(activity));

        initRequest.setRequestCallback(initCallback);
        showMessage(activity.getResources().getString(DeviceUtils.getStringId(activity, "loading_init")));
        initRequest.execute();
        // Stored after the request starts; InitCallback reaches it through getCallbackListener.
        this.callbackListener = callbackListener;
    }

    private ResponseCallback<PaymentInfo> initCallback = new InitCallback(this);

    public final LvanCallbackListener<String> getCallbackListener() {
        return callbackListener;
    }
}
