/*
 * Gives callers the AlbumProviderProperty; AlbumProviderApi's instance reads it from the holder
 * each time.
 */
package com.velreren.albumprovider.base;

import com.velreren.albumprovider.logic.AlbumProviderProperty;

public interface IAlbumProvider {
	AlbumProviderProperty getProperty();
}
