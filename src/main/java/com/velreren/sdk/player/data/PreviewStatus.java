/*
 * Holds a video's preview restriction as a mutable value: a PreviewType plus two purchase flags,
 * created only through getDefaultStatus and then changed with setters.
 */
package com.velreren.sdk.player.data;

public class PreviewStatus {
	private boolean buyPlatinum;
	private boolean canBuyBroadcast;
	private PreviewType previewType;
	
	public static PreviewStatus getDefaultStatus() {
		// The default allows playback with no limit, and both flags start false.
		return new PreviewStatus(PreviewType.PREVIEW_TYPE_CANPLAY);
	}
	
	/**
	 * Private, so getDefaultStatus is the only way to get an instance.
	 */
	private PreviewStatus(PreviewType previewType)
	{
		this.previewType = previewType;
		// canBuyBroadcast is not assigned here and keeps Java's default of false.
		buyPlatinum      = false;
	}
	
	public PreviewType getPreviewType() {
		return previewType;
	}

	public void setPreviewType(PreviewType previewType) {
		this.previewType = previewType;
	}

	public boolean isBuyPlatinum() {
		return buyPlatinum;
	}
	
	public void setBuyPlatinum(boolean buyPlatinum) {
		this.buyPlatinum = buyPlatinum;
	}

	public boolean isCanBuyBroadcast() {
		return canBuyBroadcast;
	}

	public void setCanBuyBroadcast(boolean canBuyBroadcast) {
		this.canBuyBroadcast = canBuyBroadcast;
	}
	
    public static enum PreviewType {
		PREVIEW_TYPE_CANPLAY, // 没有限制
		PREVIEW_TYPE_CANNOTPLAY,// 本次视频不能播放
		PREVIEW_TYPE_MINUITE, // 在不能观看的分钟数之后
		PREVIEW_TYPE_EPISODE //第几集后
	}
	@Override
	public String toString() {
		return "previewType=" + previewType + ",mBuyPlatinum = " + buyPlatinum +", mCanBuyBroadcast=" + canBuyBroadcast;
	}
	
}
