/*
 * Mutable holder pairing a path with a downloaded length, defaulting to an empty path and zero
 * rather than null.
 */
package com.velreren.video.downloader.model;

public class PlayRecord {

	private String path = "";
	private long downloadLen = 0l;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDownloadLen() {
		return downloadLen;
	}

	public void setDownloadLen(long downloadLen) {
		this.downloadLen = downloadLen;
	}
}
