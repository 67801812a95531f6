/*
 * Shows an empty chart and connects to the service in game mode, using the "host" and "vid" extras
 * passed in by GMINSampleActivity. When the socket connects it sends the game login. A game-login
 * response with code 0 then triggers an auto-enter-table command for the stored vid. A nonzero
 * auto-enter code is only logged, as readable text. Every response is passed to the base class and
 * stored in GlobalData before it is handled here.
 */
package com.talrara.androidapp.activities;

import android.os.Bundle;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridChart;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.response.CMDAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

public class GMINSampleGameActivity extends GMINBaseActivity {
	private String mVid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_main);
		GridChart gc = (GridChart)findViewById(R.id.gridChart);
		// The grid is 5 rows of 4 empty cells.
		gc.loadData(new GridChart.ContentType[][]{
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				{GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL,GridChart.ContentType.NULL},
				});
		setServiceMode(SERVICE_MODE_GAME);
		DOHTTPHost host = (DOHTTPHost)getIntent().getSerializableExtra("host");
		setHost(host);
		// Broadcasts received after this are only logged in didReceivedBroadcast.
		registerGMINBroadcast();
		// mVid is read before the service starts, so it is set before any login response can use
		// it; getStringExtra returns null when "vid" is missing.
		mVid = getIntent().getStringExtra("vid");
		startGMINService();
	}
	
	@Override
	public void handleMessage(DataResponseBase data) {
		Util.logv("GMINSampleGameActivity receive msg : 0x"
				+ Integer.toHexString(data.mRespId));
		
		super.handleMessage(data);
		GlobalData.sharedGlobalData().storeResponseData(data);
		
		CMDAutoEnterTableResponse enterTableRsp = null;
		CMDGeneralResponse gclrsp = null;

		try{
			switch(data.mRespId){
			case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R:
				gclrsp = (CMDGeneralResponse) data;
				Util.logv("22222222 game login response",gclrsp.mRetCode+"");
				// The table is entered only after a successful game login; any other code stops
				// the flow here.
				if (gclrsp.mRetCode == 0) {
					try {
						sendCMD(APIManager.getCMDAutoEnterTable(mVid));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R:
				enterTableRsp = (CMDAutoEnterTableResponse) data;
				if (enterTableRsp.mCode == 0) {
					// auto enter table success
				}else{
					// Util.getErrorString turns the numeric code into text for the log; the user
					// sees nothing.
					Util.logv("Auto Enter Table", Util.getErrorString(GMINSampleGameActivity.this,
							enterTableRsp.mCode));
					
				}
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	
	@Override
	public void socketDidDisconnected() {
		Util.logv("GMINSampleGameActivity socketDidDisconnected");

		super.socketDidDisconnected();
		
	}
	
	@Override
	public void socketDidConnected() {
		Util.logv("GMINSampleGameActivity socketDidConnected");
		try {
			sendCMD(APIManager.getCMDClientLoginGame());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void didReceivedBroadcast(String broadcastName) {
		Util.logv("didReceivedBroadcast " + broadcastName);

	}
	
}
