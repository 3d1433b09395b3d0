package com.hy.multiapp.master.m_switchicon;

/**
 * 马甲包 (an alias APK of user.nouser.majia_list).
 */
public class AliasApkData {
    public int id;
    public String name;
    public int version_code;
    public String down_url;
}
