package com.fenberix.live.sdk.interfaces.recharge.msg.model;

/**
 * Holds one payer with its price; SmsUtils matches the price against an expense, and the payment
 * service reports both values.
 */
public class PriceStructInfo {
    /**
     * 支付方
     */
    private String payer;
    /**
     * 价格
     */
    private Integer price;

    public String getPayer() {
        return payer;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    /**
     * The price is a boxed Integer that may be null, and SmsUtils compares it with equals.
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "PriceStructModel [payer=" + payer + ", price=" + price + "]";
    }

}
