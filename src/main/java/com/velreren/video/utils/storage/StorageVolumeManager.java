/*
 * Keeps one lazily created manager that holds the application context and the platform
 * StorageManager. It resolves reflective invokers for getVolumeState and getVolumeList when the
 * storage service is available. getVolumes turns the platform's volume array into StorageVolume
 * wrappers. It swaps in a CacheDirVolume for a non-removable volume whose path prefixes the app's
 * external cache directory, and fills each volume's cached state before returning. StorageVolume
 * calls back into getVolumeState when the volume itself gives no state.
 */
package com.velreren.video.utils.storage;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.velreren.video.api.request.StorageListener;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.storage.reflect.Invoker;
import com.velreren.video.utils.storage.reflect.ReflectiveInvoker;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(9)
public final class StorageVolumeManager {
	private static StorageVolumeManager instance;
	private Context appContext;
	private StorageManager storageManager;


	private Invoker volumeStateInvoker;
	private Invoker volumeListInvoker;

	/**
	 * This is synchronized so that concurrent first calls build a single instance; only the first
	 * caller's context is used, and later context arguments are ignored.
	 */
	public static synchronized StorageVolumeManager getInstance(Context context) {
	    if (instance == null) {
		instance = new StorageVolumeManager(context);
	    }
	    return instance;
	}

	/**
	 * A CopyOnWriteArrayList lets iteration over listeners run while other threads add or remove
	 * entries, with no locking.
	 */
	CopyOnWriteArrayList<StorageListener> listeners = new CopyOnWriteArrayList<StorageListener>();

	@SuppressWarnings("unused")
	private StorageVolumeManager(Context context) {
	    // media state receiver; it is created here but never registered
	    new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		    LogUtils.d("LocalStorageManager", "mReceiver.onReceive(" + intent + ") action="
			    + intent.getAction() + ", data=" + intent.getData() + ", scheme="
			    + intent.getScheme());
		    String action = intent.getAction();
		    String path = null;
		    String state = null;
		    Boolean connected = null;
		    // The share and unshare actions set only connected, while the media actions set only
		    // state; eject maps to the literal "eject" rather than an Environment constant.
		    if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
			connected = true;
		    }
		    else if (Intent.ACTION_MEDIA_UNSHARED.equals(action)) {
			connected = false;
		    }
		    else if (Intent.ACTION_MEDIA_CHECKING.equals(action)) {
			state = Environment.MEDIA_CHECKING;
		    }
		    else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			state = Environment.MEDIA_MOUNTED;
		    }
		    else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
			state = "eject";
		    }
		    else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			state = Environment.MEDIA_UNMOUNTED;
		    }
		    else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
			state = Environment.MEDIA_REMOVED;
		    }
		    if (state != null) {
			Uri uri = intent.getData();
			if (uri != null) {
			    path = uri.getPath();
			}
			if (path != null) {
			    for (StorageListener listener : listeners) {
			    }
			}
			LogUtils.d("LocalStorageManager", "mReceiver.onReceive() path=" + path);
		    }

		    if (connected != null) {
			for (StorageListener listener : listeners) {
			    connected.booleanValue();
			}
		    }
		    LogUtils.d("LocalStorageManager", "mReceiver.onReceive() connected=" + connected);
		}
	    };

	    // Keeping the application context means the long-lived singleton does not hold the
	    // caller's possibly shorter-lived context.
	    appContext = context.getApplicationContext();

	    storageManager = (StorageManager) (appContext.getSystemService(Context.STORAGE_SERVICE));
	    if (storageManager != null) {
		Invoker isUsbMassStorageConnectedInvoker = new ReflectiveInvoker(storageManager, false,
			"isUsbMassStorageConnected");
		Invoker isUsbMassStorageEnabledInvoker = new ReflectiveInvoker(storageManager, false,
			"isUsbMassStorageEnabled");
	
		// These two invokers are the ones getVolumeState and getVolumes depend on.
		volumeStateInvoker = new ReflectiveInvoker(storageManager, false, "getVolumeState", String.class);
	
		volumeListInvoker = new ReflectiveInvoker(storageManager, false, "getVolumeList");

		Invoker volumePathsInvoker = new ReflectiveInvoker(storageManager, false, "getVolumePaths");
	    }

	}

	
	/**
	 * Returns the platform's answer for the mount point, cast to String, and may return null.
	 */
	public final String getVolumeState(String mountPoint) {
	    return (String) volumeStateInvoker.invoke(mountPoint);
	}

	public final StorageVolume[] getVolumes() {
	    Object volumes = volumeListInvoker.invoke();

	    if (volumes != null) {
		try {
		    // Array.getLength reads any array type reflectively and throws
		    // IllegalArgumentException for a non-array, which is caught below.
		    int length = Array.getLength(volumes);
		    LogUtils.d("LocalStorageManager", "getVolumeList() volumes count " + length);
		    List<StorageVolume> volumeList = new ArrayList<StorageVolume>();
	
		    // This is null when external storage is unavailable, and then no volume is swapped for
		    // a cache-dir volume.
		    File externalCacheDir = appContext.getExternalCacheDir();
		    String externalCacheDirPath = externalCacheDir == null ? null : externalCacheDir.getAbsolutePath();
	
		    LogUtils.d("LocalStorageManager", "getVolumeList: getExternalCacheDir=" + externalCacheDirPath);
	
		    for (int i = 0; i < length; ++i) {
			Object volumeObject = Array.get(volumes, i);
			StorageVolume vol = new StorageVolume(appContext, volumeObject);
			LogUtils.d("LocalStorageManager", "getVolumeList: volume path=" + vol.getPath() + ", isEmulated=" + vol.isEmulated()
				+ ", isRemovable=" + vol.isRemovable());
			// This is a prefix match. With cache dir /storage/emulated/0/Android/data/app/cache
			// and a non-removable volume at /storage/emulated/0, that volume becomes a
			// CacheDirVolume whose path reports the cache dir.
			if (!vol.isRemovable() && externalCacheDirPath != null && externalCacheDirPath.startsWith(vol.getPath())) {
			    volumeList.add(new CacheDirVolume(appContext, volumeObject));
			}
			else {
			    volumeList.add(vol);
			}
		    }
		    StorageVolume[] storageVolumes = new StorageVolume[volumeList.size()];
		    for (int i = 0, size = storageVolumes.length; i < size; ++i) {
			storageVolumes[i] = volumeList.get(i);
			// Calling getState here fills each volume's cached state up front, so later calls
			// reuse it.
			storageVolumes[i].getState();
			LogUtils.d("LocalStorageManager", "getVolumeList() volume[" + i + "]=" + storageVolumes[i]);
		    }
		    return storageVolumes;
		}
		catch (NullPointerException e) {
		    LogUtils.w("LocalStorageManager", "getVolumeList() error", e);
		}
		catch (IllegalArgumentException e) {
		    LogUtils.w("LocalStorageManager", "getVolumeList() error", e);
		}
		catch (ArrayIndexOutOfBoundsException e) {
		    LogUtils.w("LocalStorageManager", "getVolumeList() error", e);
		}

	    }
	    return null;
	}

}
