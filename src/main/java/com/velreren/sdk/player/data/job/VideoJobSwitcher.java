package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoJobSwitcher extends VideoJob {

    private static final String TAG = "Player/Lib/Data/VideoJobSwitcher";

    private final List<JobHolder> jobHolders = new ArrayList<JobHolder>();

    private VideoJob defaultJob;

    class JobHolder {
        ISwitchCondition condition;
        VideoJob job;

        public JobHolder(ISwitchCondition condition, VideoJob job) {
            super();
            this.condition = condition;
            this.job = job;
        }
    }

    public interface ISwitchCondition {
        boolean checkPass(IVideo input);
    }

    public VideoJobSwitcher(IVideo input, VideoJobListener listener) {
        super("Player/Lib/Data/VideoJobSwitcher", input, listener);
    }

    @Override
    public void onRun(JobController jobController) {
        VideoJob job = null;
        // step 0. make this method thread-safe
        synchronized (jobHolders) {
            // step 1. find the matched job
            for (JobHolder holder : jobHolders) {
                // Conditions are checked in the order they were linked, and the first one that
                // passes wins.
                if (holder.condition.checkPass(getData())) {
                    job = holder.job;
                    break;
                }
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onRun() find job " + job);
            }
            // step 2. if no job found, use the default.
            if (job == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onRun() find null job " + job);
                }
                // If link() was never called with a null condition, this stays null and nothing
                // runs.
                job = defaultJob;
            }
        }

        // step 3. run the job, coz link is not called, no more jobs will be
        // run.
        if (job != null) {
            // The lock is already released here, so link() and getNextJobs() never wait while the
            // chosen job runs.
            job.run(jobController);
        }
    }

    /**
     * A null condition sets the default job, and each such call replaces the previous default. A
     * non-null condition adds a new entry, even if the same pair was already linked.
     */
    public void link(ISwitchCondition condition, VideoJob job) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "link(" + condition + ", " + job + ")");
        }

        synchronized (jobHolders) {
            if (condition != null) {
                jobHolders.add(new JobHolder(condition, job));
            } else {
                defaultJob = job;
            }
        }
    }

    /**
     * it's forbidden to link jobs to this job, Coz this job don't have the
     * ability to decide when to run the next job.
     */
    @Override
    public void link(Job<IVideo>... job) {
        throw new UnsupportedOperationException("Don't link jobs for they will not be run.");
    }

    /**
     * Returns the jobs that were linked with a condition.
     * 
     * @return the conditional jobs, without the default job
     */
    @Override
    public List<Job<IVideo>> getNextJobs() {
        // A fresh list is built under the lock, so callers can iterate it without holding the
        // lock.
        List<Job<IVideo>> jobs = new ArrayList<Job<IVideo>>();
        synchronized (jobHolders) {
            for (JobHolder holder : jobHolders) {
                jobs.add(holder.job);
            }
        }
        return jobs;
    }
}
