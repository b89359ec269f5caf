/*
 * Mutable settings for the album provider: a tag flag starting true, a debug flag starting false,
 * and a single-thread executor created per instance, with no setter to replace it.
 */
package com.velreren.albumprovider.logic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumProviderProperty
{

	// 有我的，默认
	private boolean hasMyMovieTagFlag = true;
	
	// debug 默认
	private boolean debugFlag = false;

	// 线程池服务，默认用SingleThread
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	public void setHasMyMovieTagFlag(boolean hasMyMovieFlag){
		this.hasMyMovieTagFlag = hasMyMovieFlag;
	}
	
	public boolean isHasMyMovieTag(){
		return hasMyMovieTagFlag;
	}
	
	public void setDebugFlag(boolean debugFlag){
		this.debugFlag = debugFlag;
	}
	
	public boolean isDebug(){
		return debugFlag;
	}
	
	/**
	 * Returns the same executor instance on each call.
	 */
	public ExecutorService getExecutorService(){
		return executorService;
	}
}
