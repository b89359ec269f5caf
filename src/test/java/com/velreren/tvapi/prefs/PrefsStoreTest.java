package com.velreren.tvapi.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velreren.tvapi.prefs.device.DeviceCheckStore;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.util.DeviceInfo;
import com.velreren.tvapi.util.UrlParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

	/** The device check content written to tvapi_db is read back by DeviceCheckStore; url params are found by name. */
	@Test
	public void deviceCheckContentAndUrlParams() {
		PrefsStore store = PrefsStore.getInstance();
		store.setContext(null);
		assertNull(DeviceCheckStore.getDeviceCheckContent());

		store.setContext(RuntimeEnvironment.getApplication());
		store.putString2("tvapi_db", "device_check_content", "{\"ok\":1}");
		store.putLong2("tvapi_db", "checked_at", 42L);
		assertEquals("{\"ok\":1}", DeviceCheckStore.getDeviceCheckContent());
		assertEquals(42L, store.getLong2("tvapi_db", "checked_at"));

		UrlParams params = new UrlParams("http://itv.velreren.com/api?id=7&authcookie=abc");
		assertEquals("authcookie=abc", params.getParam("authcookie"));
		assertEquals("vid=", params.getParam("vid"));
		assertEquals("not a url", new UrlParams("not a url").getParam("id"));
	}

	/** Total memory from /proc/meminfo in MB; the MAC from eth0, else (no eth0) from Wi-Fi through the API's context. */
	@Test
	public void deviceInfoReadsMemoryAndMac() throws Exception {
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String kb = r.readLine().replaceAll("\\D", "");
			assertEquals(Integer.parseInt(kb) / 1024, DeviceInfo.getTotalMemoryMb());
		}
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		TVApi.getTVApiProperty().setContext(RuntimeEnvironment.getApplication());
		File eth0 = new File("/sys/class/net/eth0/address");
		String mac = eth0.exists() ? new String(Files.readAllBytes(eth0.toPath())).trim() : "0a:1b:2c:3d:4e:5f";
		assertEquals(mac, DeviceInfo.getMacAddress());
	}
}
