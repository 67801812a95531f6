package com.talrara.androidapp.session;

public class ApiRequests {
    /** The account type the app is configured for; UNIVERSAL sends NORMAL accounts by their full code. */
    public static AccountType accountType = AccountType.NORMAL;
}
