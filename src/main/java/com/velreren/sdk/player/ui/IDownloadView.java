/*
 * Declares a view that offers offline download of a video. Callers push definitions, progress,
 * download speed, status and storage choices into it, and it reports clicks, definition and
 * storage selections, visibility and focus changes back through listeners registered with its
 * setters. The nested provider interface lets other code obtain such a view.
 */
package com.velreren.sdk.player.ui;

import android.view.View;

import com.velreren.sdk.player.BitStream;
import com.velreren.video.utils.storage.StorageVolume;

import java.util.List;

public interface IDownloadView {
	static interface DownloadViewProvider {
		IDownloadView getDownloadView();
	}
	
	static interface OnDownloadListener {
		void onClicked(View v, OfflineStatus status);
	}
	
	static interface OnVisibilityChangeListener {
	    void onShown();
	    void onHidden();
	}
	
	static interface OnFocusableChangedListener {
        void onFocusableChanged(View v, boolean hasFocus);
    }

    void initOfflineViews();

    void show();

	/**
	 * Offline states a caller passes to showStatus; a value of this type also comes back to
	 * OnDownloadListener.onClicked with each click.
	 */
	enum OfflineStatus {
		UNKNOWN,
		NOTSUPPORTED,
		NOTSUPPORTED_CHANNEL,
		NOTSTARTED,
		WAITING,
		ONGOING,
		PAUSED,
		COMPLETED,
		ERROR,
		OFFLINE_PLAYBACK,
        NOSTORAGE,
        ERROR_NOSTORAGE,
        SHOW_SETTINGS,
        TASK_ADDED
	}
	
	/**
	 * preferableBitStream names which of the given definitions is preferred.
	 */
	void setDefinitions(List<BitStream> definitions, BitStream preferableBitStream);
	
	void showProgress(int percent);
	
	void showSpeed(long speed);
	
	void showStatus(OfflineStatus status);
	
	
	boolean isStorageShown();
	// both volumes and names should be aligned
	void showStorage(List<StorageVolume> volumes, List<Integer> icons, List<Integer> names);
	

	void setOnDownloadListener(OnDownloadListener l);
	
	void setOnDefinitionChangedListener(OnDefinitionSelectedListener l);
	
	void setOnStorageSelectedListener(OnStorageSelectedListener l);
	
	void setOnVisibilityChangeListener(OnVisibilityChangeListener l);

	void setOnFocusUpdateListener(OnFocusableChangedListener l);

    void showErrorStorageExitRetry();

    /**
     * The height that's recommended to be set for the layout that accommodates
     * a DownloadView. Same as the height of the DownloadView layout.
     *
     * @return the recommended height
     */
    int getDesirableHeight();
}
