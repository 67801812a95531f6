/*
 * Logs player01 in through the login screen against a StandInServer loaded from a properties file,
 * then drives TransferMoneyActivity and reads back the message of the dialog that confirming
 * raises. The server is started before and stopped after each test, so each test begins with a
 * fresh server and a fresh login. Each test opens the screen with the EnterFromServicePage flag,
 * types a password, confirms through submit and compares the dialog text with string resources.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrara.androidapp.activities.TransferMoneyActivity;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The transfer screen after a login through the login screen, its request 515 answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TransferMoneyTest {
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start("stubs/server/standin-data.properties");
		// Every test needs a logged-in session; a null result from login fails the setup before
		// the screen is opened.
		assertNotNull(host.login("player01", "123456"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Activity open(boolean fromServicePage) {
		return host.launch(TransferMoneyActivity.class, new Intent().putExtra("EnterFromServicePage", fromServicePage));
	}

	/** Types the password, confirms and returns the result the screen shows. */
	private String submit(Activity screen, String password) {
		((EditText) screen.findViewById(R.id.passwordText)).setText(password);
		// Clearing the dialog record makes the wait below see only the dialog this confirm raises,
		// not one left over from an earlier submit in the same test.
		ShadowDialog.reset();
		((TransferMoneyActivity) screen).clickConfirm(null);
		// Waits up to 10 s for a dialog that holds a messageText view, so the text read next
		// belongs to this confirm.
		assertTrue(host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.messageText) != null, 10000));
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageText)).getText().toString();
	}

	@Test
	public void sendsTheAccountAndPasswordAndShowsTheResult() {
		Activity screen = open(true);
		assertEquals(screen.getString(R.string.transfer_page_title_short), ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
		// The same screen is submitted twice: the login password gives the error_code_0 text and a
		// different one gives http_login_error_1.
		assertEquals(screen.getString(R.string.error_code_0), submit(screen, "123456"));
		assertEquals(screen.getString(R.string.http_login_error_1), submit(screen, "654321"));
	}

	@Test
	public void rememberBoxKeepsThePasswordForTheNextVisit() {
		Activity screen = open(true);
		View tick = screen.findViewById(R.id.tick_img);
		// The tick starts hidden, so nothing is remembered before the box is clicked on this first
		// visit.
		assertFalse(tick.isShown());
		screen.findViewById(R.id.remember_password_box).performClick();
		submit(screen, "123456");
		screen.finish();
		// Settling after finish lets the first screen close before the second one opens.
		host.settle(100);

		// Reopened with the flag false, the remembered password must already be in the field and
		// transferLayer shown.
		screen = open(false);
		assertEquals("123456", ((EditText) screen.findViewById(R.id.passwordText)).getText().toString());
		assertTrue(screen.findViewById(R.id.transferLayer).isShown());
		// Clicking the box again unticks it; after this submit no value stored under the "talrara"
		// preferences may still equal the password.
		screen.findViewById(R.id.remember_password_box).performClick();
		submit(screen, "123456");
		assertFalse(screen.getSharedPreferences("talrara", 0).getAll().containsValue("123456"));
	}
}
