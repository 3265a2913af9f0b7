/*
 * Fills IntegralIntroActivity with HTML text returned by a request. Each callback dismisses
 * loadingDialog first. A non-empty string is rendered into policyView, while an empty or null
 * result and every failure path reveal emptyView instead.
 */
package com.valmevex.opensdk.mos.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.valmevex.opensdk.http.ResponseCallback;

final class IntegralIntroCallback extends ResponseCallback{

	private IntegralIntroActivity activity;
	
	IntegralIntroCallback(IntegralIntroActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onSuccess(Object result) {
		String message = (String) result;
		activity.loadingDialog.dismiss();
		if(!TextUtils.isEmpty(message)){
			// Html.fromHtml turns the markup into styled text, so the tags are not shown
			// literally.
			activity.policyView.setText(Html.fromHtml(message));
		}
		else{
			activity.emptyView.setVisibility(View.VISIBLE);
		}

	}


	@Override
	public final void onError() {
		activity.loadingDialog.dismiss();
		activity.emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onNoNetwork() {
		activity.loadingDialog.dismiss();
		activity.emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onMessage(String message) {
		activity.loadingDialog.dismiss();
		activity.emptyView.setVisibility(View.VISIBLE);
	}
}
