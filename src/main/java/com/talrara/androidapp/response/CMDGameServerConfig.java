/*
 * Builds a list of game server entries from an XML document carried in the message. parserCMD
 * checks the buffer with chenkCMDPackage, converts the bytes after the 12-byte header to text, and
 * hands it to parserXML. The pull loop there creates a GameInfo for each game element, attaches
 * the table and video elements found inside it, and adds the GameInfo to mGameInfos when its end
 * tag is reached.
 */
package com.talrara.androidapp.response;

import android.util.Log;
import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CMDGameServerConfig extends DataResponseBase {

	/**
	 * One game element: its type, fullview and address attributes, plus the table and video
	 * children gathered while it is open.
	 */
	public static class GameInfo {
		public String mType;
		public List<String> mAddress = new ArrayList<String>();
		public String mFullView;
		public List<TableInfo> mTableInfoList;
		public List<VideoInfo> mVideoInfo;

	}

	/**
	 * Attributes of a table element, stored as raw strings; an absent attribute is null.
	 */
	public static class TableInfo {
		public String mCode;
		public String mType;
		public String mGametype;
		public String mForTry;
		public String mCardBefore;
		public String mSeatNum;
		public String mVid;
	}

	/**
	 * A video element's vid, gametype and whichever of addr1-addr3 are present.
	 */
	public static class VideoInfo {
		public String mVid;
		public String mGametype;
		public List<String> mAddress;
	}

	public List<GameInfo> mGameInfos;
	

	public CMDGameServerConfig(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMDGameServerConfig CMD package invaild");
		}

		// The text spans from byte 12 to the end of the given length; the constructor passes
		// data.length.
		String xml = Util.byteArrayToString2(data, 12, length - 12);

		// The 4-byte value at offset 4 is only written to the log, next to the real array length.
		int len = Util.byteArrayToInt(data, 4);
		Log.i("", "length:" + len+"|"+data.length+"  CMDGameServerConfig " + xml);

		this.parserXML(xml);
	}
	
	private GameInfo createGameInfo(XmlPullParser parser) {
		GameInfo gameinfo = new GameInfo();
		gameinfo.mType = parser.getAttributeValue(null, "type");
		gameinfo.mFullView = parser.getAttributeValue(null, "fullview");
		// Absent attributes are skipped, so the list holds 0 to 5 entries in this fixed order.
		String[] addstr = { "address", "address1", "address2", "address3",
				"address4" };// 可以有5个address
		String address;
		List<String> address_list = new ArrayList<String>();
		for (String s : addstr) {
			address = parser.getAttributeValue(null, s);
			if (address != null)
				address_list.add(address);
		}
		gameinfo.mAddress = address_list;

		return gameinfo;
	}

	private TableInfo CreateTableInfo(XmlPullParser xpp) {
		TableInfo table_info = new TableInfo();

		table_info.mCode = xpp.getAttributeValue(null, "code");
		table_info.mType = xpp.getAttributeValue(null, "type");
		table_info.mGametype = xpp.getAttributeValue(null, "gametype");

		table_info.mForTry = xpp.getAttributeValue(null, "for_try");
		table_info.mCardBefore = xpp.getAttributeValue(null, "cardbefore");
		table_info.mSeatNum = xpp.getAttributeValue(null, "seat_num");
		table_info.mVid = xpp.getAttributeValue(null, "vid");
		return table_info;
	}

	private VideoInfo CreateVideoInfo(XmlPullParser xpp) {
		VideoInfo video_info = new VideoInfo();
		video_info.mVid = xpp.getAttributeValue(null, "vid");
		video_info.mGametype = xpp.getAttributeValue(null, "gametype");
		String[] video_str = { "addr1", "addr2", "addr3" };
		String addr;
		List<String> addr_list = new ArrayList<String>();
		for (String s : video_str) {
			addr = xpp.getAttributeValue(null, s);
			if (addr != null)
				addr_list.add(addr);
		}
		video_info.mAddress = addr_list;
		return video_info;
	}

	/**
	 * gameinfo holds the game currently open, so a table or video tag that appears before any game
	 * tag finds gameinfo null and throws. mGameInfos is created on START_DOCUMENT, so every parse
	 * starts from an empty list.
	 */
	@Override
	public void parserXML(String xml) throws Exception {
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();
		GameInfo gameinfo = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				mGameInfos = new ArrayList<CMDGameServerConfig.GameInfo>();
				break;
			case XmlPullParser.START_TAG: {
				String tag_name = xpp.getName();
				if (tag_name.equals("game")) {
					gameinfo = createGameInfo(xpp);
					gameinfo.mTableInfoList = new ArrayList<CMDGameServerConfig.TableInfo>();
					gameinfo.mVideoInfo = new ArrayList<CMDGameServerConfig.VideoInfo>();
				} else if (tag_name.equals("table")) {
					gameinfo.mTableInfoList.add(CreateTableInfo(xpp));
				} else if (tag_name.equals("video")) {
					gameinfo.mVideoInfo.add(CreateVideoInfo(xpp));
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				String tag_name = xpp.getName();
				// A game is added only on its end tag, so a document that stops early drops the
				// game still open.
				if (tag_name.equals("game")) {
					mGameInfos.add(gameinfo);
				}
				break;
			}
			default:
				break;
			}
			eventType = xpp.next();
		}
	}

}
