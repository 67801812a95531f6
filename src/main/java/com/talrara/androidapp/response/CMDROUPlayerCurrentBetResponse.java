/*
 * Holds one player's current bets read from a command package: identity, table, seat, balance,
 * currency and a list of ROUBet entries. ROUBet also has a constructor that builds a bet's 12-byte
 * number block from a caller's numbers.
 */
package com.talrara.androidapp.response;

import com.talrara.androidapp.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CMDROUPlayerCurrentBetResponse extends DuplicateDataResponseBase
{
	public String		mLoginName;
	public String		mNickName;
	public String		mTblCode;
	public byte			mSeat;
	private double		mLeft;
	public String		mLeftStr	= "";
	public String		mCurrency;
	public int			mBetNum;
	public ArrayList<ROUBet>	mBets;

	public static class ROUBet
	{
		public ROUBet()
		{
		}

		public ROUBet(byte playType, byte[] betNums)
		{
			mPlaytype = playType;
			mBetNums = betNums;

			// The block always has 12 bytes: at most 12 numbers are copied and unused slots hold
			// 0xFF, so {5, 8} gives 5, 8 and ten 0xFF bytes.
			mBetNumsToCMD = new byte[12];
			for (int i = 0; i < 12; i++)
			{
				mBetNumsToCMD[i] = (byte) 0xFF;
			}
			System.arraycopy(betNums, 0, mBetNumsToCMD, 0, betNums.length > 12 ? 12 : betNums.length);
		}

		public byte		mPlaytype;
		public int		mJetton;
		public byte[]	mBetNums;
		public byte[]	mBetNumsToCMD;
	}

	public CMDROUPlayerCurrentBetResponse(int respId, byte[] cmd) throws Exception
	{
		super(respId, cmd);
		this.parserCMD(cmd, 0, cmd.length);
	}

	@Override
	public void parserCMD(byte[] cmd, int offset, int len) throws Exception
	{
		if (!chenkCMDPackage(cmd))
		{
			throw new Exception("CMD package invaild");
		}
		// Offsets: vid at 12, login name 30 bytes at 16, nickname 16 at 46, table 4 at 62, seat at
		// 66, balance double at 67, currency at 75, bet count at 82, bets from 84.
		int index = 12;
		mVid = Util.byteArrayToString(cmd, index, 4);
		index += 4;
		mLoginName = Util.byteArrayToString(cmd, index, 30);
		index += 30;
		mNickName = Util.byteArrayToString(cmd, index, 16);
		index += 16;
		mTblCode = Util.byteArrayToString(cmd, index, 4);
		index += 4;
		mSeat = cmd[index];
		index += 1;
		mLeft = Util.byteArrayToDouble(cmd, index);
		index += 8;
		// BigDecimal.valueOf(double) starts from Double.toString, so 0.1 prints as 0.1;
		// stripTrailingZeros keeps 100 as 100.
		mLeftStr = BigDecimal.valueOf(mLeft).stripTrailingZeros().toPlainString();
		mCurrency = Util.byteArrayToString(cmd, index, 6);
		// the currency field is followed by one extra byte
		index += 7;
		mBetNum = Util.byteArrayToShort(cmd, index);
		index += 2;
		mBets = new ArrayList<ROUBet>();
		// Each bet takes 15 bytes: play type 1, jetton 2 and 12 number bytes; a count of zero or
		// less reads none.
		for (int i = 0; i < mBetNum; i++)
		{
			ROUBet bet = new ROUBet();
			bet.mPlaytype = cmd[index];
			index += 1;
			bet.mJetton = Util.byteArrayToShort(cmd, index);
			index += 2;

			bet.mBetNums = new byte[12];
			// Fewer than 12 bytes are copied only when the package ends early, leaving the rest of
			// mBetNums at zero; parsed bets keep mBetNumsToCMD null.
			System.arraycopy(cmd, index, bet.mBetNums, 0, cmd.length > index + 12 ? 12 : (cmd.length - index));
			index += 12;
			mBets.add(bet);
		}
	}
}
