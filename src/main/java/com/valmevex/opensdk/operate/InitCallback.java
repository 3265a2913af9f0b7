package com.valmevex.opensdk.operate;

import android.text.TextUtils;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.UserInfo;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.PrefsHelper;

/**
 * Every outcome dismisses the loading dialog first and then reports to the init callback listener.
 * Every failure uses code -100; success uses 1.
 */
final class InitCallback extends ResponseCallback {
    private Initsdk initsdk;

    InitCallback(Initsdk ac) {
        initsdk = ac;
    }

    @Override
    public final void onMessage(String msg) {
        initsdk.dialog.dismiss();
        initsdk.getCallbackListener().callback(-100, "初始化请求失败");
    }

    @Override
    public final void onError() {
        initsdk.dialog.dismiss();
        initsdk.getCallbackListener().callback(-100, "网络不给力，初始化失败");
    }

    @Override
    public final void onNoNetwork() {
        initsdk.dialog.dismiss();
        initsdk.getCallbackListener().callback(-100, "网络连接失败，初始化失败");
    }

    @Override
    public final void onSuccess(Object object) {
        // The success payload must be a UserInfo, or this cast throws.
        UserInfo userInfo = (UserInfo) object;
        initsdk.dialog.dismiss();
        if (userInfo != null) {
            // "0" is the success result code of the init response
            if ("0".equals(userInfo.getUsername())) {
                // A success result without a session id still fails init, and nothing is stored in
                // AppContext.
                if (TextUtils.isEmpty(userInfo.getSessionId())) {
                    initsdk.getCallbackListener().callback(-100, "获取deviceId失败");
                    return;
                }

                // The AppContext keys, not the getter names, say how each value is used here; for
                // example, getSessionId supplies device_id.
                AppContext.put("LVANSDK_INIT", "success");
                AppContext.put("device_id", userInfo.getSessionId());
                AppContext.put("payment_allow_coins", userInfo.getRank());
                AppContext.put("payment_allow_coupon", userInfo.getGold());
                AppContext.put("payment_allow_scores", userInfo.getScore());
                AppContext.put("scores_allow_redeem", userInfo.getAge());
                AppContext.put("payment_min_amount", userInfo.getVipLevel());
                AppContext.put("exchange_rate_scores", userInfo.getProgress());
                AppContext.put("exchange_rate_coins", userInfo.getVolume());
                AppContext.put("banner_url", userInfo.getEmail());
                AppContext.put("target_url", userInfo.getAddress());
                AppContext.put("user_banner_url", userInfo.getRealName());
                AppContext.put("user_target_url", userInfo.getBirthday());
                String paymentSdk = userInfo.getAvatarUrl();
                // payment_sdk is written only when it is non-empty; otherwise any earlier value
                // under that key is left as it is.
                if (!TextUtils.isEmpty(paymentSdk)) {
                    AppContext.put("payment_sdk", paymentSdk);
                }

                // device_id is also saved to preferences, unlike the other values, which live only
                // in AppContext.
                PrefsHelper.getInstance(initsdk.activity).putString("device_id", userInfo.getSessionId());
                DeviceUtils.logDebug(Initsdk.TAG, "deviceId = " + userInfo.getSessionId());
                AppContext.put("payment_channels", userInfo.getRoles());
                String nickname = userInfo.getNickname();
                // Expects a non-null nickname. A value of "0" turns SMS on, and anything else
                // turns it off.
                if (nickname.equals("0")) {
                    AppContext.put("smsavailable", true);
                } else {
                    AppContext.put("smsavailable", false);
                }

                DeviceUtils.logInfo(Initsdk.TAG, "初始化成功");
                DeviceUtils.logInfo(Initsdk.TAG, initsdk.activity.getResources().getString(DeviceUtils.getStringId(initsdk.activity, "success_init")));
                initsdk.getCallbackListener().callback(1, "success");
            } else {
                // For a non-"0" result, the phone field carries the message passed back with the
                // failure.
                initsdk.getCallbackListener().callback(-100, userInfo.getPhone());
            }
        } else {
            initsdk.getCallbackListener().callback(-100, "Error in Response");
        }
    }
}
