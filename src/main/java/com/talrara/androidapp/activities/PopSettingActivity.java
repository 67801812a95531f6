/*
 * Settings screen that stores the sound effect, music and language choices in the "data"
 * SharedPreferences. It also lets the player pick exactly five stake chips out of ten suggested
 * ones for each game type. loadStakesData reads the suggested and player chip replies from
 * GlobalData, marks the matching chips and fills the ten buttons; when it throws, it retries
 * through timer once a second. finish and onDestroy cancel that retry. clickSubmit joins the
 * selected values and sends them, and a success reply re-requests the player chips, which
 * handleMessage stores. A language change restarts this activity.
 */
package com.talrara.androidapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.CustomSpinnerAdapter;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDPlayerChipResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

public class PopSettingActivity extends BottomMenuActivity {

	/**
	 * Game type index 0, 1 or 2, shared by the spinner, the dialog, loadStakesData and
	 * clickSubmit.
	 */
	private int gameType = 0;
	
	/**
	 * Suggested values last loaded for gameType, or null. Button index i in getStakeStatus
	 * corresponds to suggestChips[i] in clickSubmit.
	 */
	int[] suggestChips;
	String[] languages;
	private Handler timer = new Handler();
	
	/**
	 * Reads gameType when it runs, so a retry loads whichever type is current at that time, not
	 * the one that failed.
	 */
	private Runnable loadStakesRunnable = new Runnable(){

		@Override
		public void run() {
			
			loadStakesData(gameType);
		}
		
	};
	
	/**
	 * Holds the looked-up views; each array has one slot per chip button.
	 */
	static class XMLOutlet {
		Button effectBtn;
		Button musicBtn;
		Spinner gameTypeSpinner;
		View languageView;
		Spinner languageSpinner;
		ViewGroup chipViews[] = new ViewGroup[10];
		TextView chipLabels[] = new TextView[10];
		ImageView chipImgs[] = new ImageView[10];
	}
	
