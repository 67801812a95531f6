/*
 * Baccarat game screen built on GameBaseActivity. It binds the baccarat layout and outlet, adds
 * the bet-area and card views, and reacts to server messages. A matching game result plays score
 * sounds after 4 seconds; after 7 seconds it highlights cards and bets, plays the result sound,
 * shows the bet result and refreshes the road maps. Pool and current-bet messages update
 * mGamePoolBetInfo and redraw the stake pots. The road-map hooks add the bead-plate grid on top of
 * the base class's grids.
 */
package com.talrara.androidapp.game;

import android.os.Bundle;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.APIManager;

public class GameBACActivity extends GameBaseActivity {
	
	GameBACXmlOutlet outlet;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the countdown loop on the shared timer handler once the base setup has run.
		timer.post(countDownRunnable);
		soundPlayer.bacWelcome();
	}

	protected void setContentView() {
		setContentView(R.layout.activity_game_ba);
		
		content = findViewById(R.id.ba_layout);
		baseOutlet = new GameBACXmlOutlet();
		// One object is kept under both the base type and the baccarat type, so base-class code
		// and this class use the same views.
		outlet = (GameBACXmlOutlet) baseOutlet;
		// Must follow the setContentView call above, because the views are looked up in the layout
		// just set.
		outlet.findViews(this);
		
		betAreaVctrl = new BetAreaBACVctrl(this, R.layout.view_bet_area_bac);
		outlet.betAreaContainer.addView( betAreaVctrl.getView() );
		
		pokerVctrl = new PokerBACVctrl(this, outlet.pokerViewContainer);
		outlet.pokerViewContainer.addView( pokerVctrl.getViewGroup() );
	}

	
	@Override
	public void handleMessage(DataResponseBase data) {
		super.handleMessage(data);
		switch(data.mRespId) {
		case APIManager.REQ_CMD_BAC_GAME_RESULT: {
			final CMDBACResultResponse mResultResp = (CMDBACResultResponse) data;
			// Only results whose code matches the table code on screen are handled; all others are
			// ignored.
			if (mResultResp.mCode.equals(outlet.tableCodeText.getText())) {
				timer.postDelayed(new Runnable() {
					@Override
					public void run() {
						pokerVctrl.shineCardsArea(mResultResp);
						betAreaVctrl.shine(mResultResp);
						// running gates only the sound; the visual updates still happen.
						if(running) {
							soundPlayer.bacResult(mResultResp);
						}

						showBetResult();
						setupLzMap();
					}
				}, 7000);
				
				timer.postDelayed(new Runnable() {		
					@Override
					public void run() {
						if(running) {
							soundPlayer.bacBankerScore(mResultResp.mBVal);
							soundPlayer.bacPlayerScore(mResultResp.mPVal);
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
			((BetAreaBACVctrl) betAreaVctrl).refreshStakePot(mGamePoolBetInfo);
			Util.logv("20033 , playType : " + (int) videoPoolPlayerInfoResponse.mPlaytype + " , num : " + videoPoolPlayerInfoResponse.mPlayerInfos.size());
			break;
		}
		case APIManager.REQ_CMD_VIDEO_PLAYER_CURRENT_BET_INFO: {
			CMDPlayerCurrentBetResponse curBetResp = (CMDPlayerCurrentBetResponse) data;
			// Only bets for this table's vid update the pot, but every such message is logged.
			if (curBetResp.mVid.equals(vid)) {
				mGamePoolBetInfo.update(curBetResp);
				((BetAreaBACVctrl) betAreaVctrl).refreshStakePot(mGamePoolBetInfo);
			}
			Util.logv("20036 , val : " + curBetResp.mVal + " , playType : " + (int) curBetResp.mPlaytype + "  , loginName:" + curBetResp.mLoginName);
			break;
		}
		}
	}
	
	
	// Luzhu
	@Override
	protected CMDBACLuzhuResponse.BigLZInfo getLuZhuInfo() {
		return GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;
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
		// Same guard as in loadLzInfo, for the provisional road list.
		try {
			outlet.gridZhuZaiView.loadLzListFake(lzInfo.mZhuZaiLZList);
		} catch (Exception e) { e.printStackTrace(); }
	}

}
