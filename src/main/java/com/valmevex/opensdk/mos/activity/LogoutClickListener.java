package com.valmevex.opensdk.mos.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.operate.LoginController;
import com.valmevex.opensdk.utils.AccountManager;

final class LogoutClickListener implements OnClickListener {
	private UserCenterActivity activity;

	LogoutClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Order matters: the dialog closes, this screen is marked released (so its onDestroy leaves the
	 * floating button hidden) and finishes before a login screen is shown. The account is not
	 * cleared: it stays logged in, so the next login goes to the switch-user listener.
	 */
	public final void onClick(View view) {
		this.activity.exitDialog.dismiss();
		DeviceUtils.logInfo(UserCenterActivity.TAG, "切换退出=");
		this.activity.released = true;
		this.activity.finish();
		// Overlay failures are swallowed so the login screen still appears.
		try {
			AssistiveOverlay.getInstance(this.activity.getApplicationContext()).hide();
		} catch (Exception e) {
		}
		// Reads the current account, still logged in. A non-zero user id with login type other than
		// 1 gets user login; anything else gets phone login, on the current activity.
		if ((AccountManager.getCurrentAccount().getUid() != 0) && (AccountManager.getCurrentAccount().getType() != 1)) {
			LoginController.getInstance(AppContext.getCurrentActivity()).showUserLogin(true);
			return;
		}
		LoginController.getInstance(AppContext.getCurrentActivity()).showPhoneLogin(true);
	}
}
