/*
 * Builds a betting table as a trapezoid mirrored about xRight and split into cells, each made of a
 * BetLine quadrilateral kept in lines, a FrameLayout holding a badge image and a "0/0" label, and
 * a LinearLayout overlay aligned bottom-right. Six coordinates define the shape: (xLeft, yTop) is
 * the top-left corner, (xBottom, yBottom) the bottom-left, xRight the mirror axis and yMid the
 * line between the upper and lower bands. With game type "DT" the code-built constructor makes
 * tie, dragon and tiger cells. Any other type gets pair cells above and player and banker below,
 * with bonus cells added when vertical.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.AppStyles;
import com.talrara.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class BetAreaView extends FrameLayout {
	/**
	 * Pixels taken off the width of the DT dragon and tiger overlays; set only by the code-built
	 * constructor.
	 */
	int gap = 0;
    /**
     * Line thickness and also the margin the shape leaves inside the view, since each view size
     * adds 2 × strokeWidth.
     */
    float strokeWidth = 1;
	
    public TextView   tieText,  bankerText,       bankerPairText;
    public TextView playerPairText,      playerText;
    public ImageView    tieImage,   bankerImage,    bankerPairImage;
    public ImageView playerPairImage,    playerImage;
    public ImageView commissionBadge;
    public ImageView dragonBadge;
    public ImageView tigerBadge;
    public ImageView tieBadge;

    private BetAreaBackgroundView backgroundView;

    public TextView dragonBonusText;
    public TextView bankerBonusText;

    public FrameLayout tieCell;
    public FrameLayout dragonCell;
    public FrameLayout tigerCell;

    public LinearLayout tieCellLayout;
    public LinearLayout dragonCellLayout;
    public LinearLayout tigerCellLayout;

    public TextView tieCellText;
    public TextView dragonCellText;
    public TextView tigerCellText;

    public ImageView bankerBonusImage;
    public ImageView dragonBonusImage;

    public FrameLayout bankerArea;
    public FrameLayout playerArea;
    public FrameLayout playerPairArea, dragonBonusArea;
    
    public LinearLayout bankerLayout;
    public LinearLayout playerLayout;
    public LinearLayout playerPairLayout, dragonBonusLayout;

    public FrameLayout bankerBonusArea;
    public LinearLayout bankerBonusLayout;

    public FrameLayout bankerPairArea;
    public LinearLayout bankerPairLayout;

    public FrameLayout tieArea;
    public LinearLayout tieLayout;

    /**
     * Scratch params rebuilt before most addView calls; the DT tie cell and its overlay are added
     * with the same instance.
     */
    FrameLayout.LayoutParams flparams;

    /**
     * Only consulted when the game type is not "DT".
     */
    boolean vertical = false;
    boolean bankerHighlighted = false;

    /**
     * Raw list of BetLine objects, in the order they were added.
     */
    public List lines = new ArrayList();

    /**
     * Stored by setListener only; nothing in this class calls it.
     */
    BetAreaListener listener = null;

    Paint linePaint;
    private Paint textPaint;
    private String game_type;
	
	/**
	 * Reads the stroke width and the six coordinates from AppStyles.BET_AREA_VIEW at indexes 1 and
	 * 3–8, with pixel defaults; it leaves game_type, the paints, lines and all child views unset.
	 */
	public BetAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // A software layer turns off hardware acceleration for this view on API levels above
        // Honeycomb.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AppStyles.BET_AREA_VIEW, 0, 0);
        this.strokeWidth = attributes.getDimension(1, 2);
        
        this.xLeft = attributes.getDimension(3, 226);
        this.yTop = attributes.getDimension(4, 0);
        
        this.xBottom = attributes.getDimension(5, 0);
        this.yBottom = attributes.getDimension(6, 350);
        this.xRight = attributes.getDimension(7, 582);
        this.yMid = attributes.getDimension(8, 157);
        // The TypedArray must be recycled once it has been read.
        attributes.recycle();
	}

    private float xLeft;
    private float yTop;
    private float xBottom;
    private float yBottom;
    private float xRight;
    private float yMid;
	
    public BetAreaView(Context context, String gameType, boolean vertical) {
        super(context);

        this.game_type = gameType;

        this.vertical = vertical;

        // Each dimension is cut to whole pixels by the int cast, though it is stored as a float.
        this.strokeWidth = (int)context.getResources().getDimension(R.dimen.unit1);

        this.xLeft = (int)context.getResources().getDimension(R.dimen.unit40);
        this.yTop = 0;
        this.xBottom = 0;
        this.yBottom = (int)context.getResources().getDimension(R.dimen.unit90);
        this.xRight = (int)context.getResources().getDimension(R.dimen.unit190);
        this.yMid = (int)context.getResources().getDimension(R.dimen.unit36);

        this.gap = (int)getResources().getDimension(R.dimen.unit5);

        // The view is twice xRight wide because the shape is mirrored about xRight; for example,
        // xRight 190 and strokeWidth 1 give a width of 382 and a height of yBottom + 2.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(2 * this.xRight + 2 * this.strokeWidth), (int)(this.yBottom + 2 * this.strokeWidth));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.setLayoutParams(params);

        this.linePaint = new Paint();
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(this.strokeWidth);
        this.linePaint.setStyle(Paint.Style.STROKE);

        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(50.0f);

        // Any game type other than "DT", matched case-sensitively, takes the else branch.
        if(this.game_type.equals("DT")) {
            float xLeft = this.xLeft;
            float yTop = this.yTop;
            float xBottom = this.xBottom;
            float yBottom = this.yBottom;
            float xRight = this.xRight;
            float yMid = this.yMid;
            // x where the slanted left edge crosses the middle line
            float tmpX = xLeft - (yTop - yMid) / ((yTop - yBottom) / (xLeft - xBottom));

            // BetLine corners are passed as top-left, top-right, bottom-left, bottom-right; xLeft
            // + (xRight - xLeft) * 2 mirrors xLeft about xRight, so 40 and 190 give 340 and the
            // tie spans the whole upper band.
            BetLine tieLine = new BetLine(this, xLeft, yTop, xLeft + (xRight - xLeft) * 2, yTop, tmpX, yMid, tmpX + (xRight - tmpX) * 2, yMid);
            // The DT cells carry type codes 23, 21 and 22; the other branches use 1–5, 12 and 13.
            tieLine.type = 23;

            this.lines.add(tieLine);

            // Dragon is the lower band left of xRight; the tiger line below is its mirror image.
            BetLine dragonLine = new BetLine(this, tmpX, yMid, xRight, yMid, xBottom, yBottom, xRight, yBottom);
            dragonLine.type = 21;

            this.lines.add(dragonLine);

            BetLine tigerLine = new BetLine(this, xRight, yMid, tmpX + (xRight - tmpX) * 2, yMid, xRight, yBottom, xBottom + (xRight - xBottom) * 2, yBottom);
            tigerLine.type = 22;

            this.lines.add(tigerLine);
            // Added first so the cells added after it draw on top.
            this.backgroundView = new BetAreaBackgroundView(this, this.getContext());
            // The background covers the full view, 2 × xRight + 2 × strokeWidth wide.
            this.addView(this.backgroundView, new LayoutParams((int)(2 * this.xRight + 2 * this.strokeWidth), (int)(this.yBottom + 2 * this.strokeWidth)));

            this.tieCell = new FrameLayout(this.getContext());

            this.dragonCell = new FrameLayout(this.getContext());

            this.tigerCell = new FrameLayout(this.getContext());

            this.tieCellLayout = new LinearLayout(this.getContext());

            this.dragonCellLayout = new LinearLayout(this.getContext());

            this.tigerCellLayout = new LinearLayout(this.getContext());

            this.tieCellLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            this.dragonCellLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            this.tigerCellLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

            // Same slanted-edge crossing as tmpX. Example: xLeft 40, yTop 0, xBottom 0, yBottom 90
            // and yMid 36 give a slope of -90 / 40 = -2.25, then 40 - (-36 / -2.25) = 40 - 16 =
            // 24.
            float cellX = this.xLeft - (this.yTop - this.yMid) / ((this.yTop - this.yBottom) / (this.xLeft - this.xBottom));

            // The width reduces to 2 × (xRight - xLeft), the length of the top edge (300 with the
            // numbers above); the height is that of the upper band.
            this.flparams = new LayoutParams((int)(this.xLeft + (this.xRight - this.xLeft) * 2 - this.xLeft), (int)(this.yMid - this.yTop), Gravity.LEFT | Gravity.TOP);
            flparams.leftMargin = (int)this.xLeft;

            this.addView(this.tieCell, flparams);
            this.addView(this.tieCellLayout, flparams);

            // Bottom gravity plus a left margin of cellX places the dragon cell in the lower band,
            // running from the slanted edge's crossing to xRight (166 wide with the numbers
            // above).
            this.flparams = new LayoutParams((int)(this.xRight - cellX), (int)(this.yBottom - this.yMid), Gravity.BOTTOM);
            flparams.leftMargin = (int)cellX;
            this.addView(this.dragonCell, flparams);

            // The overlay is gap narrower and lifted strokeWidth off the bottom so it stays inside
            // the border.
            this.flparams = new LayoutParams((int)(this.xRight - cellX) - gap, (int)(this.yBottom - this.yMid), Gravity.BOTTOM);
            flparams.setMargins((int)cellX, 0, 0, (int) this.strokeWidth);
            this.addView(this.dragonCellLayout, flparams);

            // This simplifies to xRight - cellX, the same width as the dragon cell, starting at
            // xRight.
            this.flparams = new LayoutParams((int)((this.xRight - cellX) * 2 + cellX - this.xRight), (int)(this.yBottom - this.yMid), Gravity.BOTTOM);
            flparams.leftMargin = (int)this.xRight;

            this.addView(this.tigerCell, flparams);

            // The bottom half-width xRight - xBottom, less a fifth of the distance between the
            // mirrored bottom and middle corners, less gap. Example with cellX 24 and gap 5: 190 -
            // (int)(24 / 5.0) - 5 = 190 - 4 - 5 = 181.
            int tigerLayoutWidth = (int)(this.xBottom + (this.xRight - this.xBottom) * 2 - this.xRight
                    - (int)((this.xBottom + (this.xRight - this.xBottom) * 2 - (cellX + (this.xRight - cellX) * 2)) / 5.0f)) - gap;
            this.flparams = new LayoutParams(tigerLayoutWidth, (int)(this.yBottom - this.yMid), Gravity.BOTTOM);
            flparams.setMargins((int)this.xRight, 0, 0, (int)this.strokeWidth);

            this.addView(this.tigerCellLayout, flparams);

            this.dragonBadge = new ImageView(this.getContext());
            this.tigerBadge = new ImageView(this.getContext());
            this.tieBadge = new ImageView(this.getContext());

            this.dragonBadge.setImageResource(R.drawable.dragon_1_1);
            this.tigerBadge.setImageResource(R.drawable.tiger_1_1);
            this.tieBadge.setImageResource(R.drawable.tie_v2);
            // Top margin of each badge, the same one layoutBetArea uses for the other layouts.
            int margin = (int)getContext().getResources().getDimension(R.dimen.unit15);

            // The badge is half as tall as the band, 18 with yMid 36.
            this.flparams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (this.yMid / 2), Gravity.CENTER_HORIZONTAL);
            this.flparams.topMargin = margin;
            this.tieCell.addView(this.tieBadge, flparams);

            this.flparams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((this.yBottom - this.yMid)/2), Gravity.CENTER_HORIZONTAL);
            this.flparams.topMargin = margin;
            this.flparams.rightMargin = (int)getContext().getResources().getDimension(R.dimen.unit5);
            this.dragonCell.addView(this.dragonBadge, flparams);

            this.flparams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((this.yBottom - this.yMid)/2), Gravity.CENTER_HORIZONTAL);
            this.flparams.topMargin = margin;
            this.flparams.leftMargin = (int)getContext().getResources().getDimension(R.dimen.unit5);
            this.tigerCell.addView(this.tigerBadge, flparams);

            this.dragonCellText = new TextView(this.getContext());
            this.tigerCellText = new TextView(this.getContext());
            this.tieCellText = new TextView(this.getContext());

            // Pixel size passed to styleLabel, which sets it on the paint without unit conversion.
            int textSize = (int)getContext().getResources().getDimension(R.dimen.unit12);

            styleLabel(this.dragonCellText, textSize);
            styleLabel(this.tigerCellText, textSize);
            styleLabel(this.tieCellText, textSize);

            this.flparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            this.tieCell.addView(this.tieCellText, flparams);

            getContext().getResources().getDimension(R.dimen.unit2);
            this.flparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            this.dragonCell.addView(this.dragonCellText, flparams);

            this.flparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            this.tigerCell.addView(this.tigerCellText, flparams);

        } else {
            // Vertical layout: four cells above yMid and three below.
            if(vertical) {
                float xLeft = this.xLeft;
                float yTop = this.yTop;
                float xBottom = this.xBottom;
                float yBottom = this.yBottom;
                float xRight = this.xRight;

                this.backgroundView = new BetAreaBackgroundView(this, this.getContext());

                this.addView(this.backgroundView, new LayoutParams((int)(2 * xRight + 2 * this.strokeWidth), (int)(2 * this.strokeWidth + yBottom)));

                this.commissionBadge = new ImageView(this.getContext());

                // x where the slanted left edge crosses the middle line
                float tmpX = xLeft - (yTop - this.yMid) / ((yTop - yBottom) / (xLeft - xBottom));

                // Midpoints of the left half of the top edge and of the middle line; for example,
                // 40 and 190 give 115, and 24 and 190 give 107.
                float upperSplitX = xLeft + (xRight - xLeft) / 2;
                float middleSplitX = tmpX + (xRight - tmpX) / 2;
                // Upper band, left to right: P dragon bonus (13), player pair (5), banker pair (4)
                // and B dragon bonus (12); the right two mirror the left two about xRight.
                this.addBetLine((byte)13, xLeft, upperSplitX, tmpX, middleSplitX, true);
                this.addBetLine((byte)5, upperSplitX, xRight, middleSplitX, xRight, true);

                float rightUpperSplitX = xRight + (xRight - xLeft) / 2;
                float rightMiddleSplitX = xRight + (xRight - tmpX) / 2;
                this.addBetLine((byte)4, xRight, rightUpperSplitX, xRight, rightMiddleSplitX, true);
                this.addBetLine((byte)12, rightUpperSplitX, xRight + (xRight - xLeft), rightMiddleSplitX, xRight + (xRight - tmpX), true);
                
                // The lower band is cut at 3/8 and 5/8 of its width, so player (2) and banker (1)
                // each get 3/8 and tie (3) the middle quarter. For example, a middle width of 332
                // starting at 24 puts the cuts at 148.5 and 231.5.
                int splitH = 4;

                float splitH1X = tmpX + (xRight - tmpX) * 2 * 3 / (splitH * 2);
                float splitH1BottomX = xBottom + (xRight - xBottom) * 2 * 3 / (splitH * 2);
                this.addBetLine((byte) 2, tmpX, splitH1X, xBottom, splitH1BottomX, false);
                float splitH2X = tmpX + (xRight - tmpX) * 2 * 5 / (splitH * 2);
                float splitH2BottomX = xBottom + (xRight - xBottom) * 2 * 5 / (splitH * 2);
                this.addBetLine((byte) 3, splitH1X, splitH2X, splitH1BottomX, splitH2BottomX, false);
                this.addBetLine((byte) 1, splitH2X, tmpX + (xRight - tmpX) * 2, splitH2BottomX, xBottom + (xRight - xBottom) * 2, false);

            } else {
                float xLeft = this.xLeft;
                float yTop = this.yTop;
                float xBottom = this.xBottom;
                float yBottom = this.yBottom;
                float xRight = this.xRight;

                this.backgroundView = new BetAreaBackgroundView(this, this.getContext());

                this.addView(this.backgroundView, new LayoutParams((int)(2 * xRight + 2 * this.strokeWidth), (int)(2 * this.strokeWidth + yBottom)));

                this.commissionBadge = new ImageView(this.getContext());

                // x where the slanted left edge crosses the middle line
                float tmpX = xLeft - (yTop - this.yMid) / ((yTop - yBottom) / (xLeft - xBottom));

                // Horizontal layout: the upper band is split into equal thirds for player pair
                // (5), tie (3) and banker pair (4). (xRight - xLeft) * 2 / 3 is a third of the
                // full width, so 40 and 190 give cuts at 140 and 240.
                float upperSplit1X = xLeft + (xRight - xLeft) * 2 / 3;
                float middleSplit1X = tmpX + (xRight - tmpX) * 2 / 3;
                this.addBetLine((byte)5, xLeft, upperSplit1X, tmpX, middleSplit1X, true);
                float upperSplit2X = xLeft + (xRight - xLeft) * 2 / 3 * 2;
                float middleSplit2X = tmpX + (xRight - tmpX) * 2 / 3 * 2;
                this.addBetLine((byte)3, upperSplit1X, upperSplit2X, middleSplit1X, middleSplit2X, true);
                float middleRightX = tmpX + (xRight - tmpX) * 2;
                this.addBetLine((byte)4, upperSplit2X, xLeft + (xRight - xLeft) * 2, middleSplit2X, middleRightX, true);
                // The lower band is split at xRight into player (2) on the left and banker (1) on
                // the right.
                this.addBetLine((byte)2, tmpX, xRight, xBottom, xRight, false);
                this.addBetLine((byte)1, xRight, middleRightX, xRight, xBottom + (xRight - xBottom) * 2, false);
            }

            // Must follow the type 1 addBetLine call, which creates bankerImage; it sets the
            // banker's image and hides commissionBadge.
            this.setBankerHighlighted(false);
        }

        this.invalidate();
    }

    /**
     * Adds one BetLine for the cell with top corners x_1, x_2 and bottom corners x_3, x_4 in the
     * upper or lower band, then, for the listed types, creates the cell's frame, overlay, image
     * and label.
     */
    private void addBetLine(byte type, float x_1, float x_2, float x_3, float x_4, boolean upper) {
        float tmpY1 = this.yTop;
        float tmpY2 = this.yMid;
        float tmpH = this.yMid - this.yTop;
        float tmpMarginLeft;
        
        if(!upper) {
            tmpY1 = this.yMid;
            tmpY2 = this.yBottom;
            tmpH = this.yBottom - this.yMid;
        }

        // How far the top-right corner sits to the right of the bottom-right one, or 0 otherwise;
        // for example, 115 and 107 give 8.
        if(x_2 - x_4 > 0) {
            tmpMarginLeft = x_2 - x_4;
        } else {
            tmpMarginLeft = 0;
        }

        BetLine lineObj = new BetLine(this, x_1, tmpY1, x_2, tmpY1, x_3, tmpY2, x_4, tmpY2);

        lineObj.type = type;

        this.lines.add(lineObj);

        //deal with PLAYER_PAIR
        if(type == 5) {

            this.playerPairArea = new FrameLayout(this.getContext());
            
            this.playerPairLayout = new LinearLayout(this.getContext());

            this.playerPairImage = new ImageView(this.getContext());

            this.playerPairText = new TextView(this.getContext());

            playerPairImage.setImageResource(R.drawable.playerpair_v3);
            
            // Each cell sits at the x of its left edge at mid-height and is as wide as the
            // quadrilateral at mid-height; for example, (40 + 24) / 2 = 32 and (115 + 107) / 2 =
            // 111 give a width of 79.
            this.layoutBetArea(this.playerPairArea, this.playerPairLayout, this.playerPairImage, this.playerPairText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        } else if (type == 3) {//deal with TIE
        	
            this.tieArea = new FrameLayout(this.getContext());            
            this.tieLayout = new LinearLayout(this.getContext());            
            this.tieImage = new ImageView(this.getContext());
            this.tieText = new TextView(this.getContext());
            tieImage.setImageResource(R.drawable.tie_v3);
            this.layoutBetArea(this.tieArea, this.tieLayout, this.tieImage, this.tieText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        } else if (type == 4) {// deal with BANKER_PAIR
        	
            this.bankerPairArea = new FrameLayout(this.getContext());
            
            this.bankerPairLayout = new LinearLayout(this.getContext());

            this.bankerPairImage = new ImageView(this.getContext());

            this.bankerPairText = new TextView(this.getContext());

            bankerPairImage.setImageResource(R.drawable.bankerpair_v3);
            
            this.layoutBetArea(this.bankerPairArea, this.bankerPairLayout, this.bankerPairImage, this.bankerPairText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        } else if (type == 13) { //deal with P_DRAGON_BONUS
            this.dragonBonusArea = new FrameLayout(this.getContext());

            this.dragonBonusLayout = new LinearLayout(this.getContext());

            this.dragonBonusImage = new ImageView(this.getContext());

            this.dragonBonusText = new TextView(this.getContext());

            dragonBonusImage.setImageResource(R.drawable.p_dragon_bonus);
            this.layoutBetArea(this.dragonBonusArea, this.dragonBonusLayout, this.dragonBonusImage, this.dragonBonusText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        } else if (type == 2) {//deal with PLAYER
        	
            this.playerArea = new FrameLayout(this.getContext());
            
            
            this.playerLayout = new LinearLayout(this.getContext());
            
            this.playerImage = new ImageView(this.getContext());

            this.playerText = new TextView(this.getContext());
            playerImage.setImageResource(R.drawable.player_1_1_v2);
            this.layoutBetArea(this.playerArea, this.playerLayout, this.playerImage, this.playerText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        } else if (type == 1) {//deal with BANKER; its image is set by setBankerHighlighted
        	
            this.bankerArea = new FrameLayout(this.getContext());
            
            this.bankerLayout = new LinearLayout(this.getContext());

            this.bankerImage = new ImageView(this.getContext());

            this.bankerText = new TextView(this.getContext());
            this.layoutBetArea(this.bankerArea, this.bankerLayout, this.bankerImage, this.bankerText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        } else if (type == 12) { //deal with B_DRAGON_BONUS
            this.bankerBonusArea = new FrameLayout(this.getContext());

            this.bankerBonusLayout = new LinearLayout(this.getContext());

            this.bankerBonusImage = new ImageView(this.getContext());

            this.bankerBonusText = new TextView(this.getContext());

            bankerBonusImage.setImageResource(R.drawable.b_dragon_bonus);
            this.layoutBetArea(this.bankerBonusArea, this.bankerBonusLayout, this.bankerBonusImage, this.bankerBonusText, (x_1 + x_3) / 2, (x_2 + x_4) / 2 - (x_1 + x_3) / 2, tmpH, tmpMarginLeft, upper);
        }
    }
	
	/**
	 * Adds the cell frame at leftMargin x1 with size w × h, pinned to the top or bottom by band,
	 * then adds the overlay shifted left by m, then the image and label inside the frame.
	 */
	private void layoutBetArea( FrameLayout  area, LinearLayout  layout, ImageView image, TextView label,
            float x1, float w, float h, float m, boolean upper) {

	    if(upper) {
	        this.flparams = new LayoutParams((int) w, (int) h, Gravity.LEFT | Gravity.TOP);
        } else {
	        this.flparams = new LayoutParams((int) w, (int) h, Gravity.LEFT | Gravity.BOTTOM);
        }

		this.flparams.leftMargin = (int) x1;
		this.addView(area, flparams);

        if(upper) {
            this.flparams = new LayoutParams((int) w, (int) h, Gravity.LEFT | Gravity.TOP);
            this.flparams.leftMargin = (int) (x1 - m);
        } else {
            this.flparams = new LayoutParams((int) w, (int) h, Gravity.LEFT | Gravity.BOTTOM);
            this.flparams.leftMargin = (int) (x1 - m);
            // The cast applies before the doubling, so a stroke of 1.5 gives 2, not 3.
            this.flparams.bottomMargin = (int) strokeWidth * 2;
        }

		layout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		this.addView(layout, flparams);

		int margin = (int)getContext().getResources().getDimension(R.dimen.unit15);

		// The image takes 95% of the cell width, and its height follows the image.
		this.flparams = new LayoutParams((int)(0.95f * w), LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		this.flparams.topMargin = margin;
		area.addView(image, flparams);
		
		int textSize = (int)getContext().getResources().getDimension(R.dimen.unit12);

		styleLabel(label, textSize);
        this.flparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        area.addView(label, flparams);
	}
	
	/**
	 * Every label starts as "0/0"; the size goes onto the paint in pixels, bypassing TextView's
	 * unit handling.
	 */
	private static void styleLabel(TextView label, float textSize) {
		label.setText("0/0");
		label.setTextColor(Color.parseColor("#d3f496"));
		label.getPaint().setTextSize(textSize);
	}
	
	public final void setListener(BetAreaListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Needs bankerImage and commissionBadge, which only the non-DT branch of the code-built
	 * constructor creates; highlighting leaves the badge's visibility as it is.
	 */
	public final void setBankerHighlighted(boolean highlight) {
        this.bankerHighlighted = highlight;
		if (highlight) {
			this.bankerImage.setImageResource(R.drawable.banker_1_1_v2);
		} else {
			this.bankerImage.setImageResource(R.drawable.banker_1_0_95_v2);
			this.commissionBadge.setVisibility(View.GONE);
		}
	}
}
