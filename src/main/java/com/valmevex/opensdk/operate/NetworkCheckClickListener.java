package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.HttpClientHelper;

/**
 * Leaves the username login dialog for the phone login dialog, which needs the network for its
 * codes.
 */
final class NetworkCheckClickListener implements OnClickListener {
    private LoginController owner;

    NetworkCheckClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        if (!HttpClientHelper.isNetworkAvailable(owner.activity)) {
            DeviceUtils.showShortToast(owner.activity, "网络连接失败，请检查网络后重试");
            return;
        }
        owner.loginDialog.dismiss();
        owner.showPhoneLogin(false);
    }
}
