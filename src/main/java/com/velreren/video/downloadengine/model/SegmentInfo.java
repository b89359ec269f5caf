/*
 * Records the numbers of one segment. All of them are final except url, which starts null and is
 * set later with setUrl.
 */
package com.velreren.video.downloadengine.model;

/**
 * 单个 segment 的信息：序号、时长、不连续标记、下载状态（1 为已写入）、数据大小、url 及其字节数
 */
public class SegmentInfo {
	private final int segmentNumber;
	private final int duration;
	private final int discontinuity;
	private final int downloadStatus;
	private final int dataSize;
	private final int uriSize;
	/**
	 * Left null by the constructor; uriSize is stored separately and is not derived from this
	 * string here.
	 */
	private String url;

	/**
	 * Package-private, so code outside this package gets instances from SegmentInfoBuilder.build.
	 */
	SegmentInfo(int segmentNumber, int duration, int discontinuity, int downloadStatus, int dataSize, int uriSize) {
		this.segmentNumber = segmentNumber;
		this.duration = duration;
		this.discontinuity = discontinuity;
		this.downloadStatus = downloadStatus;
		this.dataSize = dataSize;
		this.uriSize = uriSize;
	}

	public int getSegmentNumber() {
		return segmentNumber;
	}

	public int getDuration() {
		return duration;
	}

	public int getDiscontinuity() {
		return discontinuity;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public int getDataSize() {
		return dataSize;
	}

	public int getUriSize() {
		return uriSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
