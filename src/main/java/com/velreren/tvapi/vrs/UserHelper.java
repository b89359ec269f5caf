package com.velreren.tvapi.vrs;

import com.velreren.tvapi.feedback.NetworkInfo;
import com.velreren.tvapi.vrs.core.IVrsServer;
import com.velreren.tvapi.vrs.parser.BaseResultParser;
import com.velreren.tvapi.vrs.result.ApiResultCollectList;
import com.velreren.tvapi.vrs.result.ApiResultHistoryList;
import com.velreren.tvapi.vrs.result.ApiResultHistoryListForUser;

/**
 * 用户接口：播放记录
 */
public class UserHelper {

	// 登录用户播放记录：uid, pageNum, pageSize, auth, only_long
	public static final IVrsServer<ApiResultHistoryListForUser> historyListForUser = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://l.rcd.video.velreren.com/apis/rc/getallrc?terminalId=52&dp=1&uid=%s&pageNum=%s&pageSize=%s&auth=%s&only_long=%s&vp=1"),
			new BaseResultParser<ApiResultHistoryListForUser>(), ApiResultHistoryListForUser.class, "historyListForUser", true);

	// 匿名播放记录：ckuid, limit, only_long, vp
	public static final IVrsServer<ApiResultHistoryList> historyListForAnonymity = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://nl.rcd.video.velreren.com/apis/urc/getrc?terminalId=52&dp=1&ckuid=%s&limit=%s&only_long=%s&vp=%s"),
			new BaseResultParser<ApiResultHistoryList>(), ApiResultHistoryList.class, "historyListForAnonymity", true);

	// 登录用户收藏列表：uid, pageNum, pageSize
	public static final IVrsServer<ApiResultCollectList> collectListForUser = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://qd.video.velreren.com/apis/qidan/list?terminalId=52&uid=%s&pageNum=%s&pageSize=%s"),
			new BaseResultParser<ApiResultCollectList>(), ApiResultCollectList.class, "collectListForUser", true);

	// 匿名收藏列表：ckuid, pageNum, pageSize
	public static final IVrsServer<ApiResultCollectList> collectListForAnonymity = NetworkInfo.newVrsServer(
			NetworkInfo.newVrsApiClient("http://qd.video.velreren.com/apis/qidan/anonlist?terminalId=52&ckuid=%s&pageNum=%s&pageSize=%s"),
			new BaseResultParser<ApiResultCollectList>(), ApiResultCollectList.class, "collectListForAnonymity", true);
}
