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
        System.loadLibrary("iwgamekey");
    }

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

    public final void requestInit(LvanCallbackListener<String> callbackListener) {
        String appId = (String)AppContext.get("LVANSDK_APPID");
        String appKey = (String)AppContext.get("LVANSDK_APPKEY");
        String privateKey = (String)AppContext.get("LVANSDK_PRIVATEKEY");
        String channel = (String)AppContext.get("LVANSDK_CHANNEL");

        String nonce = StringUtils.generateNonce();
        InitRequest initrRequest = new InitRequest(activity);
        initrRequest.addParam("appid", appId);
        initrRequest.addParam("appkey", appKey);
        initrRequest.addParam("channel", channel);
        initrRequest.addParam("nonce", nonce);
        initrRequest.addParam("sign", Digests.md5(appId + appKey + channel + privateKey + nonce + SdkConfig.channel));
        if (Build.VERSION.SDK_INT > 8) {
            initrRequest.addParam("X-Lvan-Serial-Num", Build.SERIAL);
        }
        initrRequest.addParam("X-Lvan-Mac", DeviceUtils.getMacAddress(activity));
        initrRequest.addParam("X-Lvan-Imsi", DeviceUtils.getImsi(activity));
        initrRequest.addParam("X-Lvan-Imei", DeviceUtils.getImei(activity));
        initrRequest.addParam("X-Lvan-Phone", DeviceUtils.getPhoneNumber(activity));
        initrRequest.addParam("X-Lvan-Client-Version-Name", DeviceUtils.getVersionName(activity));
        initrRequest.addParam("X-Lvan-Client-Version-Code", DeviceUtils.getVersionCode(activity));
        initrRequest.addParam("X-Lvan-Android-Id", DeviceUtils.getAndroidId(activity));
        initrRequest.addParam("X-Lvan-sdk-Version-Name", SdkConfig.versionName);
        initrRequest.addParam("X-Lvan-sdk-Version-Code", SdkConfig.versionCode + "");
        initrRequest.addParam("X-Lvan-Os-Version", Build.VERSION.SDK_INT + "");

        String deviceId = PrefsHelper.getInstance(activity).getString("device_id");
        if (!TextUtils.isEmpty(deviceId)) {
            initrRequest.addParam("X-Lvan-Device-Id", deviceId);
        }

        String model = Build.MODEL;
        initrRequest.addParam("X-Lvan-Model", model != null ? model : "");
        initrRequest.addParam("X-Lvan-Pkg", DeviceUtils.getPackageName(activity));
        initrRequest.addParam("X-Lvan-Manufacturer", Build.MANUFACTURER);
        initrRequest.addParam("X-Lvan-App-Id", appId);
        initrRequest.addParam("X-Lvan-Resolution-height", HttpHelper.getScreenHeight() + "");
        initrRequest.addParam("X-Lvan-Resolution-width", HttpHelper.getScreenWidth() + "");

        String lang = "";
        if (activity.getResources().getConfiguration() != null) {
            lang = activity.getResources().getConfiguration().locale.getLanguage();
        }
        if (TextUtils.isEmpty(lang)) {
            lang = "";
        }
        initrRequest.addParam("X-Lvan-Lang", lang);
        initrRequest.addParam("X-Lvan-Network-Type", DeviceUtils.getNetworkType(activity) + "");
        initrRequest.addParam("X-Lvan-Sim", DeviceUtils.getSimSerial(activity));

        initrRequest.setRequestCallback(networkListener);
        showMessage(activity.getResources().getString(DeviceUtils.getStringId(activity, "loading_init")));
        initrRequest.execute();
        this.callbackListener = callbackListener;
    }

    private ResponseCallback<PaymentInfo> networkListener = new InitCallback(this);

    public final LvanCallbackListener<String> getCallbackListener() {
        return callbackListener;
    }
}
