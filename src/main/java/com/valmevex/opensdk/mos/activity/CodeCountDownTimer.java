/*
 * Drives the resend button on PhoneBindActivity: it locks the button and shows the seconds left,
 * then re-enables it when time runs out.
 */
package com.valmevex.opensdk.mos.activity;

import android.os.CountDownTimer;

final class CodeCountDownTimer extends CountDownTimer {
	private PhoneBindActivity activity;

	public CodeCountDownTimer(PhoneBindActivity activity, long millisInFuture, long countDownInterval) {
		// The timer always runs 60000 ms and ticks every 1000 ms.
		super(60000L, 1000L);
		this.activity = activity;
	}

	public final void onFinish() {
		this.activity.verifyButton.setText("重新发送");
		this.activity.verifyButton.setClickable(true);
	}

	public final void onTick(long millisUntilFinished) {
		this.activity.verifyButton.setClickable(false);
		// Integer division drops the fraction, so 59400 ms left shows as "59秒".
		this.activity.verifyButton.setText(String.valueOf(millisUntilFinished / 1000L) + "秒");
	}
}
