package com.valmevex.opensdk.mos.data;

public final class TimedValue {

	/**
	 * Fields left unset stay at their defaults: label null, count zero, timestamp zero.
	 */
	private String label;	// 数据类型
	private int count;	// 数量
	private long timestamp;	// 时间

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
