/*
 * Holds the SDK's static settings: version values, environment and channel, runtime flags, and
 * error-message tables. The environment comes from DeviceUtils when the class loads, and
 * getBaseUrl turns it into the API base address on each call. Static initializers run in the order
 * they appear, so env is replaced before the message tables are filled.
 */
package com.valmevex.opensdk.config;

import android.os.Build;

import com.valmevex.opensdk.common.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK基础配置
 * 
 */
public final class SdkConfig {

    /** 当前SDK版本 */
    public static String versionName = "2.1.0";
    /** 当前SDK版本号码 */
    public static int versionCode = 2*10000 + 1 * 1000 + 0* 100;//2.1.0

    /**
     * 当前使用环境：0-内部DEV 1 - 内部CI，2-外部Sandbox，3-外部Prod
     */
    public static int env = 3;

    /**
     * 接入渠道号
     */
    public static String channel = "";

    /**
     * 日志输出开关，默认为false
     */
    public static boolean logEnabled = false;

    /** 登录框正在显示，默认OFF */
    public static boolean loginShowing = false;

    /**
     * 进行中的登录已被取消（切换账号），默认OFF
     */
    public static boolean loginCancelled = false;

    /**
     * 常用消息的缓冲
     */
    public static HashMap<String, String> cache;

    /**
     * Maps env to a base address: 0 internal development, 1 internal integration, 2 sandbox, and 3
     * or any other value production. An unknown env such as 7 falls through to the production
     * case, and only case 0 uses plain HTTP.
     */
    public final static String getBaseUrl(){
        String baseUrlBuilder;
        DeviceUtils.logDebug("tag", "env = " + env);
        switch (env) {
            case 0:
                // 内部开发环境
                baseUrlBuilder = "http://openapi.valmevex.dev/v1";
                break;
            case 2:
                // 沙盒
                baseUrlBuilder = "https://openapi-sandbox.valmevex.com/v1";
                break;
            case 1:
                // 内部测试环境
                baseUrlBuilder = "https://openapi-int.valmevex.com/v1";
                break;
            case 3:
            default:
                // 生产环境
                baseUrlBuilder = "https://openapi.valmevex.com/v1";

                break;
        }
        return baseUrlBuilder;
    }

        static {
        // Runs once at class load and replaces the default 3 with whatever DeviceUtils reports.
        // getBaseUrl reads env on every call, so later assignments to env still take effect.
        env = DeviceUtils.getEnv();
    }

    static {
        // 拼接设备信息，结果未被使用
        StringBuilder builder = new StringBuilder();
        builder.append("API Level-").append(android.os.Build.VERSION.SDK_INT);
        builder.append(" - ").append(android.os.Build.MANUFACTURER).append("-").append(android.os.Build.VERSION.RELEASE);
        builder.toString();
        String model = Build.MODEL;
    }

    /**
     * API相关错误对照表
     */
    private static Map<String, String> apiErrorMessages;
    private static Map<String, String> cardErrorMessages;

    static {
        // Codes are stored as three-digit strings, so lookups must use the zero-padded text such
        // as "004" rather than a number.
        apiErrorMessages = new HashMap<String, String>();
        apiErrorMessages.put("001", "提交的参数错误。");
        apiErrorMessages.put("002", "接入的渠道号错误。");
        apiErrorMessages.put("003", "CP应用不存在，App ID错误。");
        apiErrorMessages.put("004", "该用户不存在。");
        apiErrorMessages.put("005", "");
        apiErrorMessages.put("006", "");
        apiErrorMessages.put("007", "该笔订单已经提交,如支付发生异常，请您退出支付中心重新下单。");
        apiErrorMessages.put("999", "服务器处理订单有误,请稍后重试。");

        // Card errors use their own 2xx code range, kept apart from the API codes above.
        cardErrorMessages = new HashMap<String, String>();
        cardErrorMessages.put("201", "");
        cardErrorMessages.put("202", "您输入的充值卡已被使用");
        cardErrorMessages.put("203", "");
        cardErrorMessages.put("204", "您输入的卡号或密码错误次数过多");
        cardErrorMessages.put("205", "");
        cardErrorMessages.put("206", "本卡之前被提交过，本次订单失败，不再继续处理");
        cardErrorMessages.put("207", "暂不支持该充值卡");
        cardErrorMessages.put("208", "");
        cardErrorMessages.put("209", "您输入的充值卡未激活（生成卡）");
        cardErrorMessages.put("201", "您输入的充值卡已经作废（能查到有该卡，但是没卡的信息）");
        cardErrorMessages.put("211", "您输入的充值卡已过期");
    }
}
