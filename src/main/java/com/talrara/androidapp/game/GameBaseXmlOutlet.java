/*
 * Holds typed references to the views the game screens share: table labels, road-map grids,
 * ask-road views, round counters, containers for the cards, bet area and chip bar, the result
 * display and the bet buttons. findViews fills them from the activity's current content view, so
 * it must be called after setContentView. Subclasses override findViews, call super first, and
 * then add their own game-specific views.
 */
package com.talrara.androidapp.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AskRoadView;
import com.talrara.androidapp.customviews.GridBigEyeView;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.customviews.GridSmallRoadView;
import com.talrara.androidapp.customviews.GridXiaoQiangView;

public class GameBaseXmlOutlet {
	public TextView tableNameText;
	public TextView tableCodeText;
	public TextView balanceText;
	public TextView stakeLimitText;
	public TextView timeText;
	public ImageButton cameraBtn;

	public GridBigRoadView gridBigRoadView;
	public GridSmallRoadView gridSmallRoadView;
	public GridBigEyeView gridBigEyeRoadView;
	public GridXiaoQiangView gridXiaoQiangView;

	public AskRoadView playerAskRoadView;
	public AskRoadView bankAskRoadView;

	public View playerAskRoadBtn;
	public View bankAskRoadBtn;

	public TextView bankRoundLabel;
	public TextView playerRoundLabel;
	public TextView tieRoundLabel;
	public TextView totalRoundLabel;

	/**
	 * The activities add the card view and the bet-area view into these containers once findViews
	 * has run.
	 */
	public ViewGroup pokerViewContainer;
	public ViewGroup betAreaContainer;
	/**
	 * Resolved from the stakeBarContainer id, not from an id named chipBarContainer.
	 */
	public ViewGroup chipBarContainer;

	public ImageView resultBg;
	public TextView notifyText;
	public TextView payoutText;

	public Button repeatBtn;
	public Button confirmBtn;
	public Button cancelBtn;

	/**
	 * Each lookup returns null when the activity's layout lacks the id, which leaves that field
	 * null. If a view of another class sits under the id, its cast throws ClassCastException.
	 */
	public void findViews(Activity context) {
		tableNameText = (TextView) context.findViewById(R.id.tableNameText);
		tableCodeText = (TextView) context.findViewById(R.id.tableCodeText);
		balanceText = (TextView) context.findViewById(R.id.balanceText);
		stakeLimitText = (TextView) context.findViewById(R.id.stakeLimitText);
		timeText = (TextView) context.findViewById(R.id.timeText);
		cameraBtn = (ImageButton) context.findViewById(R.id.cameraBtn);

		gridBigRoadView = (GridBigRoadView) context
				.findViewById(R.id.gridBigRoadView);
		gridSmallRoadView = (GridSmallRoadView) context
				.findViewById(R.id.gridSmallRoadView);
		gridBigEyeRoadView = (GridBigEyeView) context
				.findViewById(R.id.gridBigEyeRoadView);
		gridXiaoQiangView = (GridXiaoQiangView) context
				.findViewById(R.id.gridXiaoQiangView);

		playerAskRoadView = (AskRoadView) context
				.findViewById(R.id.playerAskRoadView);
		bankAskRoadView = (AskRoadView) context
				.findViewById(R.id.bankAskRoadView);

		playerAskRoadBtn = context.findViewById(R.id.playerAskRoadBtn);
		bankAskRoadBtn = context.findViewById(R.id.bankAskRoadBtn);

		bankRoundLabel = (TextView) context.findViewById(R.id.bankRoundLabel);
		playerRoundLabel = (TextView) context
				.findViewById(R.id.playerRoundLabel);
		tieRoundLabel = (TextView) context.findViewById(R.id.tieRoundLabel);
		totalRoundLabel = (TextView) context.findViewById(R.id.totalRoundLabel);

		pokerViewContainer = (ViewGroup) context.findViewById(R.id.pokerViewContainer);
		betAreaContainer = (ViewGroup) context.findViewById(R.id.betAreaContainer);
		chipBarContainer = (ViewGroup) context.findViewById(R.id.stakeBarContainer);

		resultBg = (ImageView) context.findViewById(R.id.resultBg);
		notifyText = (TextView) context.findViewById(R.id.notifyText);
		payoutText = (TextView) context.findViewById(R.id.payoutText);

		repeatBtn = (Button) context.findViewById(R.id.repeatBtn);
		confirmBtn = (Button) context.findViewById(R.id.confirmBtn);
		cancelBtn = (Button) context.findViewById(R.id.cancelBtn);
	}

}
