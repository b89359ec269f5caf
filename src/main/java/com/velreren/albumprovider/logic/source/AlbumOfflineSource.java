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
  private String channelName;
  Handler handler = new Handler(Looper.getMainLooper());

  public AlbumOfflineSource()
  {
    this.channelName = AlbumProviderApi.getLanguages().getOfflineName();
  }

  // Forwards downloader responses to this source's observers on the main thread
  private OperationListener createOperationListener()
  {
    return new OperationListener()
    {
      @Override
      public void onOperationDone(final DownloadResponse paramDownloadResponse)
      {
        AlbumOfflineSource.this.handler.post(new Runnable()
        {
          private DownloadResponse response = paramDownloadResponse;

          @Override
          public void run()
          {
            AlbumOfflineSource.this.setChanged();
            AlbumOfflineSource.this.notifyObservers(this.response);
          }
        });
      }
    };
  }

  @Override
  public void add(Album paramAlbum, String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(paramAlbum, paramString);
      return;
    }
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void add(List<Album> paramList, String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(paramList, paramString);
      return;
    }
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void start(Album paramAlbum)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.start(paramAlbum);
      return;
    }
    NotifyUtils.notifyStart(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void pause(Album paramAlbum)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.pause(paramAlbum);
      return;
    }
    NotifyUtils.notifyPause(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void pause(List<Album> paramList)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.pause(paramList);
      return;
    }
    NotifyUtils.notifyPause(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void delete(Album paramAlbum)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.delete(paramAlbum);
      return;
    }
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
    NotifyUtils.notifyDelete(null, null, TaskInfo.TaskError.UNINITIALIZED, false, createOperationListener());
  }

  @Override
  public List<OfflineAlbum> getTasks()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAllTask();
    NotifyUtils.notifyGetTaskDone(0, 0, null, createOperationListener());
    return null;
  }

  @Override
  public boolean isDownloading()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.isDownloading();
    return false;
  }

  @Override
  public void addObserver(Observer paramObserver)
  {
    super.addObserver(paramObserver);
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.addObserver(paramObserver);
  }

  @Override
  public void deleteObserver(Observer paramObserver)
  {
    super.deleteObserver(paramObserver);
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.deleteObserver(paramObserver);
  }

  @Override
  public void deleteAllObservers()
  {
    super.deleteObservers();
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.deleteObservers();
  }

  @Override
  public String getLocalVideoUrl(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumPath(paramString);
    return "";
  }

  @Override
  public String getLocalUrlWithPlayOrder(String paramString, int paramInt)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumPath(paramString, paramInt);
    return "";
  }

  @Override
  public void getAlbumAsync(String paramString, int paramInt, DownloaderCallback paramDownloaderCallback)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.getAlbumInfo(paramString, paramDownloaderCallback);
      return;
    }
    NotifyUtils.notifyUninitialized(createOperationListener());
  }

  @Override
  public double getStorageSpace(StorageUtils.StorageUnit paramStorageUnit, int paramInt)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAvailableStorageSize(paramStorageUnit, paramInt);
    return 0.0D;
  }

  @Override
  public void closeDb()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.closeDB();
  }

  @Override
  public Album getAlbumWithVrs(String paramString, int paramInt)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumWithIdAndOrder(paramString, paramInt);
    return null;
  }

  @Override
  public void getAllAlbumAsync(int paramInt1, int paramInt2)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.getTaskAsync(1, paramInt1, paramInt2);
      return;
    }
    NotifyUtils.notifyGetTaskDone(0, 0, null, createOperationListener());
  }

  @Override
  public void setCookie(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.setCookie(paramString);
  }

  @Override
  public void getEpisodesAsync(String paramString, int paramInt1, int paramInt2)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.getEpisodeAlbumsAsync(paramString, paramInt1, paramInt2);
      return;
    }
    NotifyUtils.notifyGetEpisodeTaskDone("", 0, 0, null, createOperationListener());
  }

  @Override
  public void deleteEpisodes(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.deleteEpisodes(paramString);
      return;
    }
    NotifyUtils.notifyGetTaskDone(0, 0, null, createOperationListener());
  }

  @Override
  public TaskInfo.TaskStatus getEpisodesStatus(String paramString)
  {
    TaskInfo.TaskStatus localStatus = TaskInfo.TaskStatus.NOT_TASK;
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localStatus = localOfflineDownloader.getEpisodesStatus(paramString);
    return localStatus;
  }

  @Override
  public int getEpisodesProgress(String paramString)
  {
    int i = 0;
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      i = localOfflineDownloader.getEpisodesProgress(paramString);
    return i;
  }

  @Override
  public List<OfflineAlbum> getEpisodes(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    List localList = new ArrayList();
    if (localOfflineDownloader != null)
      localList = localOfflineDownloader.getEpisodeList(paramString);
    return localList;
  }

  @Override
  public void add(Album paramAlbum, String paramString1, String paramString2)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(paramAlbum, paramString1, paramString2);
      return;
    }
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void add(List<Album> paramList, String paramString1, String paramString2)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.add(paramList, paramString1, paramString2);
      return;
    }
    NotifyUtils.notifyAdd(null, null, TaskInfo.TaskError.UNINITIALIZED, createOperationListener());
  }

  @Override
  public void getAlbumSize(Album paramAlbum, String paramString, FetchAlbumSizeCallback paramFetchAlbumSizeCallback)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.getAlbumSizeAsync(paramAlbum, paramString, paramFetchAlbumSizeCallback);
      return;
    }
    NotifyUtils.notifyGetAlbumSizeException(null, TaskInfo.TaskError.UNINITIALIZED, paramFetchAlbumSizeCallback);
  }

  @Override
  public int getSpeed()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getSpeed();
    return 0;
  }

  @Override
  public void start()
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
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
  public OfflineAlbum getAlbum(String paramString, int paramInt)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumInfo(paramString, paramInt);
    return null;
  }

  @Override
  public boolean changePath(Album paramAlbum, String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.changePath(paramAlbum, paramString);
    return false;
  }

  @Override
  public TaskInfo.TaskStatus getEpisodesStatus(String paramString, Context paramContext)
  {
    TaskInfo.TaskStatus localStatus = TaskInfo.TaskStatus.NOT_TASK;
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localStatus = localOfflineDownloader.getEpisodesStatus(paramString, paramContext);
    return localStatus;
  }

  @Override
  public OfflineAlbum getAlbum(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumInfo(paramString);
    return null;
  }

  @Override
  public Album getAlbumWithVrs(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      return localOfflineDownloader.getAlbumInfo(paramString);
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
    return new Tag("0", LibString.DefaultTagName, "-109", QLayoutKind.PORTRAIT);
  }

  @Override
  public boolean isSimulcast()
  {
    return false;
  }

  @Override
  public IAlbumSet getAlbumSet(String paramString)
  {
    return new AlbumOfflineSet();
  }

  @Override
  public List<TwoLevelTag> getMultiTags()
  {
    return null;
  }

  @Override
  public void getTags(ITagCallback paramITagCallback)
  {
  }

  @Override
  public Tag getDefaultMultiTag()
  {
    return null;
  }

  @Override
  public IAlbumSet getAlbumSet(Tag paramTag)
  {
    return new AlbumOfflineSet();
  }

  @Override
  public IAlbumSet getSearchAlbumSet(Tag paramTag)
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
    if (localOfflineDownloader != null)
      localOfflineDownloader.updateAlbumsStatusAsync();
  }

  @Override
  public void updateEpisodesStatusAsync(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
    {
      localOfflineDownloader.updateEpisodesStatusAsync(paramString);
      return;
    }
    NotifyUtils.notifyUninitialized(createOperationListener());
  }

  @Override
  public void setUid(String paramString)
  {
    OfflineDownloader localOfflineDownloader = DownloaderProvider.getInstance().getDownloader();
    if (localOfflineDownloader != null)
      localOfflineDownloader.setUid(paramString);
  }
}
