/*
 * Sets up process-wide state when the app starts. onCreate creates the shared GlobalData and
 * background-music player and starts the music, then initializes the imported SDK. If a previous
 * run saved a crash report, it uploads that report on a background thread and clears the saved
 * data. It then installs a default exception handler that writes a new report to the same "log"
 * preferences and passes the crash on. Callers start the two timers, the notice broadcast and the
 * one-second game tick; calling a start method again replaces the running timer.
 */
package com.talrara.androidapp.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenberix.live.sdk.FenberixLive;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.network.HTTPManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

public class TalraraApplication extends Application {
	
	SoundPlayer player;
	/**
	 * The same instance is passed to GlobalData again by loadGlobalData. It is null until onCreate
	 * has run.
	 */
	GlobalData mGlobalData;
	Timer mCheckNoticeTimer = null;
	Timer mGameGlobalTimer = null;
	SharedPreferences sp;
	
	private void initGlobalSharedData() {
		mGlobalData = new GlobalData();
		GlobalData.setSharedGlobalData(mGlobalData);
		player = new SoundPlayer(this);
		GlobalData.setBgmPlayer(player);
		player.playBgm();
	}
	
	public void loadGlobalData() {
		GlobalData.setSharedGlobalData(mGlobalData);
	}
	
	/**
	 * Cancelling the old timer first means only one notice timer runs, and each call restarts the
	 * schedule from zero.
	 */
	public void startCheckNoticeTimer() {
		if (mCheckNoticeTimer != null) {
			mCheckNoticeTimer.cancel();
			mCheckNoticeTimer = null;
		}
		mCheckNoticeTimer = new Timer(true);
		// The first broadcast fires after 60 seconds, then one fires every
		// CHECK_NOTICE_TIMER_DURATION ms on the timer's background thread. Each broadcast carries
		// clear=true.
		mCheckNoticeTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
	    		Intent intent = new Intent();
	    		intent.setAction("BROADCAST_NOTICE_PLAZA_NOTICE");
	    		intent.putExtra("clear", true);
	    		sendBroadcast(intent);
			}
		}, 60000, Constants.CHECK_NOTICE_TIMER_DURATION);
	}
	
	public void startGameGlobalTimer() {
		if (mGameGlobalTimer != null) {
			mGameGlobalTimer.cancel();
			mGameGlobalTimer = null;
		}
		// The timer starts at once and ticks every 1000 ms. gameTimerTick runs on this daemon
		// timer thread, not on the UI thread.
		mGameGlobalTimer = new Timer(true);
		mGameGlobalTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mGlobalData.gameTimerTick();
			}
		}, 0, 1000);
	}
	
	/**
	 * Returns "" for null or empty input and changes only the first character, so "abc x1" becomes
	 * "Abc x1".
	 */
	private String capitalize(String s) {
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	}
	
	public String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    // The check is case-sensitive. Manufacturer "abc" with model "abc X1" gives "Abc X1";
	    // manufacturer "abc" with model "Z9" gives "Abc Z9".
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	        return capitalize(manufacturer) + " " + model;
	    }
	}

	private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

	private void setupUncaughtExceptionHandler() {
		// The current handler must be read before it is replaced, or the delegation below would
		// call this handler again.
		mDefaultUncaughtExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Util.logv("UncaughtExceptionHandler : " + ex.getMessage());
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors));
				// The report goes under key "ex", which onCreate reads on the next launch. commit
				// writes synchronously, so the report is stored before control passes to the
				// earlier handler.
				SharedPreferences.Editor se = sp.edit();
				se.putString("ex", "Model : " + getDeviceName() + " , Version : " + Build.VERSION.RELEASE + " , App version : " + Util.getVersionName(TalraraApplication.this) + "\n" + "Force Close: " + errors.toString());
				se.commit();
				mDefaultUncaughtExceptionHandler
						.uncaughtException(thread, ex);
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initGlobalSharedData();
		FenberixLive.initApplicationOnCreate(this, "YOUR_FENBERIX_APP_ID");
		String log;
		// sp must be assigned here, before setupUncaughtExceptionHandler runs, because the handler
		// writes through it.
		sp = getSharedPreferences("log", MODE_PRIVATE);
		if((log = sp.getString("ex", null)) != null){
			new Thread() {
				@Override
				public void run() {
					HTTPManager.POSTLog("http://logs.example/ag_log/receive_log.php", log);
				}

			}.start();
			// clear() removes every key in the "log" file, not just "ex". It runs right after the
			// upload thread starts, without waiting for the upload to finish.
			SharedPreferences.Editor se = sp.edit();
			se.clear();
			se.commit();
		}
		setupUncaughtExceptionHandler();
	}
}
