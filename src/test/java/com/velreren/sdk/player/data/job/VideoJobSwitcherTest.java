package com.velreren.sdk.player.data.job;

import static org.junit.Assert.assertEquals;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoJobSwitcherTest {

    private final IVideo video = new IVideo() {
    };
    private final List<String> done = new ArrayList<String>();
    private final VideoJobListener listener = new VideoJobListener() {
        public void onJobDone(Job<IVideo> job) {
            done.add(job.getName() + (job.getState() == Job.STATE_SUCCESS ? "" : ":" + job.getError().getCode()));
        }
    };

    private VideoJob job(String name) {
        return new VideoJob(name, video, listener) {
        };
    }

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
        switcher.link(when(false), job("album"));
        switcher.link(when(true), job("episode"));
        switcher.link(when(true), job("live"));
        switcher.link(null, job("default"));
        switcher.run(new JobController());
        assertEquals("[episode]", done.toString());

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
                throw new IllegalStateException("no album");
            }
        };
        VideoJob after = job("after");
        broken.link(after);
        broken.run(new JobController());
        assertEquals("[first, broken:" + Job.ERROR_EXCEPTION + "]", done.toString());
        assertEquals(Job.STATE_IDLE, after.getState());
    }
}
