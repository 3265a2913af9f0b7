/*
 * Creates the SDK's dialogs from layouts, styles, strings and views looked up by name through
 * DeviceUtils. It makes a loading spinner that cannot be cancelled and has an optional
 * switch-account button, a one-button warning dialog, a one-button cancel dialog, and a
 * payment-result dialog whose text comes from the status code. Only showWarningDialog shows its
 * dialog itself; the other methods return the dialog for the caller to show. Each button gets a
 * listener object that is handed the dialog, and for some buttons also the activity and payment
 * data.
 */
package com.valmevex.opensdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.pay.bean.PayArgs;

public class DialogUtils {

	protected static final String TAG= DialogUtils.class.getSimpleName();
	/**
	 * 根据输入的字符串，得到一个loading的对话框
	 */
	public static Dialog createLoadingDialog(Context context, String tip, String requestPath, boolean needsSwitch) {

		View view = null;
		LayoutInflater inflater = LayoutInflater.from(context);// 得到加载view
		view = inflater.inflate(DeviceUtils.getLayoutId(context, "lvansdk_dialog_loading"),
				null);// 加载布局

		RelativeLayout layout = (RelativeLayout) view
				.findViewById(DeviceUtils.getViewId(context, "dialog_view"));// 加载布局
		ImageView imageview = (ImageView) view.findViewById(DeviceUtils
				.getViewId(context, "img"));// 获取加载图片图标
		TextView tipTextView = (TextView) view
				.findViewById(DeviceUtils.getViewId(context, "tipTextView"));// 获取提示信息的View
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;

		Dialog loadingDialog = new Dialog(context, DeviceUtils.getStyleId(
				context, "loading_dialog"));// 创建自定义样式dialog
		// A non-null requestPath makes the switchaccount button visible, wired to
		// DialogConfirmListener together with needsSwitch and the activity.
		if (requestPath != null) {
			Button button = (Button) view.findViewById(DeviceUtils.getViewId(
					context, "switchaccount"));
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new DialogConfirmListener(loadingDialog,needsSwitch,activity));
		}
		// The animation is looked up by name as an "anim" resource in the app's own package.
		Animation animation = AnimationUtils.loadAnimation(context,
				context.getResources().getIdentifier("lvansdk_loading_animation", "anim", context.getPackageName()));// 加载动画

		imageview.startAnimation(animation);// 显示动画

		// An empty or null tip keeps whatever text the layout already defines.
		if (!StringUtils.isEmpty(tip)) {
			tipTextView.setText(tip);// 设置加载信息
		}

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

