/*
 * Holds one account's login state and profile: a logged-in flag, uid, type, status, user name,
 * phone, token, icon, score and coins. copy() builds a new User field by field. clone() returns
 * that copy without calling Object.clone, so it works even though the class does not implement
 * Cloneable. The String fields of the copy point to the same String objects, which can't change
 * because String is immutable.
 */
package com.valmevex.opensdk.common;

public final class User {
	private boolean loggedIn;
	private String icon;
	private String token;

	private String userName;
	private int score;
	private int coins;
	private int status;

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	private String phone;

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	private int type;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	private int uid;

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getUserName() {
		return this.userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final int getCoins() {
		return coins;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	/**
	 * 账号的唯一标识（uid）
	 */
	public final String getUniqueId() {
		// String.valueOf gives the decimal text, so uid 1024 returns "1024" and an unset uid
		// returns "0".
		return String.valueOf(uid);
	}

	public final int getUid() {
		return this.uid;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * 深度copy
	 */
	public final User copy() {
		User user= new User();
		user.icon = this.icon;
		user.loggedIn = this.loggedIn;
		user.phone = this.phone;
		user.token = this.token;
		user.type = this.type;
		user.uid = this.uid;
		user.userName = this.userName;
		user.score = this.score;
		user.coins = this.coins;
		user.status = this.status;
		return user;
	}

	@Override
	public final String toString() {
		return "User [init=" + loggedIn + ", uid=" + uid + ", type=" + type
				+ ", userName=" + userName + ", phone=" + phone + ", token="
				+ token + ", icon=" + icon + "]";
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Because copy() never calls super.clone(), the declared CloneNotSupportedException is
		// never thrown here.
		return copy();
	}
}
