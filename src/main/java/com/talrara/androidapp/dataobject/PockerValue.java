/*
 * Decodes one card byte: the low four bits give the value and bits 4 and 5 give the suit, matching
 * the TYPE_ constants.
 */
package com.talrara.androidapp.dataobject;

public class PockerValue {
    public static final int TYPE_CLUB = 0;
    public static final int TYPE_DIAMOND = 0x10;
    public static final int TYPE_HEART = 0x30;
    public static final int TYPE_SPADE = 0x20;
    public int mValue;
    public int mType;

    public static PockerValue parsePockerValue(byte data) {
        PockerValue pv = new PockerValue();
        pv.mValue = data & 0x0f;
        // Masking with 0x30 can only yield 0, 0x10, 0x20 or 0x30; for example, byte 0x2C gives
        // value 12 and type TYPE_SPADE.
        pv.mType = data & 0x30;
        return pv;
    }
}
