package com.velreren.video.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.velreren.video.utils.LogUtils;

/**
 * Subclasses assign db. execSql, updateDb and query all lock on this helper, so they never
 * overlap. While db is null, each of them only logs and returns.
 */
public abstract class DownloadDbHelper
{
    
    protected SQLiteDatabase db = null;
    
    public final SQLiteDatabase getDatabase()
    {
        return db;
    }
    
    /**
     * 异步执行删除专辑的SQL语句
     * @param sql 要执行的SQL语句
     */
    public final void executeDelete(String sql)
    {
        LogUtils.i("DownloadDBHelper", "delete album.");
        ExecSqlTask task = new ExecSqlTask();
        // Returns before the SQL runs. The caller gets no result or error, because failures are
        // only logged.
        task.execute(sql);
    }
    
    /**
     * 异步执行更新专辑的SQL语句
     * 
     * @param sql 要执行的SQL语句
     */
    public final void executeUpdate(String sql)
    {
        LogUtils.i("DownloadDBHelper", "update album.");
        ExecSqlTask task = new ExecSqlTask();
        task.execute(sql);
    }
    
    public final class ExecSqlTask extends AsyncTask<String, Void, Void>
    {

        @Override
        protected Void doInBackground(String... params)
        {
            long start = System.currentTimeMillis();
            // Only the first SQL string is run, and any extra arguments are ignored.
            execSql(params[0]);
            long end = System.currentTimeMillis();
            LogUtils.i("DownloadDBHelper", "supend " + (end - start) + " ms when updaing database.");
            return null;
        }

    }
    
    /**
     * <pre>
     * 写数据库操作，为避免不同线程同时操作数据库，加同步锁。
     * 避免在主线程中执行此方法。
     * </pre>
     *
     * @param sql 执行的sql语句
     */
    private synchronized void execSql(String sql)
    {
        try
        {
            LogUtils.d("DownloadDBHelper", "writeDB--sql--" + sql);
            if (db == null)
            {
                LogUtils.e("DownloadDBHelper", "writeDB-----database object is null.");
                return;
            }
            
            db.execSQL(sql);
        }
        catch (SQLException se)
        {
            LogUtils.e("DownloadDBHelper", "writeDB----" + se.toString());
        }
        catch (Exception e)
        {
            LogUtils.e("DownloadDBHelper", "writeDB----" + e.toString());
        }
    }
    
    /**
     * 异步更新
     * 
     * @param table The table to update in
     * @param values A map from column names to new column values. null is a valid value that will be translated to NULL.
     * @param whereClause the optional WHERE clause to apply when updating. Passing null will update all rows.
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as
     *            Strings.
     */
    public final void update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        UpdateTask task = new UpdateTask();
        // The arguments must stay in this order with these types. doInBackground casts them by
        // position, and a mismatch throws ClassCastException on the background thread.
        task.execute(table, values, whereClause, whereArgs);
    }
    
    public final class UpdateTask extends AsyncTask<Object, Void, Void>
    {

        @Override
        protected Void doInBackground(Object[] params)
        {
            String table = (String) params[0];
            ContentValues values = (ContentValues) params[1];
            String whereClause = (String) params[2];
            String[] whereArgs = (String[]) params[3];
            
            updateDb(table, values, whereClause, whereArgs);
            return null;
        }

    }
    
    
    /**
     * <pre>
     * 写数据库操作，为避免不同线程同时操作数据库，加同步锁。
     * 为了提高效率，操作不放在UI主线程，注意在非UI线程中执行。
     * </pre>
     *
     * @param table The table to update in
     * @param values A map from column names to new column values. null is a valid value that will be translated to NULL.
     * @param whereClause the optional WHERE clause to apply when updating. Passing null will update all rows.
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as
     *            Strings.
     */
    private synchronized void updateDb(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        if (db == null)
        {
            LogUtils.e("DownloadDBHelper", "updateDB---db is null!");
            return;
        }
        try
        {
            // The affected row count is dropped and any exception is only printed, so the caller
            // cannot tell whether any rows changed.
            db.update(table, values, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 同步查询记录 
     * @param sql one select SQL 
     * @return Cursor
     */
    public final synchronized Cursor query(String sql)
    {
        if (db == null)
        {
            LogUtils.d("DownloadDBHelper", "rawQuery---db is null!");
            return null;
        }
        
        try
        {
            // The caller owns the returned cursor and must close it. A null return means there is
            // no database or the query failed.
            return db.rawQuery(sql, null);
        }
        catch (Exception e)
        {
            LogUtils.e("DownloadDBHelper", e.toString());
        }
        
        return null;
    }

    public void close()
    {
        if (db != null)
        {
            db.close();
            // Cleared so that later calls take the null-db path instead of touching a closed
            // database.
            db = null;
        }
    }
}
