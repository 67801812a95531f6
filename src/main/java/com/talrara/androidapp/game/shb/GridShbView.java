/*
 * Draws a trend chart from a list of dice results, keyed on bigSmall or oddEven depending on
 * setBigSmallMode. onDraw first splits the list into runs of consecutive equal codes and keeps the
 * last six runs. Each run is placed into a grid: it goes down a column and turns right along a row
 * once it hits the bottom or an occupied cell. Labels are then drawn from the rightmost occupied
 * columns, coloured by label. The layout fields rowCount, columnCount, cellSize, lineWidth,
 * offsetX and offsetY come from GridView, and onMeasure sizes the text from cellSize.
 */
package com.talrara.androidapp.game.shb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridView;
import com.talrara.androidapp.data.DiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Sic Bo trend chart.
 *
 * Groups consecutive equal results into columns, either by big/small
 * or by odd/even depending on the mode, and draws them as labels.
 */
public class GridShbView extends GridView {
    private List<DiceResult> results = new ArrayList();
    /**
     * False groups results by oddEven and true groups them by bigSmall.
     */
    private boolean bigSmallMode;
    private Paint fillPaint;
    private Paint redTextPaint;
    private Paint greenTextPaint;
    private Paint blueTextPaint;

    public GridShbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bigSmallMode = false;
        this.fillPaint = new Paint();
        this.fillPaint.setStrokeWidth(0.0F);
        this.fillPaint.setStyle(Style.FILL);
        this.redTextPaint = new Paint();
        this.redTextPaint.setColor(-65536); // Red
        this.redTextPaint.setStyle(Style.FILL);
        this.redTextPaint.setTextAlign(Align.CENTER);
        this.redTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        this.blueTextPaint = new Paint();
        this.blueTextPaint.setColor(-16776961); // Blue
        this.blueTextPaint.setStyle(Style.FILL);
        this.blueTextPaint.setTextAlign(Align.CENTER);
        this.blueTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        this.greenTextPaint = new Paint();
        this.greenTextPaint.setColor(-16711936); // Green
        this.greenTextPaint.setStyle(Style.FILL);
        this.greenTextPaint.setTextAlign(Align.CENTER);
        this.greenTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
    }

    public final void setResults(List<DiceResult> results) {
        this.results = results;
        this.invalidate();
    }

    public final void setBigSmallMode(boolean bigSmallMode) {
        // Changing the mode regroups the same results on the next draw.
        this.bigSmallMode = bigSmallMode;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cellCount = this.rowCount * columnCount;
        if (this.results.size() > cellCount) {
            this.results.size();
        }
        // Each inner list holds one run of equal codes in list order. For example, codes 1,1,2,2,2
        // become [[1,1],[2,2,2]].
        List<List<Integer>> columns = new ArrayList();
        // Starts at -1 so that the first result opens a new run.
        byte prevVal = -1;
        List<Integer> curList = null;

        for (int i = 0; i < this.results.size(); ++i) {
            DiceResult entry = (DiceResult) this.results.get(i);
            if (this.bigSmallMode && prevVal == entry.bigSmall || !this.bigSmallMode && prevVal == entry.oddEven) {
                if (curList != null) {
                    if (this.bigSmallMode) prevVal = entry.bigSmall;
                    else prevVal = entry.oddEven;
                    curList.add(Integer.valueOf(prevVal));
                }
                // A run is otherwise only stored when the next run starts, so the final entry must
                // store the open run itself.
                if (i == this.results.size() - 1 && curList != null) {
                    columns.add(curList);
                }
            } else {
                if (curList != null) {
                    columns.add(curList);
                }
                curList = new ArrayList();
                if (this.bigSmallMode) prevVal = entry.bigSmall;
                else prevVal = entry.oddEven;
                curList.add(Integer.valueOf(prevVal));
                if (this.results.size() - 1 == i) {
                    columns.add(curList);
                }
            }
        }

        // Only the last six runs are placed. With 9 runs, runs 3 to 8 go to columns 0 to 5.
        int activeColumns = columns.size();
        if (columns.size() > 6) activeColumns = 6;

        // The 20 extra columns leave room for runs that turn right. A value of 1 marks an occupied
        // cell.
        int[][] grid = new int[columnCount + 20][this.rowCount];
        String[][] textGrid = new String[columnCount + 20][this.rowCount];

        for (int col = 0; col < activeColumns; ++col) {
            List<Integer> column = columns.get(columns.size() - activeColumns + col);
            // row along which the column continues to the right once it can't go further down
            int mainRow = -1;
            int row = 0;

            while (row < column.size()) {
                int targetRow;
                int targetCol;
                if (mainRow != -1) {
                    targetRow = mainRow;
                    targetCol = col;
                } else {
                    targetRow = row;
                    targetCol = col;
                }

                // Steps right while the target cell is taken, or while a run that is still going
                // down has passed the bottom. On the first turn mainRow becomes the row above the
                // blocking point. For example, with 6 rows an 8-long run fills rows 0 to 5, then
                // (col + 1, 5), then (col + 2, 5).
                while (grid.length > targetCol && grid[targetCol].length > targetRow && grid[targetCol][targetRow] == 1
                        || mainRow == -1 && row >= this.rowCount) {
                    ++targetCol;
                    if (mainRow == -1) {
                        mainRow = --targetRow;
                    } else {
                        targetRow = mainRow;
                    }
                }

                // A tail that runs off the grid's width drops the rest of its run.
                if (targetCol >= grid.length) {
                    break;
                }
                grid[targetCol][targetRow] = 1;
                String label;
                if (this.bigSmallMode) {
                    if (column.get(row).intValue() == 1) {
                        label = this.getResources().getString(R.string.grid_big);
                    } else if (column.get(row).intValue() == 2) {
                        label = this.getResources().getString(R.string.grid_small);
                    } else if (column.get(row).intValue() == 3) {
                        label = this.getResources().getString(R.string.grid_triple);
                    } else {
                        label = "";
                    }
                } else if (column.get(row).intValue() == 1) {
                    label = this.getResources().getString(R.string.grid_odd);
                } else if (column.get(row).intValue() == 2) {
                    label = this.getResources().getString(R.string.grid_even);
                } else if (column.get(row).intValue() == 3) {
                    label = this.getResources().getString(R.string.grid_triple);
                } else {
                    label = "";
                }
                // The label is keyed by grid cell, and unset cells stay null and are skipped when
                // drawing.
                textGrid[targetCol][targetRow] = label;
                ++row;
            }
        }

        // Holds the first grid column to draw. The first labelled column found scanning from the
        // right sets it to col + 1 - 6, so the rightmost six columns show. For example, a last
        // filled column of 8 draws columns 3 to 8 at screen positions 0 to 5.
        int startRow = 0;
        boolean started = false;

        // The loop condition rereads startRow, so the scan stops at the first displayed column
        // once it is known.
        for (int col = textGrid.length - 1; col >= startRow; --col) {
            if (textGrid[col] != null) {
                for (int row = 0; row < textGrid[col].length; ++row) {
                    if (textGrid[col][row] != null && !started) {
                        startRow = col + 1 - 6;
                        if (startRow < 0) {
                            startRow = 0;
                        }
                        started = true;
                    }
                    if (started && textGrid[col][row] != null) {
                        // Horizontal cell centre. For example, offsetX 0, lineWidth 2 and cellSize
                        // 40 at screen column 1 give 42 + 2 + 20 = 64.
                        float textX = offsetX + (col - startRow) * (lineWidth + cellSize)
                                + lineWidth + 0.5F * cellSize;
                        // The baseline sits 0.8 of a cell below the cell's top, matching the 0.8
                        // text size set in onMeasure.
                        float textY = offsetY + row * (lineWidth + cellSize)
                                + lineWidth + 0.8F * cellSize;
                        // Big or even labels are drawn red, small or odd labels blue, and any
                        // other label, including triple and "", green.
                        if (!textGrid[col][row].equals(this.getResources().getString(R.string.grid_big))
                                && !textGrid[col][row].equals(this.getResources().getString(R.string.grid_even))) {
                            if (!textGrid[col][row].equals(this.getResources().getString(R.string.grid_small))
                                    && !textGrid[col][row].equals(this.getResources().getString(R.string.grid_odd))) {
                                canvas.drawText(textGrid[col][row], textX, textY, this.greenTextPaint);
                            } else {
                                canvas.drawText(textGrid[col][row], textX, textY, this.blueTextPaint);
                            }
                        } else {
                            canvas.drawText(textGrid[col][row], textX, textY, this.redTextPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads cellSize after super.onMeasure has run, so all three paints follow the current
        // cell size.
        this.blueTextPaint.setTextSize(cellSize * 0.8F);
        this.redTextPaint.setTextSize(cellSize * 0.8F);
        this.greenTextPaint.setTextSize(cellSize * 0.8F);
    }
}
