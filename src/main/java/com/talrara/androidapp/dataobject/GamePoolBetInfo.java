/*
 * Keeps per-round totals for each betting spot of a table: the summed stake, converted through
 * exchange rates, and the count of distinct login names that bet there. Two update overloads add
 * to these totals, one from a batch of player entries and one from a single bet. The third
 * overload replaces the first seven spots' totals with values sent by the server. Each stake
 * passes through GetRate, which finds the bettor's currency divisor, and then through RateChange,
 * which scales by the global CNY rate; both read GlobalData. refresh zeroes everything.
 */
package com.talrara.androidapp.dataobject;

import com.talrara.androidapp.response.CMDCNYRateInfoListResponse;
import com.talrara.androidapp.response.CMDCNYRateInfoResponse;
import com.talrara.androidapp.response.CMDPlayerCurrentBetResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;

public class GamePoolBetInfo {
	//下注人数 银冠
	public int banker_num = 0;
	//下注人数 和
	public int tie_num = 0;
	//下注人数 闲家
	public int player_num = 0;
	//下注人数 银对
	public int banker_pair_num = 0;
	//下注人数 闲对
	public int player_pair_num = 0;
	//下注人数 大
	public int big_num = 0;
	//下注人数 小
	public int small_num = 0;
	//下注人数 龙
	public int dragon_num = 0;
	//下注人数 虎
	public int tiger_num = 0;
	//下注人数 龙虎和
	public int dragon_tiger_num = 0;

	/**
	 * Login names already counted for each spot. A name stays in its list until refresh clears it,
	 * so later bets by the same name raise the amount but not the count. These are lists, so each
	 * contains check scans the whole list.
	 */
	ArrayList<String> mGamePoolBetInfoMap_Banker = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_Tie = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_Player = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_BankerPair = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_PlayerPair = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_Big = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_Small = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_Dragon = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_Tiger = new ArrayList<String>();
	ArrayList<String> mGamePoolBetInfoMap_DragonTiger = new ArrayList<String>();

	//下注金额 银冠
	public int banker_amount = 0;
	//下注金额 和
	public int tie_amount = 0;
	//下注金额 闲家
	public int player_amount = 0;
	//下注金额 银对
	public int banker_pair_amount = 0;
	//下注金额 闲对
	public int player_pair_amount = 0;
	//下注金额 大
	public int big_amount = 0;
	//下注金额 小
	public int small_amount = 0;
	//下注金额 龙
	public int dragon_amount = 0;
	//下注金额 虎
	public int tiger_amount = 0;
	//下注金额 龙虎和
	public int dragon_tiger_amount = 0;

	/**
	 * Resets every amount, count and name list to start a new round; without clearing the lists,
	 * bettors from the previous round would never be counted again.
	 */
	public void refresh(){
		//下注金额 银冠
		this.banker_amount = 0;
		//下注金额 和
		this.tie_amount = 0;
		//下注金额 闲家
		this.player_amount = 0;
		//下注金额 银对
		this.banker_pair_amount = 0;
		//下注金额 闲对
		this.player_pair_amount = 0;
		//下注金额 大
		this.big_amount = 0;
		//下注金额 小
		this.small_amount = 0;
		//下注金额 龙
		this.dragon_amount = 0;
		//下注金额 虎
		this.tiger_amount = 0;
		//下注金额 龙虎和
		this.dragon_tiger_amount = 0;
		//下注人数 银冠
		this.banker_num = 0;
		//下注人数 和
		this.tie_num = 0;
		//下注人数 闲家
		this.player_num = 0;
		//下注人数 银对
		this.banker_pair_num = 0;
		//下注人数 闲对
		this.player_pair_num = 0;
		//下注人数 大
		this.big_num = 0;
		//下注人数 小
		this.small_num = 0;
		//下注人数 龙
		this.dragon_num = 0;
		//下注人数 虎
		this.tiger_num = 0;
		//下注人数 龙虎和
		this.dragon_tiger_num = 0;
		mGamePoolBetInfoMap_Banker.clear();
		mGamePoolBetInfoMap_Tie.clear();
		mGamePoolBetInfoMap_Player.clear();
		mGamePoolBetInfoMap_BankerPair.clear();
		mGamePoolBetInfoMap_PlayerPair.clear();
		mGamePoolBetInfoMap_Big.clear();
		mGamePoolBetInfoMap_Small.clear();
		mGamePoolBetInfoMap_Dragon.clear();
		mGamePoolBetInfoMap_Tiger.clear();
		mGamePoolBetInfoMap_DragonTiger.clear();
	}

