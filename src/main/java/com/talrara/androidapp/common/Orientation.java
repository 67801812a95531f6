package com.talrara.androidapp.common;

/**
 * Screen orientation a web page asks for, by the value passed in the "orientation" extra.
 */
public enum Orientation {
    ORIENTATION_LANDSCAPE("landscape"),
    ORIENTATION_PORTRAIT("portrait");

    public final String value;

    Orientation(String value) {
        this.value = value;
    }
}
