/*
 * Rebuilds download progress from files on storage and packages albums into error-task records.
 * getTasksFromDevices walks every mounted volume and lists files whose name contains ".qvi" in the
 * iqiyi folder. For each file, taskFromFile records the parent directory and the downloaded byte
 * count, which is the file length minus the header length stored in its first four bytes. When the
 * same file name appears on several volumes, the record with the larger download length is kept.
 */
package com.velreren.video.downloader.utils;

import android.content.Context;
import android.os.Environment;

import com.velreren.video.downloadengine.nativedownload.DownloadStatus;
import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.PlayRecord;
import com.velreren.video.downloader.task.params.ErrorTaskInfo;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.storage.StorageVolume;
import com.velreren.video.utils.storage.StorageVolumeManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceTaskUtils {

	public static void preload(Context context) {
	}

	/**
	 * Puts the album in both the single-album slot and a one-element list, tagged as an add
	 * operation. The finished flag is taken from isSuccess.
	 */
	public static ErrorTaskInfo createAddTask(DownloadStatus status, OfflineAlbum album, boolean isSuccess) {
		ArrayList<OfflineAlbum> list = new ArrayList<OfflineAlbum>();
		list.add(album);
		// task
		ErrorTaskInfo errTaskInfo = new ErrorTaskInfo();
		errTaskInfo.setSourceType(Constants.OperationCode.OP_ADD);
		errTaskInfo.setAlbum(album);
		errTaskInfo.setAlbums(list);
		errTaskInfo.setFinished(isSuccess);
		return errTaskInfo;
	}

	@SuppressWarnings("unused")
	public static HashMap<String, PlayRecord> getTasksFromDevices(Context context) {
		// Keys are file names, so records from different volumes merge by name.
		HashMap<String, PlayRecord> tasks = new HashMap<String, PlayRecord>();
		StorageVolume[] volumes = StorageVolumeManager.getInstance(context).getVolumes();
		LogUtils.d("TaskUtils", "getTaskFromDevice->>>volume list is " + volumes);
		// With no volume list, an empty map is returned rather than null.
		if(volumes == null){
			return tasks;
		}		
		for(StorageVolume volume : volumes){
			if(volume != null){
				LogUtils.d("TaskUtils", volume.getPath() + " mount state:" + volume.getState());
			}
			if(volume != null && Environment.MEDIA_MOUNTED.equals(volume.getState())){
				LogUtils.d("TaskUtils", "getTaskFromDevice->>>volume path " + volume.getPath());
				String path = volume.getPath() + "/iqiyi";
				StorageUtils.checkAndCreateDownloaderFolder(path);
				File[] files = listQviFiles(path);
				// listQviFiles returns null when the folder is absent or not a directory, and
				// listFiles can also return null on an I/O error.
				if(files != null){
					for(File file : files){
						String taskId = file.getName();
						PlayRecord item = taskFromFile(file);
						PlayRecord old = tasks.get(taskId);
						// For a duplicate name, the record with more downloaded data wins. For
						// example, 500 on one volume and 800 on another keeps the 800 record.
						if(old == null || old.getDownloadLen() < item.getDownloadLen()){
							tasks.put(taskId, item);
						}
						LogUtils.d("TaskUtils", "getTaskFromDevice->>>taskId=" + taskId + ",path=" + item.getPath() + ",downloadLen=" + item.getDownloadLen());
					}
				}
			}
		}
		return tasks;
	}
	
	private static PlayRecord taskFromFile(File file) {
		if(file == null){
			return null;
		}
		PlayRecord task = new PlayRecord();
		task.setPath(file.getParent());
		long length = 0;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			// readInt reads the first four bytes big-endian. For example, a 20480-byte file with
			// header value 10240 gives 10240 downloaded bytes. A file shorter than four bytes
			// throws EOFException, leaving length at 0.
			length = file.length() - in.readInt(); // 已下载的只算数据：文件头（首4字节为其长度，含10K填充）不算
		} catch (IOException e) {
			LogUtils.d("TaskUtils", "no header in " + file + ": " + e);
		}
		// Clamps a negative result, which occurs when the header value exceeds the file length, to
		// 0.
		task.setDownloadLen(Math.max(0, length));
		return task;
	}
	
	//get all qvi files
	private static File[] listQviFiles(String path) {
		LogUtils.d("TaskUtils", "getQviFiles(),path is " + path);
		File iqiyiFolder = new File(path);
		if(iqiyiFolder.exists() && iqiyiFolder.isDirectory()){
			return iqiyiFolder.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					String name = file.getName();
					// The match is on ".qvi" anywhere in the name, so "a.qvi.tmp" is also
					// accepted.
					if(name != null && name.lastIndexOf(".qvi") != -1){
						return true;
					}else{
						return false;
					}
				}			
			});
		}
		return null;
	}
}
