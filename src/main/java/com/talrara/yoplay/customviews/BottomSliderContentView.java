/*
 * Provides a betting panel where the user picks home, away or tie, a chip amount, and odds on a
 * slider, and shows the frozen amount, which is chip times odds, plus the current balance.
 * setMatch must run first: it stores the slider width and builds the handicap labels that onClick
 * later uses. Choosing an outcome loads that outcome's start, maximum and current odds into the
 * slider through updateOdds. Team and chip taps are handled by this view's onClick; the cancel,
 * enter, minus and plus buttons and the slider use separate listener classes that receive this
 * view. Many fields are package-visible so that code in the same package can read and change them.
 */
package com.talrara.yoplay.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AutoResizeTextView;
import com.talrara.androidapp.session.AppSession;
import com.talrara.yoplay.model.Match;

public class BottomSliderContentView extends FrameLayout implements View.OnClickListener {
	
	private Context context;
	private LayoutInflater inflater;
	Match match;
	/**
	 * Values in chip button order: button 1 selects 50 and button 4 selects 500.
	 */
	private final int[] chipAmounts = new int[]{50, 100, 200, 500};
	/**
	 * Odds at slider progress 0; each step of progress adds 0.01.
	 */
	float beginOdds = 0;
	float currentOdds = 0;
	int chipAmount = 0;
	String handicapLabel = "";
	private String team1Label = "";
	private String team2Label = "";
	private String tieLabel = "";
	BetListener listener = null;
	/**
	 * 201 for home, 202 for away, 203 for tie; it stays 0 until an outcome is tapped.
	 */
	int selectedTeam;
	double balance;
	
	private Button cancelButton;
	private Button enterButton;
	Button chipButton1;
	Button chipButton2;
	Button chipButton3;
	Button chipButton4;
	SeekBar oddsSeekBar;
	private Button minusButton;
	private Button plusButton;
	AutoResizeTextView team1Text;
	AutoResizeTextView team2Text;
	AutoResizeTextView tieText;
	private TextView betAmountText;
	TextView handicapText;
	TextView freezeBetAmountText;
	private TextView currBalanceText;
	TextView oddsText;
	private TextView beginOddsText;
	private TextView endOddsText;
	private TextView minOddsText;
	
	/**
	 * Both constructors attach the click and seek listeners, through init.
	 */
	public BottomSliderContentView(Context context) {
		super(context);
		init(context);
	}
	
	public BottomSliderContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void updateOdds(float beginOdds, float endOdds, float currOdds) {
		beginOddsText.setText(Float.toString(beginOdds));
		endOddsText.setText(Float.toString(endOdds));
		minOddsText.setText(Float.toString(currOdds));
		
		// Range in hundredths: begin 1.50 and end 2.00 give a maximum of 50, and current odds of
		// 1.80 later set the progress to 30.
		oddsSeekBar.setMax(Math.round((endOdds - beginOdds) * 100));
		
		this.beginOdds = beginOdds;
		
		// Shift the current-odds label from the slider's centre in proportion to its distance from the midpoint.
		FrameLayout.LayoutParams slideParam = (FrameLayout.LayoutParams) minOddsText.getLayoutParams();
		// For example, a sliderWidth of 600, a unit70 dimension of 70 pixels, a range of 1.50 to
		// 2.00 and current odds of 1.80 give 530 / 0.5 × (1.75 − 1.80) = −53.
		slideParam.rightMargin = (int) ((sliderWidth - getResources().getDimensionPixelSize(R.dimen.unit70)) / (endOdds - beginOdds) * ((endOdds + beginOdds) / 2f - currOdds));
		
		// Must be set before the texts below, which format currentOdds.
		currentOdds = currOdds;
		
		oddsSeekBar.setProgress(Math.round(currOdds * 100 - beginOdds * 100));
		
		oddsText.setText(getContext().getString(R.string.yoplay_odds) + ":" + String.format("%.2f", currentOdds));
		handicapText.setText(handicapLabel + "@" + String.format("%.2f", currentOdds));
		freezeBetAmountText.setText(getContext().getString(R.string.yoplay_freeze) + ":" + String.format("%.2f", chipAmount * currentOdds));
	}

	private int sliderWidth;
	
