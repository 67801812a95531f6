/*
 * Shows one list that switches between bet records, amount (quota) records and screenshot records
 * by swapping its adapter. onResume reads the "MODE" extra and calls the matching click handler.
 * That handler sets mode, swaps the adapter and, for the two record tabs, sends requests through
 * requestRecords. Replies arrive in handleMessage, which stores them in the shared GlobalData and
 * notifies an adapter only if mode still names that tab. The mode field is therefore shared
 * between the request path and the reply path.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.BetRecordAdapter;
import com.talrara.androidapp.adapters.QuotaRecordAdapter;
import com.talrara.androidapp.adapters.ScreenshotRecordAdapter;
import com.talrara.androidapp.response.CMDPlaytypeInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

public class PopRecordActivity extends BottomMenuActivity{
	
	/**
	 * Values compared with the "MODE" intent extra read in onResume.
	 */
	private final int MODE_BET_RECORD = 1;
	private final int MODE_QUOTA_RECORD = 2;
	private final int MODE_SCREENSHOT = 3;
	
	private int mode = MODE_BET_RECORD;
	
	/**
	 * Lets onResume schedule the delayed first request only once per instance.
	 */
	boolean isFirstLoad = true;
	
	private ListView recordList;
	
	private TextView title;
	
	private BetRecordAdapter betRecordAdapter;
	private QuotaRecordAdapter quotaRecordAdapter;
	private ScreenshotRecordAdapter screenshotAdapter;
	
	void setMode(int m)
	{
		mode = m;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop_record);
		 initBottomMenu();
		 
		 // Clears the shared bet and amount record replies before this screen requests new ones.
		 GlobalData.sharedGlobalData().mCMDBetRecordsResponse = null;
		 GlobalData.sharedGlobalData().mCMDGetAmountResponse = null;
		 
		 // general service
		 setServiceMode(SERVICE_MODE_PLAZA);
		 
		 betRecordAdapter = new BetRecordAdapter(this, null);
		 quotaRecordAdapter = new QuotaRecordAdapter(this, null);
		 screenshotAdapter = new ScreenshotRecordAdapter(this);
		 
		 title = (TextView)findViewById(R.id.tabBarTitle);
		 setMode(MODE_BET_RECORD);
		 
		 recordList = (ListView)findViewById(R.id.recordList);
		 recordList.setAdapter(betRecordAdapter);
		 
		startGMINService();
	}
	
	private void requestRecords(){
		// Any nonzero connection result skips the request entirely, so nothing is sent and no
		// loading overlay is shown here.
		if(checkConnection() != 0) return;
		
		if(mode == MODE_BET_RECORD)
		{
			showLoading(getString(R.string.loading), Constants.REQUEST_TIMEOUT);
			try{
				// Play type info is requested only when GlobalData has none for the current
				// language; it is sent before the bet records request.
				CMDPlaytypeInfoResponse pResp = GlobalData.sharedGlobalData().getPlaytypeInfo(APIManager.getLangString(Util.getLanguage(this)));
				if(pResp == null)
					sendCMD(APIManager.getPlattypeInfo(APIManager.getLangString(Util.getLanguage(this))));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				String pid = APIManager.getPID();
				String userId = APIManager.getUsername();
				sendCMD(APIManager.getBetRecords(pid, userId, null,null, null, null, null, null, null, (short)50, (short)1));
			}catch(Exception e){
				// Only a failure of the records request stops the loading overlay; a failed play
				// type request leaves it running.
				e.printStackTrace();
				stopLoading();
			}
		}
		else if(mode == MODE_QUOTA_RECORD)
		{
			showLoading(getString(R.string.loading), Constants.REQUEST_TIMEOUT);
			try{
				// A failure here is ignored and the amount records request below is still sent.
				sendCMD(APIManager.getTransactionTypeInfo(APIManager.getLangString(Util.getLanguage(this))));
			}catch(Exception e){
				
			}
			
			try{
				String pid = APIManager.getPID();
				String userId = APIManager.getUsername();
				sendCMD(APIManager.getAmountRecords(pid, userId, null, null, null, null, null, (short)50, (short)1));
			}catch(Exception e){
				e.printStackTrace();
				stopLoading();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The mode is re-read from the intent on every resume, defaulting to bet records.
		mode = getIntent().getIntExtra("MODE", MODE_BET_RECORD);
		
		// With the default mode, clickBetRecord below does nothing because curTabIndex is already
		// 0, so this delayed call is what first loads bet records. In quota mode, clickQuotaRecord
		// requests at once and this call requests again a second later.
		if(isFirstLoad)
		{
			isFirstLoad = false;
			
			Handler timer = new Handler();
			timer.postDelayed(new Runnable(){
				public void run(){
					requestRecords();
				}
			}, 1000);
		}
		
		// An unknown mode value leaves both the title and the adapter unchanged.
		switch(mode){
		case MODE_BET_RECORD:
			clickBetRecord(null);
			title.setText(R.string.bet_record);
			break;
		case MODE_QUOTA_RECORD:
			clickQuotaRecord(null);
			title.setText(R.string.quota_record);
			break;
		case MODE_SCREENSHOT:
			clickScreenshotRecord(null);
			title.setText(R.string.screenshot_record);
			break;
		}
	}

	@Override
	public void handleMessage(DataResponseBase data)
	{
		Util.logv("PopRecordActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
		// Any exception, such as a failed cast, is swallowed, so a bad reply neither refreshes the
		// list nor stops the loading overlay.
		try{
			switch(data.mRespId){
			// play type info
			case APIManager.REQ_CMD_GET_PLAYTYPE_INFO_R:
			{
				CMDPlaytypeInfoResponse pResp = (CMDPlaytypeInfoResponse)data;
				// Tags the reply with the current language before it is stored.
				pResp.mLang = APIManager.getLangString(Util.getLanguage(this));
				GlobalData.sharedGlobalData().storeResponseData(data);
				break;
			}
			// transaction type info
			case APIManager.REQ_CMD_GET_TRANSACTION_TYPE_INFO_R:
			{
				GlobalData.sharedGlobalData().storeResponseData(data);
				break;
			}
			// bet records
			case APIManager.REQ_CMD_GET_BET_RECORDS_R:
			{
				GlobalData.sharedGlobalData().storeResponseData(data);
				// Records for a tab that is no longer shown are still stored. Stopping the overlay
				// is left to the reply for the active tab.
				if(mode == MODE_BET_RECORD)
				{
					betRecordAdapter.notifyDataSetChanged();
					stopLoading();
				}
				break;
			}
			// amount records
			case APIManager.REQ_CMD_GET_AMOUNT_RECORDS_R:
			{
				GlobalData.sharedGlobalData().storeResponseData(data);
				if(mode == MODE_QUOTA_RECORD)
				{
					quotaRecordAdapter.notifyDataSetChanged();
					stopLoading();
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
	
	/**
	 * Uses 0, 1 and 2 for the bet, quota and screenshot tabs. It starts at 0 to match the adapter
	 * set in onCreate, and a click on the current tab does nothing.
	 */
	private int curTabIndex = 0;
	
	public void clickBetRecord(View view)
	{
		if(curTabIndex != 0)
		{
			curTabIndex = 0;
			
			showLoading(getString(R.string.loading), Constants.REQUEST_TIMEOUT);
			setMode(MODE_BET_RECORD);
			
			recordList.setAdapter(betRecordAdapter);
			
			requestRecords();
		}
	}
	
	public void clickQuotaRecord(View view)
	{
		if(curTabIndex != 1)
		{
			curTabIndex = 1;
			
			showLoading(getString(R.string.loading), Constants.REQUEST_TIMEOUT);
			setMode(MODE_QUOTA_RECORD);
			
			recordList.setAdapter(quotaRecordAdapter);
			
			requestRecords();
		}
	}
	
	public void clickScreenshotRecord(View view)
	{
		if(curTabIndex != 2)
		{
			curTabIndex = 2;

			// The screenshot tab sends no request and shows no loading overlay.
			setMode(MODE_SCREENSHOT);
			
			recordList.setAdapter(screenshotAdapter);
		}
	}
	@Override
	public void clickRecord(View view) {
		
		// On this screen the record button acts as back.
		onBackPressed();
	}
	@Override
	public void clickSetting(View view) {
		Intent myIntent = new Intent(this, PopSettingActivity.class);
		// PopSettingActivity reads this flag in onCreate to hide its language row.
		myIntent.putExtra("hideLanguage", true);
		startActivity(myIntent);
	}
	
	@Override
	public void onBackPressed() {
		clickBack(null);
	}
}
