/*
 * Tests the v2 pingback sender QiyiPingBack2 by calling its public methods and then waiting on the
 * shared stub server for a request that carries a value unique to the call. args produces those
 * values from a class-wide counter, and find and awaitOne look them up by exact parameter value on
 * one host. State on the sender and in PingbackConfig and PingbackServerConfig is static or
 * shared, so setUp clears commonParams and tearDown resets the delay, the domain and supportYinHe
 * after each test. assertSlots compares a request with one of PingbackConfig's URL formats,
 * checking both the caller's slots and the fixed fields.
 */
package com.velreren.video.qiyipingback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velreren.stubs.PingbackRoutes;
import com.velreren.stubs.StubServer;
import com.velreren.stubs.StubServer.Request;
import com.velreren.tvapi.tv2.TVApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QiyiPingBack2Test {

	/**
	 * Hosts that requests are filed under: MAIN is the default v2 host, STATS receives tmpstats,
	 * and PARTNER and MIRROR are used once a partner domain is set.
	 */
	private static final String MAIN = "msg.videoservice.example";
	private static final String STATS = "msg.backup-stats.example";
	private static final String PARTNER = "msg.partner-one.example";
	private static final String MIRROR = "pb.backup.example";

	private static StubServer server;
	/**
	 * Increases with every args call, so the values stay unique across all tests in one run.
	 */
	private static int nonce;

	private final QiyiPingBack2 pb = QiyiPingBack2.get();
	private Context ctx;

	@BeforeClass
	public static void proxy() {
		// the pingback hosts are fixed in PingbackServerConfig: the stand-in answers them as the HTTP proxy
		server = TVApiTest.proxyToStub();
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		PingbackConfig.getCpuCount(); // URLs built on the main host before any setDomain
		PingbackConfig.commonParams = ""; // a fresh process: common fields not built yet
	}

	@After
	public void tearDown() {
		// Puts back the defaults so that a delay, a partner domain or supportYinHe set by one test
		// cannot change where or when the next test's pingbacks go.
		pb.setDelaySendDuration(0);
		PingbackServerConfig.setDomain("");
		PingbackConfig.supportYinHe = false;
	}

	@Test
	public void eventsSendOneGetEachAfterTheDelayWithCommonAndOwnFields() throws Exception {
		pb.init(ctx, true, "5.1.0", "vrs-uuid", "3121", "dev-42");
		pb.setDelaySendDuration(400);

		String[] startup = args(2);
		long t0 = System.currentTimeMillis();
		// Must return well before the 400 ms delay, and the request must appear only after it.
		pb.startupAPP(startup);
		assertTrue("returns at once", System.currentTimeMillis() - t0 < 400);
		assertTrue(find(MAIN, startup[0]).isEmpty());
		Request r = awaitOne(MAIN, startup[0]);
		assertTrue("sent after the delay", System.currentTimeMillis() - t0 >= 400);
		// Two caller values fill the first slots, followed by the MAC address and launcher
		// packages that PingbackUtils reports.
		assertSlots(r, PingbackConfig.deviceInfoUrlFormat, new String[] {startup[0], startup[1],
				PingbackUtils.getFormattedMacAddress(), PingbackUtils.getLauncherPackages(ctx)});
		assertEquals("5.1.0", r.param("v"));
		assertEquals("vrs-uuid", r.param("dt"));
		assertEquals("dev-42", r.param("deviceid"));
		assertEquals("3121", r.param("p2"));
		assertEquals(PingbackConfig.platformId, r.param("pf"));
		assertNotNull(r.param("rn"));
		// The remaining sends in this test go out immediately.
		pb.setDelaySendDuration(0);

		// the other form: user ids and platform codes from PingbackInitParms
		PingbackInitParms parms = new PingbackInitParms(ctx, false, "5.2.0", "vrs-2", "3122", "dev-43");
		parms.pf = "2";
		parms.p = "22";
		parms.p1 = "222";
		parms.userId = "user-7";
		parms.anonymityId = "anon-7";
		pb.init(parms);

		String[] start = args(29), stop = args(23), seek = args(17), show = args(41), error = args(3);
		// Index 8 of a pageShow array is the duration that arrives as td; here it gets the number
		// 1200 instead of generated text.
		show[8] = "1200";
		pb.startPlayer(start);
		pb.stopPlayer(stop);
		pb.seekPlaying(seek);
		pb.pageShow(show);
		pb.errorApp(error);
		Map<String, String> custom = new LinkedHashMap<>();
		custom.put("ct", "custom_" + nonce);
		custom.put("note", "a b&c");
		// Sent with t=11; the space and the ampersand in "a b&c" must arrive intact as a single
		// parameter value.
		pb.sendCustomT11(custom);

		assertSlots(awaitOne(MAIN, start[0]), PingbackConfig.videoPlayUrlFormat, start);
		assertSlots(awaitOne(MAIN, stop[0]), PingbackConfig.videoProgressUrlFormat, stop);
		assertSlots(awaitOne(MAIN, seek[0]), PingbackConfig.seekUrlFormat, seek);
		assertSlots(awaitOne(MAIN, show[0]), PingbackConfig.videoDetailUrlFormat, show);
		assertSlots(awaitOne(MAIN, error[0]), PingbackConfig.errorUrlFormat, error);
		Request c = awaitOne(MAIN, "custom_" + nonce);
		assertEquals("11", c.param("t"));
		assertEquals("a b&c", c.param("note"));
		// Both the custom pingback and the player pingback must carry the fields from
		// PingbackInitParms, and both must be GET requests.
		for (Request each : new Request[] {c, find(MAIN, start[0]).get(0)}) {
			assertEquals("5.2.0", each.param("v"));
			assertEquals("user-7", each.param("pu"));
			assertEquals("anon-7", each.param("u"));
			assertEquals("dev-43", each.param("deviceid"));
			assertEquals("2", each.param("pf"));
			assertEquals("22", each.param("p"));
			assertEquals("222", each.param("p1"));
			assertEquals("3122", each.param("p2"));
			assertEquals("GET", each.method);
		}
	}

	@Test
	public void noSmoothUrlIsTheQueryOfTheLastPlayerPingback() {
		pb.init(ctx, false, "5.1.0", "vrs-uuid", "3121", "dev-42");
		// setUp cleared commonParams, so they are built here before the URL is requested.
		PingbackSender.setCommonParams();
		String[] a = args(9);
		String url = pb.getNoSmoothUrl(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8]);

		Map<String, String> q = new LinkedHashMap<>();
		parse(url, q);
		assertFalse(url, url.startsWith("http") || q.containsKey("t"));
		String[] slots = {"c1", "ra", "r", "s1", "qy_prv", "e", "playmode", "is_window", "vvfrom"};
		// Maps each slot to the argument index it takes; here slot i takes argument i.
		int[] from = {0, 1, 2, 3, 4, 5, 6, 7, 8};
		for (int i = 0; i < slots.length; i++) {
			assertEquals(slots[i], a[from[i]], q.get(slots[i]));
		}
		// No IP has been set, so userip is present but empty.
		assertEquals("", q.get("userip"));
		assertEquals("5.1.0", q.get("v"));
		assertNotNull(q.get("rn"));
		// lastUrl keeps the full player URL, while the returned value is only its query.
		assertTrue(PingbackConfig.lastUrl.contains("b?c1=" + a[0]));
	}

	@Test
	public void noSmoothCarriesTheIpsSetBeforeItAndTheNextOneNot() throws Exception {
		pb.init(ctx, false, "5.1.0", "vrs-uuid", "3121", "dev-42");
		pb.setUserIp("10.1.2.3");
		pb.setDispip("10.4.5.6");
		pb.setDelaySendDuration(200); // the sender reads the IPs later, on its own thread
		String[] first = args(21), next = args(21);
		// Both calls happen before either is sent. The first must report the IPs and the second
		// must report them empty, so the IPs apply to one nosmooth pingback only.
		pb.nosmoothPlayer(first);
		pb.nosmoothPlayer(next);
		Request r = awaitOne(MAIN, first[0]);
		assertEquals("10.1.2.3", r.param("userip"));
		assertEquals("10.4.5.6", r.param("dispip"));
		r = awaitOne(MAIN, next[0]);
		assertEquals("", r.param("userip"));
		assertEquals("", r.param("dispip"));
	}

	@Test
	public void partnerDomainMirrorsPlayerPingbacks() throws Exception {
		PingbackServerConfig.setDomain("partner-one.example");
		PingbackInitParms parms = new PingbackInitParms(ctx, false, "5.1.0", "vrs-uuid", "3121", "dev-42");
		parms.isSupport = true;
		// With isSupport and a partner domain, player pingbacks go to the partner host at /b and a
		// copy goes to MIRROR at /pb/b with the same query; MAIN receives neither.
		pb.init(parms);

		String[] start = args(29), show = args(41);
		show[8] = "1200";
		pb.startPlayer(start);
		pb.pageShow(show);

		Request sent = awaitOne(PARTNER, start[0]);
		Request copy = awaitOne(MIRROR, start[0]);
		assertEquals("/b", sent.path);
		assertEquals("/pb/b", copy.path);
		assertEquals(sent.query, copy.query);
		awaitOne(PARTNER, show[0]);
		assertTrue("only player pingbacks are mirrored", find(MIRROR, show[0]).isEmpty());
		assertTrue(find(MAIN, start[0]).isEmpty());
	}

	@Test
	public void statsPingbacksFillTheirSlotsAndShortTabViewsAreDropped() throws Exception {
		pb.init(ctx, false, "5.1.0", "vrs-uuid", "3121", "dev-42");
		// This anonymity id is expected in the first slot of the tmpstats format.
		pb.setAnonymityId("anon-9");
		// tmpstats on the stats host: uid, v, hwver, uuid from the config, then the caller's fields
		String[] click = args(10);
		pb.guessYourLikeClick(click);
		Request r = awaitOne(STATS, click[0]);
		assertEquals("/tmpstats.gif", r.path);
		// Fourteen values: four taken from the config, followed by the ten click fields in order.
		String[] all = new String[14];
		all[0] = "anon-9";
		all[1] = "5.1.0";
		all[2] = PingbackConfig.deviceModel;
		all[3] = "vrs-uuid";
		System.arraycopy(click, 0, all, 4, 10);
		assertSlots(r, PingbackConfig.recommendClickUrlFormat, all);

		// a tab page shown for less than 500 ms is not counted
		String[] shortTab = args(41), longTab = args(41);
		shortTab[2] = "tab_home";
		// A tab page of 300 ms is below the 500 ms cut-off and is dropped, while the one of 800 ms
		// is sent with td=800.
		shortTab[8] = "300";
		longTab[2] = "tab_home";
		longTab[8] = "800";
		pb.pageShow(shortTab);
		pb.pageShow(longTab);
		assertEquals("800", awaitOne(MAIN, longTab[0]).param("td"));
		assertTrue(find(MAIN, shortTab[0]).isEmpty());
	}

	@Test
	public void clearThreadDropsWaitingPingbacksAndLaterOnesStillGo() throws Exception {
		new LowPriorityExecutor(TimeUnit.MILLISECONDS).cancelAll(); // before any send: no thread yet
		pb.init(ctx, false, "5.1.0", "vrs-uuid", "3121", "dev-42");
		pb.setDelaySendDuration(1000);
		String[] a = args(1), b = args(1), c = args(1);
		pb.phoneControl(a);
		pb.phoneControl(b);
		// Gives both delayed sends time to be queued before clearThread drops them.
		Thread.sleep(100);
		pb.clearThread();
		// Lets c go out immediately, which shows the sender still works after clearThread.
		pb.setDelaySendDuration(0);
		pb.phoneControl(c);
		awaitOne(MAIN, c[0]);
		// Waits past the 1000 ms delay so that a and b would have arrived had they not been
		// dropped.
		Thread.sleep(1100);
		assertTrue(find(MAIN, a[0]).isEmpty());
		assertTrue(find(MAIN, b[0]).isEmpty());
	}

	/** n distinct field values, the first carrying a marker unique to this call. */
	private static String[] args(int n) {
		// For example, on the third call the first value is "v2f0n3" and the second is "v2f1n3".
		nonce++;
		String[] a = new String[n];
		for (int i = 0; i < n; i++) {
			a[i] = "v2f" + i + "n" + nonce;
		}
		return a;
	}

	private static List<Request> find(String host, String value) {
		List<Request> list = new ArrayList<>();
		for (Request r : PingbackRoutes.received(server, host)) {
			// Matches a parameter whose value equals the given one exactly, not one that merely
			// contains it.
			if (r.params.containsValue(value)) {
				list.add(r);
			}
		}
		return list;
	}

	/** Waits for the pingback carrying the value; it must come once. */
	private static Request awaitOne(String host, String value) throws InterruptedException {
		// Polls up to 100 times at 100 ms intervals, about 10 s. The extra 100 ms afterwards lets
		// a duplicate arrive, so exactly one request is required; a request that never arrives
		// fails the count with 0.
		for (int i = 0; i < 100 && find(host, value).isEmpty(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(100);
		List<Request> found = find(host, value);
		assertEquals(host + " " + value, 1, found.size());
		return found.get(0);
	}

	/** Each name=%s slot of the format holds the next value; the fixed fields are there as written. */
	private static void assertSlots(Request r, String format, String[] values) {
		// Uses only the query after '?'. A fixed value is compared literally, and a value
		// containing %s but not equal to it is skipped. Every supplied value must be used.
		String query = format.substring(format.indexOf('?') + 1);
		int next = 0;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String name = pair.substring(0, eq), value = pair.substring(eq + 1);
			if (value.equals("%s")) {
				assertEquals(name, values[next++], r.param(name));
			} else if (!value.contains("%s")) {
				assertEquals(name, value, r.param(name));
			}
		}
		assertEquals(values.length, next);
	}

	/**
	 * Skips pairs without '=' or with an empty name. The one-argument URLDecoder.decode uses the
	 * platform default charset.
	 */
	private static void parse(String query, Map<String, String> into) {
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1)));
			}
		}
	}
}
