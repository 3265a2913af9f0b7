/*
 * Caches one record row's views, looked up once at inflation and reused while the row is recycled.
 */
package com.valmevex.opensdk.mos.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	TextView gameText;
	TextView productText;
	TextView priceText;
	TextView timeText;
	TextView orderText;
	TextView counteractText;
	LinearLayout counteractLayout;
}
