/**
 * The host of the start and the tests: Robolectric stands for Android, and this class moves the
 * app's screens as Android's activity stack would (a started activity is created and resumed,
 * the one below it stopped, a finished one destroyed and the one below resumed), lets the main
 * thread's clock run with real time, and prints each screen that opens: its class and the texts
 * and buttons it shows, and each dialog and toast.
 */
package com.talrara.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.LoginActivity;
import com.talrara.androidapp.activities.SelectGameActivity;
import com.talrara.androidapp.util.GlobalData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class AppHost {
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final HostWebView web = new HostWebView();
	private final PrintStream out;
	private Dialog lastDialog;
	private CharSequence lastToast;

	public AppHost(PrintStream out) {
		this.out = out;
		HostServices.reset();
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public Activity launch(Class<? extends Activity> cls, Intent intent) {
		start(intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls));
		settle(200);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (Exception e) {
			out.println("-- outside intent: " + intent);
			return;
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		controller.setup();
		if (below != null)
			below.stop();
		print(controller.get());
	}

	/** Runs the app for ms milliseconds of real time. */
	public void settle(long ms) {
		settleUntil(() -> false, ms);
	}

	/** Runs the app until cond holds or ms milliseconds pass; returns cond. */
	public boolean settleUntil(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			if (cond.getAsBoolean())
				return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		} while (System.currentTimeMillis() < end);
		step();
		return cond.getAsBoolean();
	}

	/**
	 * Logs in on the login screen with the keyboard, as a user would, once its version check is
	 * back; returns the game-selection screen, or null if it does not open.
	 */
	public SelectGameActivity login(String name, String password) {
		GlobalData.sharedGlobalData().mHTTPCheckVersionResponse = null;
		GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse = null;
		LoginActivity login = (LoginActivity) launch(LoginActivity.class, null);
		if (!settleUntil(() -> GlobalData.sharedGlobalData().mHTTPCheckVersionResponse != null, 5000))
			throw new AssertionError("no version check");
		out.println("-- log in as " + name);
		((EditText) login.findViewById(R.id.loginNameText)).setText(name);
		if (login.findViewById(R.id.passwordPanel).getVisibility() != View.VISIBLE)
			login.findViewById(R.id.unlockSwitch).performClick();
		((EditText) login.findViewById(R.id.passwordText)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		SelectGameActivity select = awaitScreen(SelectGameActivity.class, 10000);
		// The screen lays out its tiles from the mobile config as it resumes; when the config comes
		// after that, its VIP tile shows once the user leaves the app and comes back, as done here.
		if (select != null && settleUntil(() -> GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse != null, 4000)
				&& GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse.hasBacVIP
				&& select.findViewById(R.id.vip_bac_game) == null && current() == select)
			stack.get(stack.size() - 1).pause().stop().restart().resume();
		return select;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T awaitScreen(Class<T> cls, long ms) {
		settleUntil(() -> cls.isInstance(current()), ms);
		return cls.isInstance(current()) ? (T) current() : null;
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			start(next);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (!controller.get().isFinishing())
				continue;
			boolean top = i == stack.size() - 1;
			if (top)
				controller.pause().stop();
			controller.destroy();
			stack.remove(i);
			if (top && !stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume();
				print(current());
			}
		}
		if (current() != null)
			web.step(current().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			out.println("  toast: " + toast);
		}
	}

	public void print(Activity activity) {
		if (activity != null)
			out.println("== " + activity.getClass().getName() + ": " + texts(activity.getWindow().getDecorView()));
	}

	/** The texts, fields and buttons a view shows, in screen order. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString().trim();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof EditText) {
			EditText field = (EditText) view;
			sb.append(" <").append(field.getText().length() > 0 ? field.getText() : field.getHint()).append(">");
		} else if (view instanceof Button) {
			sb.append(" [").append(((Button) view).getText()).append("]");
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0)
				sb.append(" ").append(text.toString().replace('\n', ' '));
		} else if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
			sb.append(" [").append(view.getResources().getResourceEntryName(view.getId())).append("]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
