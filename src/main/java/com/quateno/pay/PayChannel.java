/*
 * Its constant's name() is passed to the billing call as the channel string.
 */
package com.quateno.pay;

/**
 * The payment app an order is paid through.
 */
public enum PayChannel {
    WEIXIN
}
