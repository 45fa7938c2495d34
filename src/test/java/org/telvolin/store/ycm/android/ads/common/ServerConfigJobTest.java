/*
 * Starts ServerConfigJob through AdAsyncWorker with a ServerConfigListener, as AdManager.start
 * does, and checks the server's requests to see what follows the config answer. With dotest 1, the
 * file at testurl is fetched and a speed report goes to reporturl. With dotest 0, no speed request
 * appears.
 */
package org.telvolin.store.ycm.android.ads.common;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvolin.store.AdServerRule;
import org.telvolin.stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigJobTest {
	@Rule
	public AdServerRule server = new AdServerRule();

	/** What AdManager.start runs when the SDK's first ad controller starts. */
	private static void startConfigJob() {
		Context app = RuntimeEnvironment.getApplication();
		AdAsyncWorker.doAsyncJob(new ServerConfigJob(app), new ServerConfigListener(app));
	}

	@Test
	public void configAskingForASpeedTestTimesTheTestFileAndReportsIt() throws Exception {
		server.answer("ad.ycm.example/config", "{\"dotest\":1,\"testurl\":\"http://ad.ycm.example/speed.bin\","
				+ "\"reporturl\":\"http://track.ycm.example/speed\"}");
		server.answer("ad.ycm.example/speed.bin", new byte[4096]);
		startConfigJob();
		server.awaitRequest("/speed.bin");
		// requests("/speed") may also return the "/speed.bin" fetch, so both the wait and the
		// lookup keep only the request whose path is exactly "/speed".
		AdServerRule.waitUntil(() -> server.requests("/speed").stream().anyMatch(r -> r.path().equals("/speed")), "the report");
		AdServer.Request report = server.requests("/speed").stream().filter(r -> r.path().equals("/speed")).findFirst().get();
		// The report must carry a numeric speed and an nt parameter, but the value of nt is not
		// checked.
		assertTrue(report.uri, report.uri.matches("/speed\\?speed=\\d+&nt=.*"));
	}

	@Test
	public void configWithoutSpeedTestReportsNothing() throws Exception {
		server.answer("ad.ycm.example/config", "{\"dotest\":0}");
		startConfigJob();
		server.awaitRequest("/config");
		// A one-second run gives a report time to appear before the test asserts that there is
		// none.
		AdServerRule.runFor(1000);
		assertTrue(server.requests("/speed").isEmpty());
	}
}
