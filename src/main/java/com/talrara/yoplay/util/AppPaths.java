/*
 * External-storage cache and temp paths, computed once when the class loads.
 */
package com.talrara.yoplay.util;

import android.os.Environment;

public class AppPaths {
	public static String cacheDir = Environment.getExternalStorageDirectory() + "/yoplay/cache";
	public static String tempDir = Environment.getExternalStorageDirectory() + "/yoplay/temp";
}
