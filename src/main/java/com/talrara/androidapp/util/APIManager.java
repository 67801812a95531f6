/*
 * Builds the binary request frames the app sends to its game server, and holds the server URLs and
 * the numeric ids used to tag requests. Every frame builder follows the same steps: a 4-byte
 * command id, a 4-byte size slot first written as 0, the CMD_SEQ bytes, then the payload fields;
 * the size slot is then overwritten with the final position before Util.getContent produces the
 * returned array. Several builders read login state from the GlobalData singleton at call time
 * (login name, PID, PC username, session token), so that state must be stored before they are
 * called. Strings go into fixed-width fields, either through Util.stringToBytes or through a
 * manual truncate-and-zero-pad copy.
 */
package com.talrara.androidapp.util;

import android.util.Log;

import com.talrara.androidapp.dataobject.MouseObject;
import com.talrara.androidapp.response.CMDROUPlayerCurrentBetResponse;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Has only static members and no per-instance state; each builder allocates its own ByteBuffer, so
 * calls do not interfere with each other through this class.
 */
public class APIManager {
	
	/**
	 * Endpoint addresses. Only the API-parameter, check-version and banner addresses have getters
	 * in this class.
	 */
	static final String URL_GET_API_PARAMETERS = "http://config.example/gc.jsp";
	/**
	 * This one is public and not final, unlike its neighbours, so other code can read or reassign
	 * it directly.
	 */
	static public String URL_MOBILE_LOGIN_GET_ROUTE = "http://portal.example/agingame/xml/hosts/AGM.xml";
	static final String URL_GET_CHECK_VERSION = "http://portal.example/syscheck";
	static final String URL_GET_MOBILE_CONFIG = "http://portal.example/mobile_config/mobile_config.xml";
	static final String URL_GET_BANNER_INFO = "http://portal.example/banner/banner.xml";
	
	/**
	 * Consecutive codes 513 to 519, in a range separate from the REQ_CMD_ ids that are written
	 * into binary frame headers.
	 */
	public final static int REQ_GET_API_PARAMETERS = 513;
	public final static int REQ_GET_ROUTE = 514;
	public final static int REQ_HTTP_LOGIN = 515;
	public final static int REQ_GET_APP_VERSION = 516;
	public final static int REQ_MOBILE_GET_ROUTE = 517;
	public final static int REQ_GET_BANNER_INFO = 518;
	public final static int REQ_GET_MOBILE_CONFIG = 519;
	
	/**
	 * Sequence field copied into every frame header right after the size slot. No code here writes
	 * to it, so it stays four zero bytes.
	 */
	private static final byte[] CMD_SEQ = new byte[4];
	
	/**
	 * Fixed PID used when building URLs. The command builders instead take the PID from the stored
	 * mobile login response via getPID, so the two values can differ.
	 */
	public static final String PID = "B21";
	
	/**
	 * Values of the type byte in change-password frames: getCMDChangeTextPwd sends PWD_TYPE_CHAR
	 * and getCMDChangeGesturePwd sends PWD_TYPE_HAND.
	 */
	public static final byte PWD_TYPE_CHAR = 1;
	public static final byte PWD_TYPE_HAND = 2;
	
	public static final boolean isMobileLogin = true;
	
	/**
	 * Command ids are written as the first big-endian int of a frame, which is ByteBuffer's
	 * default order. Some _R ids sit one above their request id (262278 and 262279), while others
	 * do not (69633 and 131073), so never compute one from the other.
	 */
	public final static int REQ_CMD_CLIENT_MOBILE_LOGIN_R = 73729;
	public final static int REQ_CMD_GET_PLATFORM_TYPE_INFO = 262278;
	public final static int REQ_CMD_GET_PLATFORM_TYPE_INFO_R = 262279;
	public final static int REQ_CMD_GET_PLAYTYPE_INFO = 262280;
	public final static int REQ_CMD_GET_PLAYTYPE_INFO_R = 262281;
	public final static int REQ_CMD_GET_TRANSACTION_TYPE_INFO = 262288;
	public final static int REQ_CMD_GET_TRANSACTION_TYPE_INFO_R = 262289;
	public final static int REQ_CMD_GET_BET_RECORDS = 262290;
	public final static int REQ_CMD_GET_BET_RECORDS_R = 262291;
	public final static int REQ_CMD_GET_AMOUNT_RECORDS = 262292;
	public final static int REQ_CMD_GET_AMOUNT_RECORDS_R = 262293;
	public final static int REQ_CMD_CHANGE_PASSWORD = 262296;
	public final static int REQ_CMD_CHANGE_PASSWORD_R = 262297;

