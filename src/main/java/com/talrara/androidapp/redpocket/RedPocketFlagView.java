/*
 * Keeps a countdown to a start time and an end time in static fields, derives a flag state from
 * them, and shows that state on every registered RedPocketFlagView. setFlagTimer is the entry
 * point: it recomputes the static times and the state, restarts the shared Timer while the start
 * still lies ahead, and asks each registered view to refresh. notifyRefresh does that refresh by
 * posting FlagRefreshRunnable to the main looper. Each instance inflates one layout, chooses the
 * lobby or in-game labels by the exact class of its context, and fills a records list through
 * RecordsAdapter.
 */
package com.talrara.androidapp.redpocket;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.AppStyles;
import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.SelectGameActivityNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Flag panel whose timing state is static and shared by every instance. Each instance registers in
 * flagViews while it is attached to a window, so setFlagTimer can refresh all of them.
 */
public class RedPocketFlagView extends RelativeLayout {

    public boolean flagEnabled = false;
    public View.OnClickListener clickListener = null;
    FlagListener flagListener = null;

    View flagView;
    private TextView tapLabel;
    private TextView dateTitle, redPocketIdTitle, deviceTypeTitle, amountTitle, statusTitle, totalAmountTitle;
    private ListView recordsList;
    private RecordsAdapter recordsAdapter;
    private TextView totalAmountText;
    ImageView flagArrow;

    TextView minutesLeftText;
    TextView hintsText;

    int hiddenOffset;

    public static long flagTimestamp = 0;
    public static Class flagTargetClass = null;

    /**
     * Absolute wall-clock times in milliseconds, computed from the second counts at the moment
     * setFlagTimer runs.
     */
    public static long untilStartMillis = 0;
    public static long untilEndMillis = 0;
    public static int untilStartSec = 0;
    public static int untilEndSec = 0;
    public static int flagState = FlagState.INACTIVE;
    /**
     * One Timer shared by all instances. cancelTimer leaves it null, and setFlagTimer creates a
     * new one when it needs to schedule.
     */
    private static Timer flagTimer = new Timer();

    /**
     * Static registries filled by initViews and onAttachedToWindow and emptied by
     * onDetachedFromWindow.
     */
    static List listeners = new ArrayList();
    static List flagViews = new ArrayList();
    private FlagUpdateListener updateListener;

    /**
     * Length of the flag window in seconds, end minus start; it stays 60 until setFlagTimer sets
     * it.
     */
    public static int flagWindowSec = 60;

    private final float flagOffset;

    /**
     * A cancelled Timer discards its tasks and cannot accept new ones, which is why the field is
     * set to null afterwards.
     */
    public static void cancelTimer() {
        if (flagTimer != null) {
            try {
                flagTimer.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            flagTimer = null;
        }
    }

    /**
     * Both arguments are seconds counted from now. For example, (3, 63) gives a 60-second window
     * in the STARTING state, and (-10, 50) gives ACTIVE.
     */
    public static void setFlagTimer(int inUntilStartSec, int inUntilEndSec) {
        cancelTimer();

        untilStartSec = inUntilStartSec;
        untilEndSec = inUntilEndSec;
        flagWindowSec = inUntilEndSec - inUntilStartSec;

        untilStartMillis = new Date().getTime() + untilStartSec * 1000;
        untilEndMillis = new Date().getTime() + untilEndSec * 1000;

        new StringBuilder().append("setFlagTimer -> ").append("UntilStartSec: ").append(untilStartSec).append(" UntilEndSec: ").append(untilEndSec);

        // The conditions are checked in order, so a start 1 to 5 seconds away is STARTING and any
        // later start is WAITING, whatever the end value.
        if (untilStartSec <= 0 && untilEndSec <= 0) {
            flagState = FlagState.INACTIVE;

        } else if (untilStartSec <= 0 && untilEndSec > 0) {
            flagState = FlagState.ACTIVE;

        } else if (untilStartSec <= 5) {
            flagState = FlagState.STARTING;

        } else if (untilStartSec > 0) {
            flagState = FlagState.WAITING;
        }

        if (untilStartSec > 0) {
            if (untilStartSec > 0) {
                if (flagTimer == null) {
                    flagTimer = new Timer();
                }
                // FlagTickTask first runs 5 s after this call and then every 5 s. Once the start
                // has passed, no task is scheduled.
                flagTimer.schedule(new FlagTickTask(), 5000, 5000);
            }
        } else if (untilEndSec > 0) {
            untilStartSec = 0;
        } else if (untilEndSec <= 0 && untilStartSec <= 0) {
            untilStartSec = 0;
        }

        // Walks backward so that removing an entry does not shift the entries still to be visited.
        for (int i = flagViews.size() - 1; i >= 0; --i) {
            if (flagViews.get(i) == null) {
                flagViews.remove(i);
            } else {
                ((RedPocketFlagView) flagViews.get(i)).notifyRefresh();
            }
        }
    }

    /**
     * Built from code with no attributes, so the flag margin is 0.
     */
    public RedPocketFlagView(Context context) {
        super(context);

        flagOffset = 0;
        initViews();
    }

    public RedPocketFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyles.redPocketFlagViewAttrs,
                0, 0);

        // Reads index 0 of redPocketFlagViewAttrs as a pixel dimension, defaulting to 1 when the
        // attribute is absent. recycle must follow so the TypedArray can be reused.
        flagOffset = styledAttributes.getDimension(0, 1);
        styledAttributes.recycle();

