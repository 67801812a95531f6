/*
 * Decodes a bet-record reply whose payload after the 12-byte header is XML text. parserCMD turns
 * bytes 12 to len into a trimmed string and hands it to parserXML, which walks the pull-parser
 * events once. Each row element becomes a BetRecordInfo copied from its attributes. The text of
 * the info, total, account, cus_account, valid_account and num_per_page elements fills the summary
 * fields, and numbers that don't parse leave their fields at 0.
 */
package com.talrara.androidapp.response;

import android.util.Log;
import android.util.Xml;

import com.talrara.androidapp.util.Util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CMDBetRecordsResponse extends DataResponseBase {

    public String mCusAccount; // 渠道商返回
    public String mAccount; // 用户名返回
    public String mValidAccount; // 玩家账号下注金额返回
    public int mTotal;
    public String mInfo; // 提示信息
    public int mNumPerPage;
    /**
     * Created at the START_DOCUMENT event, which a fresh pull parser reports first, so it is empty
     * rather than null for a reply with no rows.
     */
    public List<BetRecordInfo> mBetRecordsInfos;

    public CMDBetRecordsResponse(int reqID, byte[] data) throws Exception {
        super(reqID);
        parserCMD(data, 0, data.length);
    }

    @Override
    public void parserCMD(byte[] data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data))
            throw new Exception("CMDPlaytypeInfoResponse CMD package invaild");

        int p = 12;
        // len is the whole array length here, so the string covers everything after the header;
        // trim also strips NUL bytes at either end, since it removes every char up to the space
        // character.
        String msgStr = Util.byteArrayToString(data, p, len - 12).trim();
        // Logs the full XML at info level with an empty tag.
        Log.i("", "CMDBetRecordsResponse: " + msgStr);

        parserXML(msgStr);

    }

    @Override
    public void parserXML(String xml) throws Exception {
        XmlPullParser pullParser = Xml.newPullParser();
        // Errors from setInput or next propagate out of parserXML and the constructor, so no
        // response object is created.
        pullParser.setInput(new StringReader(xml));
        String nodeName = null;
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    mBetRecordsInfos = new ArrayList<BetRecordInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = pullParser.getName();
                    // Rows are matched by tag name alone, at any depth; an attribute missing from
                    // a row leaves its field null, because getAttributeValue returns null in that
                    // case.
                    if (nodeName.equals("row")) {
                        BetRecordInfo betRecordInfo = new BetRecordInfo();
                        betRecordInfo.mGmCode = pullParser.getAttributeValue(null, "gmcode");
                        betRecordInfo.mBillTime = pullParser.getAttributeValue(null, "billtime");
                        betRecordInfo.mBillNo = pullParser.getAttributeValue(null, "billno");
                        betRecordInfo.mPlayType = pullParser.getAttributeValue(null, "playtype");
                        betRecordInfo.mGametype = pullParser.getAttributeValue(null, "gametype");
                        betRecordInfo.mAccount = pullParser.getAttributeValue(null, "account");
                        betRecordInfo.mCusAccount = pullParser.getAttributeValue(null, "cus_account");
                        betRecordInfo.mValidAccount = pullParser.getAttributeValue(null, "valid_account");
                        betRecordInfo.mTableCode = pullParser.getAttributeValue(null, "tablecode");
                        betRecordInfo.mBankerPoint = pullParser.getAttributeValue(null, "bankerpoint");
                        betRecordInfo.mPlayerPoint = pullParser.getAttributeValue(null, "playerpoint");
                        betRecordInfo.mCardNum = pullParser.getAttributeValue(null, "cardnum");
                        betRecordInfo.mGragonPoint = pullParser.getAttributeValue(null, "dragonpoint");
                        betRecordInfo.mTigerPoint = pullParser.getAttributeValue(null, "tigerpoint");
                        betRecordInfo.mCardList = pullParser.getAttributeValue(null, "cardlist");
                        betRecordInfo.mUserIp = pullParser.getAttributeValue(null, "userip");
                        betRecordInfo.mFlag = pullParser.getAttributeValue(null, "flag");
                        betRecordInfo.mPlatformType = pullParser.getAttributeValue(null, "platformtype");

                        // Records keep document order.
                        mBetRecordsInfos.add(betRecordInfo);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = "";
                    break;
                case XmlPullParser.TEXT:
                    // nodeName is the most recent start tag until an end tag clears it, so text
                    // is matched only against an element that is still open.
                    if (nodeName.equals("info")) {
                        mInfo = pullParser.getText();
                    } else if (nodeName.equals("total")) {
                        try {
                            // getText returns the raw text, so surrounding whitespace makes
                            // parseInt throw and mTotal keeps its previous value, which is 0 on a
                            // fresh object.
                            mTotal = Integer.parseInt(pullParser.getText());
                        } catch (Exception e) {
                        }
                    } else if (nodeName.equals("account")) {
                        mAccount = pullParser.getText();
                    } else if (nodeName.equals("cus_account")) {
                        mCusAccount = pullParser.getText();
                    } else if (nodeName.equals("valid_account")) {
                        mValidAccount = pullParser.getText();
                    } else if (nodeName.equals("num_per_page")) {
                        try {
                            mNumPerPage = Integer.parseInt(pullParser.getText());
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
            event = pullParser.next();
        }

    }

    /**
     * Plain holder for one row element; every field is the row attribute's string as sent, with no
     * conversion, for example mGragonPoint from dragonpoint and mCusAccount from cus_account.
     */
    public static class BetRecordInfo {
        // 游戏编码
        public String mGmCode;
        // 投注时间
        public String mBillTime;
        // 注单号
        public String mBillNo;
        // 下注类型编号
        public String mPlayType;
        // 游戏名称
        public String mGametype;

        // 用户帐号
        public String mAccount;

        // 渠道商返回
        public String mCusAccount;
        // 玩家账号下注金额返回
        public String mValidAccount;

        // 桌子信息返回
        public String mTableCode;

        public String mBankerPoint;
        public String mPlayerPoint;
        public String mCardNum;

        public String mGragonPoint;
        public String mTigerPoint;

        public String mCardList;

        public String mUserIp;
        public String mFlag;
        // 平台信息
        public String mPlatformType;
    }

}
