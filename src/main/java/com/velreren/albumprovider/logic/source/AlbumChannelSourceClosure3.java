package com.velreren.albumprovider.logic.source;

import android.util.Log;

import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.private_.TagCache;

class AlbumChannelSourceClosure3
  implements Runnable
{
  private ITagCallback callback;
  private TagCache tagCache;
  private AlbumChannelSource source;

  AlbumChannelSourceClosure3(AlbumChannelSource paramAlbumChannelSource, ITagCallback paramITagCallback, TagCache paramTagCache)
  {
    this.source = paramAlbumChannelSource;
    this.callback = paramITagCallback;
    this.tagCache = paramTagCache;
  }

  @Override
  public void run()
  {
    Log.d("AlbumProvider", new StringBuilder(" get tag list from cache").append(this.source.channelName).toString());
    this.callback.onSuccess(this.tagCache.getTagList());
  }
}
