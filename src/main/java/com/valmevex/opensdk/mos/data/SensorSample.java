package com.valmevex.opensdk.mos.data;

/**
 * The setters store each value as given and derive nothing from one another.
 */
public final class SensorSample {

	private float minValue; // 最小值
	private float maxValue; // 最大值
	private float avgValue; // 平均值
	/**
	 * Because the sum and average are set independently, an average of 2.5 with a sum of 10
	 * implies four samples only if the caller keeps them consistent.
	 */
	private float sumValue; // 总值
	private float variance; // 方差
	private String tag; // 标签
	private String kind; // 类型
	private long time; // 时间

	public final float getMinValue() {
		return minValue;
	}

	public final void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public final float getMaxValue() {
		return maxValue;
	}

	public final void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public final float getAvgValue() {
		return avgValue;
	}

	public final void setAvgValue(float avgValue) {
		this.avgValue = avgValue;
	}

	public final float getSumValue() {
		return sumValue;
	}

	public final void setSumValue(float sumValue) {
		this.sumValue = sumValue;
	}

	public final float getVariance() {
		return variance;
	}

	public final void setVariance(float variance) {
		this.variance = variance;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getKind() {
		return kind;
	}

	public final void setKind(String kind) {
		this.kind = kind;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}
}
