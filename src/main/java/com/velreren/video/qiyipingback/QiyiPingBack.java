package com.velreren.video.qiyipingback;

import com.velreren.video.qiyipingback2.QiyiPingBack2;

/**
 * v1 pingback facade: sets the common fields of the v1 senders; task pingbacks go through v2.
 */
public final class QiyiPingBack {
	private static QiyiPingBack instance;

	/**
	 * Creates the one facade on first use; synchronized so concurrent first calls still share a
	 * single instance.
	 */
	public static synchronized QiyiPingBack get() {
		if (instance == null) instance = new QiyiPingBack();
		return instance;
	}

	public void setPassportId(String userId) {
		new SetPassportIdTask(userId).run();
	}

	public void setCurrentValue(boolean preferPrimary) {
		new SetCurrentValueTask(preferPrimary).run();
	}

	// 离线任务：c1, ra, r, isexternal, offsource
	public void addOfflineTask(String chnId, String definite, String tvQid, String offsource, int internalFlag, String extra) {
		// internalFlag goes to v2 as its decimal string, so 1 becomes "1".
		QiyiPingBack2.get().addOfflineTask(chnId, definite, tvQid, String.valueOf(internalFlag), offsource);
	}
}
