/*
 * Holds the reply to the supported price list query: a result code, an error message and a raw
 * List of price options. No field has a default or a check, so each one may be null until its
 * setter runs.
 */
package com.fenberix.live.sdk.interfaces.recharge.msg.model;

import java.util.List;

public class QuerySupportPriceListResp {
    /**
     * 响应码
     */
    private Long result;
    /**
     * 错误提示
     */
    private String msg;
    /**
     * SDK当前支持的支付集合项
     */
    private List priceStructInfos;

    public String getMsg() {
        return msg;
    }

    /**
     * The list is untyped. Its entries are meant to be PriceStructInfo, the type SmsUtils casts
     * its own raw list entries to.
     */
    public List getPriceStructInfos() {
        return priceStructInfos;
    }

    public Long getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPriceStructInfos(List priceStructInfos) {
        this.priceStructInfos = priceStructInfos;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "QuerySupportPriceListResp [result=" + result + ", msg=" + msg + ", priceStructInfos=" + priceStructInfos
                + "]";
    }

}
