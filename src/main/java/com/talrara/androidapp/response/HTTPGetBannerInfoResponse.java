/*
 * Parses banner XML into two parallel lists, where index i of mImages and mUrls comes from the
 * same Item element. The weburl element's value is kept as mPrefix and used for every Item that
 * follows it.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class HTTPGetBannerInfoResponse extends DataResponseBase {

	public ArrayList<String> mImages;
	public ArrayList<String> mUrls;
	public String mPrefix;
	
	public HTTPGetBannerInfoResponse(int respId, String xml) throws Exception {
		super(respId);
		mImages = new ArrayList<String>();
		mUrls = new ArrayList<String>();
		this.parserXML(xml);
	}

	@Override
	public String toString() {
		return Util.createString(mPrefix);
	}

	@Override
	public void parserXML(String xml) throws Exception {
		
		XmlPullParser parser = Xml.newPullParser();     
		parser.setInput(new StringReader(xml));  
		int eventType;
		String name = null;
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("weburl")){
					this.mPrefix = parser.getAttributeValue(null, "value");
				}else if (name.equals("Item")) {
					mImages.add("http://" + this.mPrefix + parser.getAttributeValue(null, "image"));
					this.mUrls.add(parser.getAttributeValue(null, "url"));
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
	}
}
