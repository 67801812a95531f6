/*
 * Decodes a double amount at 0x0C and an int sequence at 0x14. mValStr is built as the amount
 * rounded to two decimal places.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 更新存储金
 *
 */
public class CMDUpdatePlayerAmountResponse extends DataResponseBase
{
    public double mVal;
    public String mValStr = "";
    public int mSeq;

    public CMDUpdatePlayerAmountResponse(int reqId, byte[] data)
            throws Exception
    {
        super(reqId);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int offset, int len) throws Exception
    {
        if (!chenkCMDPackage(data))
        {
            throw new Exception("CMD package invaild");
        }

        offset = 0x0C;
        mVal = Util.byteArrayToDouble(data, offset);
        offset += 0x08;

        // BigDecimal needs a '.' decimal separator whatever the device locale
        DecimalFormat myformat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // For example, 1234.5 formats as "1234.50", and 0.5 formats as ".50" because "#" allows no
        // leading digit; BigDecimal then prints ".50" as "0.50". A NaN or infinite amount yields
        // text that BigDecimal rejects, so the constructor throws NumberFormatException.
        String formatted = myformat.format(mVal);
        BigDecimal t = new BigDecimal(formatted);
        mValStr = t.toPlainString();

        mSeq = Util.byteArrayToInt(data, offset);
        offset += 0x04;
    }
}
