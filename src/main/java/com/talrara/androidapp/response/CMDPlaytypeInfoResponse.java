/*
 * Turns a command package into a lookup of play types. parserCMD takes everything after the
 * 12-byte header as XML and passes it to parserXML. parserXML fills mPlaytypeMap from row elements
 * and mInfo from the text of an info element. The constructor runs this parse, so the object is
 * filled once it exists.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CMDPlaytypeInfoResponse extends DataResponseBase
{
	/**
	 * Keyed by each row's playtype attribute; it is built when the parser reports START_DOCUMENT.
	 */
	private HashMap<String, PlaytypeInfo>	mPlaytypeMap;
	public String							mLang	= "lang_cns";
	public String							mInfo;

	public static class PlaytypeInfo
	{
		public String	mPlaytype;
		public String	mGametype;
		public String	mDesc;
	}

	public CMDPlaytypeInfoResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId);
		this.parserCMD(cmd, 0, cmd.length);
	}

	/**
	 * Returns null when the map was never built or holds no row with this playtype.
	 */
	public PlaytypeInfo getPlayTypeInfo(String playtype)
	{
		PlaytypeInfo info = null;
		if (mPlaytypeMap != null)
		{
			info = mPlaytypeMap.get(playtype);
		}
		return info;
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMDPlaytypeInfoResponse CMD package invaild");
		}
		int index = 12;

		// Bytes 12 to len-1 hold the XML; trimming drops surrounding whitespace before the parser
		// sees it.
		String xmlStr = Util.byteArrayToString(cmd, index, len - 12).trim();
		parserXML(xmlStr);
	}

	@Override
	public void parserXML(String xmlStr) throws Exception
	{
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlStr));
		int eventType = xmlPullParser.getEventType();
		String currentTag = null;

		// review each element from the root to the end
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				// create playtypemap
				mPlaytypeMap = new HashMap<String, PlaytypeInfo>();
				break;

			case XmlPullParser.START_TAG:
				currentTag = xmlPullParser.getName();
				// create new playtypeinfo
				if (currentTag.equals("row"))
				{
					PlaytypeInfo info = new PlaytypeInfo();
					info.mPlaytype = xmlPullParser.getAttributeValue(null, "playtype");
					info.mGametype = xmlPullParser.getAttributeValue(null, "gametype");
					info.mDesc = xmlPullParser.getAttributeValue(null, "description");
					// Rows with a missing or empty playtype are skipped, and a later row with the
					// same playtype replaces the earlier entry.
					if (info.mPlaytype != null && info.mPlaytype.length() > 0)
					{
						mPlaytypeMap.put(info.mPlaytype, info);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// Clearing the tag keeps text that follows a closing tag from being taken as info
				// text.
				currentTag = "";
				break;
			case XmlPullParser.TEXT:
				if (currentTag.equals("info"))
				{
					mInfo = xmlPullParser.getText();
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
	}
}
