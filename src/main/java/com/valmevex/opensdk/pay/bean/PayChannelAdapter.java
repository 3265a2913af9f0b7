/*
 * Grid adapter for pay channels: each cell shows a channel's label and, when AppContext holds a
 * Bitmap under the channel's icon address, that icon. A given convertView is reused, and the item
 * layout is inflated only when none is passed in.
 */
package com.valmevex.opensdk.pay.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;

import java.util.List;

/**
 * 支付渠道表格：渠道图标（按图标地址缓存在AppContext中）与名称
 */
public final class PayChannelAdapter extends BaseAdapter {
	private final Context context;
	private final List<DeviceUtils> channels;

	public PayChannelAdapter(Context context, List<DeviceUtils> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid; getItem and getView still index the list directly.
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(DeviceUtils.getLayoutId(context, "lvansdk_adapter_paychannel_item"), null);
		}
		DeviceUtils channel = channels.get(position);
		((TextView) convertView.findViewById(DeviceUtils.getViewId(context, "channel_label"))).setText(channel.getChannelLabel());
		// Only a Bitmap is set; a null icon address or any other cached value leaves the ImageView
		// as it is.
		Object icon = channel.getIcon() == null ? null : AppContext.get(channel.getIcon());
		if (icon instanceof Bitmap) {
			((ImageView) convertView.findViewById(DeviceUtils.getViewId(context, "channel_icon"))).setImageBitmap((Bitmap) icon);
		}
		return convertView;
	}
}