	//删除重复名字，用列表记录已统计的登录名
	public synchronized void update(CMDVideoPoolPlayerInfoResponse resp){
		// Play type codes map to fields: 1 and 11 both feed the banker_ fields, 2 player_, 3 tie_,
		// 4 banker_pair_, 5 player_pair_, 6 big_, 7 small_, 21 dragon_, 22 tiger_ and 23
		// dragon_tiger_. Any other code changes nothing.
		switch (resp.mPlaytype) {
			case 1:
				// Every entry in the batch adds its converted stake, even when its name repeats
				// within the batch or from earlier calls.
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					// Each entry's own currency selects the divisor; for example, mVal 200 with a
					// rate of 4.0 and mCNYRate 1 adds 50.
					this.banker_amount = this.banker_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					// Only the first appearance of a login name raises banker_num, so two entries
					// from the same name add both stakes but a count of one.
					if (!mGamePoolBetInfoMap_Banker.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Banker.add(p.mLoginName);
						this.banker_num++;
					}
				}
				break;
			case 2:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.player_amount = this.player_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Player.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Player.add(p.mLoginName);
						this.player_num++;
					}
				}
				break;
			case 3:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.tie_amount = this.tie_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Tie.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Tie.add(p.mLoginName);
						this.tie_num++;
					}
				}
				break;
			case 4:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.banker_pair_amount = this.banker_pair_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_BankerPair.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_BankerPair.add(p.mLoginName);
						this.banker_pair_num++;
					}
				}
				break;
			case 5:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.player_pair_amount = this.player_pair_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_PlayerPair.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_PlayerPair.add(p.mLoginName);
						this.player_pair_num++;
					}
				}
				break;
			case 6:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.big_amount = this.big_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Big.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Big.add(p.mLoginName);
						this.big_num++;
					}
				}
				break;
			case 7:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.small_amount = this.small_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Small.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Small.add(p.mLoginName);
						this.small_num++;
					}
				}
				break;
			// Code 11 repeats case 1 and shares its name list, so one name betting under both
			// codes is counted once in banker_num.
			case 11:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.banker_amount = this.banker_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Banker.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Banker.add(p.mLoginName);
						this.banker_num++;
					}
				}
				break;
			case 21:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.dragon_amount = this.dragon_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Dragon.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Dragon.add(p.mLoginName);
						this.dragon_num++;
					}
				}
				break;
			case 22:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.tiger_amount = this.tiger_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_Tiger.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_Tiger.add(p.mLoginName);
						this.tiger_num++;
					}
				}
				break;
			case 23:
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo p : resp.mPlayerInfos) {
					this.dragon_tiger_amount = this.dragon_tiger_amount + RateChange(p.mVal,GetRate(p.mCurrency));
					if (!mGamePoolBetInfoMap_DragonTiger.contains(p.mLoginName)) {
						mGamePoolBetInfoMap_DragonTiger.add(p.mLoginName);
						this.dragon_tiger_num++;
					}
				}
				break;
		}
	}

	/**
	 * Applies the same code mapping and name check as the batch overload to one bet carried
	 * directly on the response.
	 */
	public synchronized void update(CMDPlayerCurrentBetResponse resp){
		switch (resp.mPlaytype) {
			case 1:
				this.banker_amount = this.banker_amount + RateChange(resp.mVal, GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Banker.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Banker.add(resp.mLoginName);
					this.banker_num++;
				}
				break;
			case 2:
				this.player_amount = this.player_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Player.contains(resp.mLoginName)) {
						mGamePoolBetInfoMap_Player.add(resp.mLoginName);
						this.player_num++;
					}
				break;
			case 3:
				this.tie_amount = this.tie_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Tie.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Tie.add(resp.mLoginName);
					this.tie_num++;
				}
				break;
			case 4:
				this.banker_pair_amount = this.banker_pair_amount+ RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_BankerPair.contains(resp.mLoginName)) {
						mGamePoolBetInfoMap_BankerPair.add(resp.mLoginName);
						this.banker_pair_num++;
					}
				break;
			case 5:
				this.player_pair_amount = this.player_pair_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_PlayerPair.contains(resp.mLoginName)) {
						mGamePoolBetInfoMap_PlayerPair.add(resp.mLoginName);
						this.player_pair_num++;
					}
				break;
			case 6:
				this.big_amount = this.big_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Big.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Big.add(resp.mLoginName);
					this.big_num++;
				}
				break;
			case 7:
				this.small_amount = this.small_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Small.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Small.add(resp.mLoginName);
					this.small_num++;
				}
				break;
			case 11:
				this.banker_amount = this.banker_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Banker.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Banker.add(resp.mLoginName);
					this.banker_num++;
				}
				break;
			case 21:
				this.dragon_amount = this.dragon_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Dragon.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Dragon.add(resp.mLoginName);
					this.dragon_num++;
				}
				break;
			case 22:
				this.tiger_amount = this.tiger_amount + RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_Tiger.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_Tiger.add(resp.mLoginName);
					this.tiger_num++;
				}
				break;
			case 23:
				this.dragon_tiger_amount = this.dragon_tiger_amount
						+ RateChange(resp.mVal,GetRate(resp.mCurrency));
				if (!mGamePoolBetInfoMap_DragonTiger.contains(resp.mLoginName)) {
					mGamePoolBetInfoMap_DragonTiger.add(resp.mLoginName);
					this.dragon_tiger_num++;
				}
				break;
		}
	}

	/**
	 * Overwrites rather than adds: the seven amounts and counts are taken as totals from the
	 * server. The name lists and the dragon and tiger fields are left as they were, and later
	 * incremental updates add on top of these totals.
	 */
	public synchronized void update(CMDVideoRealtimeInfoResponse resp){
		// 闲
		this.player_amount = RateChange((int)resp.mCredit1,1);
		// 庄
		this.banker_amount = RateChange((int)resp.mCredit2,1);
		// 和
		this.tie_amount = RateChange((int)resp.mCredit3,1);
		// 闲对
		this.player_pair_amount = RateChange((int)resp.mCredit4,1);
		// 庄对
		this.banker_pair_amount =RateChange((int)resp.mCredit5,1);
		// 大
		this.big_amount = RateChange((int)resp.mCredit6,1);
		// 小
		this.small_amount = RateChange((int)resp.mCredit7,1);

		// 1玩法(闲家)下注的人数
		this.player_num = resp.mN1;
		// 2玩法(庄家)下注的人数
		this.banker_num = resp.mN2;
		// 3玩法(和)下注的人数
		this.tie_num = resp.mN3;
		// 4玩法(闲对)下注的人数
		this.player_pair_num = resp.mN4;
		// 5玩法(庄对)下注的人数
		this.banker_pair_num = resp.mN5;
		// 6玩法(大)下注的人数
		this.big_num = resp.mN6;
		// 7玩法(小)下注的人数
		this.small_num = resp.mN7;
	}

	/**
	 * Converts a stake as val / Rate * mCNYRate, and the int cast truncates toward zero; for
	 * example, 101 / 2.0 * 1.5 = 75.75 becomes 75.
	 */
	private int RateChange(int val,float Rate){
		GlobalData gd = GlobalData.sharedGlobalData();
		CMDCNYRateInfoResponse riResp = gd.mCMDCNYRateInfoResponse;
		// Until the CNY rate response is present in GlobalData, the stake is returned unchanged
		// and Rate is ignored too.
		if(riResp!=null){
			val = (int) (val/Rate * riResp.mCNYRate);
		}
		return val;
	}

	/**
	 * Looks up the per-currency divisor in the global rate list, falling back to 1.0 when the code
	 * is not in the map.
	 */
	private float GetRate(String mCNYCode)
	{
		float rate = 1.0f;

		GlobalData gd = GlobalData.sharedGlobalData();
		CMDCNYRateInfoListResponse riListResp = gd.mCMDCNYRateInfoListResponse;
		// Any exception here, such as the list response still being null, is caught and logged,
		// and the 1.0 default is kept.
		try {
			Number number = riListResp.mCNYMap.get(mCNYCode);
			if(number!=null){
				rate = number.floatValue();
			}
		} catch(Exception e){
			Util.logv("30118 GetRate Error");
		}
		// Logs the chosen rate on every lookup, so a batch update logs once per entry.
		Util.logv("30118 GetRate :"+rate);
		return rate;
	}
}
