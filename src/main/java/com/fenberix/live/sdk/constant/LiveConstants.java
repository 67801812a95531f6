/*
 * Holds the SDK's shared settings: result codes, HTTP timeouts and retry limit, gift-count
 * thresholds, and mutable statics such as the Context, video size and a gift-animation flag that
 * other code reads and writes. Two static maps turn failure codes into user-facing messages; both
 * are filled once in the static initializer.
 */
package com.fenberix.live.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * LIVESDK 常量
 */
public class LiveConstants {
	/** 字符集 */
	public static final String CHARSET = "UTF-8";
	/** 请求成功 */
	public static final int REQUEST_OK = 0;
	/** 送礼物请求使用次数已满 */
	public static final int GIVE_GIFT_REQUEST_USED_TIMES_IS_FULL = 19;
	/** 不强制更新 */
	public static final int NO_FORCE_UPDATE = 0;
	/** 强制更新 */
	public static final int FORCE_UPDATE = 1;
	/** 上下文 */
	public static Context context;
	/** HTTP请求超时时间 */
	public static final int HTTP_CONNECTIOIN_TIMEOUT = 10 * 1000;
	/** 读取超时 */
	public static final int HTTP_SO_TIMEOUT = 10000;
	/** 请求超时毫秒数 */
	public static final long reqTimeoutMillSeconds = 10000;
	/** http通信最大尝试次数 */
	public static final int MAX_RECONNECT_TIMES = 3;
	/** 是否调试模式 */
	public static final boolean isDebug = false;
	/** 接口请求成功 */
	public static final Long RESULT_REQ_OK = 0L;
	/** 接口请求失败 */
	public static final Long RESULT_FAIL = -1L;
	/** 接口请求超过尝试次数 */
	public static final Long RESULT_OUT_RECONNECT_TIMES = -2L;
	/** 接口网络错误 */
	public static final Long RESULT_NEWWORK_ERROR = -3L;
	/** 缓存可送出礼物的个数 */
	public static final Integer CACHE_GIFT_COUNT = 20;
	/** 本地使用的视频窗口宽 */
	public static int videoWidth = 480;
	/** 本地使用的视频窗口高 */
	public static int videoHeigth = 360;

	/** 连续送礼物，30个礼物 */
	public static final Integer CONTINUOUS_SHOW_GIFT_30 = 30;
	/** 连续送礼物，66个礼物 */
	public static final Integer CONTINUOUS_SHOW_GIFT_66 = 66;
	/** 连续送礼物，188个礼物 */
	public static final Integer CONTINUOUS_SHOW_GIFT_188 = 188;
	/** 连续送礼物，520个礼物 */
	public static final Integer CONTINUOUS_SHOW_GIFT_520 = 520;
	/** 连续送礼物，1314个礼物 */
	public static final Integer CONTINUOUS_SHOW_GIFT_1314 = 1314;

	/** 礼物动画执行中 */
	public static Boolean IS_GIFT_ANIM_ISRUNNING = false;

	/**
	 * Keyed by the Long result codes and read by getMsg. A code with no entry, such as
	 * RESULT_REQ_OK, yields null.
	 */
	private static Map versionUpdateMsgCache = new HashMap();
	/**
	 * Keyed by the name string of a DownloadErrorCode constant and read by
	 * getVersionUpdateMsgCache, so callers must pass that exact name.
	 */
	private static Map downLoadMsgCache = new HashMap();

	public static String getMsg(Long code) {
		return (String) versionUpdateMsgCache.get(code);
	}
	
	public static String getVersionUpdateMsgCache(String code) {
		return (String) downLoadMsgCache.get(code);
	}

	public static String jarFileName = "yaya_dynamic_livesdk_1.7.0_201510161520.jar";
	public static String LOCAL_SIGNATRUE_VALUE = "";
	public static int FENBERIX_VOICE_SDK_VERSION = 170;

	static {
		// Static initializers run in source order, and both maps are created above this block. If
		// the block moved above their declarations, these puts would throw NullPointerException.
		versionUpdateMsgCache.put(RESULT_FAIL, "服务器响应失败！");
		versionUpdateMsgCache.put(RESULT_OUT_RECONNECT_TIMES, "版本更新请求超时！");
		versionUpdateMsgCache.put(RESULT_NEWWORK_ERROR, "版本更新请求网络错误！");

		downLoadMsgCache.put(DownloadErrorCode.DOWNLOAD_FAIL.name(), "服务器响应失败！");
		downLoadMsgCache.put(DownloadErrorCode.OUT_RECONNECT_TIMES.name(),
				"版本更新请求超时！");
		downLoadMsgCache.put(DownloadErrorCode.DOWNLOAD_NETWORK_ERROR.name(),
				"版本更新请求网络错误！");
	}
}
