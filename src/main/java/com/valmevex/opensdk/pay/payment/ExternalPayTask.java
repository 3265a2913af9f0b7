/*
 * Runnable that builds a signed form POST for a card payment from the AppContext settings, the
 * current account and the card. It then turns the reply into a result code and text for
 * activity.handler. Whether the server accepts, refuses or the request throws, exactly one message
 * is sent.
 */
package com.valmevex.opensdk.pay.payment;

import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.Order;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.HttpRequest;
import com.valmevex.opensdk.http.ResponseStatus;
import com.valmevex.opensdk.parser.UserInfoParser;
import com.valmevex.opensdk.pay.bean.CardInfo;
import com.valmevex.opensdk.pay.bean.PayArgs;
import com.valmevex.opensdk.pay.net.Digests;
import com.valmevex.opensdk.utils.AccountManager;

import java.util.HashMap;

/**
 * Pays a created order with a prepaid card (channel type 202): posts the card to
 * /orders/cardpay/ and hands the answer to the activity's handler.
 */
final class ExternalPayTask implements Runnable {
    private LvanPayCenterActivity activity;
    private CardInfo card;
    private PayArgs args;
    private Order order;

    ExternalPayTask(LvanPayCenterActivity activity, CardInfo card, PayArgs args, Order order) {
        this.activity = activity;
        this.card = card;
        this.args = args;
        this.order = order;
    }

    @Override
    public void run() {
        // Each of these AppContext keys must hold a value, or toString throws before any request
        // is made.
        String appId = AppContext.get("LVANSDK_APPID").toString();
        String channel = AppContext.get("LVANSDK_CHANNEL").toString();
        String privateKey = AppContext.get("LVANSDK_PRIVATEKEY").toString();
        String deviceId = AppContext.get("device_id").toString();
        // A current account is required here; without one these calls throw before the request.
        String token = AccountManager.getCurrentAccount().getToken();
        String userId = String.valueOf(AccountManager.getCurrentAccount().getUid());

        HttpRequest<ServerReply> request = new HttpRequest<ServerReply>();
        request.url = SdkConfig.getBaseUrl() + "/orders/cardpay/";
        request.context = activity.getApplicationContext();
        request.headers = DeviceUtils.buildHeaders(request.context);
        request.params = new HashMap<String, String>();
        request.params.put("app_id", appId);
        request.params.put("user_id", userId);
        request.params.put("app_channel", channel);
        request.params.put("device_id", deviceId);
        request.params.put("access_token", token);
        request.params.put("order", order.getOrderId());
        request.params.put("card_no", card.getCardNumber());
        request.params.put("card_pwd", card.getCardPassword());
        // card_amount is the denomination shown in the card dialog, not PayArgs.amount.
        request.params.put("card_amount", activity.payCountText.getText().toString());
        // Values are joined without separators, in an order different from the params: app, user,
        // channel, device, order, card number, card password, token, private key.
        String signSource = appId + userId + channel + deviceId + order.getOrderId() + card.getCardNumber()
                + card.getCardPassword() + token + privateKey;
        // The sign is the MD5 of the hex MD5 of that string with SdkConfig.channel appended;
        // Digests.md5 encodes both in the default charset.
        request.params.put("sign", Digests.md5(Digests.md5(signSource) + SdkConfig.channel));

        // Only reply status 0 turns this into PAY_SUCCESS; an exception keeps PAY_FAIL and leaves
        // the text null.
        int code = LvanSDKStatusCode.PAY_FAIL;
        String text = null;
        try {
            ResponseStatus status = HttpClientHelper.postForm(request);
            ServerReply result = new UserInfoParser().parse(status.getMessage());
            if (result.getStatus() == 0) {
                code = LvanSDKStatusCode.PAY_SUCCESS;
            }
            text = result.getMsg();
        } catch (Exception e) {
            DeviceUtils.logDebug(activity.logTag, "card pay failed: " + e);
        }
        DeviceUtils.logDebug(activity.logTag, "card pay " + args + " -> " + code);
        // Posting to the activity's handler moves result handling onto the handler's thread
        // instead of this task's thread.
        activity.handler.obtainMessage(code, text).sendToTarget();
    }
}
