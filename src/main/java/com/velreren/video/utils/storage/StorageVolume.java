/*
 * Wraps a platform storage-volume object and answers questions about it by calling that object's
 * own methods through invokers built once in the constructor. Missing answers get fixed defaults:
 * a volume is not removable and is emulated. The mount state is cached after the first non-null
 * answer. If the wrapped object gives no state, the manager singleton is asked for the state of
 * this volume's path. CacheDirVolume reuses the protected state invoker, cache and context.
 */
package com.velreren.video.utils.storage;

import android.content.Context;

import com.velreren.video.utils.storage.reflect.Invoker;
import com.velreren.video.utils.storage.reflect.ReflectiveInvoker;
import com.velreren.video.utils.storage.reflect.StaticInvoker;

public class StorageVolume {

	private Invoker pathInvoker;
	private Invoker removableInvoker;
	private Invoker emulatedInvoker;
	protected Invoker stateInvoker;
	private Invoker equalsInvoker;
	private Invoker toStringInvoker;

	protected Object cachedState;

	protected Context context;

	private Object volumeObject;

	StorageVolume(Context context, Object volumeObject) {
		this.context = context;
		this.volumeObject = volumeObject;

		// Every invoker targets the wrapped object, so each query below is answered by that
		// object's matching method.
		pathInvoker = new ReflectiveInvoker(this.volumeObject, "getPath");

		new ReflectiveInvoker(this.volumeObject, "getPathFile");

		new ReflectiveInvoker(this.volumeObject, "getDescription", Context.class);

		new ReflectiveInvoker(this.volumeObject, "getDescription");

		new ReflectiveInvoker(this.volumeObject, "getDescriptionId");

		new ReflectiveInvoker(this.volumeObject, "isPrimary");
		
		removableInvoker = new ReflectiveInvoker(this.volumeObject, "isRemovable");

		emulatedInvoker = new ReflectiveInvoker(this.volumeObject, "isEmulated");
		
		new ReflectiveInvoker(this.volumeObject, "getStorageId");

		new ReflectiveInvoker(this.volumeObject, "allowMassStorage");

		new ReflectiveInvoker(this.volumeObject, "getMaxFileSize");

		new ReflectiveInvoker(this.volumeObject, "getUuid");

		new ReflectiveInvoker(this.volumeObject, "getUserLabel");

		stateInvoker = new ReflectiveInvoker(this.volumeObject, "getState");
		
		equalsInvoker = new ReflectiveInvoker(this.volumeObject, "equals", Object.class);
				
		toStringInvoker = new ReflectiveInvoker(this.volumeObject, true, "toString");
		
		new StaticInvoker("android.os.FileUtils", "getFatVolumeId", String.class);
		new ReflectiveInvoker(this.volumeObject, "getFatVolumeId");
		
	}

	/**
	 * 此卷所挂载到的路径。
	 */
	public String getPath() {
		return (String) pathInvoker.invoke();
	}

	/**
	 * 返回表达式，说明是否能移除存储卷。
	 * 
	 * @return 如果此卷可移除，返回 true。
	 */
	public final boolean isRemovable() {
		Object invoke;
		// A null result counts as not removable.
		if ((invoke = removableInvoker.invoke()) != null) {
			return (Boolean) invoke;
		}
		
		return false;
	}

	  /**
     * Returns true if the volume is emulated.
     *
     * @return is emulated; true if unknown
     */
    public final boolean isEmulated() {
    	Object invoke;
		if ((invoke = emulatedInvoker.invoke()) != null) {
		    return (Boolean) invoke;
		}
	
		return true;
    }

	/**
	 * 内置(不可移除)存储卷。
	 */
	public final boolean isInternal() {
		// Because isRemovable falls back to false, a volume whose removability is unknown counts
		// as internal.
		return !isRemovable();
	}
	
	/**
	 * 返回存储卷挂载状态。
	 */
	public String getState() {
		// If both sources give null, the field stays null and the next call tries both again.
		if (cachedState == null) {
			cachedState = stateInvoker.invoke();

			if (cachedState == null) {
				// This uses the virtual getPath, so a subclass that overrides getPath must also
				// override getState to keep the real mount point here.
				cachedState = StorageVolumeManager.getInstance(context).getVolumeState(getPath());
			}
		}

		return (String) cachedState;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		
		Object invoke;
		if (o instanceof StorageVolume && equalsInvoker != null) {
			// This calls the wrapped object's equals with the other wrapper's wrapped object; a
			// null answer, or a non-StorageVolume argument, gives false.
			if ((invoke = equalsInvoker.invoke(((StorageVolume) o).volumeObject)) != null) {
				return (Boolean) invoke;
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return "LocalStorageVolume(" + toStringInvoker.invoke() + ")";
	}

	
}
