/*
 * Runs a tutorial of up to five pages inside one inflated layout and moves forward one page for
 * each advanceStep call. The step field holds the whole state. Each transition clears the current
 * page's animations, hides its views, shows the next container and slides its children in through
 * animateIn, delaying the later children by stepDelayShort. Page 5 appears only when
 * showForgetPasswordText has set forgetPasswordMode; otherwise page 4 goes straight to the
 * play-again text. Most steps re-arm one timeout through scheduleTimeout, which first cancels the
 * previous one, so at most one timeout is ever pending.
 */
package com.talrara.androidapp.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;

public class TutorialHandler extends FrameLayout {

    View womanImage;
    View page1Container, page1Text1, page1Text2;
    View page2Container, page2Text1, page2Image2;
    View page3Container, page3Text1, page3Image2, page3Image3;
    View page4Container, page4Text1, page4Image2, page4Image3, page4Image4, page4Image5;
    View page5Container, page5Text1, page5Image2, page5Image3;
    View playAgainText;

    private boolean forgetPasswordMode = false;

    /**
     * Timing values in milliseconds, as they are passed to postDelayed and Animation.setDuration.
     */
    final int stepDelayLong = 1000, stepDelayShort = 500, pageDelayLong = 1000, pageDelayShort = 500,
              holdDelay = 1500, autoAdvanceDelay = 6500;

    /**
     * Switches the tutorial to the forgot-password variant. The flag makes step 4 go on to page 5
     * instead of ending, so this must be called before that step runs. The three views are cast to
     * TextView, so the layout must declare them as text views.
     */
    public final void showForgetPasswordText() {
        forgetPasswordMode = true;

        ((TextView) page1Text1).setText(R.string.forget_password_tut_text1);
        ((TextView) page1Text2).setText(R.string.forget_password_tut_text2);
        ((TextView) page4Text1).setText(R.string.forget_password_image3_tut_text);
    }

    /**
     * Index of the next transition advanceStep will run: 0 shows page 1, 1 to 4 move to pages 2 to
     * 5, 5 ends after page 5, and 6 restarts at page 1. After a restart it becomes 1, not 0,
     * because page 1 is already showing.
     */
    private int step = 0;

    /**
     * Slides a view in from the right. A positive delay hands the view to DelayedAnimateRunnable
     * through a new Handler on the calling thread's looper; a delay of zero or less starts the
     * animation at once.
     */
    private void animateIn(final View view, int delay) {
        if (delay > 0) {
            new Handler().postDelayed(new DelayedAnimateRunnable(this, view), delay);
        } else {
            final Animation transAnim = AnimationUtils.loadAnimation(getContext(), R.anim.trans_right_in);
            // Replaces the resource's own duration, so every immediate slide lasts pageDelayLong,
            // which is 1000 ms.
            transAnim.setDuration(pageDelayLong);
            transAnim.setAnimationListener(new AnimationEndListener(this, view));
            view.startAnimation(transAnim);
        }
    }

