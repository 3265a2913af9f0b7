/*
 * Holds payment settings as fields with getter and setter pairs and no other logic: banner and
 * target URLs, the payment SDK name, a minimum amount, allow values for coupons, scores and coins,
 * two exchange rates, and status, mark, device id, message and a channel list. No setter validates
 * its value or updates another field. Callers therefore keep any agreement between values
 * themselves, such as an allow value and its matching rate.
 */
package com.valmevex.opensdk.common;

import java.io.Serializable;
import java.util.List;

/**
 * Text fields set to "" return an empty string, not null, until a setter passes null. status,
 * mark, deviceId, msg and paymentChannels start as null. Numbers start at 0 or 0.0.
 */
public final class PaymentInfo implements Serializable{
    /**
     * status is a String here, unlike the int status of User and ServerReply, so its values are
     * compared as text.
     */
    private String status;
    private String mark;
    private String deviceId;
    /**
     * Left null until setPaymentChannels() is called; getPaymentChannels() then returns the list
     * it was given, not a copy.
     */
    private List<DeviceUtils> paymentChannels;
    private String msg;
    private String userBannerUrl = "";
    private String userTargetUrl = "";
    private String bannerUrl = "";
    private String targetUrl = "";
    /**
     * Stored as an int with no range check; it stays 0 until the setter is called.
     */
    private int scoresAllowRedeem;
    private String paymentSdk = "";
    /**
     * paymentMinAmount is an int while the exchange rates are floats, so the minimum can't hold a
     * fraction such as 0.5, but a rate can.
     */
    private int paymentMinAmount;
    /**
     * The three allow fields are ints, not booleans, so any int can be stored; this class gives no
     * meaning to particular values.
     */
    private int paymentAllowCoupon;
    private int paymentAllowScores;
    private int paymentAllowCoins;
    /**
     * Rates default to 0.0f, so multiplying an amount by an unset rate gives 0.
     */
    private float exchangeRateScores;
    private float exchangeRateCoins;

    public final String getUserBannerUrl() {
        return userBannerUrl;
    }

    public final void setUserBannerUrl(String userBannerUrl) {
        this.userBannerUrl = userBannerUrl;
    }

    public final String getUserTargetUrl() {
        return userTargetUrl;
    }

    public final void setUserTargetUrl(String userTargetUrl) {
        this.userTargetUrl = userTargetUrl;
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    public final void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public final String getTargetUrl() {
        return targetUrl;
    }

    public final void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public final int getScoresAllowRedeem() {
        return scoresAllowRedeem;
    }

    public final void setScoresAllowRedeem(int scoresAllowRedeem) {
        this.scoresAllowRedeem = scoresAllowRedeem;
    }

    public final String getPaymentSdk() {
        return paymentSdk;
    }

    public final void setPaymentSdk(String paymentSdk) {
        this.paymentSdk = paymentSdk;
    }

    public final int getPaymentMinAmount() {
        return paymentMinAmount;
    }

    public final void setPaymentMinAmount(int paymentMinAmount) {
        this.paymentMinAmount = paymentMinAmount;
    }

    public final int getPaymentAllowCoupon() {
        return paymentAllowCoupon;
    }

    public final void setPaymentAllowCoupon(int paymentAllowCoupon) {
        this.paymentAllowCoupon = paymentAllowCoupon;
    }

    public final int getPaymentAllowScores() {
        return paymentAllowScores;
    }

    public final void setPaymentAllowScores(int paymentAllowScores) {
        this.paymentAllowScores = paymentAllowScores;
    }

    public final int getPaymentAllowCoins() {
        return paymentAllowCoins;
    }

    public final void setPaymentAllowCoins(int paymentAllowCoins) {
        this.paymentAllowCoins = paymentAllowCoins;
    }

    public final float getExchangeRateScores() {
        return exchangeRateScores;
    }

    public final void setExchangeRateScores(float exchangeRateScores) {
        this.exchangeRateScores = exchangeRateScores;
    }

    public final float getExchangeRateCoins() {
        return exchangeRateCoins;
    }

    public final void setExchangeRateCoins(float exchangeRateCoins) {
        this.exchangeRateCoins = exchangeRateCoins;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getMark() {
        return mark;
    }

    public final void setMark(String mark) {
        this.mark = mark;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final List<DeviceUtils> getPaymentChannels() {
        return paymentChannels;
    }

    public final void setPaymentChannels(List<DeviceUtils> paymentChannels) {
        this.paymentChannels = paymentChannels;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

}
