/*
 * Shows a countdown in minutes over the screen and runs onCountdownFinished once it reaches zero.
 * beginCountdown records an end time, restarts a one-second Timer running CountdownTimerTask, and
 * requests an immediate UI update through startCountdown. The static updateCounterHint draws the
 * highlighted minutes and cancels the timer at zero. Detaching the view from the window also
 * cancels the timer.
 */
package com.talrara.androidapp.redpocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;

import java.util.Date;
import java.util.Timer;

public class RedPocketPreparationView extends RelativeLayout {

    private Button closeButton;
    TextView counterHint;

    private Timer countdownTimer;
    private int countdownSec;
    /**
     * Wall-clock end of the countdown in milliseconds, set by beginCountdown.
     */
    long endTimeMillis;

    public Runnable onCountdownFinished;
    public View.OnClickListener closeListener;

    public RedPocketPreparationView(Context context) {
        super(context);

        initViews();
    }

    public RedPocketPreparationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public RedPocketPreparationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.fragment_red_pocket_preparation, this);

        // Makes the view consume clicks so they do not reach views behind it.
        view.setClickable(true); // prevent clicking through to whatever is behind

        counterHint = (TextView) view.findViewById(R.id.counterHintLabel);
        closeButton = (Button) view.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new CloseClickListener(this));

        // countdownSec is still 0 here, so construction starts a zero-length countdown whose end
        // time is the current time.
        beginCountdown(countdownSec);
    }

    // Shows the remaining minutes with the number highlighted; stops the countdown when it reaches zero
    static void updateCounterHint(RedPocketPreparationView view, int seconds) {
        if (view.getResources() != null) {
            // Rounds up, so 61 s shows 2 minutes, 60 s shows 1, and any value at or below 0 ends
            // up as 0.
            int minutes = (int) Math.ceil(seconds / 60.0);
            if (minutes < 0) {
                minutes = 0;
            }

            String template = view.getResources().getString(R.string.how_long_from_rp_event);
            // The text before the first %s marks where the number starts. For a template such as
            // "Starts in %s min", parts[0] is "Starts in ", so the bold red span covers 10 to 11
            // for the value 2.
            String[] parts = template.split("%s");
            int highlightStart;
            if (parts != null && parts.length > 1) {
                highlightStart = parts[0].length();
            } else {
                highlightStart = 0;
            }

            String text = template.replace("%s", String.valueOf(minutes));
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), highlightStart,
                    String.valueOf(minutes).length() + highlightStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), highlightStart,
                    String.valueOf(minutes).length() + highlightStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (view.counterHint != null) {
                view.counterHint.setText(spannable);
            }

            if (seconds <= 0) {
                if (view.counterHint != null) {
                    view.counterHint.setVisibility(View.INVISIBLE);
                }
            } else if (view.counterHint != null) {
                view.counterHint.setVisibility(View.VISIBLE);
            }

            // minutes is 0 only when seconds is 0 or less, so the callback runs on every call with
            // an expired count, after the timer has been cancelled.
            if (minutes == 0) {
                view.cancelCountdown();
                if (view.onCountdownFinished != null) {
                    view.onCountdownFinished.run();
                }
            }
        }
    }

    /**
     * Setting the field to null lets later calls see that no timer is running.
     */
    final void cancelCountdown() {
        if (countdownTimer != null) {

            try {
                countdownTimer.cancel();
                countdownTimer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The context must be an Activity because it is cast to one. The update goes through
     * runOnUiThread, so this can be called from any thread.
     */
    public final void startCountdown(int calculateSec) {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.runOnUiThread(new CounterUpdateRunnable(this, calculateSec));
        }
    }

    /**
     * Sets endTimeMillis, cancels the old timer and schedules a new one to run at once and then
     * every 1000 ms, so each view has only one timer. startCountdown then updates the label
     * without waiting for the first tick.
     */
    public final void beginCountdown(int startSec) {
        this.countdownSec = startSec;
        this.endTimeMillis = new Date().getTime() + this.countdownSec * 1000;

        cancelCountdown();
        this.countdownTimer = new Timer();

        this.countdownTimer.scheduleAtFixedRate(new CountdownTimerTask(this), 0, 1000);
        startCountdown(startSec);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the Timer so no task fires for a view that is no longer attached.
        cancelCountdown();

        super.onDetachedFromWindow();
    }
}
