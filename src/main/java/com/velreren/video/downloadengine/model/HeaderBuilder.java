/*
 * Gives write access to the fields of HeaderBuildResult, so a reader can fill them one at a time
 * and then hand the same object on as a HeaderBuildResult.
 */
package com.velreren.video.downloadengine.model;

/**
 * 读取或解析头信息时逐项填充的 HeaderBuildResult
 */
public class HeaderBuilder extends HeaderBuildResult {
	private boolean valid;

	public void setHeaderSize(int headerSize) {
		this.headerSize = headerSize;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSegmentCount(int segmentCount) {
		this.segmentCount = segmentCount;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setTargetDuration(int targetDuration) {
		this.targetDuration = targetDuration;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void addSegment(SegmentInfo info) {
		// Appends in call order, so segments keep the order they were added in; the list itself is
		// owned by HeaderBuildResult.
		segments.add(info);
	}
}
