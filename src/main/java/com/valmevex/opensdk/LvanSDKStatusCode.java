/*
 * Integer status codes for SDK listener callbacks: positive values mark successful init, login,
 * pay and exit, while negative values mark pay failure, init failure and pay cancellation.
 */
package com.valmevex.opensdk;

/**
 * SDK返回状态码
 */
public class LvanSDKStatusCode {
    /**
     * SDK初始化成功
     */
    public static final int INIT_SUCCESS = 1;
    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 2;
    /**
     * 充值完成
     */
    public static final int PAY_SUCCESS = 3;
    public static final int PAY_FAIL = -2;
    public static final int INIT_FAIL = -100;
    public static final int EXIT_SUCCESS = 5;
    public static final int PAY_CANCLE = -500;
}
