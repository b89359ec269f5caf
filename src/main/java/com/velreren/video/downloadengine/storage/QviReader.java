/*
 * Parses the header of a .qvi file into a reusable HeaderBuilder and returns it through getInfo.
 * The header is big-endian: a 28-byte fixed part (header size, version, duration, segment count,
 * 8-byte total size, target duration), then one 28-byte record of seven ints per segment, then
 * each segment's URL bytes in segment order. readHeaderInfo first calls readHeaderSize, which
 * opens the file only to check that the leading int is positive, then reopens the file and reads
 * every field in file order. The same headerInfo and segmentInfo objects are refilled on every
 * call, and synchronized keeps concurrent reads on one reader from interleaving on them.
 */
package com.velreren.video.downloadengine.storage;

import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.model.HeaderBuilder;
import com.velreren.video.downloadengine.model.SegmentInfo;
import com.velreren.video.downloadengine.model.SegmentInfoBuilder;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 *	Reader used to read header info from a qvi file.
 *
 */
public final class QviReader implements InfoProvider {
	private final String filePath;
	private final File file;
	
	//读取header的时候，用来保存读取到的数据。
	private final HeaderBuilder headerInfo = new HeaderBuilder();
	/**
	 * Scratch builder for one segment record; it is reset after each build so the next record
	 * starts empty.
	 */
	private final SegmentInfoBuilder segmentInfo = new SegmentInfoBuilder();
	
	public QviReader(String path) {
		this.filePath = path;
		file = new File(filePath);
	}

	/**
	 * Returns the file's first int, or 0 if the file is missing, is not a regular file or cannot
	 * be read; a read failure is logged and swallowed.
	 */
	private int readHeaderSize() {
		RandomAccessFile randomAccessFile = null;
		int headersize = 0;
		try {
			if (!file.exists() || !file.isFile()) {
				//只有在视频文件存在的情况下才会读取HeaderSize
				return headersize;
			}
			randomAccessFile = new RandomAccessFile(file, "r");
			
			headersize = randomAccessFile.readInt();
			LogUtils.e("DownLoadEngine/QvxReader", "read header size : " + headersize);
		} catch (IOException e) {
			LogUtils.e("DownLoadEngine/QvxReader", "read header size failed");
			e.printStackTrace();
		} finally {
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		return headersize;
	}

	
	/**
	 * Returns null on any failure: missing file, non-positive leading int, out-of-range segment
	 * count or URL length, or a file too short (EOFException is an IOException).
	 */
	private synchronized HeaderBuilder readHeaderInfo() {
		RandomAccessFile randomAccessFile = null;
		int headerSize = readHeaderSize();
		LogUtils.i("DownLoadEngine/QvxReader", "header size : " + headerSize);
		try {
			if (!file.exists() || !file.isFile() || headerSize <= 0) {
				LogUtils.e("DownLoadEngine/QvxReader", "file is not exist + headerSize : " + headerSize);
				return null;
			}
			randomAccessFile = new RandomAccessFile(file, "rws"); // used for sync

			// headerSize = 4字节
			// version = 4字节，不使用
			headerInfo.setHeaderSize(randomAccessFile.readInt());
			randomAccessFile.readInt();
			headerInfo.setDuration(randomAccessFile.readInt());
			
			int segnum = 0;
			segnum = randomAccessFile.readInt();
			// Caps the count at 8192; the thrown IOException is caught below, so the method
			// returns null.
			if (segnum < 0 || segnum > 8192) {
					LogUtils.e("DownLoadEngine/QvxReader", "the readed data is invalid,totalSegmentNumbers : " + segnum);
					throw new IOException();
			}				
			headerInfo.setSegmentCount(segnum);
			// headerInfo is reused, so without this a second read would append to the previous
			// call's segments.
			headerInfo.getSegments().clear();
			long readsize = 0x00;
			readsize = randomAccessFile.readLong();
			headerInfo.setTotalSize(readsize);
			readsize = randomAccessFile.readInt();
			headerInfo.setTargetDuration((int) readsize);
			headerInfo.setValid(true);
			LogUtils.d("DownLoadEngine/QvxReader", "qvi read info segnum = " + headerInfo.getSegmentCount() + "  Duration = " + headerInfo.getDuration() + "  TargetDuration = " + headerInfo.getTargetDuration());
			
			// 读取segment信息的SegmentInfo,每个信息都包括了segmentNumber,duration,disconintinuty,downloadstatus,
			//segmentoffset和segmentsize以及url大小信息
			for (int i = 0; i < headerInfo.getSegmentCount(); i++) {
				// segment number------------ 4个字节
				int segmetn_number = 0;
				// Records are read back to back; for example, segment index 2's record starts at
				// 28 + 2 * 28 = 84.
				segmetn_number  = randomAccessFile.readInt();
				segmentInfo.setSegmentNumber(segmetn_number);
				// segment duration------------ 4个字节
				int segment_duration = 0;
				segment_duration = randomAccessFile.readInt();
				segmentInfo.setDuration(segment_duration);
				// segment discontinuty----------4个字节
				int segment_discontinuty = 0;
				segment_discontinuty =randomAccessFile.readInt();
				segmentInfo.setDiscontinuity(segment_discontinuty);
				// segment downloadstatus----------4个字节
				int segment_downloadStatus = 0;
				segment_downloadStatus =randomAccessFile.readInt();
				segmentInfo.setDownloadStatus(segment_downloadStatus);
				// segment offset--------4个字节，不使用
				randomAccessFile.readInt();
				// segment size--------4个字节
				int segment_size = 0;
				segment_size = randomAccessFile.readInt();
				segmentInfo.setDataSize(segment_size);
				// url size--------4个字节
				int url_size = 0;
				url_size = randomAccessFile.readInt();
				segmentInfo.setUriSize(url_size);
				
				//打包保存SegmentInfo
				headerInfo.addSegment(segmentInfo.build());
				segmentInfo.reset();
				
				LogUtils.i("DownLoadEngine/QvxReader", "segmentNumber : " + segmetn_number + " duration :"
						+ segment_duration + " discontinuity: " + segment_discontinuty + " downLoadStatus: "
						+ segment_downloadStatus + " segmentSize: " + segment_size + " uriSize :" + url_size);
			}
			
			// URLs follow all the records, so they can be read only once every uriSize is known;
			// consuming uriSize bytes per segment is the only thing that separates one string from
			// the next.
			for (int i = 0; i < headerInfo.getSegmentCount(); i++) {
				int urlsize = headerInfo.getSegments().get(i).getUriSize();
				if (urlsize > 8192 || urlsize < 0)
				{
					LogUtils.e("DownLoadEngine/QvxReader", "url uriSize : " + urlsize + " segment index : " + i);
					throw new IOException();
				}
				byte[] data = new byte[urlsize];
				randomAccessFile.readFully(data);				
				// Decodes with the platform default charset, the same one that QviWriter's
				// getBytes() encodes with.
				String url =  new String(data);		
				SegmentInfo info = headerInfo.getSegments().get(i);
				info.setUrl(url); 
				headerInfo.getSegments().set(i, info);
				
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e){
			e.printStackTrace();
			return null;
		} finally {
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		
		return headerInfo;

	}

	@Override
	public final HeaderBuildResult getInfo() {
		return this.readHeaderInfo();
	}
}
