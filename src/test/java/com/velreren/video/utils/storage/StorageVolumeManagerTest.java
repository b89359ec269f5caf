/*
 * Checks that StorageVolumeManager.getVolumes wraps the platform's storage volumes in order and
 * reports each one's path, mount state, removable flag and internal flag. It also checks that
 * wrappers are equal when they wrap the same platform volume.
 */
package com.velreren.video.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageVolumeManagerTest {

	@Test
	public void listsPlatformVolumes() {
		Application app = RuntimeEnvironment.getApplication();
		StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
		// Clears Robolectric's default volumes so that only the two added below are listed.
		shadowOf(sm).resetStorageVolumeList();
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("internal", new File("/storage/emulated/0"),
				"Internal", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb1", new File("/storage/usb1"),
				"USB", UserHandle.getUserHandleForUid(0), Environment.MEDIA_UNMOUNTED).setIsRemovable(true).build());

		StorageVolume[] volumes = StorageVolumeManager.getInstance(app).getVolumes();
		assertEquals(2, volumes.length);
		assertEquals("/storage/emulated/0", volumes[0].getPath());
		assertEquals(Environment.MEDIA_MOUNTED, volumes[0].getState());
		assertFalse(volumes[0].isRemovable());
		// The primary, non-removable volume must be reported as internal.
		assertTrue(volumes[0].isInternal());
		assertEquals("/storage/usb1", volumes[1].getPath());
		assertEquals(Environment.MEDIA_UNMOUNTED, volumes[1].getState());
		assertTrue(volumes[1].isRemovable());

		// two wrappers of one platform volume are equal, of two volumes not
		assertEquals(volumes[1], StorageVolumeManager.getInstance(app).getVolumes()[1]);
		assertNotEquals(volumes[0], volumes[1]);
	}
}
