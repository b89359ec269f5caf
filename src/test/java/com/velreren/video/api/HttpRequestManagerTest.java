/*
 * Checks that HttpRequestManager.sendAsync calls back exactly once per request. It calls onSuccess
 * with the body on success, or onException with the request URL and the failure, a null URL
 * included. Because the call is asynchronous, each send waits on a queue for the answer, then
 * waits briefly for a duplicate.
 */
package com.velreren.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

	/** What one request called back: "ok:" + body, or the url and exception it failed with. */
	private static Object[] send(String url) throws InterruptedException {
		// Capacity 2 leaves room for a second, unwanted callback, so the isEmpty check catches it
		// instead of add throwing on the callback thread.
		BlockingQueue<Object[]> answers = new ArrayBlockingQueue<>(2);
		HttpRequestManager.getInstance().sendAsync(new ErrorCallback() {
			public void onSuccess(String result) {
				answers.add(new Object[] {"ok:" + result, null});
			}

			public void onException(String url, Exception e) {
				answers.add(new Object[] {url, e});
			}
		}, url);
		// A null answer here means no callback came within 20 seconds.
		Object[] answer = answers.poll(20, TimeUnit.SECONDS);
		// Gives a late duplicate callback 100 ms to arrive before checking that none did.
		Thread.sleep(100);
		assertTrue("one callback", answers.isEmpty());
		return answer;
	}

	@Test
	public void getCallsBackSuccessWithTheBodyElseTheExceptionWithTheUrl() throws Exception {
		StubServer server = StubServer.get();
		String ok = server.url("/b?t=5&rn=1");
		assertEquals("ok:ok 2", send(ok)[0]);
		// The request reached the server once, with its rn=1 parameter kept.
		assertEquals(1, server.received("/b").stream().filter(r -> "1".equals(r.param("rn"))).count());

		String missing = server.url("/no/such/pingback");
		Object[] refused = send(missing);
		assertEquals(missing, refused[0]);
		assertTrue(refused[1] instanceof Exception);

		Object[] none = send(null);
		assertNull(none[0]);
		assertTrue(none[1] instanceof Exception);
	}
}
