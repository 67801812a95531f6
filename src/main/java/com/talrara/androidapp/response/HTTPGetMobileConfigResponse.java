/*
 * Chooses feature flags from mobile-config XML for the pid of the current login held in
 * GlobalData. An Item whose pid matches that login sets noCommBACList, hasBacVIP and the three can
 * flags; a Default element applies only if nothing was applied before it. The constructor keeps
 * the raw XML, parses it, and only then hands itself to storeResponseData, so the stored object
 * already holds the chosen values. Without a login response in GlobalData no Item can match, and
 * only Default applies.
 */
package com.talrara.androidapp.response;

import android.util.Log;
import android.util.Xml;

import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class HTTPGetMobileConfigResponse extends DataResponseBase {

	public String xmlString;
	public ArrayList<String> noCommBACList;
	public boolean hasBacVIP;
	public boolean canReserve;
	public boolean canJoin;
	public boolean canSideBet;
	/**
	 * Set by the first matching Item or the first Default. It blocks later Default elements but
	 * not later matching Items, so an Item after a Default replaces it, and of two matching Items
	 * the last wins.
	 */
	private boolean initialed = false;
	public HTTPGetMobileConfigResponse(int respId, String xml) throws Exception {
		super(respId);
		noCommBACList = new ArrayList<String>();
		hasBacVIP = false;
		canReserve = false;
		canJoin = false;
		canSideBet = false;
		xmlString = xml;
		this.parserXML(xml);
		GlobalData.sharedGlobalData().storeResponseData(this);
	}

	@Override
	public String toString() {
		return Util.createString(xmlString);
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
				if (name.equals("Item")){
					// an entry for the logged-in pid overrides the defaults
					String pid = parser.getAttributeValue(null, "pid");
					Log.i("", "pidString:"+ pid + "  pid:" + (GlobalData.sharedGlobalData().mCMDMobileLoginResponse != null
							? GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPID : null));
					// equalsIgnoreCase makes "b21" match a login pid of "B21", and returns false
					// for a missing pid attribute.
					if (GlobalData.sharedGlobalData().mCMDMobileLoginResponse != null && GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPID
							.equalsIgnoreCase(pid)) {
						// A new list drops any vids that a preceding Default added, so the Item
						// replaces rather than extends them.
						noCommBACList = new ArrayList<String>();
						hasBacVIP = false;
						canReserve = false;
						canJoin = false;
						canSideBet = false;
						initialed = true;
						String vidString = parser.getAttributeValue(null, "noCommBAC");
						if (vidString != null) {
							// Vids are split on single spaces; "V1  V2" with two spaces also
							// yields an empty entry between them.
							String[] vids = vidString.split(" ");
							for(String vid : vids) {
								noCommBACList.add(vid);
							}
						}
						String hasbacString = parser.getAttributeValue(null, "hasBacVIP"); 
						if (hasbacString != null) {
							if (hasbacString.equals("1")) {
								hasBacVIP = true;
							} else {
								hasBacVIP = false;
							}
						} else {
							hasBacVIP = false;
						}
						String reserveString = parser.getAttributeValue(null, "canReserve");
						String joinString = parser.getAttributeValue(null, "canJoin");
						String sideString = parser.getAttributeValue(null, "canSideBet");
					// Unlike hasBacVIP, these three attributes have no null check. If one is
					// absent, equals throws NullPointerException out of parserXML and the
					// constructor, and storeResponseData is not reached.
					if (reserveString.equals("1")) {
						canReserve = true;
					} else {
						canReserve = false;
					}
					if (joinString.equals("1")) {
						this.canJoin = true;
					} else {
						this.canJoin = false;
					}
					if (sideString.equals("1")) {
						this.canSideBet = true;
					} else {
						this.canSideBet = false;
					}
					}
				}else if (name.equals("Default")){
					// Reaching here with initialed false means no Item touched the list, so the
					// vids are added to the empty list from the constructor.
					if (!initialed) {
						initialed = true;
						String vidString = parser.getAttributeValue(null, "noCommBAC");
						if (vidString != null) {
							String[] vids = vidString.split(" ");
							for(String vid : vids) {
								noCommBACList.add(vid);
							}
						}
						String hasbacString = parser.getAttributeValue(null, "hasBacVIP"); 
						if (hasbacString != null) {
							if (hasbacString.equals("1")) {
								hasBacVIP = true;
							} else {
								hasBacVIP = false;
							}
						} else {
							hasBacVIP = false;
						}
						String reserveString = parser.getAttributeValue(null, "canReserve");
						String joinString = parser.getAttributeValue(null, "canJoin");
						String sideString = parser.getAttributeValue(null, "canSideBet");
					if (reserveString.equals("1")) {
						canReserve = true;
					} else {
						canReserve = false;
					}
					if (joinString.equals("1")) {
						this.canJoin = true;
					} else {
						this.canJoin = false;
					}
					if (sideString.equals("1")) {
						this.canSideBet = true;
					} else {
						this.canSideBet = false;
					}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
	}
}
