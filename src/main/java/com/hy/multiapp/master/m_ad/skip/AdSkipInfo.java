/*
 * Mutable pair of a coin total and the price of one skip, read by the skip view and the
 * controller.
 */
package com.hy.multiapp.master.m_ad.skip;

public class AdSkipInfo {

    private int total;
    private int price;

    public AdSkipInfo(int totalCoinNum, int priceEachHour) {
        total = totalCoinNum;
        price = priceEachHour;
    }

    public int getPrice() {
        return price;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Zero coins is valid but a zero price is not. The controller checks this before the view
     * computes total / price.
     */
    public boolean isValid() {
        return total >= 0 && price > 0;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "AdSkipInfo{" +
                "total=" + total +
                ", price=" + price +
                '}';
    }
}
