/*
 * Tests PrefsStore through DeviceCheckStore, the parameter lookup of UrlParams, and DeviceInfo's
 * memory figure.
 */
package com.velreren.tvapi.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreren.tvapi.prefs.device.DeviceCheckStore;
import com.velreren.tvapi.util.DeviceInfo;
import com.velreren.tvapi.util.UrlParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

	/** The device check content written to tvapi_db is read back by DeviceCheckStore; url params are found by name. */
	@Test
	public void deviceCheckContentAndUrlParams() {
		PrefsStore store = PrefsStore.getInstance();
		// With a null context, DeviceCheckStore reads null. Once a context is set, it returns what
		// was stored under "device_check_content" in "tvapi_db".
		store.setContext(null);
		assertNull(DeviceCheckStore.getDeviceCheckContent());

		store.setContext(RuntimeEnvironment.getApplication());
		store.putString("tvapi_db", "device_check_content", "{\"ok\":1}");
		store.putLong("tvapi_db", "checked_at", 42L);
		assertEquals("{\"ok\":1}", DeviceCheckStore.getDeviceCheckContent());
		assertEquals(42L, store.getLong("tvapi_db", "checked_at"));

		UrlParams params = new UrlParams("http://itv.velreren.com/api?id=7&authcookie=abc");
		assertEquals("authcookie=abc", params.getParam("authcookie"));
		// getParam returns "name=value", and an absent name gives "name=" with an empty value. The
		// match is on the whole name, so "id" does not pick up "vid=3". A string without a query
		// comes back unchanged.
		assertEquals("vid=", params.getParam("vid"));
		assertEquals("id=7", new UrlParams("http://itv.velreren.com/api?vid=3&id=7").getParam("id"));
		assertEquals("not a url", new UrlParams("not a url").getParam("id"));
	}

	/** Total memory from /proc/meminfo in MB. */
	@Test
	public void deviceInfoReadsMemory() throws Exception {
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// On Linux, the first line of /proc/meminfo is MemTotal in kB. Stripping the
			// non-digits leaves the number, and integer division by 1024 gives MB.
			String kb = r.readLine().replaceAll("\\D", "");
			assertEquals(Integer.parseInt(kb) / 1024, DeviceInfo.getTotalMemoryMb());
		}
	}
}
