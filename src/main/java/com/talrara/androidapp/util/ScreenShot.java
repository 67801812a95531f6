/*
 * Captures a view into a bitmap and saves it as a PNG under a "talrara" folder on external
 * storage. shoot builds the path, takeScreenShot grabs the root view's drawing cache scaled by
 * 0.75, and savePic writes the file. loadBitmapFromView is a separate capture of a single view at
 * full size.
 */
package com.talrara.androidapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	/**
	 * The view must already be measured. A zero size makes createBitmap throw, which is rethrown
	 * as IllegalStateException. The view is laid out at the origin before it is drawn.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = null;
		try {
			b = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			DisplayMetrics dm = new DisplayMetrics();
			dm.scaledDensity = 1;
			throw new IllegalStateException("Cannot create bitmap for view", e);
		}
		Canvas c = new Canvas(b);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.draw(c);
		return b;
	}

	/**
	 * Scales the drawing cache by 0.75 on each side, so 1080x1920 becomes 810x1440. Any exception
	 * yields null, and savePic then returns false.
	 */
	private static Bitmap takeScreenShot(View content) {
		Bitmap newbm = null;
		try {
			View v = content.getRootView();
			v.setDrawingCacheEnabled(true);
			Bitmap b1 = v.getDrawingCache();
			//scaling rate
			float scaleWidth = (float)0.75;
			float scaleHeight = (float)0.75;
			// set matrix scale
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			
			//fullscreen with scaling
			newbm = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(), matrix, true);
			v.setDrawingCacheEnabled(false);
		} catch (Exception e) {
		}
		return newbm;
	}

	/**
	 * Returns true only after the PNG is written. PNG is lossless, so the quality value 90 has no
	 * effect. An existing file is deleted first.
	 */
	private static boolean savePic(Bitmap b, String strFileName) {
		boolean bOk = false;
		if (null != b) {
			File file = new File(strFileName);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(strFileName);

				if (null != fos) {
					b.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
				}
				bOk = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bOk;
	}

	public static boolean shoot(View content, String strFileName) {
		String SDCarePath = Environment.getExternalStorageDirectory()
				.getPath() + "/talrara";
		File folder = new File(SDCarePath);
		// mkdir creates only the last folder, and its result is not checked.
		if (folder == null || !folder.exists()) {
			folder.mkdir();
		}
		// strFileName is taken as a name relative to the talrara folder.
		strFileName = SDCarePath + "/" + strFileName;
		return savePic(takeScreenShot(content), strFileName);
	}
}
