/*
 * Holds the fields of one recharge outcome: a user id, an amount, a transaction id, a textual
 * result, a message, a time value, a remark and a card type. Each setter stores its argument and
 * each getter returns it unchanged, with no checks or conversion, and every field is a boxed or
 * reference type that reads null until set.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

public class RechargeResultMsg {
    private Long fenberixId;

    private Integer amount;

    private String transactionId;

    /**
     * result is a String here, while the response classes in this package keep result as a Long
     * code, so it has to be compared as text.
     */
    private String result;

    private String msg;

    private Long rechargeTime;

    private String remark;

    private String cardType;

    public Integer getAmount() {
        return amount;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMsg() {
        return msg;
    }

    public Long getRechargeTime() {
        return rechargeTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRechargeTime(Long rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, and any unset one prints as null.
        return "RechargeResultMsg [fenberixId=" + fenberixId + ", amount=" + amount + ", transactionId=" + transactionId + ", result=" + result + ", msg=" + msg
                + ", rechargeTime=" + rechargeTime + ", remark=" + remark + ", cardType=" + cardType + "]";
    }

}
