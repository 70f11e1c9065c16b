/*
 * Plain holder for one planned ad load, filled through setters and read back through getters; it
 * has no logic, and its fields start at false, zero and null until set.
 */
package com.quateno.bean.ad;

/** One planned ad load of a list: draw or express ads, how many, whether it is the first, which unit. */
public class BN_RequestAd {

    private boolean draw;
    /**
     * count is stored as given; zero or negative values are not rejected here.
     */
    private int count;
    private boolean frist;
    private String untiId;

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }

    public String getUntiId() {
        return untiId;
    }

    public void setUntiId(String untiId) {
        this.untiId = untiId;
    }
}
