/*
 * Prepay request body set field by field; price is in fen like BN_BuyItem's, and count times price
 * is neither computed nor checked here.
 */
package com.quateno.bean.pay.hm;

/** An order to prepay: how many of which product at which price (fen). */
public class HM_PrePay {

    private int count;
    private int price;
    private String productItemId;

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductItemId(String productItemId) {
        this.productItemId = productItemId;
    }
}
