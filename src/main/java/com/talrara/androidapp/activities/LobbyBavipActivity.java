/*
 * Lists the VIP BA rooms with exclusive rooms moved to the end, and decides on each tap whether
 * and how the user may enter. onResume() rebuilds the layout and may show a loading indicator,
 * handleMessage() stores each server message in GlobalData and calls initGameList() until it
 * succeeds, and socketDidConnected() sends the plaza login. The one-second refresh loop re-sorts
 * the room list from the stored config on each tick and gives the new list to the adapter, so the
 * order follows changes in exclusive status. A tap calls canPlay(), whose positive login type
 * starts GameBavipActivity; 0 leaves the user on the lobby, often after a warning dialog.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.BavipListAdapter;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.CMDClientInfoResponse;
import com.talrara.androidapp.response.CMDUpdatePlayerAmountResponse;
import com.talrara.androidapp.response.CMDVIPBACVideoStatusResponse;
import com.talrara.androidapp.response.CMDVIPVideoListResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.response.HTTPGetMobileConfigResponse;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class LobbyBavipActivity extends BottomMenuActivity {
	
	public ListView gameList;
	private BavipListAdapter gameAdapter;
	/**
	 * Holds the list from sorting(), replaced by the refresh loop each second; click positions
	 * index into it.
	 */
	List<DORoomInfo> roomInfos; 
	
	/**
	 * Returns a Constants.VIP_LOGIN_TYPE_* value for the room with this vid, or 0 when entry is
	 * refused, and the caller acts only on a positive result. Refusals show their own warning
	 * dialog, except for exclusive rooms and any exception, such as a missing video info, status
	 * or login response, which all return 0 silently.
	 */
	private int canPlay(String vid) {
		try {
			CMDVIPVideoListResponse.VideoInfo vInfo =
				GlobalData.sharedGlobalData().mCMDVIPVideoListResponse.mVIPVideoMap.get(vid);
			CMDVIPBACVideoStatusResponse vstatus = 
				GlobalData.sharedGlobalData().getVipVideoStatus(vid);
			CMDUpdatePlayerAmountResponse upaResp = GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse;
			CMDClientInfoResponse ciResp = GlobalData.sharedGlobalData().mCMDClientInfoResponse;
			// Balance precedence: the client info account, overridden by the latest player amount
			// update, overridden again by the VIP amount left for product B36 or B37. A missing
			// source keeps the earlier value, and with none the balance stays 0.
			double UserAmout = 0;
			if (ciResp != null)
			{
				UserAmout = ciResp.mAccount;
			}

			if (upaResp != null)
			{
				UserAmout = upaResp.mVal;
			}
			
			if (GlobalData.sharedGlobalData().mCMDMobileLoginResponse.isProductB36ORB37)
			{
				try
				{
					// A missing VIP amount response throws here and is swallowed, keeping the
					// balance chosen above.
					UserAmout = GlobalData.sharedGlobalData().mCMDVipAmoutResponse.mLeft;
				}
				catch (Exception vipE)
				{
					
				}
				
			}
			boolean canReserve = false;
			boolean canJoin = false;
			boolean canSideBet = false;
			// Without a stored mobile config all three permissions stay false, which refuses every
			// path needing one.
			HTTPGetMobileConfigResponse mHTTPGetMobileConfigResponse = GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse;
			if (mHTTPGetMobileConfigResponse != null)
			{
				canReserve = mHTTPGetMobileConfigResponse.canReserve;
				canJoin = mHTTPGetMobileConfigResponse.canJoin;
				canSideBet = mHTTPGetMobileConfigResponse.canSideBet;
			}
			
			// Exclusive rooms go to the else branch and return 0 with no dialog.
			if (!vstatus.isExclusive)
			{
				String warningMsg =  null;
				// 1. is subscribe
				if (vstatus.isSubscribe)
				{
					// 2. check video realtime info
					CMDVideoRealtimeInfoResponse vrInfo = 
						GlobalData.sharedGlobalData().getVideoRealtimeInfo(vid);
					// An mNum below 7 allows the enter branch; 7 or more leaves only visiting or
					// the stand-by warning.
					if (vrInfo.mNum < 7)
					{
						// Example: canEnter true, mMinCredit 500 and a balance of 800 pass, then
						// canJoin gives ENTER_TABLE, else canSideBet gives VISIT, else the sit
						// warning. With a balance of 300 this fails and the canVisit branch is
						// tried.
						if (vInfo.canEnter && UserAmout >= (vInfo.mMinCredit * 1.0))
						{
							if (canJoin)
							{
								return Constants.VIP_LOGIN_TYPE_ENTER_TABLE;
							}
							else if (canSideBet)
							{
								return Constants.VIP_LOGIN_TYPE_VISIT;
							}
							else
							{
								warningMsg = this.getResources().getString(R.string.warning_permission_sit);
							}
						}
						else if (vInfo.canVisit)
						{
							if (canSideBet)
							{
								return Constants.VIP_LOGIN_TYPE_VISIT;
							}
							else if (vInfo.canEnter && UserAmout < (vInfo.mMinCredit * 1.0))
							{
								warningMsg = this.getResources().getString(R.string.warning_no_money_reserve) + 
												vInfo.mMinCredit;
							}
							else
							{
								warningMsg = this.getResources().getString(R.string.warning_permission_sit);
							}
						}
						else if (vInfo.canEnter && UserAmout < (vInfo.mMinCredit * 1.0))
						{
							warningMsg = this.getResources().getString(R.string.warning_no_money_reserve) + 
											vInfo.mMinCredit;
						}
						else
						{
							warningMsg = this.getResources().getString(R.string.warning_permission_sit);	
						}
					}
					else
					{
						if (vInfo.canVisit)
						{
							if (canSideBet)
							{
								return Constants.VIP_LOGIN_TYPE_VISIT;
							}
							else
							{
								warningMsg = this.getResources().getString(R.string.warning_permission_sit);
							}
						}
						else
						{
							warningMsg = this.getResources().getString(R.string.warning_permission_stand_by);
						}
					}
				}
				else
				{
					// 3. can reserve
					if (vInfo.canSubscribe && (UserAmout >= (vInfo.mMinCredit * 1.0)) && canReserve)
					{
						return Constants.VIP_LOGIN_TYPE_SUBSCRIBE;
					}
					else
					{
						if (!canReserve || !vInfo.canSubscribe)
						{
							warningMsg = this.getResources().getString(R.string.warning_permission_reserve);
						}
						else
						{
							warningMsg = this.getResources().getString(R.string.warning_no_money_reserve) + 
											vInfo.mMinCredit;
						}
					}
				}
				
				// The dialog's only button has no listener, so closing it just dismisses it and
				// the method falls through to return 0.
				if (warningMsg != null)
				{
					new AlertDialog.Builder(this)
					.setTitle(null)
					.setCancelable(false)
					.setMessage(warningMsg)
					.setPositiveButton(R.string.back, null).show();
				}
			}
			else
			{
				return 0;
			}
		}
		catch (Exception e)
		{
			
		}
		return 0;
	}
	
	private Boolean initialized = false;
	private Handler refreshTimer = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// Assigns one new sorted list to both the adapter's field and roomInfos, so the rows
			// shown and the click positions stay in step.
			gameAdapter.roomInfos = roomInfos = sorting(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mVBACRoomInfos);
			gameAdapter.notifyDataSetChanged();
			// Re-posts one second after this update; only finish(), onPause() and initGameList()
			// remove it.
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
				// A result of 0 or below ends the tap here; canPlay() has already shown any
				// warning.
				int logintype = canPlay(roomInfos.get(position).mVid);
								
				if (logintype > 0)
				{
					Intent myIntent = new Intent(LobbyBavipActivity.this, GameBavipActivity.class);
					myIntent.putExtra("host", roomInfos.get(position).mHost);
					myIntent.putExtra("vid", roomInfos.get(position).mVid);
					myIntent.putExtra("roomInfo", roomInfos.get(position));
					// The login type chosen by canPlay() is passed along with the room's host, vid
					// and object.
					myIntent.putExtra("logintype", logintype);
					LobbyBavipActivity.this.startActivity(myIntent);
					// Disables the tapped row for one second so a quick second tap can't start the
					// game twice.
					v.setEnabled(false);
					Handler timer = new Handler();
					timer.postDelayed(new Runnable() {
				        public void run() {
				        	Log.i("", "setEnabled true");
				        	v.setEnabled(true);
				        }
					},1000);
				}
			}
		});
	}

	
  private void initGameList() {
	initialized = true;
	stopLoading();
	try {
		// If sorting() fails partway it returns the config list unsorted, so the build still
		// proceeds.
		roomInfos = sorting(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mVBACRoomInfos);
		Util.logv("Room Infos", roomInfos.toString());
		gameAdapter = new BavipListAdapter(this, roomInfos);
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
  
  // Non-exclusive rooms first, exclusive rooms after them
  public List<DORoomInfo> sorting (List<DORoomInfo> infos) {
	 // New lists leave the input untouched, and each group keeps input order, e.g. A(exclusive),
	 // B, C(exclusive), D becomes B, D, A, C.
	 List<DORoomInfo> roomInfos = new ArrayList<DORoomInfo>();
	 List<DORoomInfo> roomInfos2 = new ArrayList<DORoomInfo>();
	 try {
		 for (DORoomInfo info : infos) {
			CMDVIPBACVideoStatusResponse videoStatus = 
				GlobalData.sharedGlobalData().getVipVideoStatus(info.mVid);
			// If a status lookup or read throws, the catch returns the input list as it was.
			if (!videoStatus.isExclusive) {
				roomInfos.add(info);
			}
			else {
				roomInfos2.add(info);
			}
		 }
		 for (DORoomInfo info : roomInfos2) {
			 roomInfos.add(info);
		 }
		 roomInfos2.clear();
	 } catch (Exception e) {
		 return infos;
	 }
	 return roomInfos;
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
	refreshTimer.removeCallbacks(refreshRunnable);
	super.onPause();
  }
	
  @Override
  public void handleMessage(DataResponseBase data) {
    Util.logv("LobbyBaActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
    super.handleMessage(data);

    // Stored before the check, so initGameList() can read a config this message carried.
    GlobalData.sharedGlobalData().storeResponseData(data);
    
    if (!initialized) {
    	// Tried on every message until it succeeds; a failure clears initialized inside
    	// initGameList().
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
