/**
 * The README's start: the stand-in server up, then the app's launcher under Robolectric (the
 * host), printing each screen as it opens. With a name and a password it logs in on the login
 * screen as a user would and goes on while the app runs (start.seconds, default 30).
 */
package com.talrara.stub;


import com.talrara.androidapp.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("start.args", String.join(" ", args));
		StandInServer server = StandInServer.start("stubs/server/standin-data.properties");
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		String[] args = System.getProperty("start.args", "").trim().split("\\s+");
		AppHost host = new AppHost(System.out);
		if (args.length >= 2)
			host.login(args[0], args[1]);
		else
			host.launch(LoginActivity.class, null);
		host.settle(Long.parseLong(System.getProperty("start.seconds", "30")) * 1000);
	}
}
