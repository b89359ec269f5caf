/*
 * Declares the offline-download contract for an album source. It covers queuing albums under a
 * play UUID, with or without a VRS album id, and starting, pausing and deleting them. It also
 * covers querying stored OfflineAlbum records and local video paths, and reporting download speed
 * and storage space. Listeners register as java.util.Observer instances, and several lookups are
 * asynchronous, returning nothing directly.
 */
package com.velreren.albumprovider.base;

import android.content.Context;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.downloader.callback.DownloaderCallback;
import com.velreren.video.downloader.callback.FetchAlbumSizeCallback;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.downloader.utils.StorageUtils;

import java.util.List;
import java.util.Observer;

public interface IOfflineSource extends IAlbumSource {

	/**
	 * The four add overloads differ only in taking one album or a list, and in whether a VRS album
	 * id accompanies the play UUID.
	 */
	public void add(Album album, String playUUID, String vrsAlbumId);

	public void add(List<Album> albumList, String playUUID, String vrsAlbumId);

	public void add(Album album, String playUUID);

	public void add(List<Album> albumList, String playUUID);

	public void start(Album album);

	public void start();

	public void pause(Album album);

	public void pause(List<Album> albumList);

	public void delete(Album album);

	public void deleteAll();

	public List<OfflineAlbum> getTasks();

	public boolean isDownloading();

	public OfflineAlbum getAlbum(String tvId);

	public boolean changePath(Album album, String path);

	/**
	 * Observer is the java.util type, so registered observers receive notifications through its
	 * update method.
	 */
	public void addObserver(Observer observer);

	public void deleteObserver(Observer o);

	public void deleteAllObservers();

	/**
	 * 根据albumId获取已下载到本地的视频的本地路径
	 */
	public String getLocalVideoUrl(String tvId);

	public String getLocalUrlWithPlayOrder(String vrsTvId, int playOrder);

	public List<OfflineAlbum> getEpisodes(String key);

	/**
	 * 获取专辑对象
	 *
	 * @param vrsTvId
	 *            专辑TVId
	 * @param playOrder
	 *            集数（播放顺序）
	 * @return Album 专辑对象
	 */
	public Album getAlbumWithVrs(String vrsTvId, int playOrder);

	/**
	 * 根据TvId获取该tv离线信息
	 *
	 * @param tvId
	 *            详情页中的tvId, 用来获取专辑信息
	 * @param requestType
	 *            请求类型
	 */
	public void getAlbumAsync(String tvId, int requestType, DownloaderCallback callback);

	/**
	 * Returns void, so the page selected by pageIndex and pageSize cannot come back to the caller
	 * as a return value.
	 */
	public void getAllAlbumAsync(int pageIndex, int pageSize);

	public OfflineAlbum getAlbum(String albumId, int playOrder);

	public Album getAlbumWithVrs(String vrsTvId);

	public IAlbumSet getAlbumSet(String cloudId);

	public int getSpeed();

	public double getStorageSpace(StorageUtils.StorageUnit unit, int storageType);

	public void updateAlbumsStatusAsync();

	public void updateEpisodesStatusAsync(String caId);

	public void setCookie(String cookie);

	public void setUid(String uid);

	public void getEpisodesAsync(String id, int pageIndex, int pageSize);

	public void closeDb();

	public void deleteEpisodes(String key);

	public int getEpisodesProgress(String key);

	public TaskInfo.TaskStatus getEpisodesStatus(String taskId);

	/**
	 * Overload of the status lookup that also receives an Android Context along with the task id.
	 */
	public TaskInfo.TaskStatus getEpisodesStatus(String taskId, Context context);

	public void stop();

	/**
	 * The size arrives through the FetchAlbumSizeCallback rather than as a return value.
	 */
	public void getAlbumSize(Album album, String playUUID, FetchAlbumSizeCallback callback);

}