	/**
	 * Decoded once in onResume and recycled in onDestroy.
	 */
	Bitmap bg;
	XMLOutlet outlet = new XMLOutlet();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop_setting);
		initBottomMenu();
		
		boolean hideLanguage = false;
		Bundle e = getIntent().getExtras();
		if(e != null){
			hideLanguage = e.getBoolean("hideLanguage", false);
		}
		
		setting = getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		outlet.effectBtn = (Button)findViewById(R.id.effectBtn);
		outlet.musicBtn = (Button)findViewById(R.id.musicBtn);
		
		// The stored flag means on, while a selected button means off. Both default to true, so
		// both buttons start unselected.
		outlet.effectBtn.setSelected(!setting.getBoolean("effect", true));
		outlet.musicBtn.setSelected(!setting.getBoolean("music", true));
		
		languages = new String[] {getResources().getString(R.string.english), getResources().getString(R.string.cn_chinese), getResources().getString(R.string.tw_chinese)};
		
		outlet.languageView = (View)findViewById(R.id.languageView);
		if(hideLanguage) {
			outlet.languageView.setVisibility(View.GONE);
		}
		outlet.languageSpinner = (Spinner)findViewById(R.id.languageSpinner);
		CustomSpinnerAdapter lanSpinnerAdapter = new CustomSpinnerAdapter(this, languages);
		outlet.languageSpinner.setAdapter(lanSpinnerAdapter);
		// Index 1 is used when no language is stored; indexes follow the order of the languages
		// array.
		outlet.languageSpinner.setSelection(setting.getInt("language", 1));
		outlet.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A spinner also reports its initial selection. Comparing with the stored index
				// keeps that callback from restarting the screen in a loop.
				if(position != setting.getInt("language", 1)) {
					SharedPreferences.Editor se = setting.edit();
					se.putInt("language", position);
					se.commit();
					
					setupLanguage(position);
					
					// Restarts this screen so its text reloads. The new intent has no hideLanguage
					// extra, so the language row is visible after the restart.
					finish();
					Intent myIntent = new Intent(PopSettingActivity.this, PopSettingActivity.class);
					startActivity(myIntent);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});

		// general service
		setServiceMode(SERVICE_MODE_PLAZA);
		
		outlet.gameTypeSpinner = (Spinner)findViewById(R.id.gameTypeSpinner);
		CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(this, new String[]{getString(R.string.ba_game),getString(R.string.dt_game),getString(R.string.rou_game)});
		outlet.gameTypeSpinner.setAdapter(spinnerAdapter);
		outlet.gameTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The spinner starts at 0, matching the initial gameType, so its first callback
				// does nothing.
				if(gameType != position)
				{
					gameType = position;
					
					loadStakesData(gameType);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		outlet.chipViews[0] = (ViewGroup)findViewById(R.id.stakeBtn1);
		outlet.chipViews[1] = (ViewGroup)findViewById(R.id.stakeBtn2);
		outlet.chipViews[2] = (ViewGroup)findViewById(R.id.stakeBtn3);
		outlet.chipViews[3] = (ViewGroup)findViewById(R.id.stakeBtn4);
		outlet.chipViews[4] = (ViewGroup)findViewById(R.id.stakeBtn5);
		outlet.chipViews[5] = (ViewGroup)findViewById(R.id.stakeBtn6);
		outlet.chipViews[6] = (ViewGroup)findViewById(R.id.stakeBtn7);
		outlet.chipViews[7] = (ViewGroup)findViewById(R.id.stakeBtn8);
		outlet.chipViews[8] = (ViewGroup)findViewById(R.id.stakeBtn9);
		outlet.chipViews[9] = (ViewGroup)findViewById(R.id.stakeBtn10);
		
		for(int i =0; i < 10; i++) {
			// Each chip group must have its label as child 0 and its image as child 1.
			outlet.chipLabels[i] = (TextView)outlet.chipViews[i].getChildAt(0);
			outlet.chipImgs[i] = (ImageView)outlet.chipViews[i].getChildAt(1);
			outlet.chipViews[i].setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(!v.isSelected()) {
						boolean selectedChips[] = getStakeStatus();
						
						int selectedCount = 0;
						for(int i =0; i < selectedChips.length; i++)
							if(selectedChips[i] == true)
								selectedCount += 1;
						// A chip can be selected while fewer than five are selected: with four
						// selected the fifth is allowed, and a sixth gets the warning. Deselecting
						// is never blocked.
						if(selectedCount < 5) {
							v.setSelected(true);
						} else {
							new AlertDialog.Builder(PopSettingActivity.this)
							.setTitle(null)
							.setMessage(getResources().getText(R.string.set_stake_warning))
							.setPositiveButton(R.string.back, null)
							.show();
						}
					} else {
						v.setSelected(false);
					}
				}
				
			});
		}
		
		// If no suggestions are stored yet nothing is shown; onResume calls this again.
		loadStakesData(gameType);
		
		startGMINService();
	}
	
	/**
	 * Chip images indexed by position in suggestChips.
	 */
	private int[] chipRes = new int[]{
			 R.drawable.new_chip_01,
			 R.drawable.new_chip_02,
			 R.drawable.new_chip_03,
			 R.drawable.new_chip_04,
			 R.drawable.new_chip_05,
			 R.drawable.new_chip_06,
			 R.drawable.new_chip_07,
			 R.drawable.new_chip_08,
			 R.drawable.new_chip_09,
			 R.drawable.new_chip_10
		};
	
	/**
	 * Maps index 0, 1, 2 to BAC, DT, ROU; any other index keeps BAC. Marks which suggested chips
	 * the player already uses. If there are no suggestions nothing is shown and no retry is
	 * scheduled; any exception, such as fewer than ten suggestions, retries after one second until
	 * it succeeds, finish runs or the screen is destroyed.
	 */
	private void loadStakesData(int gametype) {
		try {
			// The shared replies are read on every call, so a later call sees replies that
			// handleMessage stored in the meantime.
			CMDPlayerChipResponse suggestChipResp = GlobalData.sharedGlobalData().mCMDSuggestChipResponse;
			CMDPlayerChipResponse playChipResp = GlobalData.sharedGlobalData().mCMDPlayerChipResponse;
			
			String playtype = "BAC";
			switch(gametype) {
			case 0:
				playtype = "BAC";
				break;
			case 1:
				playtype = "DT";
				break;
			case 2:
				playtype = "ROU";
				break;
			}
			
			suggestChips = null;
			if(suggestChipResp != null) {
				suggestChips = suggestChipResp.getPlayerChip(playtype);
			}
			
			if(suggestChips != null) {
				int[] playerChips = null;
				if(playChipResp != null) {
					playerChips = playChipResp.getPlayerChip(playtype);
				}
				// Marks suggestion j when any player chip equals it; the break marks only the
				// first equal suggestion. With suggestions {10,20,50,...} and player chips
				// {20,50}, selected[1] and selected[2] are true.
				boolean selected[] = new boolean[suggestChips.length];
				if(playerChips != null) {
					for (int i = 0; i < playerChips.length; i++) {
						for(int j = 0; j < suggestChips.length; j++) {
							if(playerChips[i] == suggestChips[j]) {
								selected[j] = true;
								break;
							}
						}
					}
				}
				setupStakes(suggestChips, selected);
			}
		} catch (Exception e) {
			timer.postDelayed(loadStakesRunnable, 1000);
		}
	}

	/**
	 * Fills exactly ten buttons. Fewer than ten values throws out of bounds after some labels are
	 * set, and loadStakesData turns that into a retry. Since chipValues is suggestChips, the inner
	 * loop matches index i (or a later equal value) and uses that chipRes image.
	 */
	private void setupStakes(int[] chipValues, boolean[] selected) {
		for(int i = 0; i < 10; i++) {
			outlet.chipLabels[i].setText(""+chipValues[i]);
			for(int j = 0; j < suggestChips.length; j++) {
				if(chipValues[i] == suggestChips[j]) {
					outlet.chipImgs[i].setImageResource(chipRes[j]);
				}
			}
			outlet.chipViews[i].setSelected(selected[i]);
		}
	}
	
	/**
	 * Reads the selected state of the ten buttons; index i corresponds to suggestChips[i].
	 */
	private boolean[] getStakeStatus() {
		boolean[] selected = new boolean[10];
		for(int i = 0; i < 10; i++) {
			selected[i] = outlet.chipViews[i].isSelected();
		}
		return selected;
	}
	
	public void clickSubmit(View v) {
		String playtype = "BAC";
		
		// Uses the same index-to-type mapping as loadStakesData.
		if(gameType == 1)
		{
			playtype = "DT";
		}
		else if(gameType == 2)
		{
			playtype = "ROU";
		}
		
		if(suggestChips != null) {
			boolean[] status = getStakeStatus();
			String playerchip = null;
			int count = 0;
			// Joins the selected suggestions in index order. With suggestions
			// {1,5,10,20,50,100,200,500,1000,5000} and indexes 0,2,3,5,7 selected, it gives
			// "1,10,20,100,500".
			for(int i = 0; i < status.length; i++) {
				if(status[i]) {
					if(playerchip == null) {
						playerchip = ""+suggestChips[i];
					} else {
						playerchip += ","+suggestChips[i];
					}
					count++;
				}
			}
			// Exactly five chips are required; any other count shows the warning and sends
			// nothing.
			if(count != 5) {
				new AlertDialog.Builder(PopSettingActivity.this)
				.setTitle(null)
				.setMessage(getResources().getText(R.string.set_stake_warning))
				.setPositiveButton(R.string.back, null)
				.show();
				return;
			}
			if(playerchip != null && playerchip.length() > 0) {
				try {
					sendCMD(APIManager.getCMDPlayerSetChip(playtype, playerchip));
				} catch (Exception e) {
					// A failure to send is reported with a toast.
					Toast.makeText(this, R.string.error_code_26, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	public void clickGameType(View v)
	{

		String[] gameTypes = new String[] {getResources().getString(R.string.ba_game), getResources().getString(R.string.dt_game), getResources().getString(R.string.rou_game)};
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(gameTypes, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Unlike the spinner listener, this reloads even when the same type is chosen.
				gameType = which;
				
				loadStakesData(gameType);
			}
			
		});
		
		ab.show();
	}
	public void clickLanguage(View v)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(languages, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				SharedPreferences.Editor se = setting.edit();
				se.putInt("language", which);
				se.commit();
				
				setupLanguage(which);
				
				finish();
				Intent myIntent = new Intent(PopSettingActivity.this, PopSettingActivity.class);
				startActivity(myIntent);
			}
			
		});
		
		ab.show();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		ImageView backgroundImg = (ImageView)findViewById(R.id.background);

		// The background is decoded only once per instance; a failed decode leaves it empty
		// without error.
		try {
			if (bg == null) {
				bg = Util.readBitMap(this, R.drawable.bg);

				backgroundImg.setImageBitmap(bg);
			}
		} catch (Exception e) {}
		
		checkConnection();
		
		// Reloading on resume picks up chip replies stored while the screen was away.
		loadStakesData(gameType);
	}
	
	public void clickEffect(View v)
	{
		SharedPreferences.Editor se = setting.edit();
		
		// Flips the button and stores the opposite value, since a selected button means effects
		// off.
		if(v.isSelected()){
			v.setSelected(false);
			
			se.putBoolean("effect", true);
		}else{
			v.setSelected(true);
			
			se.putBoolean("effect", false);
		}
		se.commit();
	}
	
	public void clickMusic(View v)
	{
		SharedPreferences.Editor se = setting.edit();
		
		if(v.isSelected()){
			v.setSelected(false);
			
			se.putBoolean("music", true);
			se.commit();
			
			// The shared background music player is also resumed or paused at once.
			GlobalData.bgmPlayer().resumeBgm();
		}else{
			v.setSelected(true);
			
			se.putBoolean("music", false);
			se.commit();
			
			GlobalData.bgmPlayer().pauseBgm();
		}
	}
	
	public void clickChangeGesturePasswd(View v)
	{
		Intent intent = new Intent(this, ChangePasswdActivity.class);
		intent.putExtra("passwdType", "gesture");
		startActivity(intent);
	}
	
	public void clickChangeTextPasswd(View v)
	{
		Intent intent = new Intent(this, ChangePasswdActivity.class);
		intent.putExtra("passwdType", "text");
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels a pending stake retry so it does not run against a destroyed screen.
		timer.removeCallbacks(loadStakesRunnable);
		
		if(bg != null)
		{
			if(!bg.isRecycled())
				bg.recycle();
			bg = null;
		}
	}
	@Override
	public void clickRecord(View view) {
		super.clickRecord(view);
		
		// Finishes this screen after the base class handles the navigation.
		finish();
	}
	
	@Override
	public void clickInfo(View view) {
		super.clickInfo(view);
		
		finish();
	}
	/**
	 * Tapping settings on the settings screen does nothing.
	 */
	@Override
	public void clickSetting(View view) {
		
	}

	@Override
	public void handleMessage(DataResponseBase data) {
		Util.logv("PopSettingActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
		try
		{
			switch(data.mRespId){
			// player chip response
			case APIManager.REQ_CMD_PLAYER_CHIP_R:
			{
				// Only stores the list. The buttons change on the next loadStakesData call, such
				// as the one in onResume.
				GlobalData.sharedGlobalData().storeResponseData(data);
				break;
			}
			// general response
			case APIManager.REQ_CMD_PLAYER_SET_CHIP_R:
			{
				CMDGeneralResponse gResp = (CMDGeneralResponse)data;
				
				// A return code of 0 counts as success, and the player chips are then re-requested
				// so GlobalData holds the new list.
				if(gResp.mRetCode == 0) {
					Toast.makeText(this, R.string.set_stake_success, Toast.LENGTH_SHORT).show();
					
					try {
						sendCMD(APIManager.getCMDPlayerChipReq());
					} catch (Exception e) {
					}
				} else {
					// A nonzero code is shown as its mapped error text.
					Toast.makeText(this, Util.getErrorString(this,gResp.mRetCode), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}catch(Exception e)
		{
		}
	}
	
	@Override
	public void onBackPressed() {
		clickBack(null);
	 }
	 
	 @Override
		public void finish() {
			// Also cancels the retry here, because a language change calls finish before the
			// screen is destroyed.
			timer.removeCallbacks(loadStakesRunnable);
			super.finish();
		}
}
