/*
 * There are no setters, so both values come only from parsing the reply.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 绑定微信 (the reply of user.bind_wx).
 */
public class BindWeixinResponse {
    private String nickname;
    private String head_icon;

    public String getNickname() {
        return nickname;
    }

    public String getHead_icon() {
        return head_icon;
    }
}
