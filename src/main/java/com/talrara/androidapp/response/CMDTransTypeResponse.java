/*
 * Takes everything after the first 12 bytes of the packet as XML text and pulls it with
 * XmlPullParser. Each row element becomes a TransTypeInfo in a private map keyed by its
 * transtypename attribute, and the text of an info element goes to mInfo. getTransTypeInfo reads
 * that map afterwards.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 返回类型配置 (Response/ ACK)
 *
 */
public class CMDTransTypeResponse extends DataResponseBase
{
    public String mInfo;
    private Map<String, TransTypeInfo> mTransTypeMap;

    public CMDTransTypeResponse(int reqId, byte[] data) throws Exception
    {
        super(reqId);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int offset, int len) throws Exception
    {
        if (!chenkCMDPackage(data))
        {
            throw new Exception("CMDTransTypeResponse CMD package invaild");
        }

        offset = 0x0C;
        // The constructor passes data.length as len, so the whole tail from 0x0C is decoded. trim
        // drops whitespace before and after the XML.
        int dataLen = len - 0x0C;
        String xmlSource = Util.byteArrayToString(data, offset, dataLen).trim();
        parserXML(xmlSource);
    }

    @Override
    public void parserXML(String xml) throws Exception
    {
        XmlPullParser xr = Xml.newPullParser();
        xr.setInput(new StringReader(xml));
        int eventType = xr.getEventType();
        String currentName = null;
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT is the parser's first event, so the map exists before any row
                    // is seen.
                    mTransTypeMap = new HashMap<String, TransTypeInfo>();
                    break;

                case XmlPullParser.START_TAG:
                    currentName = xr.getName();
                    if (currentName.equals("row"))
                    {
                        TransTypeInfo item = new TransTypeInfo();
                        // getAttributeValue yields null for a missing attribute, so such a row is
                        // stored under a null key. A repeated name replaces the earlier row.
                        item.mTransType = xr.getAttributeValue(null,"transtypename");
                        item.mDesc = xr.getAttributeValue(null,"descripion");
                        Util.logv("transtype <" + item.mTransType + "> , desc " + item.mDesc);

                        mTransTypeMap.put(item.mTransType, item);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    currentName = null;
                    break;
                case XmlPullParser.TEXT:
                    // currentName holds the open start tag name until its end tag, so mInfo takes
                    // the text inside an info tag.
                    if ("info".equals(currentName))
                    {
                        // When several info elements appear, mInfo keeps the text of the last one.
                        mInfo = xr.getText();
                    }
                    break;
            }

            eventType = xr.next();
        }
    }

    public TransTypeInfo getTransTypeInfo(String transType)
    {
        // Returns null for a null key, or when no map has been built yet.
        if (transType == null) return null;
        TransTypeInfo tInfo = null;
        if(mTransTypeMap!=null) {
	        tInfo = mTransTypeMap.get(transType);
    	}
        return tInfo;
    }

    public static class TransTypeInfo
    {
        public String mTransType;
        public String mDesc;
    }
}
