/*
 * Tests the v1 pingback senders under Robolectric. Each test calls senders with values tagged by a
 * per-test nonce, then polls the shared stub server for the requests they produced and checks
 * their query parameters. Requests collect on the server across tests, so find, awaitOne and mine
 * match only the current nonce, and find also drops MAIN requests that carry another test's
 * passport id. setUp must run before any sender, because it sets the context, the client version
 * and the passport id that feed the common fields. assertSlots pairs the name=%s slots of a format
 * string with expected values.
 */
package com.velreren.video.qiyipingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velreren.stubs.PingbackRoutes;
import com.velreren.stubs.StubServer;
import com.velreren.stubs.StubServer.Request;
import com.velreren.tvapi.tv2.TVApiTest;
import com.velreren.tvapi.tv2.model.Album;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class QiyiPingBackTest {

	/**
	 * Host names the stub server files requests under: MAIN and STATS receive the v1 pingbacks,
	 * and V2 receives the offline click that addOfflineTask sends through the v2 sender.
	 */
	private static final String MAIN = "msg.stats-main.example";
	private static final String STATS = "msg.stats-backup.example";
	private static final String V2 = "msg.videoservice.example";

	/**
	 * Set once for the whole class, so requests from every earlier test remain in it and each
	 * lookup has to filter by nonce.
	 */
	private static StubServer server;
	/**
	 * Fresh in every test; requests whose values lack it belong to other tests and are ignored by
	 * mine.
	 */
	private String nonce;

	@BeforeClass
	public static void proxy() {
		// the v1 hosts are fixed in PingbackServerConfig: the stand-in answers them as the HTTP proxy
		server = TVApiTest.proxyToStub();
	}

	@Before
	public void setUp() {
		// Base 36 keeps the marker short; for example, a nanoTime of 1295 becomes "zz".
		nonce = Long.toString(System.nanoTime(), 36);
		PingbackConfig.context = RuntimeEnvironment.getApplication();
		PingbackConfig.clientVersion = "5.0";
		// Because the passport id contains the nonce, find can reject MAIN requests whose pu
		// belongs to another test.
		QiyiPingBack.get().setPassportId("pp" + nonce); // builds the common fields
	}

	@Test
	public void eventAndPlaybackPingbacksArriveWithTheirFieldsAndCommonOnes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// This device id is what the detailed pingback must report as u at the end of the test.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei" + nonce);
		String v = "ev " + nonce;
		EventPingback.sendEvent(v);
		EventPingback.sendTimestampFlagged(42L, true);
		EventPingback.sendEncodedEvent("a" + nonce, "b", "x=1&y");
		EventPingback.sendDeviceInfo(app);
		EventPingback.sendSimpleEvent();
		PlaybackPingback.sendValue("val" + nonce);
		PlaybackPingback player = new PlaybackPingback();
		// startSent is static, so an earlier test may have left it true; clearing it here lets the
		// one allowed start go out.
		PingbackConfig.startSent = false;
		player.sendStop(); // not started: nothing
		player.sendStart();
		// Two starts from the same player, another start from a new player and two stops follow,
		// yet the final counts expect exactly one start and one stop.
		player.sendStart();
		new PlaybackPingback().sendStart(); // once per process
		player.sendStop();
		player.sendStop();
		player.sendDetailed("&ext=" + nonce);

		// Each name=%s slot in the sender's own format string must hold the matching value, in
		// order.
		assertSlots(awaitOne(MAIN, "value", v), PingbackConfig.eventFormat, v);
		assertSlots(awaitOne(MAIN, "a", "timeflag"), PingbackConfig.timeFlagFormat, "42", "1");
		// The third value "x=1&y" must appear as "x%3D1%26y", so the sender URL-encodes it before
		// putting it into the query.
		assertSlots(awaitOne(MAIN, "ct25", "a" + nonce), PingbackConfig.filterEventFormat, "a" + nonce, "b", "x%3D1%26y");
		Request d = awaitOne(MAIN, "a", "deviceinfo");
		assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), d.param("cpuCount"));
		assertTrue(d.param("memoryInfo").endsWith("M"));
		awaitOne(MAIN, "a", "simpleevent");
		assertSlots(awaitOne(MAIN, "value", "val" + nonce), PingbackConfig.valueFormat, "val" + nonce);
		awaitOne(MAIN, "a", "start");
		awaitOne(MAIN, "a", "stop");
		Request detail = awaitOne(MAIN, "ext", nonce);
		assertEquals("imei" + nonce, detail.param("u"));
		assertEquals("5.0", detail.param("v"));
		assertEquals(null, detail.param("pu")); // sendRequest: no common fields, only the device ones
		assertTrue(detail.params.containsKey("deviceid") && detail.params.containsKey("rn"));
		// Gives any duplicate start or stop time to arrive, so that the counts below would see it.
		Thread.sleep(300);
		assertEquals(1, find(MAIN, "a", "start").size());
		assertEquals(1, find(MAIN, "a", "stop").size());
	}

	@Test
	public void everyAlbumSearchAndPlayerSenderArrivesOnce() throws Exception {
		// Counts the methods invoked; the same number of nonce-tagged requests is expected to
		// arrive.
		int sent = 0;
		for (Class<?> c : new Class<?>[] {PingbackSender2.class, PingbackSender3.class}) {
			for (Method m : c.getDeclaredMethods()) {
				// Only public void methods are called, and they are called with a null receiver,
				// so each one has to be static.
				if (!Modifier.isPublic(m.getModifiers()) || m.getReturnType() != void.class) continue;
				Object[] args = new Object[m.getParameterTypes().length];
				for (int i = 0; i < args.length; i++) args[i] = arg(m.getParameterTypes()[i], i);
				try {
					m.invoke(null, args);
				} catch (Exception e) {
					// Reports the sender's own exception, which is the cause of the
					// InvocationTargetException, under its class and method name.
					throw new AssertionError(c.getSimpleName() + "." + m.getName(), e.getCause());
				}
				sent++;
			}
		}
		// Guards against reflection finding almost nothing, which would make the count check below
		// meaningless.
		assertTrue(sent > 150);
		// Waits up to 15 s for as many tagged requests as calls made, then 200 ms more so that any
		// extra request raises the count and fails the equality check.
		long end = System.currentTimeMillis() + 15000;
		while (mine().size() < sent && System.currentTimeMillis() < end) Thread.sleep(50);
		Thread.sleep(200);
		List<Request> got = mine();
		assertEquals(sent, got.size());
		for (Request r : got) {
			// tmpstats requests go to the STATS host without the common pu field; all other
			// requests carry the passport id and client version.
			if (r.path.endsWith("tmpstats.gif")) {
				assertEquals(STATS, r.headers.get("host"));
				assertFalse(r.params.containsKey("pu"));
			} else {
				assertEquals("pp" + nonce, r.param("pu")); // common fields from QiyiPingBack.setPassportId
				assertEquals("5.0", r.param("v"));
			}
			assertTrue(r.params.containsKey("deviceid") && r.params.containsKey("chip"));
		}
	}

	@Test
	public void albumPositionsFollowTheLastSearchAndListsJoinIds() throws Exception {
		// one show in both columns
		List<Album> list = Arrays.asList(album("a", 1), album("a", 2), album("c", 2));
		// The list has one album at pos 1 and two at pos 2, and these counts are expected back as
		// first_docs and second_docs.
		PingbackSender2.sendSearchResultEvent(list, "e" + nonce, "m", "q", 3, "k", 20, 1, "src");
		Request search = awaitOne(MAIN, "eventId", "e" + nonce);
		assertEquals("1", search.param("first_docs"));
		assertEquals("2", search.param("second_docs"));
		PingbackConfig.POSITION_MAP_2.clear(); // positions are rebuilt from the last list
		PingbackSender2.sendAlbumShow(list.get(1), "show" + nonce, "k");
		assertEquals("2-1", awaitOne(MAIN, "eventId", "show" + nonce).param("position"));
		// With an explicit position and index, both are reported exactly as passed.
		PingbackSender2.sendAlbumImpressionWithIndex(list.get(0), "imp" + nonce, "k", "slot", 4);
		Request impression = awaitOne(MAIN, "eventId", "imp" + nonce);
		assertEquals("slot", impression.param("position"));
		assertEquals("4", impression.param("index"));
		PingbackSender2.sendAlbumListEvent(album("page", 1), list);
		// qpIdList joins the qpIds with commas in list order and keeps the duplicate "a"; this
		// event goes to the STATS host.
		assertEquals("a" + nonce + ",a" + nonce + ",c" + nonce, awaitOne(STATS, "qpId", "page" + nonce).param("qpIdList"));
		// buffering: reported at 0 (empty time) or from 500 ms on
		PingbackSender2.sendTimedEvent("t1" + nonce, "", "", "", "", "", "", "", "", 499);
		// 499 ms is below the 500 ms cut-off, so t1 must not be reported, while a time of 0 is
		// reported with an empty bufferTime.
		PingbackSender2.sendTimedEvent("t2" + nonce, "", "", "", "", "", "", "", "", 0);
		assertEquals("", awaitOne(MAIN, "fourthField", "t2" + nonce).param("bufferTime"));
		// This check runs only after t2, sent later, has already arrived.
		assertTrue(find(MAIN, "fourthField", "t1" + nonce).isEmpty());
	}

	@Test
	public void intStringEventsCarryEachValueInItsOwnField() throws Exception {
		PingbackSender3.sendIntStringEvent("st" + nonce, "col", "blk", 7);
		// The int 7 arrives as the text "7" in the id slot.
		assertSlots(awaitOne(MAIN, "sendType", "st" + nonce), "sendType=%s&column=%s&block=%s&id=%s", "st" + nonce, "col", "blk", "7");
		Album a = album("is", 1);
		a.chnId = 6;
		PingbackSender3.sendAlbumIntStringEvent(a, "sa" + nonce, 8, "col");
		// c1 comes from chnId 6, r comes from the album's tvQid, and id comes from the int
		// argument 8.
		assertSlots(awaitOne(MAIN, "sendType", "sa" + nonce), "c1=%s&r=%s&column=%s&id=%s", "6", "tv" + nonce, "col", "8");
	}

	@Test
	public void tmpstatsPingbacksCarryTheCommonFieldsOfTheSetUp() throws Exception {
		// These are set before setPassportId rebuilds the common fields, so the rebuilt fields
		// include them.
		PingbackConfig.uniqueId = "uid" + nonce;
		PingbackConfig.basicVersion = "uuid" + nonce;
		QiyiPingBack.get().setPassportId("pp" + nonce);
		PingbackSender2.sendAlbumPairEvent(album("pair", 1), album("clk", 1));
		// hwver must be the device model with every space replaced by a dash.
		assertSlots(awaitOne(STATS, "qpId", "pair" + nonce), "uid=%s&v=%s&hwver=%s&uuid=%s&ppuid=%s", "uid" + nonce,
				"5.0", Build.MODEL.replace(" ", "-"), "uuid" + nonce, "pp" + nonce);
	}

	@Test
	public void queryBuildersReturnThePlayerQueryAndKeepTheFullUrl() {
		Album a = album("q", 1);
		a.chnId = 6;
		// Each case pairs a built query with the text it must start with; the common parameters
		// and "&rn=" follow that text. A null album leaves c1, ra and r empty, and "v a" arrives
		// encoded as "v+a".
		String[][] cases = {
				{PingbackSender3.buildAlbumUrl(a, "st"), "c1=6&ra=&r=tv" + nonce + "&ct=album&sendType=st&f5=&extra1=&extra2="},
				{PingbackSender3.buildAlbumUrlWithExtra(a, "st", "x"), "c1=6&ra=&r=tv" + nonce + "&ct=albumextra&sendType=st&pos=&extra1=&extra2=&extra=x"},
				{PingbackSender3.buildAlbumUrlWithSource(a, "st", "x", "p3"), "c1=6&ra=&r=tv" + nonce + "&ct=albumextra&sendType=st&pos=p3&extra1=&extra2=&extra=x"},
				{PingbackSender3.buildAlbumUrlWithFlag(a, "st", "src", "col", "ev", true), "c1=6&ra=&r=tv" + nonce + "&ct=albumflag&sendType=st&column=col&extra1=&extra2=&source=src&event=ev&isPlayerEvent=1"},
				{PingbackSender3.buildAlbumUrl(null, "st"), "c1=&ra=&r=&ct=album&sendType=st&f5=&extra1=&extra2="},
				{PingbackSender3.buildUrlFromFields("st", "col", "blk", "src", "ev", "hc", "v a", false), "c1=st&ra=col&r=blk&ct=albumflag&sendType=src&column=hc&extra1=&extra2=&source=ev&event=v+a&isPlayerEvent=0"},
				{PingbackSender3.buildUrlWithSuffix("st", "col", "blk", "src", "ev", "hc", "v", true, "sfx"), "sendType=st&column=col&block=blk&ct=fieldssuffix&source=src&hcDyn=hc&extra1=&extra2=&event=ev&value=v&isPlayerEvent=1&suffix=sfx"},
		};
		for (String[] c : cases) {
			assertTrue(c[0], c[0].startsWith(c[1] + PingbackConfig.commonParams + "&rn="));
		}
		// lastUrl holds the full URL from the most recent builder call, buildUrlWithSuffix. It
		// also carries t=8, which the returned query lacks.
		assertTrue(PingbackConfig.lastUrl.startsWith(PingbackConfig.URL_PREFIX + "sendType=st&column=col&block=blk&t=8&ct=fieldssuffix&source=src&"));
	}

	@Test
	public void offlineTaskGoesOutAsTheV2OfflineClick() throws Exception {
		// With a zero delay the v2 sender sends the offline click immediately.
		com.velreren.video.qiyipingback2.QiyiPingBack2.get().setDelaySendDuration(0);
		// The first three arguments are expected back as c1, ra and r, and both isexternal and
		// offsource as "1".
		QiyiPingBack.get().addOfflineTask("7", "4", "tv" + nonce, "1", 1, "");
		Request r = awaitOne(V2, "r", "tv" + nonce);
		assertEquals("tvclkoffline", r.param("a"));
		assertEquals("7", r.param("c1"));
		assertEquals("4", r.param("ra"));
		assertEquals("1", r.param("isexternal"));
		assertEquals("1", r.param("offsource"));
	}

	/**
	 * Builds one value for each parameter type. Strings carry the parameter index and the nonce,
	 * so every call is tagged for mine. Any other type throws, which fails the reflective test
	 * with the type's name.
	 */
	private Object arg(Class<?> t, int i) {
		if (t == String.class) return "s" + i + nonce;
		if (t == int.class) return 1;
		if (t == long.class) return 600L;
		if (t == boolean.class) return true;
		if (t == int[].class) return new int[] {1, 2};
		if (t == Album.class) return album("x" + i, 1);
		// A mutable list of two albums at positions 1 and 2.
		if (t == List.class) return new ArrayList<>(Arrays.asList(album("l", 1), album("m", 2)));
		throw new IllegalArgumentException(t.getName());
	}

	/**
	 * qpId and tvQid both carry the nonce, and every album in one test shares the same tvQid.
	 */
	private Album album(String id, int pos) {
		Album a = new Album();
		a.qpId = id + nonce;
		a.tvQid = "tv" + nonce;
		a.eventId = "ev";
		a.pos = pos;
		return a;
	}

	/**
	 * Collects MAIN and STATS requests that have any parameter value containing the nonce; the
	 * break adds each request only once.
	 */
	private List<Request> mine() {
		List<Request> out = new ArrayList<>();
		for (String host : new String[] {MAIN, STATS}) {
			for (Request r : PingbackRoutes.received(server, host)) {
				for (String v : r.params.values()) {
					if (v.contains(nonce)) {
						out.add(r);
						break;
					}
				}
			}
		}
		return out;
	}

	/**
	 * On MAIN, a request with no pu is kept (these lack the common fields), and a request whose pu
	 * differs from this test's passport id is dropped.
	 */
	private List<Request> find(String host, String key, String value) {
		List<Request> out = new ArrayList<>();
		for (Request r : PingbackRoutes.received(server, host)) {
			if (value.equals(r.param(key)) && (!host.equals(MAIN) || r.param("pu") == null
					|| r.param("pu").equals("pp" + nonce))) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * Polls every 20 ms for up to 10 s and returns the first match; fail throws, so the final
	 * return is never reached.
	 */
	private Request awaitOne(String host, String key, String value) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			List<Request> l = find(host, key, value);
			if (!l.isEmpty()) return l.get(0);
			Thread.sleep(20);
		}
		fail("no pingback with " + key + "=" + value + " on " + host);
		return null;
	}

	// each "name=%s" slot of the format holds the matching value
	private static void assertSlots(Request r, String format, String... values) {
		// Captures the name before each "=%s"; the values are paired with those names in order of
		// appearance.
		Matcher m = Pattern.compile("([\\w]+)=%s").matcher(format);
		Map<String, String> want = new LinkedHashMap<>();
		for (int i = 0; m.find(); i++) want.put(m.group(1), values[i]);
		// Fails when there are more values than slots or when a slot name repeats. Fewer values
		// than slots throws while the map is being filled.
		assertEquals(values.length, want.size());
		for (Map.Entry<String, String> e : want.entrySet()) {
			assertEquals(e.getKey(), e.getValue(), r.param(e.getKey()));
		}
	}
}
