/*
 * Turns a list of per-round results into a set of 6-row by 100-column display grids. Each round's
 * two byte values are compared to give a banker-win, player-win or tie code (history), and runs of
 * equal non-tie codes are grouped into columns with following ties added onto each entry
 * (DaLu_prototype). The grid builder lays those columns out, and three calculator classes derive
 * coloured grids by comparing each column with the one 1, 2 or 3 places before it. calculateLZ
 * must run these steps in order, since each reads what the previous one stored. getFakeBigLZInfo
 * repeats the same pipeline on a copy with one hypothetical extra result appended.
 */
package com.talrara.androidapp.response;

import android.util.Log;

import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CMDBACLuzhuResponse extends DataResponseBase {
    /**
     * Round records in packet order; parserCMD fills them, or the String constructor leaves the
     * list empty.
     */
    public List<BACLZInfo> infos;
	/**
	 * Replaced by a new instance on every calculateLZ call, so callers holding the old instance
	 * keep the previous results.
	 */
	public BigLZInfo mBigLZInfo;
	public String mVid;
	/**
	 * Up to 100 columns; column k holds one entry per non-tie result in the k-th run of equal
	 * results, valued as the outcome code plus the number of ties that followed it. A null slot
	 * marks the end of the used columns.
	 */
	public List<Integer> [] DaLu_prototype;
	/**
	 * Outcome codes; they are spaced 10 apart so that a tie count can be added to a code in the
	 * column entries.
	 */
	public static final  int BANKER_WIN = 20;
	public static final  int PLAYER_WIN = 30;
	public static final  int TIE= 10;
	/**
	 * Kept per instance and reused on each calculateLZ; each calculator keeps a reference to the
	 * last column array it was given.
	 */
	private SmallLZCalculator mSmallLZCalculator = new SmallLZCalculator();
	private BigEyeLZCalculator mBigEyeLZCalculator = new BigEyeLZCalculator();
    private XiaoQiangLZCalculator mXiaoQiangLZCalculator = new XiaoQiangLZCalculator();
    /**
     * One outcome code per round, in round order, without pair flags.
     */
    List<Integer> history;

    /**
     * One round as read from the packet: the two values are compared to decide the outcome, and
     * mPair is added to the bead value only when it is 1 to 3; mCode and mNum are only stored.
     */
    public static class BACLZInfo {
        public String mCode;
        public byte mBVal;
        public byte mPVal;
        public byte mNum;
        public byte mPair;
    }

    /**
     * Results of one calculation run; every grid is indexed [row][column] with 6 rows and 100
     * columns, and 0 means an empty cell.
     */
    public static class BigLZInfo {
        public int[][] mLZMap;
        public int[][] mSmallLZMap;
        public int[][] mBigEyeLZMap;
        public int[][] mXiaoQiangLZMap;
        public int mBankerWinTimes = 0;
        public int mPlayerWinTimes = 0;
        public int mTieTimes = 0;
        /**
         * Value of the rightmost filled cell in row 0 of the matching grid, found by getLastColor;
         * lastDaLu therefore holds a full column entry such as 23, not just the outcome code.
         */
        public int lastDaLu;
        public int lastDaYan;
        public int lastXiaoLu;
        public int lastXiaoQiang;
        /**
         * Outcome code plus pair flag per round, e.g. a player win with mPair 2 is stored as 32.
         */
        public List<Integer> mZhuZaiLZList;
        public List<Integer> history;
    }

    /**
     * Builds a coloured grid in which each cell compares a column position with the column
     * directly before it.
     */
    public static class BigEyeLZCalculator {
        private List<Integer>[] DaLu_prototype;

        public static class BigEyeLuZhuStatus {
            static final int NoColor = 0;
            static final int Blue = 10;
            static final int Red = 20;
        }

        /**
         * Walks the column entries from the reference start onward, colours each one with
         * getBigEyeLuZhuStatus, and places the colours into a 6x100 grid: a colour change starts a
         * new grid column at row 0, the same colour goes one row down if that row is free and
         * below row 6, otherwise one column right on the same row. Placement stops when it would
         * pass column 99.
         */
        public int[][] refreshBigEyeLuZhuData(List<Integer>[] DaLu_prototype) {
            this.DaLu_prototype = DaLu_prototype;
            int last_x = 0, last_y = -1;
            int BigEyelz_column = 0;
            int last_color = BigEyeLuZhuStatus.NoColor;
            int current_color;
            int i, j = 0;
            int start_referencePoint_column = 1;
            int start_referencePoint_row = 1;
            // Cells stay 0 until placed; the same-colour step tests for 0 to decide whether the
            // cell below is free.
            int[][] bigEyeLzMap = new int[6][100];
            for (i = 0; i < 6; i++) {
                for (j = 0; j < 100; j++) {
                    bigEyeLzMap[i][j] = 0;
                }
            }
            // Normal start is column 1 row 1; if column 1 has fewer than 2 entries, start at
            // column 2 row 0 instead, and return an empty grid if column 2 is missing or empty.
            // E.g. column lengths [4,1,3] start at column 2 row 0.
            if (DaLu_prototype[1] != null) {
                if (DaLu_prototype[1].size() < 2) {
                    if (DaLu_prototype[2] != null) {
                        if (DaLu_prototype[2].size() < 1) {
                            return bigEyeLzMap;
                        }
                    } else {
                        return bigEyeLzMap;
                    }
                    start_referencePoint_column = 2;
                    start_referencePoint_row = 0;
                }
            } else {
                return bigEyeLzMap;
            }

            // Columns before the start column are skipped but still checked for null, so a null
            // before the start ends the walk.
            for (j = 0; j < 200 && j < DaLu_prototype.length; ++j) {
                if (DaLu_prototype[j] == null) {
                    break;
                }
                if (j < start_referencePoint_column) {
                    continue;
                }

                for (i = 0; i < DaLu_prototype[j].size(); i++) {
                    int current_x = 0;
                    int current_y = 0;

                    // In the start column, rows above the start row are not coloured.
                    if (j <= start_referencePoint_column && i < start_referencePoint_row) {
                        continue;
                    }

                    // A null entry ends its column; a null at the top of a column stops the whole
                    // grid.
                    if (DaLu_prototype[j].get(i) == null) {
                        if (i == 0) {
                            return bigEyeLzMap;
                        }
                        break;
                    }

                    // last_x 0 with last_y -1 only holds before the first placement, so the first
                    // colour always lands at (0,0).
                    current_color = getBigEyeLuZhuStatus(i, j);
                    if (last_y == -1 && last_x == 0) {
                        last_color = current_color;
                        current_y = 0;
                        current_x = 0;
                        bigEyeLzMap[current_y][current_x] = current_color;
                    } else {
                        // BigEyelz_column counts colour changes, so a new run starts at row 0 of
                        // the next change column even if a same-colour run had turned right.
                        if (current_color != last_color) {
                            BigEyelz_column++;
                            current_y = 0;
                            current_x = BigEyelz_column;
                            if (current_x >= bigEyeLzMap[0].length) {
                                return bigEyeLzMap;
                            }
                            last_color = current_color;
                            bigEyeLzMap[current_y][current_x] = current_color;
                        } else {
                            // last_y < 5 keeps the step inside the 6 rows; at the bottom, or when
                            // the cell below is already filled, the run continues to the right.
                            if (last_y < 5 && bigEyeLzMap[last_y + 1][last_x] == 0) {
                                current_y = last_y + 1;
                                current_x = last_x;
                            } else {
                                current_x = last_x + 1;
                                current_y = last_y;
                            }
                            if (current_x >= bigEyeLzMap[0].length) {
                                return bigEyeLzMap;
                            }
                            last_color = current_color;
                            bigEyeLzMap[current_y][current_x] = current_color;

                        }
                    }
                    last_x = current_x;
                    last_y = current_y;
                }
            }

            return bigEyeLzMap;
        }

        /**
         * A null column counts as length 0, so a row-0 comparison against a column that was never
         * created still gives a result.
         */
        private int dlzColumnLength(int column) {
            return DaLu_prototype[column] == null ? 0 : DaLu_prototype[column].size();
        }

        /**
         * Row 0 is Red when the two columns before this one have equal lengths. For row i above 0,
         * with L the length of the previous column, the two checks leave Blue only when i equals
         * L: e.g. L = 3 gives rows 1 and 2 Red, row 3 Blue, rows 4 and up Red.
         */
        private int getBigEyeLuZhuStatus(int row, int column) {
            int status = BigEyeLuZhuStatus.NoColor;
            if (row == 0) {
                if (ZhengQi(row, column)) {
                    status = BigEyeLuZhuStatus.Red;
                } else {
                    status = BigEyeLuZhuStatus.Blue;
                }
            } else {
                if (ZhiLuo(row, column)) {
                    status = BigEyeLuZhuStatus.Red;
                } else {
                    if (YouWu(row, column)) {
                        status = BigEyeLuZhuStatus.Red;
                    } else {
                        status = BigEyeLuZhuStatus.Blue;
                    }
                }
            }
            return status;
        }

        /**
         * Compares lengths of the columns 1 and 2 places back; columns below 2 are always false.
         */
        private boolean ZhengQi(int row, int column) {
            if (column < 2) {
                return false;
            }
            return dlzColumnLength(column - 1) == dlzColumnLength(column - 2);

        }

        /**
         * True when the previous column has neither this row nor the row above it, i.e. this row
         * is at least two past that column's end.
         */
        private boolean ZhiLuo(int row, int column) {
            if (!YouWu(row, column) && !YouWu(row - 1, column)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * True when the previous column has a non-null entry at this row.
         */
        private boolean YouWu(int row, int column) {
            if (column < 1) {
                return false;
            }
            return DaLu_prototype[column - 1].size() > row && DaLu_prototype[column - 1].get(row) != null;
        }
    }

    /**
     * Same placement walk as the other two calculators, but colours each cell against the column
     * two places back; reference start is column 2 row 1, or column 3 row 0 when column 2 has
     * fewer than 2 entries.
     */
    public static class SmallLZCalculator {
        private List<Integer>[] DaLu_prototype;

        public static class XiaoLuZhuStatus {
            static final int NoColor = 0;
            static final int Blue = 10;
            static final int Red = 20;
        }

        public int[][] refreshXiaoLuZhuData(List<Integer>[] DaLu_prototype) {
            this.DaLu_prototype = DaLu_prototype;
            int last_x = 0, last_y = -1;
            int xlz_column = 0;
            int last_color = XiaoLuZhuStatus.NoColor;
            int current_color;
            int i, j = 0;
            int start_referencePoint_column = 2;
            int start_referencePoint_row = 1;
            int[][] xlzMap = new int[6][100];
            for (i = 0; i < 6; i++) {
                for (j = 0; j < 100; j++) {
                    xlzMap[i][j] = 0;
                }
            }
            // Empty grid when column 2 is missing, or when it is short and column 3 is missing or
            // empty.
            if (DaLu_prototype[2] != null) {
                if (DaLu_prototype[2].size() < 2) {
                    if (DaLu_prototype[3] != null) {
                        if (DaLu_prototype[3].size() < 1) {
                            return xlzMap;
                        }
                    } else {
                        return xlzMap;
                    }
                    start_referencePoint_column = 3;
                    start_referencePoint_row = 0;
                }
            } else {
                return xlzMap;
            }

            for (j = 0; j < 200 && j < DaLu_prototype.length; ++j) {
                if (DaLu_prototype[j] == null) {
                    break;
                }
                if (j < start_referencePoint_column) {
                    continue;
                }

                for (i = 0; i < DaLu_prototype[j].size(); i++) {
                    int current_x = 0;
                    int current_y = 0;
                    if (j <= start_referencePoint_column && i < start_referencePoint_row) {
                        continue;
                    }

                    if (DaLu_prototype[j].get(i) == null) {
                        if (i == 0) {
                            return xlzMap;
                        }
                        break;
                    }

                    current_color = getXiaoLuZhuStatus(i, j);
                    if (last_y == -1 && last_x == 0) {
                        last_color = current_color;
                        current_y = 0;
                        current_x = 0;
                        xlzMap[current_y][current_x] = current_color;
                    } else {
                        if (current_color != last_color) {
                            xlz_column++;
                            current_y = 0;
                            current_x = xlz_column;
                            if (current_x >= xlzMap[0].length) {
                                return xlzMap;
                            }
                            last_color = current_color;
                            xlzMap[current_y][current_x] = current_color;
                        } else {
                            if (last_y < 5 && xlzMap[last_y + 1][last_x] == 0) {
                                current_y = last_y + 1;
                                current_x = last_x;
                            } else {
                                current_x = last_x + 1;
                                current_y = last_y;
                            }
                            if (current_x >= xlzMap[0].length) {
                                return xlzMap;
                            }

                            last_color = current_color;
                            xlzMap[current_y][current_x] = current_color;
                        }
                    }
                    last_x = current_x;
                    last_y = current_y;
                }
            }
            return xlzMap;
        }

        private int dlzColumnLength(int column) {
            return DaLu_prototype[column] == null ? 0 : DaLu_prototype[column].size();
        }

        /**
         * Row 0 is Red when the columns 1 and 3 places back have equal lengths; for later rows
         * Blue only when the row index equals the length of the column two places back.
         */
        private int getXiaoLuZhuStatus(int row, int column) {
            int status = XiaoLuZhuStatus.NoColor;
            if (row == 0) {
                if (ZhengQi(row, column)) {
                    status = XiaoLuZhuStatus.Red;
                } else {
                    status = XiaoLuZhuStatus.Blue;
                }
            } else {
                if (ZhiLuo(row, column)) {
                    status = XiaoLuZhuStatus.Red;
                } else {
                    if (YouWu(row, column)) {
                        status = XiaoLuZhuStatus.Red;
                    } else {
                        status = XiaoLuZhuStatus.Blue;
                    }
                }
            }
            return status;
        }

        /**
         * Needs at least 3 earlier columns; otherwise the top cell is Blue.
         */
        private boolean ZhengQi(int row, int column) {
            if (column < 3) {
                return false;
            }
            return dlzColumnLength(column - 1) == dlzColumnLength(column - 3);
        }

        private boolean ZhiLuo(int row, int column) {
            if (!YouWu(row, column) && !YouWu(row - 1, column)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Looks at the column two places back; false for columns 0 and 1.
         */
        private boolean YouWu(int row, int column) {
            if (column < 2) {
                return false;
            }
            return DaLu_prototype[column - 2].size() > row && DaLu_prototype[column - 2].get(row) != null;
        }
    }

    /**
     * Same walk again, comparing against the column three places back; reference start is column 3
     * row 1, or column 4 row 0 when column 3 has fewer than 2 entries.
     */
    public static class XiaoQiangLZCalculator {
        private List<Integer>[] DaLu_prototype;

        public static class XiaoQiangLuZhuStatus {
            static final int NoColor = 0;
            static final int Blue = 10;
            static final int Red = 20;
        }

        public int[][] refreshXiaoQiangLuZhuData(List<Integer>[] DaLu_prototype) {
            this.DaLu_prototype = DaLu_prototype;
            int last_x = 0, last_y = -1;
            int XiaoQianglz_column = 0;
            int last_color = XiaoQiangLuZhuStatus.NoColor;
            int current_color;
            int i, j = 0;
            int start_referencePoint_column = 3;
            int start_referencePoint_row = 1;
            int[][] xiaoQiangLzMap = new int[6][100];

            for (i = 0; i < 6; i++) {
                for (j = 0; j < 100; j++) {
                    xiaoQiangLzMap[i][j] = 0;
                }
            }

            // Empty grid when column 3 is missing, or when it is short and column 4 is missing or
            // empty.
            if (DaLu_prototype[3] != null) {
                if (DaLu_prototype[3].size() < 2) {
                    if (DaLu_prototype[4] != null) {
                        if (DaLu_prototype[4].size() < 1) {
                            return xiaoQiangLzMap;
                        }
                    } else {
                        return xiaoQiangLzMap;
                    }
                    start_referencePoint_column = 4;
                    start_referencePoint_row = 0;
                }
            } else {
                return xiaoQiangLzMap;
            }

            for (j = 0; j < 200 && j < DaLu_prototype.length; ++j) {
                if (DaLu_prototype[j] == null) {
                    break;
                }
                if (j < start_referencePoint_column) {
                    continue;
                }
                for (i = 0; i < DaLu_prototype[j].size(); i++) {
                    int current_x = 0;
                    int current_y = 0;

                    if (j <= start_referencePoint_column && i < start_referencePoint_row) {
                        continue;
                    }

                    if (DaLu_prototype[j].get(i) == null) {
                        if (i == 0) {
                            return xiaoQiangLzMap;
                        }
                        break;
                    }
                    current_color = getXiaoQiangLuZhuStatus(i, j);
                    if (last_y == -1 && last_x == 0) {
                        last_color = current_color;
                        current_y = 0;
                        current_x = 0;
                        xiaoQiangLzMap[current_y][current_x] = current_color;
                    } else {
                        if (current_color != last_color) {
                            XiaoQianglz_column++;
                            current_y = 0;
                            current_x = XiaoQianglz_column;
                            if (current_x >= xiaoQiangLzMap[0].length) {
                                return xiaoQiangLzMap;
                            }
                            last_color = current_color;
                            xiaoQiangLzMap[current_y][current_x] = current_color;
                        } else {
                            if (last_y < 5 && xiaoQiangLzMap[last_y + 1][last_x] == 0) {
                                current_y = last_y + 1;
                                current_x = last_x;
                            } else {
                                current_x = last_x + 1;
                                current_y = last_y;
                            }
                            if (current_x >= xiaoQiangLzMap[0].length) {
                                return xiaoQiangLzMap;
                            }
                            last_color = current_color;
                            xiaoQiangLzMap[current_y][current_x] = current_color;
                        }
                    }
                    last_x = current_x;
                    last_y = current_y;
                }
            }
            return xiaoQiangLzMap;
        }

        private int dlzColumnLength(int column) {
            return DaLu_prototype[column] == null ? 0 : DaLu_prototype[column].size();
        }

        private int getXiaoQiangLuZhuStatus(int row, int column) {
            int status = XiaoQiangLuZhuStatus.NoColor;
            if (row == 0) {
                if (ZhengQi(row, column)) {
                    status = XiaoQiangLuZhuStatus.Red;
                } else {
                    status = XiaoQiangLuZhuStatus.Blue;
                }
            } else {
                if (ZhiLuo(row, column)) {
                    status = XiaoQiangLuZhuStatus.Red;
                } else {
                    if (YouWu(row, column)) {
                        status = XiaoQiangLuZhuStatus.Red;
                    } else {
                        status = XiaoQiangLuZhuStatus.Blue;
                    }
                }
            }
            return status;
        }

        /**
         * Row 0 compares lengths of the columns 1 and 4 places back; columns below 4 give Blue.
         */
        private boolean ZhengQi(int row, int column) {
            if (column < 4) {
                return false;
            }
            return dlzColumnLength(column - 1) == dlzColumnLength(column - 4);
        }

        private boolean ZhiLuo(int row, int column) {
            if (!YouWu(row, column) && !YouWu(row - 1, column)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Looks at the column three places back; false for columns 0 to 2.
         */
        private boolean YouWu(int row, int column) {
            if (column < 3) {
                return false;
            }
            return DaLu_prototype[column - 3].size() > row && DaLu_prototype[column - 3].get(row) != null;
        }
    }

    /**
     * Parses the whole byte array, then runs the full calculation; a packet that fails parserCMD's
     * checks throws before any grid is built.
     */
    public CMDBACLuzhuResponse(int reqId, byte []data) throws Exception{
        super(reqId);
        parserCMD(data, 0, data.length);
        calculateLZ();
    }

    /**
     * No packet: with an empty record list every grid comes out all zero and the counts are 0.
     */
    public CMDBACLuzhuResponse(String vid) throws Exception {
        super(-1);
        mVid = vid;
        infos = new ArrayList<>();
        calculateLZ();
    }

    /**
     * Converts infos into history and the bead list and counts each outcome; mBigLZInfo must
     * already exist, which calculateLZ ensures.
     */
    private void calculateHistory(){
        int bankerWinTimes = 0;
        int playerWinTimes = 0;
        int tieTimes = 0;
        int size = 0;
        int  index = 0;
        history = new ArrayList<>();
        mBigLZInfo.mZhuZaiLZList = new ArrayList<Integer>();
        BACLZInfo lzInfo = null;
        size = infos.size();
        for (index = 0; index < size; ++index)
        {
            int val = 0;
            lzInfo = infos.get(index);
            // A higher first value is a banker win (20), a higher second value a player win (30),
            // equal values a tie (10).
            if (lzInfo.mBVal > lzInfo.mPVal)
            {
                ++bankerWinTimes;
                val = BANKER_WIN;
            }
            else if (lzInfo.mBVal < lzInfo.mPVal)
            {
                ++playerWinTimes;
                val = PLAYER_WIN;
            }
            else
            {
                ++tieTimes;
                val = TIE;
            }
            history.add(val);

            // Pair values outside 1 to 3 leave the bead value as the plain outcome code.
            if (lzInfo.mPair <= 3 && lzInfo.mPair >= 1)
            {
                val += (int) lzInfo.mPair;
            }
            mBigLZInfo.mZhuZaiLZList.add(val);
        }
        mBigLZInfo.mBankerWinTimes = bankerWinTimes;
        mBigLZInfo.mPlayerWinTimes = playerWinTimes;
        mBigLZInfo.mTieTimes = tieTimes;
        mBigLZInfo.history = history;
    }

    /**
     * Lays the column entries into mLZMap. Each column starts at its own index at row 0 and grows
     * down; when the bottom row is reached or the cell below is already taken, it turns right
     * along the current row. E.g. a 7-entry column 0 fills rows 0 to 5 of grid column 0 and puts
     * the 7th at row 5 of grid column 1; a following 6-entry column 1 then fills rows 0 to 4 and
     * turns right at row 4.
     */
    private void calculateBigLZ()
    {
        int last_x = 0,last_y = -1,current_x = 0,current_y = 0;
        int i = 0;
        int[][] lzMap = new int[6][100];
        // No columns, or an empty first column, gives an all-zero grid.
        if (DaLu_prototype == null || DaLu_prototype.length == 0 || DaLu_prototype[0] == null ||
                DaLu_prototype[0].size() == 0 || DaLu_prototype[0].get(0) == null)
        {
            mBigLZInfo.mLZMap = lzMap;
            return;
        }

        try
        {
            for (int j = 0; j < DaLu_prototype.length; ++j)
            {
                if (DaLu_prototype[j] == null)
                {
                    break;
                }
                // each column starts above its own top cell
                last_x = j;
                last_y = -1;
                for (i = 0; i < DaLu_prototype[j].size(); i++)
                {
                    current_x = last_x;
                    current_y = last_y;

                    // last_y + 1 > 5 means the column is at the bottom row; a non-zero cell below
                    // means an earlier column's tail is in the way.
                    if (last_y + 1 > 5 || lzMap[last_y +1][last_x] != 0)
                    {
                        // Only for a column's first entry whose own row-0 cell is taken: scan row
                        // 0 rightwards for the first free cell and place the entry there (the -1
                        // here cancels the +1 below).
                        if(last_y == -1){
                            while (last_x < 100)
                            {
                                if (lzMap[last_y +1][last_x] == 0){
                                    break;
                                }
                                ++last_x;
                            }
                            // Row 0 is full across all 100 columns, so nothing more can be placed.
                            if (last_x == 100){
                                mBigLZInfo.mLZMap = lzMap;
                                return;
                            }
                            current_x = last_x;
                            current_x -=1;
                            current_y = 0;
                        }
                        // Turning right keeps the current row.
                        current_x +=1;
                    }
                    else{
                        // Free cell below: continue down in the same grid column.
                        current_y +=1;
                    }
                    last_x = current_x;
                    last_y = current_y;
                    lzMap[current_y][current_x] = DaLu_prototype[j].get(i);
                }
            }
        }
        catch (Exception e)
        {
            // Moving right past column 99 throws an index exception; the grid keeps whatever was
            // placed before that.
            mBigLZInfo.mLZMap = lzMap;
            Log.e("LUZHU","calculateBigLZ   " + e.getLocalizedMessage());
        }
        mBigLZInfo.mLZMap = lzMap;
    }

    /**
     * Same layout as the instance version, but on a given column array, returning the grid and
     * ignoring any exception.
     */
    private static int[][] calculateBigLZ(List<Integer>[] daLu_prototype)
    {
        int last_x = 0,last_y = -1,current_x = 0,current_y = 0;
        int i = 0;
        int[][] lzMap = new int[6][100];
        // getFakeBigLZInfo always appends a non-tie result, so the first column it passes is never
        // empty.
        if (daLu_prototype == null || daLu_prototype[0] == null ||
                daLu_prototype[0].get(0) == null)
        {
            return lzMap;
        }

        try
        {
            for (int j = 0; j < daLu_prototype.length; ++j)
            {
                if (daLu_prototype[j] == null)
                {
                    break;
                }
                // each column starts above its own top cell
                last_x = j;
                last_y = -1;
                for (i = 0; i < daLu_prototype[j].size(); i++)
                {
                    current_x = last_x;
                    current_y = last_y;

                    if (last_y + 1 > 5 || lzMap[last_y +1][last_x] != 0)
                    {
                        if(last_y == -1){
                            while (last_x < 100)
                            {
                                if (lzMap[last_y +1][last_x] == 0){
                                    break;
                                }
                                ++last_x;
                            }
                            if (last_x == 100){
                                return lzMap;
                            }
                            current_x = last_x;
                            current_x -=1;
                            current_y = 0;
                        }
                        current_x +=1;
                    }
                    else{
                        current_y +=1;
                    }
                    last_x = current_x;
                    last_y = current_y;
                    lzMap[current_y][current_x] = daLu_prototype[j].get(i);
                }
            }
        }
        catch (Exception e)
        {
        }
        return lzMap;
    }

    private void calculatSmallLZ()
    {
        try
        {
            mBigLZInfo.mSmallLZMap = mSmallLZCalculator.refreshXiaoLuZhuData(DaLu_prototype);
        }
        catch (Exception e)
        {
            Log.e("SmallLZMap",String.valueOf(e.getLocalizedMessage()));
        }
    }

    private void BigEyeLZ()
    {
        mBigLZInfo.mBigEyeLZMap = mBigEyeLZCalculator.refreshBigEyeLuZhuData(DaLu_prototype);
    }

    private void XiaoQiangLZ()
    {
        mBigLZInfo.mXiaoQiangLZMap = mXiaoQiangLZCalculator.refreshXiaoQiangLuZhuData(DaLu_prototype);
    }

    /**
     * Groups history into DaLu_prototype. Worked example: history [10,10,20,10,20,30] skips two
     * leading ties, makes the first entry 20+2+1 = 23, adds 20 to the same column, and starts
     * column 1 with 30, giving [[23,20],[30]].
     */
    private void calculateDaLu_prototype()
    {
        int dalu_column = 0;
        int index = 0;
        int temp = 0;
        int last = 0;
        Log.i("LUZHU", "history size:" + history.size() + "  vid:" + mVid);
        // All-empty history leaves every column null, which later makes every grid empty.
        if (history == null || history.isEmpty())
        {
            return;
        }
        try
        {
            if (DaLu_prototype[dalu_column] == null)
            {
                DaLu_prototype[dalu_column] = new ArrayList<Integer>();
            }
            // Counts leading ties only; index ends on the first non-tie result, or at the end if
            // all are ties.
            for (index = 0; index < history.size() && history.get(index) == TIE; ++index)
            {

            }

            if(index != history.size())
            {
                // If every result is a tie, column 0 stays an empty list.
                last = history.get(index);
                // leading ties are counted onto the first entry
                temp = last + index;
                ++index;
                for (; index < history.size() && history.get(index) == TIE; ++index)
                {
                    ++temp;
                }
                dalu_column = 0;
                DaLu_prototype[dalu_column].add(temp);
                // Each pass consumes one non-tie result plus the ties right after it and adds one
                // entry.
                while(index < history.size())
                {
                    if (history.get(index) == TIE)
                    {
                        ++index;
                        continue;
                    }
                    // A change of outcome opens the next column; more than 100 columns throws and
                    // is printed, keeping the columns built so far.
                    if (history.get(index) != last)
                    {
                        ++dalu_column;
                        DaLu_prototype[dalu_column] = new ArrayList<Integer>();
                    }
                    last = history.get(index);
                    temp = last;
                    // Each following tie raises the entry by 1, e.g. a player win followed by two
                    // ties becomes 32.
                    while (index + 1 < history.size() && history.get(index + 1) == TIE)
                    {
                                ++index;
                                ++temp;
                    }
                    ++index;
                    DaLu_prototype[dalu_column].add(temp);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Same grouping as the instance version, but builds and returns its own 100-column array from
	 * the given history.
	 */
	private static List<Integer> [] calculateDaLu_prototype(BigLZInfo fakeBigLZInfo)
    {
        int dalu_column = 0;
        int index = 0;
        int temp = 0;
        int last = 0;
        List<Integer> history = fakeBigLZInfo.history;
        // Unused slots stay null, which the grid builders read as the end of the columns.
        List<Integer> [] DaLu_prototype = new ArrayList[100];
        if (history == null || history.isEmpty())
        {
            return DaLu_prototype;
        }
        try
        {
            if (DaLu_prototype[dalu_column] == null)
            {
                DaLu_prototype[dalu_column] = new ArrayList<Integer>();
            }
            for (index = 0; index < history.size() && history.get(index) == TIE; ++index)
            {

            }

            if(index != history.size())
            {
                last = history.get(index);
                // leading ties are counted onto the first entry
                temp = last + index;
                ++index;
                for (; index < history.size() && history.get(index) == TIE; ++index)
                {
                    ++temp;
                }
                dalu_column = 0;
                DaLu_prototype[dalu_column].add(temp);
                while(index < history.size())
                {
                    if (history.get(index) == TIE)
                    {
                        ++index;
                        continue;
                    }
                    if (history.get(index) != last)
                    {
                        ++dalu_column;
                        DaLu_prototype[dalu_column] = new ArrayList<Integer>();
                    }
                    last = history.get(index);
                    temp = last;
                    while (index + 1 < history.size() && history.get(index + 1) == TIE)
                    {
                                ++index;
                                ++temp;
                    }
                    ++index;
                    DaLu_prototype[dalu_column].add(temp);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return DaLu_prototype;
    }

    /**
     * Scans row 0 from the left until the first empty cell and returns the cell before it, or 0 if
     * row 0 starts empty; a gap in row 0 hides anything to its right.
     */
    private static int getLastColor(int[][] map){
        int lastY = 0;
        for(; lastY < 100 && map[0][lastY] != 0 ;++lastY);
        --lastY;
        return lastY >= 0 ? map[0][lastY] : 0;
    }

    /**
     * Builds a "what if" result: copies the history, bead list and counts from myBigLZInfo,
     * appends one more result, and rebuilds all grids with fresh calculators so this instance's
     * calculators are not touched. Both lists of myBigLZInfo must be non-null.
     */
    public static BigLZInfo getFakeBigLZInfo(BigLZInfo myBigLZInfo , int who){
        BigLZInfo fakeBigLZInfo = new BigLZInfo();
        fakeBigLZInfo.lastDaLu = who;
        fakeBigLZInfo.history = new ArrayList<Integer>();
        fakeBigLZInfo.mZhuZaiLZList = new ArrayList<Integer>();

        for(Integer i : myBigLZInfo.history){
            fakeBigLZInfo.history.add(i);
        }

        for (Integer i : myBigLZInfo.mZhuZaiLZList){
            fakeBigLZInfo.mZhuZaiLZList.add(i);
        }

        fakeBigLZInfo.mBankerWinTimes = myBigLZInfo.mBankerWinTimes;
        fakeBigLZInfo.mPlayerWinTimes = myBigLZInfo.mPlayerWinTimes;
        fakeBigLZInfo.mTieTimes = myBigLZInfo.mTieTimes;

        // Only a banker or player win can be appended; the bead list gets the plain code without a
        // pair flag.
        if(who == CMDBACLuzhuResponse.BANKER_WIN + 0){
            fakeBigLZInfo.history.add(CMDBACLuzhuResponse.BANKER_WIN + 0);
            fakeBigLZInfo.mZhuZaiLZList.add(CMDBACLuzhuResponse.BANKER_WIN + 0);
            ++fakeBigLZInfo.mBankerWinTimes;
        }
        else if (who == CMDBACLuzhuResponse.PLAYER_WIN + 0 )
        {
            fakeBigLZInfo.history.add(CMDBACLuzhuResponse.PLAYER_WIN + 0);
            fakeBigLZInfo.mZhuZaiLZList.add(CMDBACLuzhuResponse.PLAYER_WIN + 0);
            ++fakeBigLZInfo.mPlayerWinTimes;
        }
        else {
            // Any other value, including TIE, gives null.
            return null;
        }
        // Runs the same steps as calculateLZ, but through the static versions that take and return
        // arrays.
        List<Integer> [] DaLu_prototype = calculateDaLu_prototype(fakeBigLZInfo);
        fakeBigLZInfo.mLZMap = calculateBigLZ(DaLu_prototype);
        fakeBigLZInfo.mBigEyeLZMap = new BigEyeLZCalculator().refreshBigEyeLuZhuData(DaLu_prototype);
        fakeBigLZInfo.mSmallLZMap = new SmallLZCalculator().refreshXiaoLuZhuData(DaLu_prototype);
        fakeBigLZInfo.mXiaoQiangLZMap = new XiaoQiangLZCalculator().refreshXiaoQiangLuZhuData(DaLu_prototype);

        // lastDaLu was set to who above rather than read from the grid.
        fakeBigLZInfo.lastDaYan = getLastColor(fakeBigLZInfo.mBigEyeLZMap);
        fakeBigLZInfo.lastXiaoLu = getLastColor(fakeBigLZInfo.mSmallLZMap);
        fakeBigLZInfo.lastXiaoQiang = getLastColor(fakeBigLZInfo.mXiaoQiangLZMap);
        return fakeBigLZInfo;
    }


	/**
	 * Order matters: history feeds the columns, the columns feed all four grids, and the
	 * last-colour fields read the finished grids.
	 */
	public void calculateLZ()
	{
        // A fresh column array each time, so repeated calls do not add to old columns.
        DaLu_prototype = new ArrayList[100];
        mBigLZInfo = new BigLZInfo();
        calculateHistory();
        calculateDaLu_prototype();
        calculateBigLZ();
        calculatSmallLZ();
        BigEyeLZ();
        XiaoQiangLZ();
        // Reads row 0 of each grid, so it has to run after all four grids are built.
        mBigLZInfo.lastDaLu = getLastColor(mBigLZInfo.mLZMap);
        mBigLZInfo.lastDaYan = getLastColor(mBigLZInfo.mBigEyeLZMap);
        mBigLZInfo.lastXiaoLu = getLastColor(mBigLZInfo.mSmallLZMap);
        mBigLZInfo.lastXiaoQiang = getLastColor(mBigLZInfo.mXiaoQiangLZMap);
	}

    /**
     * Reads the record list from data; offsets are counted from the start of the array, and an
     * array failing chenkCMDPackage is rejected before anything is read.
     */
    @Override
    public void parserCMD(byte []data, int pos, int len) throws Exception {
        if (!chenkCMDPackage(data)) {
            throw new Exception("CMD package invaild");
        }

        // Fields start at byte 12: a 4-byte vid, a 4-byte record count, then fixed 18-byte
        // records.
        int index = 12;

        mVid = Util.byteArrayToString(data, index, 4);
        index += 4;

        // The record count is read as a signed int; a negative count leaves infos empty.
        int num = Util.byteArrayToInt(data, index);
        index += 4;

        // The count may not exceed the whole 18-byte records left, e.g. a 74-byte array leaves 54
        // bytes after the count, so at most 3 records.
        if (num > (data.length - index) / 18) {
            throw new Exception("CMD package invaild");
        }

        infos = new ArrayList<>();

        // Each record: 14-byte code string, then one byte each for the two compared values, mNum
        // and the pair flag.
        for (int i = 0; i < num; ++i) {
            BACLZInfo info = new BACLZInfo();

            info.mCode = Util.byteArrayToString(data, index, 14);
            index += 14;

            info.mBVal = data[index];
            index += 1;

            info.mPVal = data[index];
            index += 1;

            info.mNum = data[index];
            index += 1;

            info.mPair = data[index];
            index += 1;

            infos.add(info);
        }
    }
}
