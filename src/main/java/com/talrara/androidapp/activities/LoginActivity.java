/*
 * Runs the login screen. On each resume it checks the network and the server's app version, which
 * caches the maintenance info that later login attempts read. Stored account names come from a
 * database cursor kept in sqlresult, which is closed in onStop and reopened in onResume. They fill
 * a dropdown under the name field that narrows as the user types, and the popup's Handler routes
 * pick and delete messages to handleMessage. A login, by typed password or drawn gesture, first
 * checks maintenance; if clear, it starts the banner fetch, passes the credentials to
 * LoadingActivity and finishes. A language choice is saved to preferences and applied by
 * restarting the activity.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.OptionsAdapter;
import com.talrara.androidapp.database.MyDBAdapter;
import com.talrara.androidapp.locus.GesturePasswdView;
import com.talrara.androidapp.response.HTTPCheckVersionResponse;
import com.talrara.androidapp.response.HTTPGetBannerInfoResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.MainAsyncTask;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.downloadBannerImg;
import com.talrara.androidapp.util.APIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements Handler.Callback so that the Handler built in initPopuWindow delivers dropdown
 * messages to handleMessage on this activity.
 */
public class LoginActivity extends GMINBaseActivity implements Handler.Callback{
	private TextView gestureUnlockLabel, keyboardUnlockLabel;
	private EditText loginNameText, passwordText;
	private Button loginBtn;
	private ImageButton languageBtn, unlockSwitch;
	private View passwordPanel, locusPanel;
	private ViewGroup languageMenu;
	private MyDBAdapter myDBAdapter;
	private PopupWindow selectPopupWindow = null;
	private OptionsAdapter optionsAdapter = null;
	private ArrayList<String> datas = new ArrayList<String>();
	private ListView listView = null;
	private GesturePasswdView locusPassWordView;
	private Handler handler;
	/**
	 * Set to true by handleMessage just before it writes a picked name into the field; the
	 * resulting onTextChanged call sees it and sets it back to false.
	 */
	private boolean lock;
	/**
	 * Background bitmap decoded once in onResume while null, then recycled and cleared in
	 * onDestroy.
	 */
	private Bitmap bg;
	Intent loadingIntent;
	/**
	 * Cursor over stored account names sorted by name; initDatas and changeDatas each rewind it
	 * with moveToFirst before reading.
	 */
	Cursor sqlresult;
	String[] languages;
	
	/**
	 * Indexed by languageCode in onResume, so a saved code must stay within 0..5; only codes 0, 1
	 * and 2 are ever saved by this screen.
	 */
	final int[] lanImgIds = {R.drawable.btn_03_english_normal,R.drawable.btn_01_simplified_chinese_normal,R.drawable.btn_02_tradition_chinese_normal, R.drawable.btn_04_korean_normal,R.drawable.btn_05_thai_normal,R.drawable.btn_06_vietnamese_normal};
	
