/*
 * Turns a dragon/tiger round history into the grids a road display needs. Both constructors end in
 * calculateLZ, which classifies each round in infos into a win/tie code list, groups that list
 * into columns (DaLu_prototype), lays the columns onto a 6-row by 100-column grid, and passes the
 * columns to three calculators from CMDBACLuzhuResponse. All results land in a fresh mBigLZInfo,
 * so infos must be filled before calculateLZ runs.
 */
package com.talrara.androidapp.response;

import android.util.Log;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDDTLuzhuResponse extends DataResponseBase {

	/**
	 * One round as read from the wire: a 14-byte round string plus the two card bytes that decide
	 * its outcome.
	 */
	public static class DTLZInfo {
		public String mRound;
		public byte mDragon;
		public byte mTiger;
	}

	public String mVid;

	public List<DTLZInfo> infos;

	public static final int TIE = 10;
	public static final int BANKER_WIN = 20;
	public static final int PLAYER_WIN = 30;

	/**
	 * Up to 100 columns; each entry is an outcome code plus the number of ties that followed it.
	 */
	public List<Integer>[] DaLu_prototype;

	public CMDBACLuzhuResponse.BigLZInfo mBigLZInfo;
	List<Integer> history;
	private CMDBACLuzhuResponse.SmallLZCalculator mSmallLZCalculator = new CMDBACLuzhuResponse.SmallLZCalculator();
	private CMDBACLuzhuResponse.BigEyeLZCalculator mBigEyeLZCalculator = new CMDBACLuzhuResponse.BigEyeLZCalculator();
	private CMDBACLuzhuResponse.XiaoQiangLZCalculator mXiaoQiangLZCalculator = new CMDBACLuzhuResponse.XiaoQiangLZCalculator();

	public CMDDTLuzhuResponse(int msgid, byte[] data) throws Exception {
		super(msgid);
		parserCMD(data, 0, data.length);
		calculateLZ();
	}

	/**
	 * With no rounds, calculateLZ leaves the big-road grid all zero and every last* value depends
	 * on the empty inputs.
	 */
	public CMDDTLuzhuResponse(String vid) throws Exception {
		super(-1);
		this.mVid = vid;
		infos = new ArrayList<CMDDTLuzhuResponse.DTLZInfo>();
		calculateLZ();
	}

	/**
	 * Dragon higher counts as BANKER_WIN and tiger higher as PLAYER_WIN; the bytes compare as
	 * signed values. The same list object serves as both history and mZhuZaiLZList.
	 */
	private void calculateHistory() {
		int bw = 0, pw = 0, tie = 0;

		history = new ArrayList<Integer>();
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			DTLZInfo info = infos.get(i);
			if (info.mDragon > info.mTiger) {
				bw++;
				history.add(BANKER_WIN);
			} else if (info.mDragon < info.mTiger) {
				pw++;
				history.add(PLAYER_WIN);
			} else {
				tie++;
				history.add(TIE);
			}
		}

		this.mBigLZInfo.mBankerWinTimes = bw;
		this.mBigLZInfo.mPlayerWinTimes = pw;
		this.mBigLZInfo.mTieTimes = tie;
		this.mBigLZInfo.history = history;
		this.mBigLZInfo.mZhuZaiLZList = history;
	}

	/**
	 * Example: [TIE, BANKER, BANKER, TIE, PLAYER] gives column 0 = [21, 21] (leading tie folded
	 * into the first banker, trailing tie into the second) and column 1 = [30].
	 */
	private void calculateDaLu_prototype() {
		Log.i("LUZHU", "history size:" + history.size() + "  vid:" + mVid);
		if (history == null || history.isEmpty()) {
			return;
		}
		int column = 0;
		try {
			if (null == DaLu_prototype[column]) {
				DaLu_prototype[column] = new ArrayList<Integer>();
			}

			int initCounts = 0;
			while (initCounts < history.size()
					&& (history.get(initCounts) == TIE)) {
				initCounts++;
			}

			// If every round is a tie this get runs past the end; the catch swallows it, leaving
			// column 0 as an empty list.
			int last_lu = history.get(initCounts);
			int head = (0 == initCounts) ? history.get(0) : (history
					.get(initCounts) + initCounts);
			initCounts++;
			while (initCounts < history.size()
					&& (history.get(initCounts) == TIE)) {
				head++;
				initCounts++;
			}
			DaLu_prototype[column].add(head);

			while (initCounts < history.size()) {
				if (history.get(initCounts) != TIE) {
					if (history.get(initCounts) != last_lu) {
						// new column
						column++;
						DaLu_prototype[column] = new ArrayList<Integer>();
					}
					last_lu = history.get(initCounts);
					int tail = history.get(initCounts);
					// ties that follow are counted into the same entry
					while ((initCounts + 1 < history.size())
							&& (history.get(initCounts + 1) == TIE)) {
						tail++;
						initCounts++;
					}
					++initCounts;
					DaLu_prototype[column].add(tail);
				}
			}

		} catch (Exception e) {
		}
		Log.i("LUZHU", "DaLu_prototype column size:" + (column + 1) + "  vid:"
				+ mVid);
	}

	private void calculateBigLZ() {
		// Rows 0-5 by columns 0-99; a zero cell means empty, which works because every stored
		// value is at least 10.
		int[][] LZ = new int[6][100];
		if (DaLu_prototype == null || DaLu_prototype[0] == null
				|| DaLu_prototype[0].isEmpty()
				|| DaLu_prototype[0].get(0) == null) {
			this.mBigLZInfo.mLZMap = LZ;
			return;
		}

		try {
			int column = 0;
			while (column < DaLu_prototype.length
					&& DaLu_prototype[column] != null) {
				int i = column, j = -1;
				for (int k = 0; k < DaLu_prototype[column].size(); k++) {
					// Each entry moves down while the cell below is free; otherwise it turns right
					// along the same row. Example: seven entries in one column fill rows 0-5 of
					// column 0, and the seventh lands at row 5, column 1.
					if (j + 1 <= 5 && LZ[j + 1][i] == 0) {
						j = j + 1;
					} else {
						// The first entry of a column found its top cell already taken by an
						// earlier column's sideways run, so it scans right for the next free top
						// cell; the i-- cancels the i+1 that follows.
						if (j == -1) {
							while (i < 100 && LZ[j + 1][i] != 0) {
								i++;
							}
							if (i == 100) {
								this.mBigLZInfo.mLZMap = LZ;
								return;
							}
							i--;
							j = 0;
						}
						i = i + 1;
					}
					LZ[j][i] = DaLu_prototype[column].get(k);
				}
				column = column + 1;
			}
		} catch (Exception e) {
			Log.e("LUZHU", "calculateBigLZ   " + e.getLocalizedMessage());
		}

		this.mBigLZInfo.mLZMap = LZ;
	}

	private void calculatSmallLZ() {
		mBigLZInfo.mSmallLZMap = mSmallLZCalculator
				.refreshXiaoLuZhuData(DaLu_prototype);
	}

	private void BigEyeLZ() {
		mBigLZInfo.mBigEyeLZMap = mBigEyeLZCalculator
				.refreshBigEyeLuZhuData(DaLu_prototype);
	}

	private void XiaoQiangLZ() {
		mBigLZInfo.mXiaoQiangLZMap = mXiaoQiangLZCalculator
				.refreshXiaoQiangLuZhuData(DaLu_prototype);
	}

	/**
	 * The order matters: each step reads what the previous one built, and the last* values read
	 * the finished grids. Every call replaces DaLu_prototype and mBigLZInfo.
	 */
	public void calculateLZ() {
		this.DaLu_prototype = new ArrayList[100];
		mBigLZInfo = new CMDBACLuzhuResponse.BigLZInfo();
		calculateHistory();// 计算历史记录
		calculateDaLu_prototype();// 计算雏形
		calculateBigLZ();// 计算大路
		calculatSmallLZ(); // 计算小路
		BigEyeLZ(); // 计算大眼路
		XiaoQiangLZ(); // 计算小强路

		mBigLZInfo.lastDaLu = getLastColor(mBigLZInfo.mLZMap);
		mBigLZInfo.lastDaYan = getLastColor(mBigLZInfo.mBigEyeLZMap);
		mBigLZInfo.lastXiaoLu = getLastColor(mBigLZInfo.mSmallLZMap);
		mBigLZInfo.lastXiaoQiang = getLastColor(mBigLZInfo.mXiaoQiangLZMap);
	}

	/**
	 * Walks row 0 until the first empty cell and returns the value of the last filled top cell, or
	 * 0 for an empty grid.
	 */
	private static int getLastColor(int[][] DaLu) {
		int count = 0;
		while (count < 100 && DaLu[0][count] != 0) {
			++count;
		}
		return ((count - 1) >= 0 ? DaLu[0][count - 1] : 0);
	}

	@Override
	public void parserCMD(byte[] data, int offset, int length)
			throws Exception {
		if (!chenkCMDPackage(data)) {
			throw new Exception("CMD package invaild");
		}
		// After vid comes a 4-byte count, then count records of 16 bytes each: round 14, dragon 1,
		// tiger 1.
		int from = 12;
		mVid = Util.byteArrayToString(data, from, 4);// vid
		from += 4;
		int count = Util.byteArrayToInt(data, from);// count
		from += 4;
		infos = new ArrayList<DTLZInfo>();
		for (int i = 0; i < count; i++) {
			DTLZInfo info = new DTLZInfo();
			info.mRound = Util.byteArrayToString(data, from, 14);// round
			from += 14;
			info.mDragon = data[from++];// dragon
			info.mTiger = data[from++];// tiger
			infos.add(info);
		}
	}
	
}
