/*
 * Holds listeners of type T with no duplicates and logs each add or remove when debug logging is
 * on. Subclasses read mListeners directly to notify them, and the copy-on-write list lets them
 * iterate over a snapshot while listeners change.
 */
package com.velreren.sdk.utils;

import com.velreren.video.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> {

	protected final CopyOnWriteArrayList<T> mListeners = new CopyOnWriteArrayList<T>();

	/**
	 * Returns false for a listener that is already registered.
	 */
	public final boolean addListener(T listener) {
		boolean result = false;
		if (!mListeners.contains(listener)) {
			result = mListeners.add(listener);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Utils/Observable<T>", "addListener(" + listener + ") return " + result);
		}
		return result;
	}

	public final boolean removeListener(T listener) {
		boolean result = mListeners.remove(listener);
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Lib/Utils/Observable<T>", "removeListener(" + listener + ") return "+ result);
		}
		return result;
	}

	public final void clear() {
		mListeners.clear();
	}
}
