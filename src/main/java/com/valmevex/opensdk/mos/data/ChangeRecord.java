package com.valmevex.opensdk.mos.data;

public final class ChangeRecord {

	/**
	 * Fields left unset stay at their defaults: note null, amount zero, changedTime zero.
	 */
	private String note;	// 说明
	private int amount;	// 数量
	private long changedTime;	// 时间

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final int getAmount() {
		return amount;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
	}

	public final long getChangedTime() {
		return changedTime;
	}

	public final void setChangedTime(long changedTime) {
		this.changedTime = changedTime;
	}
}
