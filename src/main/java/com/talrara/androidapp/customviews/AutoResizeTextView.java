/*
 * Text view that shrinks its font until the text fits its box, and ellipsizes when even the
 * minimum size overflows. onSizeChanged and onTextChanged raise a needsResize flag, and onLayout
 * then measures candidate sizes with StaticLayout. It applies the result through
 * super.setTextSize, so originalTextSize, which only callers change through the overridden
 * setTextSize methods, stays the upper bound. setLineSpacing is overridden to keep the spacing
 * used for measuring in step with what the view draws.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

    private boolean needsResize = false;
    /**
     * 0 means no cap below originalTextSize; requestResize sets it to 100 and onTextChanged to the
     * original size.
     */
    private float maxTextSize = 0;
    /**
     * Floor in pixels, since sizes are applied with COMPLEX_UNIT_PX.
     */
    private float minTextSize = 10;
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;
    /**
     * Gates only the ellipsis step; shrinking happens regardless.
     */
    private boolean autoResizeEnabled = true;
    /**
     * Upper bound for each resize; a value of 0 makes onLayout skip resizing entirely.
     */
    private float originalTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.originalTextSize = this.getTextSize();
    }

    /**
     * Caps the size at 100 px and requests a layout; needsResize is not set here, so onLayout
     * resizes only if the bounds changed or a flag is already pending.
     */
    public final void requestResize() {
        this.maxTextSize = 100;
        this.requestLayout();
        this.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || this.needsResize) {
            int widthLimit = (right - left) - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            int heightLimit = (bottom - top) - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();

            CharSequence text = this.getText();

            if (text != null && text.length() != 0 && heightLimit > 0 && widthLimit > 0 && this.originalTextSize != 0) {
                TextPaint targetPaint = this.getPaint();
                targetPaint.getTextSize();
                float targetTextSize;
                if (this.maxTextSize > 0) {
                    targetTextSize = Math.min(this.originalTextSize, this.maxTextSize);
                } else {
                    targetTextSize = this.originalTextSize;
                }

                int textHeight;
                StaticLayout layout;

                // shrink in 2px steps until the text fits or the minimum size is reached
                while (true) {
                    TextPaint testPaint = new TextPaint(targetPaint);
                    testPaint.setTextSize(targetTextSize);
                    layout = new StaticLayout(text, testPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true);

                    textHeight = layout.getHeight();

                    // Example: starting at 40 with a minimum of 10, the loop tries 40, 38, 36 …
                    // and stops at the first size that fits. Starting at 11, the next step is
                    // max(9, 10) = 10, so the floor is hit exactly, which the == test below relies
                    // on.
                    if (textHeight <= heightLimit || !(targetTextSize > this.minTextSize)) {
                        break;
                    }

                    targetTextSize = Math.max(targetTextSize - 2.0f, this.minTextSize);
                }

                // still too tall at the minimum size: cut the text and append an ellipsis
                if (this.autoResizeEnabled && targetTextSize == this.minTextSize && textHeight > heightLimit) {
                    TextPaint testPaint = new TextPaint(targetPaint);
                    StaticLayout staticLayout = new StaticLayout(text, testPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);

                    if (staticLayout.getLineCount() > 0) {
                        int lineEnd;
                        // getLineForVertical gives the line crossing the bottom edge, which may be
                        // cut; stepping back one keeps only whole lines, and -1 means not even the
                        // first line fits.
                        int line = staticLayout.getLineForVertical(heightLimit) - 1;

                        if (line < 0) {
                            this.setText("");
                        } else {
                            int start = staticLayout.getLineStart(line);
                            lineEnd = staticLayout.getLineEnd(line);
                            float lineWidth = staticLayout.getLineWidth(line);
                            float ellipseWidth = targetPaint.measureText("...");

                            // Drops one character at a time from the end of the last kept line
                            // until that line plus "..." fits in widthLimit.
                            while (widthLimit < lineWidth + ellipseWidth) {
                                lineWidth = targetPaint.measureText(text.subSequence(start, --lineEnd + 1).toString());
                            }

                            // setText fires onTextChanged, which restores the original size and
                            // sets needsResize; the size and flag writes below then override both,
                            // so the shortened text keeps the minimum size.
                            this.setText(text.subSequence(0, lineEnd < 0 ? 0 : lineEnd) + "...");
                        }
                    }
                }

                // super is called so originalTextSize keeps the starting size.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
                this.setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);

                this.needsResize = false;
            }
        }
        // Runs on every pass, resized or not, so the base TextView still lays itself out.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            this.needsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        this.needsResize = true;
        // Text changed: restore the original size before the next resize.
        if (this.originalTextSize > 0) {
        	// super is used so originalTextSize is not overwritten; when it is 0, nothing is
        	// restored.
        	super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            this.maxTextSize = this.originalTextSize;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.originalTextSize = this.getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        this.originalTextSize = this.getTextSize();
    }
}
