/*
 * Public mutable fields with no accessors; orderTime and lvanOrderId stay null until something
 * writes them, as HttpHelper.setOrderInfo does once an order is placed.
 */
package com.valmevex.opensdk.pay.bean;

/**
 * 游戏传入的支付参数；下单后带回平台订单号与下单时间
 */
public class PayArgs {
	/** 游戏方订单号 */
	public String customerOrderId;
	/** 商品名称 */
	public String productName;
	/** 商品描述 */
	public String body;
	/** 透传参数 */
	public String extra;
	public String productId;
	/** 游戏区服 */
	public String zoneName;
	/** 金额（元） */
	public float amount;
	/** 支付渠道 */
	public int payway;
	/** 平台下单时间 */
	public String orderTime;
	/** 平台订单号 */
	public String lvanOrderId;

	@Override
	public String toString() {
		// amount prints as a float, so six yuan appears as 6.0.
		return "PayArgs [customerOrderId=" + customerOrderId + ", productName=" + productName + ", body=" + body
				+ ", extra=" + extra + ", productId=" + productId + ", zoneName=" + zoneName + ", amount=" + amount
				+ ", payway=" + payway + ", orderTime=" + orderTime + ", lvanOrderId=" + lvanOrderId + "]";
	}
}
