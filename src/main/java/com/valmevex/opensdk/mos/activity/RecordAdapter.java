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
	private List<PaymentRecord> records;
	private LayoutInflater inflater;
	private Context context;
	private PayRecordActivity activity;

	public RecordAdapter(PayRecordActivity paramPayRecordActivity,
			Context paramContext, List paramList) {
		this.activity = paramPayRecordActivity;
		// Holds the caller's list itself, so records appended by PayRecordCallback appear after
		// notifyDataSetChanged.
		this.records = paramList;
		this.inflater = LayoutInflater.from(paramContext);
		this.context = paramContext;
	}

	public final int getCount() {
		return this.records.size();
	}

	public final Object getItem(int paramInt) {
		return this.records.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		// The position is used as the id, so ids shift when the list changes.
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder localViewHolder = null;
		if (paramView == null) {
			// Layout and view ids are looked up by resource name through DeviceUtils.
			paramView = this.inflater.inflate(DeviceUtils.getLayoutId(this.context, "lvansdk_record_item"), null);
			localViewHolder = new ViewHolder();
			localViewHolder.gameText = ((TextView) paramView.findViewById(DeviceUtils.getViewId(this.context, "tv_game")));
			localViewHolder.productText = ((TextView) paramView.findViewById(DeviceUtils.getViewId(this.context, "tv_product")));
			localViewHolder.priceText = ((TextView) paramView.findViewById(DeviceUtils.getViewId(this.context, "tv_price")));
			localViewHolder.timeText = ((TextView) paramView.findViewById(DeviceUtils.getViewId(this.context, "tv_time")));
			localViewHolder.orderText = ((TextView) paramView.findViewById(DeviceUtils.getViewId(this.context, "tv_order")));
			localViewHolder.counteractText = ((TextView) paramView.findViewById(DeviceUtils.getViewId(this.context, "tv_counteract")));
			localViewHolder.counteractLayout = ((LinearLayout) paramView.findViewById(DeviceUtils.getViewId(this.context, "ll_counteract")));
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		PaymentRecord record = this.records.get(paramInt);
		// Every field is set on each bind, blanks included, so a recycled row never keeps the
		// previous record's text.
		if (!TextUtils.isEmpty(record.getAppName())) {
			localViewHolder.gameText.setText(record.getAppName());
		} else {
			localViewHolder.gameText.setText("");
		}
		if (!TextUtils.isEmpty(record.getProductName())) {
			localViewHolder.productText.setText(record.getProductName());
		} else {
			localViewHolder.productText.setText("");
		}
		String str1 = this.activity.formatTime(record
				.getPaymentTime(), false);
		if (!TextUtils.isEmpty(str1)) {
			localViewHolder.timeText.setText(str1);
		} else {
			localViewHolder.timeText.setText("");
		}
		// Amounts are in hundredths: an order amount of 1250 shows as 12.5.
		float f1 = record.getOrderAmount() / 100.0F;
		String str2 = "</font>";
		localViewHolder.orderText.setText(Html.fromHtml("订单金额：<font color=#ff9812>￥" + f1 + str2));
		// The deduction row shows only when the three amounts sum above zero. Each part is listed
		// only when it is positive.
		if (record.getCoinsDiscount() + record.getCouponDiscount() + record.getScoresDiscount() > 0.0F) {
			localViewHolder.counteractLayout.setVisibility(View.VISIBLE);
			StringBuffer localStringBuffer = new StringBuffer();
			if (record.getCouponDiscount() > 0.0F) {
				localStringBuffer.append("兑换券 -￥").append(
						record.getCouponDiscount() / 100.0F).append(" ");
			}
			if (record.getScoresDiscount() > 0.0F) {
				localStringBuffer.append("积分 -￥").append(
						record.getScoresDiscount() / 100.0F).append(" ");
			}
			if (record.getCoinsDiscount() > 0.0F) {
				localStringBuffer.append("绿岸币 -￥").append(
						record.getCoinsDiscount() / 100.0F);
			}
			localViewHolder.counteractText.setText(localStringBuffer.toString());
		} else {
			localViewHolder.counteractLayout.setVisibility(View.GONE);
		}
		float f2 = 100.0F;
		// Same hundredths scaling: 999 shows as 9.99.
		localViewHolder.priceText.setText("￥" + record.getPaymentAmount() / f2);
		return paramView;
	}
}
