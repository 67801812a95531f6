/*
 * Exercises the VIP baccarat table end to end: serve writes a copy of the base properties with one
 * VIP row for table C001 and starts a StandInServer on it, and open logs in and walks select
 * screen, VIP lobby and first lobby entry to GameBavipActivity. A second player can join through
 * Peer, which speaks the length-prefixed binary protocol over raw sockets, first to the login port
 * and then to the game port, and records every message it receives by id. serve must run before
 * open or Peer, because both read the server's ports, and @After stops whatever server serve
 * started.
 */
package com.talrara.androidapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.activities.GameBavipActivity;
import com.talrara.androidapp.activities.LobbyBavipActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.customviews.MiPaiView;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The VIP baccarat table, entered through the VIP lobby, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipTableTest {
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the stand-in with the given VIP row (rights|visit|reserve|min credit|reserved|seats). */
	void serve(String vipRow) throws Exception {
		// A temp copy is used so each test can append its own VIP row without touching the shared
		// properties file; the copy is deleted when the JVM exits.
		File f = File.createTempFile("standin", ".properties");
		f.deleteOnExit();
		Files.copy(Paths.get("stubs/server/standin-data.properties"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The leading newline keeps the appended keys off the file's last line. Row
		// "1|1|1|1000|0|3", for example, gives rights 1, visit 1, reserve 1, min credit 1000,
		// reserved 0, seats 3.
		Files.write(f.toPath(), ("\nmobile.Default=|1|1|1|1\nvip.C001=" + vipRow + "\n").getBytes(UTF_8), StandardOpenOption.APPEND);
		server = StandInServer.start(f.getPath());
		// The watcher test later replaces these times, raising the first value from 3 to 20.
		server.setRoundTimes(3, 1000, 30);
	}

	/** Logs in and opens the VIP table from its lobby. */
	GameBavipActivity open() throws Exception {
		SelectGameActivity select = host.login("player01", "123456");
		// The room configuration arrives asynchronously after login; clicking the VIP game before
		// it is set would leave the lobby with nothing to list.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 15000));
		select.findViewById(R.id.vip_bac_game).performClick();
		ListView list = host.awaitScreen(LobbyBavipActivity.class, 3000).findViewById(R.id.gameList);
		// The first list row is clicked only once the list has laid out a child, since
		// performItemClick needs a real row view.
		assertTrue(host.settleUntil(() -> list.getChildCount() > 0, 3000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		GameBavipActivity vip = host.awaitScreen(GameBavipActivity.class, 3000);
		assertNotNull(vip);
		return vip;
	}

	GameBavipActivity enter(String vipRow) throws Exception {
		serve(vipRow);
		return open();
	}

	/** Another player (player02) on a raw game connection, logged in through the login host, at the VIP table. */
	class Peer implements AutoCloseable {
		/**
		 * Filled by the reader thread, so a ConcurrentHashMap is used; a later message with the
		 * same id replaces the earlier body.
		 */
		final Map<Integer, byte[]> got = new ConcurrentHashMap<>();
		final Socket s;
		final DataOutputStream out;

		Peer(int logintype) throws Exception {
			this("player02", "abc123", logintype);
		}

		Peer(String name, String password, int logintype) throws Exception {
			byte[] t;
			// The login exchange sends a 47-byte body: the name padded to 30 bytes, a byte 1, and
			// the 16-byte MD5 of name + "baccarat" + password (30 + 1 + 16 = 47).
			try (Socket l = new Socket(InetAddress.getLoopbackAddress(), server.loginPort)) {
				DataInputStream in = new DataInputStream(l.getInputStream());
				write(new DataOutputStream(l.getOutputStream()), 0x11003, ByteBuffer.allocate(47).put(field(name, 30)).put((byte) 1)
						.put(MessageDigest.getInstance("MD5").digest((name + "baccarat" + password).getBytes(UTF_8))).array());
				// The reply's id is read and dropped; read then takes its length, sequence and
				// body into t.
				in.readInt();
				t = read(in);
			}
			s = new Socket(InetAddress.getLoopbackAddress(), server.gamePort);
			out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			// Collects every game message by id until the socket closes; the IOException from the
			// closed stream is what ends the loop and the thread.
			Thread r = new Thread(() -> {
				try {
					while (true) got.put(in.readInt(), read(in));
				} catch (IOException e) {
				}
			});
			// As a daemon the reader never keeps the test JVM alive after a test ends.
			r.setDaemon(true);
			r.start();
			// The 46-byte body is a 30-byte field made of t's bytes 32 to 41, trimmed, followed by
			// the name, then 16 bytes of t starting at offset 4 (30 + 16 = 46).
			write(out, 0x11002, ByteBuffer.allocate(46).put(field(new String(t, 32, 10, UTF_8).trim() + name, 30)).put(t, 4, 16).array());
			// The 23-byte buffer carries the 4-byte table code and the logintype byte; the
			// remaining 18 bytes stay zero.
			write(out, 86017, ByteBuffer.allocate(23).put(field("C001", 4)).put((byte) logintype).array());
			// The tests pass 3 for a peer that holds the table as its reserver, and only then is
			// message 86019 also sent with the table code.
			if (logintype == 3) write(out, 86019, field("C001", 4));
		}

		/** The game code of the round the reserver started. */
		String gmcode() {
			// Waits up to 3 s for message 0x2000B; its first 14 bytes are taken as the code.
			assertTrue(host.settleUntil(() -> got.containsKey(0x2000B), 3000));
			return new String(got.get(0x2000B), 0, 14, UTF_8);
		}

		void send(int id, ByteBuffer body) throws IOException {
			write(out, id, body.array());
		}

		public void close() throws IOException {
			s.close();
		}
	}

	/**
	 * Copies the UTF-8 bytes into a fixed width, padding with zeros or cutting the end: "C001"
	 * fills width 4 exactly, while "player02" in width 30 gives 8 bytes then 22 zeros.
	 */
	static byte[] field(String s, int width) {
		return Arrays.copyOf(s.getBytes(UTF_8), width);
	}

	/**
	 * Header is three ints: id, total length counting the 12 header bytes, and sequence 0. A
	 * 23-byte body is therefore sent with length 35.
	 */
	static void write(DataOutputStream out, int id, byte[] body) throws IOException {
		out.writeInt(id);
		out.writeInt(12 + body.length);
		out.writeInt(0);
		out.write(body);
		out.flush();
	}

	/** The rest of a message after its id: length, sequence, body. */
	static byte[] read(DataInputStream in) throws IOException {
		// The id has already been read by the caller, so the length read here still includes all
		// 12 header bytes, which are subtracted to size the body; the sequence int is read and
		// discarded.
		byte[] b = new byte[in.readInt() - 12];
		in.readInt();
		in.readFully(b);
		return b;
	}

	static boolean dialogShows(String text) {
		// Searches all texts under the latest dialog's decor view, so the text may sit in any
		// child view, not just a message field.
		return ShadowDialog.getLatestDialog() != null && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Reserves the table. */
	GameBavipActivity reserve() throws Exception {
		// Row with reserved 0 and reserve right 1, so the player enters as the reserver; the table
		// code showing C001 marks that the round is set up.
		GameBavipActivity vip = enter("1|1|1|1000|0|3");
		assertTrue(host.settleUntil(() -> text(vip, R.id.tableCodeText).startsWith("C001"), 5000));
		return vip;
	}

	/** Bets on player and confirms. */
	GameBavipActivity bet(GameBavipActivity vip) {
		vip.findViewById(R.id.playerArea).performClick();
		vip.findViewById(R.id.confirmBtn).performClick();
		// The open-cards button turning enabled is the sign that the bet was accepted.
		assertTrue(host.settleUntil(() -> vip.findViewById(R.id.openCardsBtn).isEnabled(), 3000));
		return vip;
	}

	@Test
	public void reserverEntersWithTheReserverControls() throws Exception {
		GameBavipActivity vip = reserve();
		assertTrue(host.settleUntil(() -> text(vip, R.id.timeText).equals(vip.getString(R.string.please_bet)), 3000));
		assertEquals(vip.getString(R.string.reserve_table), text(vip, R.id.positionText));
		assertTrue(vip.findViewById(R.id.flyCardsBtn).isEnabled());
		assertTrue(vip.findViewById(R.id.playerArea).isEnabled());
	}

	/** A player who reserved the table elsewhere and logs in here is brought back to it as its reserver. */
	@Test
	public void loginResumesATableReservedElsewhereAsItsReserver() throws Exception {
		serve("1|1|1|1000|0|3");
		// The peer logs in with player01's own credentials as reserver; the later app login of the
		// same account must then land on GameBavipActivity with logintype 3 in its intent.
		try (Peer peer = new Peer("player01", "123456", 3)) {
			// Waiting for the round code makes sure the peer's reservation is in place before the
			// app logs in.
			peer.gmcode();
			host.login("player01", "123456");
			assertTrue(host.settleUntil(() -> host.current() instanceof GameBavipActivity, 5000));
			assertEquals(3, host.current().getIntent().getIntExtra("logintype", 0));
		}
	}

	@Test
	public void reservedTableIsEnteredSittingOrStandingBy() throws Exception {
		// With reserved set to 1 the player enters seated (sit_down) rather than as reserver, and
		// the stake limit is expected to read 100-50000.
		GameBavipActivity vip = enter("1|1|1|1000|1|3");
		assertEquals(vip.getString(R.string.sit_down), text(vip, R.id.positionText));
		assertTrue(host.settleUntil(() -> text(vip, R.id.stakeLimitText).equals("100-50000"), 3000));
	}

	/** The table reserved live by another player; with no right to sit, the player stands by and side-bets. */
	@Test
	public void standByPlayerSideBetsOnTheReserversRound() throws Exception {
		serve("1|0|1|1000|0|3");
		try (Peer peer = new Peer(3)) {
			GameBavipActivity vip = open();
			assertEquals(vip.getString(R.string.stand_by), text(vip, R.id.positionText));
			// The app's table code must match the round the peer started, so both sides are in the
			// same round before betting.
			assertTrue(host.settleUntil(() -> text(vip, R.id.tableCodeText).equals(peer.gmcode()), 5000));
			// The balance is sampled before betting; a drop below it shows the side bet was
			// charged.
			double before = GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal;
			vip.findViewById(R.id.playerArea).performClick();
			vip.findViewById(R.id.confirmBtn).performClick();
			assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal < before, 3000));
		}
	}

	@Test
	public void watchersSeeTheSqueezeCountdownAndTheReveal() throws Exception {
		serve("1|1|1|1000|0|3");
		server.setRoundTimes(20, 1000, 30);
		try (Peer peer = new Peer(3)) {
			GameBavipActivity vip = open();
			assertEquals(vip.getString(R.string.sit_down), text(vip, R.id.positionText));
			String code = peer.gmcode();
			// The peer bets, then sends 86021 with table and round code; after these, a squeeze
			// card view must appear in the app's MiPai area.
			peer.send(0x10003, ByteBuffer.allocate(19).put(field(code, 14)).put((byte) 2).putInt(100));
			peer.send(86021, ByteBuffer.allocate(18).put(field("C001", 4)).put(field(code, 14)));
			ViewGroup area = vip.getMiPaiArea();
			assertTrue(host.settleUntil(() -> area.getChildCount() > 0, 15000));
			// With the first round time at 20, the countdown is expected to read 19.
			assertTrue(host.settleUntil(() -> text(vip, R.id.timeText).equals("19"), 3000));
			MiPaiView card = find(area, MiPaiView.class);
			// Message 86057 carries the table code, two bytes and two point records (floats and a
			// short each); the watched card must then switch to BOTTOM mode.
			peer.send(86057, ByteBuffer.allocate(26).put(field("C001", 4)).put((byte) 1).put((byte) 2)
					.putFloat(0).putFloat(1).putShort((short) 0).putFloat(0).putFloat(0.5f).putShort((short) 0));
			assertTrue(host.settleUntil(() -> card.mode == MiPaiView.MiPaiMode.BOTTOM, 3000));
			// After message 86023 the watched card must stop accepting squeezes.
			peer.send(86023, ByteBuffer.allocate(20).put(field("C001", 4)).put(field(code, 14)).put((byte) 1).put((byte) 1));
			assertTrue(host.settleUntil(() -> !card.MiPai_isEnable, 3000));
		}
	}

	@Test
	public void reserverDroppingOutWarnsTheSeatedPlayers() throws Exception {
		serve("1|1|1|1000|0|3");
		// Not opened with try-with-resources because the test itself closes the peer, and the
		// closed socket is what the server sees as the reserver dropping out.
		Peer peer = new Peer(3);
		GameBavipActivity vip = open();
		assertTrue(host.settleUntil(() -> text(vip, R.id.tableCodeText).equals(peer.gmcode()), 5000));
		peer.close();
		assertTrue(host.settleUntil(() -> dialogShows(vip.getString(R.string.reserve_leave_table_warning)), 3000));
	}

	@Test
	public void flownCardsAreBurntThenTheSqueezedRoundIsPaidAndRoadsUpdate() throws Exception {
		GameBavipActivity vip = reserve();
		// The stacked cards together with the player bet give a player win, which the payout text
		// and the road label "1" check at the end.
		server.stack("C001", 13, 9, 13, 13, 13, 4, 1, 5, 1);
		View fly = vip.findViewById(R.id.flyCardsBtn);
		// Six flies are allowed; after the sixth the button must turn disabled.
		for (int i = 0; i < 6; i++) {
			assertTrue(fly.isEnabled());
			fly.performClick();
		}
		assertFalse(fly.isEnabled());
		bet(vip).findViewById(R.id.openCardsBtn).performClick();
		ViewGroup area = vip.getMiPaiArea();
		assertTrue(host.settleUntil(() -> area.getChildCount() > 0, 10000));
		View card = area.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 5; i++)
			card.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? 0 : i == 4 ? 1 : 2, 100 + 20 * i, 200, 0));
		host.settle(200);
		// Clicking both player cards after the squeeze drag completes the reveal, after which the
		// payout must show within 20 s.
		vip.findViewById(R.id.playerCard1).performClick();
		vip.findViewById(R.id.playerCard2).performClick();
		assertTrue(host.settleUntil(() -> vip.findViewById(R.id.payoutText).getVisibility() == View.VISIBLE, 20000));
		assertTrue(text(vip, R.id.payoutText).startsWith(vip.getString(R.string.you_win)));
		assertEquals("1", text(vip, R.id.playerRoundLabel));
	}

	/** A squeeze that the reserver's finger leaves the card by springs back, whichever edge it leaves by. */
	@Test
	public void aSqueezeReleasedOffTheCardSpringsBack() throws Exception {
		GameBavipActivity vip = bet(reserve());
		vip.findViewById(R.id.openCardsBtn).performClick();
		ViewGroup area = vip.getMiPaiArea();
		assertTrue(host.settleUntil(() -> area.getChildCount() > 0, 10000));
		MiPaiView card = find(area, MiPaiView.class);
		// Drag points are taken from the card's own bottom corners, so the gestures follow
		// wherever the card is laid out.
		float left = card.LeftBottomPoint.x, bottom = card.LeftBottomPoint.y, mid = (left + card.RightBottomPoint.x) / 2;
		// Pressed just above the bottom middle, pulled 38 px up, then lifted 30 px below the
		// bottom edge.
		drag(card, mid, bottom - 2, mid, bottom - 40, mid, bottom + 30);
		assertEquals(MiPaiView.MiPaiMode.NULL, card.mode);
		// Pressed near the bottom-left corner, moved in, then lifted 20 px left of the left edge;
		// in both cases the card must return to NULL mode and stay enabled.
		drag(card, left + 2, bottom - 2, left + 30, bottom - 40, left - 20, bottom - 40);
		assertEquals(MiPaiView.MiPaiMode.NULL, card.mode);
		assertTrue(card.MiPai_isEnable);
	}

	/** Presses at the first point, moves to the second and lifts at the third. */
	void drag(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 3; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : i == 2 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE, xy[2 * i], xy[2 * i + 1], 0));
		host.settle(100);
	}

	@Test
	public void leavingAfterABetShowsTheLockAlert() throws Exception {
		GameBavipActivity vip = bet(reserve());
		// Back after a placed bet must not leave: the lock alert shows in notifyText and the same
		// screen stays current.
		vip.findViewById(R.id.backBtn).performClick();
		host.settle(100);
		assertEquals(vip.getString(R.string.normal_lock_alert), text(vip, R.id.notifyText));
		assertTrue(host.current() == vip);
	}

	@Test
	public void leavingTheTableFreesItForTheLobby() throws Exception {
		GameBavipActivity vip = reserve();
		// The table's video must be subscribed while seated and unsubscribed once back in the
		// lobby.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().getVipVideoStatus("C001").isSubscribe, 3000));
		vip.findViewById(R.id.backBtn).performClick();
		assertNotNull(host.awaitScreen(LobbyBavipActivity.class, 3000));
		assertTrue(host.settleUntil(() -> !GlobalData.sharedGlobalData().getVipVideoStatus("C001").isSubscribe, 3000));
	}

	@Test
	public void changeShoeIsRefusedBeforeThirtyHands() throws Exception {
		GameBavipActivity vip = reserve();
		// Right after reserving, a change-shoe request is expected to bring up the
		// warning_change_shoe dialog.
		vip.clickChangeBoot(vip.findViewById(R.id.changeBootBtn));
		assertTrue(host.settleUntil(() -> dialogShows(vip.getString(R.string.warning_change_shoe)), 3000));
	}

	/**
	 * Depth-first, parent before children: returns the first view of the class, or null when none
	 * is found.
	 */
	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), c);
			if (f != null) return f;
		}
		return null;
	}
}
