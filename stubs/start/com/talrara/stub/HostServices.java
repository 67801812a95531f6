/**
 * Stand-in for Android's service binding (the host): Robolectric records bindService calls but
 * runs no service. Here a bound service is created once, its onBind gets the first binding
 * intent, every connection gets its binder on the main thread, and the last unbind destroys it.
 */
package com.talrara.stub;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostServices extends ShadowContextImpl {
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static final Map<String, IBinder> binders = new HashMap<>();
	private static final Map<ServiceConnection, String> connections = new HashMap<>();

	@Implementation
	protected boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
		final String name = intent.getComponent().getClassName();
		connections.put(conn, name);
		// As on Android, onBind and onServiceConnected run later on the main thread, one after
		// the other, so callbacks the service posts from onBind come after the connection.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connections.containsKey(conn) && bind(name, intent))
				conn.onServiceConnected(intent.getComponent(), binders.get(name));
		});
		return true;
	}

	@SuppressWarnings("unchecked")
	private static boolean bind(String name, Intent intent) {
		if (!services.containsKey(name)) {
			try {
				ServiceController<? extends Service> controller = Robolectric
						.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, controller);
				binders.put(name, controller.get().onBind(intent));
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
		return true;
	}

	@Implementation
	protected void unbindService(ServiceConnection conn) {
		String name = connections.remove(conn);
		if (name != null && !connections.containsValue(name) && services.containsKey(name)) {
			binders.remove(name);
			services.remove(name).unbind().destroy();
		}
	}

	/** A new host starts with no service running (Robolectric keeps statics between tests). */
	public static void reset() {
		for (ServiceController<? extends Service> controller : services.values())
			controller.destroy();
		services.clear();
		binders.clear();
		connections.clear();
	}
}
