/*
 * Static helpers shared across the app: they decode big-endian numbers and text from received byte
 * buffers and encode them back, make MD5 hex digests, look up localized strings by code through
 * reflection on R.string, load bitmaps, read and write SharedPreferences, check connectivity, and
 * send BROADCAST_NOTICE_EXIT_TO_ROOT broadcasts that carry a login, relogin or exit request. The
 * methods keep no state of their own; getIndexOfChip reads the suggested-chip response held by
 * GlobalData. Most byte readers return a sentinel (0, -1 or "") instead of throwing when the
 * buffer is too short.
 */
package com.talrara.androidapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDPlayerChipResponse;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	/**
	 * Substitutes a fixed tag for a null or empty one; the one-argument overload below always
	 * takes this path.
	 */
	public static void logv(String tag, String content) {
		if (tag == null || tag.length() == 0) {
			tag = "Talrara log";
		}
		Log.v(tag, content);
	}

	public static void logv(String content) {
		logv(null, content);
	}
	
	/**
	 * Each byte is widened to one char, so only single-byte text such as ASCII comes out as-is.
	 * tChars is filled compacted and the second array trims its unused tail, e.g. bytes 'A', 0x0d,
	 * 0x0a, 'B' with len 4 give remove 2 and "AB".
	 */
	public static String byteArrayToString2(byte[] buf, int pos, int len) {
		// the received buffer may contain 0x0a, 0x0d characters, which are dropped here
		StringBuffer tStringBuf = new StringBuffer();
		char[] tChars = new char[len];
		int remove = 0;
		for (int i=pos; i<pos+len; i++) {
			if (buf[i] == 0x0a || buf[i] == 0x0d) {
				remove++;
			} else {
				// i-pos-remove is the next free slot, because each dropped byte shifts every later
				// byte one place left.
				tChars[i-pos-remove] = (char) buf[i];
			}
		}
		char[] chars = new char[len-remove];
		for (int j=0; j<chars.length; j++) {
			chars[j] = tChars[j];
		}
		tStringBuf.append(chars);
		String nRcvString = tStringBuf.toString();
		return nRcvString;
	}

	/**
	 * Decodes with the platform default charset, and trim() strips every char up to a space at
	 * both ends, including the zero padding that stringToBytes adds; a null or too-short buffer
	 * yields "".
	 */
	public static String byteArrayToString(byte[] buf, int pos, int len) {
		if (buf != null && buf.length >= pos+len) {
			return new String(buf, pos, len).trim();
		}
		return "";
	}
	
	/**
	 * Copies the eight bytes at pos and reads them as a big-endian IEEE 754 double; a null or
	 * short buffer gives 0.0.
	 */
	public static double byteArrayToDouble(byte[] buf, int pos) {
		double result = 0.0;
		if (buf != null && buf.length >= pos+8) {
			byte[] buffer = new byte[8];
			System.arraycopy(buf, pos, buffer, 0, 8);
			ByteBuffer buff = ByteBuffer.wrap(buffer).order(ByteOrder.BIG_ENDIAN);
			result = buff.getDouble();
		}
        return result;
	}
	
	public static double byteArrayToDouble(byte[] buf) {
        return byteArrayToDouble(buf, 0);
	}
	
	/**
	 * Same as the double reader but over four bytes; a null or short buffer gives 0.
	 */
	public static float byteArrayToFloat(byte[] buf, int pos) {
		float result = 0;
		if (buf != null && buf.length >= pos+4) {
			byte[] buffer = new byte[4];
			System.arraycopy(buf, pos, buffer, 0, 4);
			ByteBuffer buff = ByteBuffer.wrap(buffer).order(ByteOrder.BIG_ENDIAN);
			result = buff.getFloat();
		}
        return result;
	}
	
	/**
	 * Builds the value most-significant byte first: each step shifts the total left 8 bits and
	 * adds the next byte masked to 0..255, e.g. 00 00 00 00 00 00 01 02 gives (1 << 8) + 2 = 258.
	 * The -1 result for a short buffer is the same value that eight 0xFF bytes produce.
	 */
	public static long byteArrayToLong(byte[] buf, int pos) {
		long result = 0;
		if (buf != null && buf.length >= pos+8) {
			for (int i = 0; i < 8; i++) {
	            result = (result << 8) + (buf[i+pos] & 0xff);
	        }
			return result;
		}
        return -1;
	}
	
	public static long byteArrayToLong(byte[] buf) {
		return byteArrayToLong(buf, 0);
    }

	/**
	 * The first byte is left unmasked so its sign lands in bit 31, and the rest are masked to stop
	 * sign extension: 00 00 01 2C gives 300, FF FF FF FE gives -2, and FF FF FF FF gives -1, the
	 * same as the short-buffer result.
	 */
	public static int byteArrayToInt(byte[] buf, int pos) {
		int result = 0;
		if (buf != null && buf.length >= pos+4) {
			result = buf[pos + 0] << 24 | (buf[pos + 1] & 0xff) << 16
					| (buf[pos + 2] & 0xff) << 8 | (buf[pos + 3] & 0xff);
			return result;
		}
        return -1;
	}
	
	/**
	 * Returns the byte at pos as a signed value from -128 to 127, so 0xFF also reads as -1; buf
	 * must not be null, as only its length is checked.
	 */
	public static int byteToInt(byte[] buf, int pos) {
		int result = 0;
		if (buf.length > pos) {
			result = (int)buf[pos];
			return result;
		}
        return -1;
	}

	public static int byteArrayToInt(byte[] buf) {
		return byteArrayToInt(buf, 0);
	}

	/**
	 * Both bytes are masked and the 16-bit result is cast to short, so 80 00 gives -32768 and FF
	 * FF gives -1.
	 */
	public static short byteArrayToShort(byte[] buf, int pos) {
		short result = 0;
		if (buf != null && buf.length >= pos+2) {
			result = (short) (((buf[pos + 0] & 0xff) << 8) | (buf[pos + 1] & 0xff));
			return result;
		}
        return -1;
	}

	/**
	 * Big-endian encoding that reverses byteArrayToInt: offset walks 24, 16, 8 and 0, so 300 gives
	 * 00 00 01 2C.
	 */
	public static byte[] intToBytes2(int value) {
		byte[] ret = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = 8 * (4 - 1 - i);
			ret[i] = (byte) (value >> offset);// 截取int的最后8位
		}
		return ret;
	}

	/**
	 * Hashes the string's default-charset bytes and writes each digest byte as two lowercase hex
	 * digits, so a successful result has 32 characters. The left pad keeps a byte below 0x10 from
	 * losing its leading zero (0x0A becomes "0a", not "a"); "" comes back only when MD5 is
	 * unavailable.
	 */
	public final static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reads two hex digits per byte, high nibble first, in either case: "1aFF" gives 0x1A, 0xFF.
	 * The length must be even, or charAt(i+1) runs past the end.
	 */
	public static byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}
	
	/**
	 * Copies the bytes written so far, from index 0 up to position(), out of the backing array.
	 * The buffer must be array-backed and not yet flipped, because after flip() position no longer
	 * marks the end of the data.
	 */
	public static byte[] getContent(ByteBuffer rspBB) {
		byte[] rspData = new byte[rspBB.position()];
		System.arraycopy(rspBB.array(), 0, rspData, 0, rspBB.position());
		return rspData;
	}
	
	/**
	 * Joins the arguments with " , " and returns null when there are none. Leading null arguments
	 * are skipped because result is still null when they arrive, while later nulls appear as the
	 * text "null".
	 */
	public static String createString(String ... strs) {
		String result = null;
		for (String str : strs) {
			if (result == null) {
				result = str;
			} else {
				result += (" , " + str);
			}
		}
		return result;
	}
	
	/**
	 * Returns exactly limitBytesLen bytes holding the string's default-charset bytes, cut at the
	 * limit or zero-padded: "abc" with limit 5 gives 61 62 63 00 00. The cut is by byte, so it can
	 * split a multi-byte character; a limit of zero or less returns null.
	 */
	public static byte[] stringToBytes(String orgStr, int limitBytesLen) {
		byte[] bytes = null;
		if (limitBytesLen > 0) {
			bytes = new byte[limitBytesLen];
			if (orgStr != null && orgStr.length() > 0) {
				byte[] orgbytes = orgStr.getBytes();
				System.arraycopy(orgbytes, 0, bytes, 0, orgbytes.length <= limitBytesLen ? orgbytes.length
						: limitBytesLen);
			}
		}
		return bytes;
	}
    
    /**
     * Finds the R.string field named error_code_<code> by reflection and reads its resource id,
     * e.g. code 5 resolves R.string.error_code_5; when there is no such field, the exception is
     * logged and "" comes back.
     */
    public static String getErrorString(Context ctxt, int code) {
		String result = "";
		try {
			result = ctxt.getResources().getString(R.string.class.getField("error_code_" + code).getInt(null));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return result;
    }
    
    /**
     * Uses the same reflective lookup on http_login_error_<status>, but a failed lookup leaves
     * result null and the text of http_login_error_3 is returned instead.
     */
    public static String getHttpLoginErrorString(Context ctxt, int status) {
		String result = null;
		try {
			result = ctxt.getResources().getString(R.string.class.getField("http_login_error_" + status).getInt(null));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		if (result == null) {
			result = ctxt.getResources().getString(R.string.http_login_error_3);
		}
		return result;
    }

    /**
     * Decodes the asset at full size (inSampleSize 1) with the purgeable options. A missing or
     * unreadable asset returns null, and the finally block closes the stream on every path,
     * including that early return.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName)
    {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        InputStream istr = null;
        try
        {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr, null, options);
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            closeQuietly(istr);
        }
        return bitmap;
    }
    
    /**
     * Swallows failures on close so that a cleanup error in a finally block cannot replace the
     * method's real result or exception.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    // returns values.length + 1 when the chip value is not found
    public static int getIndexOfChip(String playType, String chipValue) {
    	// The result is 1-based. The outer catch keeps whatever index was reached, so a missing
    	// response or chip array yields 1. With values {10, 50, 100}, "50" gives 2 and "20" gives
    	// 4. A non-numeric chipValue parses to -1 and matches only a chip of -1.
    	int index = 1;
    	try {
    		CMDPlayerChipResponse suggestChipResp = GlobalData.sharedGlobalData().mCMDSuggestChipResponse;
        	int[] values = suggestChipResp.getPlayerChip(playType);
        	for (; index < (values.length + 1); index++) {
        		int temp = -1;
        		try {
        		    temp = Integer.parseInt(chipValue);
        		} catch (Exception e) {
        		}

        		if (values[index - 1] == temp) {
        		    break;
        		}
        	}
    	} catch(Exception E) {
    		
    	}
    	
    	return index;
    }
    
    /**
     * Maps a game-type code to its localized name; CBAC and VBAC share one label, and null or an
     * unknown code gives "".
     */
    public static String getGametypeString(Context ctxt, String type) {
    	String typeStr = "";
		if (type != null) {
			if (type.equals("BAC")) {
				typeStr = ctxt.getString(R.string.ba_game);
			} else if (type.equals("CBAC") || type.equals("VBAC")) {
				typeStr = ctxt.getString(R.string.bavip_game);
			} else if (type.equals("DT")) {
				typeStr = ctxt.getString(R.string.dt_game);
			} else if (type.equals("FT")) {
				typeStr = ctxt.getString(R.string.ft_game);
			} else if (type.equals("LINK")) {
				typeStr = ctxt.getString(R.string.link_game);
			} else if (type.equals("SHB")) {
				typeStr = ctxt.getString(R.string.shb_game);
			} else if (type.equals("ROU")) {
				typeStr = ctxt.getString(R.string.rou_game);
			}
		}
		return typeStr;
    }
    
    /**
     * The play-type codes are not contiguous (1 to 7, 11, 21 to 23); any other code yields "".
     */
    public static String getPlaytypeString(Context ctxt, byte type) {
    	String typeStr = "";
    	switch (type) {
		case 1:
			typeStr = ctxt.getString(R.string.playtype_banker);
			break;
		case 11:
			typeStr = ctxt.getString(R.string.playtype_banker_no_commission);
			break;
		case 4:
			typeStr = ctxt.getString(R.string.playtype_banker_pair);
			break;
		case 6:
			typeStr = ctxt.getString(R.string.playtype_big);
			break;
		case 21:
			typeStr = ctxt.getString(R.string.playtype_dragon);
			break;
		case 23:
			typeStr = ctxt.getString(R.string.playtype_dt_tie);
			break;
		case 2:
			typeStr = ctxt.getString(R.string.playtype_player);
			break;
		case 5:
			typeStr = ctxt.getString(R.string.playtype_player_pair);
			break;
		case 7:
			typeStr = ctxt.getString(R.string.playtype_small);
			break;
		case 3:
			typeStr = ctxt.getString(R.string.playtype_tie);
			break;
		case 22:
			typeStr = ctxt.getString(R.string.playtype_tiger);
			break;
		default:
			break;
    	}
    	return typeStr;
    }

    public static int getLanguage(Context ctxt) {
    	// Reads from the "data" preferences file, which is separate from the "config" file used by
    	// saveConfig and getConfig; 1 is returned while no language is stored.
    	SharedPreferences settings = ctxt.getSharedPreferences("data", ctxt.MODE_PRIVATE);
    	return settings.getInt("language", 1);
    }
    
    public static void saveConfig(Context ctxt, String key, String value) {
    	SharedPreferences settings = ctxt.getSharedPreferences("config", ctxt.MODE_PRIVATE);
		SharedPreferences.Editor se = settings.edit();
		se.putString(key, value);
		// commit() writes synchronously, so the value is stored when the method returns, at the
		// cost of blocking the calling thread.
		se.commit();
    }
    
    public static String getConfig(Context ctxt, String key) {
    	SharedPreferences settings = ctxt.getSharedPreferences("config", ctxt.MODE_PRIVATE);
    	// A key that was never saved reads as "", not null.
    	return settings.getString(key, "");
    }
    
	// Net work connected or not
	public static boolean isNetworkAvailable(Context ctxt) {

		ConnectivityManager connectivityManager = (ConnectivityManager) ctxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Only the active network is checked: null means there is no default network, and
		// isConnected() is false for a network that is still connecting.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	public static boolean isWifiAvailable(Context ctxt) {
		WifiManager mWifiManager = (WifiManager) ctxt
				.getSystemService(Context.WIFI_SERVICE);
		int wifiState = mWifiManager.getWifiState();
		// Reports only whether the Wi-Fi radio is switched on, not whether it has joined a
		// network; the enabling, disabling and unknown states all count as off.
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			return true;
		}
		return false;
	}

	/**
	 * This method, relogin and exitGame send the same action and differ in which boolean extra
	 * they set; only relogin also limits delivery to this app's package with setPackage.
	 */
	public static void startLogin(Context ctxt) {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_NOTICE_EXIT_TO_ROOT");
		intent.putExtra("startLogin", true);
		ctxt.sendBroadcast(intent);
	}
	
	public static void relogin(Context ctxt, String username, String pwd, byte logintype) {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_NOTICE_EXIT_TO_ROOT");
		intent.putExtra("relogin", true);
		intent.putExtra("login_name", username);
		intent.putExtra("password", pwd);
		intent.putExtra("mobileLoginType", logintype);
		intent.setPackage(ctxt.getPackageName());
		ctxt.sendBroadcast(intent);
	}

	public static void exitGame(Context ctxt) {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_NOTICE_EXIT_TO_ROOT");
		intent.putExtra("exitGame", true);
		ctxt.sendBroadcast(intent);
	}

	/**
	 * Returns the manifest versionName, or "" if the package lookup throws.
	 */
	public static String getVersionName(Context ctxt) {
		String version = "";
		try {
			// ---get the package info---
			PackageManager pm = ctxt.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctxt.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
		}
		return version;
	}
	
	/**
	 * Uses the same purgeable options as getBitmapFromAsset. The try/finally closes the stream
	 * even if decoding throws, and openRawResource throws for an unknown id.
	 */
	public static Bitmap readBitMap(Context context, int resId){  
        //获取Resources  
        Resources r = context.getResources();  
        
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
          
        //获取资源图片  
        InputStream is = r.openRawResource(resId); 
        try {
            return BitmapFactory.decodeStream(is, null, opt);  
        } finally {
            closeQuietly(is);
        }
    }
	
	public static boolean isNumberOrLetter(String txt) {
		// The anchors and + require at least one character and allow only ASCII letters and
		// digits, so "" gives false; a null txt throws from matcher().
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
		Matcher matcher = pattern.matcher(txt);
		return matcher.matches();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转换成为px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将尺寸资源的值转换成为px(像素)
	 */
	public static int unit2px(Context context, int unitId) {
		// getDimension already applies the display metrics, so the cast only truncates the
		// fraction, without the rounding that dip2px does: 4.5 px becomes 4.
		final float unitValue = context.getResources().getDimension(unitId);
		return (int) unitValue;
	}

}