	public final static int REQ_CMD_MOBILE_CLIENT_LOGIN = 69635;
	/**
	 * Sent by getCMDKeepAlive as a bare 12-byte header with no payload.
	 */
	public final static int REQ_CMD_KEEP_ALIVE = 1;
	public final static int REQ_CMD_CLIENT_LOGIN = 69633;
	public final static int REQ_CMD_CLIENT_LOGIN_R = 131073;
	public final static int REQ_CMD_CLIENT_INFO = 131087;
	public final static int REQ_CMD_AUTO_ENTER_TABLE = 65542;
	public final static int REQ_CMD_AUTO_ENTER_TABLE_R = 65543;
	public final static int REQ_CMD_CLIENT_ENTER_ROOM = 262152;
	public final static int REQ_CMD_CLIENT_ENTER_ROOM_R = 262153;
	public final static int REQ_CMD_ENTER_MULTI_TABLE = 65596;
	public final static int REQ_CMD_ENTER_MULTI_TABLE_R = 131132;
	public final static int REQ_CMD_MULTI_TABLE_CURRENT_STATUS = 196630;
	public final static int REQ_CMD_MULTI_TABLE_BET = 65604;
	public final static int REQ_CMD_MULTI_TABLE_BET_R = 131140;
	public final static int REQ_CMD_NO_BET_ROUND = 131103;
	public final static int REQ_CMD_MULTI_TABLE_BET_START = 131099;
	public final static int REQ_CMD_BAC_GAME_RESULT = 131089;
	public final static int REQ_CMD_MULTI_TABLE_PAYOUT = 131141;
	public final static int REQ_CMD_MULTI_TABLE_RECONNECT = 131154;
	public final static int REQ_CMD_NROMAL_PAYOUT = 131088;
	public final static int REQ_CMD_BAC_LUZHU = 131080;
	public final static int REQ_CMD_EXIT_MULTI_TABLE = 65597;
	public final static int REQ_CMD_ROOM_STATUS_R = 262164;
	public final static int REQ_CMD_NOTICE_FORCE_LEAVE_GAME = 262229;
	public final static int REQ_CMD_NOTICE_FORCE_LEAVE_GAME_WARN = 262231;
	public final static int REQ_CMD_CLIENT_LAST_POS_R = 262230;
	public final static int REQ_CMD_GET_PERSONAL_SCORE = 262232;
	public final static int REQ_CMD_GET_PERSONAL_SCORE_R = 262233;
	public final static int REQ_CMD_PLAYER_BET = 65539;
	public final static int REQ_CMD_PLAYER_BET_R = 131075;
	public final static int REQ_CMD_PLAYER_SEAT_INFO = 131092;
	public final static int REQ_CMD_PLAYER_CHIP_REQ = 262201;
	public final static int REQ_CMD_PLAYER_CHIP_R = 262208;
	public final static int REQ_CMD_PLAYER_SET_CHIP = 262209;
	public final static int REQ_CMD_PLAYER_SET_CHIP_R = 262210;
	public final static int REQ_CMD_SEAT_INFO_BEFORE_DISCONNECT = 131098;
	public final static int REQ_CMD_GET_SUGGESTED_CHIP_SET = 262213;
	public final static int REQ_CMD_CLIENT_LOGIN_GAME = 69634;
	public final static int REQ_CMD_CLIENT_LOGIN_GAME_R = 131074;
	public final static int REQ_CMD_CLIENT_LOGIN_PLAZA = 266246;
	public final static int REQ_CMD_CLIENT_LOGIN_PLAZA_R = 262151;
	public final static int REQ_CMD_PLAZA_ROOM_CONFIG = 262161;
	public final static int REQ_CMD_PLAZA_ROOM_GONFIG_R = 262162;
	public final static int REQ_CMD_SUGGEST_CHIP_SET_R = 262214;
	public final static int REQ_CMD_CLIENT_EXIT_PLAZA = 262260;
	public final static int REQ_CMD_EXIT_TABLE = 65541;
	public final static int REQ_CMD_TABLE_LIMIT = 131096;
	public final static int REQ_CMD_GAME_SERVER_CONFIG = 131082;
	public final static int REQ_CMD_CLIENT_EXIT_GAME = 65557;
	public final static int REQ_CMD_GET_CURRENT_GAME_STATUS = 65558;
	public final static int REQ_CMD_BAC_SUPPLEMENT_NOTICE = 196633;
	public final static int REQ_CMD_NOTICE_PLAYER_BET = 131083;
	public final static int REQ_CMD_PLAZA_ONLINE_PLAYER_COUNT = 262256;
	public final static int REQ_CMD_PLAZA_ONLINE_PLAYER_COUNT_R = 262257;
	public final static int REQ_CMD_DEALER_INFO = 131079;
	public final static int REQ_CMD_VIDEO_STATUS_INFO_R = 131125;
	public final static int REQ_CMD_DEALER_DEAL_INFO = 327682;
	public final static int REQ_CMD_RESET_SHOECODE = 131100;
	public final static int REQ_CMD_PLAZA_NOTICE_R = 131117;
	public final static int REQ_CMD_CANCEL_PLAZA_NOTICE = 458784;
	public final static int REQ_CMD_PERSONAL_HANDICAP_R = 131119;
	public final static int REQ_CMD_CNY_RATE_INFO = 196632;
	public final static int REQ_CMD_CNY_RATE_INFO_LIST = 196888;
	public final static int REQ_CMD_UPDATE_PLAYER_AMOUNT = 131106;
	public final static int REQ_CMD_CHECK_MOBILE_PASSWORD = 262401;
	public final static int REQ_CMD_CHECK_MOBILE_PASSWORD_R = 262402;
	public final static int REQ_CMD_TIMEOUT_EXIT_TO_PLAZA = 131142;
	
	
	/*VIP*/
	public final static int REQ_CMD_VIP_WHO_MI_CARD = 86033;
	public final static int REQ_CMD_VIP_AUTO_ENTER_TABLE = 86017;
	public final static int REQ_CMD_VIP_AUTO_ENTER_TABLE_R = 86018;
	public final static int REQ_CMD_VIP_START_GAME = 86019;
	public final static int REQ_CMD_VIP_DISPATCH_CARD = 86021;
	public final static int REQ_CMD_VIP_SHOW_CARD = 86023;
	public final static int REQ_CMD_VIP_NOTICE_CHANGE_SHOE = 86025;
	public final static int REQ_CMD_VIP_NOTICE_CHANGE_SHOE_R = 86026;
	public final static int REQ_CMD_VIP_LEAVE_TABLE = 86029;
	public final static int REQ_CMD_VIP_START_MI_CARD = 86041;
	public final static int REQ_CMD_VIP_END_MI_CARD = 86049;
	public final static int REQ_CMD_VIP_BAC_VIDEO_STATUS = 86039;
	public final static int REQ_CMD_VIP_VIDEO_LIMIT = 86052;
	public final static int REQ_CMD_VIP_MOUSE_MI_CARD = 86057;
	public final static int REQ_CMD_VIP_AMOUNT_R = 262263;
	
