/*
 * Carries the fields of one server reply: status and message, account data (uid, username, phone,
 * avatar, access token, coins, scores), an app store URL and a checksum. Each field has a plain
 * getter and setter. Nothing here parses, verifies or links the values.
 */
package com.valmevex.opensdk.http;

public final class ServerReply {

    private String phone;

    /**
     * status starts at 100 * 1000 = 100000, not 0, so a reply whose status is never set can be
     * told apart from one set to 0.
     */
    private int status = 100 * 1000;

	private String msg;

	private String username;

	private String avatar;

    private String appstoreUrl;

    /**
     * checksum is stored as given; this class never computes or compares it.
     */
    private String checksum;

    private int coins;

    private int scores;

    private int uid;

    private String accessToken;

    public final int getCoins() {
        return coins;
    }

    public final void setCoins(int coins) {
        this.coins = coins;
    }

    public final int getScores() {
        return scores;
    }

    public final void setScores(int scores) {
        this.scores = scores;
    }
    public final String getChecksum() {
        return checksum;
    }

    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public final String getAppstoreUrl() {
        return appstoreUrl;
    }

    public final void setAppstoreUrl(String appstoreUrl) {
        this.appstoreUrl = appstoreUrl;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final int getUid() {
        return uid;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
