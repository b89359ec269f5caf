/*
 * Picks the stream flag to download from an M3u8Info, first logging every listed vid, and starts
 * from the previously used stream preStream.
 */
package com.velreren.video.downloader.utils;

import com.velreren.tvapi.vrs.model.M3u8Info;
import com.velreren.tvapi.vrs.model.Vid;
import com.velreren.video.utils.LogUtils;

public class StreamMatcher {
	/**
	 * When m3u8Info is non-null, preStream must parse as an integer, since Integer.valueOf throws
	 * NumberFormatException and nothing here catches it.
	 */
	public static String matchStream(M3u8Info m3u8Info, String preStream) {
		if(m3u8Info != null && m3u8Info.vidl != null){
			for(Vid vid : m3u8Info.vidl){
				LogUtils.d("Downloader", "autoMatchStream(), " + describeVid(vid));
			}
		}
		
		// select video with highest stream
		String currentStream = preStream;
		// With a null m3u8Info, preStream is returned unchanged.
		if (m3u8Info != null) {
			currentStream = String.valueOf(m3u8Info.getHighestVidFlag(Integer.valueOf(preStream)));
			
			// if couldn't select a highest stream, select the lowest one
			if (currentStream == null) {
				currentStream = String.valueOf(m3u8Info.getLowestVidFlag(Integer.valueOf(preStream)));
			}
		}
		if (currentStream == null) {
			currentStream = preStream;
		}
		
		return currentStream;
	}

	private static String describeVid(Vid vid) {
		String result = "null";
		if (vid != null) {
			result = "vd=" + vid.vd + ",vid=" + vid.vid;
		}
		return result;
	}
}
