/*
 * Supplies the play-history channel: its name is read from the language settings at construction,
 * its default tag is fixed, and each album set it returns is a new AlbumPlayHistorySet. Channel
 * id, multi-tags, default multi-tag and search set are null, and getTags produces nothing, so
 * content is reached only through the getAlbumSet overloads.
 */
package com.velreren.albumprovider.logic.source;

import com.velreren.albumprovider.AlbumProviderApi;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IPlayHistoryAlbumSet;
import com.velreren.albumprovider.base.IPlayHistorySource;
import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.logic.set.AlbumPlayHistorySet;
import com.velreren.albumprovider.model.LibString;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.tv2.model.TwoLevelTag;

import java.util.List;

public class AlbumPlayHistorySource
  implements IPlayHistorySource
{
  private String channelName;

  public AlbumPlayHistorySource()
  {
    this.channelName = AlbumProviderApi.getLanguages().getPlayHistoryName();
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
    return new Tag("0", LibString.DefaultTagName, "-111", QLayoutKind.PORTRAIT);
  }

  @Override
  public boolean isSimulcast()
  {
    return false;
  }

  @Override
  public IAlbumSet getAlbumSet(String deviceId)
  {
    // deviceId is not used; the set is built with false, as in the Tag overload.
    return new AlbumPlayHistorySet(false);
  }

  @Override
  public IPlayHistoryAlbumSet getAlbumSet(boolean isNew, String uid)
  {
    // Only isNew reaches the set; uid is not passed on.
    return new AlbumPlayHistorySet(isNew);
  }

  @Override
  public List<TwoLevelTag> getMultiTags()
  {
    return null;
  }

  /**
   * tagCb is never called.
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
    return new AlbumPlayHistorySet(false);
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
}
