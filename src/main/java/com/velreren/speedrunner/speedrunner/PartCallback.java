/*
 * Adds a no-argument success callback to the failure callback.
 */
package com.velreren.speedrunner.speedrunner;

public interface PartCallback extends IFailureCallback {
    void onSuccess();
}
