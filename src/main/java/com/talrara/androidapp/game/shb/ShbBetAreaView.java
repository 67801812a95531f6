/*
 * Draws a dice betting table as a custom RelativeLayout, turns taps into bets, and shows the
 * staked amounts as chip views placed over the tapped areas. The constructor reads sizes from
 * styled attributes and builds parallel layouts from them: hitRects for painting and highlighting,
 * betSpots for tap lookup and chip placement, and betCodes giving the bet code for each betSpots
 * index. A tap flows from onTouchEvent through placeBet into the live BetSlip bets, after which
 * refreshChips rebuilds the chip children. saveBets snapshots bets into baseBets and resultBets
 * and the recent order into savedBets and pendingBets; restoreBets rolls back to that snapshot and
 * replayPendingBets stakes it again.
 */
package com.talrara.androidapp.game.shb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.AppStyles;
import com.talrara.androidapp.R;
import com.talrara.androidapp.game.BetSlip;
import com.talrara.androidapp.game.ChipBarView;
import com.talrara.androidapp.multiplay.ChipViewFactory;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class ShbBetAreaView extends RelativeLayout {

    /**
     * Index i here becomes diceBitmaps[i], so index 0 loads dice1.png and index 5 loads dice6.png;
     * every dice drawing in onDraw picks a face by this index.
     */
    private String[] diceImagePaths = new String[] {
        "dice/dice1.png", "dice/dice2.png", "dice/dice3.png",
        "dice/dice4.png", "dice/dice5.png", "dice/dice6.png"
    };

    private float unit;
    private int highlightColor;
    /**
     * Static, so all instances share one value and each constructor overwrites it with its own
     * attribute; the arrow paths, hit rects, bet spots and text positions are all shifted down by
     * it.
     */
    static float topInset;
    private float cellWidth;
    private float cellHeight;
    private float sideWidth;
    private float tripleOffset;
    private float offsetP;
    private float textScale;
    private float smallOffset;
    /**
     * Holds 57 RectF areas in build order: 5 top areas, 6 left, 6 bottom, 6 right, 15, 14, 2
     * strips and 3 bottom cells; onDraw fills all of them and highlights only the first 52.
     */
    private List hitRects;
    /**
     * Incremented once per accepted placeBet and handed to BetSlip.put, giving each placed bet an
     * increasing sequence number.
     */
    private int betSequence;
    /**
     * Indexed against hitRects in onDraw for i from 0 to 51, so a non-null array must hold at
     * least 52 entries.
     */
    private boolean[] highlighted;
    /**
     * Mirrors the value passed to setEnabled; isEnabled and onTouchEvent read this field.
     */
    private boolean enabled;
    private float downX;
    private float downY;
    /**
     * Holds 52 BetSpot entries whose index i matches betCodes[i]; refreshChips and onTouchEvent
     * both depend on that pairing, so the two must keep the same order and length.
     */
    private List betSpots;
    private byte[] betCodes;
    /**
     * Bet codes in the order they were last touched, each code held once because moveBetToEnd
     * removes before it appends.
     */
    protected ArrayList recentBets;
    /**
     * Copy of recentBets taken by saveBets, restored into recentBets by restoreBets.
     */
    protected ArrayList savedBets;
    /**
     * Codes to stake again on replayPendingBets, filled by saveBets and left untouched by reset.
     */
    protected ArrayList pendingBets;
    /**
     * Live stakes including bets placed since the last save; refreshChips and the touch path read
     * and write this slip.
     */
    protected BetSlip bets;
    /**
     * Baseline from the last saveBets; placeBet limits only the amount above this baseline, and
     * restoreBets copies it back into bets.
     */
    protected BetSlip baseBets;
    /**
     * Snapshot from the last saveBets that supplies replay amounts and the isSettled check; reset
     * does not clear it.
     */
    protected BetSlip resultBets;
    /**
     * Subtracted from a spot centre to get the top-left margin of its chip view, so a chip sits
     * offset from the spot centre by this much.
     */
    private float offsetX;
    private float offsetY;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Paint highlightPaint;
    private Bitmap[] diceBitmaps;
    private Path sideArrow;
    private Path midArrow;
    private Path endArrow;
    private BetListener listener;
    LayoutInflater inflater;
    Handler handler;
    Runnable flashTask;
    /**
     * onDraw paints highlights only while this is odd; showHighlight starts it at 6 and reset sets
     * it back to 0.
     */
    int flashPhase;

    public ShbBetAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hitRects = new ArrayList();
        betSequence = 0;
        enabled = true;
        downX = 0;
        downY = 0;
        betSpots = new ArrayList();
        betCodes = new byte[] {
            (byte) 41, (byte) 42, (byte) 43, (byte) 44, (byte) 45, (byte) 46,
            (byte) 47, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 58,
            (byte) 59, (byte) 60, (byte) 61, (byte) 62, (byte) 63, (byte) 52,
            (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 64,
            (byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70,
            (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76,
            (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82,
            (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88,
            (byte) 89, (byte) 90, (byte) 91, (byte) 92
        };
        recentBets = new ArrayList();
        savedBets = new ArrayList();
        pendingBets = new ArrayList();
        handler = new Handler();
        flashPhase = 0;
        flashTask = new FlashTask(this);
        setWillNotDraw(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Indices passed to the getters below select entries of AppStyles.betAreaStyleable; a
        // dimension that is not set falls back to 1 pixel.
        TypedArray a =
            context.getTheme().obtainStyledAttributes(attrs, AppStyles.betAreaStyleable, 0, 0);
        try {
            unit = a.getDimension(6, 1);
            highlightColor = a.getColor(5, Color.parseColor("#f4d126"));
            topInset = a.getDimension(7, 1);
            cellWidth = a.getDimension(10, 1);
            cellHeight = a.getDimension(11, 1);
            sideWidth = a.getDimension(9, 1);
            smallOffset = a.getDimension(2, 1);
            tripleOffset = a.getDimension(3, 1);
            offsetP = a.getDimension(4, 1);
            textScale = a.getDimension(8, 1);
            offsetX = a.getDimension(0, 1);
            offsetY = a.getDimension(1, 1);
        }
        finally {
            // Recycles the TypedArray in finally so it is returned even if a getter throws.
            a.recycle();
        }
        // A closed five-point outline: it starts at the left edge halfway down, runs to the top
        // and bottom of a sideWidth-wide column, and comes back to the start, so it forms a shape
        // pointing left.
        sideArrow = new Path();
        sideArrow.moveTo(unit, topInset + unit * 2 + cellHeight * 1.5F);
        sideArrow.lineTo(unit + sideWidth * 0.5F, topInset + unit);
        sideArrow.lineTo(unit + sideWidth, topInset + unit);
        sideArrow.lineTo(unit + sideWidth, topInset + unit * 3 + cellHeight * 3);
        sideArrow.lineTo(unit + sideWidth * 0.5F, topInset + unit * 3 + cellHeight * 3);
        sideArrow.lineTo(unit, topInset + unit * 2 + cellHeight * 1.5F);
        // A four-point diamond whose left, top, right and bottom corners sit below the grid,
        // offsetP high and spanning from cell column 4 to 6 plus unit margins.
        midArrow = new Path();
        midArrow.moveTo(unit * 6 + sideWidth + cellWidth * 4, topInset + unit * 5 + cellHeight * 3
            + tripleOffset + offsetP * 0.5F);
        midArrow.lineTo(unit * 6.5F + sideWidth + cellWidth * 5, topInset + unit * 5
            + cellHeight * 3 + tripleOffset);
        midArrow.lineTo(unit * 7 + sideWidth + cellWidth * 6, topInset + unit * 5
            + cellHeight * 3 + tripleOffset + offsetP * 0.5F);
        midArrow.lineTo(unit * 6.5F + sideWidth + cellWidth * 5, topInset + unit * 5
            + cellHeight * 3 + tripleOffset + offsetP);
        midArrow.lineTo(unit * 6 + sideWidth + cellWidth * 4, topInset + unit * 5
            + cellHeight * 3 + tripleOffset + offsetP * 0.5F);
        // The same diamond as midArrow moved right to span cell columns 6 to 8.
        endArrow = new Path();
        endArrow.moveTo(unit * 8 + sideWidth + cellWidth * 6, topInset + unit * 5 + cellHeight * 3 + tripleOffset + offsetP * 0.5F);
        endArrow.lineTo(unit * 8.5F + sideWidth + cellWidth * 7, topInset + unit * 5 + cellHeight * 3 + tripleOffset);
        endArrow.lineTo(unit * 9 + sideWidth + cellWidth * 8, topInset + unit * 5 + cellHeight * 3 + tripleOffset + offsetP * 0.5F);
        endArrow.lineTo(unit * 8.5F + sideWidth + cellWidth * 7, topInset + unit * 5 + cellHeight * 3 + tripleOffset + offsetP);
        endArrow.lineTo(unit * 8 + sideWidth + cellWidth * 6, topInset + unit * 5 + cellHeight * 3 + tripleOffset + offsetP * 0.5F);
        // Grid lines use the attribute highlight colour with a stroke one unit wide.
        linePaint = new Paint();
        linePaint.setColor(highlightColor);
        linePaint.setStrokeWidth(unit);
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);
        // White, bold and horizontally centred, so drawTextAt only has to correct the vertical
        // position; the text size is set before each label in onDraw.
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(unit);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        highlightPaint = new Paint();
        highlightPaint.setColor(getResources().getColor(R.color.rou_highlight));
        highlightPaint.setStrokeWidth(0);
        highlightPaint.setStyle(Paint.Style.FILL);
        // BitmapLoader may leave an entry null; each dice draw in onDraw checks for null before
        // use.
        diceBitmaps = new Bitmap[diceImagePaths.length];
        for(int i = 0; i < diceImagePaths.length; i++) {
            diceBitmaps[i] = BitmapLoader.load(getContext(), diceImagePaths[i]);
        }
        // Left edges include the unit margin while right and bottom edges are pure fractions of
        // cellWidth and cellHeight; these first five are the same rectangles that buildBetSpots
        // creates first.
        hitRects.add(new RectF(unit + cellWidth * 0.80645F, topInset + unit, (cellWidth),
            topInset + cellHeight * 0.185875F));
        hitRects.add(new RectF(unit, topInset + unit, cellWidth * 0.3871F / 2, topInset
            + cellHeight * 0.185875F));
        hitRects.add(new RectF(unit + cellWidth * 0.3871F / 2, topInset + unit, cellWidth * 0.3871F,
            topInset + cellHeight * 0.185875F));
        hitRects.add(new RectF(unit + cellWidth * 0.6129F, topInset + unit,
            cellWidth * 0.80645F, topInset + cellHeight * 0.185875F));
        hitRects.add(new RectF(unit + cellWidth * 0.3871F, topInset + unit,
            cellWidth * 0.6129F, topInset + cellHeight * 0.4461F));
        // Six equal slices of the left band: with cellWidth 310 and its left fraction ending at
        // about 120, each slice is about 20 px wide.
        for (int i = 0; i < 6; i++) {
            hitRects.add(new RectF(unit + cellWidth * 0.3871F / 6 * i,
                topInset + unit + cellHeight * 0.185875F, cellWidth * 0.3871F / 6 * (i + 1),
                topInset + cellHeight * 0.37175F));
        }
        // These six bottom-band rects come third here but fourth in buildBetSpots, so from here on
        // a hitRects index and a betSpots index point to different areas.
        for (int i = 0; i < 6; i++) {
            hitRects.add(new RectF(unit + cellWidth / 6 * i,
                topInset + unit + cellHeight * 0.803F, cellWidth / 6 * (i + 1),
                topInset + cellHeight * 0.9346F));
        }
        for (int i = 0; i < 6; i++) {
            hitRects.add(new RectF(unit + cellWidth * (0.6129F + 0.06451667F * i),
                topInset + unit + cellHeight * 0.185875F,
                cellWidth * (0.6129F + 0.06451667F * (i + 1)),
                topInset + cellHeight * 0.37175F));
        }
        // The 15-column band; each column is cellWidth/15 wide, 20 px when cellWidth is 300.
        for (int i = 0; i < 15; i++) {
            hitRects.add(new RectF(unit + cellWidth / 15 * i,
                topInset + unit + cellHeight * 0.6245F, cellWidth / 15 * (i + 1),
                topInset + cellHeight * 0.803F));
        }
        for (int i = 0; i < 14; i++) {
            hitRects.add(new RectF(unit + cellWidth / 14 * i,
                topInset + unit + cellHeight * 0.4461F, cellWidth / 14 * (i + 1),
                topInset + cellHeight * 0.6245F));
        }
        // The two strips below and the three cells after them fall past index 51, so onDraw fills
        // them but never highlights them and no bet spot matches them.
        hitRects.add(new RectF(unit, topInset + unit + cellHeight * 0.37175F,
            cellWidth * 0.3871F, topInset + cellHeight * 0.4461F));
        hitRects.add(new RectF(unit + cellWidth * 0.6129F, topInset + unit + cellHeight * 0.37175F,
            cellWidth, topInset + cellHeight * 0.4461F));
        for (int i = 0; i < 3; i++) {
            hitRects.add(new RectF(unit + cellWidth / 3 * i,
                topInset + unit + cellHeight * 0.9346F, cellWidth / 3 * (i + 1),
                topInset + cellHeight));
        }
        // Must run after the sizes above are read, because each spot is computed from them.
        buildBetSpots();
        // All three slips are built from the same betCodes, so entries[i] refers to the same code
        // in each; getBetDelta and revertBet rely on that alignment.
        bets = new BetSlip(betCodes);
        baseBets = new BetSlip(betCodes);
        resultBets = new BetSlip(betCodes);
    }

    /**
     * Stores the rectangle as a centre plus half-extents. Example: left 10, right 50, top 0,
     * bottom 20 gives centre (30, 10), left and right 20, up and down 10.
     */
    private void addBetSpot(float left, float top, float right, float bottom) {
        BetSpot spot = new BetSpot(this, left + (right - left) / 2, top + (bottom - top) / 2);
        spot.left = (right - left) / 2;
        spot.up = (bottom - top) / 2;
        spot.right = (right - left) / 2;
        spot.down = (bottom - top) / 2;
        betSpots.add(spot);
    }
    
    /**
     * Centres a width by height box on (x, y) and scales the whole bitmap into it; a null or
     * recycled bitmap draws nothing.
     */
    private void drawBitmapAt(Canvas canvas, Bitmap icon, float x, float y, float width, float height) {
        RectF bounds = new RectF(x - width * 0.5F, y - height * 0.5F, x + width * 0.5F, y + height * 0.5F);
        if(icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, null, bounds, textPaint);
        }
    }
    
    private void drawTextAt(Canvas canvas, String text, float x, float y) {
        // Moves the baseline down by 0.4 of the text size so the text sits roughly centred on y;
        // at text size 20 the baseline falls 8 px below y.
        canvas.drawText(text, x, y + 0.4F * textPaint.getTextSize(), textPaint);
    }
    
    /**
     * Removes the existing boxed Byte, if present, before appending, so a code moves to the end
     * instead of appearing twice.
     */
    private void moveBetToEnd(byte betCode) {
        recentBets.remove(new Byte(betCode));
        recentBets.add(new Byte(betCode));
    }
    
    /**
     * Does nothing when no listener is set or when the listener rejects the projected total for
     * this code, which is the current amount plus betAmount.
     */
    private void placeBet(byte betCode, int betAmount) {
        // maxBet caps how much may be staked above baseBets in this round, not the absolute total.
        int maxBet = (int)AppSession.getInstance().betLimits.maxBet;
        if(listener != null && !listener.rejectsBet(betCode, bets.amountOf(betCode) + betAmount)) {
            // Accepts the bet only while there is headroom left; once the unsaved amount reaches
            // maxBet every further bet goes to onBetRejected.
            if(bets.total() - baseBets.total() < maxBet) {
                betSequence++;
                // Example: maxBet 1000, unsaved 900 and betAmount 200 overshoot, so the headroom
                // floor(1000 - 900) = 100 is passed to put and onLimitReached fires; with
                // betAmount 50 the normal branch puts 50.
                if (bets.total() - baseBets.total() + betAmount > maxBet) {
                    int trimBetAmount = (int)Math.floor(maxBet - getBetDelta().total());
                    bets.put(betCode, trimBetAmount, betSequence);
                    listener.onLimitReached();
                }
                else { // normal case
                    bets.put(betCode, betAmount, betSequence);
                }
                // In both branches the code becomes the most recent bet, the chips are rebuilt,
                // and onBetAdded fires after the limit notification.
                moveBetToEnd(betCode);
                refreshChips();
                listener.onBetAdded();
            }
            else {
                listener.onBetRejected();
            }
        }
    }
    
    /**
     * Builds 52 spots in the order that betCodes expects: 5 top, 6 left, 6 right, 6 bottom, 15 and
     * 14 columns. The rectangles match the hitRects geometry, but the right and bottom six-column
     * bands come in the opposite order.
     */
    private void buildBetSpots() {
        addBetSpot(unit + cellWidth * 0.80645F, topInset + unit, (cellWidth),
            topInset + cellHeight * 0.185875F);
        addBetSpot(unit, topInset + unit, cellWidth * 0.3871F / 2,
            topInset + cellHeight * 0.185875F);
        addBetSpot(unit + cellWidth * 0.3871F / 2, topInset + unit, cellWidth * 0.3871F,
            topInset + cellHeight * 0.185875F);
        addBetSpot(unit + cellWidth * 0.6129F, topInset + unit, cellWidth * 0.80645F,
            topInset + cellHeight * 0.185875F);
        addBetSpot(unit + cellWidth * 0.3871F, topInset + unit, cellWidth * 0.6129F,
            topInset + cellHeight * 0.4461F);
        for (int i = 0; i < 6; i++) {
            addBetSpot(unit + cellWidth * 0.3871F / 6 * i, topInset + unit + cellHeight * 0.185875F,
                cellWidth * 0.3871F / 6 * (i + 1), topInset + cellHeight * 0.37175F);
        }
        for (int i = 0; i < 6; i++) {
            addBetSpot(unit + cellWidth * (0.6129F + 0.06451667F * i),
                topInset + unit + cellHeight * 0.185875F,
                cellWidth * (0.6129F + 0.06451667F * (i + 1)),
                topInset + cellHeight * 0.37175F);
        }
        for (int i = 0; i < 6; i++) {
            addBetSpot(unit + cellWidth / 6 * i, topInset + unit + cellHeight * 0.803F,
                cellWidth / 6 * (i + 1), topInset + cellHeight * 0.9346F);
        }
        for (int i = 0; i < 15; i++) {
            addBetSpot(unit + cellWidth / 15 * i, topInset + unit + cellHeight * 0.6245F,
                cellWidth / 15 * (i + 1), topInset + cellHeight * 0.803F);
        }
        for (int i = 0; i < 14; i++) {
            addBetSpot(unit + cellWidth / 14 * i, topInset + unit + cellHeight * 0.4461F,
                cellWidth / 14 * (i + 1), topInset + cellHeight * 0.6245F);
        }
    }

    /**
     * Rebuilds every chip from scratch: all child views are removed, then one chip is added for
     * each spot with a positive amount in bets. Spots with zero or negative amounts get none.
     */
    private void refreshChips() {
        removeAllViews();
        for (int i = 0; i < betSpots.size(); i++) {
            byte betCode = betCodes[i];
            int totalAmount = bets.amountOf(betCode);
            if (totalAmount > 0) {
                View chip = ChipViewFactory.create(getContext(), totalAmount);
                addView(chip);
                LayoutParams lp = new LayoutParams(chip.getLayoutParams());
                BetSpot spot = (BetSpot)betSpots.get(i);
                // Places the chip through its left and top margins at the spot centre minus
                // offsetX and offsetY, truncated to whole pixels.
                lp.setMargins((int)(spot.x - offsetX), (int)(spot.y - offsetY), 0, 0);
                chip.setLayoutParams(lp);
                chip.requestLayout();
            }
        }
    }
    
    // --------------------- public API ---------------------
    
    public final BetSlip getBetDelta() {
        // Entry by entry, subtracts the baseline from the live amount, so the slip holds only what
        // was added since the last save; an entry can be negative if bets dropped below baseBets.
        BetSlip delta = new BetSlip(betCodes);
        for (int i = 0; i < betCodes.length; i++) {
            delta.entries[i].amount = bets.entries[i].amount - baseBets.entries[i].amount;
        }
        return delta;
    }

    /**
     * Resets only entries whose code matches to their baseline amount; refreshChips runs once per
     * match, and an unknown code changes nothing.
     */
    public final void revertBet(byte betCode) {
        for (int i = 0; i < betCodes.length; i++) {
            if (bets.entries[i].code == betCode) {
                bets.entries[i].amount = baseBets.entries[i].amount;
                refreshChips();
            }
        }
    }
    
    /**
     * Zero or negative amounts are ignored. Otherwise unsaved bets are rolled back first, the
     * amount is added on top of the baseline, and saveBets then makes the result the new baseline,
     * so chips show only the committed state.
     */
    public final void addBet(byte betCode, int amount) {
        if (amount > 0) {
            restoreBets();
            bets.add(betCode, amount);
            moveBetToEnd(betCode);
            saveBets();
            refreshChips();
        }
    }
    
    public final void setListener(BetListener listener) {
        this.listener = listener;
    }

    /**
     * The array is kept by reference, not copied. Starting flashPhase at 6, an even value, means
     * the highlight is not shown until the phase changes.
     */
    public final void showHighlight(boolean[] highlighted) {
        this.highlighted = highlighted;
        flashPhase = 6;
        handler.post(flashTask);
    }
    
    public final BetSlip getBets() {
        return bets;
    }
    
    public final ArrayList getRecentBets() {
        return recentBets;
    }
    
    /**
     * True only when the last save had a positive total and the live slip now totals zero or less.
     */
    public final boolean isSettled() {
        return resultBets.total() > 0 && bets.total() <= 0;
    }

    /**
     * Discards unsaved bets: bets becomes the baseline again and the recent order returns to the
     * saved list. Chips are rebuilt before the lists change because refreshChips reads only bets.
     */
    public final void restoreBets() {
        bets.copyFrom(baseBets);
        refreshChips();
        recentBets.clear();
        recentBets.addAll(savedBets);
    }
    
    /**
     * Each pending code goes through placeBet with the amount it had at the last save, so the
     * listener, the maxBet headroom and the limit trimming all apply as they would to taps.
     */
    public final void replayPendingBets() {
        for (int i = 0; i < pendingBets.size(); i++) {
            byte betCode = (Byte)pendingBets.get(i);
            placeBet(betCode, resultBets.amountOf(betCode));
        }
        refreshChips();
    }
    
    /**
     * Commits the live state: both baseBets and resultBets become copies of bets, and the current
     * order becomes both the saved order and the replay list.
     */
    public final void saveBets() {
        baseBets.copyFrom(bets);
        resultBets.copyFrom(bets);
        savedBets.clear();
        savedBets.addAll(recentBets);
        pendingBets.clear();
        pendingBets.addAll(recentBets);
        invalidate();
    }
    
    /**
     * Clears the live and baseline slips and the recent and saved lists, drops any highlight and
     * chips, and stops a posted flash; resultBets and pendingBets are kept.
     */
    public final void reset() {
        bets.clear();
        baseBets.clear();
        recentBets.clear();
        savedBets.clear();
        highlighted = null;
        removeAllViews();
        handler.removeCallbacks(flashTask);
        flashPhase = 0;
    }
    
    /**
     * Recycles each loaded dice bitmap and nulls its slot, after which onDraw skips every dice
     * icon.
     */
    public final void recycleBitmaps() {
        if(diceBitmaps != null) {
            for(int i = 0; i < diceBitmaps.length; i++) {
                if(diceBitmaps[i] != null && !diceBitmaps[i].isRecycled()) {
                    diceBitmaps[i].recycle();
                    diceBitmaps[i] = null;
                }
            }
        }
    }
    
    /**
     * Returns the field set by setEnabled, which onTouchEvent uses to decide whether to take
     * touches.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    // --------------------- events ---------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // Grid lines come first, the hit rects are filled over them, then highlights, then labels
        // and dice icons on top.
        super.onDraw(canvas);

        // grid lines
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F, linePaint);
        // Every line is shifted by half a unit so that a stroke one unit wide falls inside the
        // table edge instead of being clipped at zero.
        canvas.drawLine(unit * 0.5F, topInset,
            unit * 0.5F, topInset + unit + cellHeight, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight, linePaint);
        canvas.drawLine(unit * 0.5F + cellWidth, topInset,
            unit * 0.5F + cellWidth, topInset + unit + cellHeight, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight * 0.4461F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight * 0.4461F, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight * 0.6245F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight * 0.6245F, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight * 0.803F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight * 0.803F, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight * 0.9346F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight * 0.9346F, linePaint);
        canvas.drawLine(unit * 0.5F + cellWidth * 0.3871F, topInset + unit * 0.5F,
            unit * 0.5F + cellWidth * 0.3871F, topInset + unit * 0.5F + cellHeight * 0.4461F, linePaint);
        canvas.drawLine(unit * 0.5F + cellWidth * 0.6129F, topInset + unit * 0.5F,
            unit * 0.5F + cellWidth * 0.6129F, topInset + unit * 0.5F + cellHeight * 0.4461F, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight * 0.185875F,
            unit * 0.5F + cellWidth * 0.3871F, topInset + unit * 0.5F + cellHeight * 0.185875F, linePaint);
        canvas.drawLine(unit * 0.5F, topInset + unit * 0.5F + cellHeight * 0.37175F,
            unit * 0.5F + cellWidth * 0.3871F, topInset + unit * 0.5F + cellHeight * 0.37175F, linePaint);
        canvas.drawLine(unit * 0.5F + cellWidth * 0.3871F / 2, topInset + unit * 0.5F,
            unit * 0.5F + cellWidth * 0.3871F / 2, topInset + unit * 0.5F + cellHeight * 0.185875F, linePaint);
        for (int i = 0; i < 6; i++) {
            canvas.drawLine(unit * 0.5F + cellWidth * 0.3871F / 6 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.185875F,
                unit * 0.5F + cellWidth * 0.3871F / 6 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.37175F, linePaint);
        }
        canvas.drawLine(unit * 0.5F + cellWidth * 0.6129F, topInset + unit * 0.5F + cellHeight * 0.185875F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight * 0.185875F, linePaint);
        canvas.drawLine(unit * 0.5F + cellWidth * 0.6129F, topInset + unit * 0.5F + cellHeight * 0.37175F,
            unit * 0.5F + cellWidth, topInset + unit * 0.5F + cellHeight * 0.37175F, linePaint);
        canvas.drawLine(unit * 0.5F + cellWidth * 0.80645F, topInset + unit * 0.5F,
            unit * 0.5F + cellWidth * 0.80645F, topInset + unit * 0.5F + cellHeight * 0.185875F, linePaint);
        for (int i = 0; i < 6; i++) {
            canvas.drawLine(unit * 0.5F + cellWidth * (0.6129F + 0.06451667F * (i + 1)), topInset + unit * 0.5F + cellHeight * 0.185875F,
                unit * 0.5F + cellWidth * (0.6129F + 0.06451667F * (i + 1)), topInset + unit * 0.5F + cellHeight * 0.37175F, linePaint);
        }
        // 13 inner dividers split the band into 14 columns; the outer edges are already drawn by
        // the frame lines.
        for (int i = 0; i < 13; i++) {
            canvas.drawLine(unit * 0.5F + cellWidth / 14 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.4461F,
                unit * 0.5F + cellWidth / 14 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.6245F, linePaint);
        }
        for (int i = 0; i < 14; i++) {
            canvas.drawLine(unit * 0.5F + cellWidth / 15 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.6245F,
                unit * 0.5F + cellWidth / 15 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.803F, linePaint);
        }
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(unit * 0.5F + cellWidth / 6 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.803F,
                unit * 0.5F + cellWidth / 6 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.9346F, linePaint);
        }
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(unit * 0.5F + cellWidth / 3 * (i + 1), topInset + unit * 0.5F + cellHeight * 0.9346F,
                unit * 0.5F + cellWidth / 3 * (i + 1), topInset + unit * 0.5F + cellHeight, linePaint);
        }
        
        // draw hit rects
        fillPaint.setColor(Color.parseColor("#02964b"));
        // Fills every hit rect with the table colour, covering the grid except along the unit-wide
        // gaps left by the rect offsets.
        for (int i = 0; i < hitRects.size(); i++) {
            canvas.drawRect((RectF)hitRects.get(i), fillPaint);
        }
        // Highlights show only on odd phases, so changing flashPhase between odd and even values
        // with redraws makes them blink; indices follow hitRects order.
        if (flashPhase % 2 == 1 && highlighted != null) {
            for (int i = 0; i < 52; i++) {
                if(highlighted[i])
                    canvas.drawRect((RectF)hitRects.get(i), highlightPaint);
            }
        }

        // all triples
        textPaint.setTextSize(1.0F * textScale);
        drawTextAt(canvas, getResources().getString(R.string.playtype_all_triple),
            cellWidth * 0.5F, topInset + cellHeight * 0.4461F * 0.16F);
        textPaint.setTextSize(0.7F * textScale);
        drawTextAt(canvas, "1x24",
            cellWidth * 0.5F, topInset + cellHeight * 0.4461F * 0.33F);
        // Dice icon sizes scale with cellHeight, so the artwork keeps its proportions whatever
        // dimension attributes are used.
        float diceIconSize = cellHeight * 0.053F;
        // Staggers the start height of each of the six three-dice columns in the top middle area.
        float[] heightFactors = {0.4F, 0.55F, 0.6F, 0.6F, 0.55F, 0.4F};
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                if(diceBitmaps != null && diceBitmaps.length > i && diceBitmaps[i] != null) {
                    drawBitmapAt(canvas, diceBitmaps[i], cellWidth * (0.425F + 0.03F * i),
                        topInset + cellHeight * 0.4461F * heightFactors[i] + diceIconSize * 1.1F * j,
                        diceIconSize, diceIconSize);
                }
            }
        }
        // 4 ~ 10
        textPaint.setTextSize(0.7F * textScale);
        drawTextAt(canvas, "4:10",
            cellWidth * 0.3871F / 2 * 0.27F, topInset + cellHeight * 0.185875F * 0.35F);
        textPaint.setTextSize(1.2F * textScale);
        drawTextAt(canvas, getResources().getString(R.string.small),
            cellWidth * 0.3871F / 2 * 0.6F, topInset + cellHeight * 0.185875F * 0.35F);
        textPaint.setTextSize(0.7F * textScale);
        drawTextAt(canvas, "1x1",
            cellWidth * 0.3871F / 2 * 0.6F, topInset + cellHeight * 0.185875F * 0.8F);
        textPaint.setTextSize(1.2F * textScale);
        drawTextAt(canvas, getResources().getString(R.string.odd),
            cellWidth * 0.3871F * 0.75F, topInset + cellHeight * 0.185875F * 0.5F);
        drawTextAt(canvas, getResources().getString(R.string.even),
            cellWidth * 0.7058375F, topInset + cellHeight * 0.185875F * 0.5F);
        // 11 ~ 17
        textPaint.setTextSize(0.7F * textScale);
        drawTextAt(canvas, "11:17",
            cellWidth * 0.945806F, topInset + cellHeight * 0.185875F * 0.35F);
        textPaint.setTextSize(1.2F * textScale);
        drawTextAt(canvas, getResources().getString(R.string.big),
            cellWidth * 0.88387F, topInset + cellHeight * 0.185875F * 0.35F);
        textPaint.setTextSize(0.7F * textScale);
        drawTextAt(canvas, "1x1",
            cellWidth * 0.88387F, topInset + cellHeight * 0.185875F * 0.8F);
        // triple
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                if(diceBitmaps != null && diceBitmaps.length > i && diceBitmaps[i] != null) {
                    drawBitmapAt(canvas, diceBitmaps[i], cellWidth * 0.3871F / 6 * (i + 0.5F),
                        topInset + unit + cellHeight * 0.217F + diceIconSize * 1.1F * j,
                        diceIconSize, diceIconSize);
                }
            }
        }
        textPaint.setTextSize(0.5F * textScale);
        drawTextAt(canvas, "1x150",
            cellWidth * 0.3871F / 2, topInset + cellHeight * 0.408925F);
        // paired
        float pairedIconSize = cellHeight * 0.075F;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                if(diceBitmaps != null && diceBitmaps.length > i && diceBitmaps[i] != null) {
                    drawBitmapAt(canvas, diceBitmaps[i], cellWidth * (0.6129F + 0.06451667F * (i + 0.5F)),
                        topInset + unit + cellHeight * 0.23F + pairedIconSize * 1.1F * j,
                        pairedIconSize, pairedIconSize);
                }
            }
        }
        textPaint.setTextSize(0.5F * textScale);
        drawTextAt(canvas, "1x8",
            cellWidth * 0.80645F, topInset + cellHeight * 0.408925F);
        // sum
        String[] sums = {"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17"};
        String[] odds = {"1x50", "1x18", "1x14", "1x12", "1x8", "1x6", "1x6", "1x6", "1x6", "1x8", "1x12", "1x14", "1x18", "1x50"};
        for (int i = 0; i < 14; i++) {
            textPaint.setTextSize(1.2F * textScale);
            drawTextAt(canvas, sums[i],
                cellWidth / 14 * (i + 0.5F), topInset + cellHeight * 0.50854F);
            textPaint.setTextSize(0.5F * textScale);
            drawTextAt(canvas, odds[i],
                cellWidth / 14 * (i + 0.5F), topInset + cellHeight * 0.57989997F);
        }
        // double
        int[][] doubleDices = {{0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 3, 3, 4}, {1, 2, 3, 4, 5, 2, 3, 4, 5, 3, 4, 5, 4, 5, 5}};
        for (int i = 0; i < 15; i++) {
            if(diceBitmaps != null && diceBitmaps.length > doubleDices[0][i] && diceBitmaps[doubleDices[0][i]] != null) {
                drawBitmapAt(canvas, diceBitmaps[doubleDices[0][i]], cellWidth / 15 * (i + 0.5F),
                    topInset + cellHeight * 0.675F,
                    pairedIconSize, pairedIconSize);
            }
            if(diceBitmaps != null && diceBitmaps.length > doubleDices[1][i] && diceBitmaps[doubleDices[1][i]] != null) {
                drawBitmapAt(canvas, diceBitmaps[doubleDices[1][i]], cellWidth / 15 * (i + 0.5F),
                    topInset + cellHeight * 0.675F + pairedIconSize * 1.1F,
                    pairedIconSize, pairedIconSize);
            }
        }
        // single
        float singleIconSize = cellHeight * 0.095F;
        // One larger icon per column at the centre of each of the six bottom cells.
        for (int i = 0; i < 6; i++) {
            if(diceBitmaps != null && diceBitmaps.length > i && diceBitmaps[i] != null) {
                drawBitmapAt(canvas, diceBitmaps[i], cellWidth / 6 * (i + 0.5F),
                    topInset + cellHeight * 0.87F,
                    singleIconSize, singleIconSize);
            }
        }
        // special
        String[] specials = {
            getResources().getString(R.string.playtype_single_triple) + " 1x1",
            getResources().getString(R.string.playtype_double_triple) + " 1x2",
            getResources().getString(R.string.playtype_any_triple) + " 1x3"};
        // Each label joins a localised name and a payout text, centred in one of the three bottom
        // thirds.
        for(int i = 0; i < 3; i++) {
            textPaint.setTextSize(0.5F * textScale);
            drawTextAt(canvas, specials[i],
                cellWidth / 3 * (i + 0.5F), topInset + cellHeight * 0.97F);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with a fixed cellWidth + unit by cellHeight + unit, whatever
        // the parent offered; topInset is not added.
        setMeasuredDimension((int)(cellWidth + unit), (int)(cellHeight + unit));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        if(enabled) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = event.getX(), y = event.getY();
                    // Counts as a tap only if the finger moved less than 10 px on each axis
                    // between down and up. Example: down (100, 200), up (105, 208) is a tap; up
                    // (115, 200) is ignored.
                    if(Math.abs(x - downX) < 10 && Math.abs(y - downY) < 10) {
                        BetSpot spot;
                        int spotIndex = -1;
                        // Takes the first spot whose open rectangle holds the point, so a point
                        // exactly on a shared edge matches neither spot.
                        for(int i = 0; i < betSpots.size(); i++) {
                            spot = (BetSpot)betSpots.get(i);
                            if (x > spot.x - spot.left && y > spot.y - spot.up
                                && x < spot.x + spot.right && y < spot.y + spot.down) {
                                spotIndex = i;
                                break;
                            }
                        }
                        // The amount comes from the chip bar's static selection, not from the
                        // event.
                        int betAmount = ChipBarView.selectedAmount;
                        if (spotIndex >= 0 && listener != null) {
                            placeBet(betCodes[spotIndex], betAmount);
                        }
                    }
                    break;
            }
        }
        else {
            // Returning false when disabled lets the touch go on to other views instead of being
            // swallowed here.
            consume = false;
        }
        return consume;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // The super call keeps the framework's enabled state in step with the local field.
        super.setEnabled(enabled);
        this.enabled = enabled;
    }
}
