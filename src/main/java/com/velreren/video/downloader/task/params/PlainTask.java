/*
 * Adds nothing to BaseTask; the empty constructor just allows plain instances.
 */
package com.velreren.video.downloader.task.params;

public class PlainTask extends BaseTask {
    
    public PlainTask() {
    }
}
