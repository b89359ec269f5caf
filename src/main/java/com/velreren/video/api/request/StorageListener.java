package com.velreren.video.api.request;

/**
 * Listener of storage volume changes (StorageVolumeManager holds a list of them).
 */
public interface StorageListener
{
}
