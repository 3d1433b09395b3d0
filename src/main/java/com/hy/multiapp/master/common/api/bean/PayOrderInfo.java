/*
 * Read-only holder of the pay reply. Which fields are filled depends on type, and callers read
 * only the ones their payment path needs. The fields from appid to sign are the parameters of the
 * WeChat app-pay request: appid, partnerid, prepayid, noncestr, timestamp, package and sign.
 */
package com.hy.multiapp.master.common.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单 (the reply of user.pay): type selects the way to pay (h5, minipg, ser, else app pay);
 * appId is the Alipay mini program, appid the WeChat app; param is the Base64 Alipay order.
 */
public class PayOrderInfo {
    private String type;
    private String url;
    private String scheme;
    private String path;
    private String pre_order;
    /**
     * Differs from appid below only by case. The two fields are mapped to separate JSON keys.
     */
    private String appId;
    private String redirect_uri;
    private String param;
    private String originalid;
    /**
     * false when the reply has no such key, since that is the Java default.
     */
    private boolean sandbox;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as the string received, not converted to a number.
     */
    private String timestamp;
    /**
     * package is a Java keyword, so the JSON key package is mapped onto pkg.
     */
    @SerializedName("package")
    private String pkg;
    private String sign;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public String getPre_order() {
        return pre_order;
    }

    public String getAppId() {
        return appId;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getParam() {
        return param;
    }

    public String getOriginalid() {
        return originalid;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPkg() {
        return pkg;
    }

    public String getSign() {
        return sign;
    }
}
