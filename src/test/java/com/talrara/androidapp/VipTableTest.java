package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.activities.GameBavipActivity;
import com.talrara.androidapp.activities.LobbyBavipActivity;
import com.talrara.androidapp.activities.LoginActivity;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VIP baccarat table, entered through the VIP lobby, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipTableTest {
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in with the given VIP row (rights|visit|reserve|min credit|reserved|seats) and opens the VIP table from its lobby. */
	GameBavipActivity enter(String vipRow) throws Exception {
		File f = File.createTempFile("standin", ".properties");
		f.deleteOnExit();
		Files.copy(Paths.get("stubs/server/standin-data.properties"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(f.toPath(), ("\nmobile.Default=|1|1|1|1\nvip.C001=" + vipRow + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		server = StandInServer.start(f.getPath());
		server.setRoundTimes(3, 1000, 30);
		GlobalData.sharedGlobalData().mHTTPCheckVersionResponse = null;
		LoginActivity login = (LoginActivity) host.launch(LoginActivity.class, null);
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mHTTPCheckVersionResponse != null, 5000));
		((EditText) login.findViewById(R.id.loginNameText)).setText("player01");
		((EditText) login.findViewById(R.id.passwordText)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		SelectGameActivity select = host.awaitScreen(SelectGameActivity.class, 10000);
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 15000));
		select.findViewById(R.id.vip_bac_game).performClick();
		ListView list = host.awaitScreen(LobbyBavipActivity.class, 3000).findViewById(R.id.gameList);
		assertTrue(host.settleUntil(() -> list.getChildCount() > 0, 3000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		GameBavipActivity vip = host.awaitScreen(GameBavipActivity.class, 3000);
		assertNotNull(vip);
		return vip;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Reserves the table, bets on player and confirms. */
	GameBavipActivity reserveAndBet() throws Exception {
		GameBavipActivity vip = enter("1|1|1|1000|0|3");
		assertTrue(host.settleUntil(() -> text(vip, R.id.tableCodeText).startsWith("C001"), 5000));
		vip.findViewById(R.id.playerArea).performClick();
		vip.findViewById(R.id.confirmBtn).performClick();
		assertTrue(host.settleUntil(() -> vip.findViewById(R.id.openCardsBtn).isEnabled(), 3000));
		return vip;
	}

	@Test
	public void reserverEntersWithTheReserverControls() throws Exception {
		GameBavipActivity vip = enter("1|1|1|1000|0|3");
		assertEquals(vip.getString(R.string.reserve_table), text(vip, R.id.positionText));
		assertTrue(host.settleUntil(() -> text(vip, R.id.tableCodeText).startsWith("C001"), 5000));
		assertTrue(vip.findViewById(R.id.flyCardsBtn).isEnabled());
		assertTrue(vip.findViewById(R.id.playerArea).isEnabled());
	}

	@Test
	public void reservedTableIsEnteredSittingOrStandingBy() throws Exception {
		GameBavipActivity vip = enter("1|1|1|1000|1|3");
		assertEquals(vip.getString(R.string.sit_down), text(vip, R.id.positionText));
		assertTrue(host.settleUntil(() -> text(vip, R.id.stakeLimitText).equals("100-50000"), 3000));
	}

	@Test
	public void betIsConfirmedAndOpenCardsSqueezesTheCards() throws Exception {
		GameBavipActivity vip = reserveAndBet();
		vip.findViewById(R.id.openCardsBtn).performClick();
		ViewGroup area = vip.getMiPaiArea();
		assertTrue(host.settleUntil(() -> area.getChildCount() > 0, 10000));
		View card = area.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 5; i++)
			card.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? 0 : i == 4 ? 1 : 2, 100 + 20 * i, 200, 0));
		host.settle(200);
		vip.findViewById(R.id.playerCard1).performClick();
		vip.findViewById(R.id.playerCard2).performClick();
		vip.findViewById(R.id.playerCard3).performClick();
		assertTrue(host.settleUntil(() -> vip.findViewById(R.id.payoutText).getVisibility() == View.VISIBLE, 20000));
	}

	@Test
	public void leavingAfterABetShowsTheLockAlert() throws Exception {
		GameBavipActivity vip = reserveAndBet();
		vip.findViewById(R.id.backBtn).performClick();
		host.settle(100);
		assertEquals(vip.getString(R.string.normal_lock_alert), text(vip, R.id.notifyText));
		assertTrue(host.current() == vip);
	}

	@Test
	public void changeShoeIsRefusedBeforeThirtyHands() throws Exception {
		GameBavipActivity vip = enter("1|1|1|1000|0|3");
		assertTrue(host.settleUntil(() -> text(vip, R.id.tableCodeText).startsWith("C001"), 5000));
		vip.clickChangeBoot(vip.findViewById(R.id.changeBootBtn));
		assertTrue(host.settleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& AppHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
						.contains(vip.getString(R.string.warning_change_shoe)), 3000));
	}
}
