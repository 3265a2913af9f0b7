/*
 * Shows the support screen, with a scaled banner image and phone and email entries. Tapping the
 * phone entry opens the dialer and tapping the email entry opens a send intent, each using the
 * text shown in its view. The floating overlay is hidden in onCreate and shown again in onDestroy.
 * Failures in either overlay call are ignored.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;

public class ServiceActivity extends Activity implements OnClickListener {
	
	private TextView titleView,telView,emailView;

	private ImageButton backButton;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(DeviceUtils.getLayoutId(this, "lvansdk_activity_service"));
		super.onCreate(savedInstanceState);
		
		// Any exception is swallowed so an overlay failure cannot stop the screen from opening.
		try {
			 // 隐藏悬浮窗
			 AssistiveOverlay.getInstance(getApplicationContext()).hide();
		} catch (Exception e) {}
		
		backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this,"ib_back"));
		titleView = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_title"));
		backButton.setOnClickListener(this);
		
		telView = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_tel"));
		emailView = (TextView) findViewById(DeviceUtils.getViewId(this,"tv_email"));
		
		
		titleView.setText("客服");
		
		telView.setOnClickListener(this);
		emailView.setOnClickListener(this);
		
		/**
		 * 计算图片高度使其等比例缩放
		 */
		ImageView pic =(ImageView) findViewById(DeviceUtils.getViewId(this, "iv_bg"));
		ViewGroup.LayoutParams params = pic.getLayoutParams();
		params.width = getResources().getDisplayMetrics().widthPixels;// 宽度铺满屏幕
		// Multiplying before dividing keeps integer precision; a 1080 px width gives 1080 * 65 /
		// 72 = 975 px.
		params.height = params.width * 65 / 72;  // 按 72:65 的宽高比计算高度
		pic.setLayoutParams(params);  
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == DeviceUtils.getViewId(this, "ib_back")){
            finish();
        }else if(v.getId() == DeviceUtils.getViewId(this, "tv_email")){
        	try {
        		Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("plain/text");
                // The address is whatever text the email view currently shows.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailView.getText().toString()});
                startActivity(i);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
			}
        }else if(v.getId() == DeviceUtils.getViewId(this, "tv_tel")){
        	try {
        		// ACTION_DIAL only opens the dialer with the number filled in; it does not place
        		// the call.
        		Intent intent = new Intent(Intent.ACTION_DIAL); 
                Uri data = Uri.parse("tel:" + telView.getText().toString()); 
                intent.setData(data); 
                startActivity(intent); 
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
			}
        }
       
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 重新显示悬浮窗
		try {
			// Pairs with the hide in onCreate, so the overlay returns when this screen closes.
			AssistiveOverlay.getInstance(getApplicationContext()).show();
		} catch (Exception e) {
		}
	}
}
