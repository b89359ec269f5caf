/*
 * Stores and reads the downloader's album rows, using either the offline-download database or the
 * weekend database, chosen once in the constructor. Most single-album operations first check
 * vrsAlbumId: when it is empty, the row is addressed by tvQid (plus qpId for deletes), and
 * otherwise by vrsAlbumId together with play order. The update methods also change the matching
 * field on the passed OfflineAlbum, so the in-memory object and the row stay in step. Reads go
 * through queryAlbums, which rebuilds OfflineAlbum objects from cursor columns.
 */
package com.velreren.video.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import com.velreren.video.api.StringUtils;
import com.velreren.video.database.DownloadDbHelper;
import com.velreren.video.database.OfflineDownloadDb;
import com.velreren.video.database.WeekendDb;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.downloader.model.PushRecorderSql;
import com.velreren.video.downloader.utils.AlbumSqlBuilder;
import com.velreren.video.downloader.utils.AlbumUtils;
import com.velreren.video.downloader.utils.OfflineAlbumConverter;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineAlbumDbHelper {
    /**
     * Backing database, fixed at construction and shared by every method; closeDb closes it for
     * the whole helper.
     */
    private DownloadDbHelper dbHelper;

    /**
     * isOffline selects which DownloadDbHelper subclass is opened at storagePath. Both expose the
     * same query, update and delete calls, so the rest of the class does not depend on the choice.
     */
    public OfflineAlbumDbHelper(Context context, String storagePath, boolean isOffline) {
        if (isOffline) {
            this.dbHelper = new OfflineDownloadDb(context, storagePath);
        }
        else {
            this.dbHelper = new WeekendDb(context, storagePath);
        }
    }

    /**
     * Inserts the whole list in one transaction on an AsyncTask worker thread, so the method
     * returns before any row is written and callers cannot assume the rows exist yet.
     */
    public void insertAlbums(final List<OfflineAlbum> albums) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The placeholder SQL is compiled once and re-bound for each album, so the
                // thirteen bind indexes below must match the placeholder order produced by
                // AlbumSqlBuilder.
                String sql = AlbumSqlBuilder.buildInsertPlaceholderSql();
                LogUtils.d("Downloader", "insert start time:" + System.currentTimeMillis());
                LogUtils.d("Downloader", "insert albums: sql=" + sql);
                SQLiteDatabase db = dbHelper.getDatabase();
                try {
                    if (db != null) {
                        // The batch is all-or-nothing: if any bind or insert throws,
                        // setTransactionSuccessful is skipped and the later endTransaction rolls
                        // back every album in the list.
                        db.beginTransaction();
                        SQLiteStatement statement = db.compileStatement(sql);
                        for (OfflineAlbum album : albums) {
                            statement.bindString(1, album.qpId);
                            statement.bindString(2, album.tvQid);
                            statement.bindLong(3, album.order);
                            // The full album is serialized to JSON and stored as one column;
                            // queryAlbums passes that column back to OfflineAlbum.getOfflineAlbum.
                            String albumInfo = OfflineAlbumConverter.toJsonFromOfflineAlbum(album);
                            // SQLiteStatement.bindString throws IllegalArgumentException on a null
                            // value, so a null in any of the string fields aborts the loop and
                            // rolls back the whole batch.
                            statement.bindString(4, albumInfo);
                            statement.bindString(5, album.getAuthVrsTvId());
                            statement.bindString(6, album.getAuthVrsVid());
                            statement.bindString(7, album.getDefinite());
                            statement.bindLong(8, album.getPriority());
                            // The Status enum is stored as its int code, the same code queryAlbums
                            // reads back from the status column.
                            int status = album.getStatus().getStatus();
                            statement.bindLong(9, status);
                            statement.bindLong(10, album.getOfflineType());
                            statement.bindLong(11, album.playTime);
                            statement.bindString(12, album.getPath());
                            statement.bindString(13, album.getQviFileName());
                            statement.executeInsert();
                        }
                        statement.close();
                        db.setTransactionSuccessful();
                    }
                }
                catch (Exception e) {
                    LogUtils.d("Downloader", e.toString());
                }

                // endTransaction sits in its own try so that it still runs after a failed insert.
                // The rollback that happens then is logged but not rethrown.
                try {
                    if (db != null) {
                        db.endTransaction();
                    }
                }
                catch (Exception e) {
                    LogUtils.e("Downloader", e.toString());
                }

                LogUtils.d("Downloader", "insert start end:" + System.currentTimeMillis());
                return null;
            }
        }.execute();
    }

    /**
     * Writes a single album by handing the generated SQL to the database helper's ExecSqlTask; a
     * null album is ignored.
     */
    public void insertAlbum(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        String sql = AlbumSqlBuilder.buildInsertSql(album);
        LogUtils.i("DownloadDBHelper", "inisert album.");
        dbHelper.new ExecSqlTask().execute(sql);
    }

    /**
     * Deletes one episode row. Without a vrsAlbumId the row is matched by qpId and tvQid within
     * the album's offline type; with one, the call is passed to the range variant.
     */
    public void deleteSingleAlbum(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            String sql = AlbumSqlBuilder.buildDeleteSql(Constants.DeleteMode.DELETE_SIGNLE, album.qpId, album.tvQid,
                    album.getOfflineType());
            dbHelper.executeDelete(sql);
        }
        else {
            deleteSingleAlbumByVrsId(album);
        }
    }

    /**
     * Matches on vrsAlbumId and the album's own play order, so only that position is removed.
     */
    public void deleteSingleAlbumByVrsId(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        String sql = AlbumSqlBuilder.buildDeleteSqlByRange(Constants.DeleteMode.DELETE_SIGNLE, album.vrsAlbumId,
                album.order, album.getOfflineType());
        dbHelper.executeDelete(sql);
    }

    /**
     * Removes every episode of an album. The empty tvQid argument leaves only qpId and offline
     * type as the match.
     */
    public void deleteEpisode(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            String sql = AlbumSqlBuilder.buildDeleteSql(Constants.DeleteMode.DELETE_EPISODE, album.qpId, "",
                    album.getOfflineType());
            dbHelper.executeDelete(sql);
        }
        else {
            deleteEpisodeByVrsId(album);
        }
    }

    /**
     * The order argument is fixed at 0 here, unlike the single delete, so the range builder
     * receives no specific episode position.
     */
    public void deleteEpisodeByVrsId(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        String sql = AlbumSqlBuilder.buildDeleteSqlByRange(Constants.DeleteMode.DELETE_EPISODE, album.vrsAlbumId,
                0, album.getOfflineType());
        dbHelper.executeDelete(sql);
    }

    /**
     * Skips albums already COMPLETE, so a finished download is never moved back to another state.
     * updateStatusByTvQid is the variant without this guard.
     */
    public void updateStatus(OfflineAlbum album, int status) {
        if (album == null || album.getStatus() == OfflineAlbum.Status.COMPLETE) {
            return;
        }
        // The in-memory status is set before the SQL runs, so the object shows the new status even
        // if the update later fails.
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setStatus(status);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_STATUS, status, album.tvQid,
                    album.getOfflineType());
            LogUtils.e("Downloader", sql);
            dbHelper.executeUpdate(sql);
        }
        else {
            updateStatusByVrsOrder(album, status);
        }
    }

    /**
     * Repeats the COMPLETE guard because it can also be called directly, not only through
     * updateStatus.
     */
    public void updateStatusByVrsOrder(OfflineAlbum album, int status) {
        if (album == null || album.getStatus() == OfflineAlbum.Status.COMPLETE) {
            return;
        }
        album.setStatus(status);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_STATUS, status,
                album.vrsAlbumId, album.order, album.getOfflineType());
        LogUtils.e("Downloader", sql);
        dbHelper.executeUpdate(sql);
    }

    /**
     * Same routing as updateStatus but with no COMPLETE check, so it can overwrite a finished
     * album's status.
     */
    public void updateStatusByTvQid(OfflineAlbum album, int status) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setStatus(status);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_STATUS, status, album.tvQid,
                    album.getOfflineType());
            LogUtils.e("Downloader", sql);
            dbHelper.executeUpdate(sql);
        }
        else {
            updateStatusByVrsOrderDirect(album, status);
        }
    }

    /**
     * Unconditional range update by vrsAlbumId and order, used by updateStatusByTvQid.
     */
    public void updateStatusByVrsOrderDirect(OfflineAlbum album, int status) {
        if (album == null) {
            return;
        }
        album.setStatus(status);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_STATUS, status,
                album.vrsAlbumId, album.order, album.getOfflineType());
        LogUtils.e("Downloader", sql);
        dbHelper.executeUpdate(sql);
    }

    /**
     * Unlike the other updaters, both branches write the row first and then set the priority on
     * the object.
     */
    public void updatePriority(OfflineAlbum album, int priority) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_PRIORITY, priority, album.tvQid,
                    album.getOfflineType());
            dbHelper.executeUpdate(sql);
            album.setPriority(priority);
        }
        else {
            updatePriorityByVrsOrder(album, priority);
        }
    }

    public void updatePriorityByVrsOrder(OfflineAlbum album, int priority) {
        if (album == null) {
            return;
        }
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_PRIORITY, priority,
                album.vrsAlbumId, album.order, album.getOfflineType());
        dbHelper.executeUpdate(sql);
        album.setPriority(priority);
    }

    /**
     * Saves the playback position in the play_time column. queryAlbums reads it back into
     * album.playTime.
     */
    public void updatePlayTime(OfflineAlbum album, int pos) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.playTime = pos;
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_PLAY_TIME, pos, album.tvQid,
                    album.getOfflineType());
            LogUtils.d("Downloader", "updatePlayTime sql=" + sql);
            dbHelper.executeUpdate(sql);
        }
        else {
            updatePlayTimeByVrsOrder(album, pos);
        }
    }

    public void updatePlayTimeByVrsOrder(OfflineAlbum album, int pos) {
        if (album == null) {
            return;
        }
        album.playTime = pos;
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_PLAY_TIME, pos,
                album.vrsAlbumId, album.order, album.getOfflineType());
        LogUtils.d("Downloader", "updatePlayTime sql=" + sql);
        dbHelper.executeUpdate(sql);
    }

    /**
     * Changes the stored file name. queryAlbums later copies this column straight into
     * setFileName.
     */
    public void updateFileName(OfflineAlbum album, String fileName) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setFileName(fileName);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_FILE_NAME, fileName, album.tvQid,
                    album.getOfflineType());
            dbHelper.executeUpdate(sql);
        }
        else {
            updateFileNameByVrsOrder(album, fileName);
        }
    }

    public void updateFileNameByVrsOrder(OfflineAlbum album, String fileName) {
        if (album == null) {
            return;
        }
        album.setFileName(fileName);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_FILE_NAME, fileName,
                album.vrsAlbumId, album.order, album.getOfflineType());
        dbHelper.executeUpdate(sql);
    }

    /**
     * Same routing as updateFileName but for the qvi_name column.
     */
    public void updateQviFileName(OfflineAlbum album, String qviFilename) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setQviFilename(qviFilename);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_QVI_FILE_NAME, qviFilename,
                    album.tvQid, album.getOfflineType());
            dbHelper.executeUpdate(sql);
        }
        else {
            updateQviFileNameByVrsOrder(album, qviFilename);
        }
    }

    public void updateQviFileNameByVrsOrder(OfflineAlbum album, String qviFilename) {
        if (album == null) {
            return;
        }
        album.setQviFilename(qviFilename);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_QVI_FILE_NAME, qviFilename,
                album.vrsAlbumId, album.order, album.getOfflineType());
        dbHelper.executeUpdate(sql);
    }

    /**
     * Records bytes downloaded so far. The boxed Long is passed as the value argument to
     * AlbumSqlBuilder.buildUpdateSql.
     */
    public void updateDownloadLen(OfflineAlbum album, long downLen) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setDownloadLen(downLen);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_DOWNLOADLEN, Long.valueOf(downLen),
                    album.tvQid,
                    album.getOfflineType());
            dbHelper.executeUpdate(sql);
        }
        else {
            updateDownloadLenByVrsOrder(album, downLen);
        }
    }

    /**
     * Range variant: the object is updated first, then the row matching vrsAlbumId and order.
     */
    public void updateDownloadLenByVrsOrder(OfflineAlbum album, long downLen) {
        if (album == null) {
            return;
        }
        album.setDownloadLen(downLen);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_DOWNLOADLEN,
                Long.valueOf(downLen), album.vrsAlbumId, album.order, album.getOfflineType());
        dbHelper.executeUpdate(sql);
    }

    /**
     * Stores the total byte length, read back by queryAlbums into setTotalLen alongside
     * download_len.
     */
    public void updateTotalLen(OfflineAlbum album, long totalLen) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setTotalLen(totalLen);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_TOTALLEN, Long.valueOf(totalLen),
                    album.tvQid,
                    album.getOfflineType());
            dbHelper.executeUpdate(sql);
        }
        else {
            updateTotalLenByVrsOrder(album, totalLen);
        }
    }

    /**
     * Range variant of updateTotalLen, keyed by vrsAlbumId and play order.
     */
    public void updateTotalLenByVrsOrder(OfflineAlbum album, long totalLen) {
        if (album == null) {
            return;
        }
        album.setTotalLen(totalLen);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_TOTALLEN,
                Long.valueOf(totalLen), album.vrsAlbumId, album.order, album.getOfflineType());
        dbHelper.executeUpdate(sql);
    }

    /**
     * Stores the definition value, matched by tvQid when there is no vrsAlbumId.
     */
    public void updateDefinite(OfflineAlbum album, String definite) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            album.setDefinite(definite);
            String sql = AlbumSqlBuilder.buildUpdateSql(Constants.UpdateType.UPDATE_DEFINITE, definite, album.tvQid,
                    album.getOfflineType());
            dbHelper.executeUpdate(sql);
        }
        else {
            updateDefiniteByVrsOrder(album, definite);
        }
    }

    /**
     * Range variant of updateDefinite, keyed by vrsAlbumId and play order.
     */
    public void updateDefiniteByVrsOrder(OfflineAlbum album, String definite) {
        if (album == null) {
            return;
        }
        album.setDefinite(definite);
        String sql = AlbumSqlBuilder.buildUpdateSqlWithRange(Constants.UpdateType.UPDATE_DEFINITE, definite,
                album.vrsAlbumId, album.order, album.getOfflineType());
        dbHelper.executeUpdate(sql);
    }

    /**
     * Uses ContentValues with a bound where-argument on tvQid instead of a generated SQL string.
     */
    public void updateAlbumInfo(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        if (StringUtils.isEmpty(album.vrsAlbumId)) {
            ContentValues cv = new ContentValues();
            // An album that is being added is reset to WAITING in both the row and the object.
            // Otherwise the status column is left unchanged and only the two vrs columns are
            // written.
            if (album.isAdding()) {
                cv.put("status", OfflineAlbum.Status.WAITING.getStatus());
                album.setStatus(OfflineAlbum.Status.WAITING.getStatus());
            }
            cv.put("vrs_tvid", album.getAuthVrsTvId());
            cv.put("vrs_vid", album.getAuthVrsVid());
            String whereClause = "tv_qid=?";
            String[] whereArgs = {album.tvQid};
            dbHelper.update("albums", cv, whereClause, whereArgs);
        }
        else {
            updateAlbumInfoByVrsOrder(album);
        }
    }

    /**
     * Matches on album_mid and play_order. The int order is turned into a string because
     * where-arguments are strings, for example order 3 becomes "3".
     */
    public void updateAlbumInfoByVrsOrder(OfflineAlbum album) {
        if (album == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        if (album.isAdding()) {
            cv.put("status", OfflineAlbum.Status.WAITING.getStatus());
            album.setStatus(OfflineAlbum.Status.WAITING.getStatus());
        }
        cv.put("vrs_tvid", album.getAuthVrsTvId());
        cv.put("vrs_vid", album.getAuthVrsVid());
        String whereClause = "album_mid=? AND play_order=?";
        String[] whereArgs = {album.vrsAlbumId, album.order + ""};
        dbHelper.update("albums", cv, whereClause, whereArgs);
    }

    /**
     * Clears every row of the given offline type; the empty qpId and tvQid leave type as the only
     * filter.
     */
    public void deleteAll(int type) {
        String sql = AlbumSqlBuilder.buildDeleteSql(Constants.DeleteMode.DELETE_ALL, "", "", type);
        dbHelper.executeDelete(sql);
    }

    /**
     * path is the fallback storage directory that queryAlbums applies to rows with no stored path
     * or of weekend type.
     */
    public List<OfflineAlbum> getAlbums(Constants.SelectType selectType, int type, String path) {
        LogUtils.d("Downloader", "getAlbums(),path=" + path);
        String sql = AlbumSqlBuilder.buildSelectSql(selectType, type);
        return queryAlbums(sql, path);
    }

    /**
     * Selects through the auto-delete query with a row limit, then builds albums the same way as
     * getAlbums.
     */
    public List<OfflineAlbum> getAlbumsWithLimit(Constants.SelectType selectType, int type, String path, int limit) {
        String sql = AlbumSqlBuilder.buildAutoDeleteSql(selectType, type, limit);
        return queryAlbums(sql, path);
    }

    /**
     * Returns 0 when there is no cursor, no row, or a read error, so callers get 0 for an empty
     * table as well as on failure.
     */
    public int getMaxPriority(int type) {
        int priority = 0;
        String sql = AlbumSqlBuilder.buildSelectSql(Constants.SelectType.SELECT_MAX_PRIORITY, type);
        Cursor cursor = null;
        cursor = dbHelper.query(sql);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
                }
            }
            catch (Exception e) {
                LogUtils.d("Downloader", e.toString());
            }
            cursor.close();
        }

        return priority;
    }

    /**
     * Checks the push-record query for tvQid and reports whether it matched any row.
     */
    public boolean hasAlbum(String tvQid) {
        // Without a cursor the album is treated as already present
        boolean result = true;
        String sql = PushRecorderSql.selectSql(tvQid);
        Cursor cursor = null;
        cursor = dbHelper.query(sql);
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    /**
     * Exposes the shared helper. Closing it through this reference also closes it for this class.
     */
    public DownloadDbHelper getDbHelper() {
        return this.dbHelper;
    }

    /**
     * Unlike insertAlbums this runs on the caller's thread. It writes one push-record row per
     * album, holding tvQid and a fixed 0, in a single transaction.
     */
    public void insertPlaceholders(List<OfflineAlbum> placeholders) {
        String sql = PushRecorderSql.insertSql();
        LogUtils.d("Downloader", "insert albums: sql=" + sql);
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            if (db != null) {
                db.beginTransaction();
                SQLiteStatement statement = db.compileStatement(sql);
                for (OfflineAlbum album : placeholders) {
                    statement.bindString(1, album.tvQid);
                    statement.bindLong(2, 0);
                    statement.executeInsert();
                }
                statement.close();
                db.setTransactionSuccessful();
            }
        }
        catch (Exception e) {
            LogUtils.d("Downloader", e.toString());
        }

        // As in insertAlbums, endTransaction rolls back all placeholders if any insert threw
        // before setTransactionSuccessful.
        try {
            if (db != null) {
                db.endTransaction();
            }
        }
        catch (Exception e) {
            LogUtils.e("Downloader", e.toString());
        }
    }

    public void closeDb() {
        this.dbHelper.close();
    }

    /**
     * Builds one OfflineAlbum per cursor row. If any column read throws, the loop stops and the
     * albums built so far are still returned, so a failure can give a shorter list rather than an
     * exception.
     */
    private List<OfflineAlbum> queryAlbums(String sql, String path) {
        LogUtils.d("Downloader", "getAlbums(String sql, String path),path=" + path);
        int position = 0;
        List list = new ArrayList();
        Cursor cursor = null;
        cursor = dbHelper.query(sql);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String albumInfo = cursor.getString(cursor.getColumnIndexOrThrow("album_info"));
                    String qpAlbum = cursor.getString(cursor.getColumnIndexOrThrow("qp_album"));
                    String vrsTvId = cursor
                            .getString(cursor.getColumnIndexOrThrow("vrs_tvid"));
                    String vrsVid = cursor
                            .getString(cursor.getColumnIndexOrThrow("vrs_vid"));
                    String definite = cursor.getString(cursor.getColumnIndexOrThrow("definite"));
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    int order = cursor.getInt(cursor.getColumnIndexOrThrow("play_order"));
                    position = cursor.getInt(cursor.getColumnIndexOrThrow("play_time"));
                    String qviFileName = cursor.getString(cursor.getColumnIndexOrThrow("qvi_name"));
                    // Every album gets the same local m3u8 URL template; no per-row column feeds
                    // it.
                    String m3u8Url = AlbumUtils.getLocalM3u8UrlTemplate();
                    long downloadLen = cursor.getLong(cursor.getColumnIndexOrThrow("download_len"));
                    long totalLen = cursor.getLong(cursor.getColumnIndexOrThrow("total_len"));
                    // A download left running is restored as waiting
                    if (status == OfflineAlbum.Status.DOWNLOADING.getStatus()) {
                        status = OfflineAlbum.Status.WAITING.getStatus();
                    }
                    String albumPath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                    OfflineAlbum album = OfflineAlbum.getOfflineAlbum(albumInfo, qpAlbum, vrsTvId, vrsVid,
                            definite, priority, status);
                    album.playTime = position;
                    album.order = order;
                    album.setOfflineType(type);
                    // The caller's path wins when the row has no stored path or is of weekend
                    // type. For example, a weekend row stored with "/a" still gets path; an
                    // offline row with "/a" keeps "/a".
                    if (albumPath == null || type == Constants.TYPE_WEEKEND) {
                        album.setPath(path);
                    }
                    else {
                        album.setPath(albumPath);
                    }
                    album.setFileName(fileName);
                    album.setQviFilename(qviFileName);
                    album.setM3u8(m3u8Url);
                    album.setDownloadLen(downloadLen);
                    album.setTotalLen(totalLen);
                    LogUtils.d("Downloader", "getAlbums---fileName=" + fileName);
                    list.add(album);
                }
            }
            catch (Exception e) {
                LogUtils.d("Downloader", e.toString());
            }

            // The cursor is closed whether the loop ended normally or by a caught exception, since
            // the catch does not return.
            cursor.close();
        }

        return list;
    }
}
