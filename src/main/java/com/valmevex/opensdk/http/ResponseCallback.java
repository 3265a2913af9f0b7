package com.valmevex.opensdk.http;

/**
 * ResponseCallback
 * 网络请求回调接口
 */
public class ResponseCallback<T> {
    /**
     * 当请求应答状态码为200或201且应答内容不为空时,回调该接口<br>
     * 此方法一定运行在主线程中
     *
     * @param data 应答内容解析后的数据。其中T是泛型参数,为请求时传入的 ResponseParser能处理的类型
     */
    public void onSuccess(T data) {

    }

    /**
     * 请求应答状态码不为200或201时,回调从应答内容中解析出的错误消息
     *
     * @param message 错误消息
     */
    public void onMessage(String message) {

    }

    /**
     * 1.请求应答状态码为200或201,但应答内容为空；<br>
     * 2.请求应答状态码不为200或201,且应答内容为空或错误消息解析失败；<br>
     * 3.请求过程中出现异常；<br>
     * 上述情况会导致此接口的回调
     */
    public void onError() {

    }

    /**
     * 没有打开可用的网络链接
     */
    public void onNoNetwork() {

    }
}
