/*
 * Writes a .qvi file in the layout QviReader parses. writeHeader builds the whole header in one
 * byte array and writes it at position 0. writeSegmentData writes downloaded bytes at a segment's
 * position, and updateSegmentStatus sets one segment's download-status field to 1. Each method
 * opens the file in "rws" mode, closes it in finally and reports the outcome as ErrorCodes instead
 * of throwing. writeHeader and writeSegmentData refuse to write when free space under parentDir is
 * below reservedSize. The other two methods require an existing file, while writeHeader creates
 * it, so writeHeader has to run first.
 */
package com.velreren.video.downloadengine.storage;

import android.os.StatFs;

import com.velreren.video.downloadengine.constants.ErrorCodes;
import com.velreren.video.downloadengine.constants.SegmentField;
import com.velreren.video.downloadengine.segment.SegmentData;
import com.velreren.video.downloadengine.model.HeaderBuildResult;
import com.velreren.video.downloadengine.model.SegmentInfo;
import com.velreren.video.downloadengine.nativedownload.DownloadInfo;
import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

/**
 * 
 * 	Writer used to write segment data or headerinfo to a qvi file.
 *
 */
public final class QviWriter {
	private final String filePath;
	private final File file;
	private final String parentDir;
	//剩余存储空间保留大小，如果存储空间剩余大小小于reservedSize，写头文件、更新数据的时候直接返回
	private long reservedSize;
	