	// VIP vid list request
	public final static int REQ_CMD_VIP_VIDEO_LIST = 262261;
	
	//video receive 
	public final static int REQ_CMD_VIDEO_TABLE_LIST = 131124;
	public final static int REQ_CMD_VIDEO_POOL_PLAYER_INFO = 131123;
	public final static int REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO = 131126;
	public final static int REQ_CMD_VIDEO_REALTIME_INFO= 131127;
	public final static int REQ_CMD_GAME_CURRENT_STATUS = 131094;
	
	public final static int REQ_CMD_VIDEO_BET_HISTORY = 131153;
	// ROU
	public final static int REQ_CMD_ROU_GAME_BET = 65539;
	/**
	 * The ROU current-status, pool-player, real-time and current-bet ids share values with
	 * REQ_CMD_GAME_CURRENT_STATUS and the REQ_CMD_VIDEO_ ids, and REQ_CMD_ROU_GAME_BET equals
	 * REQ_CMD_PLAYER_BET. A single switch on the id therefore cannot list both names as separate
	 * cases.
	 */
	public final static int REQ_CMD_ROU_GAME_CURRENT_STATUS = 131094;
	public final static int REQ_CMD_ROU_GAME_RESULT = 393227;
	public final static int REQ_CMD_ROU_GAME_RESULT_LOBBY = 131601;
	public final static int REQ_CMD_ROU_POOL_INFO = 131122;
	public final static int REQ_CMD_ROU_VIDEO_POOL_PLAYER_INFO = 131123;
	public final static int REQ_CMD_ROU_VIDEO_REAL_TIME_DATA = 131127;
	public final static int REQ_CMD_ROU_LUZHU = 131592;
	public final static int REQ_CMD_ROU_VIDEO_PLAYER_CURRENT_BET_INFO = 131126;

	
	// DT
	public final static int REQ_CMD_DT_LUZHU = 131114;
	public final static int REQ_CMD_DT_GAME_RESULT = 131113;
	