	/**
	 * The layout is inflated without a parent and added as this frame's only child; all views are
	 * looked up before any listener is attached.
	 */
	private void init(Context context) {
		this.context = context;
		this.setClickable(true);
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_bottom_slider_content, null, false);
		cancelButton = (Button) view.findViewById(R.id.cancelBtn);
		enterButton = (Button) view.findViewById(R.id.enterBtn);
		team1Text = (AutoResizeTextView) view.findViewById(R.id.teamName1);
		team2Text = (AutoResizeTextView) view.findViewById(R.id.teamName2);
		tieText = (AutoResizeTextView) view.findViewById(R.id.tieBtn);
		oddsSeekBar = (SeekBar) view.findViewById(R.id.oddsSeekBar);
		chipButton1 = (Button) view.findViewById(R.id.chipBtn1);
		chipButton2 = (Button) view.findViewById(R.id.chipBtn2);
		chipButton3 = (Button) view.findViewById(R.id.chipBtn3);
		chipButton4 = (Button) view.findViewById(R.id.chipBtn4);
		minusButton = (Button) view.findViewById(R.id.minusBtn);
		plusButton = (Button) view.findViewById(R.id.plusBtn);
		oddsText = (TextView) view.findViewById(R.id.oddsTxt);
		beginOddsText = (TextView) view.findViewById(R.id.beginOddsTxt);
		endOddsText = (TextView) view.findViewById(R.id.endOddsTxt);
		minOddsText = (TextView) view.findViewById(R.id.minOddsTxt);
		betAmountText = (TextView) view.findViewById(R.id.betAmountTxt);
		freezeBetAmountText = (TextView) view.findViewById(R.id.freezeBetAmountTxt);
		handicapText = (TextView) view.findViewById(R.id.handicapTxt);
		currBalanceText = (TextView) view.findViewById(R.id.currBalanceTxt);
		addView(view);
		
		cancelButton.setOnClickListener(new CancelClickListener(this));
		enterButton.setOnClickListener(new EnterClickListener(this));
		
		minusButton.setOnClickListener(new MinusClickListener(this));
		plusButton.setOnClickListener(new PlusClickListener(this));
		
		SeekBar.OnSeekBarChangeListener listener = new OddsSeekBarListener(this);
		oddsSeekBar.setOnSeekBarChangeListener(listener);
		
		team1Text.setOnClickListener(this);
		team2Text.setOnClickListener(this);
		tieText.setOnClickListener(this);
		
