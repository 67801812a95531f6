package com.fenberix.live.sdk.interfaces.recharge.msg.model;

/**
 * Holds the reply to a reported SMS payment result, with only a result code and a description.
 * Both fields start null and are filled through the setters.
 */
public class RechargeByMsgReportServerResp {
    /**
     * 响应码
     */
    private Long result;
    /**
     * 响应描述
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public Long getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints both fields, null included.
        return "RechargeByMsgReportServerResp [result=" + result + ", msg=" + msg + "]";
    }

}
