package com.valmevex.opensdk.pay.payment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmevex.opensdk.common.DeviceUtils;

/**
 * Keeps the payment page's http links in the web view and hands other schemes (a wallet app's) to
 * the system.
 */
final class PayWebViewClient extends WebViewClient {
    private LvanPayCenterActivity activity;

    PayWebViewClient(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            DeviceUtils.showShortToast(activity, "未安装对应的支付应用");
        }
        return true;
    }
}
