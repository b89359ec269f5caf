/*
 * Supplies the favourites channel: a channel name read from the language settings at construction,
 * a fixed default tag, and album sets backed by AlbumFavoritesSet. Channel id, multi-tags, default
 * multi-tag and search set are all null, and getTags produces nothing, so callers reach content
 * only through the getAlbumSet overloads.
 */
package com.velreren.albumprovider.logic.source;

import com.velreren.albumprovider.AlbumProviderApi;
import com.velreren.albumprovider.base.IAlbumSet;
import com.velreren.albumprovider.base.IFavouritesAlbumSet;
import com.velreren.albumprovider.base.IFavouritesSource;
import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.logic.set.AlbumFavoritesSet;
import com.velreren.albumprovider.model.LibString;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.albumprovider.model.Tag;
import com.velreren.tvapi.tv2.model.TwoLevelTag;

import java.util.List;

public class AlbumFavoritesSource
  implements IFavouritesSource
{
  /**
   * Read once in the constructor, so an existing instance keeps the name it was built with.
   */
  private String channelName;

  public AlbumFavoritesSource()
  {
    this.channelName = AlbumProviderApi.getLanguages().getFavouritesName();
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
    return new Tag("0", LibString.DefaultTagName, "-110", QLayoutKind.PORTRAIT);
  }

  @Override
  public boolean isSimulcast()
  {
    return false;
  }

  @Override
  public IFavouritesAlbumSet getAlbumSet(boolean isNewFav, String uid)
  {
    // Only isNewFav reaches the set; uid is not passed on.
    return new AlbumFavoritesSet(isNewFav);
  }

  @Override
  public List<TwoLevelTag> getMultiTags()
  {
    return null;
  }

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
    // The tag is ignored; this path gives the same set as getAlbumSet(false, uid).
    return new AlbumFavoritesSet(false);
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
