/*
 * Base for jobs whose input is an IVideo, with a listener typed for video jobs.
 */
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;

public abstract class VideoJob extends Job<IVideo> {

    /**
     * Instance constant visible to subclasses; not read in this class.
     */
    protected final int PLAYLIST_SIZE = 21;

    public VideoJob(String name, IVideo input, VideoJobListener listener) {
        super(name, input, listener);
    }

    @Override
    public VideoJobListener getListener() {
        return (VideoJobListener) super.getListener();
    }
}
