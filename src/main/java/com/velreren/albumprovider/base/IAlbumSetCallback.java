/*
 * Delivers the result of a numbered asynchronous request: either albums grouped in lists under
 * string keys, or the ApiException that ended the request.
 */
package com.velreren.albumprovider.base;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiException;

import java.util.List;
import java.util.Map;

public interface IAlbumSetCallback {

	void onSuccess(int requestId, Map<String, List<Album>> data);

	void onFailure(int requestId, ApiException e);

}
