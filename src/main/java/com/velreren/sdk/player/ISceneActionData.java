/*
 * Exposes a single getter for a download-engine HeaderBuildResult.
 */
package com.velreren.sdk.player;

import com.velreren.video.downloadengine.model.HeaderBuildResult;

public interface ISceneActionData {

	HeaderBuildResult getHeaderInfo();
}
