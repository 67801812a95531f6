/*
 * Parses an XML login reply into a DOHTTPLogin, which it stores in mHTTPLoginData when the object
 * is built. The constructor passes the XML to parserXML, which walks the pull-parser events in
 * order. The document start creates the data object tagged with the response id. Start tags named
 * response, element and properties supply the action, the id and the current property name. Text
 * inside an open properties element goes into the field chosen by that name, and the object is
 * assigned only after the whole document has been read.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.dataobject.DOHTTPLogin;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class HTTPLoginResponse extends DataResponseBase{

	/**
	 * Assigned only at the end of parserXML; if parsing throws, the constructor throws and no
	 * response object is returned.
	 */
	public DOHTTPLogin mHTTPLoginData;

	/**
	 * Parsing runs inside the constructor, so a malformed document or bad number surfaces here as
	 * the thrown Exception.
	 */
	public HTTPLoginResponse(int respId,String xmlStr) throws Exception{
		super(respId);
		parserXML(xmlStr);
	}


	@Override
	public void parserXML(String xmlStr) throws Exception {

		DOHTTPLogin respData = null;

		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(new StringReader(xmlStr));

		int event = pullParser.getEventType();

		String curName=null;
		String pName = null;
		while (event != XmlPullParser.END_DOCUMENT) {

			switch (event) {

			case XmlPullParser.START_DOCUMENT:
				// The document start comes before every tag, so respData already exists when the
				// tag and text cases below write into it.
				respData = new DOHTTPLogin(mRespId);
				break;

			case XmlPullParser.START_TAG:
				curName = pullParser.getName();
				// START_TAG breaks on its own; END_TAG clears curName.
				if (curName.equals("response")) {
					respData.mRespAction = pullParser.getAttributeValue(null, "action");
				}else if (curName.equals("element")) {
					respData.mId = pullParser.getAttributeValue(null, "id");
				}else if (curName.equals("properties")) {
					// Kept until the next properties start tag; the TEXT case reads it to decide
					// which field receives the text.
					pName = pullParser.getAttributeValue(null, "name");
				}
				break;

			case XmlPullParser.END_TAG:
				curName = null;
				break;

			case XmlPullParser.TEXT:
				// curName holds the tag that is still open, so this text belongs to the current
				// properties element.
				if ("properties".equals(curName)) {
					if (pName.equals("pcode")) {
						respData.mPCode= pullParser.getText();
					}else if (pName.equals("gcode")) {
						respData.mGCode = pullParser.getText();
					}else if (pName.equals("status")) {
						// status and gamelevel go through Integer.parseInt, so non-numeric text
						// throws NumberFormatException out of the constructor.
						respData.mStatus = Integer.parseInt(pullParser.getText());
					}else if (pName.equals("errdesc")) {
						respData.mErrorDesc = pullParser.getText();
					}else if (pName.equals("website")) {
						respData.mWebsite = pullParser.getText();
					}else if (pName.equals("userid")) {
						respData.mUserId = pullParser.getText();
					}else if (pName.equals("key")) {
						respData.mKey = pullParser.getText();

					}else if (pName.equals("pwd")) {
						respData.mPWD = pullParser.getText();
					}else if (pName.equals("remoteIp")) {
						respData.mRemoteIp = pullParser.getText();
					}else if (pName.equals("vip")) {
						String temp = pullParser.getText();
						// Only the exact text "0" gives false; any other text, such as "1" or
						// "yes", sets mVip to true.
						if (temp.equals("0")) {
							respData.mVip = false;
						}else {
							respData.mVip = true;
						}
					}else if (pName.equals("gamelevel")) {
						respData.mGameLevel = Integer.parseInt(pullParser.getText());
					}else if (pName.equals("domain")) {
						respData.mDomain =  pullParser.getText();
					}else if (pName.equals("path")) {
						respData.mPath =  pullParser.getText();
					}
					
				}

			default:
				break;
			}

			event = pullParser.next();
		}

		// Assigned last, so the field holds only a fully walked document.
		mHTTPLoginData = respData;

	}

}
