/*
 * Holds six strings, among them four URLs, an app_ver and a notice text, plus seven boolean flags,
 * each with a getter and setter; boolean getters use the is prefix.
 */
package com.hy.multiapp.master.common.api.bean;

public class VersionInfo {
    /**
     * URL fields are plain strings; none is checked, trimmed or joined here.
     */
    private String api_url;
    private String apk_url;
    /**
     * A string, so any version comparison needs parsing by the caller; ConfigApi sends its own
     * app_ver body value under the same key.
     */
    private String app_ver;
    /**
     * Boolean fields default to false, so any flag never set reads false.
     */
    private boolean auto_ud;
    private String download_url;
    private boolean isdebug;
    private String log_url;
    private boolean maintenance;
    private boolean need_update;
    private String notice;
    private boolean realname;
    private boolean review;
    private boolean sandbox;

    public String getApi_url() {
        return api_url;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getLog_url() {
        return log_url;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isAuto_ud() {
        return auto_ud;
    }

    /**
     * The getter is the is prefix plus the field name, giving isIsdebug; bean tools that derive
     * property names from getters see the property as isdebug.
     */
    public boolean isIsdebug() {
        return isdebug;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isNeed_update() {
        return need_update;
    }

    public boolean isRealname() {
        return realname;
    }

    public boolean isReview() {
        return review;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setAuto_ud(boolean auto_ud) {
        this.auto_ud = auto_ud;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIsdebug(boolean isdebug) {
        this.isdebug = isdebug;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
