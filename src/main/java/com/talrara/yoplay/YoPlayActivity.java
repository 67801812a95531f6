/*
 * Runs the app's main screen: on creation it applies the saved language, empties or creates the
 * cache folder, creates the temp folder, starts the live SDK, adds MainFragment, and then hooks
 * this activity into the GameManager singleton. onDestroy undoes the manager hookup in reverse
 * order and resets the manager. showLoading and dismissLoading share one dialog field and one 30
 * second timeout runnable on the same handler. showNetworkError shows its retry or exit dialog
 * only while the networkErrorShown flag is false.
 */
package com.talrara.yoplay;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.talrara.androidapp.R;
import com.talrara.androidapp.services.GameListener;
import com.talrara.yoplay.fragments.MainFragment;
import com.talrara.yoplay.customviews.ConfirmDialog;
import com.talrara.yoplay.customviews.LoadingDialog;
import com.talrara.yoplay.game.GameManager;
import com.talrara.yoplay.util.AppPaths;
import com.talrara.yoplay.listeners.NetworkListener;
import com.fenberix.live.sdk.LvieRespondListener;
import com.fenberix.live.sdk.FenberixLive;

import java.io.File;
import java.util.Locale;

public class YoPlayActivity extends FragmentActivity {

	public static YoPlayActivity instance = null;
	private LvieRespondListener fenberixListener = new NetworkListener();
	FenberixLive fenberixLive;
	private int language;
	private SharedPreferences prefs;
	/**
	 * Indexed by the stored "language" preference, whose default of 1 selects simplified Chinese;
	 * any stored value outside 0 to 2 makes setLanguage throw ArrayIndexOutOfBoundsException.
	 */
	Locale[] locales = new Locale[] {
			Locale.ENGLISH,
			Locale.SIMPLIFIED_CHINESE,
			Locale.TRADITIONAL_CHINESE
	};
	
	/**
	 * Sets the JVM default locale and the resources' configuration so later string lookups use it;
	 * onCreate calls this before setContentView so the inflated layout already uses the chosen
	 * language.
	 */
	private void setLanguage(int lang) {
		Locale locale = locales[lang];
		Locale.setDefault(locale);
		Configuration config = getResources().getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	// Lets helper classes schedule a DelayedTask one second later on the activity's handler.
	static void postDelayedTask(YoPlayActivity activity) {
		activity.handler.postDelayed(new DelayedTask(activity), 1000L);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		
		// Reset here and again at the end of onDestroy, so each activity instance works with a
		// freshly reset manager.
		GameManager.reset();
		
		prefs = getSharedPreferences("data", MODE_PRIVATE);
		language = prefs.getInt("language", 1);
		setLanguage(language);
		
		setContentView(R.layout.activity_yo_play);
		
		instance = this;

		Display display = getWindowManager().getDefaultDisplay();

		// If the live SDK fails to start, fenberixLive stays null, and onDestroy checks for that.
		try {
			fenberixLive = FenberixLive.getInstance(this, "YOUR_FENBERIX_APP_ID", display.getWidth(), display.getHeight(), fenberixListener, true, false);
		} catch (Exception e) {
			
		}
		
		
		// Only the cache folder's direct entries are deleted; File.delete does not remove a
		// non-empty subfolder.
		File f = new File(AppPaths.cacheDir);
		if (f.exists()) {
			File[] files = f.listFiles();
			for (int i=0; i<files.length; i++) {
				files[i].delete();
			}
		} else {
			f.mkdirs();
		}
		
		f = new File(AppPaths.tempDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		
		// Stored for getScreenWidth.
		Display d = getWindowManager().getDefaultDisplay();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		MainFragment fragment = new MainFragment();
		transaction.add(R.id.main_layout, fragment);

		transaction.commit();
		// The manager gets the activity, then connects, then receives the listener; onDestroy
		// disconnects, removes the listener and resets in that order.
		GameManager.getInstance().setActivity(this);
		
		GameManager.getInstance().connect();
		GameManager.getInstance().addListener(gameListener);
	}

	/**
	 * Created during field initialisation, so it posts to the thread that constructs the activity.
	 */
	Handler handler = new Handler();
	/**
	 * Posted by showLoading with a 30 second delay and removed by dismissLoading.
	 */
	Runnable timeoutRunnable = new LoadingTimeoutRunnable(this);

	public Handler uiHandler = new UiHandler(this);
	
	private GameListener gameListener = new ActivityGameListener(this);

	private int screenWidth;

	private int screenHeight;

	/**
	 * Can be called with no dialog showing; each step has its own try block so a failed cancel
	 * still removes the pending timeout.
	 */
	public final void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
				loadingDialog = null;
			}
		}
		catch (Exception ex) {
		}
        
        try {
        	handler.removeCallbacks(timeoutRunnable);
        }
        catch (Exception ex) {
        }
	}

	private LoadingDialog loadingDialog = null;

	/**
	 * Dismissing first leaves at most one dialog and one pending timeout; the dialog cannot be
	 * cancelled by the user, so it stays until dismissLoading runs.
	 */
	public final void showLoading(String caption) {
		dismissLoading();
        try {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(caption);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			handler.postDelayed(timeoutRunnable, 30000);
		}
		catch (Exception e) {
		}
	}
	
	public final int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public void onDestroy() {
		// Closes the dialog and drops the pending timeout before the activity is torn down.
		dismissLoading();
		super.onDestroy();
		try {
			if (fenberixLive != null) {
				fenberixLive.onDestroy();
			}
		}
		catch (Exception e) {
		}
		GameManager.getInstance().disconnect();
		GameManager.getInstance().removeListener(gameListener);
		GameManager.reset();
	}

	/**
	 * Nothing in this class sets it back to false; while it is true, showNetworkError does
	 * nothing.
	 */
	protected boolean networkErrorShown = false;
	protected final void showNetworkError() {
         if (!networkErrorShown) {
                networkErrorShown = true;
                new ConfirmDialog(this)
                		.setMessage(getResources().getText(R.string.network_not_available))
                        .setPositiveButton(R.string.retry, new RetryClickListener(this))
						.setNegativeButton(R.string.btn_exit_game, new ExitGameClickListener(this))
                        .show();
         }
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume so a language changed elsewhere applies when the activity
		// returns.
		prefs = getSharedPreferences("data", MODE_PRIVATE);
		language = prefs.getInt("language", 1);
		setLanguage(language);
	}
}
