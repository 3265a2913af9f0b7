/*
 * Gathers the string keys used for stored preferences in one place, so every caller that reads or
 * writes those preferences shares the same key names.
 */
package com.valmevex.opensdk.config;

/**
 * 首选项键值字符串
 * 
 */
public final class PrefKeys {

    /**
     * 上一次登录的用户，JSON串
     */
    public static String lastUser = "last_user";

    /**
     * 上一次登录用户的类型
     */
    public static String lastType = "last_type";

    /**
     * 最近登录使用的用户列表，JSON串
     */
    public static String userList = "user_list";
    
    public static String uid = "uid";
    public static String username = "username";
    public static String token = "token";
    public static String phone = "phone"; 
    public static String type = "type";
}
