/*
 * Callbacks for download view events: file-size fetching and storage selection.
 */
package com.velreren.sdk.player.ui;

public interface IDownloadViewStatusListener {
    void onFetchingFileSizeStart();
    void onFetchingFileSizeStop();
    void onStorageSelected();
}
