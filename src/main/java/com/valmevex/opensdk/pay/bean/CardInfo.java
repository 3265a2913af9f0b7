/*
 * Mutable holder for one prepaid card's number and password; both start null and are stored as
 * set, with no checks.
 */
package com.valmevex.opensdk.pay.bean;

/**
 * 充值卡的卡号与密码
 */
public final class CardInfo {
	private String cardNumber;
	private String cardPassword;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}
}
