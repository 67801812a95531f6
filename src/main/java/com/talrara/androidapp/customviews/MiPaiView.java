/*
 * Renders a card being peeled back by a finger. The card rectangle is centered on the screen and
 * shows mCurPageBitmap, except for a flap cut off by the perpendicular bisector between mTouch and
 * a pivot corner. The flap shows a mirrored part of mNextPageBitmap, with a gradient shadow along
 * the fold and marker bitmaps reflected across it. setScreen must run before setOrientation and
 * setBitmaps, which read the corners it computes; touch events are then forwarded to doTouchEvent,
 * which stores the drag point in mTouch. Each onDraw rebuilds the fold from mTouch for the current
 * mode, so mTouch, startPoint, endPoint and mPath0 are state shared between touch handling and
 * drawing. On release, canDragOver chooses between finishing the turn and snapping back. Finishing
 * sends what 170, starts a Scroller that moves mTouch through computeScroll and switches to the
 * final face; snapping back sends what 160.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Touch input arrives only through doTouchEvent, which the host calls itself, since this class
 * does not override onTouchEvent. Every fold, shadow and marker position is recomputed from mTouch
 * and the four corner points in each onDraw pass.
 */
public class MiPaiView extends View {
    private static final String TAG = "MiPai";
    Handler my_handler;
    /**
     * Card size in pixels, 274 by 380 until setScreen replaces it. The drawCurrentBack methods cut
     * slices using these sizes, so both bitmaps need at least this width and height, or
     * createBitmap throws.
     */
    public int mWidth = 274;
    public int mHeight = 380;
    /**
     * Read only by DragToRight; calcCornerPoint resets it to 0.
     */
    private int mCornerX = 0; // 拖拽点对应的页脚
    private int mCornerY = 0;
    /**
     * Holds several shapes within one frame: first the lifted flap area built by a drawCurrentPage
     * method, which the edge-mode back drawing then clips to, and afterwards the shadow band built
     * by drawCurrentPageShadow. Drawing the shadow before the back would clip the back to the
     * wrong shape.
     */
    private Path mPath0;
    /**
     * Triangle startPoint, mTouch, endPoint that clips the flipped face in the two corner modes.
     */
    private Path mPath1;

    /**
     * Drawn wherever the card is not lifted; in NULL mode it is drawn whole.
     */
    Bitmap mCurPageBitmap = null; // 当前页
    /**
     * Supplies the mirrored slices on the flap, and is drawn whole once mode becomes DONE.
     */
    Bitmap mNextPageBitmap = null;
    Bitmap mNextPageBitmap_vertical = null;
    Bitmap mNextPageBitmap_horizontal = null;
    /**
     * Marker drawn at the mirror images of touchPoint1 and touchPoint2; setBitmaps reads its
     * width, so it must not be null there.
     */
    Bitmap mToucherBitmap = null;
    Bitmap toucher = null;

    /**
     * Current drag point in screen pixels: set by doTouchEvent, moved by computeScroll during the
     * finishing scroll, and read by every calcPoints method. Resting positions sit 0.01 px off a
     * corner so the corner-mode divisions never divide by zero.
     */
    PointF mTouch = new PointF(); // 拖拽点

    /**
     * Starts true. Turning the card sets it false, after which doTouchEvent ignores events and
     * onDraw paints the vertically mirrored next bitmap over everything; no method here sets it
     * back to true.
     */
    public Boolean MiPai_isEnable; //是否允许咪牌
    /**
     * Frame counter read by drawToucher; coverBack and a failed release reset it to 0.
     */
    public int MiPai_start; //是否开始翻牌
    /**
     * When true, a move that passes canDragOver finishes the turn without waiting for the release,
     * and drawToucher skips its first frame.
     */
    public boolean me_MiPai = false;
    Context mContext;
    Paint mPaint;

