/*
 * Keeps one shared AlbumProviderProperty, created at class load and returned by getProperty.
 */
package com.velreren.albumprovider.logic;

public final class AlbumProviderPropertyHolder
{
	private static AlbumProviderProperty property = new AlbumProviderProperty();
	
	public static AlbumProviderProperty getProperty() {
		return property;
	}
}
