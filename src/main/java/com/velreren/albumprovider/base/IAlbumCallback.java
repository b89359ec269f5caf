/*
 * Reports the result of an asynchronous album request: either a list of albums or an ApiException,
 * each tagged with an int request id.
 */
package com.velreren.albumprovider.base;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiException;

import java.util.List;

public interface IAlbumCallback {

	void onSuccess(int requestId, List<Album> data);

	void onFailure(int requestId, ApiException e);

}
