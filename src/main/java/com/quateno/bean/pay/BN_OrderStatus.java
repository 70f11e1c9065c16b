package com.quateno.bean.pay;

/** The state of an order (<code>order/getOrderStatus</code>). */
public class BN_OrderStatus {
}
