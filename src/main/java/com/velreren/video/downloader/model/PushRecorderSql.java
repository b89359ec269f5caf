/*
 * Builds SQL text for the pushrecorder table: a select by vrsAlbumId with the id inlined and
 * quotes doubled, plus a two-placeholder insert.
 */
package com.velreren.video.downloader.model;

public class PushRecorderSql {

	public static String selectSql(String tvId) {
		// 转义单引号，防止拼接SQL被注入
		String escaped = tvId == null ? null : tvId.replace("'", "''");
		return "SELECT * FROM pushrecorder WHERE vrsAlbumId='" + escaped + "'";
	}

	public static String insertSql() {
		return "INSERT INTO pushrecorder(vrsAlbumId,playOrder) VALUES(?, ?)";
	}
}
