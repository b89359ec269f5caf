/*
 * Redirects database files to a directory the caller picks. It wraps a Context and answers
 * getDatabasePath with basePath/offline_database/name, creating the folder and an empty file when
 * they are missing. Both openOrCreateDatabase overrides open whatever file that returns. The open
 * helpers in this package hand it to SQLiteOpenHelper in place of the plain Context.
 */
package com.velreren.video.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.velreren.video.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * 改变数据库路径
 * 
 */
public final class DbPathContext extends ContextWrapper
{
    private String basePath;

    public DbPathContext(Context base, String path)
    {
        super(base);
        this.basePath = path;
    }
    
    @Override
    public File getDatabasePath(String name)
    {
        LogUtils.d("DatabaseContext", "path="+basePath);
        boolean result = false;
        // For basePath "/data/x" and name "offline.db", dir is "/data/x/offline_database" and path
        // is "/data/x/offline_database/offline.db".
        String dir = basePath + "/offline_database";
        String path = dir + "/" + name;
        File file = new File(dir);
        if (!file.exists())
        {
            file.mkdirs();
        }

        file = new File(path);
        // A file that already exists counts as success; otherwise an empty file is created, and a
        // false result or an IOException makes the method return null.
        if (!file.exists())
        {
            try
            {
                result = file.createNewFile();
            }
            catch (IOException e)
            {
                LogUtils.e("DatabaseContext", e.toString());
            }
        }
        else
        {
            result = true;
        }

        if (result)
        {
            return file;
        }
        else
        {
            return null;
        }
    }
    
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory)
    {
        // The mode and factory arguments are not used; the file comes from getDatabasePath and no
        // cursor factory is passed.
        return SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler)
    {
        LogUtils.d("DatabaseContext",getDatabasePath(name));
        return SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
    }
}
