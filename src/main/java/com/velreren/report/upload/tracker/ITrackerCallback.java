/*
 * Receives the outcome of a tracker operation as a success or failure string.
 */
package com.velreren.report.upload.tracker;

public  interface ITrackerCallback {

    public void onSuccess(String info);

    public void onFail(String info);
}
