/*
 * Shows the DT rooms of the plaza and opens GameDtActivity for the tapped room. Each onResume()
 * rebuilds the layout and, when checkConnection() returns 0, shows a loading indicator. Every
 * server message is stored in GlobalData, and while initialized is false each one calls
 * initGameList(), which binds the stored config's DT room list to a DtListAdapter and starts a
 * one-second redraw loop on refreshTimer. socketDidConnected() sends the plaza login command.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.DtListAdapter;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.io.Serializable;
import java.util.List;

public class LobbyDtActivity extends BottomMenuActivity {
	
	public ListView gameList;
	private DtListAdapter gameAdapter;
	/**
	 * The same list object as mDTRoomInfos in the stored config, not a copy; click positions index
	 * straight into it.
	 */
	private List<DORoomInfo> roomInfos; 
	
	/**
	 * Reset on every resume and set by initGameList(), which clears it again when it throws, so
	 * the next message retries the build.
	 */
	private Boolean initialized = false;
	/**
	 * Created without a Looper argument, so it posts to the thread that constructs the activity.
	 */
	private Handler refreshTimer = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			gameAdapter.notifyDataSetChanged();
			// Re-posts after redrawing. The loop runs until finish(), onPause() or initGameList() removes it.
			refreshTimer.postDelayed(refreshRunnable, 1000);
		}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
    	this.setServiceMode(SERVICE_MODE_PLAZA);
		
		DOHTTPHost host = (DOHTTPHost) this.getIntent().getSerializableExtra("host");
		this.startGMINService();
	}
	
	@Override
	public void finish() {
		try {
			// Removes any pending redraw so none runs on a finishing activity.
			refreshTimer.removeCallbacks(refreshRunnable);
		}
		catch (Exception e) {}
		super.finish();
	}
	
	private void findViews()
	{
		this.gameList = (ListView) findViewById(R.id.gameList);
		this.gameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, final View v, int position, long id)
			{
				Intent myIntent = new Intent(LobbyDtActivity.this, GameDtActivity.class);
				myIntent.putExtra("host", roomInfos.get(position).mHost);
				myIntent.putExtra("vid", roomInfos.get(position).mVid);
				// The cast selects the Serializable overload of putExtra for the room object.
				myIntent.putExtra("roomInfo", (Serializable) roomInfos.get(position));
				LobbyDtActivity.this.startActivity(myIntent);
				// Disables the tapped row for one second so a quick second tap can't start the
				// game screen twice.
				v.setEnabled(false);
				Handler timer = new Handler();
				timer.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	Log.i("", "setEnabled true");
			        	v.setEnabled(true);
			        }
				},1000);
			}
		});
	}
	
  private void initGameList() {
	initialized = true;
	stopLoading();
	try {
		// A null config or room list throws here or on the next line, lands in the catch and
		// leaves initialized false.
		roomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mDTRoomInfos;
		Util.logv("Room Infos", roomInfos.toString());
		gameAdapter = new DtListAdapter(this, roomInfos);
		this.gameList.setAdapter(gameAdapter);
		// Removing first means a rebuild never leaves two loops running.
		refreshTimer.removeCallbacks(refreshRunnable);
		refreshTimer.postDelayed(refreshRunnable, 1000);
	}
	catch (Exception e) {
		initialized = false;
		e.printStackTrace();
	}
  }
	
  @Override
  protected void onResume() {
	super.onResume();
	
	// The layout is replaced on every resume, so findViews() must follow to bind the new ListView
	// and its click handler.
	setContentView(R.layout.activity_game_lobby);
	findViews();
	initBottomMenu();
    
	initialized = false;
	if (this.checkConnection() == 0) {
		if (!initialized) {
			showLoading(getString(R.string.loading));
		}
	}
  }
	  
  @Override
  protected void onPause() {
	// Stops the loop while in the background; the first message after onResume() posts it again.
	refreshTimer.removeCallbacks(refreshRunnable);
	super.onPause();
  }

  @Override
  public void handleMessage(DataResponseBase data) {
    Util.logv("LobbyBaActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
    super.handleMessage(data);

    // Stored before the check, so initGameList() can read a config this very message carried.
    GlobalData.sharedGlobalData().storeResponseData(data);
    
    if (!initialized) {
      	initGameList();
    }
  }

  @Override
  public void socketDidConnected() {
	  Util.logv("LobbyBaActivity socketDidConnected");
	    
	  try {
		// Errors building or sending the login are only printed.
		this.sendCMD(APIManager.getCMDClientLoginPlaza());
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  @Override
  public void onBackPressed() {
	  // Routes Back through clickBack() with no view instead of the default behaviour.
	  this.clickBack(null);
  }
}
