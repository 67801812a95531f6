// Stand-in for the live SDK's log wrapper: hands on to android.util.Log while enabled.
package com.yaya.live.android.util;

public class Log {
	private static boolean enabled;
	private static String tag = "";

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void setTag(String t) {
		tag = t;
	}

	public static void setPolicy(int policy) {
	}

	public static void i(String t, String msg) {
		if (enabled)
			android.util.Log.i(tag, t + ": " + msg);
	}

	public static void d(String t, String msg) {
		if (enabled)
			android.util.Log.d(tag, t + ": " + msg);
	}
}
