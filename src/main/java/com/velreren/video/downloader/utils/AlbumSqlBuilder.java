/*
 * Builds SQL text for an albums table: inserts (with ? placeholders or with literal values),
 * single-column updates, selects, an age-based select for auto-deletion, and deletes. Insert
 * statements share the 13-column list from insertColumnsSql, and the updates and deletes share the
 * private WHERE helpers. These helpers match rows by tv_qid, by qp_id, or by album_mid (optionally
 * with play_order), and always also by type. Text values are put inside single quotes after escape
 * doubles any quote in them. Numeric values are concatenated as they are.
 */
package com.velreren.video.downloader.utils;

import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.utils.LogUtils;

public class AlbumSqlBuilder {
	//insert sql
	public static String buildInsertPlaceholderSql() {
		// There are 13 placeholders, one per column in insertColumnsSql, so whoever binds them
		// must follow that column order (qp_id first, qvi_name last).
		return insertColumnsSql() + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * Values follow the same 13-column order as insertColumnsSql. The qp_album column receives the
	 * whole album serialized to JSON by OfflineAlbumConverter. The type column receives
	 * offlineType, and text fields are escaped while numeric fields are concatenated raw.
	 */
	public static String buildInsertSql(final OfflineAlbum album) {
		return insertColumnsSql()
				+ " VALUES('"+escape(album.qpId)+"','"+escape(album.tvQid)+"',"+album.order+",'"
				+ escape(OfflineAlbumConverter.toJsonFromOfflineAlbum(album)) + "'"
				+ ",'" + escape(album.getAuthVrsTvId()) + "'" 
				+ ",'" + escape(album.getAuthVrsVid())+"'"
                + ",'" + escape(album.getDefinite())+"'"
                + "," + album.getPriority() 
				+ "," + album.getStatus()+ "," + album.getOfflineType()
				+ "," + album.playTime
                + ",'" + escape(album.getPath()) + "'"
                + ",'" + escape(album.getQviFileName()) +"')";
	}

	//update sql
	public static String buildUpdateSql(final Constants.UpdateType type, final Object value, final String tvQid, final int offlineType) {
		// Sets the single column chosen by type on rows matching tv_qid and type. For example,
		// UPDATE_STATUS with value 3, tvQid "a'b" and offlineType 1 gives "UPDATE albums SET
		// status=3 WHERE tv_qid='a''b' AND type=1". Text columns are quoted and escaped, numeric
		// ones use String.valueOf(value). Any type not listed leaves only the "UPDATE albums SET "
		// prefix.
		String strUp = "UPDATE albums SET ";
		String strWhere = whereTvQid(tvQid, offlineType);
		
		switch(type){
			case UPDATE_STATUS:
				strUp += "status=" + value + strWhere;
				break;
			case UPDATE_PRIORITY:
				strUp += "priority=" + value + strWhere;
				break;
			case UPDATE_PLAY_TIME:
				strUp += "play_time=" + value + strWhere;
				break;
			case UPDATE_FILE_NAME:
				strUp += "file_name='" + escape(value) + "'" + strWhere;
				break;
			case UPDATE_DOWNLOADLEN:
				strUp += "download_len=" + value + strWhere;
				break;
			case UPDATE_TOTALLEN:
				strUp += "total_len=" + value + strWhere;
				break;
			case UPDATE_M3U8:
				strUp += "qvi_video_path='" + escape(value) + "'" + strWhere;
				break;
			case UPDATE_QVI_FILE_NAME:
				strUp += "qvi_name='" + escape(value) + "'" + strWhere;
				break;
			case UPDATE_DEFINITE:
                strUp += "definite='" + escape(value) + "'" + strWhere;
                break;
			default:
				break;
		}
		return strUp;
	}
	
	/**
	 * Same column choice as buildUpdateSql, but rows are matched by album_mid, play_order and type
	 * instead of tv_qid, so one episode of an album is addressed by its position.
	 */
	public static String buildUpdateSqlWithRange(final Constants.UpdateType type, final Object value, final String albumMid, final int order, final int offlineType) {
		String strUp = "UPDATE albums SET ";
		String strWhere = whereAlbumOrder(albumMid, order, offlineType);
		switch(type){
			case UPDATE_STATUS:
				strUp += "status=" + value + strWhere;
				break;
			case UPDATE_PRIORITY:
				strUp += "priority=" + value + strWhere;
				break;
			case UPDATE_PLAY_TIME:
				strUp += "play_time=" + value + strWhere;
				break;
			case UPDATE_FILE_NAME:
				strUp += "file_name='" + escape(value) + "'" + strWhere;
				break;
			case UPDATE_DOWNLOADLEN:
				strUp += "download_len=" + value + strWhere;
				break;
			case UPDATE_TOTALLEN:
				strUp += "total_len=" + value + strWhere;
				break;
			case UPDATE_M3U8:
				strUp += "qvi_video_path='" + escape(value) + "'" + strWhere;
				break;
			case UPDATE_QVI_FILE_NAME:
				strUp += "qvi_name='" + escape(value) + "'" + strWhere;
				break;
			case UPDATE_DEFINITE:
                strUp += "definite='" + escape(value) + "'" + strWhere;
                break;
			default:
				break;
		}
		return strUp;
	}

	public static String buildSelectSql(final Constants.SelectType type, final int offlineType){
		// Every variant filters on type=offlineType. Each case then adds its own conditions and
		// its own ORDER BY/LIMIT tail, and the pieces are concatenated at the end.
		String sql = selectAllSql();
		String condition = " WHERE type=" + offlineType;
		String order = " ORDER BY ";
		switch(type){
			case SELECT_MAX_PRIORITY : //最高优先级的任务
				condition += "";
				// LIMIT 0,1 means offset 0 and one row, so this yields the single highest-priority
				// row of the type, whatever its status.
				order += "priority DESC LIMIT 0,1";
				break;
			case SELECT_MIN_PRIORITY:  //最低优先级的任务
				// Only waiting or downloading rows qualify, and the lowest priority among them is
				// returned.
				condition += " AND (status=" + OfflineAlbum.Status.WAITING.getStatus() + " OR " + "status=" + OfflineAlbum.Status.DOWNLOADING.getStatus() + ")";  
				order += "priority ASC LIMIT 0,1";
				break;
			case SELECT_UNAUTH_TASK: //未获取任务
				condition += " AND vrs_vid=''";
				// The order tail is cleared so that no bare " ORDER BY " is left dangling after
				// the condition.
				order = "";
				break;
			case SELECT_TWO_WEEK_AGO://自动删除用
				// Picks rows that have a vrs_vid, are not downloading and whose time_stamp is
				// older than 14 days by SQLite's datetime('now', '-14 day'). Only the one with the
				// smallest id is returned.
				condition += " AND vrs_vid <> ''" + " AND status<>" + OfflineAlbum.Status.DOWNLOADING.getStatus() + " AND time_stamp < datetime('now', '-14 day')";
				order += "id ASC LIMIT 0,1";
				break;
			default:
				condition += "";
				//type为2时以id DESC排序，新加入的排在最前面。
				if(offlineType == Constants.TYPE_WEEKEND){
					order += "id DESC";
				}else{
					order = "";
				}
				break;
		}
		String sqlString = sql + condition + order;
		LogUtils.d("SqlUtils", "getAlbums sql---"+ sqlString);
		return sqlString;
	}
	
	public static String buildAutoDeleteSql(final Constants.SelectType type, final int offlineType, final int days){
		// Same filter as the SELECT_TWO_WEEK_AGO select, but with a caller-chosen age and no
		// LIMIT, so all matching rows come back oldest id first. For example, days=30 yields
		// "time_stamp < datetime('now', '-30 day')".
		String sql = selectAllSql();
		String condition = " WHERE type=" + offlineType;
		String order = " ORDER BY ";
		switch(type){
			case SELECT_TWO_WEEK_AGO://自动删除用
				condition += " AND vrs_vid <> ''" + " AND status<>" + OfflineAlbum.Status.DOWNLOADING.getStatus() + " AND time_stamp < datetime('now', '-" + days +" day')";
				order += "id ASC";
				break;
			default:
				break;
		}		
		String sqlString = sql + condition + order;
		LogUtils.d("SqlUtils", "getAutoDeleteSql sql---"+ sqlString);
		return sqlString;
	}
	
	//delete sql
	public static String buildDeleteSql(final Constants.DeleteMode mode, final String qpId, final String tvQid, final int offlineType) {
		// DELETE_SIGNLE removes one row by tv_qid and type, and DELETE_EPISODE removes all rows
		// sharing qp_id and type. Any other mode appends no WHERE clause, so the statement matches
		// every row.
		String strDelete = "DELETE FROM albums";
		switch(mode){
			case DELETE_SIGNLE:
				strDelete += whereTvQid(tvQid, offlineType);
				break;
			case DELETE_EPISODE:
				strDelete += whereQpId(qpId, offlineType);
				break;
			default:
				break;
		}
		return strDelete;
	}
	
	/**
	 * DELETE_SIGNLE removes the row at one play_order of an album, and DELETE_EPISODE removes
	 * every row of that album_mid for the type.
	 */
	public static String buildDeleteSqlByRange(final Constants.DeleteMode mode, final String albumMid, final int order, final int offlineType) {
		String strDelete = "DELETE FROM albums";
		switch(mode){
			case DELETE_SIGNLE:
				strDelete += whereAlbumOrder(albumMid, order, offlineType);
				break;
			case DELETE_EPISODE:
				strDelete += whereAlbumMid(albumMid, offlineType);
				break;
			default:
				break;
		}
		return strDelete;
	}

	//Selection criteria
	public static String selectAllSql() {
		// Shared base of buildSelectSql and buildAutoDeleteSql, which append their WHERE and ORDER
		// BY parts to it.
		return "SELECT * FROM albums";
	}

	private static String whereQpId(final String qpId, final int offlineType) {
		return " WHERE qp_id='" + escape(qpId) + "'" + " AND type=" + offlineType;
	}

	/**
	 * The column order here is the contract for both insert builders. Adding or reordering a
	 * column requires the same change to the placeholder count and to the value list in
	 * buildInsertSql.
	 */
	private static String insertColumnsSql() {
		StringBuilder insertSb = new StringBuilder();
		// Insert
		insertSb.append("INSERT INTO albums");
		insertSb.append("(");
		insertSb.append("qp_id");
		insertSb.append(",");
		insertSb.append("tv_qid");
		insertSb.append(",");
		insertSb.append("play_order");
		insertSb.append(",");
		insertSb.append("qp_album");
		insertSb.append(",");
		insertSb.append("vrs_tvid");
		insertSb.append(",");
		insertSb.append("vrs_vid");
		insertSb.append(",");
		insertSb.append("definite");
		insertSb.append(",");
		insertSb.append("priority");
		insertSb.append(",");
		insertSb.append("status");
		insertSb.append(",");
		insertSb.append("type");
		insertSb.append(",");
		insertSb.append("play_time");
		insertSb.append(",");
		insertSb.append("path");
		insertSb.append(",");
		insertSb.append("qvi_name");
		insertSb.append(")");
		return insertSb.toString();
	}

	private static String whereTvQid(final String tvQid, final int offlineType) {
		return " WHERE tv_qid='" + escape(tvQid) + "'" + " AND type=" + offlineType;
	}

	private static String whereAlbumOrder(final String albumMid, final int order, final int offlineType) {
		// The quote is followed by a space and AND is preceded by one, giving a double space,
		// which SQL ignores.
		return " WHERE album_mid='" + escape(albumMid) + "' " + " AND play_order=" + order + " AND type=" + offlineType;
	}
	
	private static String whereAlbumMid(final String albumMid, final int offlineType) {
		return " WHERE album_mid='" + escape(albumMid) + "'" + " AND type=" + offlineType;
	}

	// 转义单引号，避免拼接的值破坏SQL语句
	private static String escape(final Object value) {
		// String.valueOf turns null into the text "null", so a null field is written as that
		// four-letter string rather than SQL NULL. For example, "it's" becomes "it''s".
		return String.valueOf(value).replace("'", "''");
	}
}
