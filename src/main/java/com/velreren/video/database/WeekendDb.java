/*
 * Opens a writable database through its own WeekendDbHelper, and on close runs the inherited close
 * and then releases the helper.
 */
package com.velreren.video.database;

import android.content.Context;

import com.velreren.video.utils.LogUtils;

public final class WeekendDb extends DownloadDbHelper
{

    private WeekendDbHelper dbHelper = null;
    
    public WeekendDb(Context context, String path)
    {
        // Failures are only logged, which can leave db or dbHelper unset.
        try
        {
            dbHelper = new WeekendDbHelper(context, path);
            db = dbHelper.getWritableDatabase();
        }
        catch (Exception ex)
        {
            LogUtils.e("WeekendDB", ex.toString());
        }
    }
    

    @Override
    public void close()
    {
        super.close();
        if (dbHelper != null)
        {
            LogUtils.d("WeekendDB", "close weekend helper!");
            dbHelper.close();
            // Clearing the field makes any later close call skip the helper.
            dbHelper = null;
        }
    }
    

}
