/*
 * Owns the offline.db file at schema version 3, stored under the given path through DbPathContext.
 * getInstance creates one instance lazily and hands that same object to every later caller, even
 * one passing a different context or path. onCreate builds the albums table with its full column
 * set. onUpgrade moves old databases forward one version at a time, reusing onCreate to rebuild
 * the table when starting from version 1.
 */
package com.velreren.video.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velreren.video.utils.LogUtils;

public final class OfflineDbHelper extends SQLiteOpenHelper
{

    /**
     * Set by the first getInstance call and never cleared in this class.
     */
    private static OfflineDbHelper instance = null;

    private OfflineDbHelper(Context context, String path)
    {
        super(new DbPathContext(context, path), "offline.db", null, 3);
    }

    public static OfflineDbHelper getInstance(Context context, String path)
    {
        if (instance == null)
        {
            instance = new OfflineDbHelper(context, path);
        }
        return instance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        if (db == null)
        {
            return;
        }
        // IF NOT EXISTS lets onUpgrade call this again. After albums is renamed the name is free,
        // so a fresh 22-column table is made, including qp_id, tv_qid and qp_album.
        db.execSQL("CREATE TABLE IF NOT EXISTS albums(id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "album_mid VARCHAR(30),tvid VARCHAR(30)," + "play_order INTEGER,"
                + "album_info TEXT," + "vrs_tvid VARCHAR(64) null default ''," + "vrs_vid VARCHAR(64) null default ''," + "definite VARCHAR(10)," + "file_name VARCHAR(1024)," + "download_len INTEGER default 0,"
                + "total_len INTEGER default 0," + "priority INTEGER,"
                + "status INTEGER," + "type INTEGER,"
                + "play_time INTEGER default -1," + "time_stamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                + "qvi_name VARCHAR(1024) null default ''," + "qvi_video_path VARCHAR(1024) null default ''," + "path VARCHAR(1024),"
                + "qp_id VARCHAR(20)  null default ''," + "tv_qid VARCHAR(20)  null default ''," + "qp_album TEXT  null default ''" + ")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase data, int oldversion, int currentVersion)
    {
        int version = oldversion;
        // The version-1 step renames the table, recreates it with the current schema, copies the
        // old rows across and drops the renamed copy, all inside one transaction. The copy's
        // SELECT appends three values after *, so each albums_tmp row must have exactly three
        // columns fewer than the new 22-column table.
        if (version == 1)
        {
            data.beginTransaction();
            try
            {
                LogUtils.d("Downloader", "onUpgrade---oldVersion=" + oldversion + ",newVersion=" + currentVersion);
                String sql = "ALTER TABLE albums RENAME TO albums_tmp";
                data.execSQL(sql);
                
                onCreate(data);
                sql = "INSERT INTO albums SELECT *,\"\",\"\",\"\" FROM albums_tmp";
                data.execSQL(sql);
                
                sql = "drop table if exists albums_tmp";
                data.execSQL(sql);
                
                data.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                LogUtils.d("Downloader", e.toString());
                throw e; // the version stays, the caller sees the failure
            }
            finally
            {
                data.endTransaction();
            }
            // Lets the version-2 step run next in the same call.
            version = 2;
        }
        
        if (version == 2)
        {
            LogUtils.d("Downloader", "onUpgrade(), oldVersion=" + version + ",newVersion=" + currentVersion);
            data.beginTransaction();
            try
            {
                // Empties albums before adding qp_id, tv_qid and qp_album. If any statement
                // throws, the error is only printed, setTransactionSuccessful is skipped so
                // endTransaction rolls this step back, and the method returns normally.
                data.execSQL("DELETE FROM albums");
                data.execSQL("ALTER TABLE albums ADD qp_id VARCHAR(20)  null default ''");
                data.execSQL("ALTER TABLE albums ADD tv_qid VARCHAR(20)  null default ''");
                data.execSQL("ALTER TABLE albums ADD qp_album TEXT  null default ''");
                data.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                data.endTransaction();
            }
        }
    }

}
