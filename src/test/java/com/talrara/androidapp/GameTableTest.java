/*
 * Robolectric tests that play baccarat and dragon-tiger tables through the lobby against a
 * StandInServer. Each test starts the server itself through serve, optionally with extra data
 * lines such as a smaller balance or other table limits. It then logs in, taps the first lobby
 * row, stakes chips on the areas, confirms, and uses result to wait out the round. Some tests open
 * raw sockets and act as a second player or a second login, using the binary framing built by msg
 * and parsed by read. server.stack presets a round's cards, so the payouts asserted follow from
 * the stakes.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrara.androidapp.activities.GMINSampleActivity;
import com.talrara.androidapp.activities.GMINSampleGameActivity;
import com.talrara.androidapp.activities.GameBaActivity;
import com.talrara.androidapp.activities.GameDtActivity;
import com.talrara.androidapp.activities.LobbyBaActivity;
import com.talrara.androidapp.activities.LobbyDtActivity;
import com.talrara.androidapp.activities.LoginActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.database.MyDBAdapter;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDTableLimitResponse;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Baccarat and dragon-tiger tables through the lobby against the stand-in's rounds. */
@RunWith(RobolectricTestRunner.class)
public class GameTableTest {
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the stand-in with this data file plus lines. */
	void serve(String... lines) throws Exception {
		// A temporary copy is used, so the appended lines never touch the shared data file.
		File f = File.createTempFile("standin", ".properties");
		f.deleteOnExit();
		Files.copy(Paths.get("stubs/server/standin-data.properties"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The leading newline keeps the first appended line apart from the file's last line. The
		// tests rely on appended lines taking effect, e.g. player01's balance of 1500.
		Files.write(f.toPath(), ("\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		server = StandInServer.start(f.getPath());
		server.setRoundTimes(6, 400, 60);
	}

	/** Starts the stand-in with this data file plus lines and logs in through the login screen. */
	SelectGameActivity login(String... lines) throws Exception {
		serve(lines);
		SelectGameActivity select = host.login("player01", "123456");
		// Waits for the room config, because table names are read from it later.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 10000));
		return select;
	}

	/** Logs in, opens the lobby tile and taps the first row. */
	<T extends Activity> T enter(int tile, Class<? extends Activity> lobbyCls, Class<T> cls, String... lines) throws Exception {
		SelectGameActivity select = login(lines);
		select.findViewById(tile).performClick();
		Activity lobby = host.awaitScreen(lobbyCls, 3000);
		ListView list = lobby.findViewById(R.id.gameList);
		assertTrue(host.settleUntil(() -> list.getChildCount() > 0, 3000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		T table = host.awaitScreen(cls, 3000);
		// A filled position label is the sign that the table screen has entered.
		assertTrue(host.settleUntil(() -> !text(table, R.id.positionText).isEmpty(), 3000));
		return table;
	}

	GameBaActivity ba(String... lines) throws Exception {
		return enter(R.id.bac_game, LobbyBaActivity.class, GameBaActivity.class, lines);
	}

	GameDtActivity dt(String... lines) throws Exception {
		return enter(R.id.dt_game, LobbyDtActivity.class, GameDtActivity.class, lines);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the next round's bet start. */
	void betStart(Activity a) {
		String code = text(a, R.id.tableCodeText);
		// The code must differ from the one read at call time, so the round already in play cannot
		// satisfy the wait.
		assertTrue(host.settleUntil(() -> a.findViewById(R.id.bankerArea).isEnabled() && !text(a, R.id.tableCodeText).equals(code)
				&& text(a, R.id.notifyText).equals(a.getString(R.string.bet_start)), 10000));
	}

	void chip(Activity a, int index) {
		// The chip buttons sit in the container's first child, counted from the left.
		ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.stakeBarContainer)).getChildAt(0);
		bar.getChildAt(index).performClick();
	}

	static String stake(Activity a, int area) {
		TextView t = a.findViewById(area).findViewById(R.id.stakeValueText);
		// Gives "" when the area has no stake label, i.e. nothing is staked.
		return t == null ? "" : t.getText().toString();
	}

	static byte[] msg(int id, ByteBuffer body) {
		// The header is three big-endian ints: id, total length (12 plus the body bytes written so
		// far) and 0. For example, a 4-byte table id makes a 16-byte message.
		return ByteBuffer.allocate(12 + body.position()).putInt(id).putInt(12 + body.position()).putInt(0).put(body.array(), 0, body.position()).array();
	}

	/**
	 * A player through its own login and game sockets: enters the table and bets on the round code names, or with no code
	 * on the next round to start; returns once the bet is taken.
	 */
	static Socket bet(StandInServer server, String name, String password, String vid, String code, int type, int val) throws Exception {
		try (Socket l = new Socket("127.0.0.1", server.loginPort)) {
			l.getOutputStream().write(APIManager.getCMDMobileClientLogin(name, (byte) 1, password));
			// read returns only the body after the id, so the offsets 32, 4 and 12 below index
			// into that body.
			ByteBuffer reply = ByteBuffer.wrap(read(new DataInputStream(l.getInputStream()), 0x12001));
			// 46 bytes: the name, prefixed with the trimmed reply text and cut or zero-padded to
			// 30 bytes, then two longs copied from the reply.
			ByteBuffer login = ByteBuffer.allocate(46).put(Arrays.copyOf((new String(reply.array(), 32, 10).trim() + name).getBytes(), 30))
					.putLong(reply.getLong(4)).putLong(reply.getLong(12));
			Socket g = new Socket("127.0.0.1", server.gamePort);
			g.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(g.getInputStream());
			g.getOutputStream().write(msg(0x11002, login));
			g.getOutputStream().write(msg(0x10006, ByteBuffer.allocate(4).put(vid.getBytes())));
			// With no code given, the first 14 bytes of the next round message become the round
			// code.
			if (code == null) code = new String(read(in, 0x2000B), 0, 14);
			// 19 bytes: the 14-byte code, the area type byte and the stake.
			g.getOutputStream().write(msg(0x10003, ByteBuffer.allocate(19).put(code.getBytes()).put((byte) type).putInt(val)));
			// A zero result in the reply means the bet was taken.
			assertEquals(0, ByteBuffer.wrap(read(in, 0x20003)).getInt());
			// The login socket closes with the try, but the game socket is returned open and the
			// caller must close it.
			return g;
		}
	}

	/** Reads messages until one with this id and returns its body. */
	static byte[] read(DataInputStream in, int id) throws IOException {
		while (in.readInt() != id) VipTableTest.read(in);
		return VipTableTest.read(in);
	}

	/** The message of the alert on screen, else "". */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : "";
	}

	/** Waits for this round's result and the next round's start, then lets the table's delayed result show. */
	void result(Activity a) {
		String code = text(a, R.id.tableCodeText), vid = a.getIntent().getStringExtra("vid");
		GlobalData g = GlobalData.sharedGlobalData();
		// Table ids starting with "D" are dragon-tiger, so their road comes from getDTLuzhu.
		IntSupplier n = () -> vid.startsWith("D") ? g.getDTLuzhu(vid).infos.size() : g.getBACLuzhu(vid).infos.size();
		int before = n.getAsInt();
		// A new road entry marks the round's result.
		assertTrue(host.settleUntil(() -> n.getAsInt() > before, 15000));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pokerViewContainer).getVisibility());
		// The result shows 7100 ms after the result arrives, so that deadline is noted before the
		// wait for the next round.
		long shown = SystemClock.uptimeMillis() + 7100;
		assertTrue(host.settleUntil(() -> !text(a, R.id.tableCodeText).equals(code), 5000));
		// Idles only for what is left of the 7100 ms. For example, if the next code took 2000 ms,
		// it idles 5100 ms; Math.max gives 0 once the deadline has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, shown - SystemClock.uptimeMillis())));
	}

	@Test
	public void enterBaccaratTableShowsItsInfo() throws Exception {
		GameBaActivity a = ba();
		// The table name must match the room config in the screen's current language.
		assertEquals(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.getRoomInfo("B001").getNameByLan(
				com.talrara.androidapp.util.Util.getLanguage(a)), text(a, R.id.tableNameText));
		assertEquals("1", text(a, R.id.positionText));
		assertTrue(text(a, R.id.balanceText).startsWith("10000"));
		assertTrue(host.settleUntil(() -> text(a, R.id.stakeLimitText).equals("10-10000"), 3000));
		betStart(a);
		assertTrue(text(a, R.id.tableCodeText).startsWith("B001"));
	}

	@Test
	public void betOnEachAreaConfirmAndGetPaidFromTheDealtCards() throws Exception {
		GameBaActivity a = ba();
		betStart(a);
		server.stack("B001", 0x09, 0x0D, 0x1D, 0x2C);
		// Chip 1 stakes 50 on each of five areas, so confirming takes 250: 10000 - 250 = 9750.
		chip(a, 1);
		for (int area : new int[] {R.id.bankerArea, R.id.playerArea, R.id.tieArea, R.id.bankerPairArea, R.id.playerPairArea})
			a.findViewById(area).performClick();
		assertEquals("50", stake(a, R.id.playerArea));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.findViewById(R.id.confirmBtn).performClick();
		assertTrue(host.settleUntil(() -> text(a, R.id.notifyText).equals(a.getString(R.string.bet_successful)), 3000));
		assertTrue(host.settleUntil(() -> text(a, R.id.balanceText).startsWith("9750"), 3000));
		// The player win count before the result; its label must rise by one.
		int players = GlobalData.sharedGlobalData().getBACLuzhu("B001").mBigLZInfo.mPlayerWinTimes;
		result(a);
		assertEquals(a.getString(R.string.you_lose) + " 150.0", text(a, R.id.payoutText));
		// A 150 loss on the 250 staked leaves 10000 - 150 = 9850.
		assertTrue(text(a, R.id.balanceText).startsWith("9850"));
		assertEquals(players + 1, Integer.parseInt(text(a, R.id.playerRoundLabel)));
	}

	@Test
	public void countdownRunsAndAtZeroBettingStopsDroppingTheUnconfirmedStake() throws Exception {
		GameBaActivity a = ba();
		// A longer bet time leaves room to watch the countdown fall.
		server.setRoundTimes(6, 1500, 60);
		betStart(a);
		// the label shows the last round's time until the new round's first status comes
		host.settle(1000);
		assertTrue(host.settleUntil(() -> text(a, R.id.timeText).matches("[1-9]"), 3000));
		int first = Integer.parseInt(text(a, R.id.timeText));
		chip(a, 0);
		a.findViewById(R.id.bankerArea).performClick();
		assertEquals("10", stake(a, R.id.bankerArea));
		assertTrue(host.settleUntil(() -> text(a, R.id.timeText).matches("[0-9]") && Integer.parseInt(text(a, R.id.timeText)) < first, 3000));
		// At bet stop, the unconfirmed 10 on banker is gone and the area is disabled.
		assertTrue(host.settleUntil(() -> text(a, R.id.notifyText).equals(a.getString(R.string.bet_stop)), 8000));
		assertEquals("", stake(a, R.id.bankerArea));
		assertFalse(a.findViewById(R.id.bankerArea).isEnabled());
	}

	@Test
	public void limitAndBalanceChecksCancelExitLockScreenshotAndRepeat() throws Exception {
		// Balance 1500 and a B001 limit of 10 to 1000, the limit line matching the form shown as
		// "10-10000".
		GameBaActivity a = ba("account.player01=123456|01258|1500|Player01|1", "room.B001=BAC|百家乐1|百家樂1|Baccarat 1|10|1000|");
		server.setRoundTimes(6, 700, 60);
		betStart(a);
		chip(a, 4);
		View banker = a.findViewById(R.id.bankerArea);
		banker.performClick();
		banker.performClick();
		// The second click would pass the 1000 maximum, so the stake stays at 1000 and
		// bet_over_limit shows.
		assertEquals(a.getString(R.string.bet_over_limit), text(a, R.id.notifyText));
		assertEquals("1000", stake(a, R.id.bankerArea));
		a.findViewById(R.id.playerArea).performClick();
		// Only 1500 - 1000 = 500 is left, so the player area takes all of it and bet_all_remain
		// shows.
		assertEquals(a.getString(R.string.bet_all_remain), text(a, R.id.notifyText));
		assertEquals("500", stake(a, R.id.playerArea));
		a.findViewById(R.id.cancelBtn).performClick();
		assertEquals("", stake(a, R.id.bankerArea) + stake(a, R.id.playerArea));
		// After cancel, one click again stakes 1000 on banker.
		banker.performClick();
		server.stack("B001", 0x0A, 0x04, 0x0B, 0x05);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.findViewById(R.id.confirmBtn).performClick();
		assertTrue(host.settleUntil(() -> text(a, R.id.notifyText).equals(a.getString(R.string.bet_successful)), 3000));
		a.findViewById(R.id.cameraBtn).performClick();
		a.findViewById(R.id.backBtn).performClick();
		// With a confirmed bet, back only shows normal_lock_alert, so the screen is still open
		// after the result.
		assertEquals(a.getString(R.string.normal_lock_alert), text(a, R.id.notifyText));
		result(a);
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.you_win) + " 950.0", text(a, R.id.payoutText));
		// The 950 win on the 1000 stake gives 1500 + 950 = 2450.
		assertTrue(text(a, R.id.balanceText).startsWith("2450"));
		String[] shots = new File(Environment.getExternalStorageDirectory(), "talrara").list((d, n) -> n.endsWith(".png"));
		assertEquals(1, shots.length);
		// The screenshot's database key is its file name without ".png".
		assertTrue(new MyDBAdapter(a).open().EntryExist(MyDBAdapter.ScreenShot_TABLE, shots[0].replace(".png", "")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// After the result, the areas and repeat work again; repeat puts back the last round's
		// 1000 on banker.
		assertTrue(a.findViewById(R.id.bankerArea).isEnabled() && a.findViewById(R.id.repeatBtn).isEnabled());
		a.findViewById(R.id.repeatBtn).performClick();
		assertEquals("1000", stake(a, R.id.bankerArea));
		// With no bet this round, back now leaves to the lobby.
		a.findViewById(R.id.backBtn).performClick();
		assertNotNull(host.awaitScreen(LobbyBaActivity.class, 3000));
	}

	/** The balance already lacks the confirmed bet: a chip then stakes what is left, and a kick under the bet lock sends the player out. */
	@Test
	public void afterAConfirmedBetAChipStakesWhatIsLeftAndAKickSendsThePlayerOut() throws Exception {
		GameBaActivity a = ba("account.player01=123456|01258|1500|Player01|1", "room.B001=BAC|百家乐1|百家樂1|Baccarat 1|10|1000|");
		server.setRoundTimes(20, 400, 60);
		betStart(a);
		chip(a, 4);
		a.findViewById(R.id.bankerArea).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.findViewById(R.id.confirmBtn).performClick();
		assertTrue(host.settleUntil(() -> text(a, R.id.notifyText).equals(a.getString(R.string.bet_successful)), 3000));
		// The confirmed 1000 is taken at once, leaving 500.
		assertTrue(host.settleUntil(() -> text(a, R.id.balanceText).startsWith("500"), 3000));
		a.findViewById(R.id.playerArea).performClick();
		assertEquals(a.getString(R.string.bet_all_remain), text(a, R.id.notifyText));
		assertEquals("500", stake(a, R.id.playerArea));
		// A kick during the bet lock still sends the screen back to the lobby.
		assertTrue(server.kick("player01"));
		assertNotNull(host.awaitScreen(LobbyBaActivity.class, 3000));
	}

	@Test
	public void videoSwapsWithRoadsOtherPlayersFillThePotsWinnerFlashesRoadsCountAndAskRoadFlashes() throws Exception {
		GameBaActivity a = ba();
		ViewGroup video = a.findViewById(R.id.videoViewContainer);
		assertEquals(View.VISIBLE, video.getVisibility());
		// Video plays before the roads replace it.
		assertEquals("rtmp://video.example/live/B001", shadowOf((VideoView) video.getChildAt(0)).getVideoURIString());
		a.findViewById(R.id.routeMapBtn).performClick();
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.cameraBtn).getVisibility());
		// a bet window long enough for the other player's bet after the idle below, and for the result's checks before the next round ends
		server.setRoundTimes(20, 400, 60);
		betStart(a);
		// Idles 7500 ms of the bet window before the other player bets.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
		server.stack("B001", 0x0A, 0x04, 0x0B, 0x05);
		// player02 bets 100 on area type 2 in this round; the pot label shows amount/bettors as
		// "100/1".
		try (Socket other = bet(server, "player02", "abc123", "B001", text(a, R.id.tableCodeText), 2, 100)) {
			assertTrue(host.settleUntil(() -> text(a, R.id.playerPotLabel).equals("100/1"), 3000));
			CMDBACLuzhuResponse lz = GlobalData.sharedGlobalData().getBACLuzhu("B001");
			// Banker wins and total rounds before the result; both must rise by one.
			int banker = lz.mBigLZInfo.mBankerWinTimes, total = lz.infos.size();
			result(a);
			assertTrue(a.findViewById(R.id.bankerBg).isSelected());
			assertFalse(a.findViewById(R.id.playerBg).isSelected());
			assertEquals(banker + 1 + "/" + (total + 1), text(a, R.id.bankRoundLabel) + "/" + text(a, R.id.totalRoundLabel));
		}
		// The road view must show GlobalData's own map array.
		int[][] real = GlobalData.sharedGlobalData().getBACLuzhu("B001").mBigLZInfo.mLZMap;
		GridBigRoadView road = a.findViewById(R.id.gridBigRoadView);
		assertSame(real, road.getLzMap());
		// Asking the banker road swaps in another map; 600 ms later it differs, and after 3500 ms
		// more the real array is back.
		a.findViewById(R.id.bankAskRoadBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNotSame(real, road.getLzMap());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertSame(real, road.getLzMap());
		a.findViewById(R.id.cameraBtn).performClick();
		assertEquals(View.VISIBLE, video.getVisibility());
	}

	@Test
	public void noBetRoundsWarnAndASecondGameLoginSendsThePlayerOut() throws Exception {
		GameBaActivity a = ba();
		// Short rounds pass with no bet until no_bet_warning shows.
		server.setRoundTimes(1, 100, 10);
		assertTrue(host.settleUntil(() -> alert().equals(a.getString(R.string.no_bet_warning)), 10000));
		try (Socket g = new Socket("127.0.0.1", server.gamePort)) {
			// A second client game login on the same server triggers the double-login alert;
			// confirming it returns to the login screen.
			g.getOutputStream().write(APIManager.getCMDClientLoginGame());
			assertTrue(host.settleUntil(() -> alert().equals(a.getString(R.string.double_login_warning)), 5000));
			assertTrue(GlobalData.sharedGlobalData().isDoubleLogin());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertNotNull(host.awaitScreen(LoginActivity.class, 3000));
		}
	}

	@Test
	public void dragonTigerTieRollsBackBelowTheMinimumPaysHalfOnATieAndAKickSendsThePlayerOut() throws Exception {
		// Dragon-tiger room D001 with a minimum of 50, shown as "50-10000".
		GameDtActivity a = dt("room.D001=DT|龙虎1|龍虎1|Dragon Tiger 1|50|10000");
		assertEquals("1", text(a, R.id.positionText));
		assertTrue(text(a, R.id.balanceText).startsWith("10000"));
		assertTrue(host.settleUntil(() -> text(a, R.id.stakeLimitText).equals("50-10000"), 3000));
		betStart(a);
		assertTrue(text(a, R.id.tableCodeText).startsWith("D001"));
		server.stack("D001", 0x05, 0x15);
		// Chips 2 and 1 go on banker and player, and chip 0 puts 10 on tie.
		chip(a, 2);
		a.findViewById(R.id.bankerArea).performClick();
		chip(a, 1);
		a.findViewById(R.id.playerArea).performClick();
		chip(a, 0);
		a.findViewById(R.id.tieArea).performClick();
		assertEquals("10", stake(a, R.id.tieArea));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.findViewById(R.id.confirmBtn).performClick();
		// The 10 on tie is under the minimum of 50, so confirm rolls it back and only 150 is
		// taken: 10000 - 150 = 9850.
		assertEquals("", stake(a, R.id.tieArea));
		assertTrue(host.settleUntil(() -> text(a, R.id.balanceText).startsWith("9850"), 3000));
		result(a);
		assertEquals(a.getString(R.string.you_lose) + " 75.0", text(a, R.id.payoutText));
		// The 75 loss leaves 10000 - 75 = 9925, i.e. 75 of the 150 comes back.
		assertTrue(text(a, R.id.balanceText).startsWith("9925"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(server.kick("player01"));
		assertNotNull(host.awaitScreen(LobbyDtActivity.class, 3000));
	}

	/** The round's bets belong to the account: one who bet, left the app and logs in again mid-round is back at the table and paid there. */
	@Test
	public void loggingInAgainMidRoundResumesTheTableAndItsPayout() throws Exception {
		serve();
		server.setRoundTimes(40, 400, 60);
		server.stack("B001", 0x09, 0x0D, 0x1D, 0x2C);
		// player01 bets 100 on area type 2 in the next round over raw sockets, then closes them
		// before the app logs in.
		bet(server, "player01", "123456", "B001", null, 2, 100).close();
		host.login("player01", "123456");
		// Login must go straight to the table where the bet is open.
		assertTrue(host.settleUntil(() -> host.current() instanceof GameBaActivity, 10000));
		GameBaActivity a = (GameBaActivity) host.current();
		// Shortens the rounds so the result comes soon.
		server.setRoundTimes(40, 100, 60);
		result(a);
		assertEquals(a.getString(R.string.you_win) + " 100.0", text(a, R.id.payoutText));
		// The 100 win over the starting 10000.
		assertTrue(text(a, R.id.balanceText).startsWith("10100"));
	}

	@Test
	public void developerSamplesOpenThePlazaThenTheGameAndEnterATable() throws Exception {
		login();
		// The limit object read before the samples open; the samples' game login must replace it
		// with a new object.
		CMDTableLimitResponse before = GlobalData.sharedGlobalData().getTableLimit("B001");
		host.launch(GMINSampleActivity.class, new Intent().putExtra("host", GlobalData.sharedGlobalData().getRoute(host.app()).mPlazaHost));
		assertNotNull(host.awaitScreen(GMINSampleGameActivity.class, 5000));
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().getTableLimit("B001") != before, 5000));
	}
}
