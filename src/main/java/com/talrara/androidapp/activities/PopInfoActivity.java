/*
 * Shows the player's personal account details and, for baccarat, dragon-tiger or roulette, a panel
 * of bet limits for the table that launched it. onCreate reads the launch extras, binds views, and
 * inflates one game panel into infoPanel. It then fills the panel through getHandicap and loads
 * personal data from GlobalData. getHandicap picks VIP video limits, personal limits, or the
 * overlap of table and personal limits, depending on the login type extra. onResume asks for a
 * fresh personal score one second later, and handleMessage stores the reply and reloads the
 * personal fields.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.response.CMDCNYRateInfoResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDPersonalScoreResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.response.CMDUpdatePlayerAmountResponse;
import com.talrara.androidapp.response.CMDVIPVideoLimitResponse;
import com.talrara.androidapp.response.CMDVipAmoutResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.util.Collection;

public class PopInfoActivity extends BottomMenuActivity 
{
    /**
     * Holds references to the views for the personal-info section. Its fields stay null until
     * onCreate assigns them, so clear and enableVIPBalance must not run before that.
     */
    private static class XMLOutlet {
        TextView userNameText;
        TextView levelText;
        ImageView vipDivideLineImage;
        LinearLayout vipRowLayout;
        
        public void enableVIPBalance(boolean enable)
        {
        	// GONE rather than INVISIBLE, so the hidden VIP row and its divider take no layout
        	// space.
        	if (enable)
        	{
				vipDivideLineImage.setVisibility(View.VISIBLE);
				vipRowLayout.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		vipDivideLineImage.setVisibility(View.GONE);
        		vipRowLayout.setVisibility(View.GONE);
        	}
        }

        TextView totalStakeText;
        TextView normalBalanceText;
        TextView vipBalanceText;
        TextView currencyText;
        TextView todayStakeText;
        TextView creditsText;
        TextView onlineDurationText;
        TextView stakeLimitText;
        ViewGroup infoPanel;
        
        /**
         * Resets only the text views; the VIP row's visibility and infoPanel's contents are left
         * as they are.
         */
        public void clear()
        {
        	userNameText.setText(null);
        	levelText.setText(null);
        	normalBalanceText.setText(null);
        	totalStakeText.setText(null);
        	vipBalanceText.setText(null);
        	currencyText.setText(null);
        	todayStakeText.setText(null);
        	creditsText.setText(null);
        	onlineDurationText.setText(null);
        	stakeLimitText.setText(null);
        }
    }

    private static class XMLBacOutlet {
        View view;
        TextView playerLimitText;
        TextView bankerLimitText;
        TextView tieLimitText;
        TextView bigLimitText;
        TextView smallLimitText;
        TextView bankerPairLimitText;
        TextView playerPairLimitText;
    }

    private static class XMLDtOutlet {
        View view;
        TextView dragonLimitText;
        TextView tigerLimitText;
        TextView tieLimitText;
    }

    private static class XMLRouOutlet {
        View view;
        TextView directLimitText;
        TextView sperateLimitText;
        TextView streetLimitText;
        TextView threeLimitText;
        TextView fourLimitText;
        TextView cornerLimitText;
        TextView columnLimitText;
        TextView lineLimitText;
        TextView dozenLimitText;
        TextView redBlackLimitText;
        TextView bigSmallLimitText;
        TextView oddEvenLimitText;
        
        /**
         * view must already hold the inflated roulette layout, because every lookup searches
         * inside it rather than in the activity.
         */
        public void findViews()
        {
            directLimitText = (TextView)view.findViewById(R.id.directLimitText);
            sperateLimitText = (TextView)view.findViewById(R.id.sperateLimitText);
            streetLimitText = (TextView)view.findViewById(R.id.streetLimitText);
            threeLimitText = (TextView)view.findViewById(R.id.threeLimitText);
            fourLimitText = (TextView)view.findViewById(R.id.fourLimitText);
            cornerLimitText = (TextView)view.findViewById(R.id.cornerLimitText);
            columnLimitText = (TextView)view.findViewById(R.id.columnLimitText);
            lineLimitText = (TextView)view.findViewById(R.id.lineLimitText);
            dozenLimitText = (TextView)view.findViewById(R.id.dozenLimitText);
            redBlackLimitText = (TextView)view.findViewById(R.id.redBlackLimitText);
            bigSmallLimitText = (TextView)view.findViewById(R.id.bigSmallLimitText);
            oddEvenLimitText = (TextView)view.findViewById(R.id.oddEvenLimitText);
        }
    }
        
    private XMLOutlet outlet = new XMLOutlet();
    private XMLBacOutlet bacOutlet;
    private XMLDtOutlet dtOutlet;
    
    XMLRouOutlet rouOutlet;
    
    /**
     * Stays -1 when the launch intent has no "logintype" extra, and getHandicap then takes the
     * table-limit path.
     */
    private int vipLogintype = -1;
    private String tableCode = null;
    private String vid = null;
    private String gameType = null;      
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_info);
        
        initBottomMenu();
        
        vipLogintype = getIntent().getIntExtra("logintype", -1);
        tableCode =  getIntent().getStringExtra("tablecode");
        vid = getIntent().getStringExtra("vid");
        gameType =  getIntent().getStringExtra("gametype");
        
        setServiceMode(SERVICE_MODE_PLAZA);
        
        outlet.userNameText = (TextView)findViewById(R.id.userNameText);
        outlet.levelText = (TextView)findViewById(R.id.levelText);
        
        outlet.vipDivideLineImage = (ImageView)findViewById(R.id.vip_divide_line);
        outlet.vipRowLayout = (LinearLayout)findViewById(R.id.vip_row_layout);
        
        outlet.totalStakeText = (TextView)findViewById(R.id.totalStakeText);
        outlet.normalBalanceText = (TextView)findViewById(R.id.normalBalanceText);
        outlet.vipBalanceText = (TextView)findViewById(R.id.vipBalanceText);
        outlet.currencyText = (TextView)findViewById(R.id.currencyText);
        outlet.todayStakeText = (TextView)findViewById(R.id.todayStakeText);
        outlet.creditsText = (TextView)findViewById(R.id.creditsText);
        outlet.onlineDurationText = (TextView)findViewById(R.id.onlineDurationText);
        outlet.stakeLimitText = (TextView)findViewById(R.id.stakeLimitText);
        outlet.infoPanel = (ViewGroup)findViewById(R.id.infoPanel);
        
        try
        {
            if (gameType != null)
            {
                // "BAC" and "CBAC" share the baccarat panel; any other non-null game type adds no
                // limit panel.
                if (gameType.equals("BAC") || gameType.equals("CBAC"))
                {
                    setupBacInfo();
                }
                else if (gameType.equals("DT"))
                {
                    setupDtInfo();
                }
                else if (gameType.equals("ROU"))
                {
                    setupRouInfo();
                }
            }
        }
        catch (Exception exp)
        {
            // A setup that throws closes the screen. For BAC and DT this includes getHandicap
            // returning null, because reading info.mMin then throws.
            finish();
        }
        
        outlet.enableVIPBalance(GlobalData.sharedGlobalData().mCMDMobileLoginResponse.isProductB36ORB37);
        loadPersonalInfo();
        
        startGMINService();
    }
    
    private void setupBacInfo()
    {
        bacOutlet =  new XMLBacOutlet();
        // Inflating with attachToRoot false and then calling addView lets the layout params come
        // from infoPanel without attaching the view twice.
        bacOutlet.view = getLayoutInflater().inflate(R.layout.game_info_bac, outlet.infoPanel, false);
        outlet.infoPanel.addView(bacOutlet.view);
        
        bacOutlet.playerLimitText = (TextView)bacOutlet.view.findViewById(R.id.playerLimitText);
        bacOutlet.bankerLimitText = (TextView)bacOutlet.view.findViewById(R.id.bankerLimitText);
        bacOutlet.tieLimitText = (TextView)bacOutlet.view.findViewById(R.id.tieLimitText);
        bacOutlet.bigLimitText = (TextView)bacOutlet.view.findViewById(R.id.bigLimitText);
        bacOutlet.smallLimitText = (TextView)bacOutlet.view.findViewById(R.id.smallLimitText);
        bacOutlet.bankerPairLimitText = (TextView)bacOutlet.view.findViewById(R.id.bankerPairLimitText);
        bacOutlet.playerPairLimitText = (TextView)bacOutlet.view.findViewById(R.id.playerPairLimitText);
        
        // playtype and tvs are parallel arrays: playtype[i] is looked up and written into tvs[i],
        // so reordering one requires reordering the other.
        byte[] playtype = new byte[] 
		{
        	1,
        	2,
        	3,
        	4,
        	5,
        	6,
        	7
		};
		TextView[] tvs = 
		{
			bacOutlet.bankerLimitText,
			bacOutlet.playerLimitText,
			bacOutlet.tieLimitText,
			bacOutlet.bankerPairLimitText,
			bacOutlet.playerPairLimitText,
			bacOutlet.bigLimitText,
			bacOutlet.smallLimitText
			
		};
		
		for ( int i = 0; i < playtype.length; ++i )
		{
			tvs[i].setText(null);
			BetLimitInfo info = getHandicap(playtype[i]);
			// Written as "min-max", for example a limit with mMin 10 and mMax 1000 shows
			// "10-1000".
			tvs[i].setText(""+info.mMin + "-" + info.mMax);
		}
    }
    
    private void setupDtInfo()
    {
        dtOutlet =  new XMLDtOutlet();
        dtOutlet.view = getLayoutInflater().inflate(R.layout.game_info_dt, outlet.infoPanel, false);
        outlet.infoPanel.addView(dtOutlet.view);
        
        dtOutlet.dragonLimitText = (TextView)dtOutlet.view.findViewById(R.id.dragonLimitText);
        dtOutlet.tigerLimitText = (TextView)dtOutlet.view.findViewById(R.id.tigerLimitText);
        dtOutlet.tieLimitText = (TextView)dtOutlet.view.findViewById(R.id.tieLimitText);
        
        // Parallel to tvs below, as in the baccarat panel: each code is read into the text view at
        // the same index.
        byte[] playtype = new byte[] 
    			{
    				21,
    				22,
    				23
    			};
        		
        		TextView[] tvs = 
        		{
        			dtOutlet.dragonLimitText,
        			dtOutlet.tigerLimitText,
        			dtOutlet.tieLimitText,
        			
        		};
        		
        		for ( int i = 0; i < playtype.length; ++i )
        		{
        			tvs[i].setText(null);
        			BetLimitInfo info = getHandicap(playtype[i]);
        			tvs[i].setText(""+info.mMin + "-" + info.mMax);
        		}	
    }
    
    private void setupRouInfo()
    {
        rouOutlet = new XMLRouOutlet();
        rouOutlet.view = getLayoutInflater().inflate(R.layout.game_info_rou, outlet.infoPanel, false);
        outlet.infoPanel.addView(rouOutlet.view);
        
        rouOutlet.findViews();
        
        // Roulette has several column, dozen and colour bets, but only the first column, first
        // dozen, red, big and odd codes are queried, one per row.
        byte[] playTypes = new byte[] 
		{
        	Constants.PLAY_TYPE_DIRECT,
        	Constants.PLAY_TYPE_SEPARATE,
        	Constants.PLAY_TYPE_STREET,
        	Constants.PLAY_TYPE_THREE,
        	Constants.PLAY_TYPE_FOUR,
        	Constants.PLAY_TYPE_CORNER,
        	Constants.PLAY_TYPE_COL_1,
        	Constants.PLAY_TYPE_LINE,
        	Constants.PLAY_TYPE_DOZEN_1,
        	Constants.PLAY_TYPE_RED,
        	Constants.PLAY_TYPE_ROU_BIG,
        	Constants.PLAY_TYPE_ODD,
		};
		TextView[] tvs = 
		{
			rouOutlet.directLimitText,
        	rouOutlet.sperateLimitText,
        	rouOutlet.streetLimitText,
        	rouOutlet.threeLimitText,
        	rouOutlet.fourLimitText,
        	rouOutlet.cornerLimitText,
        	rouOutlet.columnLimitText,
        	rouOutlet.lineLimitText,
        	rouOutlet.dozenLimitText,
        	rouOutlet.redBlackLimitText,
        	rouOutlet.bigSmallLimitText,
        	rouOutlet.oddEvenLimitText,
        };
        
        for (int i = 0; i <playTypes.length; ++i)
        {
			tvs[i].setText("");
			// Unlike the other two panels, a failed or null lookup here is caught per row, so that
			// row stays blank and the others still fill.
			try
			{
				BetLimitInfo info = getHandicap(playTypes[i]);
				tvs[i].setText(""+info.mMin+"-"+info.mMax);
			}catch(Exception exp){}
		}
    }
    
    /**
     * time is a fraction of a day, and both parts are truncated, not rounded. For example 0.3125
     * gives 7.5 hours, so hour 7 and min 30; 0.25 gives hour 6, min 0.
     */
    private String floatToTimeString(float time)
	{
		int hour = (int) (time * 24);
		int min = (int)((time * 24 - hour) * 60);
		Log.i("", "duration time:" + time + " hour:" + hour + " min:" + min);
		return ""+(hour)+getString(R.string.hour)+" "+(min)+getString(R.string.min);
	}
    
    private void loadPersonalInfo()
    {
    	// Clearing first means a field whose source response is now missing shows empty instead of
    	// a value from an earlier call.
    	outlet.clear();
    	
    	GlobalData gd = GlobalData.sharedGlobalData();
    	if ( gd == null )
    	{
    		return;
    	}
    	
    	if ( gd.mCMDClientInfoResponse != null )
    	{
    		outlet.userNameText.setText(gd.mCMDClientInfoResponse.mNickName);
    		// This balance can be overwritten below by the player-amount response when that
    		// response is present, so that one takes precedence.
    		outlet.normalBalanceText.setText(gd.mCMDClientInfoResponse.mAccountStr);
    	}
    	
    	CMDPersonalScoreResponse psResp = gd .mCMDPersonalScoreResponse;
    	if ( psResp != null )
    	{
    		// Level, stakes, credits and online time are shown only for a zero return code;
    		// otherwise they stay cleared.
    		if (psResp.mRetCode == 0)
    		{
    			outlet.levelText.setText(""+psResp.mLevel);
    			outlet.totalStakeText.setText(String.format("%.2f", psResp.mTotalBet));
    			
    			outlet.todayStakeText.setText(String.format("%.2f", psResp.mDayValidBet));
    			outlet.creditsText.setText(psResp.mScore+"");
    			
    			outlet.onlineDurationText.setText(floatToTimeString(psResp.mLoginLong)+"");
    		}
    	}
    	
        CMDPersonalHandicapResponse phResp = gd.mCMDPlazaPersonalHandicapResponse;
        if (phResp != null)
        {
            Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
            if (infos.size() > 0)
            {
                // Shows only the first limit in the map's values() iteration order, not a combined
                // range.
                BetLimitInfo blinfo = (BetLimitInfo)infos.toArray()[0];
                
                outlet.stakeLimitText.setText(""+blinfo.mMin+"-"+blinfo.mMax);
            }
        }
        
        CMDUpdatePlayerAmountResponse upaResp = gd.mCMDUpdatePlayerAmountResponse;
        if (upaResp != null)
        {
        	outlet.normalBalanceText.setText(upaResp.mValStr);
        }
        
        CMDVipAmoutResponse vaResp = gd.mCMDVipAmoutResponse;
        if (vaResp != null)
        {
        	outlet.vipBalanceText.setText(vaResp.mLeftStr);
        }
        
        CMDCNYRateInfoResponse riResp = gd.mCMDCNYRateInfoResponse;
        if (riResp != null)
        {
        	outlet.currencyText.setText(""+riResp.mCNYCode);
        }
    }

    /**
     * Returns null when no matching data is stored. Login types 2 and 3 read the VIP video limit
     * for vid. Any other login type except -1 reads the personal handicap. With -1, the table
     * limit for tableCode is merged with the personal handicap.
     */
    private BetLimitInfo getHandicap(byte playtype)
	{
    	//VIP video or personal handicap
    	if ( vipLogintype != -1 )
    	{
    		// With type 2 or 3 there is no fallback to personal or table limits; a missing vid or
    		// missing video limit gives null.
    		if ( vipLogintype == 2
    	    		||	vipLogintype == 3 )
    	    {
    	    	if ( vid != null )
    	    	{
    	    		CMDVIPVideoLimitResponse vvlResp = GlobalData.sharedGlobalData().getVipVideoLimit(vid);
    	    		if ( vvlResp != null )
    	    		{
    	    			return vvlResp.getHandicap(playtype);
    	    		}
    	    	}
    	    	
    	    	return null;
    	    }
    		else
    		{
    			CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;
    			if ( phResp != null )
    			{
    				return phResp.getHandicap(playtype);
    			}
    		}
    	}
    	else //table Handicap
    	{
    		if ( tableCode != null )
    		{
    			CMDTableLimitResponse tlResp = GlobalData.sharedGlobalData().getTableLimit(tableCode);
    			CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;
    		
    			BetLimitInfo tableLimit = null;
    			if ( tlResp != null )
    				tableLimit = tlResp.getHandicap(playtype);
    			    		
    			BetLimitInfo personalLimit = null;
    			if ( phResp != null )
    				personalLimit = phResp.getHandicap(playtype);
    			    			    			
                if ( tableLimit != null && personalLimit != null )
                {
                	BetLimitInfo info = new BetLimitInfo();
                	info.mPlaytype = playtype;
                	// The result is the overlap of both ranges: the larger minimum and the smaller
                	// maximum. For example, table 10-1000 and personal 50-500 give 50-500, and
                	// table 100-2000 and personal 50-5000 give 100-2000.
                	info.mMin = tableLimit.mMin < personalLimit.mMin ? personalLimit.mMin : tableLimit.mMin;
                	info.mMax = tableLimit.mMax > personalLimit.mMax ? personalLimit.mMax : tableLimit.mMax;
                    return info;
                }
                else if ( tableLimit != null )
                {
                	return tableLimit;
                }
                else if ( personalLimit != null )
                {
                	return personalLimit;
                }
                else
                {
                	return null;
                }
    		}
    		    		    		    		                
            return null;
    	}
    	
    	return null;
	}
    
    private void requestPersonalScore()
    {
    	// The request is sent only when checkConnection returns 0; any exception while sending is
    	// ignored, so the screen keeps showing the cached values.
    	if ( checkConnection() == 0  )
		{
			try 
			{
				sendCMD(APIManager.getCMDGetPersonalScore());
			} 
			catch (Exception exp) 
			{	
			}
		}
    }
    
    Bitmap bg;
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// bg is recycled and cleared here so that a later onResume on another instance loads its
    	// own copy.
    	if ( bg != null )
		{
			if ( !bg.isRecycled()  )
				bg.recycle();
			Log.i("gc","Info bg is recycled");
			bg = null;
		}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        final ImageView backgroundImg = (ImageView)findViewById(R.id.background);
        
        try 
    	{
    		// Loads the background once; later resumes reuse it while bg is non-null.
    		if ( bg == null )
    		{
    			bg = Util.readBitMap(this, R.drawable.bg); 
    			backgroundImg.setImageBitmap(bg);
    		}
    		
		} catch (Exception exp) {}
        
        // Each resume posts a new request one second later, so returning to the screen repeatedly
        // sends one score request per resume.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestPersonalScore();
			}
		}, 1000);
    }
    
    @Override
	public void handleMessage(DataResponseBase data) {
		Util.logv("PopInfoActivity receive msg : 0x"+Integer.toHexString(data.mRespId));
		try
		{
			switch(data.mRespId)
			{
				// The response is stored before the reload because loadPersonalInfo reads only
				// from GlobalData, not from data.
				case APIManager.REQ_CMD_GET_PERSONAL_SCORE_R:
		 			GlobalData.sharedGlobalData().storeResponseData(data);
		 			loadPersonalInfo();
					break;
			}
		}
		catch (Exception exp)
		{	
		}
	}

	@Override
    public void clickRecord(View view)
    {
        super.clickRecord(view);
        // Closes the info screen after the base handler runs, so it does not remain under the
        // record screen.
        finish();
    }
    
    @Override
    public void clickInfo(View view)
    {
    	// don't have to do anything. It's already in info.
    }
    
    @Override
    public void clickSetting(View view)
    {
        Intent myIntent = new Intent(this, PopSettingActivity.class);
        // The extra asks PopSettingActivity to hide its language option, and finish then replaces
        // this screen with the settings screen.
        myIntent.putExtra("hideLanguage", true);
        startActivity(myIntent);
        finish();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back is routed through the same handler as the on-screen back button, passing null
        // because no view triggered it.
        clickBack(null);
    }
}
