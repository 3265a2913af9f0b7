/*
 * Feeds PayRecordActivity's records into list rows. Each row shows the app name, product,
 * formatted payment time, order and paid amounts, and a discount line that appears only when some
 * discount applies. Row views are looked up once and cached in a ViewHolder on the row's tag.
 */
package com.valmevex.opensdk.mos.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.mos.data.PaymentRecord;

import java.util.List;

/**
 * Binds payment records to rows, reusing inflated rows through the ViewHolder kept in each
 * row's tag.
 */
final class RecordAdapter extends BaseAdapter {
	/**
	 * This is the activity's own list, assigned without a copy. Pages appended by the activity
	 * show up after notifyDataSetChanged.
	 */
	private List<PaymentRecord> records;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Kept only to reach formatTime for each row's payment time.
	 */
	private PayRecordActivity activity;

	public RecordAdapter(PayRecordActivity activity,
			Context context, List records) {
		this.activity = activity;
		this.records = records;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public final int getCount() {
		return this.records.size();
	}

	public final Object getItem(int position) {
		return this.records.get(position);
	}

	public final long getItemId(int position) {
		// Row ids are just positions, so an id does not follow a record if the list order changes.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A null parent is passed, so the row is inflated without parent layout parameters.
			convertView = this.inflater.inflate(DeviceUtils.getLayoutId(this.context, "lvansdk_record_item"), null);
			holder = new ViewHolder();
			holder.gameText = ((TextView) convertView.findViewById(DeviceUtils.getViewId(this.context, "tv_game")));
			holder.productText = ((TextView) convertView.findViewById(DeviceUtils.getViewId(this.context, "tv_product")));
			holder.priceText = ((TextView) convertView.findViewById(DeviceUtils.getViewId(this.context, "tv_price")));
			holder.timeText = ((TextView) convertView.findViewById(DeviceUtils.getViewId(this.context, "tv_time")));
			holder.orderText = ((TextView) convertView.findViewById(DeviceUtils.getViewId(this.context, "tv_order")));
			holder.counteractText = ((TextView) convertView.findViewById(DeviceUtils.getViewId(this.context, "tv_counteract")));
			holder.counteractLayout = ((LinearLayout) convertView.findViewById(DeviceUtils.getViewId(this.context, "ll_counteract")));
			// Storing the holder on the row lets a recycled row skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentRecord record = this.records.get(position);
		if (!TextUtils.isEmpty(record.getAppName())) {
			holder.gameText.setText(record.getAppName());
		} else {
			// Empty or null text is written as "" so a recycled row does not keep the previous
			// record's name.
			holder.gameText.setText("");
		}
		if (!TextUtils.isEmpty(record.getProductName())) {
			holder.productText.setText(record.getProductName());
		} else {
			holder.productText.setText("");
		}
		String time = this.activity.formatTime(record
				.getPaymentTime(), false);
		if (!TextUtils.isEmpty(time)) {
			holder.timeText.setText(time);
		} else {
			// An empty formatted time also clears the field, for the same recycling reason.
			holder.timeText.setText("");
		}
		// Amounts are in hundredths: an order amount of 1250 shows as 12.5.
		holder.orderText.setText(Html.fromHtml("订单金额：<font color=#ff9812>￥" + record.getOrderAmount() / 100.0F + "</font>"));
		// The discount line is shown only when the three discounts sum above zero. For example, a
		// coupon of 500 and coins of 200 give the coupon part "-￥5.0 " followed by the coins part
		// "-￥2.0", in a fixed order of coupon, scores, coins.
		if (record.getCoinsDiscount() + record.getCouponDiscount() + record.getScoresDiscount() > 0.0F) {
			holder.counteractLayout.setVisibility(View.VISIBLE);
			StringBuffer discounts = new StringBuffer();
			if (record.getCouponDiscount() > 0.0F) {
				discounts.append("兑换券 -￥").append(
						record.getCouponDiscount() / 100.0F).append(" ");
			}
			if (record.getScoresDiscount() > 0.0F) {
				discounts.append("积分 -￥").append(
						record.getScoresDiscount() / 100.0F).append(" ");
			}
			if (record.getCoinsDiscount() > 0.0F) {
				discounts.append("绿岸币 -￥").append(
						record.getCoinsDiscount() / 100.0F);
			}
			holder.counteractText.setText(discounts.toString());
		} else {
			// GONE hides any discount line left over from the row's previous record.
			holder.counteractLayout.setVisibility(View.GONE);
		}
		// The paid amount uses the same hundredths scale, so 990 shows as "￥9.9".
		holder.priceText.setText("￥" + record.getPaymentAmount() / 100.0F);
		return convertView;
	}
}
