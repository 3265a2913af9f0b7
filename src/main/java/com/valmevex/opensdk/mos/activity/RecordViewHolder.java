/*
 * Holds one record row's three TextViews so that IntegralRecordAdapter can refill a recycled row
 * without looking the views up again.
 */
package com.valmevex.opensdk.mos.activity;

import android.widget.TextView;

final class RecordViewHolder {
	public TextView nameView;
	public TextView countView;
	public TextView timeView;
	
	RecordViewHolder() {
		super();
	}
}
