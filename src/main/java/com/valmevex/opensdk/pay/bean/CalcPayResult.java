/*
 * Plain bean for one deduction calculation: a status and message, the order amount, and for points
 * (integral), coupon and coins the amount used paired with the sum it takes off, plus the sum to
 * pay.
 */
package com.valmevex.opensdk.pay.bean;

/**
 * 订单抵扣的计算结果，金额单位为分
 */
public final class CalcPayResult {
	private int status;
	private String msg;
	/**
	 * The order amount and the three counteract sums are floats while payNum and the used counts
	 * are ints; no method here converts them or checks them against each other.
	 */
	private float orderAmount;
	private int usedIntegral;
	private float integralCounteract;
	/**
	 * Unlike the points and coin counts, the coupon used is kept as a String.
	 */
	private String usedCoupon;
	private float couponCounteract;
	private int usedCoins;
	private float coinCounteract;
	/** 实付金额 */
	private int payNum;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public int getUsedIntegral() {
		return usedIntegral;
	}

	public void setUsedIntegral(int usedIntegral) {
		this.usedIntegral = usedIntegral;
	}

	public float getIntegralCounteract() {
		return integralCounteract;
	}

	public void setIntegralCounteract(float integralCounteract) {
		this.integralCounteract = integralCounteract;
	}

	public String getUsedCoupon() {
		return usedCoupon;
	}

	public void setUsedCoupon(String usedCoupon) {
		this.usedCoupon = usedCoupon;
	}

	public float getCouponCounteract() {
		return couponCounteract;
	}

	public void setCouponCounteract(float couponCounteract) {
		this.couponCounteract = couponCounteract;
	}

	public int getUsedCoins() {
		return usedCoins;
	}

	public void setUsedCoins(int usedCoins) {
		this.usedCoins = usedCoins;
	}

	public float getCoinCounteract() {
		return coinCounteract;
	}

	public void setCoinCounteract(float coinCounteract) {
		this.coinCounteract = coinCounteract;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}

	@Override
	public String toString() {
		// Names every field, so a field added to the class has to be added here to show up in the
		// string.
		return "CalcPayResult [status=" + status + ", msg=" + msg + ", orderAmount=" + orderAmount + ", usedIntegral="
				+ usedIntegral + ", integralCounteract=" + integralCounteract + ", usedCoupon=" + usedCoupon
				+ ", couponCounteract=" + couponCounteract + ", usedCoins=" + usedCoins + ", coinCounteract="
				+ coinCounteract + ", payNum=" + payNum + "]";
	}
}
