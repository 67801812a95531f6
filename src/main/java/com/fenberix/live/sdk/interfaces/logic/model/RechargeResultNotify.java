package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 充值结果通知
 */
public class RechargeResultNotify {

    /** 充值数额 */
    private Integer amount;

    /** 交易ID */
    private String transactionId;

    /** 充值结果 */
    private String result;

    /** 余额 */
    private Integer balance;

    /** 消息 */
    private String msg;

    /** 充值时间 */
    private long rechargeTime;

    /** 充值方式 */
    private String cardType;

    /** 备注 */
    private String remark;

    /**
     * @return the amount
     */
    public Integer getAmount() {
        return amount;
    }

    /**
     * @return the balance
     */
    public Integer getBalance() {
        // balance and amount are Integers, so each is null until set and can hold at most
        // 2147483647. Nothing here checks that one is consistent with the other.
        return balance;
    }

    /**
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return the rechargeTime
     */
    public long getRechargeTime() {
        // rechargeTime is a primitive long, so it reads 0 when never set, and an unset time cannot
        // be told apart from a real 0. The other numeric fields are boxed and read null instead.
        return rechargeTime;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @return the result
     */
    public String getResult() {
        // result is a String, so test it with equals rather than ==.
        return result;
    }

    /**
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * @param balance
     *            the balance to set
     */
    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    /**
     * @param cardType
     *            the cardType to set
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @param rechargeTime
     *            the rechargeTime to set
     */
    public void setRechargeTime(long rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @param transactionId
     *            the transactionId to set
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
