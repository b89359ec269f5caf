/*
 * Receives the storage volume that was picked.
 */
package com.velreren.sdk.player.ui;

import com.velreren.video.utils.storage.StorageVolume;

public interface OnStorageSelectedListener {
	void onStorageSelected(StorageVolume v);
}
