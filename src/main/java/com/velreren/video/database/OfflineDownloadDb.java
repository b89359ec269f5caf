/*
 * Opens a writable database through a shared OfflineDbHelper instance, and on close runs the
 * inherited close before closing that helper.
 */
package com.velreren.video.database;

import android.content.Context;

import com.velreren.video.utils.LogUtils;

public final class OfflineDownloadDb extends DownloadDbHelper
{

    private OfflineDbHelper dbHelper = null;
    
    public OfflineDownloadDb(Context context, String path)
    {
        // Any failure here is only logged, so db or dbHelper may be left unset.
        try
        {
            dbHelper = OfflineDbHelper.getInstance(context, path);
            db = dbHelper.getWritableDatabase();
        }
        catch (Exception e)
        {
            LogUtils.e("OfflineDownloadDB", e.toString());
        }
    }
    
    @Override
    public void close()
    {
        super.close();
        // Guards against getInstance having thrown during construction.
        if (dbHelper != null)
        {
            dbHelper.close();
        }
    }
    

}
