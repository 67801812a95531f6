package com.talrara.androidapp.session;

/** A balance and its text as shown (currency and amount). */
public class Balance {
    public String amountText = "";
    public double amount;
}
