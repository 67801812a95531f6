// Stand-in for the live SDK's obfuscated EventBus name: hands on to greenrobot EventBus 2.2.1.
package a.a.a;

import de.greenrobot.event.EventBus;

public class c {
	private static final c instance = new c();

	public static c a() {
		return instance;
	}

	public void a(Object subscriber, String methodName) {
		EventBus.getDefault().register(subscriber, methodName);
	}

	public void b(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public void c(Object event) {
		EventBus.getDefault().post(event);
	}
}
