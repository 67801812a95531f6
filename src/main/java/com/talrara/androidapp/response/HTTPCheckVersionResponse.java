/*
 * Reads the version-check XML. AndroidVersion gives the latest and minimum version strings,
 * Maintenance fills mAGMaintainInfo, MobileMaintenance fills mNormalMaintainInfo, and the text of
 * ApkUrl becomes mAPKUrl. Both holders are created in the constructor before parsing, so an absent
 * element leaves its holder with null strings and isMaintaining false rather than a null holder. A
 * repeated element overwrites the values from the earlier one.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class HTTPCheckVersionResponse extends DataResponseBase {

	public MaintainInfo mNormalMaintainInfo;
	public MaintainInfo mAGMaintainInfo;
	public String mLastVersion;
	public String mMinVersion;
	public String mAPKUrl;
	
	public HTTPCheckVersionResponse(int respId, String xml) throws Exception{
		super(respId);
		mNormalMaintainInfo = new MaintainInfo();
		mAGMaintainInfo = new MaintainInfo();
		this.parserXML(xml);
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
				if (name.equals("AndroidVersion")){
					this.mLastVersion = parser.getAttributeValue(null, "lastversion");
					this.mMinVersion = parser.getAttributeValue(null, "minversion");
				}else if(name.equals("Maintenance")){
					
					this.mAGMaintainInfo.mBeginTime = parser.getAttributeValue(null, "begintime");
					this.mAGMaintainInfo.mEndTime = parser.getAttributeValue(null, "endtime");
					this.mAGMaintainInfo.mWeekday = parser.getAttributeValue(null, "weekday");
					this.mAGMaintainInfo.mTimeZone = parser.getAttributeValue(null, "timezone");
					String status = parser.getAttributeValue(null, "maintaining");
					// Only the exact value "1" sets isMaintaining. A missing attribute makes
					// status null; the NullPointerException is swallowed and the flag keeps its
					// prior value, which is false on a fresh holder.
					try{
						this.mAGMaintainInfo.isMaintaining = status.equals("1");
					}catch(Exception e) {
					}
					this.mAGMaintainInfo.mPrefix = parser.getAttributeValue(null, "prefix");
				}else if(name.equals("MobileMaintenance")){
					
					this.mNormalMaintainInfo.mBeginTime = parser.getAttributeValue(null, "begintime");
					this.mNormalMaintainInfo.mEndTime = parser.getAttributeValue(null, "endtime");
					this.mNormalMaintainInfo.mWeekday = parser.getAttributeValue(null, "weekday");
					this.mNormalMaintainInfo.mTimeZone = parser.getAttributeValue(null, "timezone");
					String status = parser.getAttributeValue(null, "maintaining");
					try{
						this.mNormalMaintainInfo.isMaintaining = status.equals("1");
					}catch(Exception e) {
					}
					this.mNormalMaintainInfo.mPrefix = parser.getAttributeValue(null, "prefix");
				}
				break;
			case XmlPullParser.END_TAG:
				// Clearing name here matters for trailing text: in "<ApkUrl>u</ApkUrl>" followed
				// by a newline, the newline arrives after the end tag with name null, so mAPKUrl
				// stays "u".
				name = null;
				break;
			case XmlPullParser.TEXT:
				// name holds the open start tag until its end tag, so text read inside ApkUrl
				// becomes the APK url.
				if ("ApkUrl".equals(name)) this.mAPKUrl = parser.getText();
				break;
			}
			eventType = parser.next();
		}
	}

	/**
	 * Plain holder; the times, weekday and time zone are kept as the raw attribute strings and are
	 * not parsed here.
	 */
	public static class MaintainInfo {
		public boolean isMaintaining;
		public String mBeginTime;
		public String mEndTime;
		public String mTimeZone;
		public String mWeekday;
		public String mPrefix;
	}
}