	public QviWriter(DownloadInfo downloadInfo) {
		this.filePath = downloadInfo.getFilePath();
		file = new File(filePath);
		this.parentDir = file.getParent();
		reservedSize =	downloadInfo.getFileSize();
		// The reserve is the expected file size, floored at 52428800 bytes (50 MiB); for example,
		// a 10 MiB download still reserves 50 MiB, and a 200 MiB one reserves 200 MiB.
		if (reservedSize < 52428800L) {
			reservedSize = 52428800L;
		} 			
		LogUtils.i("DownLoadEngine/QvxWriter", "Disk Size Reserved : " + reservedSize);
	}
	/***
	 * write segment data ,only write the that segment data after downloadHeaderInfo 
	 */
	public ErrorCodes writeSegmentData(HeaderBuildResult headerInfo, SegmentData segmentData){
		RandomAccessFile randomAccessFile = null;
		long freeSize;
		try {
			StatFs statFs = new StatFs(parentDir); 
			long blockSize = statFs.getBlockSize();
			long freeBlocks = statFs.getFreeBlocks();
			// Free bytes = block size × free blocks; getFreeBlocks also counts blocks reserved for
			// the system, unlike the getAvailableBlocks used in writeHeader.
			freeSize = blockSize * freeBlocks;
			if(freeSize < reservedSize){
				LogUtils.e("DownLoadEngine/QvxWriter", "There is not Enough Storage freesize = " + freeSize);
				return ErrorCodes.ERROR_STORAGELACK;
			}
			//判断一下，确保文件是不是存在了
			if (file == null || !file.exists() || !file.isFile()) {
				LogUtils.e("DownLoadEngine/QvxWriter", "the write filepath " + filePath + " does not exist!!!");
				return ErrorCodes.ERROR_FILENOTFOUND;
			}
			// The absolute position is the segment's start from DownloadInfoHolder plus this
			// chunk's offset within the segment, so chunks of one segment can be written in any
			// order.
			long seekHeaderSize = DownloadInfoHolder.getSegmentOffset(headerInfo, segmentData.getSegmentIndex()) + segmentData.getOffset(); 
			randomAccessFile = new RandomAccessFile(file, "rws");
			randomAccessFile.seek(seekHeaderSize);
			randomAccessFile.write(segmentData.getData(), 0, segmentData.getLength());
		}  catch (IllegalArgumentException e) {
			e.printStackTrace();
			return ErrorCodes.ERROR_FILENOTFOUND;
		} catch (SyncFailedException e){ 
			e.printStackTrace();
			return ErrorCodes.ERROR_FILESYNFAILED;
		} catch(IOException e){
			e.printStackTrace();
			return ErrorCodes.ERROR_FILENOTFOUND;
		}catch (Exception e) {
			e.printStackTrace();
			return ErrorCodes.ERROR_IO;
		}finally {
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ErrorCodes.SUCCESS;
	}
	/***
	 * mark the download status of the given segment as downloaded
	 */
	public ErrorCodes updateSegmentStatus(int segmentnum){
		int offset = 0x00;
		RandomAccessFile randomAccessFile = null;
		try {
			//get statusOffset by segment_num
			SegmentField field = SegmentField.SEGMENTDOWNLOADSTATUS;
			// Because field is fixed to SEGMENTDOWNLOADSTATUS, the status column is used: 28
			// header bytes + 28 per record + 12. For example, segment 2 gives 28 + 56 + 12 = 96.
			// The other cases give the other columns in QviReader's read order.
			switch (field) {
				case SEGMENTNUM:
					offset = 28 + segmentnum * 28;
					break;
				case SEGMENDURATION:
					offset = 28 + segmentnum * 28 + 4;
					break;
				case SEGMENTDISCONTINUITY:
					offset = 28 + segmentnum * 28 + 8;
					break;
				case SEGMENTDOWNLOADSTATUS:
					offset = 28 + segmentnum * 28 + 12;
					break;
				case SEGMENTDATAPOSITION:
					offset = 28 + segmentnum * 28 + 16;
					break;
				case SEGMENTDATASIZE:
					offset = 28 + segmentnum * 28 + 20;
					break;
				case SEGURISIZE:
					offset = 28 + segmentnum * 28 + 24;
					break;
				default:
					offset = -1;
					break;
			}
			//判断一下，确保文件是不是存在了
			if (file == null || !file.exists() || !file.isFile()) {
				LogUtils.e("DownLoadEngine/QvxWriter", "file is not exist" );
			   return ErrorCodes.ERROR_FILENOTFOUND;
			}
			randomAccessFile = new RandomAccessFile(file, "rws");
			randomAccessFile.seek(offset);
			// 1 is the downloadStatus value that QviReader reads back for a downloaded segment.
			randomAccessFile.writeInt(0x1);
			// Forces the write to the device before SUCCESS is returned; a failure becomes
			// ERROR_FILESYNFAILED.
			randomAccessFile.getFD().sync();//保证硬盘同步
		}  catch (SyncFailedException e){ 
			e.printStackTrace();
			return ErrorCodes.ERROR_FILESYNFAILED;
		} catch(IOException e){
			e.printStackTrace();
			return ErrorCodes.ERROR_FILENOTFOUND;
		}catch (Exception e) {
			e.printStackTrace();
			return ErrorCodes.ERROR_IO;
		}finally {
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ErrorCodes.SUCCESS;
	}
	
	
	//header持久化
	public ErrorCodes writeHeader(HeaderBuildResult headerInfo){
		RandomAccessFile randomAccessFile = null;
		try {
			// With a null filePath nothing is written, and SUCCESS is still returned.
			if (filePath != null) {				
				StatFs statFs = new StatFs(parentDir); 
				long blockSize = statFs.getBlockSize();
				long freeBlocks = statFs.getAvailableBlocks();
				long freeSize = blockSize * freeBlocks;
				LogUtils.d("DownLoadEngine/QvxWriter", "get available Size = " + freeSize + " blockSize : " + blockSize
						+ " freeBlockNum : " + freeBlocks);	
				// The buffer needs at least 28 + 28 × segment count + total URL bytes. A smaller
				// value makes writeInt or arraycopy throw, which is reported as ERROR_IO; a larger
				// value leaves trailing zero bytes in the header.
				int codesize = DownloadInfoHolder.getHeaderSize(headerInfo);
				if(freeSize < reservedSize){
					return ErrorCodes.ERROR_STORAGELACK;
				}
				// "rws" creates the file if it is missing, and the pointer starts at 0, so the
				// header overwrites the start of the file.
				randomAccessFile = new RandomAccessFile(file, "rws");
				//write headerInfo
				byte[] bheader = new byte[codesize];
				int i = 0;
				//填充codesize，4字节
				i = writeInt(bheader, i, codesize);
				//填充version,4字节
				i = writeInt(bheader, i, 0x0A);
				//填充duration信息,4字节
				i = writeInt(bheader, i, headerInfo.getDuration());
				//填充segmentnum，4字节
				i= writeInt(bheader, i,  headerInfo.getSegmentCount());
				//总文件大小，8字节
				long lOffSet = headerInfo.getTotalSize();
				// The total size goes out big-endian, high byte first, matching the readLong call
				// in QviReader.
				byte b = (byte) (lOffSet >> 56 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet >> 48 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet >> 40 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet >> 32 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet >> 24 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet >> 16 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet >> 8 & 0xff);
				bheader[i++] = b;
				b = (byte) (lOffSet  >> 0 & 0xff);
				bheader[i++] = b;
				//填充targetduration信息，4字节
				i = writeInt(bheader, i, headerInfo.getTargetDuration());
				// Each record is seven ints in QviReader's read order; the data-position slot is
				// written as 0, and the reader skips it.
				for (SegmentInfo info : headerInfo.getSegments()) {
					i= writeInt(bheader, i,  info.getSegmentNumber());  
					i=  writeInt(bheader, i,   info.getDuration());   
					i= writeInt(bheader, i,  info.getDiscontinuity());  
					i= writeInt(bheader, i,  info.getDownloadStatus());
					//DATAPOSITION
					i= writeInt(bheader, i,  0x00);
					i= writeInt(bheader, i,  info.getDataSize());
					i= writeInt(bheader, i,  info.getUriSize());//url size
				}	
				// URLs are packed with no separator, so each uriSize has to equal its URL's
				// getBytes() length for QviReader to split them correctly.
				for (SegmentInfo info : headerInfo.getSegments()) {
					//填充url字节
					byte[] urlbytes = info.getUrl().getBytes();
					System.arraycopy(urlbytes, 0, bheader, i, urlbytes.length);
					i += urlbytes.length;
				}
				LogUtils.i("DownLoadEngine/QvxWriter", "write header start");
				//写入文件系统中
				randomAccessFile.write(bheader);
				randomAccessFile.getFD().sync();//保证硬盘刷新同步		
				LogUtils.i("DownLoadEngine/QvxWriter", "write header finished header size :" + bheader.length);
			}

		} catch (IllegalArgumentException e) {		// invalid file name
			e.printStackTrace();
			LogUtils.e("DownLoadEngine/QvxWriter", "File path is not exist ,please check");
			return ErrorCodes.ERROR_FILENOTFOUND;
		} catch (SyncFailedException e){
			e.printStackTrace();
			return ErrorCodes.ERROR_FILESYNFAILED;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("DownLoadEngine/QvxWriter", "write header failed");
			return ErrorCodes.ERROR_IO;
		} catch (Exception e) {
			e.printStackTrace();
			return ErrorCodes.ERROR_IO;
		} finally {			
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();    // remember to close or flush the file.
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ErrorCodes.SUCCESS;
	}
	
	/**
	 * Stores value big-endian starting at index and returns the next free index; for example, 0x0A
	 * at 0 fills bytes 0–3 with 00 00 00 0A and returns 4.
	 */
	private static int writeInt(byte[] bytes, int index, final int value) {
		int i = index;
		bytes[i++] = (byte) (value >> 24 & 0xff);
		bytes[i++] = (byte) (value >> 16 & 0xff);
		bytes[i++] = (byte) (value >> 8 & 0xff);
		bytes[i++] = (byte) (value >> 0 & 0xff);
		return i;
	}
}