	/**
	 * Layout after the header: type byte, PID in 10 bytes, mobile login name in 30 bytes, then the
	 * bytes decoded from the MD5 hex of login name + "baccarat" + pwd. Only this digest goes into
	 * the frame, never the plain password. The 512-byte buffer leaves ample room for these fields.
	 */
	public static byte[] getCMDCheckMobilePwd(byte type, String pwd){
		ByteBuffer bb = ByteBuffer.allocate(512);
		bb.putInt(REQ_CMD_CHECK_MOBILE_PASSWORD); // REQ_CMD_CHECK_MOBILE_PASSWORD
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(type);
		bb.put(Util.stringToBytes(getPID(), 10));
		bb.put(Util.stringToBytes(GlobalData.sharedGlobalData().mLoginName, 30));
		// The digest is salted with the login name, so the same password gives a different
		// signature for a different user.
		String identifier = Util.md5(GlobalData.sharedGlobalData().mLoginName + "baccarat" + pwd);
		byte[] sig = Util.hexStringToByteArray(identifier);
		bb.put(sig);
		// The absolute putInt writes the total frame length, header included, into offset 4
		// without moving the position, so it must come after the last field. For example, with 10-
		// and 30-byte strings and a 16-byte signature, the size is 12+1+10+30+16 = 69.
		bb.putInt(4, bb.position());
		// Util.getContent turns the filled buffer into the returned array. Every sized builder
		// here ends this way.
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * Gesture and text changes build the same frame and differ only in the type byte. Both take
	 * PID and PC username from the login response, and the mobile name from mLoginName.
	 */
	public static byte[] getCMDChangeGesturePwd(String newPwd){
		return getCMDChangePassword(PWD_TYPE_HAND, getPID(), getUsername(), GlobalData.sharedGlobalData().mLoginName, newPwd);
	}
	
	public static byte[] getCMDChangeTextPwd(String newPwd){
		return getCMDChangePassword(PWD_TYPE_CHAR, getPID(), getUsername(), GlobalData.sharedGlobalData().mLoginName, newPwd);
	}
	
	/**
	 * Layout after the header: type byte, PID (10 bytes), PC user (30), mobile user (30), then the
	 * signature bytes. The digest is keyed on mobileUser, not pcUser.
	 */
	public static byte[] getCMDChangePassword(byte type, String pid, String pcUser, String mobileUser, String pwd){
		ByteBuffer bb = ByteBuffer.allocate(512);
		bb.putInt(REQ_CMD_CHANGE_PASSWORD); // REQ_CMD_CHANGE_PASSWORD
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(type);
		bb.put(Util.stringToBytes(pid, 10));
		bb.put(Util.stringToBytes(pcUser, 30));
		bb.put(Util.stringToBytes(mobileUser, 30));
		// Because mobileUser is the salt, changing the mobile name changes the digest even when
		// the password stays the same.
		String identifier = Util.md5(mobileUser + "baccarat" + pwd);
		byte[] sig = Util.hexStringToByteArray(identifier);
		bb.put(sig);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static String getCheckVersionUrl(){
		return URL_GET_CHECK_VERSION;
	}

	public static String getBannerInfoUrl(){
		return URL_GET_BANNER_INFO;
	}
	
	/**
	 * Reads GlobalData's mobile login response, so every builder that calls this, or getUsername,
	 * depends on that response having been stored.
	 */
	public static String getPID(){
		return GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPID;
	}

	public static String getUsername(){
		return GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPCUsername;
	}
	
	/**
	 * The query carries the constant PID and an MD5 of PID plus a fixed suffix. The key is
	 * therefore the same on every call and never depends on login state.
	 */
	public static String getAPIParameterUrl(){
		return URL_GET_API_PARAMETERS + "?pid=" + PID + "&key="
				+ Util.md5(PID + "API_KEY_SALT_PLACEHOLDER");
	}

	/**
	 * Appends "xml/hosts/" + PID + ".xml" with no separator of its own, so path must end with one:
	 * "base/" becomes "base/xml/hosts/B21.xml".
	 */
	public static String getRouteUrl(String path){
		String url = path;
		url = url + "xml/hosts/" + PID + ".xml";
		return url;
	}
	
	public static final String LANG_EN = "lang_english";
	public static final String LANG_CNS = "lang_cns";
	public static final String LANG_CNT = "lang_cnr";
	/**
	 * Indexes 0, 1 and 2 map to English, LANG_CNS and LANG_CNT. Any index above 2 falls back to
	 * LANG_CNS, so 7 gives the same result as 1.
	 */
	public static String getLangString(int i){
		String[] s = {LANG_EN, LANG_CNS, LANG_CNT};
		return i <= 2 ? s[i] : LANG_CNS;
	}
	
	/**
	 * Shared builder for requests whose only payload is a 20-byte language field. The size slot
	 * always ends up as 12 + 20 = 32.
	 */
	private static byte[] getCMDWithIdAndLang(int id, String lang){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(id); // command id
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		// getBytes uses the platform default charset. The bytes are cut to 20 and the rest stays
		// zero, so "lang_english" (12 bytes) is followed by 8 zero bytes.
		byte[] langbytes = lang.getBytes();
		byte[] lan = new byte[20];
		System.arraycopy(langbytes, 0, lan, 0, langbytes.length <= 20 ? langbytes.length : 20);
		bb.put(lan);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	} 
	
	/**
	 * Layout after the header: vid in 4 bytes, card index, a count byte, then for each point two
	 * floats and the two rotation values. The 256-byte buffer bounds how many points fit; going
	 * past it makes ByteBuffer throw BufferOverflowException.
	 */
	public static byte[] getCMDVipMouseMiCard(String vid, byte cardindex, List<MouseObject> mInfos){
		ByteBuffer bb = ByteBuffer.allocate(256);
		bb.putInt(REQ_CMD_VIP_MOUSE_MI_CARD); // REQ_CMD_VIP_MOUSE_MI_CARD
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(Util.stringToBytes(vid, 4));
		bb.put(cardindex);
		// The count holds only the low 8 bits of the list size, so 300 points would be announced
		// as 44 while all 300 are still written.
		byte count = (byte)mInfos.size();
		bb.put(count);
		for(MouseObject mo : mInfos){
			bb.putFloat(mo.mX);
			bb.putFloat(mo.mY);
			bb.put(mo.mRot1);
			bb.put(mo.mRot2);
		}
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * getPlatformTypeInfo, getPlattypeInfo and getTransactionTypeInfo differ only in the command
	 * id passed to getCMDWithIdAndLang.
	 */
	public static byte[] getPlatformTypeInfo(String lang){
		return getCMDWithIdAndLang(REQ_CMD_GET_PLATFORM_TYPE_INFO, lang);
	}
	
	public static byte[] getPlattypeInfo(String lang){
		return getCMDWithIdAndLang(REQ_CMD_GET_PLAYTYPE_INFO, lang);
	}
	
	public static byte[] getTransactionTypeInfo(String lang){
		return getCMDWithIdAndLang(REQ_CMD_GET_TRANSACTION_TYPE_INFO, lang);
	}
	
	public static byte[] getBetRecords(String productId, String loginname, String begintime, String endTime, 
			String gmcode, String gmtype, String billno, String platformtype, String reqext, short pageSize, short pageIndex){
//	    productid    : STRING(10:null) 0:
//	    loginname    : STRING(30:null) 0:
//	    begintime    : STRING(19:null) 0:
//	    endtime      : STRING(19:null) 0:
//	    gmcode       : STRING(14:null) 0:
//	    gmtype       : STRING(4:null)  0:
//	    billno       : STRING(16:null) 0:
//	    platformtype : STRING(10:null) 0:
//	    reqext       : STRING(30:null) 0:
//	    pagesize     : SHORT(keep_busy)           0:
//	    pageindex    : SHORT(keep_busy)           0:
		ByteBuffer bb = ByteBuffer.allocate(512);
		// Fields follow the grammar above, in its order. If Util.stringToBytes returns exactly the
		// requested widths, the payload is 152 bytes of strings plus two shorts, and the size slot
		// becomes 12 + 152 + 4 = 168.
		bb.putInt(REQ_CMD_GET_BET_RECORDS); // REQ_CMD_GET_BET_RECORDS
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(Util.stringToBytes(productId, 10));
		bb.put(Util.stringToBytes(loginname, 30));
		bb.put(Util.stringToBytes(begintime, 19));
		bb.put(Util.stringToBytes(endTime, 19));
		bb.put(Util.stringToBytes(gmcode, 14));
		bb.put(Util.stringToBytes(gmtype, 4));
		bb.put(Util.stringToBytes(billno, 16));
		bb.put(Util.stringToBytes(platformtype, 10));
		bb.put(Util.stringToBytes(reqext, 30));
		// The page size and page index go as 2-byte big-endian shorts, last in the frame.
		bb.putShort(pageSize);
		bb.putShort(pageIndex);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getAmountRecords(String productId, String loginname, String begintime, String endTime, 
			String billno, String transactiontype, String reqext, short pageSize, short pageIndex){
//	    productid       : STRING(10:null) 0:
//	    loginname       : STRING(30:null) 0:
//	    begintime       : STRING(19:null) 0:
//	    endtime         : STRING(19:null) 0:
//	    billno          : STRING(16:null) 0:
//	    transactiontype : STRING(20:null) 0:
//	    reqext          : STRING(30:null) 0:
//	    pagesize        : SHORT(keep_busy)           0:
//	    pageindex       : SHORT(keep_busy)           0:
		ByteBuffer bb = ByteBuffer.allocate(512);
		// Same shape as the bet-records request but without gmcode, gmtype and platformtype, and
		// with a 20-byte transaction type. With exact widths the size is 12 + 144 + 4 = 160.
		bb.putInt(REQ_CMD_GET_AMOUNT_RECORDS); // REQ_CMD_GET_AMOUNT_RECORDS
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(Util.stringToBytes(productId, 10));
		bb.put(Util.stringToBytes(loginname, 30));
		bb.put(Util.stringToBytes(begintime, 19));
		bb.put(Util.stringToBytes(endTime, 19));
		bb.put(Util.stringToBytes(billno, 16));
		bb.put(Util.stringToBytes(transactiontype, 20));
		bb.put(Util.stringToBytes(reqext, 30));
		bb.putShort(pageSize);
		bb.putShort(pageIndex);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * Layout after the header: vid (4), gmcode (14), gmindex, forwho, for a size of 32. The
	 * strings are padded by hand with arraycopy instead of Util.stringToBytes.
	 */
	public static byte[] getCMDVipShowCard(String vidStr, String gmcode, byte gmindex, byte forwho){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_VIP_SHOW_CARD); // REQ_CMD_VIP_SHOW_CARD
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		// Copies at most 4 bytes. A shorter vid such as "AB" leaves two zero bytes after it.
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid); 
		byte[] gmcbytes = gmcode.getBytes();
		byte[] gmc = new byte[14];
		System.arraycopy(gmcbytes, 0, gmc, 0, gmcbytes.length > 14 ? 14 : gmcbytes.length);
		bb.put(gmc);
		bb.put(gmindex);
		bb.put(forwho);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * The show-card layout without the two trailing bytes, so the size slot is 12 + 4 + 14 = 30.
	 */
	public static byte[] getCMDVipDispatchCard(String vidStr, String gmcode){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_VIP_DISPATCH_CARD); // REQ_CMD_VIP_DISPATCH_CARD
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid); 
		byte[] gmcbytes = gmcode.getBytes();
		byte[] gmc = new byte[14];
		System.arraycopy(gmcbytes, 0, gmc, 0, gmcbytes.length > 14 ? 14 : gmcbytes.length);
		bb.put(gmc);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * The payload is only the 4-byte vid, giving a size of 16.
	 */
	public static byte[] getCMDVIPBACStartGame(String vidStr){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_VIP_START_GAME); // REQ_CMD_VIP_START_GAME
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
//	vip_auto_enter_table ::= CMD vip_auto_enter_table_b
//
//	vip_auto_enter_table_b ::=
//	    vid       : STRING(4:null)   0:
//	    login_type: BYTE             0:
//	    max_limit : BYTE(keep_null)  0:
//	    target_id : BYTE(keep_null)  0:
//	    recommend : STRING(16:null)  0:
	public static byte[] getCMDAutoEnterVipTable(String vidStr, byte logintype){
		// Layout follows the grammar above: vid, login type, two single bytes and a 16-byte
		// recommend field, for a size of 12 + 4 + 3 + 16 = 35.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_VIP_AUTO_ENTER_TABLE); // REQ_CMD_VIP_AUTO_ENTER_TABLE
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid);
		bb.put(logintype);
		// max_limit and target_id are both sent as zero, and recommend as 16 zero bytes. The
		// caller cannot set any of them.
		bb.put((byte)0);
		bb.put((byte)0);
		byte[] recommend = new byte[16];
		bb.put(recommend);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * Sends a 4-byte count field followed by four 4-byte vids. The count is always 4 whatever the
	 * arguments, and the size is 12 + 4 + 16 = 32.
	 */
	public static byte[] getCMDMultiTableCurrentStatus(String vidStr1, String vidStr2, String vidStr3){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_MULTI_TABLE_CURRENT_STATUS); // 196630
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = new byte[4];
		int vid_num = 4;
		byte[] vid_num_byte = Util.intToBytes2(vid_num);
		// The count's bytes come from Util.intToBytes2 and are cut to at most 4. Their byte order
		// is whatever that helper produces, not ByteBuffer's order.
		System.arraycopy(vid_num_byte, 0, vidbytes, 0, vid_num_byte.length > 4 ? 4 : vid_num_byte.length);
		bb.put(vidbytes);
		byte[] vid = new byte[4];
		byte[] vidbytes1 = vidStr1.getBytes();
		System.arraycopy(vidbytes1, 0, vid, 0, vidbytes1.length > 4 ? 4: vidbytes1.length);
		bb.put(vid);
		vid = new byte[4];
		byte[] vidbytes2 = vidStr2.getBytes();
		System.arraycopy(vidbytes2, 0, vid, 0, vidbytes2.length > 4 ? 4: vidbytes2.length);
		bb.put(vid);
		vid = new byte[4];
		byte[] vidbytes3 = vidStr3.getBytes();
		System.arraycopy(vidbytes3, 0, vid, 0, vidbytes3.length > 4 ? 4: vidbytes3.length);
		bb.put(vid);
		// Only three vids are parameters but the count promises 4. The fourth slot is filled with
		// the first four bytes of this fixed string on every call.
		String vidStr4 = "fakeVid";
		vid = new byte[4];
		byte[] vidbytes4 = vidStr4.getBytes();
		System.arraycopy(vidbytes4, 0, vid, 0, vidbytes4.length > 4 ? 4: vidbytes4.length);
		bb.put(vid);
		
//		multi_table_query ::= CMD multi_table_query_b
//
//		multi_table_query_b ::=
//		    vid_list   : [query_vid] 0:4
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * Layout after the header: vid (4), gmcode (14), playtype, jetton as an int, for a size of 35.
	 * Unlike getCMDPlayerBet, this frame starts with a vid.
	 */
	public static byte[] getCMDMultiGamePlayerBet(String vidStr, String gmcode, byte playtype, int jetton){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_MULTI_TABLE_BET); // REQ_CMD_MULTI_TABLE_BET
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid);
		byte[] gmcode_bytes = gmcode.getBytes();
		vid = new byte[14];
		System.arraycopy(gmcode_bytes, 0, vid, 0, gmcode_bytes.length > 14 ? 14 : gmcode_bytes.length);
		bb.put(vid);
		bb.put(playtype);
		bb.putInt(jetton);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDPlayerBet(String gmcode, byte playtype, int jetton){
//		player_bet ::= CMD player_bet_b
//
//		player_bet_b ::=
//		    gmcode    : STRING(14:null)              0:
//		    playtype  : BYTE(null:R)                 0:
//		    jetton    : INT(10:jettons_keep_busy)    0:
		ByteBuffer bb = ByteBuffer.allocate(128);
		// gmcode is cut or zero-padded to 14 bytes, then playtype and jetton follow, so the size
		// slot is 12 + 14 + 1 + 4 = 31.
		bb.putInt(REQ_CMD_PLAYER_BET); // REQ_CMD_PLAYER_BET
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = gmcode.getBytes();
		byte[] vid = new byte[14];
		for(int i = 0 ; i < 14 ; i++){
			vid[i] = 0;
		}
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length <= 14 ? vidbytes.length : 14 );
		bb.put(vid);
		bb.put(playtype);
		bb.putInt(jetton);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * The buffer is sized exactly: 12 header + 14 gmcode + 4 count = 30, plus 1 playtype + 4
	 * jetton + 12 bet numbers = 17 per bet. Two bets give 64 bytes, so adding any field here needs
	 * a matching change to that formula.
	 */
	public static byte[] getCMDROUPlayerBet(String gmcode, List<CMDROUPlayerCurrentBetResponse.ROUBet> betList){
//		CMD RouPlayerBetRequestB
//
//		RouPlayerBetRequestB=>
//			gamecode       : STRING(14:null)              0:
//
//			CMD RouBet
//
//			RouBet=>
//			
//			playtype       : BYTE		               0:
//			jetton         : INT                         0:
//			bet_nums      : [BYTE]        active (PT_ROU_BET_NUMS)  0:12   	           						
							
		ByteBuffer bb = ByteBuffer.allocate(30 + 17 * betList.size());
		bb.putInt(REQ_CMD_ROU_GAME_BET); // REQ_CMD_PLAYER_BET
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = gmcode.getBytes();
		byte[] vid = new byte[14];
		for(int i = 0 ; i < 14 ; i++){
			vid[i] = 0;
		}
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length <= 14 ? vidbytes.length : 14 );
		bb.put(vid);
		// The bet count goes as a full int, unlike the single count byte in the mouse frame.
		bb.putInt(betList.size());
		for(int i = 0 ; i < betList.size() ; i++){
			bb.put(betList.get(i).mPlaytype);
			bb.putInt(betList.get(i).mJetton);
			// The padded 12-byte array is built once and stored on the bet object itself. Later
			// calls with the same object reuse it, and changes to mBetNums made afterwards are not
			// picked up.
			if(betList.get(i).mBetNumsToCMD == null){
				// unused slots are filled with -1
				betList.get(i).mBetNumsToCMD = new byte[12];
				for(int j = 0 ; j < 12; j++){
					betList.get(i).mBetNumsToCMD[j] = -1;
				}
				// Unused slots keep -1. For example, mBetNums {17, 20} becomes {17, 20, -1 ten
				// times}, and any numbers past the twelfth are dropped.
				System.arraycopy(betList.get(i).mBetNums, 0, betList.get(i).mBetNumsToCMD, 0, betList.get(i).mBetNums.length > 12 ? 12 : betList.get(i).mBetNums.length);
			}
			bb.put(betList.get(i).mBetNumsToCMD);
		}
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDGetSuggestedChipSet(int chipNum, int betTypeCount){
//		player_chip_request ::= CMD player_chip_request_b
//
//		player_chip_request_b ::=
//		    chip_num        : INT(10:R)      0:
//		    bet_type_count  : INT            0:
		ByteBuffer bb = ByteBuffer.allocate(128);
		// The payload is two ints, chip count then bet-type count, so the size is 20.
		bb.putInt(REQ_CMD_GET_SUGGESTED_CHIP_SET); // REQ_CMD_GET_SUGGESTED_CHIP_SET
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.putInt(chipNum);
		bb.putInt(betTypeCount);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDMobileClientLogin(String loginName, byte mobileType, String loginPW){
		ByteBuffer bb = ByteBuffer.allocate(128);
		// Layout after the header: login name (30), mobile type byte, MD5 signature bytes of name
		// + "baccarat" + password, then a trailing zero int. The password itself is not sent.
		bb.putInt(REQ_CMD_MOBILE_CLIENT_LOGIN); // REQ_CMD_MOBILE_CLIENT_LOGIN
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(Util.stringToBytes(loginName, 30));
		bb.put(mobileType);
		String identifier = Util.md5(loginName + "baccarat" + loginPW);
		byte[] sig = Util.hexStringToByteArray(identifier);
		bb.put(sig);
		// This zero int has no parameter behind it and is always sent as 0.
		bb.putInt(0);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDClientLogin(){
		ByteBuffer bb = ByteBuffer.allocate(128);
		// The name is the constant PID followed by the stored user id, and mPWD is decoded from
		// hex as is, with no hashing here. The arraycopy does not truncate, so the combined name
		// must fit in 30 bytes or the copy throws.
		bb.putInt(REQ_CMD_CLIENT_LOGIN); // REQ_CMD_CLIENT_LOGIN
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		String loginname = PID + GlobalData.sharedGlobalData().mLoginObject.mUserId;
		byte[] userid = loginname.getBytes();
		byte[] name = new byte[30];
		System.arraycopy(userid, 0, name, 0, userid.length);
		bb.put(name);
		byte[] sig = Util.hexStringToByteArray(GlobalData.sharedGlobalData().mLoginObject.mPWD);
		bb.put(sig);
		bb.putInt(0);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	/**
	 * Builds a bare header. The size is written as 12 directly instead of being back-patched,
	 * which matches the 4+4+4 bytes written. The last 4 bytes of the 16-byte buffer are left
	 * unused.
	 */
	private static byte[] getCMDWithID(int id){
		ByteBuffer bb = ByteBuffer.allocate(16);
		bb.putInt(id); // command id
		bb.putInt(12); // size
		bb.put(CMD_SEQ); // seq
		byte[] data = Util.getContent(bb);
		return data;
	}
	
//	vip_nolping::=CMD vip_no_loping_b
//
//	vip_no_loping_b ::=
//	    vid       : STRING(4:null)   0:
	public static byte[] getCMDVipLeaveTable(String vidStr){
		// The payload is only the 4-byte vid, padded by hand, for a size of 16.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_VIP_LEAVE_TABLE); // REQ_CMD_VIP_LEAVE_TABLE
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid); 
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDVIPNoticeChangeShoe(String vidStr){
		// The same 16-byte shape as the leave-table frame, but the vid goes through
		// Util.stringToBytes.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_VIP_NOTICE_CHANGE_SHOE); // REQ_CMD_VIP_NOTICE_CHANGE_SHOE
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.put(Util.stringToBytes(vidStr, 4));
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	
	/**
	 * The header-only commands below reuse getCMDWithID and differ only in the id.
	 */
	public static byte[] getCMDExitMultiTable(){
		return getCMDWithID(REQ_CMD_EXIT_MULTI_TABLE);
	}
	
	public static byte[] getCMDEnterMultiTable(){
		return getCMDWithID(REQ_CMD_ENTER_MULTI_TABLE);
	}
	
	public static byte[] getCMDClientExitTable(){
		return getCMDWithID(REQ_CMD_EXIT_TABLE);
	}
	
	public static byte[] getCMDGetCurrentGameStatus(){
		return getCMDWithID(REQ_CMD_GET_CURRENT_GAME_STATUS);
	}
	
	public static byte[] getCMDGetPlazaOnlinePlayerCount(){
		return getCMDWithID(REQ_CMD_PLAZA_ONLINE_PLAYER_COUNT);
	}
	
	public static byte[] getCMDGetPersonalScore(){
		return getCMDWithID(REQ_CMD_GET_PERSONAL_SCORE);
	}
	
	public static byte[] getCMDKeepAlive(){
		return getCMDWithID(REQ_CMD_KEEP_ALIVE);
	}
	
	public static byte[] getCMDRoomPlazaConfig(){
		return getCMDWithID(REQ_CMD_PLAZA_ROOM_CONFIG);
	}
	
	public static byte[] getCMDClientExitPlaza(){
		return getCMDWithID(REQ_CMD_CLIENT_EXIT_PLAZA);
	}
	
	public static byte[] getCMDPlayerChipReq(){
		return getCMDWithID(REQ_CMD_PLAYER_CHIP_REQ);
	}
	
	/**
	 * Produces the same id and size (12) as getCMDEnterMultiTable, but through the back-patching
	 * route.
	 */
	public static byte[] getCMDAutoEnterMultiTable(){
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_ENTER_MULTI_TABLE); // REQ_CMD_ENTER_MULTI_TABLE
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDAutoEnterTable(String vidStr){
		// The payload is the 4-byte vid, so the size is 16.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_AUTO_ENTER_TABLE); // REQ_CMD_AUTO_ENTER_TABLE
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid); 
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDClientExitGame(){
		// The payload is the two longs of the session token, for a size of 28. The token array
		// needs at least two elements.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_CLIENT_EXIT_GAME); // REQ_CMD_CLIENT_EXIT_GAME
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		long[] token = GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mToken;
		bb.putLong(token[0]);
		bb.putLong(token[1]);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDClientLoginPlaza(){
		// The name is PID + PC username from the login response, copied without truncation, so it
		// must fit in 30 bytes. The 16-byte token follows, for a size of 58.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_CLIENT_LOGIN_PLAZA); // REQ_CMD_CLIENT_LOGIN_PLAZA
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		String loginname = GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPID + GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPCUsername;
		byte[] userid = loginname.getBytes();
		byte[] name = new byte[30];
		System.arraycopy(userid, 0, name, 0, userid.length);
		bb.put(name);
		long[] token = GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mToken;
		bb.putLong(token[0]);
		bb.putLong(token[1]);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDClientLoginGame(){
		// Byte for byte the same as the plaza login frame except for the command id.
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_CLIENT_LOGIN_GAME); // REQ_CMD_CLIENT_LOGIN_GAME
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		String loginname = GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPID + GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mPCUsername;
		byte[] userid = loginname.getBytes();
		byte[] name = new byte[30];
		System.arraycopy(userid, 0, name, 0, userid.length);
		bb.put(name);
		long[] token = GlobalData.sharedGlobalData().mCMDMobileLoginResponse.mToken;
		bb.putLong(token[0]);
		bb.putLong(token[1]);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDClientEnterRoom(String vidStr){
		
		// Logs the vid with an empty tag before building the frame.
		Log.i("", "getCMDClientEnterRoom : " + vidStr);
		ByteBuffer bb = ByteBuffer.allocate(128);
		bb.putInt(REQ_CMD_CLIENT_ENTER_ROOM); // REQ_CMD_CLIENT_ENTER_ROOM
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] vidbytes = vidStr.getBytes();
		byte[] vid = new byte[4];
		System.arraycopy(vidbytes, 0, vid, 0, vidbytes.length > 4 ? 4 : vidbytes.length);
		bb.put(vid);
		// A zero int with no parameter behind it follows the vid, making the size 20.
		bb.putInt(0);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		return data;
	}
	
	public static byte[] getCMDPlayerSetChip(String gametype, String playerchip){
//		player_set_chip ::= CMD player_set_chip_b
//
//		player_set_chip_b ::=
//		    gametype      : STRING(5:null)        0:
//		    playerchip    : STRING(100:null)      0:
		ByteBuffer bb = ByteBuffer.allocate(256);
		// Game type is padded to 5 bytes and the chip string to 100, both truncated when longer.
		// The size is 117, and the finished bytes are logged through Util.logv before they are
		// returned.
		bb.putInt(REQ_CMD_PLAYER_SET_CHIP); // REQ_CMD_PLAYER_SET_CHIP
		bb.putInt(0); // size
		bb.put(CMD_SEQ); // seq
		byte[] gtbytes = gametype.getBytes();
		byte[] gt = new byte[5];
		System.arraycopy(gtbytes, 0, gt, 0, gtbytes.length <= 5 ? gtbytes.length : 5);
		bb.put(gt);
		byte[] pcbytes = playerchip.getBytes();
		byte[] pc = new byte[100];
		System.arraycopy(pcbytes, 0, pc, 0, pcbytes.length > 100 ? 100 : pcbytes.length);
		bb.put(pc);
		bb.putInt(4, bb.position());
		byte[] data = Util.getContent(bb);
		Util.logv(Arrays.toString(data));
		return data;
	}

}
