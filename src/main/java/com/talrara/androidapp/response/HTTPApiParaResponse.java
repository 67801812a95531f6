/*
 * Parses an XML string for airgc elements, building one DOHTTPApiParameters from six attributes of
 * each. Only an element whose pid is exactly "B21" is kept in mApiParameterObject. When several
 * match, the last one wins; when none does, the field stays null.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.dataobject.DOHTTPApiParameters;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class HTTPApiParaResponse extends DataResponseBase {

	public DOHTTPApiParameters mApiParameterObject;

	public HTTPApiParaResponse(int respId, String xml) throws Exception {
		super(respId);
		this.parserXML(xml);
	}

	@Override
	public void parserXML(String xml) throws Exception {

		DOHTTPApiParameters tmpParameterObject = null;
		ArrayList<DOHTTPApiParameters> parameterList = null;

/*
		0 START_DOCUMENT
		1 END_DOCUMENT
		2 START_TAG
		3 END_TAG
		4 TEXT */
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// The loop starts on START_DOCUMENT, and each next() call moves one event forward until
		// END_DOCUMENT.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parameterList = new ArrayList<DOHTTPApiParameters>();
				break;
			case XmlPullParser.START_TAG:
				// Attribute reads return null for an absent attribute, so any of the six fields
				// may be null.
				if (parser.getName().equals("airgc")) {
					tmpParameterObject = new DOHTTPApiParameters(this.mRespId);
					tmpParameterObject.mPid = parser.getAttributeValue(null, "pid");
					tmpParameterObject.mAirLogin = parser.getAttributeValue(null, "airLogin");
					tmpParameterObject.mAirOTC = parser.getAttributeValue(null, "airOTC");
					tmpParameterObject.mGcApi = parser.getAttributeValue(null, "gc_api");
					tmpParameterObject.mGcPath = parser.getAttributeValue(null, "gc_path");
					tmpParameterObject.mGCode = parser.getAttributeValue(null, "gcode");
					// The null check keeps an element without a pid from throwing; the comparison
					// is case-sensitive, so "b21" is not kept.
					if (tmpParameterObject.mPid != null && tmpParameterObject.mPid.equals("B21")){
						mApiParameterObject = tmpParameterObject;
					}
					
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("airgc")) {
					parameterList.add(tmpParameterObject);
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
