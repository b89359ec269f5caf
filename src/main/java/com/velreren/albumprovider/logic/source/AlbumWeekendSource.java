/*
 * Presents a downloader-side weekend cinema object through the IWeekendSource channel interface,
 * as a channel with a localized name and a null id. Most operations fetch the WeekendCinema from
 * the DownloaderProvider singleton on every call, skip the work when it is null, and otherwise
 * forward their arguments unchanged. When the cinema is missing, value-returning methods fall back
 * to null, false, 0 or an empty string, depending on the method. The only state held here is the
 * name, and many interface methods have empty bodies or return fixed defaults.
 */
package com.velreren.albumprovider.logic.source;

import android.content.Context;

import com.velreren.albumprovider.AlbumProviderApi;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.base.IWeekendSource;
import com.velreren.albumprovider.logic.set.AlbumWeekendSet;
import com.velreren.albumprovider.model.Tag;
import com.velreren.albumprovider.private_.DownloaderProvider;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TwoLevelTag;
import com.velreren.video.downloader.callback.DownloaderCallback;
import com.velreren.video.downloader.callback.FetchAlbumSizeCallback;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.downloader.type.WeekendCinema;
import com.velreren.video.downloader.utils.StorageUtils;

import java.util.List;
import java.util.Observer;

/**
 * 
 * 伪CMS
 */
public class AlbumWeekendSource implements IWeekendSource {

	/**
	 * Read once, when the instance is built, so a later change of language is not reflected in
	 * getChannelName.
	 */
	private String weekendName = AlbumProviderApi.getLanguages().getWeekendName();
	/**
	 * 伪CMS 伪channel id
	 */
	@Override
	public String getChannelId() {
		// Callers that use the channel id as a key or compare it must handle null, since this
		// source never supplies one.
		return null;
	}

	/**
	 * 伪CMS 伪channel name
	 */
	@Override
	public String getChannelName() {
		return weekendName;
	}

	@Override
	public Tag getDefaultTag() {
		return null;
	}

	@Override
	public boolean isSimulcast() {
		return false;
	}

	@Override
	public IAlbumSet getAlbumSet(String sortBy) {
		// The sortBy argument is ignored, and each call creates a new AlbumWeekendSet rather than
		// reusing one.
		return new AlbumWeekendSet();
	}

