/*
 * Plays the roulette table against a local StandInServer. Before each test the app logs in, waits
 * for the room configuration in GlobalData, and launches the roulette screen by intent with the
 * first roulette room's host, vid and room info. Bets are placed with touch-down events on the
 * bet-area view at fixed coordinates, while chips and buttons are clicked. Results are forced with
 * server.stack on table R001, and assertions read labels, the bet area's diff bet list and private
 * fields read by reflection.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.game.ChipBarView;
import com.talrara.androidapp.game.rou.GameROUActivity;
import com.talrara.androidapp.game.rou.RouBetAreaView;
import com.talrara.androidapp.response.CMDROULuzhuResponse;
import com.talrara.androidapp.response.CMDROUPlayerCurrentBetResponse.ROUBet;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The roulette table against the stand-in server: entering, chips, bets, results, leaving. */
@RunWith(RobolectricTestRunner.class)
public class RouletteTableTest {
	/**
	 * Host that logs in, launches the screen and polls the UI loop until conditions hold.
	 */
	final AppHost host = new AppHost(System.out);
	StandInServer server;
	GameROUActivity rou;
	RouBetAreaView area;

	@Before
	public void enter() throws Exception {
		server = StandInServer.start("stubs/server/standin-data.properties");
		// the result shows from the result message to the next bet start, one step: long enough for a busy test host to see it
		server.setRoundTimes(40, 100, 1000);
		assertNotNull(host.login("player01", "123456"));
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 5000));
		DORoomInfo room = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mROURoomInfos.get(0);
		// The screen needs the room's host and vid as separate extras as well as the whole room
		// info.
		Intent intent = new Intent().putExtra("host", room.mHost).putExtra("vid", room.mVid).putExtra("roomInfo", room);
		rou = (GameROUActivity) host.launch(GameROUActivity.class, intent);
		// The bet area is the view that takes touches and keeps the selected numbers and the
		// pending bets.
		area = rou.findViewById(R.id.rouBetAreaView);
	}

	@After
	public void stop() {
		server.stop();
	}

	String text(int id) {
		return ((TextView) rou.findViewById(id)).getText().toString();
	}

	/** Waits for the next round's bet window. */
	void awaitBetting() {
		// A new round is detected by a change of the game code, together with the bet area
		// becoming enabled.
		String code = text(R.id.gameCodeLabel);
		assertTrue(host.settleUntil(() -> !text(R.id.gameCodeLabel).equals(code) && area.isEnabled(), 15000));
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Only a down event is sent; the bet area places a chip on the down event alone.
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Taps the centre of number n's cell (1-36). */
	void tapNum(int n) {
		// Numbers sit in columns of three with 1 at the bottom: for 17, (17-1)/3 = 5 gives x =
		// 39.5+130 = 169.5, and 16%3 = 1 gives y = 23.5+26 = 49.5.
		tap(39.5f + 26 * ((n - 1) / 3), 23.5f + 26 * (2 - (n - 1) % 3));
	}

	/**
	 * Chip cells are the children of the chip bar's first child; cell 0 sets a stake of 5.
	 */
	void chip(int cell) {
		((ViewGroup) ((ViewGroup) rou.findViewById(R.id.chipBarView)).getChildAt(0)).getChildAt(cell).performClick();
	}

	void click(int id) {
		rou.findViewById(id).performClick();
	}

	String notice() {
		return text(R.id.notifyLabel);
	}

	@Test
	public void enteringShowsTableCodeBalanceAndLimit() {
		// The code label starts with the table code R001 once joined, and the balance shows the
		// account's 10000.00.
		assertTrue(host.settleUntil(() -> text(R.id.gameCodeLabel).startsWith("R001") && text(R.id.balanceLabel).contains("10000.00"), 10000));
		assertEquals("轮盘1", text(R.id.tableNameLabel));
		assertEquals("5-5000", text(R.id.stakeLimitLabel));
	}

	@Test
	public void choosingAChipSetsTheStake() {
		// The chip value is static and starts at 50 once the bar is set up; clicking cell 0 sets 5
		// and marks that cell selected.
		assertTrue(host.settleUntil(() -> ChipBarView.mCurChipValue == 50, 3000));
		chip(0);
		assertEquals(5, ChipBarView.mCurChipValue);
		assertTrue(((ViewGroup) ((ViewGroup) rou.findViewById(R.id.chipBarView)).getChildAt(0)).getChildAt(0).isSelected());
	}

	@Test
	public void eachKindOfBetAreaTakesAChipAndHighlightsItsNumbers() {
		awaitBetting();
		chip(0);
		// One spot per kind of bet area; the first spot is number 17's cell, which tapNum(17) also
		// hits.
		float[][] spots = { { 169.5f, 49.5f }, { 52.5f, 75.5f }, { 39.5f, 10.5f }, { 26.5f, 62.5f }, { 52.5f, 62.5f }, { 26.5f, 10.5f },
				{ 351.5f, 75.5f }, { 52.5f, 10.5f }, { 78.5f, 99f }, { 156.5f, 120f }, { 208.5f, 120f }, { 312.5f, 120f },
				{ 52.5f, 120f }, { 260.5f, 120f }, { 104.5f, 120f } };
		for (float[] s : spots) tap(s[0], s[1]);
		// A second tap on an area adds to its existing bet, so the list still holds 15 bets, and
		// that area's first highlighted number is 19.
		tap(312.5f, 120f);
		assertEquals(19, ((byte[]) ReflectionHelpers.getField(area, "mSelectedNums"))[0]);
		tapNum(17);
		// Tapping a number narrows the highlight to that single number.
		assertArrayEquals(new byte[] { 17 }, ReflectionHelpers.getField(area, "mSelectedNums"));
		List<ROUBet> bets = area.getDiffBetList();
		int[] types = { 101, 102, 103, 104, 105, 106, 107, 110, 111, 114, 115, 116, 117, 118, 119 };
		// Bets come in the order of their play types 101 to 119, one per area tapped.
		assertEquals(15, bets.size());
		for (int i = 0; i < 15; i++) {
			assertEquals(types[i], bets.get(i).mPlaytype);
		}
		// Bets 11 and 12 carry per-number entries; index 17 holds 36 for one and 18 for the other.
		assertEquals(36, bets.get(11).mBetNums[17]);
		assertEquals(18, bets.get(12).mBetNums[17]);
		// Number 17 was hit twice with the 5 chip, giving 10.
		assertEquals(10, bets.get(0).mJetton);
	}

	@Test
	public void confirmCancelAndRepeat() {
		awaitBetting();
		// Chip cell 1 stakes 10: two bets confirmed take the balance from 10000.00 to 9980.00.
		chip(1);
		tapNum(5);
		click(R.id.cancelBtn);
		// Cancel clears every unconfirmed bet.
		assertTrue(area.getDiffBetList().isEmpty());
		tapNum(5);
		tap(156.5f, 120f);
		click(R.id.confirmBtn);
		assertTrue(host.settleUntil(() -> notice().equals(rou.getString(R.string.bet_successful)), 3000));
		// Confirmed bets leave the diff list, so a later repeat is the only thing filling it.
		assertTrue(area.getDiffBetList().isEmpty());
		assertTrue(host.settleUntil(() -> text(R.id.balanceLabel).contains("9980.00"), 3000));
		awaitBetting();
		// Repeat restores the last round's two bets: 10 on number 5, then the play-type 114 area.
		click(R.id.repeatBtn);
		List<ROUBet> bets = area.getDiffBetList();
		assertEquals(2, bets.size());
		assertEquals(10, bets.get(0).mJetton);
		assertEquals(114, bets.get(1).mPlaytype);
	}

	@Test
	public void overLimitAndShortBalanceAreRefused() {
		awaitBetting();
		chip(4);
		// Eleven taps on number 1 hit the 5000 table limit; the refused tap leaves the bet at
		// 5000.
		for (int i = 0; i < 11; i++) tapNum(1);
		assertEquals(rou.getString(R.string.bet_over_limit), notice());
		assertEquals(5000, area.getDiffBetList().get(0).mJetton);
		for (int i = 0; i < 10; i++) tapNum(2);
		// Further chips stop once the pending total equals the whole 10000 balance.
		tapNum(3);
		assertEquals(rou.getString(R.string.balance_not_enough), notice());
		assertEquals(10000, area.getDiffBetList().stream().mapToInt(b -> b.mJetton).sum());
		click(R.id.confirmBtn);
		// Confirming the full 10000 leaves a balance ending in 0.00.
		assertTrue(host.settleUntil(() -> text(R.id.balanceLabel).endsWith(" 0.00"), 3000));
	}

	@Test
	public void resultNumberShowsAndItsAreasBlink() {
		awaitBetting();
		// Forces 17 as R001's next result; the result overlay then shows the number and its three
		// rows.
		server.stack("R001", 17);
		assertTrue(host.settleUntil(() -> rou.findViewById(R.id.rou_result_num) != null, 10000));
		assertEquals("17", text(R.id.rou_result_num));
		assertEquals("13-24", text(R.id.rou_result_row1));
		assertEquals("1-18", text(R.id.rou_result_row2));
		assertEquals("单", text(R.id.rou_result_row3));
		// The bet area keeps the result number and a positive blink count while the overlay is up.
		assertEquals(17, (int) ReflectionHelpers.getField(area, "mResultNo"));
		assertTrue((int) ReflectionHelpers.getField(area, "mShineCount") > 0);
		awaitBetting();
		// The overlay is removed by the time the next bet window opens.
		assertEquals(null, rou.findViewById(R.id.rou_result_num));
	}

	@Test
	public void winAndLossShowWithTheBalance() {
		awaitBetting();
		chip(0);
		// Stakes 5 on number 17 and 5 on the play-type 114 area; result 17 gives a win notice of
		// 170.0 and a balance of 10170.00.
		tapNum(17);
		tap(156.5f, 120f);
		click(R.id.confirmBtn);
		server.stack("R001", 17);
		assertTrue(host.settleUntil(() -> notice().startsWith(rou.getString(R.string.you_win)), 10000));
		assertEquals(rou.getString(R.string.you_win) + " 170.0", notice());
		assertTrue(host.settleUntil(() -> text(R.id.balanceLabel).contains("10170.00"), 3000));
		awaitBetting();
		tap(156.5f, 120f);
		// The 5 chip stays chosen across rounds, as its value is static; these two bets pay 35.0
		// on result 0.
		tap(26.5f, 10.5f);
		click(R.id.confirmBtn);
		server.stack("R001", 0);
		assertTrue(host.settleUntil(() -> notice().startsWith(rou.getString(R.string.you_win)), 10000));
		assertEquals(rou.getString(R.string.you_win) + " 35.0", notice());
		awaitBetting();
		// A single 5 bet on number 2 against result 1 loses 5.0.
		tapNum(2);
		click(R.id.confirmBtn);
		server.stack("R001", 1);
		assertTrue(host.settleUntil(() -> notice().startsWith(rou.getString(R.string.you_lose)), 10000));
		assertEquals(rou.getString(R.string.you_lose) + " 5.0", notice());
	}

	@Test
	public void theRoadGetsEachResult() {
		awaitBetting();
		server.stack("R001", 23);
		assertTrue(host.settleUntil(() -> rou.findViewById(R.id.rou_result_num) != null, 10000));
		// The road view's private list is read back; its last entry must have the forced result
		// and the current game code.
		List<CMDROULuzhuResponse.ROULZInfo> road = ReflectionHelpers.getField(rou.findViewById(R.id.gridRouView), "mLzInfos");
		assertEquals(23, road.get(road.size() - 1).mRes);
		assertEquals(text(R.id.gameCodeLabel), road.get(road.size() - 1).mCode);
	}

	@Test
	public void leavingWaitsForTheBetsResult() {
		awaitBetting();
		tapNum(8);
		click(R.id.confirmBtn);
		assertTrue(host.settleUntil(() -> notice().equals(rou.getString(R.string.bet_successful)), 3000));
		// With a confirmed bet still unsettled, back shows the lock alert and the screen stays
		// open.
		rou.onBackPressed();
		assertEquals(rou.getString(R.string.normal_lock_alert), notice());
		assertFalse(rou.isFinishing());
		assertTrue(host.settleUntil(() -> rou.findViewById(R.id.rou_result_num) != null, 10000));
		// After the result, a short settle lets the screen leave the locked state before back
		// returns to game selection.
		host.settle(300);
		rou.onBackPressed();
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 3000));
	}
}
