/*
 * Reads an XML routing reply that lists server hosts, sorts them by role, and answers lookups for
 * a game's host. On the document start, parserXML creates four empty game lists. For each host
 * tag, parseHost builds a DOHTTPHost from the tag's attributes. Login and plaza hosts are kept
 * singly, with a later one replacing an earlier one, and game hosts are appended to the BAC, VBAC,
 * DT or ROU list. The getHost overloads pick a list by game type and return the first host whose
 * platform matches; the three-argument form also filters by vid.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HTTPRouteResponse extends DataResponseBase {

	public DOHTTPHost mLoginHost;
	public DOHTTPHost mPlazaHost;
	/**
	 * Each list keeps hosts in document order, and that order decides which match getHost returns
	 * first.
	 */
	public List<DOHTTPHost> mBACHosts;
	public List<DOHTTPHost> mVBACHosts;
	public List<DOHTTPHost> mDTHosts;
	public List<DOHTTPHost> mROUHosts;
	
	public HTTPRouteResponse(int respId,String xmlStr) throws Exception {
		super(respId);
		
		parserXML(xmlStr);
	}
	
	/**
	 * Returns null for an unknown game type, for no platform match, or when any exception occurs
	 * during the lookup, such as one from a null gameType.
	 */
	public DOHTTPHost getHost(String gameType,String platform){
		
		DOHTTPHost result = null;
		try {
			List<DOHTTPHost> hlist = null;
			if (gameType.equals("BAC")) {
				hlist = mBACHosts;
			}else if (gameType.equals("VBAC") || gameType.equals("CBAC")) {
				hlist = mVBACHosts;
			}else if (gameType.equals("DT")) {
				hlist = mDTHosts;
			}else if (gameType.equals("ROU")) {
				hlist = mROUHosts;
			}
			
			if (hlist != null) {
				for (DOHTTPHost dohttpHost : hlist) {
					if (dohttpHost.mPlatform.equals(platform)) {
						result = dohttpHost;
						break;
					}
				}
			}

		} catch (Exception e) {
			result = null;
		}
		
		return result;
	}
	/**
	 * @param vid	null matches any host of the platform
	 */
public DOHTTPHost getHost(String gameType,String platform,String vid){
		
		DOHTTPHost result = null;
		try {
			List<DOHTTPHost> hlist = null;
			if (gameType.equals("BAC")) {
				hlist = mBACHosts;
			}else if (gameType.equals("VBAC") || gameType.equals("CBAC")) {
				hlist = mVBACHosts;
			}else if (gameType.equals("DT")) {
				hlist = mDTHosts;
			}else if (gameType.equals("ROU")) {
				hlist = mROUHosts;
			}
			
			if (hlist != null) {
				for (DOHTTPHost dohttpHost : hlist) {
					if (dohttpHost.mPlatform.equals(platform)) {
						// With a non-null vid, a platform match is taken if its vid list contains
						// the vid or is empty, and the first such host in list order wins.
						// Example: host A has no vids attribute and host B has vids "7 9"; asking
						// for vid "7" returns A.
						if (vid!=null && dohttpHost.mVid.contains(vid)) {
							result = dohttpHost;
							break;
						}else if (vid!=null && dohttpHost.mVid.isEmpty()) {
							result = dohttpHost;
							break;
						}else if (vid==null) {
							result = dohttpHost;
							break;
						}
					}
				}
			}
			
		} catch (Exception e) {
			result = null;
		}

		
		return result;
	}

	/**
	 * Reads the attributes of the current start tag, so it must be called while the parser sits on
	 * a host tag.
	 */
	private DOHTTPHost parseHost(XmlPullParser pullParser){
		DOHTTPHost result = new DOHTTPHost(mRespId);
		
		result.mHostType = pullParser.getAttributeValue(null, "hostType");
		result.mPlatform = pullParser.getAttributeValue(null, "platform");
		result.mGameType = pullParser.getAttributeValue(null, "gameType");
		
		String vid = pullParser.getAttributeValue(null, "vids");
		result.mVid= new ArrayList<String>();
		if (vid!=null) {
			// vids is space separated, so "3 5" becomes ["3","5"]. Without the attribute the list
			// stays empty, which the three-argument getHost treats as matching any vid.
			String bb[] = vid.split(" ");
			for (String string : bb) {
				result.mVid.add(string);
			}
		}
		result.mHosts = new ArrayList<String>();
		
		
		// Checks only host1 to host5 and skips missing or empty values, so mHosts ends up with 0
		// to 5 addresses in attribute order.
		for (int i = 1; i <= 5; i++) {
			String a = "host"+i;
			
			String hv = pullParser.getAttributeValue(null, a);
			if (hv!=null && hv.length()>0) {
				result.mHosts.add(hv);
			}
		}
		Util.logv(result.toString());
		
		return result;
	}
	
	@Override
	public void parserXML(String xmlStr) throws Exception {

		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(new StringReader(xmlStr));

		int event = pullParser.getEventType();
		
		while (event != XmlPullParser.END_DOCUMENT) {

			switch (event) {

			case XmlPullParser.START_DOCUMENT:
				// The lists exist before any host tag is filed. mLoginHost and mPlazaHost stay
				// null if the document has no such host.
				mBACHosts = new ArrayList<DOHTTPHost>();
				mVBACHosts = new ArrayList<DOHTTPHost>();
				mDTHosts = new ArrayList<DOHTTPHost>();
				mROUHosts = new ArrayList<DOHTTPHost>();
				break;

			case XmlPullParser.START_TAG:
				
				String curName = pullParser.getName();
				if (curName.equals("host")) {
					
					DOHTTPHost host = parseHost(pullParser);
					
					// A host with another host type, or a game host with a game type outside the
					// four listed, is parsed and then dropped.
					if (host.mHostType.equals("login")) {
						mLoginHost = host;
					}else if (host.mHostType.equals("plaza")) {
						mPlazaHost = host;
					}else if (host.mHostType.equals("game")) {
						if (host.mGameType.equals("BAC")) {
							mBACHosts.add(host);
						}else if (host.mGameType.equals("VBAC")) {
							mVBACHosts.add(host);
						}else if (host.mGameType.equals("DT")) {
							mDTHosts.add(host);
						}else if (host.mGameType.equals("ROU")) {
							mROUHosts.add(host);
						}
					}
					
				}
				
			case XmlPullParser.END_TAG:
				
				break;

			case XmlPullParser.TEXT:
				
			default:
				break;
			}

			event = pullParser.next();
		}

	}

}
