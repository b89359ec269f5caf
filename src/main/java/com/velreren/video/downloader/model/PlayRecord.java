package com.velreren.video.downloader.model;

public class PlayRecord {

	private String key = "";
	private long timestamp = 0l;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
