/*
 * Pairs an Integer message type with one RechargeResultMsg. The message is held by reference, so
 * changes made to it through getRechargeResult show up here too.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

public class RechargeResultRespond {

    private Integer msgType;
    private RechargeResultMsg rechargeResult;

    public Integer getMsgType() {
        return msgType;
    }

    public RechargeResultMsg getRechargeResult() {
        return rechargeResult;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setRechargeResult(RechargeResultMsg rechargeResult) {
        this.rechargeResult = rechargeResult;
    }

    @Override
    public String toString() {
        // Embeds the nested message's own toString output.
        return "RechargeResultRespond [msgType=" + msgType + ", rechargeResult=" + rechargeResult + "]";
    }
}
