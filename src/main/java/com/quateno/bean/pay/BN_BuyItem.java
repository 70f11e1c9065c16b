/*
 * Read-only product record; price is an int count of fen, so 1990 means 19.90 yuan.
 */
package com.quateno.bean.pay;

/** A product on sale; the price is in fen. */
public class BN_BuyItem {

    private String id;
    private String name;
    private int price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