    /**
     * Each call performs exactly one transition, chosen by step. The default branch does nothing,
     * so a value outside 0 to 6 leaves the view unchanged.
     */
    public final void advanceStep() {
        switch (step) {
            case 0:
                scheduleTimeout();
                animateIn(page1Text1, 0);
                animateIn(page1Text2, stepDelayShort);
                step++;
                break;
            case 1:
                scheduleTimeout();
                // Clearing animations before setting the views GONE stops a slide that is still
                // running on a view being hidden.
                page1Text1.clearAnimation();
                page1Text2.clearAnimation();

                page1Text1.setVisibility(View.GONE);
                page1Text2.setVisibility(View.GONE);
                page1Container.setVisibility(View.GONE);

                page2Container.setVisibility(View.VISIBLE);
                animateIn(page2Text1, 0);
                animateIn(page2Image2, stepDelayShort);
                step++;
                break;
            case 2:
                scheduleTimeout();
                page2Text1.clearAnimation();
                page2Image2.clearAnimation();

                page2Text1.setVisibility(View.GONE);
                page2Image2.setVisibility(View.GONE);
                page2Container.setVisibility(View.GONE);

                page3Container.setVisibility(View.VISIBLE);
                animateIn(page3Text1, 0);
                animateIn(page3Image2, stepDelayShort);
                animateIn(page3Image3, stepDelayShort);

                // Page 3 also posts a ViewDelayRunnable for its third image, due holdDelay (1500
                // ms) after this step starts.
                new Handler().postDelayed(new ViewDelayRunnable(this, page3Image3), holdDelay);
                step++;
                break;
            case 3:
                scheduleTimeout();
                page3Text1.clearAnimation();
                page3Image2.clearAnimation();
                page3Image3.clearAnimation();

                page3Text1.setVisibility(View.GONE);
                page3Image2.setVisibility(View.GONE);
                page3Image3.setVisibility(View.GONE);
                page3Container.setVisibility(View.GONE);

                page4Container.setVisibility(View.VISIBLE);
                animateIn(page4Text1, 0);
                animateIn(page4Image2, stepDelayShort);
                animateIn(page4Image3, stepDelayShort);
                animateIn(page4Image4, stepDelayShort);
                animateIn(page4Image5, stepDelayShort);

                final View lastView = page4Image5;
                final View spreadView = page4Image4;

                // Wait for layout if the view has not been measured yet
                if (spreadView.getHeight() == 0) {
                    spreadView.addOnLayoutChangeListener(new LayoutChangeListener(this, lastView));
                } else {
                    // A height that is already known is captured now and passed to
                    // LayoutHeightRunnable, which runs after holdDelay together with page4Image5.
                    float currHeight = spreadView.getHeight();
                    new Handler().postDelayed(new LayoutHeightRunnable(this, currHeight, lastView), holdDelay);
                }

                step++;
                break;
            case 4:
                // The timeout keeps running only when page 5 follows. Without the forgot-password
                // mode this step leads to the final screen, where nothing should advance on its
                // own.
                if (forgetPasswordMode) {
                    scheduleTimeout();
                } else {
                    cancelTimeout();
                }

                page4Text1.clearAnimation();
                page4Image2.clearAnimation();
                page4Image3.clearAnimation();
                page4Image4.clearAnimation();
                page4Image5.clearAnimation();

                page4Text1.setVisibility(View.GONE);
                page4Image2.setVisibility(View.GONE);
                page4Image3.setVisibility(View.GONE);
                page4Image4.setVisibility(View.GONE);
                page4Image5.setVisibility(View.GONE);
                page4Container.setVisibility(View.GONE);

                if (forgetPasswordMode) {
                    page5Container.setVisibility(View.VISIBLE);
                    animateIn(page5Text1, 0);
                    animateIn(page5Image2, stepDelayShort);
                    animateIn(page5Image3, stepDelayShort);
                    step++;
                    break;
                } else {

                    womanImage.setVisibility(View.GONE);
                    playAgainText.setVisibility(View.VISIBLE);

                    // Skips step 5, so the next call restarts the tutorial from the play-again
                    // screen.
                    step = 6;
                    break;
                }
            case 5:
                // Page 5 is the last page, so the pending timeout is removed before the play-again
                // screen appears.
                cancelTimeout();

                page5Text1.clearAnimation();
                page5Image2.clearAnimation();
                page5Image3.clearAnimation();

                page5Text1.setVisibility(View.GONE);
                page5Image2.setVisibility(View.GONE);
                page5Image3.setVisibility(View.GONE);
                page5Container.setVisibility(View.GONE);

                womanImage.setVisibility(View.GONE);
                playAgainText.setVisibility(View.VISIBLE);

                step = 6;
                break;
            // Restart: the woman image and page 1 return, and step becomes 1 so the following call
            // moves to page 2.
            case 6:
                scheduleTimeout();
                womanImage.setVisibility(View.VISIBLE);
                playAgainText.setVisibility(View.GONE);

                page1Container.setVisibility(View.VISIBLE);
                animateIn(page1Text1, 0);
                animateIn(page1Text2, stepDelayShort);
                step = 1;
                break;
            default:
        }
    }

    public TutorialHandler(Context context) {
        super(context);
        initViews();
    }

    public TutorialHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TutorialHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public TutorialHandler(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Builds the view tree once for each instance. View.inflate with this as its root returns this
     * layout, so the click listener set at the end covers the whole tutorial.
     */
    private void initViews() {
        View view = inflate(getContext(), R.layout.view_tutorial, this);

        womanImage = view.findViewById(R.id.imageView_Woman);

        page1Container = view.findViewById(R.id.container_Page1);
        page1Text1 = view.findViewById(R.id.textView_Page1_1);
        page1Text2 = view.findViewById(R.id.textView_Page1_2);

        page2Container = view.findViewById(R.id.container_Page2);
        page2Text1 = view.findViewById(R.id.textView_Page2_1);
        page2Image2 = view.findViewById(R.id.imageView_Page2_2);

        page3Container = view.findViewById(R.id.container_Page3);
        page3Text1 = view.findViewById(R.id.textView_Page3_1);
        page3Image2 = view.findViewById(R.id.imageView_Page3_2);
        page3Image3 = view.findViewById(R.id.imageView_Page3_3);

        page4Container = view.findViewById(R.id.container_Page4);
        page4Text1 = view.findViewById(R.id.textView_Page4_1);
        page4Image2 = view.findViewById(R.id.imageView_Page4_2);
        page4Image3 = view.findViewById(R.id.imageView_Page4_3);
        page4Image4 = view.findViewById(R.id.imageView_Page4_4);
        page4Image5 = view.findViewById(R.id.imageView_Page4_5);

        page5Container = view.findViewById(R.id.container_Page5);
        page5Text1 = view.findViewById(R.id.textView_Page5_1);
        page5Image2 = view.findViewById(R.id.imageView_Page5_2);
        page5Image3 = view.findViewById(R.id.imageView_Page5_3);

        playAgainText = view.findViewById(R.id.textView_PlayAgain);

        view.setOnClickListener(new TutorialClickListener(this));
    }

    /**
     * Handler that holds the single pending timeout; it is null when none is scheduled.
     */
    private Handler hideHandler;

    private void cancelTimeout() {
        if (hideHandler != null) {
            // Passing null removes every callback and message on this handler, including the
            // posted TutorialTimeoutRunnable.
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler = null;
        }
    }

    /**
     * Replaces any pending timeout with a new TutorialTimeoutRunnable due autoAdvanceDelay (6500
     * ms) after this call. Calling it on every step restarts the countdown instead of stacking
     * runnables.
     */
    private void scheduleTimeout() {
        cancelTimeout();

        hideHandler = new Handler();
        hideHandler.postDelayed(new TutorialTimeoutRunnable(this), autoAdvanceDelay);
    }
}
