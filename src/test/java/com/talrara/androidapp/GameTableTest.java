package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.activities.GameBaActivity;
import com.talrara.androidapp.activities.GameDtActivity;
import com.talrara.androidapp.activities.LobbyBaActivity;
import com.talrara.androidapp.activities.LobbyDtActivity;
import com.talrara.androidapp.activities.LoginActivity;
import com.talrara.androidapp.activities.PopInfoActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Baccarat and dragon-tiger tables through the lobby against the stand-in's rounds. */
@RunWith(RobolectricTestRunner.class)
public class GameTableTest {
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in with this data file plus lines, opens the lobby tile and taps the first row. */
	<T extends Activity> T enter(int tile, Class<? extends Activity> lobbyCls, Class<T> cls, String... lines) throws Exception {
		File f = File.createTempFile("standin", ".properties");
		f.deleteOnExit();
		Files.copy(Paths.get("stubs/server/standin-data.properties"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(f.toPath(), ("\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		server = StandInServer.start(f.getPath());
		server.setRoundTimes(6, 400, 60);
		GlobalData.sharedGlobalData().mHTTPCheckVersionResponse = null;
		LoginActivity login = (LoginActivity) host.launch(LoginActivity.class, null);
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mHTTPCheckVersionResponse != null, 5000));
		((EditText) login.findViewById(R.id.loginNameText)).setText("player01");
		((EditText) login.findViewById(R.id.passwordText)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		SelectGameActivity select = host.awaitScreen(SelectGameActivity.class, 10000);
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 10000));
		select.findViewById(tile).performClick();
		Activity lobby = host.awaitScreen(lobbyCls, 3000);
		ListView list = lobby.findViewById(R.id.gameList);
		assertTrue(host.settleUntil(() -> list.getChildCount() > 0, 3000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		T table = host.awaitScreen(cls, 3000);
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
		assertTrue(host.settleUntil(() -> a.findViewById(R.id.bankerArea).isEnabled() && !text(a, R.id.tableCodeText).equals(code)
				&& text(a, R.id.notifyText).equals(a.getString(R.string.bet_start)), 10000));
	}

	void chip(Activity a, int index) {
		ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.stakeBarContainer)).getChildAt(0);
		bar.getChildAt(index).performClick();
	}

	static String stake(Activity a, int area) {
		return ((TextView) a.findViewById(area).findViewById(R.id.stakeValueText)).getText().toString();
	}

	/** Waits for this round's result and payout, then lets the table's delayed result show. */
	void result(Activity a) {
		String code = text(a, R.id.tableCodeText);
		assertTrue(host.settleUntil(() -> !a.findViewById(R.id.bankerArea).isEnabled(), 10000));
		int n = GlobalData.sharedGlobalData().getBACLuzhu(((GameBaActivity) a).getIntent().getStringExtra("vid")).infos.size();
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().getBACLuzhu("B001").infos.size() > n, 10000));
		host.settle(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
	}

	@Test
	public void enterBaccaratTableShowsItsInfo() throws Exception {
		GameBaActivity a = ba();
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
		chip(a, 1);
		for (int area : new int[] {R.id.bankerArea, R.id.playerArea, R.id.tieArea, R.id.bankerPairArea, R.id.playerPairArea})
			a.findViewById(area).performClick();
		assertEquals("50", stake(a, R.id.playerArea));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		a.findViewById(R.id.confirmBtn).performClick();
		assertTrue(host.settleUntil(() -> text(a, R.id.notifyText).equals(a.getString(R.string.bet_successful)), 3000));
		assertTrue(host.settleUntil(() -> text(a, R.id.balanceText).startsWith("9750"), 3000));
		result(a);
		assertEquals(a.getString(R.string.you_lose) + " 150.0", text(a, R.id.payoutText));
		assertTrue(text(a, R.id.balanceText).startsWith("9850"));
		assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.pokerViewContainer)).findViewById(R.id.playerCard2).getVisibility());
		assertEquals("1", text(a, R.id.playerRoundLabel));
	}
}
