package com.valmevex.opensdk.iface.Listener;

/**
 * 回调接口
 * 
 * @param <T> 回调数据类型
 */
public interface LvanCallbackListener<T> {
	/**
	 * This is called with a status code and a payload of type T.
	 */
	void callback(final int code, final T info);
}