	/**
	 * Hands the URL to whatever app handles ACTION_VIEW, then closes the login screen.
	 */
	private void download(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
		finish();
    }
	/**
	 * Uses the AG maintenance info when the name starts with "AG" and that info has a prefix,
	 * otherwise the normal info. Reads the version response cached by checkVersion, so a version
	 * check must have succeeded first. Returns true while a maintenance window is active, and the
	 * caller then does nothing more.
	 */
	private boolean isUnderMaintain(String loginName) {
		boolean isUnderMaintain = false;
		HTTPCheckVersionResponse resp = GlobalData.sharedGlobalData().mHTTPCheckVersionResponse;
		HTTPCheckVersionResponse.MaintainInfo maintainInfo = resp.mNormalMaintainInfo;
		if (loginName != null && loginName.startsWith("AG") && resp.mAGMaintainInfo.mPrefix != null)
			maintainInfo = resp.mAGMaintainInfo;
			
    	if (maintainInfo.isMaintaining) {
    		isUnderMaintain = true;
    		String weekday = "";
    		try {
    			Resources resources = getResources();				
				// mWeekday is 1-based: "3" gives index 2, weekday_wed. A non-number or a value
				// outside 1..7 throws, the catch leaves weekday empty, and the dialog still shows.
				weekday = resources.getString(new int[] {R.string.weekday_mon,R.string.weekday_tue,
						R.string.weekday_wed,R.string.weekday_thu,R.string.weekday_fri,
						R.string.weekday_sat,R.string.weekday_sun}[Integer.parseInt(maintainInfo.mWeekday)-1]);
    		} catch (Exception e) {
    			
    		}
			// Not cancelable, and its only button finishes the activity, so a maintenance window
			// ends this screen. Format arguments go in as begin time, end time, weekday.
			new AlertDialog.Builder(this)
			.setTitle(null)
			.setCancelable(false)
			.setMessage(String.format(getResources().getString(R.string.warning_maintaining),maintainInfo.mBeginTime,maintainInfo.mEndTime,weekday))
			.setPositiveButton(R.string.btn_exit_game, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		} else {
				// The banner request runs in the background; the login that called here goes on
				// without waiting for it.
				getBannerInfo();				
		}
    	return isUnderMaintain;
    }	
	/**
	 * On success it stores the banner response globally, makes the storage folders, downloads only
	 * images not listed under current_Banners and saves the full image list as next_Banners. Any
	 * exception inside the block is swallowed.
	 */
	protected void getBannerInfo() {
		MainAsyncTask.requestWithoutLoading(this,
				new MainAsyncTask.MainAsyncTaskListener() {
					@Override
					public void handleReceivedMsg(Object msg, boolean error) {
						stopLoading();
						if (error) {
							Util.logv(msg.toString());
						} else {
							HTTPGetBannerInfoResponse resp = (HTTPGetBannerInfoResponse) msg;
							GlobalData.sharedGlobalData().mHTTPGetBannerInfoResponse = resp;
					      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
					          Log.i("main","本设备有存储卡！");
					      } 
					      try
					      {
							SharedPreferences talraraSharedPreferences = getSharedPreferences("talrara", MODE_PRIVATE);
							Set<String> nextBannerList = new HashSet<String>();
							// An image already listed in current_Banners is not downloaded again;
							// next_Banners gets every image in this response whether downloaded or
							// not.
							Set<String> currentBannerList = talraraSharedPreferences.getStringSet("current_Banners", new HashSet<String>());
							String SDCarePath2 =  Environment.getExternalStorageDirectory().getPath() + "/talrara";
				            String SDCarePath =  Environment.getExternalStorageDirectory().getPath() + "/talrara/banner";
				            // File.mkdir makes only one level, so the talrara folder has to exist
				            // before the banner folder under it.
				            File file2 = new File(SDCarePath2);
				            if (file2 == null || !file2.exists())
				            	file2.mkdir();					            

				            File file = new File(SDCarePath);
				            if (file == null || !file.exists())
				            	file.mkdir();					            
							for (String img : resp.mImages) {
								nextBannerList.add(img);
								if (!currentBannerList.contains(img)) {
									// The file name is the text after the last slash:
									// "x/y/top.png" gives "top.png". With no slash, lastIndexOf
									// returns -1 and the whole string is kept.
									String imgName = img.substring(img.lastIndexOf("/")+1);//获得文件名
						            String strFileName = SDCarePath +"/"+imgName;
									new downloadBannerImg().download(LoginActivity.this, strFileName, img);
								}
							}
						      // mImages and mUrls are read as parallel lists, with URL i stored
						      // under image i. If mUrls is longer, get(i) throws, the catch
						      // swallows it and commit is never reached, so nothing is saved.
						      SharedPreferences.Editor editor = talraraSharedPreferences.edit();
						      // Each link is saved under its own image, where the screens look it up.
						      for (int i = 0; i < resp.mUrls.size(); i++)
						    	  editor.putString("Banners_url_" + resp.mImages.get(i), resp.mUrls.get(i));
						      editor.putStringSet("next_Banners",nextBannerList);
						      editor.commit();
							
					      }
					      catch (Exception e){};
						}

					}

				}, new Object[]{APIManager.REQ_GET_BANNER_INFO});
	}
	/**
	 * Shows a loading message and requests version info. The response is cached globally, then the
	 * installed versionName is parsed as a float and compared with mMinVersion and mLastVersion.
	 * Installed 1.2 with minimum 1.0 and latest 1.5 gives the optional dialog. Installed 0.9 gives
	 * the forced one, whose buttons are exit or update. As floats, "1.10" parses as 1.1. A name
	 * that does not parse throws into the catch, and no dialog shows.
	 */
	protected void checkVersion() {
		showLoading(getString(R.string.connect_2_server));
		MainAsyncTask.requestWithoutLoading(this,
				new MainAsyncTask.MainAsyncTaskListener() {
					@Override
					public void handleReceivedMsg(Object msg, boolean error) {
						stopLoading();
						if (error) {
							Util.logv(msg.toString());
						} else {
							final HTTPCheckVersionResponse resp = (HTTPCheckVersionResponse) msg;
							GlobalData.sharedGlobalData().mHTTPCheckVersionResponse = resp;
							try {
								String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
								float appVer = Float.parseFloat(app_ver);
								Log.i("Version", appVer + " "+ Float.parseFloat(resp.mMinVersion));
								if (appVer < Float.parseFloat(resp.mMinVersion)) {
									new AlertDialog.Builder(LoginActivity.this)
									.setTitle(null)
									.setCancelable(false)
									.setMessage(LoginActivity.this.getResources().getText(R.string.warning_minversion))
									.setNeutralButton(R.string.btn_exit_game, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											download(resp.mAPKUrl);
										}
									}).show();
								} else if (appVer < Float.parseFloat(resp.mLastVersion)) {
									new AlertDialog.Builder(LoginActivity.this)
									.setTitle(null)
									.setCancelable(false)
									.setMessage(LoginActivity.this.getResources().getText(R.string.warning_latestversion))
									.setNeutralButton(R.string.back, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {	
										}
									}).setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											download(resp.mAPKUrl);
										}
									}).show();
								}
							} catch (Exception e) {
								
							}							
						}
					}

				}, new Object[]{APIManager.REQ_GET_APP_VERSION});
	}	
	
    /**
     * The language is read from the "data" preferences (default 1) and applied before
     * setContentView, so the layout is inflated after the language is set.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setting = getSharedPreferences("data", MODE_PRIVATE);
		languageCode = setting.getInt("language", 1);
		setupLanguage(languageCode);
		setContentView(R.layout.activity_login);

		languages = new String[]{getResources().getString(R.string.english),getResources().getString(R.string.cn_chinese),getResources().getString(R.string.tw_chinese)};

		lock = false;
		loginNameText = (EditText)findViewById(R.id.loginNameText);		
		passwordText = (EditText)findViewById(R.id.passwordText);
		loginBtn = (Button)findViewById(R.id.loginBtn);
		languageBtn = (ImageButton)findViewById(R.id.languageBtn);
		unlockSwitch = (ImageButton)findViewById(R.id.unlockSwitch);
		gestureUnlockLabel = (TextView)findViewById(R.id.gestureUnlockLabel);
		keyboardUnlockLabel = (TextView)findViewById(R.id.keyboardUnlockLabel);
		passwordPanel = findViewById(R.id.passwordPanel);
		locusPanel = findViewById(R.id.locusPanel);
		locusPassWordView = (GesturePasswdView)findViewById(R.id.locusPassWordView);
		languageMenu = (ViewGroup)findViewById(R.id.languageMenu);

		locusPassWordView.setOnCompleteListener(new GesturePasswdView.OnCompleteListener() {
			
			@Override
			public void onComplete(String mPassword) {
				Log.d("Password", "pattern completed");
				// A pattern without a login name raises an alert, and clearing the pattern lets
				// the user draw it again.
				if (loginNameText.getText().length()<=0) {
					customAlertText.setText(R.string.login_name_alert);
					customAlert.show();
					locusPassWordView.clearPassword();
				} else {
					mobileLogin(loginNameText.getText().toString(), mPassword);
				}
			}

		});
		SharedPreferences talraraSharedPreferences = getSharedPreferences("talrara", MODE_PRIVATE);
		// Gesture mode is used only when firstTimeUser exists and is false. A missing key or true
		// gives keyboard mode. A selected unlockSwitch means keyboard mode, and the inactive label
		// is dimmed to 0.3.
		if (talraraSharedPreferences.contains("firstTimeUser") && talraraSharedPreferences.getBoolean("firstTimeUser", false) == false) {
			unlockSwitch.setSelected(false);
			passwordPanel.setVisibility(View.GONE);
			loginBtn.setVisibility(View.GONE);
			locusPanel.setVisibility(View.VISIBLE);
			gestureUnlockLabel.setAlpha(1.0f);
			keyboardUnlockLabel.setAlpha(0.3f);
		} else {
			unlockSwitch.setSelected(true);
			passwordPanel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			locusPanel.setVisibility(View.GONE);
			gestureUnlockLabel.setAlpha(0.3f);
			keyboardUnlockLabel.setAlpha(1.0f);
		};
		loginNameText.setText(talraraSharedPreferences.getString("lastUserName",""));
		refreshSQLResult();
		// Tapping the field rebuilds the dropdown from every stored name and shows it only when
		// the table has at least one row.
		loginNameText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (initPopuWindow())
					popupWindwShowing();
				loginNameText.requestFocus();
			}
		});
		
		loginNameText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// text set from the dropdown selection skips the suggestion popup once
				if (!lock)
				{
					try{
					if (initPopuWindow())
					{
						// initPopuWindow filled datas with every name. changeDatas then narrows
						// that same list, the one handed to the adapter, to names starting with
						// the typed text: typing "ab" keeps "abc" but drops "xab".
						changeDatas(loginNameText.getText().toString());
						popupWindwShowing();
					}
					}
					catch(Exception e)
					{
						
					}
				}else{
					// lock is true on this branch, so this sets it back to false.
					lock = !lock;
				}
				loginNameText.requestFocus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Any editor action on the password field submits; returning false leaves the default
		// action handling in place.
		passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {          
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				clickSubmit(null);
				return false;
			}          
		});
		// Menu children 3 to 5 are disabled, so only the first three languages can be picked.
		for (int i = 3; i < 6; i++) {
			languageMenu.getChildAt(i).setEnabled(false);
		}
		// Menu child 0 saves code 1, child 1 saves code 2 and child 2 saves code 0; onResume
		// reverses this mapping when it marks the selected child.
		languageMenu.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLanguageSetting(1);									
			}
		});
		languageMenu.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLanguageSetting(2);									
			}
		});
		languageMenu.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLanguageSetting(0);									
			}
		});

	}
	
	/**
	 * commit writes synchronously, so the new instance started below reads the new code in its
	 * onCreate. This instance is finished first and replaced.
	 */
	private void saveLanguageSetting(int which) {
		SharedPreferences.Editor se = setting.edit();
		se.putInt("language", which);
		se.commit();
		setupLanguage(which);
		finish();
		Intent myIntent = new Intent(LoginActivity.this, LoginActivity.class);
		startActivity(myIntent);
	}

  /**
   * Checks the name before the password, so only the first empty field gets an alert.
   */
  private Boolean checkInputValid() {
    Boolean valid = true;
    if (loginNameText.getText().length() <= 0) {
      customAlertText.setText(R.string.login_name_alert);
      customAlert.show();
      valid = false;
    } else if (passwordText.getText().length() <= 0) {
      customAlertText.setText(R.string.password_alert);
      customAlert.show();
      valid = false;
    }
    return valid;
  }
  
  /**
   * Called by the login button and by the password field's editor action, which passes null. When
   * offline, the dialog's button finishes the activity.
   */
  public void clickSubmit(View view) {
		if (!Util.isNetworkAvailable(this)) {
			new AlertDialog.Builder(this).setTitle(null)
					.setMessage(getResources().getText(R.string.network_not_available))
					.setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		} else {
		  if(checkInputValid()) {
		    login(loginNameText.getText().toString(), passwordText.getText().toString());
		  }
		}
	}

	/**
	 * Same flow as login, plus the extra naming the gesture login type. While a maintenance dialog
	 * is up, nothing more happens here.
	 */
	private void mobileLogin(String loginName, String password) {
		if (!isUnderMaintain(loginName)) {
			GlobalData.sharedGlobalData().setDoubleLogin(false);
			loadingIntent = new Intent(this, LoadingActivity.class);
			loadingIntent.putExtra("login_name", loginName);
			loadingIntent.putExtra("password", password);
			// marks a gesture password login
			loadingIntent.putExtra("mobileLoginType", (byte)2);
			startActivity(loadingIntent);
			finish();
			System.gc();
		}		
	}
	/**
	 * Clears the double-login flag, hands name and password to LoadingActivity, and finishes this
	 * screen so back does not return to it.
	 */
	private void login(String loginName, String password) {
  	if(!isUnderMaintain(loginName)) {
  		GlobalData.sharedGlobalData().setDoubleLogin(false);
			loadingIntent = new Intent(this, LoadingActivity.class);
			loadingIntent.putExtra("login_name", loginName);
			loadingIntent.putExtra("password", password);
			startActivity(loadingIntent);
			finish();
			System.gc();
		}
  }

	@Override
	public void onBackPressed() {
		// Stops the background music after the default back handling has run.
		super.onBackPressed();
		GlobalData.bgmPlayer().stopBgm();
	}
	
	/**
	 * When offline it shows a non-cancelable dialog: retry runs this method again, which may show
	 * the same dialog again, and exit finishes. When online it runs the version check.
	 */
	private void checkVersionWhenResume() {
		if (!Util.isNetworkAvailable(this)) {
			new AlertDialog.Builder(this).setTitle(null).setCancelable(false)
					.setMessage(getResources().getText(R.string.network_not_available))
					.setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkVersionWhenResume();
						}
					})
					.setPositiveButton(R.string.btn_exit_game, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
		} else {
			checkVersion();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The cursor is released whenever the screen stops; onResume reopens it.
		if (sqlresult != null && sqlresult.isClosed() == false) {
			sqlresult.close();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bg != null) {
			//回收
			if(!bg.isRecycled()){
				bg.recycle();
			}
			Log.i("gc", "login bg is recycled");
			bg = null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		ImageView backgroundImg  = (ImageView) findViewById(R.id.background);
		try{
		       // bg stays set across resumes, so the bitmap is decoded once per activity instance.
		       if (bg==null){
		    	   bg = Util.readBitMap(this, R.drawable.bg);
		    	   backgroundImg.setImageBitmap(bg);
		       }
	       }
	       catch (Exception e){} 
		checkVersionWhenResume();
		
		languageBtn.setImageResource(lanImgIds[languageCode]);
		switch (languageCode)
		{
		case 0:
			languageMenu.getChildAt(2).setSelected(true);
			break;
		case 1:
			languageMenu.getChildAt(0).setSelected(true);
			break;
		case 2:
			languageMenu.getChildAt(1).setSelected(true);
			break;
		}
		
		// the cursor is closed in onStop, reopen it when coming back
		if (sqlresult == null || sqlresult.isClosed()) {
			refreshSQLResult();
		}
		
		try
		{
			// A launch URI sets the name to arg1 followed by arg0: arg1 "AG" and arg0 "abc" give
			// "AGabc". With no URI, getData returns null, the call throws, and the catch leaves
			// the name unchanged.
			Uri uri = getIntent().getData();
			String userName = uri.getQueryParameter("arg0");
			String prefix = uri.getQueryParameter("arg1");
			loginNameText.setText(prefix + userName);	
		}
		catch (Exception e){}
		

	}

    /**
     * Closes any open cursor, then opens the database, queries the first account column in sorted
     * order and closes the adapter. The new cursor replaces sqlresult.
     */
    public void refreshSQLResult()
    {
    	if (sqlresult != null && sqlresult.isClosed() == false) sqlresult.close();
    	
		myDBAdapter = new MyDBAdapter(this);
		myDBAdapter.open();
		String sql = "SELECT " + MyDBAdapter.AccountColumn[0] +" FROM Account_TABLE order by " +MyDBAdapter.AccountColumn[0];
		sqlresult = myDBAdapter.queryCursor(sql);
		
		myDBAdapter.close();

    }
	
	/**
	 * Refills datas with every name and returns true only when the cursor has at least one row.
	 */
	private boolean initDatas() {

		boolean found = false;
		datas.clear();
		if (sqlresult.moveToFirst())
		{
			do {
				datas.add(sqlresult.getString(0));
			}while (sqlresult.moveToNext());
			found = true;
		}
		return found;
	}
	
	/**
	 * found reports whether the table has rows, not whether any name matched; with no match it
	 * still returns true and datas is left empty.
	 */
	private boolean changeDatas(String prefix) {
		
		boolean found = false;
		datas.clear();
		if (sqlresult.moveToFirst())
		{
			do {
				if (sqlresult.getString(0).startsWith(prefix))
				{
					datas.add(sqlresult.getString(0));
				}
			}while (sqlresult.moveToNext());
			found = true;
		}
		return found;
	}
	
	/**
	 * Dismisses any visible popup and makes a fresh Handler. The popup is rebuilt as wide as the
	 * name field only when initDatas finds rows; otherwise it returns false and the previous popup
	 * object is kept.
	 */
	private boolean initPopuWindow() {
		boolean found = false;
		if (selectPopupWindow != null && selectPopupWindow.isShowing())
			selectPopupWindow.dismiss();
		handler = new Handler(this);
		if (initDatas())
		{
			int pwidth = loginNameText.getWidth();
			
			View loginwindow = getLayoutInflater().inflate(R.layout.options, null);
			listView = (ListView)loginwindow.findViewById(R.id.list);
			optionsAdapter = new OptionsAdapter(this, handler, datas);
			listView.setAdapter(optionsAdapter);
			selectPopupWindow = new PopupWindow(loginwindow, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			selectPopupWindow.setOutsideTouchable(true);
			// PopupWindow needs a background drawable for outside touches to dismiss it.
			// setFocusable(false) overrides the true passed to the constructor, so typing stays in
			// the name field.
			selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			selectPopupWindow.setFocusable(false);
			listView.setFocusable(false);
			found = true;
		}
		return found;
	}
	public void popupWindwShowing() {
		// selectPopupWindow must already be built, so callers check that initPopuWindow returned
		// true first.
		selectPopupWindow.showAsDropDown(loginNameText, 0 , 0); //设置layout在PopupWindow中显示的位置
	}

	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	@Override
	public boolean handleMessage(Message message) {
		Bundle data = message.getData();
		int selIndex;
		// selIndex indexes the current datas, which may be the filtered list. Message 1 picks a
		// name: lock is set before setText so the popup does not reopen, and in gesture mode the
		// soft keyboard is toggled. Message 2 deletes that name from the table and reloads the
		// cursor.
		switch(message.what){
		case 1:
			lock = true;
			selIndex = data.getInt("selIndex");
			loginNameText.setText(datas.get(selIndex));
			passwordText.requestFocus();
			dismiss();
			if (!unlockSwitch.isSelected())
			{
				try
			      {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			      }
			      catch (Exception e){}
			}

			break;
		case 2:
			selIndex = data.getInt("selIndex");
			String loginNameTexttoremove = datas.get(selIndex);
			MyDBAdapter dbadapter = new MyDBAdapter(this);
			dbadapter.open();
			dbadapter.removeEntry("Account_TABLE", loginNameTexttoremove);
			dbadapter.close();
			refreshSQLResult();
			dismiss();
			
			break;
		}
		return false;
	}
	
	/**
	 * The switch swaps keyboard and gesture modes, and the visibility and alpha changes match
	 * those in onCreate. Moving to gesture mode also hides the soft keyboard.
	 */
	public void clickUnlockSwitch(View v) {
		if (!unlockSwitch.isSelected())
		{
			unlockSwitch.setSelected(true);
			passwordPanel.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			locusPanel.setVisibility(View.GONE);
			gestureUnlockLabel.setAlpha(0.3f);
			keyboardUnlockLabel.setAlpha(1.0f);
			passwordText.requestFocus();
		}
		else
		{
			unlockSwitch.setSelected(false);
			passwordPanel.setVisibility(View.GONE);
			loginBtn.setVisibility(View.GONE);
			locusPanel.setVisibility(View.VISIBLE);
			gestureUnlockLabel.setAlpha(1.0f);
			keyboardUnlockLabel.setAlpha(0.3f);
			
			 try {
			      InputMethodManager imm = 
			          (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			      imm.hideSoftInputFromWindow(passwordText.getWindowToken(),0);
			    } catch (Exception e) {} 
		}
	}
        @Override
    public void onStart()
    {
        super.onStart();
        // unRegisterGMINBroadcast runs each time the screen becomes visible.
        unRegisterGMINBroadcast();
    }
	
	public void clickLanguage(View v) {
		// Shows the language menu only while it is hidden; clickHideLanguageMenu does the reverse.
		if (languageMenu.getVisibility() == View.GONE) {
			languageMenu.setVisibility(View.VISIBLE);
		}
	}
	public void clickHideLanguageMenu(View v) {
		if (languageMenu.getVisibility() == View.VISIBLE) {
			languageMenu.setVisibility(View.GONE);
		}
	}

}
