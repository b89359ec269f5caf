/*
 * Holds parsed header figures read through getters; the protected fields are written only by
 * subclasses or same-package code, and getSize returns the same totalSize as getTotalSize.
 */
package com.velreren.video.downloadengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 头信息解析后的数据模型：m3u8 播放列表或 qvi 文件头
 */
public class HeaderBuildResult {
	protected int headerSize;
	protected int duration;
	protected int targetDuration;
	protected int segmentCount;
	protected long totalSize;
	/**
	 * The list is created once and getSegments returns it directly, so additions by callers show
	 * up in this result.
	 */
	protected final List<SegmentInfo> segments = new ArrayList<SegmentInfo>();

	public int getSegmentCount() {
		return segmentCount;
	}

	public List<SegmentInfo> getSegments() {
		return segments;
	}

	public long getTotalSize() {
		return totalSize;
	}

	// 视频总大小
	public long getSize() {
		return totalSize;
	}

	public int getDuration() {
		return duration;
	}

	public int getTargetDuration() {
		return targetDuration;
	}

	@Override
	public String toString() {
		return "segments : " + segmentCount + " totalSize : " + totalSize + " duration : " + duration
				+ " targetDuration : " + targetDuration;
	}
}
