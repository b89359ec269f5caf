/*
 * Exposes the ApiException behind an error.
 */
package com.velreren.sdk.player.error;

import com.velreren.video.api.ApiException;

public interface IApiError {
    public ApiException getApiException();
}
