package com.hy.multiapp.master.m_addapp.bean;

/**
 * 推荐应用 (an entry of user.nouser.agent_list; also stored by AppPrefs).
 */
public class RecommendAppData {
    public String package_name;
    public String app_name;
    public String down_url;
    public int version;
    public int is_install;
}
