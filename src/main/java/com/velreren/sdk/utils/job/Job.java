/*
 * Runs one step of a chain and, on success, runs the jobs linked after it on the same thread under
 * the same JobController. The state moves from idle to running, then to success or failure when
 * onRun calls notifyJobSuccess or notifyJobFail, or to cancelled if the controller was already
 * cancelled before run. The listener hears about success and failure but not about cancellation,
 * and a failed job does not start its followers.
 */
package com.velreren.sdk.utils.job;

import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务：run() 调用 onRun()，子类完成后调用 notifyJobSuccess/notifyJobFail；
 * 成功后依次运行 link() 的后续任务。
 */
public class Job<T> {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;

    public static final String ERROR_EXCEPTION = "JOB_EXCEPTION";

    private final String mName;
    private final T mData;
    private final JobListener<Job<T>> mListener;
    private final List<Job<T>> mNextJobs = new ArrayList<Job<T>>();
    /**
     * Volatile so getState called from another thread sees the updates made by run and the notify
     * methods.
     */
    private volatile int mState = STATE_IDLE;
    private JobError mError;

    public Job(String name, T data, JobListener<Job<T>> listener) {
        mName = name;
        mData = data;
        mListener = listener;
    }

    public JobListener<Job<T>> getListener() {
        return mListener;
    }

    public T getData() {
        return mData;
    }

    public String getName() {
        return mName;
    }

    public int getState() {
        return mState;
    }

    public JobError getError() {
        return mError;
    }

    public void run(JobController controller) {
        // A null controller means the job cannot be cancelled. Cancellation is checked only here,
        // so a chain stops at the first job not yet started while a job already running carries
        // on.
        if (controller != null && controller.isCancelled()) {
            mState = STATE_CANCELLED;
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Job", mName + " cancelled before run");
            }
            return;
        }
        mState = STATE_RUNNING;
        // Any Throwable from onRun, Errors included, becomes a failure with code JOB_EXCEPTION and
        // the throwable's string as message.
        try {
            onRun(controller);
        } catch (Throwable t) {
            LogUtils.e("Player/Lib/Job", mName + " failed", t);
            notifyJobFail(controller, new JobError(ERROR_EXCEPTION, String.valueOf(t)));
        }
    }

    /**
     * 任务内容，默认直接成功
     */
    public void onRun(JobController controller) {
        // Subclasses doing asynchronous work override this and call notifyJobSuccess or
        // notifyJobFail later; if they call neither, the state stays running and the followers
        // never start.
        notifyJobSuccess(controller);
    }

    @SuppressWarnings("unchecked")
    public void link(Job<T>... jobs) {
        // Guarded by the list itself so a link from another thread is not lost while getNextJobs
        // copies it.
        synchronized (mNextJobs) {
            mNextJobs.addAll(Arrays.asList(jobs));
        }
    }

    public List<Job<T>> getNextJobs() {
        synchronized (mNextJobs) {
            // A copy is returned so followers can run, and even link more jobs, without holding
            // the lock or causing a concurrent modification.
            return new ArrayList<Job<T>>(mNextJobs);
        }
    }

    public void notifyJobSuccess(JobController controller) {
        // The state is set and the listener told before any follower runs. Example with
        // synchronous jobs: A linked to B and C notifies A's listener, then runs B fully with its
        // own followers, then C.
        mState = STATE_SUCCESS;
        notifyDone();
        for (Job<T> next : getNextJobs()) {
            next.run(controller);
        }
    }

    public void notifyJobFail(JobController controller, JobError error) {
        // The error is stored before the volatile state write, so a reader that sees STATE_FAILED
        // also sees the error.
        mError = error;
        mState = STATE_FAILED;
        notifyDone();
    }

    protected void notifyDone() {
        if (mListener != null) {
            mListener.onJobDone(this);
        }
    }

    @Override
    public String toString() {
        return "Job(" + mName + ", state=" + mState + ")";
    }
}
