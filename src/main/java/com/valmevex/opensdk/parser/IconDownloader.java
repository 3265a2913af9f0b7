/*
 * Runs one bitmap download on its own thread and caches the result in AppContext under its URL.
 */
package com.valmevex.opensdk.parser;

import android.graphics.Bitmap;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;

final class IconDownloader extends Thread {
	private final String iconUrl;

	IconDownloader(PaymentInfoParser paymentInfoParser, String iconUrl) {
		this.iconUrl = iconUrl;
	}

	@Override
	public final void run() {
		Bitmap bitmap = DeviceUtils.downloadBitmap(AppContext.getCurrentActivity(), this.iconUrl);
		// A failed download leaves no entry, so lookups by that URL find nothing.
		if(bitmap != null) {
			AppContext.put(iconUrl, bitmap);
		}
	}
}
