/*
 * Personal center screen for the current account. onCreate hides the assistive overlay, and
 * onDestroy shows it again unless released is set. In between, rows open the password,
 * phone-binding, payment-record and integral-record screens, and result codes 12 and 10 returned
 * to this screen produce toasts and update the binding row. The header reflects AccountManager's
 * current account, and an optional banner comes from a bitmap held in AppContext.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.utils.AccountManager;

/**
 * Serves as the click listener for the back button, the exit button and all four rows, and onClick
 * tells them apart by view id.
 */
public class UserCenterActivity extends Activity implements OnClickListener {
	static final String TAG = UserCenterActivity.class.getSimpleName();

	private TextView titleView;
	private ImageButton backButton;

	private LinearLayout bindLayout;
	private LinearLayout alterPwdLayout;
	private LinearLayout payListLayout;
	private LinearLayout integralLayout;
	private Button exitButton;
	private TextView usernameView;
	private TextView bindStatusView;
	private ImageView arrowView;

	// Banner界面
	private ImageView bannerView;
	// 占位的View
	private TextView spaceView;

	/**
	 * onDestroy shows the assistive overlay again only while this is false.
	 */
	boolean released;

	/**
	 * Package-visible field holding the dialog built by the most recent exit click.
	 */
	Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(DeviceUtils.getLayoutId(this, "lvansdk_activity_user_center"));

		super.onCreate(savedInstanceState);

