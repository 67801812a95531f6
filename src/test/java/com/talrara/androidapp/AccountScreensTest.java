/*
 * Robolectric tests that drive the account screens through AppHost against a StandInServer. The
 * server starts before each test from the shared data file and stops after it. Each test may seed
 * bet or amount records first, then logs in and clicks through info, records, settings and
 * password screens. It asserts on view texts, the "data" preferences, the latest dialog and
 * GlobalData. The small helpers read a TextView, read or confirm the latest dialog, and format
 * record times.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrara.androidapp.activities.ChangePasswdActivity;
import com.talrara.androidapp.activities.FirstPasswdActivity;
import com.talrara.androidapp.activities.GameBaActivity;
import com.talrara.androidapp.activities.LobbyBaActivity;
import com.talrara.androidapp.activities.NewTextPasswdActivity;
import com.talrara.androidapp.activities.PopInfoActivity;
import com.talrara.androidapp.activities.PopRecordActivity;
import com.talrara.androidapp.activities.PopSettingActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.activities.VideoActivity;
import com.talrara.androidapp.database.ScreenShotClass;
import com.talrara.androidapp.database.myAppDBhelper;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import cn.nodemedia.LivePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account info, records with replay, settings and chip sets, passwords, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own host.
	 */
	final AppHost host = new AppHost(System.out);
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start("stubs/server/standin-data.properties");
		server.setRoundTimes(3, 200, 30);
		// commit writes synchronously, so language 0 is stored before the first screen reads it.
		host.app().getSharedPreferences("data", 0).edit().putInt("language", 0).commit();
	}

	@After
	public void stopServer() {
		// @After runs even when the test fails, so no server outlives its test.
		server.stop();
	}

	SelectGameActivity login(String name, String password) {
		return host.login(name, password);
	}

	/**
	 * Throws if the id is absent or the view is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives "" when there is no dialog or the latest one is closed, so contains checks just
		// stay false.
		return d != null && d.isShowing() ? AppHost.texts(d.getWindow().getDecorView()) : "";
	}

	boolean dialogShows(int string) {
		// Asserts the latest dialog shows this string resource's text within 5000 ms.
		return host.settleUntil(() -> dialogText().contains(host.app().getString(string)), 5000);
	}

	void okDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle(100);
	}

	static String gmt4(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Record times are written in GMT-4; tests pass times relative to now, e.g. now - 600000
		// is ten minutes earlier.
		f.setTimeZone(TimeZone.getTimeZone("GMT-4"));
		return f.format(new Date(ms));
	}

	GameBaActivity enterBac(SelectGameActivity select) {
		select.findViewById(R.id.bac_game).performClick();
		// Waits for the lobby to list at least one table, then taps the first row.
		ListView list = host.awaitScreen(LobbyBaActivity.class, 3000).findViewById(R.id.gameList);
		assertTrue(host.settleUntil(() -> list.getChildCount() > 0, 3000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		return host.awaitScreen(GameBaActivity.class, 5000);
	}

	@Test
	public void infoShowsThePlayersFiguresAndTheTablesLimits() {
		// A 100 stake dated now is what later shows as both total and today's stake, "100.00".
		server.betRecords.add(new String[] {"player01", "B0010000000011", gmt4(System.currentTimeMillis()), "B0010000000001", "BAC", "1", "B001", "100", "95.0"});
		GameBaActivity game = enterBac(login("player01", "123456"));
		// Waits for B001's limits before opening info, since the seven limit fields are read from
		// them.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().getTableLimit("B001") != null, 5000));
		game.findViewById(R.id.infoBtn).performClick();
		PopInfoActivity info = host.awaitScreen(PopInfoActivity.class, 3000);
		// Level "3" appearing is the sign that the info reply arrived; the other fields are read
		// at once after it.
		assertTrue(host.settleUntil(() -> text(info.getWindow().getDecorView(), R.id.levelText).equals("3"), 5000));
		assertEquals("Player01", text(info.getWindow().getDecorView(), R.id.userNameText));
		assertEquals("1200", text(info.getWindow().getDecorView(), R.id.creditsText));
		assertEquals("100.00", text(info.getWindow().getDecorView(), R.id.totalStakeText));
		assertEquals("100.00", text(info.getWindow().getDecorView(), R.id.todayStakeText));
		for (int id : new int[] {R.id.bankerLimitText, R.id.playerLimitText, R.id.tieLimitText, R.id.bankerPairLimitText,
				R.id.playerPairLimitText, R.id.bigLimitText, R.id.smallLimitText})
			assertEquals("10-10000", text(info.getWindow().getDecorView(), id));
		assertEquals("CNY", text(info.getWindow().getDecorView(), R.id.currencyText));
	}

	@Test
	public void betRecordsListTheRoundsAndReplayOnlyOldOnes() {
		long now = System.currentTimeMillis();
		// Seeds two records, one ten minutes old and one ten seconds old. The assertions below
		// expect the newer B round in the first row.
		server.betRecords.add(new String[] {"player01", "D0010000000121", gmt4(now - 600000), "D0010000000012", "DT", "21", "D001", "50", "50.0"});
		server.betRecords.add(new String[] {"player01", "B0010000000071", gmt4(now - 10000), "B0010000000007", "BAC", "1", "B001", "100", "-100.0"});
		login("player01", "123456");
		PopRecordActivity rec = (PopRecordActivity) host.launch(PopRecordActivity.class, new Intent().putExtra("MODE", 1));
		ListView list = rec.findViewById(R.id.recordList);
		assertTrue(host.settleUntil(() -> list.getChildCount() == 2, 10000));
		// The playtype names must be loaded to build the "Dragon (...)" game-type text.
		assertNotNull(GlobalData.sharedGlobalData().getPlaytypeInfo("lang_english"));
		assertEquals("B0010000000007", text(list.getChildAt(0), R.id.roundNoText));
		assertEquals("Dragon (" + rec.getString(R.string.dt_game) + ")", text(list.getChildAt(1), R.id.gameTypeText));
		// The ten-second-old round has no replay yet, so only video_not_ready shows.
		list.getChildAt(0).findViewById(R.id.videoPlayBtn).performClick();
		assertTrue(dialogShows(R.string.video_not_ready));
		okDialog();
		list.getChildAt(1).findViewById(R.id.videoPlayBtn).performClick();
		VideoActivity video = host.awaitScreen(VideoActivity.class, 3000);
		// The replay URL is built from the older record's round number.
		assertEquals("http://vod1.example:8134/vod/D0010000000012.mp4-mobile.mp4", video.getIntent().getStringExtra("url"));
		// Playback counts as started once the progress bar is gone; LivePlayer must then hold that
		// URL.
		assertTrue(host.settleUntil(() -> video.findViewById(R.id.progressBar).getVisibility() == View.GONE, 3000));
		assertEquals(video.getIntent().getStringExtra("url"), LivePlayer.playing());
		video.findViewById(R.id.menuBackBtn).performClick();
		assertNotNull(host.awaitScreen(PopRecordActivity.class, 3000));
		// Leaving the video screen must stop the player.
		assertTrue(host.settleUntil(() -> LivePlayer.playing() == null, 3000));
	}

	@Test
	public void amountRecordsShowTheBalanceChanges() {
		// One record of -100.0 moving a balance from 10000.0 to 9900.0.
		server.amountRecords.add(new String[] {"player01", "B0010000000003", gmt4(System.currentTimeMillis()), "GAME", "-100.0", "10000.0", "9900.0"});
		login("player01", "123456");
		PopRecordActivity rec = (PopRecordActivity) host.launch(PopRecordActivity.class, new Intent().putExtra("MODE", 2));
		ListView list = rec.findViewById(R.id.recordList);
		// The row's type name needs the transaction-type reply as well as the row. The adapter is
		// then told to rebind on the UI thread so the row redraws with both.
		assertTrue(host.settleUntil(() -> list.getChildCount() == 1 && GlobalData.sharedGlobalData().mCMDTransTypeResponse != null, 10000));
		rec.runOnUiThread(() -> ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged());
		host.settle(100);
		View row = list.getChildAt(0);
		assertEquals("Game result", text(row, R.id.recordTypeText));
		// A negative change goes into the outcome column and leaves income empty.
		assertEquals("-100.0", text(row, R.id.outcomeText));
		assertEquals("", text(row, R.id.incomeText));
	}

	@Test
	public void screenshotRecordsOpenFullSizeAndDeleteAfterConfirm() throws Exception {
		// Writes a 200x100 PNG named after the round into the "talrara" folder, which the
		// screenshot entry below points to.
		File dir = new File(Environment.getExternalStorageDirectory(), "talrara");
		dir.mkdirs();
		File png = new File(dir, "B0010000000005.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		login("player01", "123456");
		// The database entry is added after login.
		new ScreenShotClass(host.app(), "B0010000000005", "2024-01-01 10:00:00", png.getName()).addToDB();
		PopRecordActivity rec = (PopRecordActivity) host.launch(PopRecordActivity.class, new Intent().putExtra("MODE", 3));
		ListView list = rec.findViewById(R.id.recordList);
		assertTrue(host.settleUntil(() -> list.getChildCount() == 1, 3000));
		assertEquals("B0010000000005", text(list.getChildAt(0), R.id.roundNoText));
		list.getChildAt(0).performClick();
		host.settle(100);
		// Tapping the row opens a dialog holding the full-size image.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.screenshot_img));
		ShadowDialog.getLatestDialog().dismiss();
		list.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		assertTrue(dialogShows(R.string.screeshot_info));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(png.exists());
		list.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		// Confirming removes the row, the PNG and the database entry.
		okDialog();
		assertTrue(host.settleUntil(() -> list.getChildCount() == 0, 3000));
		assertFalse(png.exists());
		assertTrue(myAppDBhelper.getAllScreenShot(host.app()).isEmpty());
	}

	@Test
	public void soundToggles() {
		login("player01", "123456").findViewById(R.id.settingBtn).performClick();
		PopSettingActivity set = host.awaitScreen(PopSettingActivity.class, 3000);
		// One click on each button turns its preference false; a second music click turns music
		// back on.
		set.findViewById(R.id.effectBtn).performClick();
		set.findViewById(R.id.musicBtn).performClick();
		assertFalse(set.getSharedPreferences("data", 0).getBoolean("effect", true));
		assertFalse(set.getSharedPreferences("data", 0).getBoolean("music", true));
		set.findViewById(R.id.musicBtn).performClick();
		assertTrue(set.getSharedPreferences("data", 0).getBoolean("music", false));
		assertTrue(set.findViewById(R.id.effectBtn).isSelected());
	}

	@Test
	public void languageChangeRestartsTheScreenInThatLanguage() {
		login("player01", "123456").findViewById(R.id.settingBtn).performClick();
		PopSettingActivity set = host.awaitScreen(PopSettingActivity.class, 3000);
		((Spinner) set.findViewById(R.id.languageSpinner)).setSelection(2);
		assertTrue(host.settleUntil(() -> host.current() instanceof PopSettingActivity && host.current() != set, 3000));
		assertEquals(2, set.getSharedPreferences("data", 0).getInt("language", -1));
		assertEquals("TR", host.current().getString(R.string.lang_short));
	}

	@Test
	public void chipSetOfFiveShowsInTheTablesChipBar() {
		SelectGameActivity select = login("player01", "123456");
		// Waits for the suggested chips before opening settings; the third chip button is then
		// asserted as preselected.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDSuggestChipResponse != null, 5000));
		select.findViewById(R.id.settingBtn).performClick();
		PopSettingActivity set = host.awaitScreen(PopSettingActivity.class, 3000);
		int[] ids = {R.id.stakeBtn1, R.id.stakeBtn2, R.id.stakeBtn3, R.id.stakeBtn4, R.id.stakeBtn5, R.id.stakeBtn6, R.id.stakeBtn7, R.id.stakeBtn8};
		assertTrue(host.settleUntil(() -> set.findViewById(ids[2]).isSelected(), 3000));
		// Clicking the first chip brings up set_stake_warning, which must be dismissed before more
		// clicks.
		set.findViewById(ids[0]).performClick();
		assertTrue(dialogShows(R.string.set_stake_warning));
		okDialog();
		// These clicks leave the five-chip set that the table bar is later expected to show as "1
		// 5 10 20 50".
		for (int i : new int[] {5, 6, 7, 0, 1, 3}) set.findViewById(ids[i]).performClick();
		// The submit handler is called directly with a null view.
		set.clickSubmit(null);
		assertTrue(host.settleUntil(() -> set.getString(R.string.set_stake_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3000));
		// The server's reply must make 1 the first BAC chip.
		assertTrue(host.settleUntil(() -> GlobalData.sharedGlobalData().mCMDPlayerChipResponse.getPlayerChip("BAC")[0] == 1, 3000));
		set.findViewById(R.id.homeBtn).performClick();
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 3000));
		GameBaActivity game = enterBac(select);
		assertTrue(host.settleUntil(() -> AppHost.texts(game.findViewById(R.id.stakeBarContainer)).startsWith("1 5 10 20 50"), 5000));
	}

	@Test
	public void forcedFirstGestureIsDrawnTwiceThenLogsInWithIt() {
		// player02 must set a gesture before entering the games.
		login("player02", "abc123");
		FirstPasswdActivity first = host.awaitScreen(FirstPasswdActivity.class, 5000);
		View pad = first.findViewById(R.id.locusPasswdView);
		// Two different drawings, "0124" and "0125", must be refused with pwd_not_same.
		LoginChainTest.drawPattern(pad, "0124");
		LoginChainTest.drawPattern(pad, "0125");
		assertTrue(dialogShows(R.string.pwd_not_same));
		okDialog();
		LoginChainTest.drawPattern(pad, "0124");
		// Drawing the same pattern twice is accepted.
		LoginChainTest.drawPattern(pad, "0124");
		assertTrue(dialogShows(R.string.change_pwd_success));
		okDialog();
		assertNotNull(host.awaitScreen(SelectGameActivity.class, 10000));
		// Login type 2 is asserted once the select screen is up.
		assertEquals(2, GlobalData.sharedGlobalData().mLoginType);
		// Waits a further second and checks the select screen is still current.
		host.settle(1000);
		assertTrue(host.current() instanceof SelectGameActivity);
	}

	@Test
	public void gestureChangeChecksTheOldOne() {
		login("player01", "123456").findViewById(R.id.settingBtn).performClick();
		host.awaitScreen(PopSettingActivity.class, 3000).clickChangeTextPasswd(null);
		ChangePasswdActivity check = host.awaitScreen(ChangePasswdActivity.class, 3000);
		// The switch is clicked before the old text password is typed, and the same order is used
		// in the text-change test below.
		check.findViewById(R.id.unlockSwitch).performClick();
		((EditText) check.findViewById(R.id.oldPasswdText)).setText("123456");
		check.clickConfirm(null);
		host.awaitScreen(NewTextPasswdActivity.class, 3000).onBackPressed();
		// the finished check screen must not answer the gesture check below
		host.awaitScreen(PopSettingActivity.class, 3000).clickChangeGesturePasswd(null);
		ChangePasswdActivity change = host.awaitScreen(ChangePasswdActivity.class, 3000);
		// "0124" is not player01's gesture, so error_code_3 shows; "01258" matches the account
		// line that GameTableTest appends.
		LoginChainTest.drawPattern(change.findViewById(R.id.locusPasswdView), "0124");
		assertTrue(dialogShows(R.string.error_code_3));
		okDialog();
		LoginChainTest.drawPattern(change.findViewById(R.id.locusPasswdView), "01258");
		FirstPasswdActivity first = host.awaitScreen(FirstPasswdActivity.class, 3000);
		LoginChainTest.drawPattern(first.findViewById(R.id.locusPasswdView), "2468");
		LoginChainTest.drawPattern(first.findViewById(R.id.locusPasswdView), "2468");
		assertTrue(dialogShows(R.string.change_pwd_success));
		okDialog();
		assertNotNull(host.awaitScreen(PopSettingActivity.class, 3000));
	}

	@Test
	public void textChangeChecksOldLengthAndMatchThenLogsInWithTheNewOne() {
		login("player01", "123456").findViewById(R.id.settingBtn).performClick();
		host.awaitScreen(PopSettingActivity.class, 3000).clickChangeTextPasswd(null);
		ChangePasswdActivity change = host.awaitScreen(ChangePasswdActivity.class, 3000);
		change.findViewById(R.id.unlockSwitch).performClick();
		((EditText) change.findViewById(R.id.oldPasswdText)).setText("654321");
		change.clickConfirm(null);
		assertTrue(dialogShows(R.string.error_code_3));
		okDialog();
		((EditText) change.findViewById(R.id.oldPasswdText)).setText("123456");
		change.clickConfirm(null);
		NewTextPasswdActivity text = host.awaitScreen(NewTextPasswdActivity.class, 3000);
		// Each try is new text, repeat text and expected error: four characters give
		// pwd_length_error, and two different seven-character texts give pwd_not_same.
		String[][] tries = {{"ab12", "ab12", "pwd_length_error"}, {"abc123x", "abc123y", "pwd_not_same"}};
		for (String[] t : tries) {
			((EditText) text.findViewById(R.id.newPasswdText)).setText(t[0]);
			((EditText) text.findViewById(R.id.againPasswdText)).setText(t[1]);
			text.clickConfirm(null);
			// Looks up the error string's id by its resource name.
			assertTrue(dialogShows(text.getResources().getIdentifier(t[2], "string", text.getPackageName())));
			okDialog();
		}
		((EditText) text.findViewById(R.id.newPasswdText)).setText("newpw789");
		((EditText) text.findViewById(R.id.againPasswdText)).setText("newpw789");
		text.clickConfirm(null);
		assertTrue(dialogShows(R.string.change_pwd_success));
		okDialog();
		// Leaves settings, then proves the new password logs in.
		host.current().findViewById(R.id.backBtn).performClick();
		host.settle(300);
		assertNotNull(login("player01", "newpw789"));
	}
}
