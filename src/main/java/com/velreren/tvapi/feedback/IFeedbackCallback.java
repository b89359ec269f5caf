/*
 * Receives a feedback outcome: a failure reason, or an id on success.
 */
package com.velreren.tvapi.feedback;

public interface IFeedbackCallback {
    void onFail(String reason);

    void onSuccess(String id);
}
