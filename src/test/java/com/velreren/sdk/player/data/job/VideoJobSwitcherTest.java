/*
 * Tests the video job chain and VideoJobSwitcher. The switcher runs only the first linked job
 * whose condition passes for the video, or else the one linked with a null condition. A job linked
 * after another runs only if the first succeeds and the controller is not cancelled. PerfVideoJob
 * keeps timing from an ApiResult or an ApiException. All jobs report to one listener that appends
 * to the done list, so that list grows through each test and every expected string repeats the
 * earlier entries.
 */
package com.velreren.sdk.player.data.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoJobSwitcherTest {

    /**
     * An empty IVideo, which the conditions compare by identity.
     */
    private final IVideo video = new IVideo() {
    };
    private final List<String> done = new ArrayList<String>();
    private final VideoJobListener listener = new VideoJobListener() {
        public void onJobDone(Job<IVideo> job) {
            // Records the name alone on success, or "name:errorcode" otherwise, so the list shows
            // both order and outcome.
            done.add(job.getName() + (job.getState() == Job.STATE_SUCCESS ? "" : ":" + job.getError().getCode()));
        }
    };

    private VideoJob job(String name) {
        // Has no override, and the "[episode]" result shows that the default onRun ends in
        // success.
        return new VideoJob(name, video, listener) {
        };
    }

    /**
     * Passes only when pass is true and the input is this test's own video.
     */
    private VideoJobSwitcher.ISwitchCondition when(final boolean pass) {
        return new VideoJobSwitcher.ISwitchCondition() {
            public boolean checkPass(IVideo input) {
                return pass && input == video;
            }
        };
    }

    @Test
    public void runsTheFirstPassingJobElseTheDefault() {
        VideoJobSwitcher switcher = new VideoJobSwitcher(video, listener);
        // album fails and episode passes, so only episode runs. live also passes, but neither it
        // nor default is reached.
        switcher.link(when(false), job("album"));
        switcher.link(when(true), job("episode"));
        switcher.link(when(true), job("live"));
        switcher.link(null, job("default"));
        switcher.run(new JobController());
        assertEquals("[episode]", done.toString());

        // Here no condition passes, so the link with the null condition runs as the default.
        VideoJobSwitcher none = new VideoJobSwitcher(video, listener);
        none.link(when(false), job("album"));
        none.link(null, job("default"));
        none.run(new JobController());
        assertEquals("[episode, default]", done.toString());
    }

    @Test
    public void chainStopsOnCancelAndOnFailure() {
        final JobController controller = new JobController();
        VideoJob first = new VideoJob("first", video, listener) {
            @Override
            public void onRun(JobController c) {
                // Cancelling before reporting success still records first as done, but it stops
                // the chain, and second ends CANCELLED instead of running.
                c.cancel();
                notifyJobSuccess(c);
            }
        };
        VideoJob second = job("second");
        first.link(second);
        first.run(controller);
        assertEquals("[first]", done.toString());
        assertEquals(Job.STATE_CANCELLED, second.getState());

        VideoJob broken = new VideoJob("broken", video, listener) {
            @Override
            public void onRun(JobController c) {
                // The exception is caught and reported as a failure with ERROR_EXCEPTION. The
                // linked job after stays IDLE because it was never started.
                throw new IllegalStateException("no album");
            }
        };
        VideoJob after = job("after");
        broken.link(after);
        broken.run(new JobController());
        assertEquals("[first, broken:" + Job.ERROR_EXCEPTION + "]", done.toString());
        assertEquals(Job.STATE_IDLE, after.getState());
    }

    @Test
    public void perfJobRecordsItsTiming() {
        // The 40 ms sleep makes getTimeConsumption at least 40. parseResultTime copies the request
        // times as longs and the parse time of 5.
        PerfVideoJob ok = new PerfVideoJob("playlist", video, listener) {
            @Override
            public void onRun(JobController c) {
                SystemClock.sleep(40);
                ApiResult result = new ApiResult();
                result.setRequestTimes(Arrays.asList(12, 30));
                result.setParseTime(5);
                parseResultTime(result);
                notifyJobSuccess(c);
            }
        };
        ok.run(new JobController());
        assertEquals("[playlist]", done.toString());
        assertTrue(ok.getTimeConsumption() >= 40);
        assertEquals(Arrays.asList(12L, 30L), ok.getRequestTimes());
        assertEquals(5, ok.getJsonParseTime());

        PerfVideoJob failed = new PerfVideoJob("auth", video, listener) {
            @Override
            public void onRun(JobController c) {
                // parseExceptionTime takes the request times from the exception, and the code
                // A00001 passed on in JobError shows up in done.
                ApiException e = new ApiException("denied", "A00001");
                e.setRequestTimes(Arrays.asList(7));
                parseExceptionTime(e);
                notifyJobFail(c, new JobError(e.getCode(), e.getMessage()));
            }
        };
        failed.run(new JobController());
        assertEquals("[playlist, auth:A00001]", done.toString());
        assertEquals(Arrays.asList(7L), failed.getRequestTimes());
    }
}
