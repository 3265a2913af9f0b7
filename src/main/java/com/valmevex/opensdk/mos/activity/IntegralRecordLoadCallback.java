/*
 * Handles one page of change records for IntegralRecordActivity and updates the activity's
 * records, listView, footerView, emptyView, recordAdapter and loadingDialog. New records are
 * appended to records. The footer is removed once a page comes back short, empty or failed, and
 * emptyView is shown when nothing has loaded at all. The adapter is created on the first non-empty
 * load and is only notified after that.
 */
package com.valmevex.opensdk.mos.activity;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.mos.data.ChangeRecord;

final class IntegralRecordLoadCallback extends ResponseCallback {

	private IntegralRecordActivity activity;

	IntegralRecordLoadCallback(IntegralRecordActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object result) {
		List<ChangeRecord> changes = (List<ChangeRecord>) result;
		activity.loadingDialog.dismiss();
		if (changes != null) {
			if (!changes.isEmpty()) {
				activity.records.addAll(changes);
				// A page shorter than 20 is treated as the last one. For example, 13 records are
				// added and the footer is removed, while a full page of 20 keeps the footer.
				if (changes.size() < 20) {
					if (activity.listView.getFooterViewsCount() != 0) {
						activity.listView.removeFooterView(activity.footerView);
					}
				}
			} else {
				// An empty page ends paging. The end-of-list toast appears only if the footer was
				// still attached.
				if (activity.listView.getFooterViewsCount() != 0) {
					activity.listView.removeFooterView(activity.footerView);
					Toast.makeText(
							activity.getApplicationContext(),
							"已经到底了", Toast.LENGTH_SHORT).show();
				}
			}
			activity.listView.setVisibility(View.VISIBLE);
			// This is checked after appending, so an empty first page shows emptyView rather than
			// a blank list.
			if (activity.records.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setEmptyView(activity.emptyView);
			} else {
				// The adapter wraps activity.records itself, so later pages only need
				// notifyDataSetChanged.
				if (activity.recordAdapter == null) {
					activity.recordAdapter = new IntegralRecordAdapter(activity, activity.getApplicationContext(),
							activity.records);
					activity.listView.setAdapter(activity.recordAdapter);
				} else {
					activity.recordAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// A null result gets the same handling as the failure callbacks below.
			if (activity.records.size() == 0) {
				activity.listView.removeFooterView(activity.footerView);
				activity.listView.setEmptyView(activity.emptyView);
				activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				if (activity.listView.getFooterViewsCount() != 0) {
					activity.listView.removeFooterView(activity.footerView);
					Toast.makeText(
							activity.getApplicationContext(),
							"已经到底了", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	public final void onNoNetwork() {
		activity.loadingDialog.dismiss();
		// On a failure, any records already shown are kept and paging ends. With no records, the
		// screen falls back to emptyView.
		if (activity.records.size() == 0) {
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.setEmptyView(activity.emptyView);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			if (activity.listView.getFooterViewsCount() != 0) {
				activity.listView.removeFooterView(activity.footerView);
				Toast.makeText(
						activity.getApplicationContext(),
						"已经到底了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onError() {
		activity.loadingDialog.dismiss();
		if (activity.records.size() == 0) {
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.setEmptyView(activity.emptyView);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			if (activity.listView.getFooterViewsCount() != 0) {
				activity.listView.removeFooterView(activity.footerView);
				Toast.makeText(
						activity.getApplicationContext(),
						"已经到底了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onMessage(String message) {
		activity.loadingDialog.dismiss();
		try {
			// The message is parsed as JSON and only its "msg" field is logged. A parse failure is
			// printed, and the same UI handling still runs afterwards.
			JSONObject jsonObject = new JSONObject(message);
			String msg = jsonObject.getString("msg");
			DeviceUtils.logDebug("111", new StringBuilder().append(msg).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (activity.records.size() == 0) {
			activity.listView.removeFooterView(activity.footerView);
			activity.listView.setEmptyView(activity.emptyView);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			if (activity.listView.getFooterViewsCount() != 0) {
				activity.listView.removeFooterView(activity.footerView);
				Toast.makeText(
						activity.getApplicationContext(),
						"已经到底了", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
