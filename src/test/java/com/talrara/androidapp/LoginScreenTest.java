/*
 * Tests the login screen on its own under Robolectric, with no server running. The tests cover the
 * default keyboard layout, the empty-field alerts, the switch between the keyboard and gesture
 * panels, the language menu and the saved-account dropdown. Language changes recreate the screen,
 * so those checks read host.current() again after each change. labelsAndAlert collects one
 * screen's visible labels and its empty-name alert into one string, so a whole locale can be
 * compared at once.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrara.androidapp.activities.LoginActivity;
import com.talrara.androidapp.database.MyDBAdapter;
import com.talrara.stub.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import java.util.Collections;

/** The login screen's own jobs, with no server behind it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	private final AppHost host = new AppHost(System.out);

	private LoginActivity open() {
		return (LoginActivity) host.launch(LoginActivity.class, null);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithItsFieldsInKeyboardModeForANewUser() {
		LoginActivity login = open();
		assertTrue(login.findViewById(R.id.loginNameText).isShown());
		assertTrue(login.findViewById(R.id.passwordText).isShown());
		assertTrue(login.findViewById(R.id.loginBtn).isShown());
		assertFalse(login.findViewById(R.id.locusPanel).isShown());
		// The language menu shows six entries.
		assertEquals(6, ((ViewGroup) login.findViewById(R.id.languageMenu)).getChildCount());
	}

	@Test
	public void emptyNameThenEmptyPasswordGiveTheirAlerts() {
		LoginActivity login = open();
		login.findViewById(R.id.loginBtn).performClick();
		// The alert is a Dialog from the app's own layout, so its message and button are found by
		// the ids messageText and confirmBtn.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(login.getString(R.string.login_name_alert), text(alert.getWindow().getDecorView(), R.id.messageText));
		alert.findViewById(R.id.confirmBtn).performClick();
		// Confirming dismisses the alert without leaving the login screen.
		assertFalse(alert.isShowing());

		((EditText) login.findViewById(R.id.loginNameText)).setText("player01");
		login.findViewById(R.id.loginBtn).performClick();
		// The same dialog instance is shown again, now with the password text, so the second check
		// uses the earlier reference.
		assertTrue(alert.isShowing());
		assertEquals(login.getString(R.string.password_alert), text(alert.getWindow().getDecorView(), R.id.messageText));
		assertTrue(host.current() instanceof LoginActivity);
	}

	@Test
	public void unlockSwitchSwapsKeyboardAndGesturePanels() {
		LoginActivity login = open();
		View unlock = login.findViewById(R.id.unlockSwitch);
		unlock.performClick();
		assertTrue(login.findViewById(R.id.locusPanel).isShown());
		assertFalse(login.findViewById(R.id.passwordPanel).isShown());
		assertFalse(login.findViewById(R.id.loginBtn).isShown());
		unlock.performClick();
		assertTrue(login.findViewById(R.id.passwordPanel).isShown());
		assertFalse(login.findViewById(R.id.locusPanel).isShown());
	}

	/** The name and password hints, the login button and the empty-name alert with its button of a login screen. */
	private static String labelsAndAlert(Activity screen) {
		screen.findViewById(R.id.loginBtn).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		// The string has the form nameHint/passwordHint/buttonText/alertMessage confirmText; for
		// example, "Login Name/Password/Login/Please enter your login name Confirm".
		String texts = ((TextView) screen.findViewById(R.id.loginNameText)).getHint() + "/" + ((TextView) screen.findViewById(R.id.passwordText)).getHint()
				+ "/" + text(screen.getWindow().getDecorView(), R.id.loginBtn) + "/" + text(alert.getWindow().getDecorView(), R.id.messageText) + " " + text(alert.getWindow().getDecorView(), R.id.confirmBtn);
		// Dismissing the alert leaves the screen with no dialog showing before the next language
		// change.
		alert.dismiss();
		return texts;
	}

	@Test
	public void languageMenuSavesTheChoiceAndReopensUnderItsLocale() {
		LoginActivity login = open();
		// With no saved language choice, the screen opens in simplified Chinese.
		assertEquals("登录名/密码/登录/请输入登录名 确认", labelsAndAlert(login));
		((ViewGroup) login.findViewById(R.id.languageMenu)).getChildAt(1).performClick();
		host.settle(200);
		assertEquals(2, login.getSharedPreferences("data", 0).getInt("language", -1));
		// A language change replaces the login screen with a new instance, so the labels below are
		// read from host.current().
		assertNotSame(login, host.current());
		assertEquals("TR", host.current().getString(R.string.lang_short));
		assertEquals("登入名/密碼/登入/請輸入登入名 確認", labelsAndAlert(host.current()));

		((ViewGroup) host.current().findViewById(R.id.languageMenu)).getChildAt(2).performClick();
		host.settle(200);
		assertEquals(0, login.getSharedPreferences("data", 0).getInt("language", -1));
		assertEquals("EN", host.current().getString(R.string.lang_short));
		assertEquals("Login Name/Password/Login/Please enter your login name Confirm", labelsAndAlert(host.current()));
	}

	@Test
	public void nameDropdownListsSavedAccountsFillsAndRemoves() {
		MyDBAdapter db = new MyDBAdapter(host.app()).open();
		// alice is inserted first and bob second, and the dropdown lists them in that order, so
		// position 1 is bob.
		db.insertEntry("Account_TABLE", Collections.singletonMap("account_name", "alice"));
		db.insertEntry("Account_TABLE", Collections.singletonMap("account_name", "bob"));
		db.close();
		LoginActivity login = open();
		login.findViewById(R.id.loginNameText).performClick();
		PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());

		// The row is built through the adapter, so the click runs whatever listener the adapter
		// sets on its row view.
		View row = list.getAdapter().getView(1, null, list);
		row.performClick();
		host.settle(100);
		// Choosing a row fills the name field with that account.
		assertEquals("bob", text(login.getWindow().getDecorView(), R.id.loginNameText));

		login.findViewById(R.id.loginNameText).performClick();
		popup = shadowOf(host.app()).getLatestPopupWindow();
		list = (ListView) popup.getContentView().findViewById(R.id.list);
		// The remove control on row 0 deletes alice from the table, and bob stays.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_remove).performClick();
		host.settle(100);
		// The database is reopened to read what the remove click wrote.
		db = new MyDBAdapter(host.app()).open();
		assertFalse(db.EntryExist("Account_TABLE", "alice"));
		assertTrue(db.EntryExist("Account_TABLE", "bob"));
		db.close();
	}
}
