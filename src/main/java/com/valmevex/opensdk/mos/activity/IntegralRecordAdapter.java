/*
 * Supplies IntegralRecordActivity's list with one row per ChangeRecord, showing its note, amount
 * and formatted time. Rows are recycled through a RecordViewHolder kept as each row's tag. The
 * adapter reads the same List object it was given, so the activity can append to that list and
 * then call notifyDataSetChanged.
 */
package com.valmevex.opensdk.mos.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.mos.data.ChangeRecord;

final class IntegralRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChangeRecord> items;
	private Context context;
	private IntegralRecordActivity activity;

	public IntegralRecordAdapter(IntegralRecordActivity activity, Context context, List<ChangeRecord> data){
		this.activity = activity;
		this.items = data;
		this.inflater=LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because the records supply no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if(convertView==null){
			// The layout and view ids are looked up at runtime by resource name through
			// DeviceUtils.
			convertView=inflater.inflate(DeviceUtils.getLayoutId(context, "lvansdk_integral_record_item"),null);
			holder=new RecordViewHolder();
			holder.nameView=(TextView) convertView.findViewById(DeviceUtils.getViewId(context, "tv_name"));
			holder.countView=(TextView) convertView.findViewById(DeviceUtils.getViewId(context, "tv_count"));
			holder.timeView = (TextView) convertView.findViewById(DeviceUtils.getViewId(context, "tv_time"));
			// The holder is stored on the row, so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder=(RecordViewHolder) convertView.getTag();
		}

		ChangeRecord change = items.get(position);
		if (!TextUtils.isEmpty(change.getNote())) {
			holder.nameView.setText(change.getNote());
		} else {
			// A blank note is cleared explicitly because a recycled row still holds the previous
			// record's text. The time field below does the same.
			holder.nameView.setText("");
		}

		if (change.getAmount()>0) {
			// Only positive amounts are colored. For example, 50 becomes "<font
			// color=#00c0ed>50</font>", while 0 or -30 are shown plain as "0" and "-30".
			holder.countView.setText(Html.fromHtml(new StringBuilder().append("<font color=#00c0ed>").append(change.getAmount())
			        .append("</font>").toString()));
		} else {
			holder.countView.setText(String.valueOf(change.getAmount()));
		}
		
		String time = activity.formatTime(change.getChangedTime(), false);
		if(!TextUtils.isEmpty(time)){
			holder.timeView.setText(time);
		}
		else{
			holder.timeView.setText("");
		}

		return convertView;
	}
}
