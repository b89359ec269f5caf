/*
 * Checks PlayerSdk against a fake player plugin. initialize loads the plugin after the configured
 * delay and reports to OnInitializedListener on the main looper. After that, each facade call is
 * forwarded to the loaded feature object. A release followed by a new initialize sets the feature
 * up again with new parameters. The second test uses a fresh PlayerFeatureProvider, because the
 * singleton keeps its plugin across tests.
 */
package com.velreren.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velreren.stubs.FakePlayerFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Records the first callback as "ok" or "category,reason", plus whether it ran on the main
     * looper. The fields are volatile because the callbacks write them while await keeps polling
     * got in a loop.
     */
    static class Answer implements PlayerSdk.OnInitializedListener {
        volatile String got;
        volatile boolean onMain;

        public void onSuccess() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            got = "ok";
        }

        public void onFailed(int category, int reason) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            got = category + "," + reason;
        }

        /**
         * Loops at most 200 times. Each pass moves the paused main looper 500 ms ahead and sleeps
         * 50 ms of real time, so it gives up after 100 s of looper time or about 10 s of real time
         * and then returns null.
         */
        String await() throws InterruptedException {
            // the loader waits on the (paused) clock: let it move on
            for (int i = 0; i < 200 && got == null; i++) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            return got;
        }
    }

    @Test
    public void initLoadsPluginAndFacadeReachesIt() throws Exception {
        FakePlayerFeature.install(app);
        // The 5000 ms delay runs on the main looper's paused clock, so it passes only when the
        // looper is idled forward.
        Parameter parameter = new Parameter().setDelayedMilliSec(5000).setDeviceInfo("box-x1");
        PlayerSdk sdk = PlayerSdk.getInstance();
        Answer answer = new Answer();
        sdk.initialize(app, parameter, answer);
        // The 300 ms of real time plus one idle of tasks due now cannot cover 5000 ms of looper
        // time, so no callback has arrived yet.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(null, answer.got); // the plugin loads after the delay
        assertEquals("ok", answer.await());
        assertTrue(answer.onMain);
        FakePlayerFeature feature = FakePlayerFeature.last;
        assertEquals("box-x1", feature.deviceInfo);

        // a second call after success answers at once
        Answer again = new Answer();
        sdk.initialize(app, parameter, again);
        ShadowLooper.idleMainLooper();
        // One idle with no clock advance is enough here, so the second answer skips the 5000 ms
        // delay.
        assertEquals("ok", again.got);

        // Each cast to a FakePlayerFeature type works and holds the same feature or argument,
        // which shows the facade forwards every call to the loaded plugin.
        assertSame(feature, ((FakePlayerFeature.Player) sdk.createMediaPlayer()).feature);
        FrameLayout parent = new FrameLayout(app);
        assertSame(parent, ((FakePlayerFeature.Overlay) sdk.createVideoOverlay(parent)).parent);
        VideoSurfaceView view = new VideoSurfaceView(app);
        assertSame(view, ((FakePlayerFeature.Overlay) sdk.createVideoOverlay(parent, view)).surfaceView);
        SdkVideo video = new SdkVideo("a1", "t1", "v1", true);
        // correctMedia returns a new IMedia but keeps the tvId and vid of the input.
        IMedia corrected = sdk.correctMedia(video);
        assertNotSame(video, corrected);
        assertEquals("t1/v1", corrected.getTvId() + "/" + corrected.getVid());
        assertEquals("box-x1", ((FakePlayerFeature.Profile) sdk.getMediaProfile()).deviceInfo);
        assertEquals("stand-in-core-1.0", sdk.getPlayercoreVersion());
        // login returns 0 and stores the user on the feature, and logout clears it back to null.
        assertEquals(0, sdk.login("u1"));
        assertEquals("u1", feature.user);
        sdk.logout();
        assertEquals(null, feature.user);
        sdk.sendFeedback(video, new ISdkError() {
            public String getCode() {
                return "104";
            }

            public String getMsgFromError() {
                return "net";
            }
        }, null);
        // The feedback is stored as "tvId:code", so "t1:104" combines the video's tvId with the
        // error's getCode.
        assertTrue(feature.feedbacks.contains("t1:104"));
        sdk.release();
        assertTrue(feature.released);

        // initialize after release initializes the plugin again
        Answer reinit = new Answer();
        sdk.initialize(app, new Parameter().setDeviceInfo("box-x2"), reinit);
        assertEquals("ok", reinit.await());
        // The feature variable still holds the first loaded instance, and it now shows "box-x2",
        // so re-initializing reuses that same feature object with the new parameters.
        assertEquals("box-x2", feature.deviceInfo);
    }

    @Test
    public void withoutPluginInitFailsAndFacadeThrows() throws Exception {
        // a fresh provider: the PlayerSdk singleton keeps the plugin an earlier test loaded
        PlayerFeatureProvider core = new PlayerFeatureProvider();
        try {
            core.createMediaPlayer();
            fail("no plugin loaded yet");
        } catch (IllegalStateException expected) {
        }
        Answer answer = new Answer();
        // With null parameters, initialize fails as "-302,0" and still reports on the main looper.
        // The provider stays unusable afterwards, so login throws as well.
        core.initialize(app, null, answer);
        assertEquals("-302,0", answer.await());
        assertTrue(answer.onMain);
        try {
            core.login("u1");
            fail("plugin failed to load");
        } catch (IllegalStateException expected) {
        }
    }
}
