/*
 * Runnable that hands the source's tags field to the callback's onSuccess; the field is read when
 * run executes, so the callback sees any update made to it before then.
 */
package com.velreren.albumprovider.logic.source;

import com.velreren.albumprovider.base.ITagCallback;

class TagsFromSource
  implements Runnable
{
  private ITagCallback callback;
  private AlbumChannelSource source;

  TagsFromSource(AlbumChannelSource source, ITagCallback callback)
  {
    this.source = source;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.onSuccess(this.source.tags);
  }
}
