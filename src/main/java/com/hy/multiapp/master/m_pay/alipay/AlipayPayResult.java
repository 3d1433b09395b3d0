/*
 * Holds the trade-response object that AlipayProcessor reads from the SDK result JSON under the
 * key alipay_trade_app_pay_response. Every value, including the amount and the timestamp, is kept
 * as the String it arrived as, so no number or date parsing happens here.
 */
package com.hy.multiapp.master.m_pay.alipay;

public class AlipayPayResult {
    private String tradeNo;
    private String message;
    private String code;
    private String subCode;
    /**
     * Stored as text, so a caller that needs a number must parse it.
     */
    private String totalAmount;
    private String sellerId;
    private String appId;
    private String timestamp;
    private String signType;
    private String sign;

    public String getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * AlipayProcessor uses this as the result message in place of the SDK memo when the result
     * JSON parses.
     */
    public String getMessage() {
        return message;
    }

    public String getAppId() {
        return appId;
    }

    public String getSign() {
        return sign;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignType() {
        return signType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
