/*
 * Callback that receives the exception when an operation fails.
 */
package com.velreren.speedrunner.speedrunner;

public interface IFailureCallback {
    void onFailure(Exception e);
}
