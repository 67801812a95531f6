/*
 * Shows an empty chart and connects to the service in plaza mode, using the host passed in the
 * "host" intent extra. Once connected it sends the plaza login, and every response is stored in
 * GlobalData. A handler polls GlobalData every 5 ms until the plaza room config is there. It then
 * opens GMINSampleGameActivity with the host and vid of the first baccarat room. The poller is
 * removed in onDestroy so it cannot start the game screen after this one is gone.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridChart;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

public class GMINSampleActivity extends GMINBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_main);
		GridChart gc = (GridChart)findViewById(R.id.gridChart);
		// The grid is 9 rows of 4 empty cells.
		gc.loadData(new GridChart.ContentType[][]{
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL}
				});
		setServiceMode(SERVICE_MODE_PLAZA);
		DOHTTPHost host = (DOHTTPHost)getIntent().getSerializableExtra("host");
		// The host must be set before startGMINService so the connection uses it.
		setHost(host);
		
		// Polling starts before the service, so the first checks normally find no config yet and
		// post themselves again.
		mHandler.postDelayed(mRunnable, 5);
		
		startGMINService();
	}
	
	/**
	 * Set in onPause and cleared in onResume. While true, responses are not logged, though they
	 * are still stored and super.handleMessage still runs.
	 */
	boolean stopHandlingMessage = false;
	@Override
	protected void onResume() {
		super.onResume();
		stopHandlingMessage = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopHandlingMessage = true;
	}
	
	@Override
	protected void onDestroy() {
		// Removing the callback first stops a pending poll from starting the game screen after
		// this activity is destroyed.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}
	
	@Override
	public void handleMessage(DataResponseBase data) {
		super.handleMessage(data);
		// Responses are stored even while paused, so the poller still sees a room config that
		// arrives in the background.
		GlobalData.sharedGlobalData().storeResponseData(data);
		if(! stopHandlingMessage ){
			Util.logv("GMINSampleActivity receive msg : 0x"
					+ Integer.toHexString(data.mRespId));
			try {
				switch (data.mRespId) {
				
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void didReceivedBroadcast(String broadcastName) {
		
	}

	@Override
	public void socketDidDisconnected() {
		Util.logv("GMINSampleActivity socketDidDisconnected");

		super.socketDidDisconnected();
		
	}
	
	@Override
	public void socketDidConnected() {
		Util.logv("GMINSampleActivity socketDidConnected");
		try {
			// The plaza login is sent on every connect, including reconnects; if sending throws,
			// only the stack trace is printed.
			sendCMD(APIManager.getCMDClientLoginPlaza());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The Handler is created with the activity, so the poll runs on the UI thread.
	 */
	Handler mHandler = new Handler();
	
	// Polls until the plaza room config arrives, then opens the first baccarat room
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// The config is read from GlobalData, where handleMessage stores each response.
			if(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null){
				// An empty mBACRoomInfos leaves this screen open, as there is no room to join.
				if(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos.isEmpty()){
					// Returning without posting again ends the polling.
					return;
				}
				// The first room's host and vid become the "host" and "vid" extras that
				// GMINSampleGameActivity reads in onCreate.
				DOHTTPHost host = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos.get(0).mHost;
				Intent intent = new Intent(GMINSampleActivity.this,GMINSampleGameActivity.class);
				intent.putExtra("host", host);
				
				intent.putExtra("vid", GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos.get(0).mVid);
				startActivity(intent);
			}else{
				// The config is not there yet, so the check runs again after 5 ms.
				mHandler.postDelayed(mRunnable, 5);
			}
			
		}
	};
}