		chipButton1.setOnClickListener(this);
		chipButton2.setOnClickListener(this);
		chipButton3.setOnClickListener(this);
		chipButton4.setOnClickListener(this);
	}
	
	/**
	 * Clears the selections, the chip amount and the texts; currentOdds, selectedTeam, beginOdds
	 * and the slider position keep their values.
	 */
	public final void reset() {
		beginOddsText.setText("");
		endOddsText.setText("");
		minOddsText.setText("");
		team1Text.setSelected(false);
		team2Text.setSelected(false);
		tieText.setSelected(false);
		chipButton1.setSelected(false);
		chipButton2.setSelected(false);
		chipButton3.setSelected(false);
		chipButton4.setSelected(false);
		chipAmount = 0;
		oddsText.setText(getContext().getString(R.string.yoplay_odds) + ":0.00");
		handicapText.setText("");
		freezeBetAmountText.setText(getContext().getString(R.string.yoplay_freeze) + ":0.00");
		betAmountText.setText(getContext().getString(R.string.bet) + ":0.00");
	}

	/**
	 * sliderWidth is stored even when match is null, and in that case the previous match and
	 * labels stay. The handicap is truncated toward zero: 1.5 becomes 1, giving "A+1", tie "+1"
	 * and "B-1", while −2.7 becomes −2, giving "A-2", tie "-2" and "B+2".
	 */
	public final void setMatch(Match match, String team1, String team2, int sliderWidth) {
		this.sliderWidth = sliderWidth;
		if (match == null) {
			return;
		}
		this.match = match;
		int handicap = (int) match.handicap;
		if (handicap > 0) {
			team1Label = team1 + "+" + handicap;
			tieLabel = getContext().getString(R.string.playtype_tie) + "+" + handicap;
			team2Label = team2 + "-" + handicap;
		} else if (handicap < 0) {
			// A negative int prints its own minus sign, so no sign is added here.
			team1Label = team1 + "" + handicap;
			tieLabel = getContext().getString(R.string.playtype_tie) + handicap;
			team2Label = team2 + "+" + (-handicap);
		} else {
			team1Label = team1;
			tieLabel = getContext().getString(R.string.playtype_tie);
			team2Label = team2;
		}
		team1Text.setText(team1Label);
		tieText.setText(tieLabel);
		team2Text.setText(team2Label);
		
		updateBalance();
	}
	
	public final void setListener(BetListener listener) {
		this.listener = listener;
	}

	/**
	 * The single button uses the negative slot, labelled confirm.
	 */
	public final void showConfirm(String message) {
		new ConfirmDialog(getContext()).setMessage(message).setNegativeButton(R.string.confirm, new ConfirmClickListener(this)).show();
	}

	/**
	 * A wallet balance, when present, overrides the account's. If an exception is thrown, the
	 * previous text is kept.
	 */
	public final void updateBalance() {
		try {
			String balanceText = AppSession.getInstance().accountBalance.amountText;
			balance = AppSession.getInstance().accountBalance.amount;
			if (AppSession.getInstance().walletBalance != null) {
				balanceText = AppSession.getInstance().walletBalance.amountText;
				balance = AppSession.getInstance().walletBalance.amount;
			}
			
			currBalanceText.setText(balanceText);
		}
		catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// View.equals is identity here, so these comparisons match only the exact child views.
		if (team1Text.equals(v) || team2Text.equals(v) || tieText.equals(v)) {
			team1Text.setSelected(false);
			team2Text.setSelected(false);
			tieText.setSelected(false);
			
			v.setSelected(true);
			if (v.equals(team1Text)) {
				handicapLabel = getContext().getString(R.string.yoplay_home) + "(" + team1Label + ")";
				if (match != null) {
					updateOdds(match.rb_home, match.rb_max_home, match.rb_curr_home);
				}
				selectedTeam = 201;
			} else if (v.equals(team2Text)) {
				handicapLabel = getContext().getString(R.string.yoplay_away) + "(" + team2Label + ")";
				if (match != null) {
					updateOdds(match.rb_away, match.rb_max_away, match.rb_curr_away);
				}
				selectedTeam = 202;
			} else if (v.equals(tieText)) {
				// The tie label has a sign only when setMatch found a nonzero handicap; then the
				// tie text also shows team 1's handicap label.
				if (tieLabel != null && (tieLabel.contains("-") || tieLabel.contains("+"))) {
					handicapLabel = getContext().getString(R.string.playtype_tie) + "(" + team1Label + ")";
				} else {
					handicapLabel = getContext().getString(R.string.playtype_tie);
				}
				if (match != null) {
					updateOdds(match.rb_tie, match.rb_max_tie, match.rb_curr_tie);
				}
				selectedTeam = 203;
			}
			
			// Repeated after updateOdds because updateOdds is skipped when match is null; the
			// texts then show the previous currentOdds.
			oddsText.setText(getContext().getString(R.string.yoplay_odds) + ":" + String.format("%.2f", currentOdds));
			handicapText.setText(handicapLabel + "@" + String.format("%.2f", currentOdds));
			freezeBetAmountText.setText(getContext().getString(R.string.yoplay_freeze) + ":" + String.format("%.2f", chipAmount * currentOdds));
		} else if (chipButton1.equals(v) || chipButton2.equals(v) || chipButton3.equals(v) || chipButton4.equals(v)) {
			chipButton1.setSelected(false);
			chipButton2.setSelected(false);
			chipButton3.setSelected(false);
			chipButton4.setSelected(false);
			v.setSelected(true);
			// The frozen amount is chip times odds, for example 200 × 1.85 = 370.00; before any
			// outcome is chosen currentOdds is 0, so it shows 0.00.
			if (v.equals(chipButton1)) {
				chipAmount = chipAmounts[0];
			} else if (v.equals(chipButton2)) {
				chipAmount = chipAmounts[1];
			} else if (v.equals(chipButton3)) {
				chipAmount = chipAmounts[2];
			} else if (v.equals(chipButton4)) {
				chipAmount = chipAmounts[3];
			}
			// The chip amount is printed as an integer, without the two decimals that reset
			// writes.
			betAmountText.setText(getContext().getString(R.string.bet) + ":" + chipAmount);
			freezeBetAmountText.setText(getContext().getString(R.string.yoplay_freeze) + ":" + String.format("%.2f", chipAmount * currentOdds));
		}
	}
}
