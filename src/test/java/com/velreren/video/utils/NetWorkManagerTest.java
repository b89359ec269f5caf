/*
 * Checks that NetWorkManager reports the active network of the shadowed ConnectivityManager: Wi-Fi
 * as 1, none as 0 and Ethernet as 2. It also checks that listeners hear each change from a
 * connectivity broadcast or an earlier checkNetWork call. The manager comes from getInstance, and
 * the @Before method puts the shadow on Wi-Fi and calls init with the test's application before
 * each test.
 */
package com.velreren.video.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkManagerTest {

	/**
	 * A connected NetworkInfo of the given type, used to set the shadow's active network.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	private Application app;
	private ConnectivityManager cm;
	private final NetWorkManager manager = NetWorkManager.getInstance();

	/** On Wi-Fi, the manager bound to this test's application. */
	@Before
	public void onWifi() {
		app = RuntimeEnvironment.getApplication();
		cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		manager.init(app);
	}

	private void broadcast() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main looper so that the manager's receiver handles the broadcast before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsConnectivityChanges() {
		final int[] checked = {-1};
		manager.checkNetWork(state -> checked[0] = state);
		// Wi-Fi is reported as 1.
		assertEquals(1, checked[0]);

		final List<String> events = new ArrayList<String>();
		INetWorkManager.OnNetStateChangedListener listener = (old, now) -> events.add(old + ">" + now);
		manager.registerStateChangedListener(listener);

		shadowOf(cm).setActiveNetworkInfo(null);
		broadcast();
		manager.checkNetWork(state -> checked[0] = state);
		assertEquals(0, checked[0]);

		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
		broadcast();

		// Once unregistered, the listener misses the final change to no network, so events ends
		// with 0>2.
		manager.unRegisterStateChangedListener(listener);
		shadowOf(cm).setActiveNetworkInfo(null);
		broadcast();

		// the current state on registering, then each change until unregistered
		assertEquals("[1>1, 1>0, 0>2]", events.toString());
	}

	@Test
	public void aCheckBeforeTheBroadcastStillTellsTheListeners() {
		final List<String> first = new ArrayList<String>();
		final List<String> second = new ArrayList<String>();
		manager.registerStateChangedListener((old, now) -> first.add(old + ">" + now));
		manager.registerStateChangedListener((old, now) -> second.add(old + ">" + now));

		// as Downloader.handleCheckException: a failed request checks the network before the broadcast arrives
		shadowOf(cm).setActiveNetworkInfo(null);
		// This check already notices the loss and tells both listeners. The broadcast that follows
		// adds no second 1>0, so each listener hears the change only once.
		manager.checkNetWork(state -> { });
		broadcast();

		assertEquals("[1>1, 1>0]", first.toString());
		assertEquals("[1>1, 1>0]", second.toString());
	}
}
