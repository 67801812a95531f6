package com.fenberix.live.sdk.interfaces.util;

import java.util.Calendar;

public class TimeUtils {
	/** A time is valid on the day it was taken. */
	public static boolean isValidTime(long time) {
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
