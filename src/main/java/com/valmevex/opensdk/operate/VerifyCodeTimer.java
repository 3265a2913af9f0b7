/*
 * Counts down on a verify-code button. On every tick it disables the button and shows the seconds
 * left, and when time runs out it enables the button again with a retry label. Both callbacks
 * apply the same background and size to the button.
 */
package com.valmevex.opensdk.operate;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.valmevex.opensdk.common.DeviceUtils;

public final class VerifyCodeTimer extends CountDownTimer {
    private Button button;
    private Context context;

    // Always counts down 60 seconds in 1 second steps; the passed durations are not used.
    public VerifyCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(60000, 1000);
        this.button = button;
        this.context = context;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        button.setBackgroundColor(Color.parseColor("#cccccc"));
        button.setBackgroundResource(DeviceUtils.getDrawableId(context, "lvansdk_verify_btn_bg_normal"));
        button.setHeight(-2);
        button.setWidth(80);
        button.setClickable(false);
        // Integer division truncates, so 59500 ms left shows as 59秒.
        button.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("秒").toString());
    }

    @Override
    public final void onFinish() {
        button.setBackgroundColor(Color.parseColor("#cccccc"));
        button.setBackgroundResource(DeviceUtils.getDrawableId(context, "lvansdk_verify_btn_bg_normal"));
        button.setHeight(-2);
        button.setWidth(80);
        // The button becomes clickable again only here, so a new code can be requested once the
        // countdown ends.
        button.setClickable(true);
        button.setText(context.getResources().getString(DeviceUtils.getStringId(context, "Registration_retry")));
    }
}
