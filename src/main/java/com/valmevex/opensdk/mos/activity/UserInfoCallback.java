package com.valmevex.opensdk.mos.activity;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.http.ClientConfig;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.AccountManager;

/**
 * Refreshes the current account from a user-info response and shows its points.
 */
final class UserInfoCallback extends ResponseCallback{

	private IntegralRecordActivity activity;
	
	UserInfoCallback(IntegralRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(Object result) {
		ClientConfig config = (ClientConfig) result;
		// Only a zero getTimeout() updates anything. Other responses leave the account and the
		// view unchanged.
		if (config.getTimeout() == 0) {
			// DownloadClickListener reads "apkurl" to open the store download.
			AppContext.put("apkurl", config.getChannel());
			AccountManager.getCurrentAccount().setLoggedIn(true);
			AccountManager.getCurrentAccount().setUserName(config.getAppId());
			AccountManager.getCurrentAccount().setIcon(config.getUserId());
			AccountManager.getCurrentAccount().setPhone(config.getSessionId());
			AccountManager.getCurrentAccount().setToken(config.getErrorMessage());
			AccountManager.getCurrentAccount().setUid(config.getErrorCode());
			AccountManager.getCurrentAccount().setScore(config.getPageIndex());
			AccountManager.getCurrentAccount().setCoins(config.getPageSize());
			// Saved before the points are read back, so the stored account matches what is shown.
			AccountManager.saveAccounts();
			activity.integralView.setText(String.valueOf(AccountManager.getCurrentAccount().getScore()));
		}
	}

}
