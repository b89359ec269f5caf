/*
 * Error contract for the player, adding short, debug, log and API-name details to the base SDK
 * error.
 */
package com.velreren.sdk.player.error;

import com.velreren.sdk.player.ISdkError;

public interface IPlayerError extends ISdkError {

    @Override
    String getCode();

    String getShortMsgFromError();

    @Override
    String getMsgFromError();

    String getDebugMessage();

    /**
     * Extra values attached to the error, returned as an untyped array.
     */
    Object[] getSpecialData();

    public String getLogSync();

    String getApiNameFromError();
}