	@Override
	public void add(Album album, String path) {
		// The cinema is looked up on every call instead of being cached, so whatever instance the
		// provider returns at that moment is used; when it is null, the album is silently not
		// added.
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.add(album, path); 
		}
	}

	@Override
	public void add(List<Album> list, String path) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.add(list, path);
		}
		
	}
	
	@Override
	public void start(Album album) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.start(album);
		}
	}

	@Override
	public void pause(Album album) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.pause(album);
		}
	}

	@Override
	public void pause(List<Album> albums) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.pause(albums);
		}
	}

	@Override
	public void delete(Album album) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.delete(album);
		}
	}

	@Override
	public void deleteAll() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.deleteAll();
		}
	}

	@Override
	public List<OfflineAlbum> getTasks() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
		   return weekendCinema.getAllTask();
		}
		// Returns null, not an empty list, when no cinema is available, so callers must null-check
		// before iterating.
		return null;
	}

	@Override
	public boolean isDownloading() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
		   return weekendCinema.isDownloading();
		}
		// With no cinema, this reports false, meaning not downloading.
		return false;
	}

	@Override
	public void addObserver(Observer obs) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.addObserver(obs);
		}
	}

	@Override
	public void deleteObserver(Observer obs) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.deleteObserver(obs);
		}
	}

	@Override
	public void deleteAllObservers() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			// The interface's deleteAllObservers maps to the cinema's deleteObservers.
			weekendCinema.deleteObservers();
		}
	}

	@Override
	public String getLocalVideoUrl(String albumId) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			return weekendCinema.getAlbumPath(albumId);
		}
		// With no cinema, this returns an empty string rather than null, unlike getTasks; callers
		// should test for emptiness, not null.
		return "";
	}

	@Override
	public String getLocalUrlWithPlayOrder(String albumId, int order) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			return weekendCinema.getAlbumPath(albumId, order);
		}
		return "";
	}

	@Override
	public void pauseAll() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			// pauseAll maps to the cinema's pauseDowload method.
			weekendCinema.pauseDowload();
		}
	}

	@Override
	public void getAlbumAsync(String albumId, int requestType,
			DownloaderCallback callback) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			// requestType is not passed on; when the cinema is null, the callback is never
			// invoked, so a caller waiting on it receives nothing.
			weekendCinema.getAlbumInfo(albumId, callback);
		}
	}

	@Override
	public void start() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.start();
		}
	}

	@Override
	public void updatePlayHistory(String albumId, int order, int playTime) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.updateHistory(albumId, order, playTime);
		}
	}

	@Override
	public void updatePlayHistory(String albumId, int playTime) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.updateHistory(albumId, playTime);
		}
	}

	@Override
	public void setDownloadActionCallback(WeekendCinema.DownloadActionCallback callback) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.setDowloadActionCallback(callback);
		}
	}

	@Override
	public double getStorageSpace(StorageUtils.StorageUnit unit, int storageType) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			return weekendCinema.getAvailableStorageSize(unit, storageType);
		}
		// With no cinema, this reports 0 in whatever unit was requested.
		return 0;
	}

	@Override
	public void closeDb() {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.closeDB();
		}
	}

	@Override
	public Album getAlbumWithVrs(String id, int playOrder) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			return weekendCinema.getAlbumWithIdAndOrder(id, playOrder);
		}
		return null;
	}

	@Override
	public void getAllAlbumAsync(int pageIndex, int pageSize) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			// pageIndex and pageSize are not used; the cinema always receives the fixed argument
			// 1, so paging requests cannot change what is fetched.
			weekendCinema.getTaskAsync(1);
		}	
	}

	@Override
	public void setCookie(String cookie) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.setCookie(cookie);
		}
	}

	/**
	 * Does nothing, so no episode pages are produced for this source.
	 */
	@Override
	public void getEpisodesAsync(String id, int pageIndex, int pageSize) {
		
	}
	
	@Override
	public void deleteEpisodes(String key) {
		
	}

	/**
	 * This overload and the next one do nothing, unlike the two-argument add overloads, which
	 * forward to the cinema; note that the two overloads take path and serverTime in opposite
	 * orders.
	 */
	@Override
	public void add(Album album, String serverTime, String path) {
		
	}

	@Override
	public void add(List<Album> albums, String path, String serverTime) {
		
	}
	

	/**
	 * The callback is never called, so callers must not block waiting for a size.
	 */
	@Override
	public void getAlbumSize(Album album, String serverTime, FetchAlbumSizeCallback callback) {
		
	}

	@Override
	public int getSpeed() {
		// Always reports a speed of 0, regardless of download activity.
		return 0;
	}

	@Override
	public void stop() {
		
	}

	@Override
	public OfflineAlbum getAlbum(String albumId, int order) {
		// Always null, regardless of albumId and order.
		return null;
	}
	
	@Override
	public TaskInfo.TaskStatus getEpisodesStatus(String albumId) {
		return null;
	}

	@Override
	public int getEpisodesProgress(String albumId) {
		return 0;
	}

	@Override
	public List<OfflineAlbum> getEpisodes(String albumId) {
		return null;
	}

	@Override
	public boolean changePath(Album album, String newPath) {
		// Always reports failure without touching the album or its path.
		return false;
	}
	

	@Override
	public void setDayForDelete(int dayForDelete) {
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			// Forwarded unchanged; with no cinema, the setting is dropped and not kept for later.
			weekendCinema.setDayForDelete(dayForDelete);
		}	
	}

	@Override
	public TaskInfo.TaskStatus getEpisodesStatus(String vrsTvId, Context context) {
		// Always null; the Context argument is not used.
		return null;
	}
	
	@Override
	public List<TwoLevelTag> getMultiTags() {
		return null;
	}

	@Override
	public void getTags(ITagCallback callback) {
		
	}

	@Override
	public Tag getDefaultMultiTag() {
		return null;
	}

	@Override
	public IAlbumSet getAlbumSet(Tag tag) {
		// Unlike the String overload, this returns null, so callers needing a set must use
		// getAlbumSet(String).
		return null;
	}

	@Override
	public IAlbumSet getSearchAlbumSet(Tag tag) {
		return null;
	}

	@Override
	public boolean isVirtual() {
		// Always reports false for this source.
		return false;
	}

	@Override
	public OfflineAlbum getAlbum(String albumId) {
		return null;
	}

	@Override
	public Album getAlbumWithVrs(String vrsTvId) {
		// This single-argument form always returns null; only the two-argument form with playOrder
		// reaches the cinema.
		return null;
	}

	@Override
	public void updateAlbumsStatusAsync() {
		
	}

	@Override
	public void updateEpisodesStatusAsync(String vrsTvId) {
		
	}

	@Override
	public void setUid(String uid) {
		// Forwarded unchanged to the cinema when present; otherwise the uid is discarded.
		WeekendCinema weekendCinema = DownloaderProvider.getInstance().getWeekendCinema();
		if (weekendCinema != null) {
			weekendCinema.setUid(uid);
		}
	}	

}
