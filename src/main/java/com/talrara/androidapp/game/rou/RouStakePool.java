/*
 * Holds one stake slot for each bet position on a single-zero roulette table (numbers 0 to 36),
 * each built with its play type and the numbers it covers. The constructor fills typed arrays and
 * then flattens the same objects into mBetList in a fixed order of 157 entries. That flat index is
 * the bet index used by addBet and copy. clean, copy and getTotal only read or write mJetton on
 * those shared objects. The typed fields and mBetList hold the same references, so a stake added
 * through one view is visible through the other.
 */
package com.talrara.androidapp.game.rou;

import com.talrara.androidapp.response.CMDROUPlayerCurrentBetResponse;
import com.talrara.androidapp.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouStakePool {
    public List<CMDROUPlayerCurrentBetResponse.ROUBet> mBetList = new ArrayList<CMDROUPlayerCurrentBetResponse.ROUBet>();

    public CMDROUPlayerCurrentBetResponse.ROUBet[] mDirectBets = new CMDROUPlayerCurrentBetResponse.ROUBet[37];
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mSeperateBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mStreetBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mThreeBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mCornerBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet mFourBet;
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mColBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mLineBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet[] mDozenBets;
    public CMDROUPlayerCurrentBetResponse.ROUBet mRedBet;
    public CMDROUPlayerCurrentBetResponse.ROUBet mBlackBet;
    public CMDROUPlayerCurrentBetResponse.ROUBet mBigBet;
    public CMDROUPlayerCurrentBetResponse.ROUBet mSmallBet;
    public CMDROUPlayerCurrentBetResponse.ROUBet mOddBet;
    public CMDROUPlayerCurrentBetResponse.ROUBet mEvenBet;

    public RouStakePool() {
        for (int i = 0; i < 37; i++) {
            // The array index equals the covered number, so mDirectBets[17] is the bet on 17 and
            // sits at flat index 17.
            this.mDirectBets[i] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_DIRECT, new byte[]{(byte) i});
        }

        // Split layout uses 60 slots: 0–2 pair zero with 1, 2 and 3; slots 3–35 hold vertical
        // pairs (n, n+3) from {1,4} to {33,36}; slots 36–59 hold two horizontal pairs per row of
        // three.
        this.mSeperateBets = new CMDROUPlayerCurrentBetResponse.ROUBet[60];
        for (int i = 0; i < 3; i++) {
            this.mSeperateBets[i] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_SEPARATE, new byte[] {0, (byte) (i + 1)});
        }
        for (int i = 0; i < 33; i++) {
            this.mSeperateBets[i + 3] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_SEPARATE, new byte[] {(byte) (i + 1), (byte) (i + 4)});
        }
        for (int i = 0; i < 12; i++) {
            // For row i the slots are 36+2i and 37+2i. For example, i=0 gives {1,2} and {2,3}, and
            // i=11 gives {34,35} at slot 58 and {35,36} at slot 59, which fills the array exactly.
            this.mSeperateBets[i * 2 + 36] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_SEPARATE, new byte[] {(byte) (i * 3 + 1), (byte) (i * 3 + 2)});
            this.mSeperateBets[i * 2 + 37] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_SEPARATE, new byte[] {(byte) (i * 3 + 2), (byte) (i * 3 + 3)});
        }

        this.mStreetBets = new CMDROUPlayerCurrentBetResponse.ROUBet[12];
        for (int i = 0; i < 12; i++) {
            // Row i covers 3i+1 to 3i+3, so i=0 is {1,2,3} and i=11 is {34,35,36}.
            this.mStreetBets[i] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_STREET, new byte[]{(byte) (i * 3 + 1), (byte) (i * 3 + 2), (byte) (i * 3 + 3)});
        }

        this.mThreeBets = new CMDROUPlayerCurrentBetResponse.ROUBet[2];
        this.mThreeBets[0] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_THREE, new byte[]{0, 1, 2});
        this.mThreeBets[1] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_THREE, new byte[]{0, 2, 3});

        this.mCornerBets = new CMDROUPlayerCurrentBetResponse.ROUBet[22];
        for (int i = 0; i < 11; i++) {
            // Eleven row pairs times two corners gives 22 entries. For example, i=0 gives
            // {1,2,4,5} and {2,3,5,6}, and i=10 gives {31,32,34,35} and {32,33,35,36}.
            this.mCornerBets[i * 2] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_CORNER, new byte[] {(byte) (i * 3 + 1), (byte) (i * 3 + 2), (byte) (i * 3 + 4), (byte) (i * 3 + 5)});
            this.mCornerBets[i * 2 + 1] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_CORNER, new byte[] {(byte) (i * 3 + 2), (byte) (i * 3 + 3), (byte) (i * 3 + 5), (byte) (i * 3 + 6)});
        }

        this.mFourBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_FOUR, new byte[] {0, 1, 2, 3});

        this.mColBets = new CMDROUPlayerCurrentBetResponse.ROUBet[3];
        this.mColBets[0] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_COL_1, new byte[] {1, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34});
        this.mColBets[1] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_COL_2, new byte[] {2, 5, 8, 11, 14, 17, 20, 23, 26, 29, 32, 35});
        this.mColBets[2] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_COL_3, new byte[] {3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36});

        this.mLineBets = new CMDROUPlayerCurrentBetResponse.ROUBet[11];
        for (int i = 0; i < 11; i++) {
            // Each line covers two adjacent rows, from {1..6} at i=0 to {31..36} at i=10.
            this.mLineBets[i] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_LINE, new byte[] {(byte) (i * 3 + 1), (byte) (i * 3 + 2), (byte) (i * 3 + 3), (byte) (i * 3 + 4), (byte) (i * 3 + 5), (byte) (i * 3 + 6)});
        }

        this.mDozenBets = new CMDROUPlayerCurrentBetResponse.ROUBet[3];
        this.mDozenBets[0] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_DOZEN_1, new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        this.mDozenBets[1] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_DOZEN_2, new byte[] {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24});
        this.mDozenBets[2] = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_DOZEN_3, new byte[] {25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36});

        this.mRedBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_RED, new byte[] {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36});
        this.mBlackBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_BLACK, new byte[] {2, 4, 6, 8, 10, 11, 13, 15, 17, 20, 22, 24, 26, 28, 29, 31, 33, 35});

        this.mBigBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_ROU_BIG, new byte[] {19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36});
        this.mSmallBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_ROU_SMALL, new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18});

        this.mOddBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_ODD, new byte[] {1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35});
        this.mEvenBet = new CMDROUPlayerCurrentBetResponse.ROUBet(Constants.PLAY_TYPE_EVEN, new byte[] {2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36});

        // Adding to mBetList in this exact order defines the flat index. Reordering these calls
        // changes which bet every index passed to addBet or copy refers to.
        this.mBetList.addAll(Arrays.asList(this.mDirectBets));
        this.mBetList.addAll(Arrays.asList(this.mSeperateBets));
        this.mBetList.addAll(Arrays.asList(this.mStreetBets));
        this.mBetList.addAll(Arrays.asList(this.mThreeBets));
        this.mBetList.addAll(Arrays.asList(this.mCornerBets));
        this.mBetList.add(this.mFourBet);
        this.mBetList.addAll(Arrays.asList(this.mColBets));
        this.mBetList.addAll(Arrays.asList(this.mLineBets));
        this.mBetList.addAll(Arrays.asList(this.mDozenBets));
        this.mBetList.add(this.mRedBet);
        this.mBetList.add(this.mBlackBet);
        this.mBetList.add(this.mBigBet);
        this.mBetList.add(this.mSmallBet);
        this.mBetList.add(this.mOddBet);
        this.mBetList.add(this.mEvenBet);
    }

    /**
     * Zeroes the stake on all 157 bets but keeps the bet objects and their covered numbers.
     */
    public void clean() {
        for(int i = 0; i < this.mBetList.size(); i++) {
            this.mBetList.get(i).mJetton = 0;
        }
    }

    /**
     * Pairs entries by position, so both pools must have been built by this constructor. A pool
     * with a shorter list makes pool.mBetList.get(i) throw IndexOutOfBoundsException.
     */
    public void copy(RouStakePool pool) {
        for(int i = 0; i < this.mBetList.size(); i++) {
            this.mBetList.get(i).mJetton = pool.mBetList.get(i).mJetton;
        }
    }

    /**
     * Sums the stakes across all bets into an int, so a combined stake above Integer.MAX_VALUE
     * wraps to a negative number. An empty pool returns 0.
     */
    public int getTotal() {
        int total = 0;
        for (int i = 0; i < this.mBetList.size(); i++) {
            total += this.mBetList.get(i).mJetton;
        }
        return total;
    }

    /**
     * idx is the flat index into mBetList, not an index into a typed array. For example,
     * addBet(37, 10) adds 10 to the split {0,1}, and addBet(151, 10) adds 10 to red. A negative
     * jetton lowers the stake, and an idx outside 0–156 throws IndexOutOfBoundsException.
     */
    public CMDROUPlayerCurrentBetResponse.ROUBet addBet(int idx, int jetton) {
        this.mBetList.get(idx).mJetton += jetton;

        // Returns the shared bet object, which is also the one held in the matching typed array.
        return this.mBetList.get(idx);
    }
}
