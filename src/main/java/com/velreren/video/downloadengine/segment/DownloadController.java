/*
 * Declares the controls for a download: start it, stop it, or stop it and delete what is at a
 * path, plus setting its listener.
 */
package com.velreren.video.downloadengine.segment;

import com.velreren.video.downloadengine.nativedownload.DownloadListener;

public interface DownloadController {
    public void setListener(DownloadListener listener);
    public void start();
    public void stop();
    public boolean stopAndDelete(String path);
}
