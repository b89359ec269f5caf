/*
 * Holds the state shared by download tasks: an operation code giving the source type, one current
 * album, a list of albums and a finished flag. Subclasses use the protected fields directly, and
 * the accessors store or return values with no checks.
 */
package com.velreren.video.downloader.task.params;

import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.model.OfflineAlbum;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTask {
    protected Constants.OperationCode sourceType;
    protected OfflineAlbum album;
    /**
     * Starts as an empty mutable list, so getAlbums is non-null unless setAlbums is given null;
     * setAlbums keeps the caller's list itself, so later edits on either side are shared.
     */
    protected List<OfflineAlbum> albums = new ArrayList<OfflineAlbum>();
    /**
     * Defaults to false until setFinished is called.
     */
    protected boolean finished;
    
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Constants.OperationCode getSourceType() {
        return sourceType;
    }
    
    public OfflineAlbum getAlbum() {
        return album;
    }
    
    public void setAlbum(OfflineAlbum album) {
        this.album = album;
    }
    
    public void setSourceType(Constants.OperationCode sourceType) {
        this.sourceType = sourceType;
    }
    
    public List<OfflineAlbum> getAlbums() {
        return albums;
    }
    
    public void setAlbums(List<OfflineAlbum> albums) {
        this.albums = albums;
    }
}
