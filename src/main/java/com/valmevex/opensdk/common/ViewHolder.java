/*
 * Holds a row's TextView so a recycled row skips findViewById.
 */
package com.valmevex.opensdk.common;

import android.widget.TextView;

final class ViewHolder {
	TextView label;
}
