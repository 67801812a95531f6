/*
 * Sends the push client's broadcasts straight to the app's receiver and checks what it stores and
 * forwards. Before each test, a static callback records forwarded pushes as "type:message", and a
 * local broadcast receiver counts unread-mail change events. Each push is an explicit broadcast to
 * the app's package, followed by draining the main looper so the receiver has run before the
 * asserts. Stored mail is read back from the message database as one string, which makes the
 * expected rows easy to compare.
 */
package com.talrara.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.talrara.androidapp.db.MessageBoxDb;
import com.talrara.androidapp.db.MessageBoxUserDb;
import com.talrara.androidapp.jpush.PushCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The push receiver, sent the push client's broadcasts as the system would deliver them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	final Context app = RuntimeEnvironment.getApplication();
	final List<String> pushed = new ArrayList<>();
	int unreadBroadcasts;

	@Before
	public void listen() {
		// Replaces the static push listener, so forwarded pushes land in the list for this test.
		PushCallbacks.listener = new PushCallbacks() {
			@Override
			public void onPush(String message, String type) {
				pushed.add(type + ":" + message);
			}
		};
		// Counts every unread-mail change event sent through the local broadcast manager.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				unreadBroadcasts++;
			}
		}, new IntentFilter("boardcast.event.unread.mail.change"));
	}

	/**
	 * Extras are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
	 * last name.
	 */
	private void push(String action, String... extras) {
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		app.sendBroadcast(intent);
		// Idling the main looper runs the receiver before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pushMessage(String type, String message) {
		// Sends a custom message with title T and extra {"id":5}; the content type selects how the
		// receiver handles it.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_CONTENT_TYPE, type, JPushInterface.EXTRA_TITLE, "T",
				JPushInterface.EXTRA_MESSAGE, message, JPushInterface.EXTRA_EXTRA, "{\"id\":5}");
	}

	/**
	 * Returns rows as user|title|msg|type|extra|unread, each ended by ";", and an empty string
	 * when the table is empty.
	 */
	private String mail() {
		MessageBoxDb db = new MessageBoxDb(app, "msg_box.db");
		Cursor c = db.getReadableDatabase().rawQuery("select user, title, msg, type, extra, unread from message", null);
		String rows = "";
		while (c.moveToNext())
			rows += c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + ";";
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void registrationIdIsStoredKeepingTheUser() {
		MessageBoxUserDb users = new MessageBoxUserDb(app, "msg_box_user.db");
		// A user row exists before the push; the registration id must replace its old id while
		// keeping the user and the single row.
		users.insert(new String[] {"player01", "old"});
		push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1");
		assertEquals("reg-1", app.getSharedPreferences("talrara", 0).getString("regId", null));
		Cursor c = users.getReadableDatabase().rawQuery("select userId, regId from user", null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals("player01|reg-1", c.getString(0) + "|" + c.getString(1));
		c.close();
		users.close();
	}

	@Test
	public void mailIsStoredAndAnnouncedNewsIsForwarded() {
		// With no user stored, mail is not saved but the unread event is still sent, so the count
		// is 1.
		pushMessage("mail", "no user yet");
		assertEquals("", mail());
		assertEquals(1, unreadBroadcasts);
		MessageBoxUserDb users = new MessageBoxUserDb(app, "msg_box_user.db");
		users.insert(new String[] {"player01", "reg-1"});
		users.close();
		pushMessage("mail", "hello");
		// Once player01 is stored, the mail is saved under that user, unread is 1, and the extra
		// is wrapped as {"extra":{...}}.
		assertEquals("player01|T|hello|mail|{\"extra\":{\"id\":5}}|1;", mail());
		assertEquals(2, unreadBroadcasts);
		// A news push goes to the listener as a refresh with an empty message, then as info with
		// the text, and sends no unread event.
		pushMessage("news", "big win");
		assertEquals("[refresh:, info:big win]", pushed.toString());
		assertEquals(2, unreadBroadcasts);
	}

	@Test
	public void nothingHappensWhenPushIsSwitchedOff() {
		// The push switch is stored false in the data preferences, after which neither mail nor
		// news has any effect.
		app.getSharedPreferences("data", 0).edit().putBoolean("push", false).commit();
		MessageBoxUserDb users = new MessageBoxUserDb(app, "msg_box_user.db");
		users.insert(new String[] {"player01", "reg-1"});
		users.close();
		pushMessage("mail", "hello");
		pushMessage("news", "big win");
		assertEquals("", mail());
		assertEquals(0, unreadBroadcasts);
		assertEquals(0, pushed.size());
	}
}
