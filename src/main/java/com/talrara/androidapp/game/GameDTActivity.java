/*
 * Dragon-tiger game screen built on GameBaseActivity, following the same steps as the baccarat
 * screen. It binds the dragon-tiger layout and outlet, adds the bet-area and card views, and
 * handles server messages. A result for the round shown plays the dragon and tiger scores after 4
 * seconds. After 7 seconds it highlights cards and bets, plays the result sound, shows the bet
 * result and refreshes the road maps. Pool and current-bet messages update mGamePoolBetInfo and
 * redraw the stake pots.
 */
package com.talrara.androidapp.game;

import android.os.Bundle;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDDTResultResponse;
import com.talrara.androidapp.response.CMDPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.APIManager;

public class GameDTActivity extends GameBaseActivity {
	
	GameDTXmlOutlet outlet;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the countdown loop on the shared timer once base setup has run.
		timer.post(countDownRunnable);
		soundPlayer.dtWelcome();
	}

	protected void setContentView() {
		setContentView(R.layout.activity_game_dt);
		
		// The dragon-tiger layout reuses the ba_layout id for its root content view.
		content = findViewById(R.id.ba_layout);
		
		baseOutlet = new GameDTXmlOutlet();
		outlet = (GameDTXmlOutlet) baseOutlet;
		outlet.findViews(this);
		
		// Unlike the baccarat bet area, this controller is built without a layout id.
		betAreaVctrl = new BetAreaDTVctrl(this);
		outlet.betAreaContainer.addView( betAreaVctrl.getView() );
		
        pokerVctrl = new PokerDTVctrl(this, outlet.pokerViewContainer);
		outlet.pokerViewContainer.addView( pokerVctrl.getViewGroup() );
	}

	
	@Override
	public void handleMessage(DataResponseBase data) {
		super.handleMessage(data);
		switch(data.mRespId) {
		case APIManager.REQ_CMD_DT_GAME_RESULT: {
			final CMDDTResultResponse mResultResp = (CMDDTResultResponse) data;
			// Matched against mRound rather than a table-code field; results for any other value
			// are ignored.
			if (mResultResp.mRound.equals(outlet.tableCodeText.getText())) {
				timer.postDelayed(new Runnable() {
					@Override
					public void run() {
						pokerVctrl.shineCardsArea(mResultResp);
						betAreaVctrl.shine(mResultResp);
						// running gates only the sound; highlighting and road updates still run.
						if(running) {
							soundPlayer.dtResult(mResultResp.mGragon, mResultResp.mTiger);
						}
						
						showBetResult();
						setupLzMap();
					}
				}, 7000);
				
				timer.postDelayed(new Runnable() {		
					@Override
					public void run() {
						if(running) {
							// mGragon is announced with the banker-score sound and mTiger with the
							// player-score sound.
							soundPlayer.dtBankerScore(mResultResp.mGragon);
							soundPlayer.dtPlayerScore(mResultResp.mTiger);
						}
					}
				}, 4000);
				
				// Runs at once, before either delayed task fires.
				mGamePoolBetInfo.refresh();
			}
			break;
		}
		case APIManager.REQ_CMD_VIDEO_POOL_PLAYER_INFO: {
			CMDVideoPoolPlayerInfoResponse videoPoolPlayerInfoResponse = (CMDVideoPoolPlayerInfoResponse) data;
			mGamePoolBetInfo.update(videoPoolPlayerInfoResponse);
			((BetAreaDTVctrl) betAreaVctrl).refreshStakePot(mGamePoolBetInfo);
			Util.logv("20033 , playType : " + (int) videoPoolPlayerInfoResponse.mPlaytype + " , num : " + videoPoolPlayerInfoResponse.mPlayerInfos.size());
			break;
		}
		case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO: {
			CMDPlayerCurrentBetResponse curBetResp = (CMDPlayerCurrentBetResponse) data;
			// Only bets for this table's vid update the pot, but every such message is logged.
			if (curBetResp.mVid.equals(vid)) {
				mGamePoolBetInfo.update(curBetResp);
				((BetAreaDTVctrl) betAreaVctrl).refreshStakePot(mGamePoolBetInfo);
			}
			Util.logv("20036 , val : " + curBetResp.mVal + " , playType : " + (int) curBetResp.mPlaytype + "  , loginName:" + curBetResp.mLoginName);
			break;
		}
		}
	}
	
	
	// Luzhu
	@Override
	protected CMDBACLuzhuResponse.BigLZInfo getLuZhuInfo() {
		// Reads the dragon-tiger road data cached in GlobalData for this table's vid, typed as the
		// baccarat road info.
		return GlobalData.sharedGlobalData().getDTLuzhu(vid).mBigLZInfo;
	}
	
	@Override
	protected void loadLzInfo(CMDBACLuzhuResponse.BigLZInfo bigLZInfo) {
		super.loadLzInfo(bigLZInfo);
		// Any failure in the bead-plate grid is printed and swallowed, so the grids already loaded
		// by super keep their data.
		try {
			outlet.gridZhuZaiView.loadLzList(bigLZInfo.mZhuZaiLZList);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	protected void loadLzInfoFake(CMDBACLuzhuResponse.BigLZInfo lzInfo) {
		super.loadLzInfoFake(lzInfo);
		try {
			outlet.gridZhuZaiView.loadLzListFake(lzInfo.mZhuZaiLZList);
		} catch (Exception e) { e.printStackTrace(); }
	}

}
