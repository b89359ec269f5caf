/*
 * Holds one feedback report in fields that the constructor sets once; afterwards they are only
 * read through getters.
 */
package com.velreren.report.upload.feedback;

/**
 * 一次反馈的内容，由应用创建，FeedbackSender据此填写反馈表单
 */
public class Feedback {
	/**
	 * These empty-string initialisers are always overwritten by the constructor, so a null
	 * argument leaves its field null rather than empty.
	 */
	private String fbClass = "";//反馈类型
	private String entryClass = "";//入口（首页 or 设置页）
	private String brief = "";//反馈信息描述
	private String playerVersion = "";//Vplayer版本号
	private String vid = "";//视频id
	private String title = "";//视频标题
	private String categoryId = "";//视频专辑id
	private String record = "";//是否录制
	private String details = "";//测速的当前信息
	private boolean playingF4v;//是否正在播放f4v，决定测速地址

	public Feedback(FeedbackType type, String entryClass, String brief, String playerVersion, String vid,
			String title, String categoryId, String record, String details, boolean playingF4v) {
		// The type is kept as its toString() text, so passing a null type throws
		// NullPointerException here.
		this.fbClass = type.toString();
		this.entryClass = entryClass;
		this.brief = brief;
		this.playerVersion = playerVersion;
		this.vid = vid;
		this.title = title;
		this.categoryId = categoryId;
		this.record = record;
		this.details = details;
		this.playingF4v = playingF4v;
	}

	public String getFbClass() {
		return fbClass;
	}

	public String getEntryClass() {
		return entryClass;
	}

	public String getBrief() {
		return brief;
	}

	public String getPlayerVersion() {
		return playerVersion;
	}

	public String getVid() {
		return vid;
	}

	public String getTitle() {
		return title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getRecord() {
		return record;
	}

	public String getDetails() {
		return details;
	}

	public boolean isPlayingF4v() {
		return playingF4v;
	}
}