        initViews();
    }

    public RedPocketFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyles.redPocketFlagViewAttrs,
                0, 0);

        flagOffset = styledAttributes.getDimension(0, 1);
        styledAttributes.recycle();

        initViews();
    }

    @TargetApi(21)
    public RedPocketFlagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyles.redPocketFlagViewAttrs,
                0, 0);

        flagOffset = styledAttributes.getDimension(0, 1);
        styledAttributes.recycle();

        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.view_redpocket_flag, this);

        flagView = view.findViewById(R.id.flagView);

        tapLabel = (TextView) view.findViewById(R.id.textView_TapLabel);
        dateTitle = (TextView) view.findViewById(R.id.textView_DateTitle);
        redPocketIdTitle = (TextView) view.findViewById(R.id.textView_RedPocketIdTitle);
        deviceTypeTitle = (TextView) view.findViewById(R.id.textView_DeviceTypeTitle);
        amountTitle = (TextView) view.findViewById(R.id.textView_AmountTitle);
        statusTitle = (TextView) view.findViewById(R.id.textView_StatusTitle);

        totalAmountTitle = (TextView) view.findViewById(R.id.textView_TotalAmountTitle);

        // Runs right after flagView is found, because setFlagMargin reads that view's layout
        // params.
        setFlagMargin(flagOffset);

        recordsList = (ListView) view.findViewById(R.id.listView_Records);

        totalAmountText = (TextView) view.findViewById(R.id.textView_TotalAmount);
        flagArrow = (ImageView) view.findViewById(R.id.imageView_FlagArrow);

        // Compares the exact class, so any other context, including a subclass of
        // SelectGameActivityNew, gets the in-game labels and hides the lobby container.
        if (getContext().getClass() == SelectGameActivityNew.class) {
            minutesLeftText = (TextView) view.findViewById(R.id.textView_MinutesLeft);
            hintsText = (TextView) view.findViewById(R.id.textView_Hints);

            view.findViewById(R.id.inGameFlagContainer).setVisibility(View.GONE);
        } else {
            minutesLeftText = (TextView) view.findViewById(R.id.textView_MinutesLeft_InGame);
            hintsText = (TextView) view.findViewById(R.id.textView_Hints_InGame);

            view.findViewById(R.id.mainLobbyFlagContainer).setVisibility(View.GONE);
        }

        // Posts a refresh now so a new view shows the current static state without waiting for the
        // next setFlagTimer.
        notifyRefresh();

        view.getViewTreeObserver().addOnGlobalLayoutListener(new FlagLayoutListener(this, view));

        recordsAdapter = new RecordsAdapter(getContext());
        recordsList.setAdapter(recordsAdapter);

        int flagGreyColor = Color.parseColor("#e0000000");
        flagView.setOnClickListener(new FlagClickListener(this, view, flagGreyColor));

        view.setOnTouchListener(new FlagTouchListener(this));

        // Add listeners
        updateListener = new FlagUpdateListener(this);
        // Registration happens at construction and again on attach. The contains check in
        // onAttachedToWindow keeps one entry per view when the first attach follows construction.
        listeners.add(updateListener);
        flagViews.add(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!flagViews.contains(this)) {
            listeners.add(updateListener);
            flagViews.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops setFlagTimer from refreshing a view that is no longer attached.
        listeners.remove(updateListener);
        flagViews.remove(this);
        super.onDetachedFromWindow();
    }

    /**
     * Posting to the main looper means the refresh always runs on the UI thread, whichever thread
     * calls this.
     */
    final void notifyRefresh() {
        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(new FlagRefreshRunnable(this));
    }

    public final void setFlagMargin(float pixelMargin) {
        // Margins change only when the parent supplied MarginLayoutParams; otherwise the call does
        // nothing.
        if (flagView.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) flagView.getLayoutParams();

            // From API 17 the start margin follows the layout direction; older releases set the
            // left margin instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.setMarginStart((int) pixelMargin);
            } else {
                layoutParams.setMargins((int) pixelMargin, 0, 0, 0);
            }

            requestLayout();
        }
    }

    public final void setFlagListener(FlagListener flagListener) {
        this.flagListener = flagListener;
    }

    /**
     * The adapter stores references to the given lists, so later changes by the caller appear
     * after the next data-set change.
     */
    public final void updateRecords(List idList, List nameList, List nicknameList, List lastPlayedDateList, List amountList, String totalAmount) {
        totalAmountText.setText(totalAmount);

        if (recordsAdapter != null) {
            recordsAdapter.idList = idList;
            recordsAdapter.nameList = nameList;
            recordsAdapter.nicknameList = nicknameList;
            recordsAdapter.lastPlayedDateList = lastPlayedDateList;
            recordsAdapter.amountList = amountList;

            recordsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the logo and column titles to their history versions, then posts a refresh.
     */
    public final void setHistoryLabels() {
        ((ImageView) findViewById(R.id.imageView_RedPocketLogo)).setImageResource(R.drawable.redpocket_logo);

        tapLabel.setText(R.string.red_pocket_history);

        dateTitle.setText(R.string.rp_hist_date);
        redPocketIdTitle.setText(R.string.rp_hist_id);
        deviceTypeTitle.setText(R.string.rp_hist_device);
        amountTitle.setText(R.string.rp_hist_amount);
        statusTitle.setText(R.string.rp_hist_status);
        totalAmountTitle.setText(R.string.rp_hist_total_amount);

        notifyRefresh();
    }
}
