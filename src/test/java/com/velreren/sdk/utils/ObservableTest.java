/*
 * Checks that Observable holds each listener once. addListener returns true only for a listener
 * not yet held, and removeListener returns true only when it actually removed one.
 */
package com.velreren.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservableTest {

    @Test
    public void listenersAreKeptOnce() {
        Observable<Runnable> observable = new Observable<Runnable>();
        Runnable listener = new Runnable() {
            public void run() {
            }
        };
        assertTrue(observable.addListener(listener));
        assertFalse(observable.addListener(listener));
        assertTrue(observable.removeListener(listener));
        assertFalse(observable.removeListener(listener));
    }
}
