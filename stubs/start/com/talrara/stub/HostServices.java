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

/**
 * Stand-in for Android's service binding (the host): Robolectric records bindService calls but
 * runs no service. Here a bound service is created once, its onBind gets the first binding
 * intent, every connection gets its binder on the main thread, and the last unbind destroys it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostServices extends ShadowContextImpl {
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static final Map<String, IBinder> binders = new HashMap<>();
	private static final Map<ServiceConnection, String> connections = new HashMap<>();

	@Implementation
	@SuppressWarnings("unchecked")
	protected boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
		String name = intent.getComponent().getClassName();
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
		connections.put(conn, name);
		final IBinder binder = binders.get(name);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connections.containsKey(conn))
				conn.onServiceConnected(intent.getComponent(), binder);
		});
		return true;
	}

	@Implementation
	protected void unbindService(ServiceConnection conn) {
		String name = connections.remove(conn);
		if (name != null && !connections.containsValue(name)) {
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
