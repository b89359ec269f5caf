/*
 * Gives static access to one shared property object and to endpoint objects built once, when the
 * class loads, from URL templates through NetworkInfo. The %s slots are positional, so arguments
 * must follow the order of the query keys; each template ends with version and authId slots beyond
 * the parameters listed in its comment.
 */
package com.velreren.tvapi.tv2;

import com.velreren.tvapi.feedback.NetworkInfo;
import com.velreren.tvapi.tv2.parser.ResultParser;
import com.velreren.tvapi.tv2.result.ApiResultAlbumList;
import com.velreren.tvapi.tv2.result.ApiResultCode;

/**
 * TV API 入口
 */
public class TVApi {

	/**
	 * One static instance, so every caller of getTVApiProperty reads and changes the same
	 * settings.
	 */
	private static final TVApiProperty property = new TVApiProperty();

	public static TVApiProperty getTVApiProperty() {
		return property;
	}

	// 频道排行：chnId, type, size
	public static final ITVApiServer<ApiResultAlbumList> topList = NetworkInfo.newApiServer(
			NetworkInfo.newApiClient("http://itv.video.velreren.com/api/topList?chnId=%s&type=%s&size=%s&version=%s&authId=%s"),
			new ResultParser<ApiResultAlbumList>(), ApiResultAlbumList.class, "topList", false, true);

	// 频道最新：chnId, pageNo, pageSize
	public static final ITVApiServer<ApiResultAlbumList> newestList = NetworkInfo.newApiServer(
			NetworkInfo.newApiClient("http://itv.video.velreren.com/api/newestList?chnId=%s&pageNo=%s&pageSize=%s&version=%s&authId=%s"),
			new ResultParser<ApiResultAlbumList>(), ApiResultAlbumList.class, "newestList", false, true);

	// 播放检查：tvQid
	public static final ITVApiServer<ApiResultCode> playCheck = NetworkInfo.newApiServer(
			NetworkInfo.newApiClient("http://itv.video.velreren.com/api/playCheck?tvQid=%s&version=%s&authId=%s"),
			new ResultParser<ApiResultCode>(), ApiResultCode.class, "playCheck", false, true);
}
