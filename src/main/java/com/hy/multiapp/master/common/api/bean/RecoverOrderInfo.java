package com.hy.multiapp.master.common.api.bean;

/**
 * 找回订单 (the reply of user.nouser.recover_order and user.nouser.fulltext_recover_order):
 * mate_param names the identifier that matched and device_id its value.
 */
public class RecoverOrderInfo {
    private String create_time;
    private String vip_expire_time;
    private String mate_param;
    private String device_id;

    public String getCreate_time() {
        return create_time;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public String getMate_param() {
        return mate_param;
    }

    public String getDevice_id() {
        return device_id;
    }
}
