/*
 * Callback contract for a cache request that either reports failure or delivers its answer as a
 * JSON string.
 */
package com.velreren.speedrunner.speedrunner.partprovider;

import com.velreren.speedrunner.speedrunner.IFailureCallback;

public interface IVrsCacheVpCallback extends IFailureCallback{
    void onSuccess(String answerJson);
}
