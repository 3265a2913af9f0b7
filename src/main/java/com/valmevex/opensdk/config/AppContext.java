/*
 * Holds process-wide state in static fields: a thread-safe key/value map that any caller can read,
 * write or empty, plus a reference to one Activity that callers set and read. Nothing here fills
 * the map, so each key exists only after some caller puts it.
 */
package com.valmevex.opensdk.config;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 应该的局部的全局变量存储
 *
 */
public final class AppContext {

    /**
     * 使用Map存储当前应用的全局变量
     */
    private static ConcurrentHashMap<String, Object> store = new ConcurrentHashMap<String, Object>();

    /**
     * 当前的Activity
     */
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        AppContext.currentActivity = currentActivity;
    }

    /**
     * 从Map中获取数据
     *
     * @param key
     *            参数键
     * @return 与key对应的值
     */
    public static Object get(String key) {
        // ConcurrentHashMap stores no null values, so null here means the key is absent; the
        // warning is only logged and null is still returned.
        Object obj = store.get(key);
        if (null == obj) {
            Log.w("AppContext", "This map contains no mapping for the key " + key);
        }
        return obj;
    }

    /**
     * 存储数据
     *
     * @param key
     *            参数键
     * @param object
     *            参数值
     */
    public static void put(String key, Object object) {
        // ConcurrentHashMap throws NullPointerException for a null key or a null value, and a
        // repeated key replaces the earlier value.
        store.put(key, object);
    }

    /**
     * 清楚当前Map中的所有数据
     */
    public static void clear() {
        store.clear();
    }

    /**
     * 判断当前设备是否整合SMS服务
     */
    public static boolean isSmsAvailable() {
        // Reads the "smsavailable" entry through get and unboxes it, so whoever stores that entry
        // must put a Boolean.
        return (Boolean) get("smsavailable");
    }
}
