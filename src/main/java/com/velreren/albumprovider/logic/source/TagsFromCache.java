/*
 * Runnable that, when run, logs the owning channel's name and hands the cached tag list to the
 * callback's onSuccess, on whichever thread executes it.
 */
package com.velreren.albumprovider.logic.source;

import android.util.Log;

import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.private_.TagCache;

class TagsFromCache
  implements Runnable
{
  private ITagCallback callback;
  private TagCache tagCache;
  private AlbumChannelSource source;

  TagsFromCache(AlbumChannelSource source, ITagCallback callback, TagCache tagCache)
  {
    this.source = source;
    this.callback = callback;
    this.tagCache = tagCache;
  }

  @Override
  public void run()
  {
    Log.d("AlbumProvider", new StringBuilder(" get tag list from cache").append(this.source.channelName).toString());
    // The list is read from the cache when run executes, not when the task is built.
    this.callback.onSuccess(this.tagCache.getTagList());
  }
}
