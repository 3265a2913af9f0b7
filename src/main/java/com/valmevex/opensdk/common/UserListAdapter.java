/*
 * Shows a list of strings as rows. Each row is inflated from a layout found by name through
 * DeviceUtils and shows its string in one TextView. A new row stores a ViewHolder in its tag, and
 * a recycled row takes it back, skipping the lookup.
 */
package com.valmevex.opensdk.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class UserListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private ViewHolder holder;

	/**
	 * Leaves context and items null, so getCount returns 0 and the list shows no rows.
	 */
	public UserListAdapter() {
	}

	public UserListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		if (null != items)
			return items.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != items)
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					DeviceUtils.getLayoutId(context,
							"lvansdk_adapter_userlist_item"), null);
			holder.label = (TextView) convertView.findViewById(DeviceUtils
					.getViewId(context, "userlisttv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null items leave the label as it is, so a recycled row would keep its old text.
		String item = items.get(position);
		if (null != item) {
			holder.label.setText(item);
		}
		return convertView;
	}

}
