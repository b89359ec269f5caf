/*
 * Reports the app's external cache directory as the volume path, while state lookups still use the
 * mount point of the same wrapped platform volume.
 */
package com.velreren.video.utils.storage;

import android.annotation.TargetApi;
import android.content.Context;

final public class CacheDirVolume extends StorageVolume {

    CacheDirVolume(Context context, Object volumeObject) {
        super(context, volumeObject);
    }

    @Override
    @TargetApi(8)
    public final String getPath() {
        return context.getExternalCacheDir().getAbsolutePath();
    }

    @Override
    public final String getState() {
        if (cachedState == null) {
            cachedState = stateInvoker.invoke();
            if (cachedState == null) {
                // This uses the parent's path because getPath here returns the cache directory,
                // not the mount point that the state lookup expects.
                cachedState = StorageVolumeManager.getInstance(context).getVolumeState(super.getPath());
            }
        }

        return (String) cachedState;
    }

}
