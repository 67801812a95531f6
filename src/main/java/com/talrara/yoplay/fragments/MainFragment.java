/*
 * Builds the soccer screen and routes game traffic through it. onCreateView inflates the layout
 * and adds the three panels built in code. It wires the fragment as listener of the title bar, the
 * drawer and both bet panels, and registers it with GameManager until onDestroyView. Soccer
 * responses fill the title, the panels and the balance. A bet from either panel goes to
 * GameManager.bet and that panel is remembered in betPanel, so the answer to the bet is shown on
 * the panel that placed it.
 */
package com.talrara.yoplay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.services.GameListener;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.yoplay.YoPlayActivity;
import com.talrara.yoplay.customviews.BetListener;
import com.talrara.yoplay.customviews.BetSelectionListener;
import com.talrara.yoplay.customviews.BottomSliderContentView;
import com.talrara.yoplay.customviews.DrawerMenuListener;
import com.talrara.yoplay.customviews.TitleBarListener;
import com.talrara.yoplay.customviews.TopSliderContentView;
import com.talrara.yoplay.customviews.TopSliderResultView;
import com.talrara.yoplay.customviews.YoPlayDrawerMenu;
import com.talrara.yoplay.customviews.YoPlayTitleBar;
import com.talrara.yoplay.game.GameManager;
import com.talrara.yoplay.protocol.CMDSoccerResponse;

import java.util.Arrays;

/**
 * The soccer screen: the title bar with the teams and the bet/stats tabs, the top panel (bets on
 * the result and the shots) or the match stats, the handicap panel below, and the drawer menu.
 */
public class MainFragment extends Fragment implements GameListener, TitleBarListener, DrawerMenuListener, BetListener, BetSelectionListener {
	private YoPlayTitleBar titleBar;
	private TopSliderContentView topContent;
	private TopSliderResultView topResult;
	private BottomSliderContentView bottomContent;
	private YoPlayDrawerMenu drawer;
	/** The panel whose bet awaits its answer. */
	private View betPanel;
	/**
	 * Counts the bets answered with code 0 since the view was made; the title bar shows it as the
	 * record number.
	 */
	private int betCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yo_play_main, container, false);
		titleBar = (YoPlayTitleBar) view.findViewById(R.id.titleBar);
		drawer = (YoPlayDrawerMenu) view.findViewById(R.id.drawerMenu);
		topContent = new TopSliderContentView(getActivity());
		topResult = new TopSliderResultView(getActivity());
		bottomContent = new BottomSliderContentView(getActivity());
		ViewGroup top = (ViewGroup) view.findViewById(R.id.topSlider);
		top.addView(topContent);
		// Both top views share one container, and the tabs show one while hiding the other; the
		// screen starts on the bet panel.
		top.addView(topResult);
		topResult.setVisibility(View.GONE);
		((ViewGroup) view.findViewById(R.id.bottomSlider)).addView(bottomContent);

		titleBar.setListener(this);
		titleBar.showMenuBackBtn();
		titleBar.showMenuFuncBtn();
		titleBar.setRecordTabs(getString(R.string.bet), getString(R.string.yoplay_stats));
		titleBar.setRecordNum(0);
		drawer.setMenuListener(this);
		drawer.setUserName(GlobalData.sharedGlobalData().mLoginName);
		drawer.setFunctions(Arrays.asList(getString(R.string.bet), getString(R.string.yoplay_stats), getString(R.string.btn_exit_game)));
		topContent.setSelectionListener(this);
		bottomContent.setListener(this);
		// Paired with removeListener in onDestroyView; without that removal, this fragment would
		// stay registered after its views are gone.
		GameManager.getInstance().addListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		GameManager.getInstance().removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void handleMessage(DataResponseBase resp) {
		if (resp instanceof CMDSoccerResponse) {
			CMDSoccerResponse soccer = (CMDSoccerResponse) resp;
			// A response with a match fills the teams and both panels; failing that, stats fill
			// the stats view; failing both, the response is taken as a balance update.
			if (soccer.match != null) {
				titleBar.setTeamNames(soccer.match.home, soccer.match.away, Float.toString(soccer.match.homeOdds), Float.toString(soccer.match.awayOdds));
				topContent.bindMatch(soccer.match, soccer.match.home, soccer.match.away);
				// The hosting activity must be a YoPlayActivity, or this cast throws.
				bottomContent.setMatch(soccer.match, soccer.match.home, soccer.match.away, ((YoPlayActivity) getActivity()).getScreenWidth());
			} else if (soccer.stats != null) {
				topResult.bindStats(soccer.stats);
			} else {
				// The balance is kept in the shared session; e.g. currency USD with 12.5 gives the
				// text "USD 12.50".
				AppSession.getInstance().accountBalance.amount = soccer.balance;
				AppSession.getInstance().accountBalance.amountText = soccer.currency + " " + String.format("%.2f", soccer.balance);
				topContent.refreshBalance();
				bottomContent.updateBalance();
				drawer.setBalance(AppSession.getInstance().accountBalance.amountText);
			}
		} else if (resp.mRespId == APIManager.REQ_CMD_PLAYER_BET_R && betPanel != null) {
			int ret = ((CMDGeneralResponse) resp).mRetCode;
			String answer = ret == 0 ? getString(R.string.bet_successful) : Util.getErrorString(getActivity(), ret);
			// Only a zero code counts; any other code is shown as its error text and leaves the
			// count unchanged.
			if (ret == 0)
				titleBar.setRecordNum(++betCount);
			if (betPanel == topContent)
				topContent.showMessage(answer);
			else
				bottomContent.showConfirm(answer);
			// Clearing betPanel makes any further answer wait for the next bet.
			betPanel = null;
		}
	}

	@Override
	public void socketDidConnected() {
	}

	@Override
	public void socketDidDisconnected() {
	}

	@Override
	public void onSelectionBet(int betType, float odds, int amount) {
		// Only one panel is remembered, so a second bet placed before the first answer sends that
		// answer to the later panel.
		betPanel = topContent;
		// The arguments are passed as type, amount, odds, unlike this callback's type, odds,
		// amount order.
		GameManager.getInstance().bet(betType, amount, odds);
	}

	@Override
	public void onBet(int betType, float odds, int amount) {
		betPanel = bottomContent;
		GameManager.getInstance().bet(betType, amount, odds);
	}

	/** The title icon shows or hides the handicap panel. */
	@Override
	public void onTitleIconClick() {
		bottomContent.setVisibility(bottomContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onMenuBackClick() {
		getActivity().finish();
	}

	@Override
	public void onMenuFuncClick() {
		drawer.showMenu();
	}

	@Override
	public void onLeftTabClick() {
		topContent.setVisibility(View.VISIBLE);
		topResult.setVisibility(View.GONE);
	}

	@Override
	public void onRightTabClick() {
		topContent.setVisibility(View.GONE);
		topResult.setVisibility(View.VISIBLE);
	}

	/** The functions: bet, stats (the title bar's tabs), exit game. */
	@Override
	public void onFunctionClick(int position) {
		// Position 2 leaves the screen. Positions 0 and 1 click the title bar's tab buttons, so a
		// menu pick takes the same path as tapping the tab.
		if (position == 2)
			getActivity().finish();
		else
			titleBar.findViewById(position == 0 ? R.id.recordLeftTabBtn : R.id.recordRightTabBtn).performClick();
	}
}
