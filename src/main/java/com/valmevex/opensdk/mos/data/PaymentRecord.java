/*
 * Holds one row of payment history: the amount paid, the order amount, three discounts (scores,
 * coins, coupon), the app and product names, and a payment time.
 */
package com.valmevex.opensdk.mos.data;

/**
 * The setters store each value as given and derive nothing from one another.
 */
public final class PaymentRecord {

	/**
	 * Amounts are floats, so sums of them carry binary rounding: 0.1f + 0.2f is not exactly 0.3f.
	 * Nothing here rounds or checks that the order amount equals the payment plus the discounts.
	 */
	private float paymentAmount; // 支付金额
	private float scoresDiscount; // 积分抵扣
	private float coinsDiscount; // 绿岸币抵扣
	private float couponDiscount; // 兑换券抵扣
	private float orderAmount; // 订单金额
	private String appName; // 游戏名
	private String productName; // 商品名
	/**
	 * paymentTime is a long that defaults to 0; this class does not fix its unit.
	 */
	private long paymentTime; // 时间

	public final float getPaymentAmount() {
		return paymentAmount;
	}

	public final void setPaymentAmount(float paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public final float getScoresDiscount() {
		return scoresDiscount;
	}

	public final void setScoresDiscount(float scoresDiscount) {
		this.scoresDiscount = scoresDiscount;
	}

	public final float getCoinsDiscount() {
		return coinsDiscount;
	}

	public final void setCoinsDiscount(float coinsDiscount) {
		this.coinsDiscount = coinsDiscount;
	}

	public final float getCouponDiscount() {
		return couponDiscount;
	}

	public final void setCouponDiscount(float couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public final float getOrderAmount() {
		return orderAmount;
	}

	public final void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getProductName() {
		return productName;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final long getPaymentTime() {
		return paymentTime;
	}

	public final void setPaymentTime(long paymentTime) {
		this.paymentTime = paymentTime;
	}
}
