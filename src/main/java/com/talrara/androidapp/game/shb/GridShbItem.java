/*
 * Draws a table of recent dice results, one result per cell. The constructor reads the styled
 * attributes, sets up the paints and loads six dice face bitmaps. onMeasure divides the given size
 * into cellWidth and cellHeight using the rows and columns attributes. onDraw walks the cells
 * column by column, painting a two-tone background. Each cell shows either a result's dice images,
 * its two category labels and its sum, or placeholder text. setResults swaps the list and triggers
 * a redraw, and recycleBitmaps frees the dice images, after which only the text is drawn.
 */
package com.talrara.androidapp.game.shb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.talrara.androidapp.AppStyles;
import com.talrara.androidapp.R;
import com.talrara.androidapp.data.DiceResult;
import com.talrara.androidapp.session.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recent Sic Bo results: dice faces, big/small, odd/even and the sum per cell.
 */
public class GridShbItem extends View {
    /**
     * Set in onSizeChanged to half the cell width less half the circle stroke.
     */
    protected float radius;
    protected float offsetX;    // paddingLeft
    protected float offsetY;    // paddingTop
    protected float cellWidth;
    protected float cellHeight;
    private float contentWidth;
    private float contentHeight;

    /**
     * Read from the end: when there are more entries than cells, onDraw shows only the last rows *
     * columns of them.
     */
    private List<DiceResult> results;
    /**
     * Index i holds the image for die face i + 1, and onDraw looks faces up as value - 1.
     */
    private String[] diceAssets;
    protected int mode;

    protected float borderWidth;
    protected float circleStrokeWidth;
    protected int rows;
    protected int columns;
    private int itemStyle;
    private int borderColor;
    private int cellColor;

    protected Paint borderPaint;
    private Paint cellPaint;
    protected Paint circlePaint;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Bitmap[] diceBitmaps;

    public GridShbItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.results = new ArrayList();
        this.diceAssets = new String[]{"dice/dice1.png", "dice/dice2.png",
                "dice/dice3.png", "dice/dice4.png", "dice/dice5.png",
                "dice/dice6.png"};
        this.mode = 0;

        // Attribute indices 0 to 6 refer to entries of the AppStyles.GridShbItem array. The
        // defaults below apply when an attribute is absent.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, AppStyles.GridShbItem, 0, 0);

        this.borderWidth = styledAttrs.getDimension(1, 2.0f);
        this.circleStrokeWidth = styledAttrs.getDimension(5, 6.0f);
        // rows and columns default to 0, which makes the onDraw loop run zero times until both are
        // set in XML.
        this.rows = styledAttrs.getInteger(3, 0);
        this.columns = styledAttrs.getInteger(2, 0);
        this.itemStyle = styledAttrs.getInteger(4, 1);
        // -16777216 is opaque black, and the cell colour default of -1 is opaque white.
        this.borderColor = styledAttrs.getColor(0, -16777216);
        this.cellColor = styledAttrs.getColor(6, -1);
        styledAttrs.recycle();

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStyle(Style.STROKE);

