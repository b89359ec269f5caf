/*
 * Authorizes a video through auth, which reports its result as a JobError.
 */
package com.velreren.sdk.player.data;

import com.velreren.sdk.utils.job.JobError;

public interface IAuthTask {
	public JobError auth(IVideo video);
	public void cancel();
	
}
