/*
 * Exposes the offline-download channel by forwarding each download operation to the downloader
 * held by DownloaderProvider, looked up afresh on every call rather than cached. When no
 * downloader exists, most command methods report TaskError.UNINITIALIZED or an empty result
 * through NotifyUtils. They do this with a listener that reposts the response to the main thread
 * and notifies this Observable's observers. Query methods instead return a neutral value such as
 * null, an empty string, zero, false or NOT_TASK, and a few setters do nothing. Observers are kept
 * on this source and, if a downloader exists when they register, on the downloader too.
 */
package com.velreren.albumprovider.logic.source;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.albumprovider.AlbumProviderApi;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IOfflineSource;
import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.logic.set.AlbumOfflineSet;
import com.velreren.albumprovider.model.LibString;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.albumprovider.private_.DownloaderProvider;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TwoLevelTag;
import com.velreren.video.downloader.DownloadResponse;
import com.velreren.video.downloader.callback.DownloaderCallback;
import com.velreren.video.downloader.callback.FetchAlbumSizeCallback;
import com.velreren.video.downloader.callback.OperationListener;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.task.TaskInfo;
import com.velreren.video.downloader.type.OfflineDownloader;
import com.velreren.video.downloader.utils.NotifyUtils;
import com.velreren.video.downloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlbumOfflineSource extends Observable
  implements IOfflineSource
{
  /**
   * Copied from the language settings once, in the constructor.
   */
  private String channelName;
  /**
   * Bound to the main looper, so fallback notices reach observers on the UI thread whatever thread
   * the failing call came from.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  public AlbumOfflineSource()
  {
    this.channelName = AlbumProviderApi.getLanguages().getOfflineName();
  }

  // Forwards downloader responses to this source's observers on the main thread
  private OperationListener createOperationListener()
  {
    // Each fallback builds its own listener, whose only job is to hand the response to the
    // main-thread handler.
    return new OperationListener()
    {
      @Override
      public void onOperationDone(final DownloadResponse downloadResponse)
      {
        // Posting defers the notification to the main thread, so observers never run inside the
        // caller's own call.
        AlbumOfflineSource.this.handler.post(new Runnable()
        {
          // Holds the response so that run() delivers the exact object this callback received.
          private DownloadResponse response = downloadResponse;

          @Override
          public void run()
          {
            // java.util.Observable ignores notifyObservers unless the changed flag is set, so this
            // call must come first; notifyObservers clears the flag again.
            AlbumOfflineSource.this.setChanged();
            AlbumOfflineSource.this.notifyObservers(this.response);
          }
        });
      }
    };
  }

  @Override
  public void add(Album album, String playUUID)
  {
    // The downloader is fetched on every call, so one that becomes available later is used without
    // rebuilding this source.
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(album, playUUID);
      return;
    }
    // No downloader: the add is announced as UNINITIALIZED to this source's observers, with both
    // leading arguments null.
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void add(List<Album> albumList, String playUUID)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(albumList, playUUID);
      return;
    }
    // Same fallback as the single-album add; the list itself is not mentioned in the notice.
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void start(Album album)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.start(album);
      return;
    }
    // Same pattern as add, but the failure is sent as a start notice.
    NotifyUtils.notifyStart(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void pause(Album album)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.pause(album);
      return;
    }
    // Pause failures follow the same route to observers as add and start.
    NotifyUtils.notifyPause(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void pause(List<Album> albumList)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.pause(albumList);
      return;
    }
    NotifyUtils.notifyPause(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void delete(Album album)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.delete(album);
      return;
    }
    // Delete failures use notifyDelete, which takes an extra false flag before the listener.
    NotifyUtils.notifyDelete(null, null, TaskInfo.TaskError.UNINITIALIZED, false, createOperationListener());
  }

  @Override
  public void deleteAll()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.deleteAll();
      return;
    }
    // deleteAll sends the same notice as delete(Album) when there is no downloader.
    NotifyUtils.notifyDelete(null, null, TaskInfo.TaskError.UNINITIALIZED, false, createOperationListener());
  }

  @Override
  public List<OfflineAlbum> getTasks()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAllTask();
    // Without a downloader the caller gets null, and observers separately receive an empty task
    // result (0, 0, null), so both paths must be handled.
    NotifyUtils.notifyGetTaskDone(0, 0, null, createOperationListener());
    return null;
  }

  @Override
  public boolean isDownloading()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.isDownloading();
    // An absent downloader reads as not downloading.
    return false;
  }

  @Override
  public void addObserver(Observer observer)
  {
    // Registered on this source first, so fallback notices reach the observer even when no
    // downloader exists yet.
    super.addObserver(observer);
    // Only a downloader present at this moment receives the observer; one created later does not,
    // so such an observer hears only fallback notices until it is added again.
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.addObserver(observer);
  }

  @Override
  public void deleteObserver(Observer observer)
  {
    // Removal mirrors addObserver: from this source, then from the current downloader if there is
    // one.
    super.deleteObserver(observer);
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.deleteObserver(observer);
  }

  @Override
  public void deleteAllObservers()
  {
    // Clears this source's observers, then asks the current downloader, if any, to drop its own
    // observers too.
    super.deleteObservers();
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.deleteObservers();
  }

  @Override
  public String getLocalVideoUrl(String tvId)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumPath(tvId);
    // An empty string, not null, marks an unknown local path, so callers should test for
    // emptiness.
    return "";
  }

  @Override
  public String getLocalUrlWithPlayOrder(String vrsTvId, int playOrder)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumPath(vrsTvId, playOrder);
    // Same empty-string result as getLocalVideoUrl when the downloader is absent.
    return "";
  }

  @Override
  public void getAlbumAsync(String tvId, int requestType, DownloaderCallback callback)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      // requestType is not forwarded; only tvId and the callback reach the downloader.
      localOfflineDownloader.getAlbumInfo(tvId, callback);
      return;
    }
    // Without a downloader the supplied callback is not called; the UNINITIALIZED notice goes to
    // this source's observers instead.
    NotifyUtils.notifyUninitialized(createOperationListener());
  }

  @Override
  public double getStorageSpace(StorageUtils.StorageUnit unit, int storageType)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAvailableStorageSize(unit, storageType);
    // 0.0 in whatever unit was requested when the downloader is absent.
    return 0.0D;
  }

  @Override
  public void closeDb()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    // Does nothing without a downloader, as do stop, setCookie, setUid and
    // updateAlbumsStatusAsync.
    if (localOfflineDownloader != null)
      localOfflineDownloader.closeDB();
  }

  @Override
  public Album getAlbumWithVrs(String vrsTvId, int playOrder)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumWithIdAndOrder(vrsTvId, playOrder);
    return null;
  }

  @Override
  public void getAllAlbumAsync(int pageIndex, int pageSize)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      // The first argument is fixed at 1; only pageIndex and pageSize vary with the request.
      localOfflineDownloader.getTaskAsync(1, pageIndex, pageSize);
      return;
    }
    // The fallback carries no paging data, just zero counts and a null list.
    NotifyUtils.notifyGetTaskDone(0, 0, null, createOperationListener());
  }

  @Override
  public void setCookie(String cookie)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.setCookie(cookie);
  }

  @Override
  public void getEpisodesAsync(String id, int pageIndex, int pageSize)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.getEpisodeAlbumsAsync(id, pageIndex, pageSize);
      return;
    }
    // The fallback episode notice uses an empty string in place of id, with zero counts and a null
    // list.
    NotifyUtils.notifyGetEpisodeTaskDone("", 0, 0, null, createOperationListener());
  }

  @Override
  public void deleteEpisodes(String key)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.deleteEpisodes(key);
      return;
    }
    // A missing downloader is reported with the empty get-task result, not with a delete notice.
    NotifyUtils.notifyGetTaskDone(0, 0, null, createOperationListener());
  }

  @Override
  public TaskInfo.TaskStatus getEpisodesStatus(String taskId)
  {
    // NOT_TASK is the default and is returned unchanged when no downloader exists.
    TaskInfo.TaskStatus localStatus = TaskInfo.TaskStatus.NOT_TASK;
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localStatus = localOfflineDownloader.getEpisodesStatus(taskId);
    return localStatus;
  }

  @Override
  public int getEpisodesProgress(String key)
  {
    // 0 is returned when no downloader exists.
    int progress = 0;
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      progress = localOfflineDownloader.getEpisodesProgress(key);
    return progress;
  }

  @Override
  public List<OfflineAlbum> getEpisodes(String key)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    // Starts as an empty list, so callers get an empty list rather than null when the downloader
    // is absent; otherwise the downloader's result is returned as is.
    List localList = new ArrayList();
    if (localOfflineDownloader != null)
      localList = localOfflineDownloader.getEpisodeList(key);
    return localList;
  }

  @Override
  public void add(Album album, String playUUID, String vrsAlbumId)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      // vrsAlbumId goes to the downloader as a third argument; the fallback is the same as the
      // two-argument add.
      localOfflineDownloader.add(album, playUUID, vrsAlbumId);
      return;
    }
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void add(List<Album> albumList, String playUUID, String vrsAlbumId)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(albumList, playUUID, vrsAlbumId);
      return;
    }
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void getAlbumSize(Album album, String playUUID, FetchAlbumSizeCallback callback)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      // Here the size result goes straight to the caller's callback, not through observers.
      localOfflineDownloader.getAlbumSizeAsync(album, playUUID, callback);
      return;
    }
    // The failure is also sent directly to the callback, with a null first argument, unlike the
    // fallbacks that notify observers.
    NotifyUtils.notifyGetAlbumSizeException(null, TaskInfo.TaskError.UNINITIALIZED, callback);
  }

  @Override
  public int getSpeed()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getSpeed();
    // 0 when there is no downloader.
    return 0;
  }

  @Override
  public void start()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      // Starts the downloader as a whole rather than one album; the fallback notice matches
      // start(Album).
      localOfflineDownloader.start();
      return;
    }
    NotifyUtils.notifyStart(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void stop()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.stop();
  }

  @Override
  public OfflineAlbum getAlbum(String albumId, int playOrder)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumInfo(albumId, playOrder);
    // null when no downloader exists.
    return null;
  }

  @Override
  public boolean changePath(Album album, String path)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.changePath(album, path);
    return false;
  }

  @Override
  public TaskInfo.TaskStatus getEpisodesStatus(String taskId, Context context)
  {
    TaskInfo.TaskStatus localStatus = TaskInfo.TaskStatus.NOT_TASK;
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    // Same as the one-argument form, but the Context is passed through to the downloader.
    if (localOfflineDownloader != null)
      localStatus = localOfflineDownloader.getEpisodesStatus(taskId, context);
    return localStatus;
  }

  @Override
  public OfflineAlbum getAlbum(String tvId)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumInfo(tvId);
    return null;
  }

  @Override
  public Album getAlbumWithVrs(String vrsTvId)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    // Makes the same getAlbumInfo(id) call as getAlbum(String), with the VRS id as the key.
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumInfo(vrsTvId);
    return null;
  }

  @Override
  public String getChannelId()
  {
    return null;
  }

  @Override
  public String getChannelName()
  {
    return this.channelName;
  }

  @Override
  public Tag getDefaultTag()
  {
    // Fixed tag values; among this source and the favourites and play-history sources, only the
    // third argument differs.
    return new Tag("0", LibString.DefaultTagName, "-109", QLayoutKind.PORTRAIT);
  }

  @Override
  public boolean isSimulcast()
  {
    return false;
  }

  @Override
  public IAlbumSet getAlbumSet(String cloudId)
  {
    // cloudId is not used; each call returns a new AlbumOfflineSet.
    return new AlbumOfflineSet();
  }

  @Override
  public List<TwoLevelTag> getMultiTags()
  {
    // No multi-tags, default multi-tag or search set exist for this channel; each of these returns
    // null.
    return null;
  }

  /**
   * tagCb is left uncalled, so no tags are produced for this channel.
   */
  @Override
  public void getTags(ITagCallback tagCb)
  {
  }

  @Override
  public Tag getDefaultMultiTag()
  {
    return null;
  }

  @Override
  public IAlbumSet getAlbumSet(Tag tag)
  {
    // The tag is ignored, giving the same kind of set as getAlbumSet(String).
    return new AlbumOfflineSet();
  }

  @Override
  public IAlbumSet getSearchAlbumSet(Tag tag)
  {
    return null;
  }

  @Override
  public boolean isVirtual()
  {
    return false;
  }

  @Override
  public void updateAlbumsStatusAsync()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    // Without a downloader this is a no-op, unlike updateEpisodesStatusAsync, which reports
    // UNINITIALIZED.
    if (localOfflineDownloader != null)
      localOfflineDownloader.updateAlbumsStatusAsync();
  }

  @Override
  public void updateEpisodesStatusAsync(String caId)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.updateEpisodesStatusAsync(caId);
      return;
    }
    NotifyUtils.notifyUninitialized(createOperationListener());
  }

  @Override
  public void setUid(String uid)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    // Without a downloader the uid is dropped, not stored for later.
    if (localOfflineDownloader != null)
      localOfflineDownloader.setUid(uid);
  }
}