		return loadingDialog;
	}

	public static void showWarningDialog(final Activity activity, final String msg) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(DeviceUtils.getLayoutId(activity,
				"lvansdk_dialog_warning"), null);
		final Dialog warnDialog = new Dialog(activity, DeviceUtils
				.getStyleId(activity, "DuomeDialog"));
		// Neither an outside touch nor the back key closes this dialog, so the OK button's
		// DialogDismissListener is the only way out.
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setCancelable(false);
		warnDialog.setContentView(layout);
		final TextView cancelBtn = (TextView) layout.findViewById(DeviceUtils.getViewId(activity, "btn_cancel"));
		cancelBtn.setVisibility(View.GONE);
		final TextView okBtn = (TextView) layout.findViewById(DeviceUtils.getViewId(activity, "btn_ok"));
		okBtn.setOnClickListener(new DialogDismissListener(warnDialog));
		final TextView contentText = (TextView) layout.findViewById(DeviceUtils
				.getViewId(activity, "iw_dialog_content"));
		// An empty or null msg falls back to the Pay_cancelExit string.
		if (TextUtils.isEmpty(msg)) {
			contentText.setText(activity.getResources().getString(
					DeviceUtils.getStringId(
							activity, "Pay_cancelExit")));
		} else {
			contentText.setText(msg);
		}
		warnDialog.show();
	}

	public static Dialog createCancelDialog(final Activity activity, final int status, String msg) {
        // status is only written to the log here, and the dialog looks the same for every value.
        DeviceUtils.logDebug("DilogUtils", "createCancelDialog status==" + status);
        
        
		Dialog cancelDialog = new Dialog(activity, DeviceUtils.getStyleId(
				activity, "DuomeDialog"));
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		
		View layout = inflater.inflate(DeviceUtils.getLayoutId(activity,
				"lvansdk_dialog_warning"), null);
		cancelDialog.setContentView(layout);
		cancelDialog.setCanceledOnTouchOutside(false);
		final TextView contentText = (TextView) layout.findViewById(DeviceUtils
				.getViewId(activity, "iw_dialog_content"));
        if (TextUtils.isEmpty(msg)) {
            contentText.setText(activity.getResources().getString(
                    DeviceUtils.getStringId(
                            activity, "Pay_cancelExit")));
        } else {
            contentText.setText(msg);
        }
        cancelDialog.setCancelable(false);
		final TextView cancelBtn = (TextView) layout.findViewById(DeviceUtils
				.getViewId(activity, "btn_cancel"));
		cancelBtn.setVisibility(View.GONE);
		final TextView okBtn = (TextView) layout.findViewById(DeviceUtils
				.getViewId(activity, "btn_ok"));
		// DialogFinishListener is given both the dialog and the activity.
		okBtn.setOnClickListener(new DialogFinishListener(cancelDialog,
				activity));
		return cancelDialog;
	}

    public static Dialog createPayResultDialog(final Activity activity, final Object listener,
			final int status, boolean isSoftware, final PayArgs payParams) {
        
                Dialog cancelDialog = new Dialog(activity, DeviceUtils.getStyleId(
                                                                        activity, "DuomeDialog"));// 创建Dialog并设置样式主题
        
		LayoutInflater inflater = LayoutInflater.from(activity);// 获取LayoutInflater对象
		
		
		View layout = inflater.inflate(DeviceUtils.getLayoutId(activity,
				"lvansdk_dialog_warning"), null);
		cancelDialog.setContentView(layout);
		
		cancelDialog.setCanceledOnTouchOutside(false);
		final TextView contentText = (TextView) layout.findViewById(DeviceUtils
				.getViewId(activity, "iw_dialog_content"));
		// The three checks are independent. A status that matches none of them keeps the layout's
		// default text.
		if (status == LvanSDKStatusCode.PAY_FAIL) { //中途退出 | 取消购买
			contentText.setText(activity.getResources().getString(
					DeviceUtils.getStringId(
							activity, "Pay_usercancel")));
		}
		if (status == LvanSDKStatusCode.PAY_SUCCESS) {
			contentText.setText(activity.getResources().getString(
					DeviceUtils.getStringId(
							activity, "Pay_sucExit")));
		}
		if (status == LvanSDKStatusCode.PAY_CANCLE) {
			contentText.setText(activity.getResources().getString(
					DeviceUtils.getStringId(
							activity, "lvan_abandonpay")));
		}
		DeviceUtils.logDebug("DialogUtils", "status==" + status+",label_txt="+contentText.getText());
		
		final TextView cancelBtn = (TextView) layout.findViewById(DeviceUtils
            .getViewId(activity, "btn_cancel"));//取消按键
                       
		// The cancel button closes the dialog through DialogCloseListener, but it is hidden on
		// success, leaving only OK.
		cancelBtn.setOnClickListener(new DialogCloseListener(cancelDialog));
		
		if (status == LvanSDKStatusCode.PAY_SUCCESS) {
		    cancelBtn.setVisibility(View.GONE);
        }

		final TextView okBtn = (TextView) layout.findViewById(DeviceUtils
				.getViewId(activity, "btn_ok"));
		// The OK button passes the caller's listener, the status and payParams to
		// DialogCallbackListener.
		okBtn.setOnClickListener(new DialogCallbackListener(cancelDialog,
				listener, status, payParams, activity));
		return cancelDialog;
	}

}
