/*
 * Handles the response to the SDK init request for an Initsdk instance. Each outcome first closes
 * that instance's progress dialog, then reports INIT_SUCCESS or INIT_FAIL through the instance's
 * callback listener. The three transport-level failures (a message, an error, no network) each
 * report INIT_FAIL with a fixed text. Init succeeds only when the response status is "0" and a
 * device id is present; it then copies the init settings into AppContext, saves the device id to
 * preferences and sets the SMS flag before reporting success.
 */
package com.valmevex.opensdk.operate;

import android.text.TextUtils;

import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.PaymentInfo;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.PrefsHelper;

final class InitCallback extends ResponseCallback {
    /**
     * Every response method uses both the owner's dialog and its callback listener, so both must
     * be non-null before any response arrives.
     */
    private Initsdk initsdk;

    InitCallback(Initsdk ac) {
        initsdk = ac;
    }

    @Override
    public final void onMessage(String msg) {
        // The incoming msg is not passed on, so the caller gets the fixed text below.
        initsdk.dialog.dismiss();
        initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_FAIL, "初始化请求失败");
    }

    @Override
    public final void onError() {
        initsdk.dialog.dismiss();
        initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_FAIL, "网络不给力，初始化失败");
    }

    @Override
    public final void onNoNetwork() {
        initsdk.dialog.dismiss();
        initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_FAIL, "网络连接失败，初始化失败");
    }

    @Override
    public final void onSuccess(Object object) {
        // The success payload must be a PaymentInfo, or this cast throws.
        PaymentInfo paymentInfo = (PaymentInfo) object;
        // Dismisses before the payload is checked, so the dialog closes even when init then fails.
        initsdk.dialog.dismiss();
        if (paymentInfo != null) {
            // "0" is the success result code of the init response
            if ("0".equals(paymentInfo.getStatus())) {
                // A success result without a device id still fails init, and nothing is stored in
                // AppContext.
                if (TextUtils.isEmpty(paymentInfo.getDeviceId())) {
                    initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_FAIL, "获取deviceId失败");
                    return;
                }

                // Marks init as done, and only here, after the device id check has passed.
                AppContext.put("LVANSDK_INIT", "success");
                AppContext.put("device_id", paymentInfo.getDeviceId());
                AppContext.put("payment_allow_coins", paymentInfo.getPaymentAllowCoins());
                AppContext.put("payment_allow_coupon", paymentInfo.getPaymentAllowCoupon());
                AppContext.put("payment_allow_scores", paymentInfo.getPaymentAllowScores());
                AppContext.put("scores_allow_redeem", paymentInfo.getScoresAllowRedeem());
                AppContext.put("payment_min_amount", paymentInfo.getPaymentMinAmount());
                AppContext.put("exchange_rate_scores", paymentInfo.getExchangeRateScores());
                AppContext.put("exchange_rate_coins", paymentInfo.getExchangeRateCoins());
                AppContext.put("banner_url", paymentInfo.getBannerUrl());
                AppContext.put("target_url", paymentInfo.getTargetUrl());
                AppContext.put("user_banner_url", paymentInfo.getUserBannerUrl());
                AppContext.put("user_target_url", paymentInfo.getUserTargetUrl());
                String paymentSdk = paymentInfo.getPaymentSdk();
                // An empty payment SDK value leaves any existing payment_sdk entry untouched.
                if (!TextUtils.isEmpty(paymentSdk)) {
                    AppContext.put("payment_sdk", paymentSdk);
                }

                // The device id is also saved to preferences, while this method puts the other
                // settings into AppContext only.
                PrefsHelper.getInstance(initsdk.activity).putString("device_id", paymentInfo.getDeviceId());
                DeviceUtils.logDebug(Initsdk.TAG, "deviceId = " + paymentInfo.getDeviceId());
                AppContext.put("payment_channels", paymentInfo.getPaymentChannels());
                String mark = paymentInfo.getMark();
                // Expects a non-null mark. A value of "0" turns SMS on, and anything else
                // turns it off.
                if (mark.equals("0")) {
                    AppContext.put("smsavailable", true);
                } else {
                    AppContext.put("smsavailable", false);
                }

                DeviceUtils.logInfo(Initsdk.TAG, "初始化成功");
                DeviceUtils.logInfo(Initsdk.TAG, initsdk.activity.getResources().getString(DeviceUtils.getStringId(initsdk.activity, "success_init")));
                // Success is reported last, after every AppContext entry is written, so a listener
                // that reads them sees the new values.
                initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_SUCCESS, "success");
            } else {
                // For a non-"0" result, the msg field carries the message passed back with the
                // failure.
                initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_FAIL, paymentInfo.getMsg());
            }
        } else {
            // A null payload, including a null passed to onSuccess, reports a generic failure.
            initsdk.getCallbackListener().callback(LvanSDKStatusCode.INIT_FAIL, "Error in Response");
        }
    }
}
