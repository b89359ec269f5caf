package com.velreren.albumprovider.logic.source;

import com.velreren.albumprovider.base.ITagCallback;

class AlbumChannelSourceClosure4
  implements Runnable
{
  private ITagCallback callback;
  private AlbumChannelSource source;

  AlbumChannelSourceClosure4(AlbumChannelSource paramAlbumChannelSource, ITagCallback paramITagCallback)
  {
    this.source = paramAlbumChannelSource;
    this.callback = paramITagCallback;
  }

  @Override
  public void run()
  {
    this.callback.onSuccess(this.source.tags);
  }
}
