/*
 * Drives StoreInformationFlow against the server that AdServerRule answers for. The listener
 * records each callback as a string in events and each delivered item in items. Each test
 * registers canned answers by path, builds a flow and waits for the "list" event, then asks for an
 * item and checks both the parsed fields and the report requests that reach the server. Both lists
 * are synchronized because the polling waits read them while the callbacks add to them.
 */
package org.telvolin.store.informationflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telvolin.store.AdServerRule;

@RunWith(RobolectricTestRunner.class)
public class StoreInformationFlowTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	/**
	 * Each test method gets a fresh instance, and so a fresh activity, which every flow of that
	 * test is given as its context.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final List<InformationFlow> items = Collections.synchronizedList(new ArrayList<InformationFlow>());

	/**
	 * Shared tail of an ad's JSON. The txt value is itself a JSON string escaped inside the outer
	 * JSON, so the tests expect getText to yield its inner "text" field; imp_track holds one
	 * address and clk_track none.
	 */
	private static final String DETAILS = "\"ad_type\":2,\"clk_url\":\"http://landing.example/n\",\"w\":300,\"h\":100,"
			+ "\"txt\":\"{\\\"text\\\":\\\"Fresh bread\\\",\\\"icon\\\":\\\"http://cus.track.example/i.png\\\"}\","
			+ "\"imp_track\":[\"http://imp.track.example/n-imp\"],\"clk_track\":[]";

	/**
	 * The fixed size of 300 by 100 and the withDetails flag reappear at the end of the list
	 * request that the first test checks. withDetails decides whether the list answer carries each
	 * ad's details or only its adid.
	 */
	private StoreInformationFlow flow(String appId, boolean withDetails) {
		StoreInformationFlow flow = new StoreInformationFlow(activity, appId, 2, 2, 300, 100, withDetails);
		flow.setStoreInformationFlowListener(new StoreInformationFlowListener() {
			public void onSuccess() { events.add("list"); }
			public void onADSuccess(InformationFlow item) { events.add("ad " + item.getAdid()); items.add(item); }
			public void onADError() { events.add("ad error"); }
			public void onError() { events.add("list error"); }
		});
		return flow;
	}

	@Test
	public void listWithDetailsGivesItsItemsAndReportsTheirImpressionAndTheStart() throws Exception {
		// Two ads are listed so that getAd(1) can be told apart from the first, and "a2" is
		// expected.
		server.answer("adlist/315/flow-1", "{\"ad_count\":2,\"ads\":[{\"adid\":\"a1\"," + DETAILS + "},{\"adid\":\"a2\"," + DETAILS + "}]}");
		StoreInformationFlow flow = flow("flow-1", true);
		AdServerRule.waitUntil(() -> events.contains("list"), "the list");
		// The returned request's URI runs past the awaited path, so endsWith pins the rest: the
		// flow's 300 and 100, and 1 for withDetails true.
		assertTrue(server.awaitRequest("/adlist/315/flow-1/2/2/").uri.endsWith("/2/300/100/1"));
		// items is read at once, without a wait, so when the list already holds the details the
		// item is expected to arrive through onADSuccess during getAd itself.
		flow.getAd(1);
		InformationFlow item = items.get(0);
		assertEquals("a2", item.getAdid());
		assertEquals("Fresh bread", item.getText());
		assertEquals("http://landing.example/n", item.getClickurl());
		assertEquals(List.of("http://imp.track.example/n-imp"), item.getImp_track());
		// The impression report names the adid, and %7C is the URL-encoded "|" that joins its
		// parts.
		assertTrue(server.awaitRequest("/stat/323/flow-1/").uri.contains("/48/a2%7C48/0"));
		// A request to Audiance.ashx is expected as well; this is the "start" report in the test's
		// name.
		server.awaitRequest("/Audiance.ashx");
	}

	@Test
	public void itemWithoutDetailsFetchesThemAndReportsItsImpression() throws Exception {
		server.answer("adlist/315/flow-2", "{\"ad_count\":1,\"ads\":[{\"adid\":\"b1\"}]}");
		// The list holds only the adid, so the details come from this adinfo answer, and the test
		// waits for "ad b1" rather than reading items at once.
		server.answer("adinfo/315/flow-2/b1", "{\"adid\":\"b1\"," + DETAILS + "}");
		StoreInformationFlow flow = flow("flow-2", false);
		AdServerRule.waitUntil(() -> events.contains("list"), "the list");
		flow.getAd();
		AdServerRule.waitUntil(() -> events.contains("ad b1"), "the details");
		assertEquals("Fresh bread", items.get(0).getText());
		server.awaitRequest("/stat/323/flow-2/");
	}

	@Test
	public void emptyListOrServerErrorCallsOnErrorAndAFailedDetailOnADError() throws Exception {
		server.answer("adlist/315/flow-empty", "{\"ad_count\":0,\"ads\":[]}");
		flow("flow-empty", true);
		flow("flow-missing", true);
		// An empty ad list and a flow id with no registered answer are both expected to end in
		// onError, so the wait counts two "list error" events.
		AdServerRule.waitUntil(() -> Collections.frequency(events, "list error") == 2, "both errors");

		// c1 has no adinfo answer registered, so fetching its details fails and onADError is
		// expected in place of onADSuccess.
		server.answer("adlist/315/flow-3", "{\"ad_count\":1,\"ads\":[{\"adid\":\"c1\"}]}");
		StoreInformationFlow flow = flow("flow-3", false);
		AdServerRule.waitUntil(() -> events.contains("list"), "the list");
		flow.getAd(0);
		AdServerRule.waitUntil(() -> events.contains("ad error"), "the failed details");
	}
}
