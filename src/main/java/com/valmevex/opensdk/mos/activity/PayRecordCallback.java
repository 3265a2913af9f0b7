/*
 * Receives one page of payment records for PayRecordActivity and appends it to the activity's
 * shared records list. It also removes the list footer once no more pages remain. It shows the
 * empty view when nothing has loaded, and creates or refreshes the adapter. onMessage, onError,
 * onNoNetwork and a null page all take the same failure path, and each outcome dismisses the
 * loading dialog.
 */
package com.valmevex.opensdk.mos.activity;

import android.view.View;
import android.widget.Toast;

import com.valmevex.opensdk.http.ResponseCallback;

import java.util.List;

final class PayRecordCallback extends ResponseCallback {
	private PayRecordActivity activity;

	PayRecordCallback(PayRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(String message) {
		this.activity.loadingDialog.dismiss();
		// With no records loaded, the footer is dropped and the empty view is shown. With earlier
		// pages already loaded, the footer is removed and the end-of-list toast is shown only if
		// the footer is still attached, so the toast appears once.
		if (this.activity.records.size() == 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			this.activity.recordList.setEmptyView(this.activity.emptyView);
			this.activity.emptyView.setVisibility(View.VISIBLE);
		} else if (this.activity.recordList.getFooterViewsCount() != 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			Toast.makeText(this.activity.getApplicationContext(), "已经到底了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onError() {
		this.activity.loadingDialog.dismiss();
		if (this.activity.records.size() == 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			this.activity.recordList.setEmptyView(this.activity.emptyView);
			this.activity.emptyView.setVisibility(View.VISIBLE);
		} else if (this.activity.recordList.getFooterViewsCount() != 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			Toast.makeText(this.activity.getApplicationContext(), "已经到底了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onNoNetwork() {
		this.activity.loadingDialog.dismiss();
		if (this.activity.records.size() == 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			this.activity.recordList.setEmptyView(this.activity.emptyView);
			this.activity.emptyView.setVisibility(View.VISIBLE);
		} else if (this.activity.recordList.getFooterViewsCount() != 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			Toast.makeText(this.activity.getApplicationContext(), "已经到底了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onSuccess(Object result) {
		List page = (List) result;
		this.activity.loadingDialog.dismiss();
		if (page != null) {
			if (!page.isEmpty()) {
				this.activity.records.addAll(page);
				// A page shorter than 20 is taken as the last one. For example, 12 new rows are
				// added and the footer is removed without a toast, while a full page of 20 keeps
				// the footer for the next load.
				if ((page.size() < 20) && (this.activity.recordList.getFooterViewsCount() != 0)) {
					this.activity.recordList.removeFooterView(this.activity.footerView);
				}
			} else if (this.activity.recordList.getFooterViewsCount() != 0) {
				this.activity.recordList.removeFooterView(this.activity.footerView);
				Toast.makeText(this.activity.getApplicationContext(), "已经到底了", Toast.LENGTH_SHORT).show();
			}
			this.activity.recordList.setVisibility(View.VISIBLE);
			// This is reached when the first response is an empty page, so the empty view replaces
			// the list.
			if (this.activity.records.size() == 0) {
				this.activity.emptyView.setVisibility(View.VISIBLE);
				this.activity.recordList.setEmptyView(this.activity.emptyView);
				return;
			}
			// The adapter is built lazily and wraps the same records list. Later pages only need
			// notifyDataSetChanged to show the rows just added.
			if (this.activity.adapter == null) {
				this.activity.adapter = new RecordAdapter(this.activity,
						this.activity.getApplicationContext(), this.activity.records);
				this.activity.recordList.setAdapter(this.activity.adapter);
				return;
			}
			this.activity.adapter.notifyDataSetChanged();
			return;
		}
		// A null page is handled like a failed request.
		if (this.activity.records.size() == 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			this.activity.recordList.setEmptyView(this.activity.emptyView);
			this.activity.emptyView.setVisibility(View.VISIBLE);
		} else if (this.activity.recordList.getFooterViewsCount() != 0) {
			this.activity.recordList.removeFooterView(this.activity.footerView);
			Toast.makeText(this.activity.getApplicationContext(), "已经到底了", Toast.LENGTH_SHORT).show();
		}
	}
}
