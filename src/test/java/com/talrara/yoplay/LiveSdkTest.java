/*
 * Starts YoPlayActivity against a SoccerServer and checks the live-room SDK tied to it: that the
 * screen's FenberixLive is the shared instance while it lives and is cleared when it finishes, and
 * that a gift sent in a room reaches a registered listener. The server's port is written into the
 * "data" preferences as yoplay_host before any screen starts, and @After finishes every screen
 * still on the host's stack before stopping the server.
 */
package com.talrara.yoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.LvieRespondListener;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.model.ShowComeCarNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.talrara.stub.AppHost;
import com.talrara.stub.SoccerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The live-room SDK as the soccer screen starts it (the Application has initialised it). */
@RunWith(RobolectricTestRunner.class)
public class LiveSdkTest {
	final AppHost host = new AppHost(System.out);
	final Locale locale = Locale.getDefault();
	SoccerServer server;

	@Before
	public void startServer() throws Exception {
		// Started on port 0; the port the server reports is what the app is pointed at.
		server = SoccerServer.start("stubs/server/soccer-data.properties", 0);
		host.app().getSharedPreferences("data", 0).edit().putString("yoplay_host", "127.0.0.1:" + server.port()).commit();
	}

	@After
	public void stopServer() {
		// Screens are finished and settled before the server stops, so none of them is still
		// talking to it during shutdown.
		host.stack.forEach(c -> c.get().finish());
		host.settle(100);
		server.stop();
		// Restores the default Locale saved at construction, so a locale changed during a test
		// does not carry into later tests.
		Locale.setDefault(locale);
	}

	@Test
	public void liveSdkStartsAndStopsWithTheScreen() {
		YoPlayActivity screen = (YoPlayActivity) host.launch(YoPlayActivity.class, null);
		assertNotNull(screen.fenberixLive);
		assertEquals(screen.fenberixLive, FenberixLive.getInstance());
		screen.finish();
		host.settle(200);
		// Finishing the screen must also clear the shared instance.
		assertNull(FenberixLive.getInstance());
	}

	@Test
	public void aGiftInTheRoomReachesTheListenerThroughTheGiftQueue() {
		host.launch(YoPlayActivity.class, null);
		final List<UserGiveGiftNotify> gifts = new CopyOnWriteArrayList<>();
		FenberixLive live = FenberixLive.getInstance();
		// The listener is set before the room is joined and the gift sent, so the notification
		// cannot arrive before it is registered.
		live.setLvieRespondListener(new LvieRespondListener() {
			@Override
			public void onRoomGiftMessageNotify(UserGiveGiftNotify notify) {
				gifts.add(notify);
			}

			@Override
			public void onShowComeCarNotify(ShowComeCarNotify notify) {
			}
		});
		GiftInfo rose = new GiftInfo();
		rose.setId(7L);
		rose.setName("rose");
		// Joins room 1 and then gives gift id 7, "rose", 3 times.
		live.loginRoom(1L);
		live.userGiveGift(rose, 3, "2", "p", "", "1");
		// The notification arrives asynchronously, hence the wait of up to 3 s.
		assertTrue(host.settleUntil(() -> !gifts.isEmpty(), 3000));
		assertEquals("rose", gifts.get(0).getGoodsName());
		assertEquals(Integer.valueOf(3), gifts.get(0).getGoodsItems());
	}
}
