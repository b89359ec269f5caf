/*
 * Checks that ThreadUtils.execute runs a task on a thread other than the caller's. The latch waits
 * up to 10 s, and reading ran only after await returns true makes the task's write visible to the
 * test thread.
 */
package com.velreren.video.utils;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

	@Test
	public void runsWorkOffTheCallersThread() throws Exception {
		final Thread[] ran = new Thread[1];
		final CountDownLatch done = new CountDownLatch(1);
		ThreadUtils.execute(() -> {
			ran[0] = Thread.currentThread();
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), ran[0]);
	}
}
