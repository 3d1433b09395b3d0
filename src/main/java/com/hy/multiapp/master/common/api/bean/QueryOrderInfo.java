package com.hy.multiapp.master.common.api.bean;

/**
 * 订单查询 (the reply of user.order_query). state: 0 created, 1 awaiting payment, 2 unified
 * order failed, 3 paid, 4 payment failed, 5 refunded.
 */
public class QueryOrderInfo {
    private int state;
    private String vip_expire_time;
    private Goods goods;

    public int getState() {
        return state;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * The goods of the order; price in fen.
     */
    public static class Goods {
        private int price;

        /**
         * The price in yuan.
         */
        public float calcRealMoney() {
            return price / 100.0F;
        }
    }
}
