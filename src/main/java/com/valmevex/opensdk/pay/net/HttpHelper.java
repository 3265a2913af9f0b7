/*
 * Static state shared by the payment code: initScreenMetrics copies the display size in pixels.
 * The current PayArgs is held by reference, so setOrderInfo changes the same object that
 * setPayArgs received.
 */
package com.valmevex.opensdk.pay.net;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.valmevex.opensdk.pay.bean.PayArgs;

/**
 * 保存屏幕尺寸与当前支付参数，供请求与支付中心读取
 */
public final class HttpHelper {
	private static int screenWidth;
	private static int screenHeight;
	private static PayArgs payArgs;

	public static void initScreenMetrics(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setPayArgs(PayArgs args) {
		payArgs = args;
	}

	public static PayArgs getPayArgs() {
		return payArgs;
	}

	/**
	 * 下单成功后记录平台订单号与下单时间
	 */
	public static void setOrderInfo(String orderId, String orderTime) {
		// setPayArgs must have been given a non-null object first, or this throws
		// NullPointerException.
		payArgs.lvanOrderId = orderId;
		payArgs.orderTime = orderTime;
	}
}
