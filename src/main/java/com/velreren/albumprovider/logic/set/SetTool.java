/*
 * Shared static helpers for the result sets. The argument checks report bad requests through the
 * callback's onFailure and return a flag. A name lookup maps set types to QLayoutKind. An
 * anonymous-user init flag and per-page init counts are kept in memory and guarded by the class
 * lock through synchronized.
 */
package com.velreren.albumprovider.logic.set;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.albumprovider.model.QLayoutKind;
import com.velreren.video.api.ApiException;

import java.util.HashMap;
import java.util.Map;

/** 结果集共用的参数检查和匿名用户的初始化计数（内存中） */
class SetTool {
	private static boolean initForAnonymous = false;
	private static final Map<String, Integer> initCounts = new HashMap<String, Integer>();

	// 页码和每页个数须大于0，否则回调 onFailure
	static boolean isCorrectParams(IAlbumCallback callback, int page, int pageSize) {
		if (page < 1 || pageSize < 1) {
			callback.onFailure(page, new ApiException("Wrong params: page=" + page + ", pageSize=" + pageSize));
			return false;
		}
		return true;
	}

	// 已知总数时，起始位置超出总数则回调 onFailure
	static boolean isOutOfRange(IAlbumCallback callback, int count, int page, int pageSize) {
		// A count of 0 is treated as unknown, so nothing is out of range. Example: with count 20,
		// page 3 and pageSize 10, the start is (3-1)*10 = 20 ≥ 20, so onFailure is called.
		if (count > 0 && (page - 1) * pageSize >= count) {
			callback.onFailure(page, new ApiException("Data out of range."));
			return true;
		}
		return false;
	}

	/**
	 * The match ignores case, so "offline" gives OFFLINE. Null or unknown names fall back to
	 * PORTRAIT, because equalsIgnoreCase(null) is false.
	 */
	static QLayoutKind setLayoutKind(String setType) {
		for (QLayoutKind kind : QLayoutKind.values()) {
			if (kind.name().equalsIgnoreCase(setType)) {
				return kind;
			}
		}
		return QLayoutKind.PORTRAIT;
	}

	static synchronized void setInitFlagForAnonymous(boolean init) {
		initForAnonymous = init;
	}

	static synchronized boolean isInitForAnonymous() {
		return initForAnonymous;
	}

	static synchronized int getInitCount(String pageId) {
		Integer count = initCounts.get(pageId);
		// A page id never set yields 0.
		return count == null ? 0 : count;
	}

	static synchronized void setInitCount(String pageId, int count) {
		initCounts.put(pageId, count);
	}
}
