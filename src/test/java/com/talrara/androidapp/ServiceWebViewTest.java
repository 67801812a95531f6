/*
 * Covers the service page reached from the record button, its record menu, the rules web view with
 * its plugin bridge, and the banners on both screens. Each test starts a fresh StandInServer and
 * logs in as player01 through AppHost. Helpers open the service page, click menu rows by building
 * the row view and calling performItemClick, and wait for web pages loaded through the host's page
 * map. Banner checks match each tapped image's bitmap description to its expected page title, so
 * they do not rely on the order of the banner pages.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.activities.MyWebView;
import com.talrara.androidapp.activities.PopRecordActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.activities.ServiceActivity;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.stub.AppHost;
import com.talrara.stub.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.cordova.CordovaWebViewImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The service page from the bottom menu's record button, its record modes, and the web view with its plugin. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWebViewTest {
	/**
	 * Host whose web field records the page loaded into each WebView.
	 */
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

	SelectGameActivity selectGame() {
		return host.login("player01", "123456");
	}

	ServiceActivity servicePage() {
		selectGame().findViewById(R.id.recordBtn).performClick();
		return host.awaitScreen(ServiceActivity.class, 3000);
	}

	void clickItem(ServiceActivity service, int position) {
		ListView menu = (ListView) service.findViewById(R.id.menuList);
		// The row view is built from the adapter because the list is not laid out in the test; 100
		// ms of settling lets the click's screen start.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		host.settle(100);
	}

	MyWebView rulesPage() {
		ServiceActivity service = servicePage();
		// Row 3 is the game-rules entry; the page counts as loaded once the progress container is
		// gone.
		clickItem(service, 3);
		MyWebView web = host.awaitScreen(MyWebView.class, 3000);
		assertTrue(host.settleUntil(() -> web.findViewById(R.id.progressBarContainer).getVisibility() == View.GONE, 5000));
		return web;
	}

	@Test
	public void recordButtonOpensTheServicePageWithItsMenu() {
		ServiceActivity service = servicePage();
		ListView menu = (ListView) service.findViewById(R.id.menuList);
		// Seven menu rows, with row 3 labelled as the game rules.
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals(service.getString(R.string.service_game_rule), ((TextView) menu.getAdapter().getView(3, null, menu)).getText().toString());
	}

	@Test
	public void serviceMenuOpensEachRecordModeAndDisabledRowsNothing() {
		ServiceActivity service = servicePage();
		for (int i = 0; i < 3; i++) {
			clickItem(service, i);
			Activity record = host.awaitScreen(PopRecordActivity.class, 3000);
			// Rows 0 to 2 open the record screen in modes 1 to 3; finishing it returns to the
			// service page.
			assertEquals(i + 1, record.getIntent().getIntExtra("MODE", 0));
			record.finish();
			assertNotNull(host.awaitScreen(ServiceActivity.class, 3000));
		}
		// Row 4 opens nothing, so the service page stays current.
		clickItem(service, 4);
		assertTrue(host.current() instanceof ServiceActivity);
	}

	@Test
	public void gameRulesLoadFromTheServerInTheWebViewAndBackCloses() {
		MyWebView web = rulesPage();
		WebView view = (WebView) web.findViewById(R.id.agWebView);
		// The rules address ends with BAC_ and the language's short code from resources.
		assertEquals("http://m.rules-host.example/game_rules/BAC_" + web.getString(R.string.lang_short) + ".htm", shadowOf(view).getLastLoadedUrl());
		assertTrue(host.web.pages.get(view).contains("<title>Game rules</title>"));
		host.settle(500);
		// After 500 ms the web view has faded fully in; the longer settle lets pending work finish
		// before back.
		assertEquals(1f, view.getAlpha(), 0f);
		host.settle(2000);
		web.onBackPressed();
		assertNotNull(host.awaitScreen(ServiceActivity.class, 3000));
	}

	@Test
	public void pagesPluginCallStartAnswersSuccessAndAnUnknownActionFalse() {
		WebView view = (WebView) rulesPage().findViewById(R.id.agWebView);
		// The Cordova bridge is the JavaScript interface registered under _cordovaNative.
		CordovaWebViewImpl bridge = (CordovaWebViewImpl) shadowOf(view).getJavascriptInterface("_cordovaNative");
		assertTrue(bridge.exec("AGPlugin", "start", "AGPlugin1", "[\"game\",\"http://promo.example/a\"]"));
		host.settle(100);
		// The start action answers its callback id with status 1 and no kept callback.
		assertEquals("cordova.callbackFromNative('AGPlugin1',true,1,[],false);", shadowOf(view).getLastEvaluatedJavascript());
		// Both an unsupported action and an unknown plugin make exec return false.
		assertFalse(bridge.exec("AGPlugin", "stop", "AGPlugin2", "[]"));
		assertFalse(bridge.exec("NoPlugin", "start", "NoPlugin3", "[]"));
	}

	/** The stand-in's banners: image, and the title of its link's page. */
	static final String[][] BANNERS = {{"alpha.png", "Alpha offers"}, {"beta.png", "Beta offers"}, {"gamma.png", "Gamma offers"}};

	/** Taps each banner of the screen and checks that the page opened is the one of the image tapped. */
	void eachBannerOpensItsOwnPage(Class<? extends Activity> screen) {
		for (int i = 0; i < BANNERS.length; i++) {
			// The screen is looked up again on each pass because the web view is opened and closed
			// in between.
			ViewPager banners = (ViewPager) host.awaitScreen(screen, 3000).findViewById(R.id.guidePages);
			// Moving to item 1 without animation makes the pager create all three pages.
			banners.setCurrentItem(1, false);
			assertTrue(host.settleUntil(() -> banners.getChildCount() == BANNERS.length, 3000));
			ImageView page = (ImageView) banners.getChildAt(i);
			// The bitmap's shadow description contains the path the image was decoded from, which
			// identifies the banner actually shown.
			String shown = shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getDescription();
			page.performClick();
			MyWebView web = host.awaitScreen(MyWebView.class, 3000);
			WebView view = (WebView) web.findViewById(R.id.agWebView);
			assertTrue(host.settleUntil(() -> host.web.pages.get(view) != null, 3000));
			// The banner is chosen by its file name appearing as "/name " in the description, not
			// by page position.
			String[] b = Arrays.stream(BANNERS).filter(x -> shown.contains("/" + x[0] + " ")).findFirst().get();
			assertTrue(shown, host.web.pages.get(view).contains("<title>" + b[1] + "</title>"));
			web.onBackPressed();
		}
	}

	@Test
	public void eachBannerOpensItsOwnLinkInTheWebView() {
		selectGame();
		eachBannerOpensItsOwnPage(SelectGameActivity.class);
		// The second pass runs on the service page, opened from the selection screen's record
		// button.
		host.awaitScreen(SelectGameActivity.class, 3000).findViewById(R.id.recordBtn).performClick();
		eachBannerOpensItsOwnPage(ServiceActivity.class);
	}

	/** A cached banner cut short, as an interrupted download leaves it, is fetched from its address on both screens. */
	@Test
	public void aCachedBannerThatDoesNotDecodeIsFetchedFromItsAddress() throws Exception {
		selectGame();
		File cached = new File(Environment.getExternalStorageDirectory(), "talrara/banner/alpha.png");
		// Waits for the first banner to be cached with more than 168 bytes before overwriting it.
		assertTrue(host.settleUntil(() -> cached.length() > 168, 5000));
		// Four bytes replace the cached file, so it can no longer decode.
		Files.write(cached.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		// Invalid image data now fails to decode, so the screens must fetch the image from its
		// address to show it.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		host.awaitScreen(SelectGameActivity.class, 3000).findViewById(R.id.recordBtn).performClick();
		// Both screens must still show an image on every banner page.
		bannersShow(ServiceActivity.class).onBackPressed();
		bannersShow(SelectGameActivity.class);
	}

	/** Waits for the screen and for an image on each of its banners. */
	Activity bannersShow(Class<? extends Activity> screen) {
		Activity a = host.awaitScreen(screen, 3000);
		ViewPager banners = (ViewPager) a.findViewById(R.id.guidePages);
		banners.setCurrentItem(1, false);
		// All three banner pages must exist before their images are checked.
		assertTrue(host.settleUntil(() -> banners.getChildCount() == BANNERS.length, 3000));
		for (int i = 0; i < BANNERS.length; i++) {
			ImageView page = (ImageView) banners.getChildAt(i);
			// Each page waits up to 3 s for an image, because the fetch is asynchronous.
			assertTrue(host.settleUntil(() -> page.getDrawable() != null, 3000));
		}
		return a;
	}
}
