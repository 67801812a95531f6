/*
 * A bet-slip panel for one match. bindMatch stores the Match, builds team names that carry the
 * handicap, fills every odds label, then reapplies any current selection and refreshes the
 * balance. Taps on the seven selection views go through onClick to updateSelection, which
 * highlights one of them and takes its odds, label and bet type code from the stored Match. Taps
 * on the four chips set betAmount from betAmounts. The views' selected state is itself the record
 * of the current choice, and resetSelection clears it.
 */
package com.talrara.yoplay.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AutoResizeTextView;
import com.talrara.androidapp.session.AppSession;
import com.talrara.yoplay.model.Match;

public class TopSliderContentView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;

    private Button cancelBtn, enterBtn;

    /**
     * These fields have no access modifier, like several others here, so other classes in the same
     * package can read them.
     */
    Button chip1Btn, chip2Btn, chip3Btn, chip4Btn;
    AutoResizeTextView homeTeamText, tieText, awayTeamText;
    private TextView oddsTxt, betAmountTxt, handicapTxt, currBalanceView;
    TextView bigBetBtn, smallBetBtn, oddBetBtn, evenBetBtn;
    private Button homeOddsBtn, tieOddsBtn, awayOddsBtn, bigOddsBtn, smallOddsBtn, oddOddsBtn, evenOddsBtn, smallThresholdBtn, bigThresholdBtn;
    /**
     * Odds of the current selection. It stays 1 until updateSelection runs with a bound match, and
     * resetSelection does not reset it.
     */
    float currentOdds = 1f;
    /**
     * updateSelection sets betTypeCode for each choice, and it stays 0 until then. betAmount stays
     * 0 until a chip is tapped. resetSelection clears neither one.
     */
    int betTypeCode, betAmount = 0;
    /**
     * refreshBalance fills this from the session, and the wallet balance takes precedence over the
     * account balance.
     */
    double balance;
    /**
     * Only bindMatch sets this, and nothing resets it to null. While it is null, updateSelection
     * changes only the highlight.
     */
    Match matchOdds;
    BetSelectionListener selectionListener = null;
    /**
     * Chip amounts, indexed in order from chip1Btn to chip4Btn.
     */
    private final int[] betAmounts = {50, 100, 200, 500};

    /**
     * team1Text, team2Text and tieString stay null until bindMatch fills them with the
     * handicap-labelled names.
     */
    private String selectionText = "", team1Text, team2Text, tieString;

    public TopSliderContentView(Context context) {
        super(context);
        initViews(context);
    }

    public TopSliderContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Shared by both constructors, so both attach the click listeners. Clickable so taps on the
     * panel's background are consumed and do not reach views below it.
     */
    private void initViews(Context con) {
        context = con;
        setClickable(true);
        setBackgroundColor(Color.parseColor("#1c2630"));
        inflater = LayoutInflater.from(con);
        // The layout is inflated with no parent, so its root's own layout parameters are not
        // applied. addView below then makes this FrameLayout its parent with default parameters.
        View mainView = inflater.inflate(R.layout.view_top_slider_content, null, false);

        cancelBtn = (Button) mainView.findViewById(R.id.cancelBtn);
        enterBtn = (Button) mainView.findViewById(R.id.enterBtn);

        homeTeamText = (AutoResizeTextView) mainView.findViewById(R.id.teamName1);
        awayTeamText = (AutoResizeTextView) mainView.findViewById(R.id.teamName2);
        tieText = (AutoResizeTextView) mainView.findViewById(R.id.tieBtn);

        chip1Btn = (Button) mainView.findViewById(R.id.chipBtn1);
        chip2Btn = (Button) mainView.findViewById(R.id.chipBtn2);
        chip3Btn = (Button) mainView.findViewById(R.id.chipBtn3);
        chip4Btn = (Button) mainView.findViewById(R.id.chipBtn4);

        homeOddsBtn = (Button) mainView.findViewById(R.id.oddsTeamName1);
        awayOddsBtn = (Button) mainView.findViewById(R.id.oddsTeamName2);
        tieOddsBtn = (Button) mainView.findViewById(R.id.oddsTieTxt);
        bigOddsBtn = (Button) mainView.findViewById(R.id.oddsBigTxt);
        smallOddsBtn = (Button) mainView.findViewById(R.id.oddsSmallTxt);
        oddOddsBtn = (Button) mainView.findViewById(R.id.oddsOddTxt);
        evenOddsBtn = (Button) mainView.findViewById(R.id.oddsEvenTxt);
        bigThresholdBtn = (Button) mainView.findViewById(R.id.bigThresholdTxt);
        smallThresholdBtn = (Button) mainView.findViewById(R.id.smallThresholdTxt);

        bigBetBtn = (TextView) mainView.findViewById(R.id.bigBetBtn);
        smallBetBtn = (TextView) mainView.findViewById(R.id.smallBetBtn);
        oddBetBtn = (TextView) mainView.findViewById(R.id.oddBetBtn);
        evenBetBtn = (TextView) mainView.findViewById(R.id.evenBetBtn);

        oddsTxt = (TextView) mainView.findViewById(R.id.oddsTxt);
        betAmountTxt = (TextView) mainView.findViewById(R.id.betAmountTxt);
        handicapTxt = (TextView) mainView.findViewById(R.id.handicapTxt);
        currBalanceView = (TextView) mainView.findViewById(R.id.currBalanceTxt);

        addView(mainView);

        // Cancel and enter each get their own listener object. Every other tappable view shares
        // this view's onClick, which tells them apart by identity.
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        enterBtn.setOnClickListener(new EnterClickListener(this));
        homeTeamText.setOnClickListener(this);
        awayTeamText.setOnClickListener(this);
        tieText.setOnClickListener(this);
        bigBetBtn.setOnClickListener(this);
        smallBetBtn.setOnClickListener(this);
        oddBetBtn.setOnClickListener(this);
        evenBetBtn.setOnClickListener(this);
        chip1Btn.setOnClickListener(this);
        chip2Btn.setOnClickListener(this);
        chip3Btn.setOnClickListener(this);
        chip4Btn.setOnClickListener(this);
    }

    private void updateSelection(View selectedView) {
        bigThresholdBtn.setTextColor(Color.parseColor("#f5b82c"));
        smallThresholdBtn.setTextColor(Color.parseColor("#f5b82c"));
        homeTeamText.setSelected(false);
        awayTeamText.setSelected(false);
        tieText.setSelected(false);
        bigBetBtn.setSelected(false);
        smallBetBtn.setSelected(false);
        oddBetBtn.setSelected(false);
        evenBetBtn.setSelected(false);
        selectedView.setSelected(true);

        if (matchOdds != null) {
            if (selectedView.equals(homeTeamText)) {
                currentOdds = matchOdds.homeOdds;
                selectionText = this.getContext().getString(R.string.yoplay_home) + "(" + team1Text + ")";
                betTypeCode = 190;
            } else if (selectedView.equals(awayTeamText)) {
                currentOdds = matchOdds.awayOdds;
                selectionText = this.getContext().getString(R.string.yoplay_away) + "(" + team2Text + ")";
                betTypeCode = 191;
            } else if (selectedView.equals(tieText)) {
                currentOdds = matchOdds.tieOdds;
                // tieString has a + or - when bindMatch appended a non-zero handicap, and then the
                // tie label names team1Text with that handicap. Because matchOdds is set here,
                // bindMatch has already run, so tieString is not null.
                if (tieString.contains("-") || tieString.contains("+"))
                    selectionText = this.getContext().getString(R.string.playtype_tie) + "(" + team1Text + ")";
                else
                    selectionText = this.getContext().getString(R.string.playtype_tie);
                betTypeCode = 192;
            } else if (selectedView.equals(bigBetBtn)) {
                currentOdds = matchOdds.bigOdds;
                // The (int) cast drops the fraction of shotThreshold, matching the ≥ and < labels
                // that bindMatch writes.
                selectionText = this.getContext().getString(R.string.yoplay_shot_big) + "(\u2265" + (int) matchOdds.shotThreshold + ")";
                betTypeCode = 193;
                bigThresholdBtn.setTextColor(Color.WHITE);
            } else if (selectedView.equals(smallBetBtn)) {
                currentOdds = matchOdds.smallOdds;
                selectionText = this.getContext().getString(R.string.yoplay_shot_small) + "(<" + (int) matchOdds.shotThreshold + ")";
                betTypeCode = 194;
                smallThresholdBtn.setTextColor(Color.WHITE);
            } else if (selectedView.equals(oddBetBtn)) {
                currentOdds = matchOdds.oddOdds;
                selectionText = this.getContext().getString(R.string.yoplay_shot_odd);
                betTypeCode = 195;
            } else if (selectedView.equals(evenBetBtn)) {
                currentOdds = matchOdds.evenOdds;
                selectionText = this.getContext().getString(R.string.yoplay_shot_even);
                betTypeCode = 196;
            }

            // %.2f formats to two decimals in the default locale, so odds of 2.5 show as 2.50.
            oddsTxt.setText(this.getContext().getString(R.string.yoplay_odds) + ":" + String.format("%.2f", currentOdds));
            handicapTxt.setText(selectionText + "@" +  String.format("%.2f", currentOdds));
        }
    }

    /**
     * Clears every selection and chip highlight and restores the placeholder texts. currentOdds,
     * betTypeCode, betAmount and matchOdds keep their values.
     */
    public final void resetSelection() {
        bigThresholdBtn.setTextColor(Color.parseColor("#f5b82c"));
        smallThresholdBtn.setTextColor(Color.parseColor("#f5b82c"));
        homeTeamText.setSelected(false);
        awayTeamText.setSelected(false);
        tieText.setSelected(false);
        bigBetBtn.setSelected(false);
        smallBetBtn.setSelected(false);
        oddBetBtn.setSelected(false);
        evenBetBtn.setSelected(false);
        chip1Btn.setSelected(false);
        chip2Btn.setSelected(false);
        chip3Btn.setSelected(false);
        chip4Btn.setSelected(false);

        oddsTxt.setText(this.getContext().getString(R.string.yoplay_odds) + ":0.00");
        handicapTxt.setText("");
        betAmountTxt.setText(this.getContext().getString(R.string.bet) + ":0.00");
    }

    /**
     * Does nothing when matchInfo is null. The handicap is cast to int, which truncates toward
     * zero, and its sign decides the labels. With home A and away B, a handicap of 2 gives "A+2",
     * the tie label plus "+2", and "B-2". A handicap of -1 gives "A-1", "-1" and "B+1". A handicap
     * of 0 leaves the plain names.
     */
    public final void bindMatch(Match matchInfo, String homeName, String awayName) {
        if (matchInfo != null) {
            matchOdds = matchInfo;
            // Decide handicap
            int handicap = (int) matchOdds.handicap;
            if (handicap > 0) {
                team1Text = homeName + "+" + Integer.toString(handicap);
                tieString = this.getContext().getString(R.string.playtype_tie) + "+" + Integer.toString(handicap);
                team2Text = awayName + "-" + Integer.toString(handicap);
            } else if (handicap < 0) {
                team1Text = homeName + Integer.toString(handicap);
                tieString = this.getContext().getString(R.string.playtype_tie) + Integer.toString(handicap);
                team2Text = awayName + "+" + Integer.toString(handicap * -1);
            } else {
                team1Text = homeName;
                tieString = this.getContext().getString(R.string.playtype_tie);
                team2Text = awayName;
            }
            homeTeamText.setText(team1Text);
            tieText.setText(tieString);
            awayTeamText.setText(team2Text);
            // Float.toString prints the raw value, so 1.9 shows as "1.9", unlike the two-decimal
            // format in updateSelection.
            homeOddsBtn.setText(Float.toString(matchOdds.homeOdds));
            awayOddsBtn.setText(Float.toString(matchOdds.awayOdds));
            tieOddsBtn.setText(Float.toString(matchOdds.tieOdds));
            bigOddsBtn.setText(Float.toString(matchOdds.bigOdds));
            smallOddsBtn.setText(Float.toString(matchOdds.smallOdds));
            oddOddsBtn.setText(Float.toString(matchOdds.oddOdds));
            evenOddsBtn.setText(Float.toString(matchOdds.evenOdds));
            bigThresholdBtn.setText("\u2265" + (int) matchOdds.shotThreshold);
            smallThresholdBtn.setText("<" + (int) matchOdds.shotThreshold);

            // Reapply any previous selection with the new odds
            if (homeTeamText.isSelected()) {
                // updateSelection always clears the others first, so at most one view is selected
                // and this chain finds that one.
                updateSelection(homeTeamText);
            } else if (awayTeamText.isSelected()) {
                updateSelection(awayTeamText);
            } else if (tieText.isSelected()) {
                updateSelection(tieText);
            } else if (bigBetBtn.isSelected()) {
                updateSelection(bigBetBtn);
            } else if (smallBetBtn.isSelected()) {
                updateSelection(smallBetBtn);
            } else if (oddBetBtn.isSelected()) {
                updateSelection(oddBetBtn);
            } else if (evenBetBtn.isSelected()) {
                updateSelection(evenBetBtn);
            }

            // Chip selection and betAmount carry over unchanged; only the balance label is
            // refreshed here.
            refreshBalance();
        }
    }

    public final void setSelectionListener(BetSelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Builds and shows a ConfirmDialog with msg and a confirm button whose taps go to a
     * ConfirmClickListener built with this view.
     */
    public final void showMessage(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this.getContext());
        dialog.setMessageText(msg)
                .setConfirmButton(R.string.confirm, new ConfirmClickListener(this))
                .show();
    }

    /**
     * The wallet balance, when the session has one, overrides the account balance. Any exception,
     * such as a null accountBalance, leaves currBalanceView showing its previous text.
     */
    public final void refreshBalance() {
        String balanceStr;
        try {
            balanceStr = AppSession.getInstance().accountBalance.amountText;
            balance = AppSession.getInstance().accountBalance.amount;
            if (AppSession.getInstance().walletBalance != null) {
                balanceStr = AppSession.getInstance().walletBalance.amountText;
                balance = AppSession.getInstance().walletBalance.amount;
            }
            currBalanceView.setText(balanceStr);
        } catch (Exception e) {
            // Balance not available yet; keep the current text
        }
    }

    @Override
    public void onClick(View view) {
        // Checks the view by identity against the seven selection views first, then against the
        // four chips. Any other view is ignored.
        if (homeTeamText.equals(view) || awayTeamText.equals(view) || tieText.equals(view) || bigBetBtn.equals(view) || smallBetBtn.equals(view)
                || oddBetBtn.equals(view) || evenBetBtn.equals(view)) {
            updateSelection(view);
        } else if (chip1Btn.equals(view) || chip2Btn.equals(view) || chip3Btn.equals(view) || chip4Btn.equals(view)) {
            chip1Btn.setSelected(false);
            chip2Btn.setSelected(false);
            chip3Btn.setSelected(false);
            chip4Btn.setSelected(false);
            // Only one chip stays selected. For example, tapping chip3Btn sets betAmount to
            // betAmounts[2] = 200 and sets betAmountTxt to the bet label plus ":200", with no
            // decimals.
            view.setSelected(true);
            if (view.equals(chip1Btn)) {
                betAmount = betAmounts[0];
            } else if (view.equals(chip2Btn)) {
                betAmount = betAmounts[1];
            } else if (view.equals(chip3Btn)) {
                betAmount = betAmounts[2];
            } else if (view.equals(chip4Btn)) {
                betAmount = betAmounts[3];
            }
            betAmountTxt.setText(this.getContext().getString(R.string.bet) + ":" + betAmount);
        }
    }
}
