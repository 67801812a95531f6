/*
 * Drives the app under Robolectric through an AppHost against a StandInServer, checking the
 * game-selection screen, the four lobbies, their rows, the banners, the bottom menu and the plaza
 * notice. Each test first calls start to write a data file and launch the server, then logs in. It
 * then clicks views and reads the results from the views, from the shared GlobalData singleton and
 * from the intents the clicks queue. Waits go through host.settleUntil with a time limit, so a
 * condition that never holds fails its assertTrue instead of hanging.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.activities.FirstPasswdActivity;
import com.talrara.androidapp.activities.GameBaActivity;
import com.talrara.androidapp.activities.LobbyBaActivity;
import com.talrara.androidapp.activities.LobbyBavipActivity;
import com.talrara.androidapp.activities.LobbyDtActivity;
import com.talrara.androidapp.activities.MyWebView;
import com.talrara.androidapp.activities.PopInfoActivity;
import com.talrara.androidapp.activities.PopSettingActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.activities.ServiceActivity;
import com.talrara.androidapp.game.rou.LobbyROUActivity;
import com.talrara.androidapp.multiplay.MultiPlayActivity;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Game selection, the lobbies, the bottom menu and plaza notices, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	final AppHost host = new AppHost(System.out);
	/**
	 * Set only by start; every test here calls start before anything else, so stopServer has a
	 * server to stop.
	 */
	StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the stand-in on its data file plus these lines (later keys win), with short rounds. */
	void start(String... lines) throws Exception {
		// Each test gets its own temporary copy, so lines appended for one test never reach the
		// shared data file or another test; deleteOnExit removes it when the JVM ends.
		File f = File.createTempFile("standin", ".properties");
		f.deleteOnExit();
		// REPLACE_EXISTING is required because createTempFile has already created the empty file,
		// and Files.copy would otherwise throw FileAlreadyExistsException.
		Files.copy(Paths.get("stubs/server/standin-data.properties"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The leading newline keeps the first appended line from joining the data file's last line
		// if that line has no line break; with no arguments only two blank lines are added.
		Files.write(f.toPath(), ("\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		server = StandInServer.start(f.getPath());
		// Applied to every test's server; a test that needs other timings calls setRoundTimes
		// again after start.
		server.setRoundTimes(3, 200, 30);
	}

	SelectGameActivity login(String name, String password) {
		SelectGameActivity select = host.login(name, password);
		// Waits for the plaza room config because the lobbies, and the tile test's name lookup,
		// read room info from GlobalData.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 5000));
		return select;
	}

	/** The intent the last click started, taken before the host opens it. */
	Intent started() {
		// getNextStartedActivity removes the intent from the shadow's queue, so successive calls
		// return successive intents in the order they were started; the bottom-menu loop depends
		// on this.
		return shadowOf(host.app()).getNextStartedActivity();
	}

	static String text(View v, int id) {
		// Fails with ClassCastException if the view at id in v is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	<T extends Activity> T lobby(SelectGameActivity select, int tile, Class<T> cls) {
		// Clicks a selection tile, then waits for the lobby of the given class to become current.
		select.findViewById(tile).performClick();
		T lobby = host.awaitScreen(cls, 3000);
		ListView list = lobby.findViewById(R.id.gameList);
		// Waits until the list has laid out at least one row, so callers can read getChildAt(0)
		// without getting null.
		assertTrue(host.settleUntil(() -> list.getChildCount() > 0, 3000));
		return lobby;
	}

	@Test
	public void eachTileOpensItsLobby() throws Exception {
		start();
		SelectGameActivity select = login("player01", "123456");
		// Each row holds the tile id, the lobby class it must open, and the room id whose
		// configured name the lobby's first row must show.
		Object[][] tiles = {{R.id.bac_game, LobbyBaActivity.class, "B001"}, {R.id.vip_bac_game, LobbyBavipActivity.class, "C001"},
				{R.id.dt_game, LobbyDtActivity.class, "D001"}, {R.id.rou_game, LobbyROUActivity.class, "R001"}};
		for (Object[] t : tiles) {
			Activity lobby = lobby(select, (Integer) t[0], (Class<Activity>) t[1]);
			// The name is looked up for the lobby's current language, so the expectation follows
			// whatever language the app is in.
			String name = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.getRoomInfo((String) t[2])
					.getNameByLan(Util.getLanguage(lobby));
			assertEquals(name, text(((ListView) lobby.findViewById(R.id.gameList)).getChildAt(0), R.id.tableNameText));
			// Returning through the back button leaves the selection screen in front for the next
			// tile in the loop.
			lobby.findViewById(R.id.backBtn).performClick();
			assertNotNull(host.awaitScreen(SelectGameActivity.class, 3000));
		}
		// The link tile is checked only by the class of the intent it queues, not by a lobby list.
		select.findViewById(R.id.link_game).performClick();
		assertEquals(MultiPlayActivity.class.getName(), started().getComponent().getClassName());
	}

	static int count(View row) {
		// Adds the row's banker, player and tie numbers; for example 4, 3 and 1 give 8, which the
		// test compares with the number of stored road entries.
		return Integer.parseInt(text(row, R.id.bankerText)) + Integer.parseInt(text(row, R.id.playerText))
				+ Integer.parseInt(text(row, R.id.tieText));
	}

	@Test
	public void lobbyRowsShowLiveStatusCountsAndRoad() throws Exception {
		start();
		// the rows refresh once a second: each state lasts past a refresh
		server.setRoundTimes(3, 700, 400);
		LobbyBaActivity lobby = lobby(login("player01", "123456"), R.id.bac_game, LobbyBaActivity.class);
		ListView list = lobby.findViewById(R.id.gameList);
		java.util.Set<String> seen = new java.util.HashSet<>();
		// seen.add runs first on every poll, so each status text the first row shows is recorded.
		// The chain passes once a dealing text and a single digit from 1 to 3 have both been seen
		// and B001 has a non-empty stored road. The return value is not checked here; the
		// assertion below checks seen itself.
		host.settleUntil(() -> seen.add(text(list.getChildAt(0), R.id.statusText)) && seen.contains(lobby.getString(R.string.dealing))
				&& seen.stream().anyMatch(x -> x.matches("[1-3]")) && GlobalData.sharedGlobalData().getBACLuzhu("B001") != null
				&& !GlobalData.sharedGlobalData().getBACLuzhu("B001").infos.isEmpty(), 15000);
		// Passing seen as the message makes a failure list every status text that was observed.
		assertTrue(seen.toString(), seen.contains(lobby.getString(R.string.dealing)) && seen.stream().anyMatch(x -> x.matches("[1-3]")));
		View row = list.getChildAt(0);
		// the counts follow the stored road once the row refreshes
		assertTrue(host.settleUntil(() -> count(row) > 0 && count(row) == GlobalData.sharedGlobalData().getBACLuzhu("B001").infos.size(), 3000));
		// The stake limit text comes from the B001 entry in the data file.
		assertEquals("5-50000", text(row, R.id.stakeLimitText));
	}

	@Test
	public void vipRowShowsTheEntryModeTheDataAllows() throws Exception {
		// The appended vip.C001 line supplies this table's data; the test checks only what the row
		// shows as a result.
		start("vip.C001=1|1|1|20000|1|3");
		LobbyBavipActivity lobby = lobby(login("player01", "123456"), R.id.vip_bac_game, LobbyBavipActivity.class);
		View row = ((ListView) lobby.findViewById(R.id.gameList)).getChildAt(0);
		// Polls because the entry-mode text is filled in on a row refresh after the list first
		// shows rows.
		assertTrue(host.settleUntil(() -> lobby.getString(R.string.stand_by).equals(text(row, R.id.loginTypeText)), 3000));
		assertEquals("100-50000", text(row, R.id.stakeLimitText));
		// the table waits for its first shoe until someone reserves it
		assertEquals(lobby.getString(R.string.shuffling), text(row, R.id.statusText));
	}

	@Test
	public void tappingARowOpensThatTable() throws Exception {
		start();
		LobbyDtActivity lobby = lobby(login("player01", "123456"), R.id.dt_game, LobbyDtActivity.class);
		ListView list = lobby.findViewById(R.id.gameList);
		// Clicks position 0, with id 0, as if the first row had been tapped.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent i = started();
		assertEquals(com.talrara.androidapp.activities.GameDtActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("D001", i.getStringExtra("vid"));
		assertNotNull(i.getSerializableExtra("roomInfo"));
		// After the tap the first row is expected to be disabled.
		assertFalse(list.getChildAt(0).isEnabled());
	}

	@Test
	public void bannersPageByThemselvesAndBySwipeAndOpenTheirLink() throws Exception {
		start();
		login("player01", "123456");
		// Visits the baccarat lobby and comes back, so the banner pager checked below is on the
		// selection screen reached through the lobby's back button.
		host.current().findViewById(R.id.bac_game).performClick();
		host.awaitScreen(LobbyBaActivity.class, 3000).findViewById(R.id.backBtn).performClick();
		SelectGameActivity select = host.awaitScreen(SelectGameActivity.class, 3000);
		ViewPager pager = select.findViewById(R.id.guidePages);
		assertEquals(3, pager.getAdapter().getCount());
		host.settle(200);
		// Advancing the main looper by 5000 ms lets the pager's own paging run; the assertion
		// expects it to have moved from page 0 to page 1.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
		assertEquals(1, pager.getCurrentItem());
		pager.beginFakeDrag();
		// Dragging by a positive 0.8 of the width moves the content rightward toward the previous
		// page, so the pager goes from page 1 to page 0.
		pager.fakeDragBy(pager.getWidth() * 0.8f);
		pager.endFakeDrag();
		host.settle(300);
		assertEquals(0, pager.getCurrentItem());
		View page = pager.getChildAt(0);
		// ViewPager also keeps neighbouring pages as children, so the page on screen is taken to
		// be the child whose left edge equals the current scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
		page.performClick();
		Intent i = started();
		assertEquals(MyWebView.class.getName(), i.getComponent().getClassName());
		// The banner passes its address to MyWebView in the url extra.
		assertTrue(i.getStringExtra("url").endsWith(".promo.example/"));
	}

	@Test
	public void backTwiceExits() throws Exception {
		start();
		SelectGameActivity select = login("player01", "123456");
		select.onBackPressed();
		// The first back press only shows the exit warning toast and leaves the screen running.
		assertEquals(select.getString(R.string.exit_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(select.isFinishing());
		select.onBackPressed();
		assertTrue(select.isFinishing());
	}

	@Test
	public void plazaNoticeShowsAndCanBeHidden() throws Exception {
		start();
		SelectGameActivity select = login("player01", "123456");
		View bar = select.findViewById(R.id.notice_textview);
		// Visibility is read from the bar's parent, the container that is hidden and shown, not
		// from the TextView itself.
		assertTrue(host.settleUntil(() -> ((View) bar.getParent()).getVisibility() == View.VISIBLE, 5000));
		String[] texts = {"Welcome to the live tables", "欢迎光临", "歡迎光臨"};
		// The array is indexed by Util.getLanguage, with English at 0 and the two Chinese scripts
		// at 1 and 2; trim drops any spaces around the bar's text.
		assertEquals(texts[Util.getLanguage(select)], ((TextView) bar).getText().toString().trim());
		select.clickCross(null);
		// Closing the notice hides the whole container, not just the text.
		assertEquals(View.GONE, ((View) bar.getParent()).getVisibility());
		// the app's notice timer (60 s after plaza login) sends this; the selection screen shows it
		host.app().sendBroadcast(new Intent("BROADCAST_NOTICE_PLAZA_NOTICE").putExtra("clear", true));
		assertTrue(host.settleUntil(() -> ((View) bar.getParent()).getVisibility() == View.VISIBLE, 3000));
	}

	@Test
	public void lastPositionReopensThatTable() throws Exception {
		// The appended lastpos line for player01 makes the login continue past game selection into
		// table B002.
		start("lastpos.player01=B002|0|B002|1");
		login("player01", "123456");
		assertTrue(host.settleUntil(() -> host.current() instanceof GameBaActivity, 5000));
		assertEquals("B002", host.current().getIntent().getStringExtra("vid"));
	}

	@Test
	public void playerWithoutGestureIsSentToSetOne() throws Exception {
		start();
		login("player02", "abc123");
		// Logging in as player02 leads to FirstPasswdActivity instead of the selection screen.
		assertTrue(host.settleUntil(() -> host.current() instanceof FirstPasswdActivity, 3000));
		// forceChange defaults to false here, so the assertion only passes if the app actually
		// sets the extra.
		assertTrue(host.current().getIntent().getBooleanExtra("forceChange", false));
	}

	@Test
	public void bottomMenuButtonsGoWhereTheCodeSends() throws Exception {
		start();
		SelectGameActivity select = login("player01", "123456");
		// Each row pairs a bottom-menu button with the activity class its click must start.
		Object[][] buttons = {{R.id.infoBtn, PopInfoActivity.class}, {R.id.recordBtn, ServiceActivity.class},
				{R.id.settingBtn, PopSettingActivity.class}};
		for (Object[] b : buttons) {
			select.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[1]).getName(), started().getComponent().getClassName());
		}
		LobbyBaActivity lobby = lobby(select, R.id.bac_game, LobbyBaActivity.class);
		// Home must both bring back the selection screen and finish the lobby, as the two
		// assertions below check.
		lobby.findViewById(R.id.homeBtn).performClick();
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 3000));
		assertTrue(lobby.isFinishing());
	}
}
