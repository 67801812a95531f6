/*
 * Makes a new SimpleDateFormat on each call, since instances are not thread-safe; Locale.US keeps
 * the digits ASCII.
 */
package com.talrara.androidapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Local time as yyyyMMddHHmmssSSS, e.g. 20240131235959123.
	 */
	public static String getFullTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}
}
