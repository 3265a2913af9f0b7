/*
 * Applies a user-info reply for IntegralRecordActivity. On success it refreshes the current
 * account from the reply, saves it and shows the new score in integralView. It also stores the
 * app-store URL under "apkurl", which DownloadClickListener reads later. The failure callbacks are
 * left to ResponseCallback.
 */
package com.valmevex.opensdk.mos.activity;

import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.AccountManager;

final class UserInfoCallback extends ResponseCallback{

	private IntegralRecordActivity activity;
	
	UserInfoCallback(IntegralRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(Object result) {
		ServerReply reply = (ServerReply) result;
		// Only a zero getStatus() updates anything. Other responses leave the account and the
		// view unchanged.
		if (reply.getStatus() == 0) {
			AppContext.put("apkurl", reply.getAppstoreUrl());
			AccountManager.getCurrentAccount().setLoggedIn(true);
			AccountManager.getCurrentAccount().setUserName(reply.getUsername());
			AccountManager.getCurrentAccount().setIcon(reply.getAvatar());
			AccountManager.getCurrentAccount().setPhone(reply.getPhone());
			AccountManager.getCurrentAccount().setToken(reply.getAccessToken());
			AccountManager.getCurrentAccount().setUid(reply.getUid());
			AccountManager.getCurrentAccount().setScore(reply.getScores());
			AccountManager.getCurrentAccount().setCoins(reply.getCoins());
			// All the setters run before this call, so the save includes the updated fields.
			// integralView then reads the score back from that same account.
			AccountManager.saveAccounts();
			activity.integralView.setText(String.valueOf(AccountManager.getCurrentAccount().getScore()));
		}
	}

}
