/*
 * Decodes the XML body of a reply package into a list of platforms. Past the 12-byte header, the
 * bytes become a string, and a pull parser walks it. Each row element yields one PlatformInfo from
 * its platformtype and platformname attributes, and the text of an info element goes to mInfo. All
 * other elements and text are skipped.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CMDGetPlatformTypeResponse extends DataResponseBase{

	public String mInfo;
	public List<PlatformInfo> mPlatformInfos;
	
	public static class PlatformInfo{
		public String mPlatformType;
		public String mPlatformName;
	}
	
	public CMDGetPlatformTypeResponse(int respId,byte[] cmd) throws Exception{
		super(respId);
		
		parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception {
		
		if(!chenkCMDPackage(cmd)){
			throw new Exception("CMDGetPlatformTypeResponse CMD package invaild");
		}
		// skip the 12-byte package header
		int pos = 12;
		
		len -= 12;
		
		String szXml = Util.byteArrayToString(cmd, pos, len).trim();
		
		parserXML(szXml);
		
	}
	
	@Override
	public void parserXML(String szXml) throws Exception{
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(szXml));
		int eventType = parser.getEventType();
		
		String szTagName = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event a new parser reports, so the list exists
				// before any row is added.
				mPlatformInfos = new ArrayList<PlatformInfo>();
				break;
			case XmlPullParser.START_TAG:
				szTagName = parser.getName();

				if (szTagName.equals("row")) {
					PlatformInfo info = new PlatformInfo();
					info.mPlatformType = parser.getAttributeValue(null,
							"platformtype");
					info.mPlatformName = parser.getAttributeValue(null, "platformname");
					
					mPlatformInfos.add(info);
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				// A null name here, together with the null-tolerant "info".equals check below,
				// keeps text outside an open info element from reaching mInfo, including text
				// before the first tag.
				szTagName = null;
				
				
				break;
			case XmlPullParser.TEXT:
				if("info".equals(szTagName)){
					mInfo = parser.getText();
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		
	}
}
