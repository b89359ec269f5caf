/*
 * Exposes an error's code and message, as passed to ISdkFeature.sendFeedback.
 */
package com.velreren.sdk.player;

public interface ISdkError {
    String getCode();

    String getMsgFromError();
}
