package com.talrara.yoplay.protocol;

import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.Util;
import com.talrara.yoplay.model.Match;
import com.talrara.yoplay.model.MatchStats;

/**
 * The soccer game server's pushes: the match and its odds, the match stats, and the account.
 */
public class CMDSoccerResponse extends DataResponseBase {
	public static final int CMD_MATCH = 0x80002;
	public static final int CMD_STATS = 0x80004;
	public static final int CMD_ACCOUNT = 0x80006;

	public Match match;
	public MatchStats stats;
	public String currency;
	public double balance;

	public CMDSoccerResponse(int respId, byte[] data) throws Exception {
		super(respId);
		parserCMD(data, 0, data.length);
	}

	@Override
	public void parserCMD(byte[] b, int position, int cmdLength) throws Exception {
		if (!chenkCMDPackage(b))
			throw new Exception("CMD package invaild");
		if (mRespId == CMD_MATCH) {
			// home[30], away[30], then floats: handicap, home, away, tie, big, small, odd, even
			// odds, shot threshold, and begin/end/current odds of the home, away and tie handicaps
			match = new Match();
			match.home = Util.byteArrayToString(b, 12, 30);
			match.away = Util.byteArrayToString(b, 42, 30);
			float[] f = new float[18];
			for (int i = 0; i < f.length; i++)
				f[i] = Util.byteArrayToFloat(b, 72 + 4 * i);
			match.handicap = f[0];
			match.homeOdds = f[1];
			match.awayOdds = f[2];
			match.tieOdds = f[3];
			match.bigOdds = f[4];
			match.smallOdds = f[5];
			match.oddOdds = f[6];
			match.evenOdds = f[7];
			match.shotThreshold = f[8];
			match.rb_home = f[9];
			match.rb_max_home = f[10];
			match.rb_curr_home = f[11];
			match.rb_away = f[12];
			match.rb_max_away = f[13];
			match.rb_curr_away = f[14];
			match.rb_tie = f[15];
			match.rb_max_tie = f[16];
			match.rb_curr_tie = f[17];
		} else if (mRespId == CMD_STATS) {
			// home then away of: shots, on target, fouls, pass rate, possession, yellow, red cards
			int[] n = new int[14];
			for (int i = 0; i < n.length; i++)
				n[i] = Util.byteArrayToInt(b, 12 + 4 * i);
			stats = new MatchStats();
			stats.homeShots = n[0];
			stats.awayShots = n[1];
			stats.homeOnTarget = n[2];
			stats.awayOnTarget = n[3];
			stats.homeFouls = n[4];
			stats.awayFouls = n[5];
			stats.homePassRate = n[6];
			stats.awayPassRate = n[7];
			stats.homePossession = n[8];
			stats.awayPossession = n[9];
			stats.homeYellowCards = n[10];
			stats.awayYellowCards = n[11];
			stats.homeRedCards = n[12];
			stats.awayRedCards = n[13];
		} else {
			currency = Util.byteArrayToString(b, 12, 8);
			balance = Util.byteArrayToDouble(b, 20);
		}
	}
}
