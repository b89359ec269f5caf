/*
 * Computes byte offsets from a header's segment list as 28 fixed bytes, 28 per segment, all
 * segment URI sizes and a 10 KiB pad, so getSegmentOffset equals getHeaderSize plus earlier
 * segments' data sizes; getInfo caches header info.
 */
package com.velreren.video.downloadengine.storage;

import com.velreren.sdk.player.ISceneActionData;
import com.velreren.video.downloadengine.model.HeaderBuildResult;

/**
 * Used to provide download info and calculate data offset etc.
 *
 */
public final class DownloadInfoHolder implements InfoProvider {

	/**
	 * Set by the first getInfo call and returned as is afterwards.
	 */
	private HeaderBuildResult cachedInfo;
	
	public static long getSegmentOffset(HeaderBuildResult header, int segIndex){
		long ret = -1;
		if(header != null){
			int segURIsize = 0;
			long countSegDataSize = 0;
			int i;
			for(i = 0; i < header.getSegmentCount(); i++){
				segURIsize += header.getSegments().get(i).getUriSize();
			}
			// Only segments before segIndex count, so segIndex 0 starts right after the header.
			for(i = 0; i < segIndex; i++){
				countSegDataSize += header.getSegments().get(i).getDataSize();
			}
			//偏移量 = 头部大小 + 所有url大小 + 前面各segment的数据大小 + 10K
			ret = header != null ? 28 + header.getSegmentCount() * 28 : -1;
			ret += segURIsize + countSegDataSize;
		
			ret += 10 * 1024;
		}
		return ret;
	}
	
	public static int getHeaderSize(HeaderBuildResult h){
		int headerSize = 0;
		if (h != null) {
			int urilen;
			int count = h.getSegmentCount();
			headerSize = 7 * 4 + 28 * count;
			for(int i = 0; i < count; i++){
			    	 urilen = h.getSegments().get(i).getUriSize();
			    	 headerSize += urilen;
			}
		}
		// Added even for a null header, which therefore yields 10240.
		headerSize += 10 * 1024;
		return headerSize;
	}
	
	@Override
	public final HeaderBuildResult getInfo(){
		if(cachedInfo != null){
			return cachedInfo;
		}
		cachedInfo = ((ISceneActionData) null).getHeaderInfo();
		return cachedInfo;
	}
	
}
