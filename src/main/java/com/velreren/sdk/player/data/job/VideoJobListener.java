/*
 * Fixes the generic job listener to jobs over IVideo inputs.
 */
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobListener;

public interface VideoJobListener extends JobListener<Job<IVideo>> {
}
