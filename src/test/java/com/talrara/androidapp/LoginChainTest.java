/*
 * Walks the login chain under Robolectric against a StandInServer that is started on the shared
 * data file before each test and stopped after it. The login screen first runs a version check
 * whose result lands in GlobalData, which openLogin waits for. After that, a typed or gesture
 * login is expected to reach SelectGameActivity, while failures appear as dialogs. Separate tests
 * cover the update prompt, a maintenance block, a pushed double-login warning and the posting of a
 * stored crash report when the app starts.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talrara.androidapp.activities.LoadingActivity;
import com.talrara.androidapp.activities.LoginActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.database.MyDBAdapter;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the start to the game-selection screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start("stubs/server/standin-data.properties");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the login screen and waits for its version check. */
	LoginActivity openLogin() {
		// Cleared first so the wait below only passes once this launch's version check has filled
		// it, not on a value left by an earlier login.
		GlobalData.sharedGlobalData().mHTTPCheckVersionResponse = null;
		LoginActivity login = (LoginActivity) host.launch(LoginActivity.class, null);
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mHTTPCheckVersionResponse != null, 5000));
		return login;
	}

	void type(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.loginNameText)).setText(name);
		((EditText) login.findViewById(R.id.passwordText)).setText(password);
		// The fields are filled before the click, so the login handler reads these values.
		login.findViewById(R.id.loginBtn).performClick();
	}

	/** Drags a finger across the gesture view's points (0-8, row by row). */
	static void drawPattern(View view, String pattern) {
		// The grid is a square of side min(width, height), centred in the view; for a 300 by 450
		// view a cell is 100 and the grid starts 75 pixels down.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		// The loop runs one step more than the pattern is long, giving one down event, a move for
		// each following point, and then an up event; "01258" gives 6 events.
		for (int i = 0; i <= pattern.length(); i++) {
			// On the final step i equals the length, so the index is clamped to the last point and
			// the finger lifts where it stopped.
			int p = pattern.charAt(Math.min(i, pattern.length() - 1)) - '0';
			float x = (view.getWidth() - 3 * cell) / 2 + (p % 3 + 0.5f) * cell;
			// In the 300 by 450 example, point 5 has column 2 and row 1, giving x = 0 + 2.5 * 100
			// = 250 and y = 75 + 1.5 * 100 = 225.
			float y = (view.getHeight() - 3 * cell) / 2 + (p / 3 + 0.5f) * cell;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share down time t and are spaced 1 ms apart, with no meta state.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
		}
	}

	static String dialogText(Dialog dialog) {
		// Collects text from the dialog's whole window, so a match does not depend on which view
		// holds the message.
		return AppHost.texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void keyboardLoginReachesGameSelectionAndSavesTheAccount() {
		type(openLogin(), "player01", "123456");
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 10000));
		// A successful login stores the name under lastUserName in the "talrara" preferences.
		assertEquals("player01", host.app().getSharedPreferences("talrara", 0).getString("lastUserName", null));
		MyDBAdapter db = new MyDBAdapter(host.app()).open();
		// The account is also saved in Account_TABLE, which feeds the login screen's name
		// dropdown.
		assertTrue(db.EntryExist("Account_TABLE", "player01"));
		db.close();
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 5000));
	}

	@Test
	public void wrongPasswordShowsTheServersErrorAndReturnsToLogin() {
		type(openLogin(), "player01", "654321");
		// A wrong password still leads to the loading screen; the error arrives there as a dialog.
		LoadingActivity loading = host.awaitScreen(LoadingActivity.class, 3000);
		assertTrue(host.settleUntil(() -> dialogText(ShadowDialog.getLatestDialog())
				.contains(loading.getString(R.string.error_code_3)), 10000));
		// Confirming the error dialog is expected to send the app back to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		assertNotNull(host.awaitScreen(LoginActivity.class, 3000));
	}

	@Test
	public void gestureLoginReachesGameSelection() {
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.loginNameText)).setText("player01");
		login.findViewById(R.id.unlockSwitch).performClick();
		// Lets the switch to the gesture panel take effect before touches are sent to the gesture
		// view.
		host.settle(100);
		// Points 0, 1 and 2 are the top row, then 5 and 8 run down the right column.
		drawPattern(login.findViewById(R.id.locusPassWordView), "01258");
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 10000));
		// After a gesture login, GlobalData records login type 2.
		assertEquals(2, GlobalData.sharedGlobalData().mLoginType);
	}

	@Test
	public void versionBelowMinimumShowsTheUpdateDialog() {
		// Raises the server's minimum version to 2.0; the assertions below expect the app to count
		// its own version as lower.
		server.setMinVersion("2.0");
		LoginActivity login = openLogin();
		assertTrue(host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 3000));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialogText(dialog).contains(login.getString(R.string.warning_minversion)));
		assertEquals(login.getString(R.string.btn_update), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void maintenanceWindowBlocksTheNamesItCovers() {
		LoginActivity login = openLogin();
		// The data file's maintenance window is expected to cover this name, so the login never
		// leaves this screen.
		type(login, "AGmt01", "123456");
		// A fixed settle is used here rather than a condition, because the dialog must appear
		// while the login screen is still current.
		host.settle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		assertTrue(dialogText(dialog).contains(login.getString(R.string.weekday_wed)));
		assertTrue(host.current() instanceof LoginActivity);
	}

	@Test
	public void doubleLoginReturnsToLogin() throws Exception {
		type(openLogin(), "player01", "123456");
		SelectGameActivity select = host.awaitScreen(SelectGameActivity.class, 10000);
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null, 5000));
		// Pushes command 0x20046 with a single zero byte to player01's session; the warning dialog
		// is the expected response.
		server.push("player01", 0x20046, new byte[] { 0 });
		assertTrue(host.settleUntil(() -> dialogText(ShadowDialog.getLatestDialog())
				.contains(select.getString(R.string.double_login_warning)), 5000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(host.awaitScreen(LoginActivity.class, 3000));
	}

	@Test
	public void crashReportOfTheLastRunIsPostedOnStart() {
		// commit writes synchronously, so the onCreate call that follows sees the stored report.
		host.app().getSharedPreferences("log", 0).edit().putString("ex", "Force Close: boom").commit();
		// Runs the application's start-up again so that it finds the report left by the previous
		// run.
		host.app().onCreate();
		assertTrue(host.settleUntil(() -> server.crashLogs().contains("Force Close: boom"), 5000));
		// After posting, the app empties the "log" preferences, so the same report is not sent
		// again.
		assertTrue(host.app().getSharedPreferences("log", 0).getAll().isEmpty());
	}
}
