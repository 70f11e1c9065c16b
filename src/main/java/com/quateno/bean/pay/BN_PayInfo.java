/*
 * payData is kept as a plain Object; PayManager.pay takes it as a JSON string, so callers convert
 * it first.
 */
package com.quateno.bean.pay;

/** A prepaid order: the channel's pay data and the order number. */
public class BN_PayInfo {

    private Object payData;
    private String orderNo;

    public Object getPayData() {
        return payData;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
