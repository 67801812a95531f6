/*
 * Builds the room list from a command package whose body after the 12-byte header is XML.
 * parserCMD logs that XML and passes it to parserXML, which creates four lists at document start.
 * For each roominfo element, parseRoom reads the attributes, splits the room name into three
 * languages and looks up the host; parserXML then files the room by game type. getRoomInfo later
 * searches those lists by vid. Parsing runs in the constructor, so the lists are filled once the
 * object exists.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CMDPlazaRoomConfigResponse extends DataResponseBase
{
	public List<DORoomInfo>	mBACRoomInfos;
	public List<DORoomInfo>	mVBACRoomInfos;
	public List<DORoomInfo>	mDTRoomInfos;
	public List<DORoomInfo>	mROURoomInfos;

	public CMDPlazaRoomConfigResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId);
		this.parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMDPlazaRoomConfigResponse CMD package invaild");
		}
		int index = 12;

		String xmlStr = Util.byteArrayToString(cmd, index, len - 12).trim();
		Util.logv("CMDPlazaRoomConfigResponse " + xmlStr);
		parserXML(xmlStr);
	}

	private DORoomInfo parseRoom(XmlPullParser xmlPullParser)
	{
		// mRespId comes from the base class and is passed to every room built here.
		DORoomInfo info = new DORoomInfo(mRespId);
		info.mVid = xmlPullParser.getAttributeValue(null, "vid");// vid
		info.mGameType = xmlPullParser.getAttributeValue(null, "gmtype");
		info.mServerIp = xmlPullParser.getAttributeValue(null, "serverip");
		info.mServerPort = xmlPullParser.getAttributeValue(null, "serverport");
		info.mServiceDll = xmlPullParser.getAttributeValue(null, "servicedll");
		info.mServerId = xmlPullParser.getAttributeValue(null, "serverid");
		info.mPlatformType = xmlPullParser.getAttributeValue(null, "platformtype");
		info.mAddr1 = xmlPullParser.getAttributeValue(null, "addr1");
		info.mAddr2 = xmlPullParser.getAttributeValue(null, "addr2");
		info.mAddr3 = xmlPullParser.getAttributeValue(null, "addr3");
		info.mMobileAddr = xmlPullParser.getAttributeValue(null, "mobileaddr");

		// The name is expected as three key:value parts in the order zh, tr, en with one trailing
		// character; zh:A;tr:B;en:C; gives A, B and C once the last character is cut. A null name
		// or a part without a colon throws and is swallowed, so names set before the failure are
		// kept.
		try
		{
			String roomName = xmlPullParser.getAttributeValue(null, "roomname");
			String[] array = roomName.split(";", 3);
			info.mRoomNameZh = array[0].split(":")[1];
			info.mRoomNameTr = array[1].split(":")[1];
			info.mRoomNameEn = array[2].split(":")[1];
			info.mRoomNameEn = info.mRoomNameEn.substring(0, info.mRoomNameEn.length() - 1);
		}
		catch (Exception e)
		{
		}

		// The host lookup that follows goes through GlobalData's route response by game type,
		// platform type and vid; if that response is null the NullPointerException is not caught
		// here and ends parsing.
		Util.logv("room info ", info.mGameType + " " + info.mPlatformType + " " + info.mVid);
		
		//find the host
		info.mHost = GlobalData.sharedGlobalData().getHTTPRouteResponse().getHost(info.mGameType, info.mPlatformType, info.mVid);
		
		Util.logv("room info ", info.toString());
		if(info.mHost != null)
		Util.logv("room info ", info.mHost.toString());
		return info;
	}

	/**
	 * Returns null for a null or empty vid or when nothing matches. A null list or a room with a
	 * null mVid throws inside the try, which ends the search with null.
	 */
	public DORoomInfo getRoomInfo(String vid)
	{
		DORoomInfo info = null;
		// search order BAC->VBAC->DT->ROU
		if (vid != null && vid.length() > 0)
		{
			try
			{
				for (DORoomInfo tmp : mBACRoomInfos)
				{
					if (tmp.mVid.equals(vid))
					{
						info = tmp;
						break;
					}
				}
				if (info == null)
				{
					for (DORoomInfo tmp : mVBACRoomInfos)
					{
						if (tmp.mVid.equals(vid))
						{
							info = tmp;
							break;
						}
					}
				}
				if (info == null)
				{
					for (DORoomInfo tmp : mDTRoomInfos)
					{
						if (tmp.mVid.equals(vid))
						{
							info = tmp;
							break;
						}
					}
				}
				if (info == null)
				{
					for (DORoomInfo tmp : mROURoomInfos)
					{
						if (tmp.mVid.equals(vid))
						{
							info = tmp;
							break;
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		return info;
	}

	@Override
	public void parserXML(String xmlStr) throws Exception
	{
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlStr));
		int eventType = xmlPullParser.getEventType();

		// review each element from the root to the end
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the pull parser's first event, so the lists exist before any
				// roominfo is filed.
				mBACRoomInfos = new ArrayList<DORoomInfo>();
				mVBACRoomInfos = new ArrayList<DORoomInfo>();
				mDTRoomInfos = new ArrayList<DORoomInfo>();
				mROURoomInfos = new ArrayList<DORoomInfo>();
				break;

			case XmlPullParser.START_TAG:
				String tagName = xmlPullParser.getName();
				if (tagName.equals("roominfo"))
				{
					DORoomInfo info = parseRoom(xmlPullParser);
					// group by game type
					if (info.mGameType != null)
					{
						// CBAC rooms go to mVBACRoomInfos; rooms with any other game type, or
						// none, are built but kept in no list.
						if (info.mGameType.equals("BAC"))
						{
							mBACRoomInfos.add(info);
						}
						else if (info.mGameType.equals("CBAC"))
						{
							mVBACRoomInfos.add(info);
						}
						else if (info.mGameType.equals("DT"))
						{
							mDTRoomInfos.add(info);
						}
						else if (info.mGameType.equals("ROU"))
						{
							mROURoomInfos.add(info);
						}
					}
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xmlPullParser.next();
		}
	}

}
