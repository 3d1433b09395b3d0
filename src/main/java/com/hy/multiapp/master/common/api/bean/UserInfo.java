/*
 * Plain holder of the user, with fields named after the JSON keys. Most fields have both a getter
 * and a setter. token and login_count can only be read, and head_icon can only be written.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 用户信息 (the user object of the server's login replies; stored as JSON by AppPrefs).
 */
public class UserInfo {
    /**
     * AppConfig.getUid returns this value, or an empty string when no user is stored.
     */
    private String account;
    private String nickname;
    private String head_icon;
    private String mobile;
    private String device_id;
    /**
     * Read by AppUserInfoDelegate for requests. Only parsing fills it, as there is no setter.
     */
    private String token;
    private String register_time;
    /**
     * AppEnv.isVip parses this as yyyy-MM-dd HH:mm:ss. An empty or unparsable value counts as not
     * VIP.
     */
    private String vip_expire_time;
    private int login_count;
    private boolean is_bind_wx;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getToken() {
        return token;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public int getLogin_count() {
        return login_count;
    }

    public boolean isIs_bind_wx() {
        return is_bind_wx;
    }

    public void setIs_bind_wx(boolean is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }
}
