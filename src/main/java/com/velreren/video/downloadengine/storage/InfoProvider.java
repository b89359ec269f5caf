package com.velreren.video.downloadengine.storage;

import com.velreren.video.downloadengine.model.HeaderBuildResult;

/**
 *  
 *  Provides the header info of a .qvi file.
 */
public interface InfoProvider {

	/**
	 * The interface promises nothing about caching, null returns or repeat calls.
	 */
	public abstract HeaderBuildResult getInfo(); 
	
}
