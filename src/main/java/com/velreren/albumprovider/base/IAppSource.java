package com.velreren.albumprovider.base;

/**
 * 本类是AlbumSource各实现类的基类
 *
 */
public interface IAppSource extends IAlbumSource {

}
