package com.talrara.androidapp.session;

/** Kinds of accounts; they decide how the account is named in requests. */
public enum AccountType {
    NORMAL, BAO_WANG, UNIVERSAL
}
