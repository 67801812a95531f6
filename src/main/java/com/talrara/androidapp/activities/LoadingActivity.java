/*
 * Loading screen that logs in with credentials from the intent extras and then opens game
 * selection. In relogin mode it uses a plainer layout with a loading message; otherwise a loading
 * bar starts sliding after 500 ms. Login starts from onResume, at most once per instance, through
 * LoginManager. On success the account is saved to the database if missing, the credentials go to
 * GlobalData and AppSession, and the last user name is saved to preferences. On any error an alert
 * leads back to LoginActivity. The background bitmap is loaded in onResume and recycled in
 * onDestroy.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.database.MyDBAdapter;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.LoginManager;
import com.talrara.androidapp.util.Util;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends GMINBaseActivity {
	private ImageView loading_bar_child;
	private ImageView loading_bar_parent;

	TranslateAnimation translateAnimation;

	private Handler timer = new Handler();
	private int dotNum = 0;

	private boolean relogin = false;
	private boolean loginStarted = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "relogin" extra picks the layout, and in relogin mode no bar view is looked up or
		// animated.
		relogin = getIntent().getBooleanExtra("relogin", false);
		if (relogin) {
			setContentView(R.layout.relogin_loading_layout);
		} else {
			setContentView(R.layout.activity_loading);
		}

		if (!relogin) {
			loading_bar_child = (ImageView) findViewById(R.id.loading_bar_child);
			loading_bar_parent = (ImageView) findViewById(R.id.loading_bar_parent);

			loading_bar_child.setVisibility(View.INVISIBLE);
			// The bar child stays hidden until loadingRunnable shows it and starts the animation
			// 500 ms later.
			timer.postDelayed(loadingRunnable, 500);
		}
	}

	/**
	 * The bitmap is owned by this activity: loaded once in onResume, recycled and cleared in
	 * onDestroy.
	 */
	Bitmap bg;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bg != null) {
			if (!bg.isRecycled()) {
				bg.recycle();
			}
			Log.i("gc", "loading bg is recycled");
			bg = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		ImageView backgroundImg = (ImageView) findViewById(R.id.background);
		try {
			// The bitmap is loaded only while bg is null, so later resumes reuse it; any exception
			// from loading or showing it is dropped.
			if (bg == null) {
				bg = Util.readBitMap(LoadingActivity.this, R.drawable.bg);
				backgroundImg.setImageBitmap(bg);
			}
		} catch (Exception e) {
		}
		// Login starts from the first onResume whose intent carries extras, and only once per
		// activity instance. Without extras nothing happens.
		final Bundle extras = getIntent().getExtras();
		if (extras != null && !loginStarted) {
			final String loginName = extras.getString("login_name");
			final String password = extras.getString("password");
			// The login type defaults to 1 when the extra is missing; 2 is the gesture login
			// handled in didLoginSuccessfully.
			final byte mobileLoginType = extras.getByte("mobileLoginType",
					(byte) 1);
			if (relogin) {
				showLoading(getResources().getString(
						R.string.connect_2_server));
			}
			// The flag is set before logging in, so a later onResume, for example after the alert
			// closes, does not start a second login.
			loginStarted = true;
			login(loginName, password, mobileLoginType);
		}
	}

	void login(final String loginName, final String password,
			final byte mobileLoginType) {
		LoginManager loginManager = new LoginManager(LoadingActivity.this,
				new LoginManager.LoginListener() {

					@Override
					public void didStepDone(int stepId) {
						Util.logv("login 1111111111","didStepDone - step "+stepId);
					}

					@Override
					public void connectionError(int stepId, String errorMsg) {
						Util.logv("login 1111111111","connectionError - step "+stepId+" : "+errorMsg);
						// The loading state is stopped before the alert so it does not stay over
						// the dialog.
						stopLoading();
						try {
							customAlertText.setText(R.string.connection_error);
							customAlert.show();
							customAlertBtn
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Both error paths lead to the login screen and close
											// this one, so the user starts over there.
											Intent nextIntent = new Intent(
													LoadingActivity.this,
													LoginActivity.class);
											startActivity(nextIntent);
											finish();
										}
									});
						} catch (Exception e) {
						}

					}

					@Override
					public void didLoginFailed(int stepId, Object result) {
						Util.logv("login 1111111111","didLoginFailed - step "+stepId);
						stopLoading();
						try {
							// The failure result is cast to String for the message; if it is not a
							// String the exception is swallowed and no alert appears.
							customAlertText.setText((String) result);
							customAlert.show();
							customAlertBtn
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent nextIntent = new Intent(
													LoadingActivity.this,
													LoginActivity.class);
											startActivity(nextIntent);
											finish();
										}
									});
						} catch (Exception e) {
						}

					}

					@Override
					public void didLoginSuccessfully() {
						Util.logv("login 1111111111","didLoginSuccessfully");
						stopLoading();
						MyDBAdapter myDBAdapter = new MyDBAdapter(
								LoadingActivity.this);
						myDBAdapter.open();
						Map<String, String> map = new HashMap<String, String>();
						map.put(MyDBAdapter.AccountColumn[0], loginName);
						try {
							// The account row is inserted only if the name is not already stored,
							// so repeated logins add no duplicates; database errors are ignored
							// and the adapter is closed either way.
							if (!myDBAdapter.EntryExist("Account_TABLE",
									loginName)) {
								myDBAdapter.insertEntry("Account_TABLE", map);
							}
						} catch (Exception e) {
						}
						myDBAdapter.close();

						// FirstPasswdActivity later reads mLoginName from here to log in again
						// with a new gesture.
						GlobalData.sharedGlobalData().mLoginName = loginName;
						AppSession.getInstance().accountCode = loginName;
						GlobalData.sharedGlobalData().mLoginPwd = password;
						GlobalData.sharedGlobalData().mLoginType = mobileLoginType;
						SharedPreferences talraraSharedPreferences = getSharedPreferences(
								"talrara", 0);
						SharedPreferences.Editor editor = talraraSharedPreferences
								.edit();
						editor.putString("lastUserName", loginName);
						// A gesture login means the gesture password is already set
						if (mobileLoginType == 2) {
							editor.putBoolean("firstTimeUser", false);
						}
						editor.commit();
						try {
							// translateAnimation is null in relogin mode or before the 500 ms
							// runnable has run; the exception this throws is caught.
							translateAnimation.cancel();
						} catch (Exception e) {
						}
						Intent nextIntent = new Intent(LoadingActivity.this,
								SelectGameActivity.class);
						startActivity(nextIntent);
						finish();
					}
				});
		loginManager.login(loginName, password, mobileLoginType);
	}

	private final Runnable loadingRunnable = new Runnable() {

		@Override
		public void run() {
			loading_bar_child.setVisibility(View.VISIBLE);
			// The bar slides horizontally from 0 to 5 times its own width over 2000 ms and repeats
			// until it is cancelled on login success.
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					5, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setDuration(2000);
			translateAnimation.setRepeatCount(Animation.INFINITE);
			loading_bar_child.startAnimation(translateAnimation);
		}
	};

}