		try {
			// Any exception from the overlay is ignored, so the screen is still built.
			AssistiveOverlay.getInstance(getApplicationContext()).hide();
		} catch (Exception e) {
		}
		backButton = (ImageButton) findViewById(DeviceUtils.getViewId(this, "ib_back"));
		titleView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_title"));
		titleView.setText("个人中心");
		backButton.setOnClickListener(this);
		bindLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(this, "ll_bind"));
		alterPwdLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(this, "ll_alterpwd"));
		payListLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(this, "ll_paylist"));
		integralLayout = (LinearLayout) findViewById(DeviceUtils.getViewId(this, "ll_integral"));
		usernameView = (TextView) findViewById(DeviceUtils.getViewId(this, "center_username"));
		spaceView = (TextView) findViewById(DeviceUtils.getViewId(this, "space"));
		bindStatusView = (TextView) findViewById(DeviceUtils.getViewId(this, "tv_bind"));
		arrowView = (ImageView) findViewById(DeviceUtils.getViewId(this, "iv_arrow"));
		bannerView = (ImageView) findViewById(DeviceUtils.getViewId(this, "iv_user_banner"));
		exitButton = (Button) findViewById(DeviceUtils.getViewId(this, "bt_exit"));
		exitButton.setOnClickListener(this);
		alterPwdLayout.setOnClickListener(this);
		bindLayout.setOnClickListener(this);
		payListLayout.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		// 加载推广图
		String imageUrl = (String) AppContext.get("user_banner_url");
		Bitmap image;
		// The banner bitmap is stored in AppContext with the URL string as its key. When there is
		// no bitmap, the banner is removed and spaceView stays as invisible padding.
		if (AppContext.get(imageUrl) == null) {
			spaceView.setVisibility(View.INVISIBLE);
			bannerView.setVisibility(View.GONE);
		} else {
			Resources resources = getResources();
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			int width = displayMetrics.widthPixels;
			// Keeps a 1080:389 ratio using integer division. For example, a 1080-pixel-wide screen
			// gives 389 and a 720-pixel one gives 259.
			int height = width * 389 / 1080;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			spaceView.setVisibility(View.GONE);
			bannerView.setLayoutParams(params);
			bannerView.setVisibility(View.VISIBLE);
			image = (Bitmap) AppContext.get(imageUrl);
			bannerView.setImageBitmap(image);
			bannerView.setOnClickListener(new OpenUrlClickListener(this));
		}
		usernameView.setText(AccountManager.getCurrentAccount().getUserName());
		String bindStatus = AccountManager.getCurrentAccount().getPhone();
		// For accounts of type 1, the password row is hidden together with the view_line divider.
		if (AccountManager.getCurrentAccount().getType() == 1) {
			alterPwdLayout.setVisibility(View.GONE);
			findViewById(DeviceUtils.getViewId(this, "view_line")).setVisibility(View.GONE);
		}
		// A stored phone value marks the account as bound. The value is shown as returned, the
		// arrow is hidden and the row stops taking clicks.
		if (!(bindStatus == null || TextUtils.isEmpty(bindStatus))) {
			bindStatusView.setText(bindStatus);
			bindStatusView.setTextColor(Color.parseColor("#fecc69"));
			arrowView.setVisibility(View.GONE);
			bindLayout.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		View dialogView;
		if (v.getId() == DeviceUtils.getViewId(this, "bt_exit")) {
			// The button is disabled while the dialog is built and is re-enabled right after
			// show() returns.
			exitButton.setEnabled(false);
			dialogView = LayoutInflater.from(getApplicationContext()).inflate(
					DeviceUtils.getLayoutId(this, "lvansdk_dialog_warning"), null);
			TextView cancelButton = (TextView) dialogView.findViewById(DeviceUtils
					.getViewId(this, "btn_cancel"));
			TextView logoutButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(
					this, "btn_ok"));
			exitDialog = new Dialog(this, DeviceUtils.getStyleId(
					this, "DuomeDialog"));
			exitDialog.setContentView(dialogView);
			// Touches outside the dialog do not close it, so the user has to pick one of its
			// buttons.
			exitDialog.setCanceledOnTouchOutside(false);
			cancelButton.setOnClickListener(new UserCenterDismissListener(this));
			logoutButton.setOnClickListener(new LogoutClickListener(this));
			exitDialog.show();
			exitButton.setEnabled(true);
		} else if (v.getId() == DeviceUtils.getViewId(this, "ib_back")) {
			finish();
		} else if (v.getId() == DeviceUtils.getViewId(this, "ll_alterpwd")) {
			alterPwdLayout.setEnabled(false);
			Intent intent = new Intent(getApplicationContext(), AlterPasswordActivity.class);
			// The request codes 0 and 1 are never checked, because onActivityResult acts only on
			// the result code.
			startActivityForResult(intent, 0);
			alterPwdLayout.setEnabled(true);
		} else if (v.getId() == DeviceUtils.getViewId(this, "ll_bind")) {
			bindLayout.setEnabled(false);
			Intent intent = new Intent(getApplicationContext(), PhoneBindActivity.class);
			startActivityForResult(intent, 1);
			bindLayout.setEnabled(true);
		} else if (v.getId() == DeviceUtils.getViewId(this, "ll_paylist")) {
			payListLayout.setEnabled(false);
			Intent intent = new Intent(getApplicationContext(), PayRecordActivity.class);
			startActivity(intent);
			payListLayout.setEnabled(true);
		} else if (v.getId() == DeviceUtils.getViewId(this, "ll_integral")) {
			integralLayout.setEnabled(false);
			Intent intent = new Intent(getApplicationContext(), IntegralRecordActivity.class);
			startActivity(intent);
			integralLayout.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. AlterPasswordCallback sends 12 after a
		// successful change, and 10 is handled as a successful phone binding.
		switch (resultCode) {
		// 密码重置成功
		case 12:
			Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
			break;
		case 10:// 绑定手机成功
			Toast.makeText(getApplicationContext(), "绑定手机成功", Toast.LENGTH_SHORT).show();
			String phone = data.getStringExtra("phone");
			if (!TextUtils.isEmpty(phone)) {
				// Only an 11-character value is masked and shown, keeping characters 0–2 and 7–10:
				// "12345678901" becomes "123****8901". Any other length gets only the toast.
				if (phone.length() == 11) {
					arrowView.setVisibility(View.GONE);
					bindStatusView.setText(new StringBuilder().append(phone.substring(0, 3)).append("****")
							.append(phone.substring(7, 11)).toString());
					bindStatusView.setTextColor(Color.parseColor("#fecc69"));
					bindLayout.setEnabled(false);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the hide in onCreate, and is skipped when released is true.
		if (!released) {
			try {
				AssistiveOverlay.getInstance(getApplicationContext()).show();
			} catch (Exception e) {
			}
		}
	}

	// 提示下载应用商店
	void showDownloadDialog() {
		// Reuses the warning layout from the exit dialog with download text, and passes this
		// dialog to both button listeners.
		View dialogView = LayoutInflater.from(getApplicationContext()).inflate(
				DeviceUtils.getLayoutId(this, "lvansdk_dialog_warning"), null);
		TextView cancelButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(this, "btn_cancel"));
		TextView downloadButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(this, "btn_ok"));
		TextView contentView = (TextView) dialogView.findViewById(DeviceUtils.getViewId(this, "iw_dialog_content"));
		Dialog dialog = new Dialog(this, DeviceUtils.getStyleId(this, "DuomeDialog"));
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		contentView.setText("应用商店未安装或非最新版本，立即下载？");
		cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
		downloadButton.setOnClickListener(new UserCenterDownloadClickListener(this, dialog));
		dialog.show();
	}

}
