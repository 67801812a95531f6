package com.talrara.androidapp.session;

import com.talrara.androidapp.model.RedPacketInfo;

/** The signed-in account's session, shared by the screens. */
public class AppSession {
    private static AppSession instance;

    public String accountCode;
    public String subCode;
    public AccountType accountType = AccountType.NORMAL;
    public RedPacketInfo redPacketInfo;
    public Balance accountBalance = new Balance(), walletBalance;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    /** A BAO_WANG account is named by its code with the sub code appended. */
    public static String encodeAccount(String accountCode, String subCode) {
        return accountCode + subCode;
    }
}
