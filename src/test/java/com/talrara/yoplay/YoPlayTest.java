/*
 * Drives the soccer betting screen against a SoccerServer: @Before starts the server, points the
 * app's "data" preferences at it with language 0, launches YoPlayActivity and waits until the
 * balance and odds have loaded. The top and bottom betting panels share view ids, so top and
 * bottom reach each through the grandparent of a known child before looking up ids in it. Bets end
 * in a dialog that answer finds through dialog, which keeps only dialogs of this test's screen.
 * @After finishes every open screen, stops the server and restores the default Locale.
 */
package com.talrara.yoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.stub.AppHost;
import com.talrara.yoplay.customviews.LoadingDialog;
import com.talrara.stub.SoccerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/** The soccer betting screen, started by intent, against the soccer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YoPlayTest {
	final AppHost host = new AppHost(System.out);
	final Locale locale = Locale.getDefault();
	SoccerServer server;
	YoPlayActivity screen;

	@Before
	public void open() throws Exception {
		server = SoccerServer.start("stubs/server/soccer-data.properties", 0);
		host.app().getSharedPreferences("data", 0).edit().putInt("language", 0).putString("yoplay_host", "127.0.0.1:" + server.port()).commit();
		screen = (YoPlayActivity) host.launch(YoPlayActivity.class, null);
		// Both the balance and the first odds must have arrived before any test reads or clicks;
		// either alone can show first.
		assertTrue(host.settleUntil(() -> text(R.id.currBalanceTxt).contains("1000.00") && !text(R.id.oddsTeamName1).isEmpty(), 5000));
	}

	@After
	public void close() {
		host.stack.forEach(c -> c.get().finish());
		host.settle(100);
		server.stop();
		Locale.setDefault(locale);
	}

	String text(int id) {
		// Finds the first match in the whole screen, which for ids present in both panels is not
		// necessarily the one a test means; panel-specific reads go through top or bottom.
		return text(screen.findViewById(id));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	View top() {
		return (View) screen.findViewById(R.id.oddsTeamName1).getParent().getParent();
	}

	View bottom() {
		return (View) screen.findViewById(R.id.oddsSeekBar).getParent().getParent();
	}

	/** The screen's dialog now showing (the JVM may hold dialogs of earlier tests' screens). */
	Dialog dialog() {
		// Searches newest first and requires both isShowing and a base context equal to this
		// screen, so a dismissed dialog or one from an earlier test's screen is skipped.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && ((ContextWrapper) shown.get(i).getContext()).getBaseContext() == screen)
				return shown.get(i);
		return null;
	}

	boolean dialogShown() {
		return dialog() != null;
	}

	/** Waits for the bet's answer dialog, checks its text and confirms it (its one button). */
	void answer(String expected) {
		assertTrue(host.settleUntil(this::dialogShown, 3000));
		Dialog dialog = dialog();
		assertEquals(expected, text(dialog.findViewById(R.id.messageText)));
		View button = dialog.findViewById(R.id.confirmBtn);
		(button.getVisibility() == View.VISIBLE ? button : dialog.findViewById(R.id.cancelBtn)).performClick();
		host.settle(100);
	}

	@Test
	public void opensConnectsAndShowsMatchOddsAndBalance() {
		assertEquals("Red Lions+1", text(top().findViewById(R.id.teamName1)));
		assertEquals("Blue Sharks-1", text(top().findViewById(R.id.teamName2)));
		assertEquals("1.85", text(R.id.oddsTeamName1));
		assertEquals("3.2", text(R.id.oddsTieTxt));
		assertEquals("\u226512", text(R.id.bigThresholdTxt));
		// The same balance must show in both panels.
		assertEquals("CNY 1000.00", text(top().findViewById(R.id.currBalanceTxt)));
		assertEquals("CNY 1000.00", text(bottom().findViewById(R.id.currBalanceTxt)));
		assertEquals("Red Lions", text(R.id.teamName1));
		assertEquals("2.1", text(R.id.oddsNumTxt2));
		assertFalse(dialogShown());
	}

	@Test
	public void titleBarTabsSwitchBetAndStatsAndMenuOpensDrawer() {
		// The right tab shows the stats view and hides the top panel; the left tab brings it back.
		screen.findViewById(R.id.recordRightTabBtn).performClick();
		assertTrue(screen.findViewById(R.id.homeShot).isShown());
		assertFalse(top().isShown());
		assertTrue(screen.findViewById(R.id.recordRightTabBtn).isSelected());
		screen.findViewById(R.id.recordLeftTabBtn).performClick();
		assertTrue(top().isShown());
		assertFalse(screen.findViewById(R.id.recordRightTabBtn).isSelected());
		// The title icon hides the bottom panel; menuBackBtn then finishes the screen, leaving the
		// host stack empty.
		screen.findViewById(R.id.titleIcon).performClick();
		assertFalse(bottom().isShown());
		screen.findViewById(R.id.menuFuncBtn).performClick();
		assertTrue(screen.findViewById(R.id.drawerMenu).isShown());
		screen.findViewById(R.id.menuBackBtn).performClick();
		host.settle(200);
		assertTrue(host.stack.isEmpty());
	}

	@Test
	public void drawerSlidesInAndOutAndItsItemsAnswer() {
		View drawer = screen.findViewById(R.id.drawerMenu), menu = screen.findViewById(R.id.menuContainer);
		assertEquals("Balance: CNY 1000.00", text(R.id.balanceTxt));
		screen.findViewById(R.id.menuFuncBtn).performClick();
		// The menu starts pushed right and slides in to translation 0 within 400 ms.
		assertTrue(menu.getWidth() > 0 && menu.getTranslationX() > 0);
		host.settle(400);
		assertEquals(0f, menu.getTranslationX(), 0.01f);
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.funcList);
		assertEquals(3, list.getAdapter().getItemCount());
		// Item 1 closes the drawer and shows the stats; tapping outside closes it too; item 2
		// finishes the screen.
		list.getChildAt(1).performClick();
		host.settle(400);
		assertFalse(drawer.isShown());
		assertTrue(screen.findViewById(R.id.homeShot).isShown());

		screen.findViewById(R.id.menuFuncBtn).performClick();
		host.settle(400);
		screen.findViewById(R.id.container).performClick();
		host.settle(400);
		assertFalse(drawer.isShown());
		screen.findViewById(R.id.menuFuncBtn).performClick();
		host.settle(400);
		list.getChildAt(2).performClick();
		host.settle(400);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void topPanelTakesABetWithAChipAndShowsTheAnswer() {
		View top = top();
		// Enter with no side and no chip picked must raise no dialog.
		top.findViewById(R.id.enterBtn).performClick();
		host.settle(300);
		assertFalse(dialogShown());
		top.findViewById(R.id.teamName1).performClick();
		top.findViewById(R.id.chipBtn2).performClick();
		assertEquals("Home(Red Lions+1)@1.85", text(top.findViewById(R.id.handicapTxt)));
		// Chip 2 is a stake of 100, so the balance falls from 1000.00 to 900.00.
		assertEquals("Bet:100", text(top.findViewById(R.id.betAmountTxt)));
		top.findViewById(R.id.enterBtn).performClick();
		answer("Bet placed");
		assertTrue(host.settleUntil(() -> text(top.findViewById(R.id.currBalanceTxt)).equals("CNY 900.00"), 3000));
		assertEquals("1", text(R.id.menuRecordNum));
		assertFalse(top.findViewById(R.id.teamName1).isSelected());

		// a reset panel keeps the pick and stake, so Enter repeats the bet; a shots pick over the balance is refused
		top.findViewById(R.id.enterBtn).performClick();
		answer("Bet placed");
		for (int i = 0; i < 2; i++) {
			top.findViewById(R.id.oddBetBtn).performClick();
			top.findViewById(R.id.chipBtn4).performClick();
			top.findViewById(R.id.enterBtn).performClick();
			// The repeat bet takes 100 more (800), chip 4 takes 500 (300), and a second 500 is
			// more than the 300 left, so it is refused and the balance stays 300.00 with 3
			// records.
			answer(i == 0 ? "Bet placed" : "Insufficient balance.");
		}
		assertTrue(host.settleUntil(() -> text(top.findViewById(R.id.currBalanceTxt)).equals("CNY 300.00"), 3000));
		assertEquals("3", text(R.id.menuRecordNum));
	}

	@Test
	public void bottomPanelTakesAHandicapBetWithTheOddsSlider() {
		View bottom = bottom();
		SeekBar slider = (SeekBar) bottom.findViewById(R.id.oddsSeekBar);
		bottom.findViewById(R.id.teamName1).performClick();
		// The slider has 21 positions, 0 to 20, and starts at 5 for odds 1.85; plus and minus move
		// it one step of 0.01.
		assertEquals(20, slider.getMax());
		assertEquals(5, slider.getProgress());
		assertEquals("Odds:1.85", text(bottom.findViewById(R.id.oddsTxt)));
		bottom.findViewById(R.id.plusBtn).performClick();
		bottom.findViewById(R.id.chipBtn3).performClick();
		assertEquals("Home(Red Lions+1)@1.86", text(bottom.findViewById(R.id.handicapTxt)));
		// Chip 3 stakes 200, and 200 × 1.86 gives the frozen 372.00.
		assertEquals("Frozen:372.00", text(bottom.findViewById(R.id.freezeBetAmountTxt)));
		bottom.findViewById(R.id.minusBtn).performClick();
		bottom.findViewById(R.id.minusBtn).performClick();
		// Two minus clicks from 1.86 give 1.84, and the bet is placed at that rate.
		assertEquals("Odds:1.84", text(bottom.findViewById(R.id.oddsTxt)));
		bottom.findViewById(R.id.enterBtn).performClick();
		answer("Bet placed");
		assertTrue(host.settleUntil(() -> text(bottom.findViewById(R.id.currBalanceTxt)).equals("CNY 800.00"), 3000));
		assertEquals("Frozen:0.00", text(bottom.findViewById(R.id.freezeBetAmountTxt)));
		// the reset keeps the side picked: a chip alone bets on it again
		bottom.findViewById(R.id.chipBtn1).performClick();
		bottom.findViewById(R.id.enterBtn).performClick();
		answer("Bet placed");
		// Chip 1 stakes 50, so 800.00 drops to 750.00.
		assertTrue(host.settleUntil(() -> text(bottom.findViewById(R.id.currBalanceTxt)).equals("CNY 750.00"), 3000));
	}

	@Test
	public void matchStatsShowWithTheSmallerSideGreyed() {
		screen.findViewById(R.id.recordRightTabBtn).performClick();
		assertEquals("10", text(R.id.homeShot));
		assertEquals("7", text(R.id.awayShot));
		assertEquals("82%", text(R.id.homePassRate));
		assertEquals("45%", text(R.id.awayPossession));
		assertEquals("2/0", text(R.id.homeCardNum));
		assertEquals("3/1", text(R.id.awayCardNum));
		// The larger side of each stat shows white and the smaller grey: 10 home shots against 7
		// leave away shots grey.
		assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.homeShot)).getCurrentTextColor());
		assertEquals(Color.parseColor("#7a858c"), ((TextView) screen.findViewById(R.id.awayShot)).getCurrentTextColor());
		assertEquals(Color.parseColor("#7a858c"), ((TextView) screen.findViewById(R.id.homeFoul)).getCurrentTextColor());
	}

	@Test
	public void lostConnectionShowsRetryOrExit() {
		// Stopping the server must make the screen raise its network error dialog with Retry as
		// the confirm button; cancel exits the screen.
		server.stop();
		assertTrue(host.settleUntil(this::dialogShown, 3000));
		Dialog dialog = dialog();
		assertEquals(screen.getString(R.string.network_not_available), text(dialog.findViewById(R.id.messageText)));
		assertEquals("Retry", text(dialog.findViewById(R.id.confirmBtn)));
		dialog.findViewById(R.id.cancelBtn).performClick();
		host.settle(200);
		assertTrue(host.stack.isEmpty());
	}

	@Test
	public void retryReconnectsWhenTheServerIsBack() throws Exception {
		int port = server.port();
		server.stop();
		assertTrue(host.settleUntil(this::dialogShown, 3000));
		Dialog error = dialog();
		// Restarted on the same port, because the screen reconnects to the address saved at setup.
		server = SoccerServer.start("stubs/server/soccer-data.properties", port);
		// Loading dialogs are counted before Retry so the wait can tell a new loading dialog from
		// those shown earlier.
		long loads = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count();
		error.findViewById(R.id.confirmBtn).performClick();
		// Reconnection is taken as done once a new loading dialog has appeared and no dialog of
		// this screen is still showing.
		assertTrue(host.settleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count() > loads && !dialogShown(), 5000));
		View top = top();
		top.findViewById(R.id.teamName2).performClick();
		top.findViewById(R.id.chipBtn1).performClick();
		top.findViewById(R.id.enterBtn).performClick();
		answer("Bet placed");
		assertNotNull(screen.findViewById(R.id.main_layout));
	}
}