    /**
     * Midpoint of mTouch and the pivot corner; the fold line passes through it.
     */
    float mMiddleX;
    float mMiddleY;
    /**
     * Fold angle in degrees, set by drawCurrentPageShadow in the corner modes.
     */
    float mDegrees;
    /**
     * Distance from mTouch to the pivot corner, refreshed only by the calcPoints methods during
     * onDraw.
     */
    float mTouchToCornerDis;
    ColorMatrixColorFilter mColorMatrixFilter;
    /**
     * Reused by the two corner back-drawing methods to flip the face top to bottom.
     */
    Matrix mMatrix;
    float[] mMatrixArray = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };

    /**
     * Drives the finishing scroll started by startAnimation; computeScroll copies its position
     * into mTouch.
     */
    Scroller mScroller;
    /**
     * Card diagonal, set by setOrientation; for 274 by 380 it is about 468.5.
     */
    float mMaxLength;
    int[] mBackShadowColors;
    int[] mFrontShadowColors;
    GradientDrawable mBackShadowDrawableLR;
    GradientDrawable mBackShadowDrawableRL;
    GradientDrawable mFolderShadowDrawableLR;
    GradientDrawable mFolderShadowDrawableRL;
    GradientDrawable mFrontShadowDrawableHBT;
    GradientDrawable mFrontShadowDrawableHTB;
    GradientDrawable mFrontShadowDrawableVLR;
    GradientDrawable mFrontShadowDrawableVRL;
    /**
     * Ends of the fold line for the current frame, filled by the calcPoints methods.
     * drawCurrentPageShadow may move them for a moment and puts them back before drawToucher reads
     * them.
     */
    PointF startPoint = new PointF(); //折线的端点
    PointF endPoint = new PointF();
    /**
     * Points whose mirror images across the fold get the marker bitmap; setBitmaps sets both.
     */
    PointF touchPoint1 = new PointF();
    PointF touchPoint2 = new PointF();
    //view四角的point
    public PointF LeftTopPoint = new PointF();
    /**
     * These corner points stay at (0,0) until calcCornerPoint centers the card on the screen.
     */
    public PointF LeftBottomPoint = new PointF();
    public PointF RightTopPoint = new PointF();
    public PointF RightBottomPoint = new PointF();

    /**
     * Chooses the resting corner and which touches doTouchEvent accepts: true pivots on the
     * left-bottom corner, false on the right-top corner.
     */
    public Boolean isVertical;
    boolean mIsRTandLB;
    /**
     * Selects the fold geometry used by onDraw, drawCurrentPageShadow and canDragOver.
     */
    public MiPaiMode mode;

    // 自定义翻牌类型
    public enum MiPaiMode {
        /**
         * LEFT, BOTTOM and CORNER pivot on the left-bottom corner and fold a vertical strip, a
         * horizontal band or a corner triangle; RIGHT, TOP and CORNER2 do the same from the
         * right-top corner. NULL draws the current bitmap flat and makes doTouchEvent ignore
         * input, while DONE draws the next bitmap flat.
         */
        NULL, LEFT, BOTTOM, CORNER, //左下角翻牌
        RIGHT, TOP, CORNER2, //右上角翻牌
        DONE,//结束时的覆盖层
    }

    /**
     * Takes effect on the next draw or touch; the fold is recomputed from mTouch every frame, so a
     * switch needs no reset.
     */
    public void setMode(MiPaiMode _mode) {
        mode = _mode;
    }

    /**
     * The handler receives what 170 when a drag finishes the turn and what 160 when it snaps back.
     * It must be set before the first release, or sendMessage throws NullPointerException.
     */
    public void setHandler(Handler _my_handler) {
        my_handler = _my_handler;
    }

    /**
     * Moves mTouch 0.01 px outside the pivot corner: right of and below the left-bottom corner
     * when upright, left of and above the right-top corner when sideways. The offset keeps mTouch
     * off the corner itself, where calcPoints_corner would divide by zero. The corners must
     * already be computed, or the point is taken relative to (0,0).
     */
    public void setOrientation(boolean _isVertical) {
        isVertical = _isVertical;
        if (isVertical) {
            this.mTouch.x = LeftBottomPoint.x + 0.01f;
            this.mTouch.y = LeftBottomPoint.y + 0.01f;
        } else {
            this.mTouch.x = RightTopPoint.x - 0.01f;
            this.mTouch.y = RightTopPoint.y - 0.01f;
        }
        mMaxLength = (float) Math.hypot(mWidth, mHeight);
    }

    /**
     * Starts enabled, upright and in NULL mode, with mTouch 0.01 px from (0,0) to match the
     * corners, which stay at (0,0) until setScreen or calcCornerPoint runs.
     */
    public MiPaiView(Context context) {
        super(context);
        mContext = context;
        mPath0 = new Path();
        mPath1 = new Path();
        createDrawable();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mMatrix = new Matrix();
        mScroller = new Scroller(getContext());
        mTouch.x = 0.01f;
        mTouch.y = 0.01f;
        MiPai_isEnable = true;
        MiPai_start = 0;
        mode = MiPaiMode.NULL;
        isVertical = true;
    }

    /**
     * Finishes the turn without a touch: it starts a 100 ms scroll from mTouch, disables dragging
     * so onDraw switches to the final face, and repaints. Unlike a finishing touch, it sends no
     * message to the handler.
     */
    public void turnOver() {
        startAnimation(100);
        MiPai_isEnable = false;
        postInvalidate();
    }

    /**
     * Returns mTouch to the resting offset used by setOrientation and resets MiPai_start. It
     * leaves mode and MiPai_isEnable unchanged, so a turned card stays disabled.
     */
    public void coverBack() {
        MiPai_start = 0;
        if (isVertical) {
            this.mTouch.x = LeftBottomPoint.x + 0.01f;
            this.mTouch.y = LeftBottomPoint.y + 0.01f;
        } else {
            this.mTouch.x = RightTopPoint.x - 0.01f;
            this.mTouch.y = RightTopPoint.y - 0.01f;
        }
        postInvalidate();
    }

    /**
     * 根据屏幕尺寸计算牌四角的坐标，并重置拖拽点。
     */
    public void calcCornerPoint() {
        // Also resets the pivot fields read by DragToRight.
        this.mCornerX = 0;
        this.mCornerY = mHeight;
        this.mIsRTandLB = false;

        // The arithmetic is integer: a 1080 by 1920 screen and a 274 by 380 card give left 403,
        // right 677, top 770 and bottom 1150. An odd size difference loses half a pixel.
        LeftTopPoint.x = (MiPai.ScreenWidth - mWidth) / 2;
        LeftTopPoint.y = (MiPai.ScreenHeight - mHeight) / 2;
        LeftBottomPoint.x = (MiPai.ScreenWidth - mWidth) / 2;
        LeftBottomPoint.y = (MiPai.ScreenHeight + mHeight) / 2;
        RightTopPoint.x = (MiPai.ScreenWidth + mWidth) / 2;
        RightTopPoint.y = (MiPai.ScreenHeight - mHeight) / 2;
        RightBottomPoint.x = (MiPai.ScreenWidth + mWidth) / 2;
        RightBottomPoint.y = (MiPai.ScreenHeight + mHeight) / 2;

        // Unlike setOrientation and coverBack, this rest point lies 0.01 px inside the card: above
        // the left-bottom corner, or below the right-top corner.
        if (isVertical) {
            this.mTouch.x = LeftBottomPoint.x + 0.01f;
            this.mTouch.y = LeftBottomPoint.y - 0.01f;
        } else {
            this.mTouch.x = RightTopPoint.x - 0.01f;
            this.mTouch.y = RightTopPoint.y + 0.01f;
        }

    }

    /**
     * 处理触屏事件 返回true执行 否则无显示结果
     */
    public boolean doTouchEvent(MotionEvent event) {
        // Returns true in every case, so the event counts as handled even when it is ignored;
        // while disabled or in NULL mode nothing changes.
        if (!MiPai_isEnable || mode == MiPaiMode.NULL)// 当屏幕不可用时，return
            return true;
        Log.i("", "mTouch.x:" + mTouch.x + " mTouch.y:" + mTouch.y);
        if (isVertical) {// 是否竖屏
            // Upright cards ignore touches on or beyond the left edge or the bottom edge. Sideways
            // cards ignore touches past the right edge or above the top edge. A release there
            // counts at the last point taken on the card.
            if (event.getX() <= LeftBottomPoint.x || event.getY() >= LeftBottomPoint.y) { // 触点超出牌的范围
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return true;
                event.setLocation(mTouch.x, mTouch.y);
            }
        } else {
            // The sideways test uses strict comparisons, so touches exactly on the right or top
            // edge are accepted, while the upright test rejects touches on its edges.
            if ((event.getX() > RightTopPoint.x || event.getY() < RightTopPoint.y)) {
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return true;
                event.setLocation(mTouch.x, mTouch.y);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves shorter than about 0.45 px are dropped without a redraw. The squared distance
            // to mTouch must reach 0.2, so a step of (0.3, 0.3) gives 0.18 and is ignored.
            if ((event.getX() - mTouch.x) * (event.getX() - mTouch.x) + (event.getY() - mTouch.y) * (event.getY() - mTouch.y) < 0.2) {
                return true;
            }

            this.mTouch.x = event.getX();
            this.mTouch.y = event.getY();
            // canDragOver reads mTouchToCornerDis, which still holds the distance from the last
            // drawn frame, not from the point just stored.
            if (canDragOver()) {

                // Only with me_MiPai set does a move finish the turn; otherwise the decision waits
                // for ACTION_UP.
                if (me_MiPai == true) { // 当已经超过阈值

                    startAnimation(100);
                    MiPai_isEnable = false;
                    Message message = new Message();
                    message.what = 170;
                    my_handler.sendMessage(message);
                }
            }

            postInvalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("", "ACTION_DOWN");
            // A press only records the point and repaints nothing; the fold follows on the next
            // move.
            this.mTouch.x = event.getX();
            this.mTouch.y = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("", "canDragOver:" + canDragOver());
            // The release point becomes the final point; for a release outside the card, the
            // location was already rewritten to the last stored mTouch.
            this.mTouch.x = event.getX();
            this.mTouch.y = event.getY();
            if (canDragOver()) { // 当已经超过阈值
                // mTouch Point作为最终点
                startAnimation(100);// 添加一个过程

                MiPai_isEnable = false;
                Message message = new Message();
                message.what = 170;
                my_handler.sendMessage(message);
            } else {
                // Snap-back tells the handler with what 160, resets the marker counter and returns
                // mTouch to the resting offset. Mode stays as set, so the next draw folds from the
                // rest point.
                Message message = new Message();
                message.what = 160; // 切回原位
                my_handler.sendMessage(message);
                MiPai_start = 0;
                if (isVertical) {
                    this.mTouch.x = LeftBottomPoint.x + 0.01f;
                    this.mTouch.y = LeftBottomPoint.y + 0.01f;
                } else {
                    this.mTouch.x = RightTopPoint.x - 0.01f;
                    this.mTouch.y = RightTopPoint.y - 0.01f;
                }

            }

            postInvalidate();
        }
        return true;
    }

    /**
     * 求解直线P1P2和直线P3P4的交点坐标
     */
    public PointF getCross(PointF P1, PointF P2, PointF P3, PointF P4) {
        // Intersects lines P1P2 and P3P4 in slope-intercept form. Neither line may be vertical and
        // they may not be parallel, since both cases divide by zero. Example: P1(0,0) and P2(2,2)
        // give a1 1 and b1 0; P3(0,2) and P4(2,0) give a2 -1 and b2 2; the crossing is x
        // (2-0)/(1+1) = 1, y 1.
        PointF CrossP = new PointF();
        // 二元函数通式： y=ax+b
        float a1 = (P2.y - P1.y) / (P2.x - P1.x);
        float b1 = ((P1.x * P2.y) - (P2.x * P1.y)) / (P1.x - P2.x);

        float a2 = (P4.y - P3.y) / (P4.x - P3.x);
        float b2 = ((P3.x * P4.y) - (P4.x * P3.y)) / (P3.x - P4.x);
        CrossP.x = (b2 - b1) / (a1 - a2);
        CrossP.y = a1 * CrossP.x + b1;
        return CrossP;
    }

    /**
     * 根据触点的坐标计算折线的端点和触点到角的距离
     */
    private void calcPoints_corner() {
        // The fold is the perpendicular bisector of mTouch and the left-bottom corner C.
        // startPoint is where it meets the line y = C.y, and endPoint where it meets x = C.x.
        // Example: C (403,1150) and touch (503,1050) give middle (453,1100); startPoint x is 453 -
        // 50*50/(-50) = 503, endPoint y is 1100 - 2500/50 = 1050, and the distance is about 141.4.
        mMiddleX = (mTouch.x + LeftBottomPoint.x) / 2; // 触点与角的连线中点
        mMiddleY = (mTouch.y + LeftBottomPoint.y) / 2;
        startPoint.x = mMiddleX - (LeftBottomPoint.y - mMiddleY) * (LeftBottomPoint.y - mMiddleY) / (LeftBottomPoint.x - mMiddleX);
        startPoint.y = LeftBottomPoint.y;
        endPoint.x = LeftBottomPoint.x;
        endPoint.y = mMiddleY - (LeftBottomPoint.x - mMiddleX) * (LeftBottomPoint.x - mMiddleX) / (LeftBottomPoint.y - mMiddleY);
        mTouchToCornerDis = (float) Math.hypot((mTouch.x - LeftBottomPoint.x), (mTouch.y - LeftBottomPoint.y));
    }

    private void calcPoints_left() {
        // Vertical fold at the middle x across the full card height: touch x 503 with corner x 403
        // folds at 453. The distance still measures to the corner, including the y difference.
        mMiddleX = (mTouch.x + LeftBottomPoint.x) / 2; // 触点与角的连线中点
        mMiddleY = (mTouch.y + LeftBottomPoint.y) / 2;
        startPoint.x = mMiddleX;
        startPoint.y = LeftTopPoint.y;
        endPoint.x = mMiddleX;
        endPoint.y = LeftBottomPoint.y;
        mTouchToCornerDis = (float) Math.hypot((mTouch.x - LeftBottomPoint.x), (mTouch.y - LeftBottomPoint.y));
    }

    private void calcPoints_bottom() {
        // Horizontal fold at the middle y across the full card width: touch y 1050 with corner y
        // 1150 folds at 1100.
        mMiddleX = (mTouch.x + LeftBottomPoint.x) / 2; // 触点与角的连线中点
        mMiddleY = (mTouch.y + LeftBottomPoint.y) / 2;
        startPoint.x = LeftTopPoint.x;
        startPoint.y = mMiddleY;
        endPoint.x = RightTopPoint.x;
        endPoint.y = mMiddleY;
        mTouchToCornerDis = (float) Math.hypot((mTouch.x - LeftBottomPoint.x), (mTouch.y - LeftBottomPoint.y));
    }

    // 参考corner解决
    private void calcPoints_corner2() {
        // Same bisector construction as calcPoints_corner, pivoting on the right-top corner, with
        // startPoint on the top edge line and endPoint on the right edge line. A touch sharing
        // that corner's x or y divides by zero, which the 0.01 px rest offset avoids.
        mMiddleX = (mTouch.x + RightTopPoint.x) / 2; // 触点与角的连线中点
        mMiddleY = (mTouch.y + RightTopPoint.y) / 2;
        startPoint.x = mMiddleX - (RightTopPoint.y - mMiddleY) * (RightTopPoint.y - mMiddleY) / (RightTopPoint.x - mMiddleX);
        startPoint.y = RightTopPoint.y;
        endPoint.x = RightTopPoint.x;
        endPoint.y = mMiddleY - (RightTopPoint.x - mMiddleX) * (RightTopPoint.x - mMiddleX) / (RightTopPoint.y - mMiddleY);
        mTouchToCornerDis = (float) Math.hypot((mTouch.x - RightTopPoint.x), (mTouch.y - RightTopPoint.y));
    }

    private void calcPoints_right() {
        // Vertical fold at the middle x between mTouch and the right edge: right edge 677 with
        // touch x 577 folds at 627. The y ends come from the left-side corners, which share the
        // same top and bottom.
        mMiddleX = (mTouch.x + RightTopPoint.x) / 2; // 触点与角的连线中点
        mMiddleY = (mTouch.y + RightTopPoint.y) / 2;
        startPoint.x = mMiddleX;
        startPoint.y = LeftTopPoint.y;
        endPoint.x = mMiddleX;
        endPoint.y = LeftBottomPoint.y;
        mTouchToCornerDis = (float) Math.hypot((mTouch.x - RightTopPoint.x), (mTouch.y - RightTopPoint.y));
    }

    private void calcPoints_top() {
        // Horizontal fold at the middle y between mTouch and the top edge: top 770 with touch y
        // 870 folds at 820.
        mMiddleX = (mTouch.x + RightTopPoint.x) / 2; // 触点与角的连线中点
        mMiddleY = (mTouch.y + RightTopPoint.y) / 2;
        startPoint.x = LeftTopPoint.x;
        startPoint.y = mMiddleY;
        endPoint.x = RightTopPoint.x;
        endPoint.y = mMiddleY;
        mTouchToCornerDis = (float) Math.hypot((mTouch.x - RightTopPoint.x), (mTouch.y - RightTopPoint.y));
    }

    //获得翻牌效果的图片
    public void setBitmaps(Bitmap bm1, Bitmap bm2, Bitmap _toucher) {
        // touchPoint1 and touchPoint2 end up as copies of the right-top and left-bottom corners
        // taken at this call, so the corners must be computed first. _toucher must not be null,
        // since its width is read.
        toucher = _toucher;
        mCurPageBitmap = bm1;
        mNextPageBitmap = bm2; // 当前页和 下一页
        mToucherBitmap = toucher;
        if (isVertical) {// 是否竖屏
            touchPoint1 = new PointF(0, mToucherBitmap.getWidth() / 2 + 20);
            touchPoint2 = new PointF(mWidth, mHeight - mToucherBitmap.getWidth() / 2 - 20);
        } else {
            touchPoint1 = new PointF(mToucherBitmap.getWidth() / 2 + 10, mHeight);
            touchPoint2 = new PointF(mWidth - mToucherBitmap.getWidth() / 2 - 10, 0);
        }
        touchPoint1 = new PointF(RightTopPoint.x, RightTopPoint.y);
        touchPoint2 = new PointF(LeftBottomPoint.x, LeftBottomPoint.y);
    }

    public void setScreen(int w, int h) {
        mWidth = w;
        mHeight = h;
        calcCornerPoint();
    }


    /**
     * Each fold mode recomputes the fold from mTouch, draws the unlifted part of the current
     * bitmap, then draws the mirrored part of the next bitmap on the flap. The order is required:
     * edge-mode back drawing clips to the mPath0 that drawCurrentPage just built, and
     * drawCurrentPageShadow later overwrites mPath0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("", "onDraw");
        if (mode == MiPaiMode.LEFT) {//如果是向左边翻牌动作
            calcPoints_left();
            drawCurrentPage_left(canvas, mCurPageBitmap, mPath0);
            drawCurrentBack_left(canvas, mNextPageBitmap);
        } else if (mode == MiPaiMode.BOTTOM) {
            calcPoints_bottom();
            drawCurrentPage_bottom(canvas, mCurPageBitmap, mPath0);
            drawCurrentBack_bottom(canvas, mNextPageBitmap);
        } else if (mode == MiPaiMode.CORNER) {
            calcPoints_corner();
            drawCurrentPage_corner(canvas, mCurPageBitmap, mPath0);
            drawCurrentBack_corner(canvas, mNextPageBitmap);
        } else if (mode == MiPaiMode.RIGHT) {
            calcPoints_right();
            drawCurrentPage_right(canvas, mCurPageBitmap, mPath0);
            drawCurrentBack_right(canvas, mNextPageBitmap);
        } else if (mode == MiPaiMode.TOP) {
            calcPoints_top();
            drawCurrentPage_top(canvas, mCurPageBitmap, mPath0);
            drawCurrentBack_top(canvas, mNextPageBitmap);
        } else if (mode == MiPaiMode.CORNER2) {
            calcPoints_corner2();
            drawCurrentPage_corner2(canvas, mCurPageBitmap, mPath0);
            drawCurrentBack_corner2(canvas, mNextPageBitmap);
        } else if (mode == MiPaiMode.DONE) {
            drawNextPage(canvas, mNextPageBitmap);
        } else {
            drawNextPage(canvas, mCurPageBitmap);
        }
        // Once disabled, a top-to-bottom mirrored copy of the next bitmap is painted over the
        // frame and mode becomes DONE. Later frames then draw the next bitmap and this overlay
        // again, with reviseImage creating a new bitmap each time.
        if (!MiPai_isEnable) {
            Log.i("", "MiPai_isEnable is false");
            drawNextPage(canvas, reviseImage(mNextPageBitmap));
            mode = MiPaiMode.DONE;
        } else if (mode != MiPaiMode.DONE) {
            drawCurrentPageShadow(canvas);
            if (mode != MiPaiMode.NULL) {
                drawToucher(canvas, mCurPageBitmap);
            }
        }
    }

    /**
     * Returns a new bitmap of the same size, flipped top to bottom; createBitmap applies the
     * negative y scale and shifts the result back into positive coordinates.
     */
    public Bitmap reviseImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1); //镜像垂直翻转
        Bitmap new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return new_bitmap;
    }

    /**
     * With me_MiPai set, the first call after MiPai_start is reset only increments the counter and
     * draws nothing. Later calls mirror touchPoint1 and touchPoint2 across the fold and draw the
     * marker on each image that lands on the touch side, offset by half its width on both axes.
     */
    public void drawToucher(Canvas canvas, Bitmap bitmap) {// 该函数将切换动画时的触点画出来
        PointF touch1, touch2;
        if (MiPai_start < 1 && me_MiPai == true) {
            ++MiPai_start;
        } else {
            Log.i("", "touchPoint1:" + touchPoint1.x + "  " + touchPoint1.y);
            Log.i("", "touchPoint2:" + touchPoint2.x + "  " + touchPoint2.y);
            touch1 = getImageToucher(touchPoint1);
            touch2 = getImageToucher(touchPoint2);
            if (touch1 != null)
                canvas.drawBitmap(mToucherBitmap, touch1.x - mToucherBitmap.getWidth() / 2, touch1.y - mToucherBitmap.getWidth()
                        / 2, null);
            if (touch2 != null)
                canvas.drawBitmap(mToucherBitmap, touch2.x - mToucherBitmap.getWidth() / 2, touch2.y - mToucherBitmap.getWidth()
                        / 2, null);
        }
    }

    // 点 p 关于 startPoint-endPoint 直线的对称点，与触点不在同一侧时返回null
    private PointF getImageToucher(PointF p) {
        // The fold is written both as A x + B y + C = 0 through startPoint and endPoint and as y =
        // k x + m. Vertical folds in LEFT and RIGHT give an infinite k and take the general
        // branch, which never divides by the run.
        float k = (startPoint.y - endPoint.y) / (startPoint.x - endPoint.x);
        float m = (endPoint.x * startPoint.y - startPoint.x * endPoint.y) / (endPoint.x - startPoint.x);
        float x, y, A, B, C, q_touch, q_point;
        A = startPoint.y - endPoint.y;
        B = -(startPoint.x - endPoint.x);
        C = -(endPoint.x * startPoint.y - startPoint.x * endPoint.y);
        // 系数
        if (k == 1 || k == -1) {// 这种情况下 直线（钝角） 代入反而得到的x y值是错误的
            // With slope exactly 1 or -1 the mirror is a coordinate swap. Example: the fold
            // (503,1150)-(403,1050) has k 1 and m 647, so the corner (403,1150) maps to (1150-647,
            // 403+647) = (503,1050), the touch point.
            x = p.y / k - m / k;
            y = p.x * k + m;
        } else {
            // Reflection of p across A x + B y + C = 0: p minus twice its signed distance along
            // the normal (A, B), scaled by A squared plus B squared.
            x = (float) (p.x - 2.0f * A * (p.x * A + p.y * B + C) / (Math.pow(A, 2) + Math.pow(B, 2)));
            y = (float) (p.y - 2.0f * B * (p.x * A + p.y * B + C) / (Math.pow(A, 2) + Math.pow(B, 2)));
        }
        // Same sign means the image and mTouch are on the same side. In the example above, A 100,
        // B -100 and C 64700 give 10000 for both, so the image is kept; an image exactly on the
        // line gives 0 and is kept too.
        q_touch = mTouch.x * A + mTouch.y * B + C; // 判断点和 Touch 是否在直线同一侧
        q_point = A * x + B * y + C;

        if (q_touch * q_point < 0)
            return null;
        else
            return new PointF(x, y);
    }

    /**
     * 绘制当前页未被翻起的部分
     */
    public void drawCurrentPage_corner2(Canvas canvas, Bitmap bitmap, Path path) {
        // 设置翻拍映射
        mPath0.reset();
        // The lifted region is startPoint, mTouch, endPoint and the right-top corner; XOR clipping
        // draws the current bitmap across the view bounds except inside that region.
        mPath0.moveTo(startPoint.x, startPoint.y);
        mPath0.lineTo(mTouch.x, mTouch.y);
        mPath0.lineTo(endPoint.x, endPoint.y);
        mPath0.lineTo(RightTopPoint.x, RightTopPoint.y);

        mPath0.close();
        canvas.save();
        canvas.clipPath(mPath0, Region.Op.XOR);
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);

        // 上述代码表示mPath0与反面区域相交的部分不再绘制，只绘制剩下的部分
        canvas.restore();

        canvas.save();
        // 用于翻转页画蒙板
        canvas.clipPath(mPath0, Region.Op.INTERSECT);
        canvas.drawColor(0);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     *
     * @canvas
     */
    public void drawCurrentBack_corner2(Canvas canvas, Bitmap bitmap) {
        // 设置翻拍映射
        mPath1.reset();
        // The clip is the triangle where the folded flap now lies.
        mPath1.moveTo(startPoint.x, startPoint.y);
        mPath1.lineTo(mTouch.x, mTouch.y);
        mPath1.lineTo(endPoint.x, endPoint.y);
        mPath1.close();
        canvas.save();
        canvas.clipPath(mPath1);

        mMatrix.reset();
        mMatrix.setValues(new float[]{1, 0, 0, 0, -1, 0, 0, 0, 1});

        // 先上下翻转，再旋转
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);

        canvas.save();

        // The angle comes from the legs of the cut triangle along the top and right edges. The
        // canvas turns by 180 minus twice that angle about startPoint, which swings the flipped
        // face onto the flap.
        float degree = (float) Math.toDegrees(Math.atan2((RightTopPoint.x - startPoint.x), (endPoint.y - RightTopPoint.y)));

        canvas.rotate(180 - 2 * degree, startPoint.x, startPoint.y);

        // The flipped face is placed one card height above the card, since top * 2 - bottom is top
        // minus height (770 * 2 - 1150 = 390), before the rotation brings it down.
        canvas.drawBitmap(dstbmp, (int) LeftTopPoint.x, (int) (LeftTopPoint.y * 2 - LeftBottomPoint.y), null);

        canvas.restore();
        canvas.restore();
    }

    /**
     * 绘制当前页未被翻起的部分
     */
    public void drawCurrentPage_right(Canvas canvas, Bitmap bitmap, Path path) {
        // 实时绘制出折叠的效果
        // 设置翻拍映射
        mPath0.reset();
        // The lifted region for RIGHT is the strip from mTouch.x to the right edge, at full card
        // height; touch x 577 with right edge 677 covers 577 to 677.
        mPath0.moveTo(RightBottomPoint.x, RightBottomPoint.y);
        mPath0.lineTo(mTouch.x, RightBottomPoint.y);
        mPath0.lineTo(mTouch.x, RightTopPoint.y);
        mPath0.lineTo(RightTopPoint.x, RightTopPoint.y);

        mPath0.close();
        canvas.save();
        canvas.clipPath(mPath0, Region.Op.XOR);
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);

        // 上述代码表示mPath0与反面区域相交的部分不再绘制，只绘制剩下的部分
        canvas.restore();

        canvas.save();
        // 用于翻转页画蒙板
        canvas.clipPath(mPath0, Region.Op.INTERSECT);
        canvas.drawColor(0);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     *
     * @canvas
     */
    public void drawCurrentBack_right(Canvas canvas, Bitmap bitmap) {
        // 设置翻拍映射
        canvas.save();
        // The clip is mPath0, the strip from mTouch.x to the right edge. A slice as wide as the
        // fold's distance from the right edge is mirrored left to right and drawn from mTouch.x,
        // so it ends at the fold: touch 577, fold 627 and right 677 give a 50 px slice over 577 to
        // 627.
        canvas.clipPath(mPath0);
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
        Bitmap dstbmp = null;

        // The width must be positive and under mWidth, because createBitmap rejects an empty
        // region; otherwise nothing is drawn and only the clip is restored.
        if ((int) (RightBottomPoint.x - startPoint.x) > 0 && (int) (RightBottomPoint.x - startPoint.x) < mWidth) {
            // The source x starts one pixel left of the fold: 627 - 403 - 1 = 223, so the slice
            // ends at column mWidth - 1.
            dstbmp = Bitmap.createBitmap(bitmap, (int) (startPoint.x - LeftTopPoint.x - 1), 0, (int) (RightBottomPoint.x - startPoint.x), mHeight, matrix, true);
            canvas.drawBitmap(dstbmp, mTouch.x, RightTopPoint.y, mPaint);
            mPaint.setColorFilter(null);
            canvas.restore();
        } else {
            canvas.restore();
        }
    }

    /**
     * 绘制当前页未被翻起的部分
     */
    public void drawCurrentPage_bottom(Canvas canvas, Bitmap bitmap, Path path) {
        // 实时绘制出折叠的效果
        // 设置翻拍映射
        mPath0.reset();
        // The lifted region for BOTTOM is the band from mTouch.y to the bottom edge across the
        // card width.
        mPath0.moveTo(LeftBottomPoint.x, LeftBottomPoint.y);
        mPath0.lineTo(LeftBottomPoint.x, mTouch.y);
        mPath0.lineTo(RightBottomPoint.x, mTouch.y);
        mPath0.lineTo(RightBottomPoint.x, RightBottomPoint.y);

        mPath0.close();
        canvas.save();
        canvas.clipPath(mPath0, Region.Op.XOR);
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);

        // 上述代码表示mPath0与反面区域相交的部分不再绘制，只绘制剩下的部分
        canvas.restore();

        canvas.save();
        // 用于翻转页画蒙板
        canvas.clipPath(mPath0, Region.Op.INTERSECT);
        canvas.drawColor(0);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     *
     * @canvas
     */
    public void drawCurrentBack_bottom(Canvas canvas, Bitmap bitmap) {
        // 设置翻拍映射
        mPath1.reset();
        mPath1.moveTo(LeftBottomPoint.x, LeftBottomPoint.y);
        mPath1.lineTo(startPoint.x, startPoint.y);
        mPath1.lineTo(endPoint.x, endPoint.y);
        mPath1.lineTo(RightBottomPoint.x, RightBottomPoint.y);
        mPath1.close();
        canvas.save();

        // The clip is mPath0, the band from mTouch.y to the bottom edge.
        canvas.clipPath(mPath0);
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap flectionBitmap = null;
        if ((int) (LeftBottomPoint.y - startPoint.y) > 0 && (int) (LeftBottomPoint.y - startPoint.y) < mHeight) {
            // x,y是起始位置，后两个参数是截取的宽高，matrix用于翻转
            flectionBitmap = Bitmap.createBitmap(bitmap, 0, (int) (startPoint.y - LeftTopPoint.y), mWidth, (int) (LeftBottomPoint.y - startPoint.y), matrix, false);

            canvas.drawBitmap(flectionBitmap, LeftBottomPoint.x, mTouch.y, mPaint);
            mPaint.setColorFilter(null);
            canvas.restore();
        } else {
            canvas.restore();
        }
    }

    /**
     * 根据不同的页面状态，得出要使用到的随手指移动的三角形
     *
     * @param canvas
     * @param bitmap
     */
    public void drawCurrentPage_corner(Canvas canvas, Bitmap bitmap, Path path) {
        // 实时绘制出折叠的效果
        // 设置翻拍映射
        mPath0.reset();
        // The lifted region for CORNER is startPoint, mTouch, endPoint and the left-bottom corner;
        // with the example fold it is the square from (403,1050) to (503,1150).
        mPath0.moveTo(startPoint.x, startPoint.y);
        mPath0.lineTo(mTouch.x, mTouch.y);
        mPath0.lineTo(endPoint.x, endPoint.y);
        mPath0.lineTo(LeftBottomPoint.x, LeftBottomPoint.y);

        mPath0.close();
        canvas.save();
        canvas.clipPath(mPath0, Region.Op.XOR);
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);

        // 上述代码表示mPath0与反面区域相交的部分不再绘制，只绘制剩下的部分
        canvas.restore();

        canvas.save();
        // 用于翻转页画蒙板
        canvas.clipPath(mPath0, Region.Op.INTERSECT);
        canvas.drawColor(0);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     *
     * @canvas
     */
    public void drawCurrentBack_corner(Canvas canvas, Bitmap bitmap) {
        // 设置翻拍映射
        mPath1.reset();
        // The clip is the triangle where the folded flap now lies.
        mPath1.moveTo(startPoint.x, startPoint.y);
        mPath1.lineTo(mTouch.x, mTouch.y);
        mPath1.lineTo(endPoint.x, endPoint.y);
        mPath1.close();
        canvas.save();
        canvas.clipPath(mPath1);

        mMatrix.reset();
        mMatrix.setValues(new float[]{1, 0, 0, 0, -1, 0, 0, 0, 1});

        // 先上下翻转，再旋转
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);

        canvas.save();

        // The angle comes from the bottom leg (startPoint.x minus corner x) and the left leg
        // (corner y minus endPoint.y). Turning by 180 minus twice it about startPoint maps the
        // face onto the flap: legs 100 and 100 give 45 degrees, a 90 degree turn, taking
        // (403,1150) to (503,1050).
        float degree = (float) Math.toDegrees(Math.atan2((startPoint.x - LeftBottomPoint.x), (LeftBottomPoint.y - endPoint.y)));

        canvas.rotate(180 - 2 * degree, startPoint.x, startPoint.y);

        // The flipped face is drawn just below the card, with its top-left at the left-bottom
        // corner; the rotation swings it up onto the flap.
        canvas.drawBitmap(dstbmp, (int) LeftTopPoint.x, (int) LeftBottomPoint.y, null);

        canvas.restore();
        canvas.restore();
    }

    /**
     * 根据不同的页面状态，得出要使用到的随手指移动的三角形
     *
     * @param canvas
     * @param bitmap
     */
    public void drawCurrentPage_left(Canvas canvas, Bitmap bitmap, Path path) {
        // 实时绘制出折叠的效果
        // 设置翻拍映射
        mPath0.reset();
        // The lifted region for LEFT is the strip from the left edge to mTouch.x, at full card
        // height.
        mPath0.moveTo(LeftBottomPoint.x, LeftBottomPoint.y);
        mPath0.lineTo(mTouch.x, LeftBottomPoint.y);
        mPath0.lineTo(mTouch.x, LeftTopPoint.y);
        mPath0.lineTo(LeftTopPoint.x, LeftTopPoint.y);

        mPath0.close();
        canvas.save();
        canvas.clipPath(mPath0, Region.Op.XOR);
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);

        // 上述代码表示mPath0与反面区域相交的部分不再绘制，只绘制剩下的部分
        canvas.restore();

        canvas.save();
        // 用于翻转页画蒙板
        canvas.clipPath(mPath0, Region.Op.INTERSECT);
        canvas.drawColor(0);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     *
     * @canvas
     */

    public void drawCurrentBack_left(Canvas canvas, Bitmap bitmap) {
        // 设置翻拍映射
        mPath1.reset();
        mPath1.moveTo(LeftBottomPoint.x, LeftBottomPoint.y);
        mPath1.lineTo(startPoint.x, startPoint.y);
        mPath1.lineTo(endPoint.x, endPoint.y);
        mPath1.lineTo(LeftTopPoint.x, LeftTopPoint.y);
        mPath1.close();
        canvas.save();

        // The clip is mPath0, the strip from the left edge to mTouch.x.
        canvas.clipPath(mPath0);
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
        Bitmap dstbmp = null;

        if ((int) (startPoint.x - LeftBottomPoint.x) > 0 && (int) (startPoint.x - LeftBottomPoint.x) < mWidth) {
            // Takes the leftmost columns, as wide as the fold's distance from the left edge,
            // mirrored left to right, and draws them from the fold toward mTouch: left 403, touch
            // 503 and fold 453 give columns 0 to 50 drawn over 453 to 503.
            dstbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) (startPoint.x - LeftBottomPoint.x), mHeight, matrix, true);
            canvas.drawBitmap(dstbmp, startPoint.x, startPoint.y, mPaint);
            mPaint.setColorFilter(null);
            canvas.restore();
        } else {
            canvas.restore();
        }
    }

    /**
     * 根据不同的页面状态，得出要使用到的随手指移动的三角形
     *
     * @param canvas
     * @param bitmap
     */

    public void drawCurrentPage_top(Canvas canvas, Bitmap bitmap, Path path) {
        // 实时绘制出折叠的效果
        // 设置翻拍映射
        mPath0.reset();
        // The lifted region for TOP is the band from the top edge to mTouch.y across the card
        // width.
        mPath0.moveTo(LeftTopPoint.x, LeftTopPoint.y);
        mPath0.lineTo(LeftTopPoint.x, mTouch.y);
        mPath0.lineTo(RightTopPoint.x, mTouch.y);
        mPath0.lineTo(RightTopPoint.x, RightTopPoint.y);

        mPath0.close();
        canvas.save();
        canvas.clipPath(mPath0, Region.Op.XOR);
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);

        // 上述代码表示mPath0与反面区域相交的部分不再绘制，只绘制剩下的部分
        canvas.restore();

        canvas.save();
        // 用于翻转页画蒙板
        canvas.clipPath(mPath0, Region.Op.INTERSECT);
        canvas.drawColor(0);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     *
     * @canvas
     */
    public void drawCurrentBack_top(Canvas canvas, Bitmap bitmap) {
        // 设置翻拍映射

        canvas.save();

        // The clip is mPath0, the band from the top edge to mTouch.y. With top 770, touch 870 and
        // fold 820, the top 50 rows are flipped and drawn over 820 to 870; the guard below skips
        // an empty or oversized slice.
        canvas.clipPath(mPath0);
        Matrix matrix = new Matrix();

        matrix.preScale(1, -1);
        Bitmap flectionBitmap = null;
        if ((int) (startPoint.y - LeftTopPoint.y) > 0 && (int) (startPoint.y - LeftTopPoint.y) < mHeight) {
            // x,y是起始位置，后两个参数是截取的宽高，matrix用于翻转
            flectionBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, (int) (startPoint.y - LeftTopPoint.y),
                    matrix, false);

            canvas.drawBitmap(flectionBitmap, LeftTopPoint.x, startPoint.y, mPaint);
            mPaint.setColorFilter(null);
            canvas.restore();
        } else {
            canvas.restore();
        }
    }

    /**
     * 绘制当前页的阴影
     *
     * @param canvas
     */
    public void drawCurrentPageShadow(Canvas canvas) {

        // Paints a gradient band along the fold on the lifted side. In the corner modes the fold
        // ends may be cut to the card edge while the band is built, so their values are saved
        // first and restored once the clip is set.
        GradientDrawable mBackShadowDrawable = null;
        float endPoint_tempX = endPoint.x; // 保存原值，绘制后恢复
        float endPoint_tempY = endPoint.y;
        float startPoint_tempX = startPoint.x;
        float startPoint_tempY = startPoint.y;

        PointF shadowStart, shadowEnd;
        shadowStart = new PointF();
        shadowEnd = new PointF();

        // The band width is the smaller of a fifth of mWidth and a fifth of base_dis, so p is at
        // most 0.2. For mWidth 274, a base of 141.4 gives 28.28 and p 0.2, and a base of 400 gives
        // 54.8 and p 0.137. A base of zero makes p NaN.
        float shadow_dis = mWidth / 5.0f;// 算出阴影的宽度
        float base_dis;
        if (mode == MiPaiMode.CORNER || mode == MiPaiMode.CORNER2) {
            base_dis = mTouchToCornerDis;
        } else if (mode == MiPaiMode.LEFT) {
            base_dis = mTouch.x - LeftBottomPoint.x;
        } else if (mode == MiPaiMode.RIGHT) {
            base_dis = RightBottomPoint.x - mTouch.x;
        } else if (mode == MiPaiMode.TOP) {
            base_dis = mTouch.y - LeftTopPoint.y;
        } else if (mode == MiPaiMode.BOTTOM) {
            base_dis = RightBottomPoint.y - mTouch.y;
        } else {
            // Any other mode returns before the canvas is saved, which also keeps
            // mBackShadowDrawable non-null at the draw below.
            return;
        }

        if (base_dis / 5 < shadow_dis) {
            shadow_dis = base_dis / 5;
        }
        float p;
        p = shadow_dis / base_dis;

        if (mode == MiPaiMode.CORNER || mode == MiPaiMode.CORNER2) {
            // shadowStart and shadowEnd are startPoint and endPoint moved the fraction p toward
            // mTouch, forming the band's far edge.
            shadowStart.x = (1 - p) * startPoint.x + p * mTouch.x;
            shadowStart.y = (1 - p) * startPoint.y + p * mTouch.y;
            shadowEnd.x = (1 - p) * endPoint.x + p * mTouch.x;
            shadowEnd.y = (1 - p) * endPoint.y + p * mTouch.y;
            if (mode == MiPaiMode.CORNER) {
                endPoint_tempX = endPoint.x;
                endPoint_tempY = endPoint.y;
                // When the fold leaves the card through the top, endPoint slides along the fold to
                // the top edge, where b is the fraction from endPoint to startPoint at which y
                // equals the top. shadowEnd then takes the same offset from the new endPoint that
                // shadowStart has from startPoint.
                if (endPoint.y < LeftTopPoint.y) {
                    // 算出 直线 y=LeftTopPoint.y与 startPoint—endPoint线
                    // 的交点的坐标设为endPoint
                    float a, b;
                    a = LeftTopPoint.y;
                    b = (LeftTopPoint.y - endPoint.y) / (startPoint.y - endPoint.y);
                    float tempX, tempY;
                    tempX = (1 - b) * endPoint.x + b * startPoint.x;
                    tempY = a;
                    endPoint.x = tempX;
                    endPoint.y = tempY;
                    shadowEnd.x = shadowStart.x - startPoint.x + endPoint.x;
                    shadowEnd.y = shadowStart.y - startPoint.y + endPoint.y;
                } else if (startPoint.x > RightBottomPoint.x) {
                    // 算出 直线 x=RightBottomPoint.x与 startPoint—endPoint线
                    // 的交点的坐标设为startPoint
                    float a, b;
                    // When the fold instead leaves through the right edge, startPoint is moved to
                    // x equal to the right edge, and shadowStart takes shadowEnd's offset from
                    // endPoint.
                    a = RightBottomPoint.x;
                    b = (startPoint.x - RightBottomPoint.x) / (startPoint.x - endPoint.x);
                    float tempX, tempY;
                    tempX = a;
                    tempY = b * endPoint.y + (1 - b) * startPoint.y;
                    startPoint.x = tempX;
                    startPoint.y = tempY;
                    shadowStart.x = shadowEnd.x + startPoint.x - endPoint.x;
                    shadowStart.y = shadowEnd.y + startPoint.y - endPoint.y;
                }
                mBackShadowDrawable = mBackShadowDrawableLR;
            } else if (mode == MiPaiMode.CORNER2) {
                // CORNER2 mirrors this case: the fold is cut at the bottom edge or, failing that,
                // at the left edge.
                if (endPoint.y > LeftBottomPoint.y) {
                    // 算出 直线 y=RightBottomPoint.y与 startPoint—endPoint线
                    // 的交点的坐标设为endPoint
                    float a, b;
                    a = RightBottomPoint.y;
                    b = (RightBottomPoint.y - endPoint.y) / (startPoint.y - endPoint.y);
                    float tempX, tempY;
                    tempX = (1 - b) * endPoint.x + b * startPoint.x;
                    tempY = a;
                    endPoint.x = tempX;
                    endPoint.y = tempY;
                    shadowEnd.x = shadowStart.x - startPoint.x + endPoint.x;
                    shadowEnd.y = shadowStart.y - startPoint.y + endPoint.y;
                } else if (startPoint.x < LeftTopPoint.x) {
                    // 算出 直线 x=LeftTopPoint.x与 startPoint—endPoint线
                    // 的交点的坐标设为startPoint
                    float a, b;
                    a = LeftTopPoint.x;
                    b = (startPoint.x - LeftTopPoint.x) / (startPoint.x - endPoint.x);
                    float tempX, tempY;
                    tempX = a;
                    tempY = b * endPoint.y + (1 - b) * startPoint.y;
                    startPoint.x = tempX;
                    startPoint.y = tempY;
                    shadowStart.x = shadowEnd.x + startPoint.x - endPoint.x;
                    shadowStart.y = shadowEnd.y + startPoint.y - endPoint.y;
                }
                mBackShadowDrawable = mBackShadowDrawableRL;

            }
        } else if (mode == MiPaiMode.LEFT) {
            shadowStart.x = (1 - p) * startPoint.x + p * mTouch.x;
            shadowStart.y = startPoint.y;
            shadowEnd.x = (1 - p) * endPoint.x + p * mTouch.x;
            shadowEnd.y = endPoint.y;
            mBackShadowDrawable = mBackShadowDrawableLR;
            // The drawable spans from the fold to shadowEnd.x, a strip p times the fold-to-touch
            // gap wide, at full card height.
            mBackShadowDrawable.setBounds((int) startPoint.x, (int) startPoint.y, (int) (shadowEnd.x), (int) (shadowEnd.y));
        } else if (mode == MiPaiMode.RIGHT) {
            shadowStart.x = (1 - p) * startPoint.x + p * mTouch.x;
            shadowStart.y = startPoint.y;
            shadowEnd.x = (1 - p) * endPoint.x + p * mTouch.x;
            shadowEnd.y = endPoint.y;
            mBackShadowDrawable = mBackShadowDrawableRL;
            // The drawable spans from shadowStart.x to one pixel past the fold.
            mBackShadowDrawable.setBounds((int) (shadowStart.x), (int) shadowStart.y, (int) (endPoint.x) + 1, (int) (endPoint.y));
        } else if (mode == MiPaiMode.TOP) {
            shadowStart.x = startPoint.x;
            shadowStart.y = (1 - p) * startPoint.y + p * mTouch.y;
            shadowEnd.x = endPoint.x;
            shadowEnd.y = (1 - p) * endPoint.y + p * mTouch.y;
            mBackShadowDrawable = mFrontShadowDrawableHTB;
            mBackShadowDrawable.setBounds((int) startPoint.x, (int) startPoint.y, (int) (shadowEnd.x), (int) (shadowEnd.y));
        } else if (mode == MiPaiMode.BOTTOM) {
            shadowStart.x = startPoint.x;
            shadowStart.y = (1 - p) * startPoint.y + p * mTouch.y;
            shadowEnd.x = endPoint.x;
            shadowEnd.y = (1 - p) * endPoint.y + p * mTouch.y;
            mBackShadowDrawable = mFrontShadowDrawableHBT;
            mBackShadowDrawable.setBounds((int) (shadowStart.x), (int) shadowStart.y, (int) (endPoint.x), (int) (endPoint.y) + 1);
        }

        // mPath0 now holds the band between the fold and its shifted copy, replacing the flap
        // region; this is why the back drawing must already be done.
        mPath0.reset();
        mPath0.moveTo(startPoint.x, startPoint.y);
        mPath0.lineTo(shadowStart.x, shadowStart.y);
        mPath0.lineTo(shadowEnd.x, shadowEnd.y);
        mPath0.lineTo(endPoint.x, endPoint.y);
        mPath0.close();

        canvas.save();

        canvas.clipPath(mPath0);

        // Restoring after clipping keeps the clip on the cut band, while p2 and later code,
        // including drawToucher, see the uncut fold.
        endPoint.x = endPoint_tempX;
        endPoint.y = endPoint_tempY;
        startPoint.x = startPoint_tempX;
        startPoint.y = startPoint_tempY;

        double p1 = Math.hypot(shadowStart.x - shadowEnd.x,
                shadowStart.y - shadowEnd.y);

        double p2 = Math.hypot(startPoint.x - endPoint.x, startPoint.y
                - endPoint.y);

        // In the corner modes the canvas turns by minus the fold angle about startPoint, so the
        // upright bounds run along the fold. p2, the fold length, sets the band length and half
        // the band width sets its thickness.
        if (mode == MiPaiMode.CORNER) {
            mBackShadowDrawable = mBackShadowDrawableLR;
            mDegrees = (float) Math.toDegrees(Math.atan2((startPoint.x - LeftBottomPoint.x), (LeftBottomPoint.y - endPoint.y)));
            Log.i("", "degree is:" + mDegrees);
            canvas.rotate(-mDegrees, startPoint.x, startPoint.y);
            mBackShadowDrawable.setBounds((int) startPoint.x, (int) (startPoint.y - p2), (int) (startPoint.x + shadow_dis / 2), (int) (startPoint.y));
        } else if (mode == MiPaiMode.CORNER2) {
            mDegrees = (float) Math.toDegrees(Math.atan2((RightTopPoint.x - startPoint.x), (endPoint.y - RightTopPoint.y)));
            canvas.rotate(-mDegrees, startPoint.x, startPoint.y);
            mBackShadowDrawable = mBackShadowDrawableRL;
            mBackShadowDrawable.setBounds((int) (startPoint.x - shadow_dis / 2), (int) (startPoint.y - p2), (int) startPoint.x + 1, (int) (endPoint.y + p2));
        }
        mBackShadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the bitmap unscaled, with its top-left at the card's left-top corner.
     */
    public void drawNextPage(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, LeftTopPoint.x, LeftTopPoint.y, null);
    }

    private void createDrawable() {
        // Every gradient uses the same two ARGB stops and differs only in direction;
        // drawCurrentPageShadow picks one per mode.
        int[] color = {0xbb3a3a3a, 0x08050505};

        mFolderShadowDrawableRL = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, color);
        mFolderShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFolderShadowDrawableLR = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, color);
        mFolderShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mBackShadowDrawableRL = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, color);
        mBackShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mBackShadowDrawableLR = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, color);
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFrontShadowDrawableVLR = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, color);
        mFrontShadowDrawableVLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFrontShadowDrawableVRL = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, color);
        mFrontShadowDrawableVRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFrontShadowDrawableHTB = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, color);
        mFrontShadowDrawableHTB.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFrontShadowDrawableHBT = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, color);
        mFrontShadowDrawableHBT.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * While the scroller runs, each frame copies its position into mTouch and requests another
     * draw, so onDraw folds toward the scrolled point. Once it finishes, mTouch keeps the last
     * position.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();
            mTouch.x = x;
            mTouch.y = y;

            postInvalidate();
        }
    }

    /**
     * delayMillis is passed as the scroll duration. The scroll starts at mTouch, truncated to int,
     * and moves by the full screen width and height, so a value of 100 ends 100 ms later, one
     * screen to the right and down.
     */
    private void startAnimation(int delayMillis) {
        int dx, dy;// dx，dy为scroller的滑动距离
        dx = MiPai.ScreenWidth;
        dy = MiPai.ScreenHeight;
        // dx 始终为正
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, delayMillis);
        postInvalidate();
    }

    /**
     * Stops the scroll where it is; computeScroll then no longer moves mTouch.
     */
    public void abortAnimation() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * The turn counts as complete when a corner drag is more than 1.5 times mWidth from its corner
     * (411 px for 274), when mTouch leaves the card past its left or right edge in any mode, or
     * when an edge drag travels more than a full card width or height. The corner distance is
     * taken from the last drawn frame.
     */
    public boolean canDragOver() {
        if (mode == MiPaiMode.CORNER && mTouchToCornerDis > mWidth * 1.5)
            return true;
        if (mTouch.x > RightTopPoint.x) return true;
        if (mode == MiPaiMode.LEFT && mTouch.x - LeftTopPoint.x > mWidth) return true;
        if (mode == MiPaiMode.BOTTOM && LeftBottomPoint.y - mTouch.y > mHeight) return true;
        if (mode == MiPaiMode.CORNER2 && mTouchToCornerDis > mWidth * 1.5)
            return true;
        if (mTouch.x < LeftTopPoint.x) return true;
        if (mode == MiPaiMode.RIGHT && RightTopPoint.x - mTouch.x > mWidth) return true;
        if (mode == MiPaiMode.TOP && mTouch.y - RightTopPoint.y > mHeight) return true;

        return false;
    }

    /**
     * True while mCornerX is zero or less; calcCornerPoint sets it to 0.
     */
    public boolean DragToRight() {
        return mCornerX <= 0;
    }
}
