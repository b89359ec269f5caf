/*
 * Stores size and timeout limits for record files and uploads in one shared preferences store, and
 * reads them back with built-in defaults. The size setters take megabytes or kilobytes and store
 * bytes, and the getters return bytes. Every method first calls getStore, so the store is created
 * on first use and then shared by all later calls.
 */
package com.velreren.reportold.config;

import android.content.Context;
import android.util.Log;

import com.velreren.reportold.file.PrefStore;

public class RecordSetting {
    /**
     * Created eagerly; the setters are instance methods reached through it, while the getters are
     * static.
     */
    private static RecordSetting ins = new RecordSetting();
    
    public static RecordSetting getInstance(){
        return ins;
    }
    
    /**
     * The first Context passed to getStore decides which store is built; later contexts are
     * ignored.
     */
    public static PrefStore store = null;
    
    private static long logcatUploadRecordMax = 0;
    private static long iqiyiUploadRecordMax = 0;
    
    public void setEachRecordFileMaxSize(Context context,long size){
        store = getStore(context);
        // The input is megabytes: two 10-bit shifts multiply by 1,048,576, so 5 is stored as
        // 5,242,880.
        store.putLong("each_record_file_maxsize", size<<10<<10);
    }
    
    public static long getEachRecordFileMaxSize(Context context){
        store = getStore(context);
        // This default is used only when the key was never set and is already in bytes, the unit
        // the setter stores.
        long size = 10*1024*1024;
        return store.getLong("each_record_file_maxsize", size);
    }
    
    public void setRecordFileMaxSize(Context context,long size){
        store = getStore(context);
        store.putLong("record_file_maxsize", size<<10<<10);
    }
    
    public static long getRecordFileMaxSize(Context context){
        store = getStore(context);
        long size = 30*1024*1024;
        return store.getLong("record_file_maxsize", size);
    }
    
    public void setLogcatUploadRecordMaxSize(Context context,long size){
        store = getStore(context);
        // The input is kilobytes: one 10-bit shift multiplies by 1024, so 2048 becomes 2,097,152,
        // the same as the getter's default.
        store.putLong("logcat_upload_record_maxsize", size<<10);
    }
    
    public static long getUploadLogcatRecordMaxSize(Context context){
        store = getStore(context);
        logcatUploadRecordMax = store.getLong("logcat_upload_record_maxsize", 2*1024*1024);
        Log.i("LogRecord/LogRecordSetting ", "getUploadLogcatRecordMaxSize = " + logcatUploadRecordMax);
        return logcatUploadRecordMax;
    }
    
    public static long getUploadRecordIQIYIMaxSize(Context context){
        store = getStore(context);
        // The default is 1 MB; its setter also shifts by 10, so it takes kilobytes too.
        iqiyiUploadRecordMax = store.getLong("iqiyi_upload_record_maxsize", 1*1024*1024);
        Log.i("LogRecord/LogRecordSetting ", "getUploadRecordIQIYIMaxSize = " + iqiyiUploadRecordMax);
        return iqiyiUploadRecordMax;
    }
    
    public void setIqiyiUploadRecordMaxSize(Context context,long size){
        store = getStore(context);
        store.putLong("iqiyi_upload_record_maxsize", size<<10);
    }
    
    public void setTraceUploadRecordMaxSize(Context context,long size){
        store = getStore(context);
        store.putLong("trace_upload_record_maxsize", size << 10);
    }
    
    public static long getTraceUploadRecordMaxSize(Context context){
        store = getStore(context);
        long size = 100*1024;
        return store.getLong("trace_upload_record_maxsize", size);
    }
    
    public static PrefStore getStore(Context context){
        if(store==null){
            store = PrefStore.create(context);
        }
        return store;
    }
    
    public void setRecordTimeout(Context context,long timeout){
        store = getStore(context);
        // The timeout is stored unscaled, unlike the sizes; the getter defaults to 60*60*1000 =
        // 3,600,000.
        store.putLong("record_timeout", timeout);
    }
    
    public static long getRecordTimeout(Context context){
        store = getStore(context);
        long timeout = 60*60*1000;
        return store.getLong("record_timeout", timeout);
    }
    
}
