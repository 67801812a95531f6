/*
 * Drives the three-table screen end to end against a local StandInServer. Each test logs in as
 * player01 through AppHost, opens the screen from the game selection's link tile, and then polls
 * views inside the slot containers until the server's round state shows up on screen. The slot
 * helpers map slot 0 to 2 onto the three table containers. Bet-window waits ask the server how
 * much bet time is left, so later clicks land inside the window. A fresh server is started before
 * each test and stopped after it.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.multiplay.MultiPlayActivity;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.MultiTable;
import com.talrara.stub.StandInServer;

import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Three-table play, from the game selection's link tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayTest {
	/**
	 * Shared test host that logs in, settles the UI loop, waits for screens and writes its log to
	 * standard output.
	 */
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test, loaded from the same data file, so tests do not see each other's
		// rounds or balances.
		server = StandInServer.start("stubs/server/standin-data.properties");
		// Round timing for most tests here; the payout test sets its own timing before opening the
		// screen.
		server.setRoundTimes(5, 1000, 100);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in as player01 and taps the link tile. */
	MultiPlayActivity openMulti() {
		// Logging in lands on the game selection screen that holds the link tile.
		SelectGameActivity select = host.login("player01", "123456");
		// The link tile is only clicked once the plaza room configuration has arrived in the
		// shared GlobalData, polled for up to 10 s.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 10000));
		select.findViewById(R.id.link_game).performClick();
		return host.awaitScreen(MultiPlayActivity.class, 5000);
	}

	/**
	 * Looks up a view inside slot 0, 1 or 2; any other slot throws ArrayIndexOutOfBoundsException
	 * from the container array.
	 */
	static View view(MultiPlayActivity a, int slot, int id) {
		int[] c = { R.id.tableContainer1, R.id.tableContainer2, R.id.tableContainer3 };
		return a.findViewById(c[slot]).findViewById(id);
	}

	static String text(MultiPlayActivity a, int slot, int id) {
		return ((TextView) view(a, slot, id)).getText().toString();
	}

	/**
	 * Waits for the slot's table to be loaded and in its bet window, with 3 s of it left at the server
	 * (the app's countdown runs on the test's slower clock).
	 */
	void awaitBetting(MultiPlayActivity a, int slot) {
		// All four conditions must hold at once: slot loaded, player area clickable, time label a
		// plain number, and at least 3000 ms of bet time left at the server for the round code the
		// slot shows.
		assertTrue(host.settleUntil(() -> view(a, slot, R.id.loadingLabel).getVisibility() == View.GONE
				&& view(a, slot, R.id.playerArea).isEnabled() && text(a, slot, R.id.timeLabel).matches("\\d+")
				&& server.betMillisLeft(text(a, slot, R.id.roundCodeLabel)) >= 3000, 20000));
	}

	/** Waits until the slot's notice shows the text. */
	void awaitNotice(MultiPlayActivity a, int slot, String s) {
		// Matches by prefix, so callers can check a notice's start, such as the win text followed
		// by an amount.
		assertTrue(host.settleUntil(() -> view(a, slot, R.id.notifyLabel).getVisibility() == View.VISIBLE
				&& text(a, slot, R.id.notifyLabel).startsWith(s), 25000));
	}

	@Test
	public void threeTablesOpenWithNameRoundCountdownAndRoad() {
		MultiPlayActivity multi = openMulti();
		String[] names = { "百家乐1", "百家乐2", "百家乐3" };
		for (int i = 0; i < 3; i++) {
			awaitBetting(multi, i);
			assertEquals(names[i], text(multi, i, R.id.tableNameLabel));
			// Slot i is expected to show a round of table i+1, so slot 0 shows a code starting
			// B001 and slot 2 one starting B003.
			assertTrue(text(multi, i, R.id.roundCodeLabel).startsWith("B00" + (i + 1)));
			final int slot = i;
			assertTrue(host.settleUntil(() -> text(multi, slot, R.id.totalRoundLabel).matches("\\d+"), 3000));
		}
		// Slot 0's total is captured once, then must change within 20 s, which shows the road
		// count follows later rounds.
		String total = text(multi, 0, R.id.totalRoundLabel);
		assertTrue(host.settleUntil(() -> !text(multi, 0, R.id.totalRoundLabel).equals(total), 20000));
	}

	@Test
	public void eachTableBetsWithItsOwnConfirmCancelAndRepeat() {
		MultiPlayActivity multi = openMulti();
		for (int i = 0; i < 3; i++) {
			awaitBetting(multi, i);
			// A tap on the player area places a chip as a child view and enables confirm; cancel
			// then removes every child and disables confirm again.
			view(multi, i, R.id.playerArea).performClick();
			assertTrue(view(multi, i, R.id.confirmBtn).isEnabled());
			view(multi, i, R.id.cancelBtn).performClick();
			assertEquals(0, ((android.view.ViewGroup) view(multi, i, R.id.playerArea)).getChildCount());
			assertFalse(view(multi, i, R.id.confirmBtn).isEnabled());
			// Banker bet confirmed on every slot in turn, each slot with its own buttons and
			// notice.
			view(multi, i, R.id.bankerArea).performClick();
			view(multi, i, R.id.confirmBtn).performClick();
			awaitNotice(multi, i, multi.getString(R.string.bet_successful));
		}
		// Repeat only becomes usable later, so the test waits for it and then for a fresh bet
		// window before replaying slot 0's bet.
		assertTrue(host.settleUntil(() -> view(multi, 0, R.id.repeatBtn).isEnabled(), 20000));
		awaitBetting(multi, 0);
		view(multi, 0, R.id.repeatBtn).performClick();
		view(multi, 0, R.id.confirmBtn).performClick();
		awaitNotice(multi, 0, multi.getString(R.string.bet_successful));
	}

	/** The pools count another player's bet: player02 on a raw game connection bets 100 on banker at B001. */
	@Test
	public void poolsCountAnotherPlayersBet() throws Exception {
		MultiPlayActivity multi = openMulti();
		awaitBetting(multi, 0);
		// A second player bets on table B001 over a separate socket; try-with-resources closes it
		// after the check.
		try (Socket s = GameTableTest.bet(server, "player02", "abc123", "B001", null, 1, 100)) {
			// The pool label on slot 0 must read 100/1 within 5 s, reflecting the other player's
			// single 100 bet.
			assertTrue(host.settleUntil(() -> text(multi, 0, R.id.bankerPotLabel).equals("100/1"), 5000));
		}
	}

	@Test
	public void resultsPayEachTableAndUpdateTheBalance() {
		// dealing starts before the app's own countdown ends, and lasts past its once-a-second poll
		server.setRoundTimes(15, 500, 1000);
		MultiPlayActivity multi = openMulti();
		TextView balance = (TextView) multi.findViewById(R.id.balanceText);
		awaitBetting(multi, 0);
		// Stacks fixed cards for B001's next deal so the outcome is known: a player bet here wins.
		server.stack("B001", 4, 2, 5, 3);
		view(multi, 0, R.id.playerArea).performClick();
		view(multi, 0, R.id.confirmBtn).performClick();
		// Balance drops from 10000.00 to 9900.00 as soon as the 100 bet is placed, before any
		// result.
		assertTrue(host.settleUntil(() -> balance.getText().toString().equals("9900.00"), 5000));
		assertTrue(host.settleUntil(() -> text(multi, 0, R.id.timeLabel).equals(multi.getString(R.string.dealing)), 10000));
		assertEquals(View.VISIBLE, view(multi, 0, R.id.pokerContainer).getVisibility());
		// The win of 100 brings the balance to 10100.00, checked right after the notice.
		awaitNotice(multi, 0, multi.getString(R.string.you_win) + " 100");
		assertEquals("10100.00", balance.getText().toString());
		awaitBetting(multi, 2);
		// The same cards on B003 make a banker bet lose, taking the balance back from 10100.00 to
		// 10000.00.
		server.stack("B003", 4, 2, 5, 3);
		view(multi, 2, R.id.bankerArea).performClick();
		view(multi, 2, R.id.confirmBtn).performClick();
		awaitNotice(multi, 2, multi.getString(R.string.you_lose) + " -100");
		assertEquals("10000.00", balance.getText().toString());
	}

	@Test
	public void aSlotsTableChangesInTheDialogAndIsKeptForTheNextVisit() {
		MultiPlayActivity multi = openMulti();
		awaitBetting(multi, 0);
		multi.findViewById(R.id.selectTableBtn).performClick();
		// The table list lives in the latest dialog; row 3 is built directly from the adapter and
		// clicked.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tableListView);
		View row = list.getAdapter().getView(3, null, list);
		row.performClick();
		// Row 3's view is built again after the click, and its first position button assigns that
		// table to slot 0, which closes the dialog.
		list.getAdapter().getView(3, null, list).findViewById(R.id.positionBtn1).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("百家乐4", text(multi, 0, R.id.tableNameLabel));
		awaitBetting(multi, 0);
		// The reassigned slot now runs B004 rounds once its bet window opens.
		assertTrue(text(multi, 0, R.id.roundCodeLabel).startsWith("B004"));
		// Leaving and reopening through the link tile checks that slot 0 keeps its new table while
		// slot 1 keeps its old one.
		multi.onBackPressed();
		SelectGameActivity select = host.awaitScreen(SelectGameActivity.class, 5000);
		select.findViewById(R.id.link_game).performClick();
		MultiPlayActivity again = host.awaitScreen(MultiPlayActivity.class, 5000);
		assertEquals("百家乐4", text(again, 0, R.id.tableNameLabel));
		assertEquals("百家乐2", text(again, 1, R.id.tableNameLabel));
	}

	@Test
	public void aDroppedHostShowsLoadingAndReconnects() throws Exception {
		MultiPlayActivity multi = openMulti();
		awaitBetting(multi, 1);
		// After the server drops the table connection, slot 1 must show its loading label, the
		// server must see player01 playing again, and betting must reopen.
		MultiTable.drop(server);
		assertTrue(host.settleUntil(() -> view(multi, 1, R.id.loadingLabel).getVisibility() == View.VISIBLE, 5000));
		assertTrue(host.settleUntil(() -> MultiTable.playing(server, "player01"), 5000));
		awaitBetting(multi, 1);
	}

	@Test
	public void leavingSendsTheExitMessages() {
		MultiPlayActivity multi = openMulti();
		awaitBetting(multi, 0);
		// The server reports player01 at a table before leaving and no longer after returning to
		// game selection.
		assertTrue(MultiTable.playing(server, "player01"));
		multi.onBackPressed();
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 5000));
		assertTrue(host.settleUntil(() -> !MultiTable.playing(server, "player01"), 5000));
	}
}
