/*
 * Mutable order record filled in through setters, holding id, pay URL, status, message, channel
 * and order time. Status starts at 1111111, so that value remains until setStatus is called.
 * Channel has a setter but no getter and is read only by toString, which labels orderId as id and
 * payUrl as link.
 */
package com.valmevex.opensdk.common;

/** <br/>
 * 订单实体类<br/>
 *  */
public final class Order {

    private String orderId;
    private String payUrl;
    /**
     * Initial status used until setStatus runs; a freshly built Order prints status=1111111.
     */
    private int status = 1111111;
    private String msg;
    private String channel;
    private String orderTime;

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

    /**
     * Channel can only be written here; no getter reads it back.
     */
    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getOrderTime() {
        return orderTime;
    }

    public final void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final String getPayUrl() {
        return payUrl;
    }

    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public final String toString() {
        return "Order [id=" + orderId + ", link=" + payUrl + ", channel=" + channel
                + ", orderTime=" + orderTime + ", status=" + status + ", msg=" + msg + "]";
    }

}
