/*
 * Manages weekend.db at schema version 2, placed under the given path via DbPathContext. Unlike
 * the offline helper, each constructor call makes a new helper. onCreate adds a pushrecorder table
 * next to an albums table with the same 22 columns. onUpgrade takes version-1 files through a
 * rebuild of albums and then a step that adds three columns.
 */
package com.velreren.video.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velreren.video.utils.LogUtils;

public final class WeekendDbHelper extends SQLiteOpenHelper
{

    public WeekendDbHelper(Context context, String path)
    {
        super(new DbPathContext(context, path), "weekend.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        if (db == null)
        {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS albums(id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "album_mid VARCHAR(30),tvid VARCHAR(30)," + "play_order INTEGER,"
                + "album_info TEXT," + "vrs_tvid VARCHAR(64) null default ''," + "vrs_vid VARCHAR(64) null default ''," + "definite VARCHAR(10)," + "file_name VARCHAR(1024)," + "download_len INTEGER default 0,"
                + "total_len INTEGER default 0," + "priority INTEGER,"
                + "status INTEGER," + "type INTEGER,"
                + "play_time INTEGER default -1," + "time_stamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                + "qvi_name VARCHAR(1024) null default ''," + "qvi_video_path VARCHAR(1024) null default ''," + "path VARCHAR(1024),"
                + "qp_id VARCHAR(20)  null default ''," + "tv_qid VARCHAR(20)  null default ''," + "qp_album TEXT  null default ''" + ")");
        
        // pushrecorder pairs a vrsAlbumId with a playOrder. It is also created during the
        // version-1 upgrade, because onUpgrade calls this method.
        db.execSQL("CREATE TABLE IF NOT EXISTS pushrecorder(id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "vrsAlbumId VARCHAR(30)," + "playOrder INTEGER)");
        
        return;
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase data, int version, int currentVersion)
    {
        int mVersion = version;
        if (mVersion == 1)
        {
            data.beginTransaction();
            try
            {
                // The rename, the recreate through onCreate, the copy and the drop share one
                // transaction. The copy's SELECT pads each old row with three trailing values, so
                // albums_tmp must have three columns fewer than the rebuilt albums.
                String alterSql = "ALTER TABLE albums RENAME TO albums_tmp";
                data.execSQL(alterSql);
                
                onCreate(data);
                alterSql = "INSERT INTO albums SELECT *,\"\",\"\",\"\" FROM albums_tmp";
                data.execSQL(alterSql);
                
                alterSql = "drop table if exists albums_tmp";
                data.execSQL(alterSql);
                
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
            // Falls through to the next step in the same call.
            mVersion = 2;
        }
        
        if (mVersion == 2)
        {
            LogUtils.d("Downloader", "onUpgrade(), oldVersion=" + mVersion + ",newVersion=" + currentVersion);
            data.beginTransaction();
            try
            {
                // Unlike the offline helper, this step keeps existing rows. A throwing ALTER is
                // only printed; without setTransactionSuccessful, endTransaction rolls back the
                // columns added so far, and onUpgrade still returns normally.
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
