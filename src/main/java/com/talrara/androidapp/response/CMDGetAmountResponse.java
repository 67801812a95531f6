/*
 * Turns a reply package into an account statement. After the package check, the bytes past the
 * 12-byte header are decoded to text and walked as XML with a pull parser. Text inside info,
 * total, income, expend and num_per_page fills the summary fields, and each row element adds one
 * AmountInfo built from its attributes. The constructor runs the whole parse, so a newly built
 * object is already filled.
 */
package com.talrara.androidapp.response;

import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CMDGetAmountResponse extends DataResponseBase{

	public String mInfo;
	public int mTotal;
	public String mIncome;
	public String mExpend;
	public int mNumPerPage;
	/**
	 * Kept in the order the row elements appear, and created again on START_DOCUMENT, so each
	 * parse starts from an empty list.
	 */
	public List<AmountInfo> mAmountInfos;
	
	
	public static class AmountInfo{
		
		public String mTradeNo;
		public String mJoinTime;
		public String mCode;
		public String mTransAmount;
		public String mSrcAmount;
		public String mDstAmount;
		
	}
	
	public CMDGetAmountResponse(int respId,byte[] cmd) throws Exception{
		super(respId);
		
		parserCMD(cmd, 0, cmd.length);
	}


	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception {
		
		if(!chenkCMDPackage(cmd)){
			throw new Exception("CMDPlaytypeInfoResponse CMD package invaild");
		}
		// skip the 12-byte package header
		int pos = 12;
		
		// Shrinks len by the header so the string covers only the body; a 112-byte package yields
		// 100 bytes of XML.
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
				mAmountInfos = new ArrayList<AmountInfo>();
				break;
			case XmlPullParser.START_TAG:
				szTagName = parser.getName();

				if (szTagName.equals("row")) {
					AmountInfo amountInfo = new AmountInfo();
					// getAttributeValue returns null for an attribute the row lacks, so any
					// AmountInfo field may be null.
					amountInfo.mTradeNo = parser.getAttributeValue(null,
							"tradeno");
					amountInfo.mJoinTime = parser.getAttributeValue(null, "jointime");
					amountInfo.mCode = parser.getAttributeValue(null, "code");
					amountInfo.mTransAmount = parser.getAttributeValue(null, "trans_amount");
					amountInfo.mSrcAmount = parser.getAttributeValue(null, "src_amount");
					amountInfo.mDstAmount = parser.getAttributeValue(null, "dst_amount");
					mAmountInfos.add(amountInfo);
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				// Clearing the name on each closing tag means whitespace or text after </total> is
				// not taken as the value of total.
				szTagName = "";
				
				
				break;
			case XmlPullParser.TEXT:
				if(szTagName.equals("info")){
					mInfo = parser.getText();
				}else if(szTagName.equals("total")){
					try{
						// A non-numeric total is ignored and leaves the earlier value, which is 0
						// on a new object; num_per_page below works the same way.
						mTotal = Integer.parseInt(parser.getText());
					}catch(Exception e){
						
					}
				}else if(szTagName.equals("income")){
					mIncome = parser.getText();
				}else if(szTagName.equals("expend")){
					mExpend = parser.getText();
				}else if(szTagName.equals("num_per_page")){
					try{
						mNumPerPage = Integer.parseInt(parser.getText());
					}catch(Exception e){
						
					}
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		
	}

}
