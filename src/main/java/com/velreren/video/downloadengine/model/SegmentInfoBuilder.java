/*
 * Collects six numeric fields through setters and copies them into a new SegmentInfo on each
 * build, so one builder can produce many segments.
 */
package com.velreren.video.downloadengine.model;

/**
 * 逐项填充并生成 SegmentInfo，reset 后可重复使用
 */
public class SegmentInfoBuilder {
	private int segmentNumber;
	private int duration;
	private int discontinuity;
	private int downloadStatus;
	private int dataSize;
	private int uriSize;

	public void setSegmentNumber(int segmentNumber) {
		this.segmentNumber = segmentNumber;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDiscontinuity(int discontinuity) {
		this.discontinuity = discontinuity;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setUriSize(int uriSize) {
		this.uriSize = uriSize;
	}

	/**
	 * Fields not set since the last reset keep their old values, so call reset between segments to
	 * avoid carrying values over.
	 */
	public SegmentInfo build() {
		return new SegmentInfo(segmentNumber, duration, discontinuity, downloadStatus, dataSize, uriSize);
	}

	/**
	 * Sets every field back to 0, the same state as a newly created builder.
	 */
	public void reset() {
		segmentNumber = 0;
		duration = 0;
		discontinuity = 0;
		downloadStatus = 0;
		dataSize = 0;
		uriSize = 0;
	}
}
