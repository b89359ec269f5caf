/*
 * Receives either the channel labels from a finished request or the ApiException that ended it.
 */
package com.velreren.albumprovider.base;

import com.velreren.tvapi.vrs.model.ChannelLabel;
import com.velreren.video.api.ApiException;

import java.util.List;

public interface IChannelLabelsCallback {

	void onSuccess(List<ChannelLabel> data);

	void onFailure(ApiException e);
}
