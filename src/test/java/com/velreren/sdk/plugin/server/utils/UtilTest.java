/*
 * Tests Util.compareToVersion and ReflectionUtil's method lookup through the IMethodHolder it
 * creates.
 */
package com.velreren.sdk.plugin.server.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void versionsCompareSegmentBySegment() {
        // The sign is the reverse of Comparable: 1 means the first version is older and -1 means
        // newer. Missing segments count as zero, so "1.0" equals "1.0.0". An empty first string is
        // older than "1", and a null second one counts as older than "1".
        assertEquals(1, Util.compareToVersion("1.2.3", "2.0"));
        assertEquals(-1, Util.compareToVersion("2.1.0.52455", "2.0"));
        assertEquals(0, Util.compareToVersion("1.0", "1.0.0"));
        assertEquals(1, Util.compareToVersion("1.0", "1.0.1"));
        assertEquals(1, Util.compareToVersion("", "1"));
        assertEquals(-1, Util.compareToVersion("1", null));
    }

    static class Base {
        private String greet(String who) {
            return "hi " + who;
        }

        int fail() {
            throw new IllegalStateException("boom");
        }
    }

    static class Child extends Base {
    }

    @Test
    public void reflectionFindsInheritedMethodsAndAnswersNullOnError() {
        // greet is private and declared on Base, yet a lookup on a Child instance finds and
        // invokes it, so the search reaches private methods of superclasses.
        IMethodHolder greet = ReflectionUtil.create(new Child(), "greet", String.class);
        assertEquals("hi tv", greet.invoke("tv"));
        // A missing method and a method that throws both make invoke answer null instead of
        // raising.
        assertEquals(null, ReflectionUtil.create(new Child(), "missing").invoke());
        assertEquals(null, ReflectionUtil.create(new Child(), "fail").invoke());
    }
}
