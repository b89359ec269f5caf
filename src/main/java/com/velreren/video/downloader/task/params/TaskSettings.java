/*
 * Extends BaseTask with an enabled flag and a Constants.PlayCloseType mode, each read and written
 * through plain accessors.
 */
package com.velreren.video.downloader.task.params;

import com.velreren.video.downloader.Constants;

public class TaskSettings extends BaseTask {
    /**
     * Starts disabled, and mode stays null until setMode is called.
     */
    private boolean enabled = false;
    private Constants.PlayCloseType mode;
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public Constants.PlayCloseType getMode() {
        return mode;
    }
    
    public void setMode(Constants.PlayCloseType mode) {
        this.mode = mode;
    }
}
