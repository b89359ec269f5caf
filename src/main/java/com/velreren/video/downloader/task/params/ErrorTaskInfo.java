/*
 * Extends BaseTask with an error kind that starts as TaskError.NONE.
 */
package com.velreren.video.downloader.task.params;

import com.velreren.video.downloader.task.TaskInfo;

public class ErrorTaskInfo extends BaseTask {
    private TaskInfo.TaskError error = TaskInfo.TaskError.NONE;
}