        this.cellPaint = new Paint();
        this.cellPaint.setStrokeWidth(0.0f);
        this.cellPaint.setColor(this.cellColor);

        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Style.STROKE);
        this.circlePaint.setStrokeWidth(this.circleStrokeWidth);

        this.textPaint = new Paint();
        this.textPaint.setColor(-1);
        this.textPaint.setStrokeWidth(this.borderWidth);
        this.textPaint.setStyle(Style.FILL);
        this.textPaint.setTextAlign(Align.CENTER);
        // Style 1 is Typeface.BOLD. The same bold style is used for backgroundPaint below.
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStrokeWidth(0.0f);
        this.backgroundPaint.setStyle(Style.FILL);
        this.backgroundPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));

        // Any slot left null here is skipped by onDraw, which then draws no image for that face.
        this.diceBitmaps = new Bitmap[this.diceAssets.length];
        for (int i = 0; i < this.diceAssets.length; ++i) {
            this.diceBitmaps[i] = BitmapLoader.loadBitmap(this.getContext(), this.diceAssets[i]);
        }

    }

    private void drawCenteredText(Canvas canvas, String text, float x, float y) {
        // Moves the baseline 0.4 of the text size below y, so the glyphs sit roughly centred on y.
        // For example, size 20 at y = 50 gives baseline 58; the horizontal centring comes from
        // Align.CENTER.
        canvas.drawText(text, x, 0.4F * this.textPaint.getTextSize() + y, this.textPaint);
    }

    /**
     * Recycles each live bitmap and nulls its slot, so a later call finds nothing left to free.
     * onDraw then keeps drawing the text but no dice.
     */
    public final void recycleBitmaps() {
        if (this.diceBitmaps != null) {
            for (int i = 0; i < this.diceBitmaps.length; ++i) {
                if (this.diceBitmaps[i] != null && !this.diceBitmaps[i].isRecycled()) {
                    this.diceBitmaps[i].recycle();
                    this.diceBitmaps[i] = null;
                }
            }
        }

    }

    public final void setResults(List<DiceResult> results) {
        // Keeps the caller's list reference rather than a copy. If null is passed, the size() call
        // in onDraw throws and the outer catch ends that frame.
        this.results = results;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Each die is drawn as a square whose side is 60% of the cell height.
            float diceSize = this.cellHeight * 0.6F;

            for (int idx = 0; idx < this.columns * this.rows; ++idx) {
                // Column-major order fills each column top to bottom before moving right: with 6
                // rows, idx 7 is column 1, row 1.
                int col = idx / this.rows;
                int row = idx % this.rows;

                // checkerboard background
                if (col % 2 == 0 && row % 2 == 0 || col % 2 == 1 && row % 2 == 1) {
                    this.backgroundPaint.setColor(Color.parseColor("#111111"));
                } else {
                    this.backgroundPaint.setColor(Color.parseColor("#333333"));
                }

                // The left edge is inset by one border width and the top is shifted down by half
                // of one.
                canvas.drawRect(this.cellWidth * col + this.borderWidth,
                        this.cellHeight * row + this.borderWidth * 0.5F,
                        (col + 1) * this.cellWidth,
                        this.cellHeight * (row + 1) + this.borderWidth * 0.5F,
                        this.backgroundPaint);

                // Cells past the end of the result list get placeholders in the else branch.
                if (this.results.size() > idx) {
                    // show only the newest results when there are more than cells
                    int startIdx = 0;
                    if (this.results.size() > this.columns * this.rows) {
                        // With 30 cells and 35 results, startIdx is 5, so cell 0 shows results[5]
                        // and the last cell shows results[34].
                        startIdx = this.results.size() - this.columns * this.rows;
                    }

                    DiceResult entry = this.results.get(startIdx + idx);
                    int diceSum = 0;

                    // Every die value is added to the sum. Only values 1 to 6 with a loaded bitmap
                    // are drawn.
                    for (int dieIdx = 0; dieIdx < entry.dice.length; ++dieIdx) {
                        diceSum += entry.dice[dieIdx];
                        if (this.diceBitmaps != null && entry.dice[dieIdx] - 1 >= 0
                                && this.diceBitmaps.length > entry.dice[dieIdx] - 1
                                && this.diceBitmaps[entry.dice[dieIdx] - 1] != null) {
                            Bitmap bitmapFetch = this.diceBitmaps[entry.dice[dieIdx] - 1];
                            // Die k is centred (1.1k + 0.9) * diceSize from the cell's left edge
                            // plus the border. With diceSize 30 the centres are at 27, 60 and 93,
                            // which leaves a 3 px gap between dice.
                            float dstX = this.borderWidth + this.cellWidth * col + (1.1F * dieIdx + 0.9F) * diceSize;
                            // Vertically centred in the cell, with the same half-border shift as
                            // the background rectangle.
                            float dstY = this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F);

                            try {
                                RectF dstRect = new RectF(
                                        dstX - 0.5F * diceSize,
                                        dstY - 0.5F * diceSize,
                                        dstX + 0.5F * diceSize,
                                        dstY + 0.5F * diceSize);
                                // A null source rectangle scales the whole bitmap into dstRect.
                                canvas.drawBitmap(bitmapFetch, null, dstRect, null);
                            } catch (Exception ex) {
                                // A failure on one die is printed and the loop moves on to the
                                // next die.
                                ex.printStackTrace();
                            }
                        }
                    }

                    // The three text slots are centred at 0.53, 0.7 and 0.87 of the cell width:
                    // the bigSmall label, the oddEven label and the sum. Codes other than 1, 2 or
                    // 3 leave their slot empty.
                    this.textPaint.setTextSize(this.cellHeight * 0.4F);
                    if (entry.bigSmall == 1) {
                        drawCenteredText(canvas, this.getResources().getString(R.string.big),
                                this.borderWidth + this.cellWidth * col + this.cellWidth * 0.53F,
                                this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    } else if (entry.bigSmall == 2) {
                        drawCenteredText(canvas, this.getResources().getString(R.string.small),
                                this.borderWidth + this.cellWidth * col + this.cellWidth * 0.53F,
                                this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    } else if (entry.bigSmall == 3) {
                        // The triple label is drawn at 0.35 of the cell height instead of 0.4.
                        this.textPaint.setTextSize(this.cellHeight * 0.35F);
                        drawCenteredText(canvas, this.getResources().getString(R.string.triple),
                                this.borderWidth + this.cellWidth * col + this.cellWidth * 0.53F,
                                this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    }

                    // Resets the size, because the triple case above may have shrunk it.
                    this.textPaint.setTextSize(this.cellHeight * 0.4F);
                    if (entry.oddEven == 1) {
                        drawCenteredText(canvas, this.getResources().getString(R.string.odd),
                                this.borderWidth + this.cellWidth * col + this.cellWidth * 0.7F,
                                this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    } else if (entry.oddEven == 2) {
                        drawCenteredText(canvas, this.getResources().getString(R.string.even),
                                this.borderWidth + this.cellWidth * col + this.cellWidth * 0.7F,
                                this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    } else if (entry.oddEven == 3) {
                        this.textPaint.setTextSize(this.cellHeight * 0.35F);
                        drawCenteredText(canvas, this.getResources().getString(R.string.triple),
                                this.borderWidth + this.cellWidth * col + this.cellWidth * 0.7F,
                                this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    }

                    this.textPaint.setTextSize(this.cellHeight * 0.4F);
                    drawCenteredText(canvas, String.valueOf(diceSum),
                            this.borderWidth + this.cellWidth * col + this.cellWidth * 0.87F,
                            this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                } else {
                    // An empty cell shows "-", "-" and "0" in the same three slots.
                    this.textPaint.setTextSize(this.cellHeight * 0.4F);
                    drawCenteredText(canvas, "-",
                            this.borderWidth + this.cellWidth * col + this.cellWidth * 0.53F,
                            this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    drawCenteredText(canvas, "-",
                            this.borderWidth + this.cellWidth * col + this.cellWidth * 0.7F,
                            this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                    drawCenteredText(canvas, "0",
                            this.borderWidth + this.cellWidth * col + this.cellWidth * 0.87F,
                            this.borderWidth * 0.5F + this.cellHeight * (row + 0.5F));
                }
            }
        } catch (Exception ex) {
            // drawing errors are ignored
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the view always claims the full offered
        // size.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Removes the gaps between columns and the horizontal padding, then divides. For example,
        // width 600, border 2, 10 columns and no padding gives (600 - 18) / 10 = 58.2.
        this.cellWidth = (desiredWidth - this.borderWidth * (this.columns - 1)
                - this.getPaddingLeft() - this.getPaddingRight()) / this.columns;
        // For example, height 300 with 6 rows and no padding gives a cell height of 50.
        this.cellHeight = ((float) desiredHeight - this.getPaddingTop() - this.getPaddingBottom()) / this.rows;
        this.getPaddingBottom();
        this.getPaddingTop();

        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.contentWidth = (float) width - (float) this.getPaddingLeft() - (float) this.getPaddingRight();
        this.contentHeight = (float) height - (float) this.getPaddingBottom() - (float) this.getPaddingTop();
        this.offsetX = this.getPaddingLeft();
        this.offsetY = this.getPaddingTop();
        // Uses the cellWidth left by the last onMeasure. For example, cellWidth 58.2 with stroke 6
        // gives radius 26.1.
        this.radius = this.cellWidth * 0.5F - this.circleStrokeWidth * 0.5F;

        // The border paint's text size is set to the circle diameter.
        float textSize = 2.0F * this.radius;
        this.borderPaint.setTextSize(textSize);
    }
}
