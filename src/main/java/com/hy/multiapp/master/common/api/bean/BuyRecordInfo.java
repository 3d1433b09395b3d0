/*
 * Holds one purchase record, with a plain getter and setter per field; out_trade_no is the same
 * key ServerApi sends when querying or reading an order.
 */
package com.hy.multiapp.master.common.api.bean;

public class BuyRecordInfo {
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String expire_time;
    private int itemid;
    /**
     * Stored as float, so decimal amounts are approximations; round when formatting or comparing.
     */
    private float money;
    private String name;
    private String out_trade_no;
    private float show_money;
    private int state;

    public String getExpire_time() {
        return expire_time;
    }

    public int getItemid() {
        return itemid;
    }

    public float getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public float getShow_money() {
        return show_money;
    }

    public int getState() {
        return state;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setShow_money(float show_money) {
        this.show_money = show_money;
    }

    public void setState(int state) {
        this.state = state;
    }
}
