/*
 * Handles JPush broadcasts: a registration ID is saved in "talrara" preferences and the user table
 * is rewritten, keeping the stored user ID; custom messages go to storeMessage; the other actions
 * are only logged. storeMessage gathers the title, content type, message and extra from the
 * bundle. It saves "mail" messages for the current user in the message box database, notifies
 * PushCallbacks.listener and sends a local unread-mail broadcast, while "news" messages go to the
 * listener as info. Both paths depend on the "push" flag in "data" preferences, which defaults to
 * true.
 */
package com.talrara.androidapp.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.talrara.androidapp.db.MessageBoxDb;
import com.talrara.androidapp.db.MessageBoxUserDb;
import com.talrara.androidapp.db.MessageDao;

import java.util.Date;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		
		 Log.v("", "MyReceiver printBundle");
		 Log.v("JPush", "[MyReceiver] onReceive - " + action + ", extras: " + new StringBuilder().toString());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			SharedPreferences preferences = context.getSharedPreferences("talrara",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("regId", regId);
			editor.commit();
			MessageBoxUserDb msgBoxUser = new MessageBoxUserDb(context,
					"msg_box_user.db");
			// The user ID is read before the table is cleared so it carries into the new row, with
			// "" when none is stored.
			String currentUserId = msgBoxUser.getUserId();
			msgBoxUser.clear();
			msgBoxUser.insert(new String[] {
					(currentUserId == null ? "" : currentUserId), regId });
			msgBoxUser.close();
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: "	+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			MyReceiver.storeMessage(context,
					bundle);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"data", Context.MODE_PRIVATE);
			// A received notification is only logged, and only while push is enabled.
			if (sharedPreferences.getBoolean("push", true)) {
				Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			}
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			try {
				bundle.getString(JPushInterface.EXTRA_EXTRA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		}
		else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to "
					+ connected);
		}
		else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	private static void storeMessage(Context context,Bundle bundle)
	  {
	    MessageBoxDb msgBox = new MessageBoxDb(context, "msg_box.db");
	    String jsonpush = "";
	    String title = "";
	    String message = "";
	    String contentType = "";
	    // Each recognized key overwrites its variable; the extra is wrapped only when it is not
	    // "{}", so {"a":1} becomes {"extra":{"a":1}}, while "{}" leaves jsonpush as "".
	    for (String key : bundle.keySet()) {
	      if (key.equals(JPushInterface.EXTRA_TITLE)) {
	          title = bundle.getString(key);
	    	  continue;
	      }
	      if (key.equals(JPushInterface.EXTRA_CONTENT_TYPE)) {
	    	contentType = bundle.getString(key);
	        continue;
	      }
	      if (key.equals(JPushInterface.EXTRA_MESSAGE)) {
	        message = bundle.getString(key);
	        continue;
	      }
	      if (key.equals(JPushInterface.EXTRA_EXTRA)) {
	          if (!bundle.getString(key).equals("{}")) {
	             jsonpush = "{\"extra\":" + bundle.getString(key) + "}";
	          }
	      }
	    }

	    SharedPreferences msgPreference = context.getSharedPreferences("data", Context.MODE_PRIVATE);
	    // Only "mail" content with push enabled is stored; every other case, including mail with
	    // push off, goes to the else branch.
	    if (msgPreference.getBoolean("push", true) && contentType.equals("mail")) {
	        try 
	        {
	        	MessageBoxUserDb dbMessageUser = new MessageBoxUserDb(context, "msg_box_user.db");
	        	String user = dbMessageUser.getUserId(); 
	        	dbMessageUser.close();
	        	// Nothing is inserted without a non-empty user ID, yet the unread-mail broadcast
	        	// below is still sent.
	        	if(user != null && !user.equals(""))
	        	{
        	    // Columns are user, title, message, content type, the current time in epoch
        	    // milliseconds, the wrapped extra and "1".
        	    MessageDao.insert(msgBox,new String[] {
        	        user,
        	        title,
        	        message,
        	        contentType,
        	        "" + new Date().getTime(),
        	        jsonpush,
        	        "1"
        	          });
        	        try
        	        {
        	          // Listener failures are swallowed so the database close and the broadcast
        	          // still run.
        	          if (PushCallbacks.listener != null)
        	            PushCallbacks.listener.onPush("", "refresh");
        	        } catch (Exception e) {
        	        	
        	        }
	        	}
        	    msgBox.close();
        	   // Sent through LocalBroadcastManager, so only receivers inside this app get it.
        	   Intent countIntent = new Intent("boardcast.event.unread.mail.change");
        	      LocalBroadcastManager.getInstance(context).sendBroadcast(countIntent);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	      }
	    else {
	        // News is forwarded only when the message is non-empty, the type is "news" and a
	        // listener is registered; either way the message box is closed.
	        if (msgPreference.getBoolean("push", true)) {
	          if ((!message.equals("")) && (contentType.equals("news")) && (PushCallbacks.listener != null)) {
	            PushCallbacks.listener.onPush(message, "info");
	          }
	          msgBox.close();
	        }
	        else
	        {
	          msgBox.close();
	        }
	      }
	  }

}
