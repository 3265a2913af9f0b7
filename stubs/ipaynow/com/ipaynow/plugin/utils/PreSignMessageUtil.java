/*
 * Stand-in for the third-party payment plugin's pre-sign message builder (not served by any
 * registry here). Builds "key=value&..." from the fields that are set, in field-name order.
 */
package com.ipaynow.plugin.utils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class PreSignMessageUtil {
    public String appId;
    public String mhtOrderName;
    public String mhtOrderType;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderTimeOut;
    public String mhtOrderStartTime;
    public String notifyUrl;
    public String mhtCharset;
    public String mhtOrderNo;
    public String payChannelType;

    public String generatePreSignMessage() {
        Map<String, String> values = new TreeMap<String, String>();
        for (Field field : PreSignMessageUtil.class.getFields()) {
            try {
                Object value = field.get(this);
                if (value != null && !value.toString().isEmpty()) {
                    values.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder message = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (message.length() > 0) {
                message.append('&');
            }
            message.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return message.toString();
    }
}
