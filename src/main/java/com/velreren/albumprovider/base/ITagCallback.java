/*
 * Receives either the loaded tag list or the ApiException from a tag request.
 */
package com.velreren.albumprovider.base;

import com.velreren.albumprovider.model.Tag;
import com.velreren.video.api.ApiException;

import java.util.List;

public interface ITagCallback {
	void onSuccess(List<Tag> data);

	void onFailure(ApiException e);
}
