package com.solderio.base;

import static org.junit.Assert.assertTrue;

import com.solderio.AppTest;
import com.solderio.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.ApiServer;

public class BabyApplicationTest extends AppTest {

	@Test
	public void aCrashIsReportedToTheCrashServer() throws Exception {
		// The app is started first, so the crash happens inside a running application.
		Robolectric.buildActivity(MainActivity.class).setup();
		// a crash on an app thread goes to the default handler the application installed
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash on purpose");
		});
		crash.start();
		// Waits at most 20 s. The assertion then reads only the reports the server has received by
		// that time.
		crash.join(20000);
		assertTrue(ApiServer.crashes().stream().anyMatch(c -> c.contains("crash on purpose")));
	}
}
