/*
 * Answers storage questions for the downloader: whether storage is mounted, how much free space a
 * path has in bytes or rounded units, and whether a path lies on internal or external storage. It
 * also finds which mounted volume has the most room and makes sure a folder exists. Free space
 * comes from StatFs on an existing directory. Volume facts come from StorageVolumeManager,
 * matching each volume's path as a prefix of the given path. The context-aware isOutOfStorage
 * combines these: it picks a reserve by volume type, then compares that reserve with the free
 * bytes.
 */
package com.velreren.video.downloader.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.velreren.video.api.StringUtils;
import com.velreren.video.downloader.Constants;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.storage.StorageVolume;
import com.velreren.video.utils.storage.StorageVolumeManager;

import java.io.File;
import java.math.BigDecimal;

public class StorageUtils {
    public static final String QIYI_FOLDER = "/iqiyi";

    public static enum StorageUnit {
        B, KB, MB, GB
    }

    public static long MIN_STORAGE = 50L;
    /**
     * External volumes must keep 524,288,000 bytes (500 MiB) free; internal ones keep
     * 1,073,741,824 bytes (1 GiB).
     */
    public static final long EXTERNAL_STORAGE_RESERVED_BYTES = 500 * 1024 * 1024L;
    public static final long INTERNAL_STORAGE_RESERVED_BYTES = 1024 * 1024 * 1024L;

    public static boolean externalStorageyAvailable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    
    /**
     * Free bytes are available blocks times block size; for example, 1,000 blocks of 4,096 bytes
     * give 4,096,000. A null, empty, missing or non-directory path returns 0.
     */
    public static long getAvailableStorageSize(String path) {
        if (path == null || "".equals(path)) {
            return 0;
        }
        long size = 0;
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = blockSize * availableBlocks;
        } else {
            LogUtils.d("Downloader", "path=" + path
                    + " do not exist or is not a isDirectory.");
        }
        return size;
    }

    /**
     * Bytes are divided by powers of 1,024 for the chosen unit, then rounded half-up to scale
     * decimals. For example, 1,310,720 bytes in MB is 1.25, which becomes 1.3 at scale 1.
     */
    public static double getAvailableStorageSize(String path, StorageUnit storageUnit, int scale) {
        double capacity = 0d;
        long size =  0;
        size = getAvailableStorageSize(path);
        LogUtils.d("Downloader", "storage size is " + size + " Byte");
        switch (storageUnit) {
        case B:
            // Plain bytes are returned as-is and skip the rounding below.
            return size;
        case KB:
            capacity = size / (double)(1024);
            break;
        case MB:
            capacity = size / (double)(1024 * 1024);
            break;
        case GB:
            capacity = size / (double)(1024 * 1024 *1024);
            break;
        default:
            break;
        }

        BigDecimal decimal  =  new BigDecimal(capacity);
        double value = 0d;
        try {
            value = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (ArithmeticException e) {
            value = Math.round(capacity * 10) /10;
        }
        return value;
    }

    public static boolean isOutOfStorage(String path) {
        double canUseSize = getAvailableStorageSize(path,
                StorageUtils.StorageUnit.MB, 1);
        // Free space is compared in MB rounded to one decimal, so a missing path (0 MB) counts as
        // out of storage whenever MIN_SPACE is above 0.
        if (Constants.MIN_SPACE > canUseSize) {
            return true;
        }
        return false;
    }

    public static boolean checkAndCreateDownloaderFolder(String path) {
        if(StringUtils.isEmpty(path)){
            LogUtils.d("Downloader", "checkAndCreateDownloaderFolder->>> path is empty!");
            return false;
        }
        
        File iqiyiFolder = new File(path);
        if (!iqiyiFolder.exists()) {
            LogUtils.d("StorageUtils", "checkAndCreateDownloaderFolder,path(" + path
                    + ") do not exist, create it.");
            // mkdir creates only the last path segment, so the call fails if the parent is
            // missing. An existing path counts as success whether or not it is a directory.
            boolean result = iqiyiFolder.mkdir();
            LogUtils.d("StorageUtils", "checkAndCreateDownloaderFolder, the result of creating iqiyi folder is " + result);
            return result;
        }
        return true;
    }

    public static boolean isInternalDevice(String path, Context context) {
        LogUtils.d("StorageUtils", "isInternalDevice->>> path is " + path);
        // An empty path, a null volume list, or a path under no known volume is treated as
        // internal.
        if(StringUtils.isEmpty(path)){
            return true;
        }
        StorageVolumeManager manager = StorageVolumeManager.getInstance(context);
        StorageVolume[] volumeList = manager.getVolumes();
        LogUtils.d("StorageUtils", "isInternalDevice->>>volume list is " + volumeList);
        if(volumeList == null){
            return true;
        }
        
        // The first volume whose path is a prefix of the given path decides, so the volume order
        // matters when one volume path is a prefix of another.
        for (StorageVolume volume : volumeList) {
            if (path.startsWith(volume.getPath())) {
                StorageVolumeManager.getInstance(context);
                if(volume != null){
                    return volume.isInternal();
                }else{
                    return false;
                }
            }
        }
        
        return true;
    }

    public static boolean isOutOfStorage(String path, Context context) {
        LogUtils.d("StorageUtils", "isOutOfStorage->>>path is " + path);
        // An empty path is always reported as out of storage.
        if(StringUtils.isEmpty(path)){
            return true;
        }
        long restServerSpace = 0;

        boolean isInternal = isInternalDevice(path, context);
        if (isInternal) {
            restServerSpace = INTERNAL_STORAGE_RESERVED_BYTES;
        } else {
            restServerSpace = EXTERNAL_STORAGE_RESERVED_BYTES;
        }
        // A trailing slash is dropped before StatFs, so "/sdcard/" is checked as "/sdcard". A bare
        // "/" is kept because of the length test.
        if (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.lastIndexOf('/'));
        }
        // A path that does not exist has 0 free bytes, which is below either reserve, so it counts
        // as out of storage.
        boolean isOutOfStorage = getAvailableStorageSize(path) < restServerSpace;
        LogUtils.d("StorageUtils", "isOutOfStorage->>> reserved space is " + restServerSpace
                + ",left space is " + getAvailableStorageSize(path)
                + ",isOutOfStorage=" + isOutOfStorage);
        return isOutOfStorage;
    }

    public static String getMaxSpacePath(Context context) {
        StorageVolume[] volumeList = StorageVolumeManager.getInstance(context).getVolumes();
        if(volumeList == null){
            return "";
        }
        
        long maxSpace = 0l;
        String maxPath = "";

        // Only volumes in the MEDIA_MOUNTED state are compared.
        for (StorageVolume volume : volumeList) {
            if (Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                String storagePath = volume.getPath();
                long space = getAvailableStorageSize(storagePath);
                // The strict comparison keeps the earlier volume on a tie. If every mounted volume
                // reports 0 bytes free, the result stays an empty string.
                if (space > maxSpace) {
                    maxSpace = space;
                    maxPath = storagePath;
                }
            }
        }
        return maxPath;
    }

    public static boolean isDeviceExist(Context context,String path) {
        LogUtils.d("StorageUtils", "isDeviceExist(),path=" + path);
        if(StringUtils.isEmpty(path)){
            return false;
        }
        
        StorageVolume[] volumeList = StorageVolumeManager.getInstance(context).getVolumes();
        if(volumeList == null){
            return false;
        }
        
        for (StorageVolume volume : volumeList) {
            String state = volume.getState();
            LogUtils.d("StorageUtils", "isDeviceExist(),volume path " + volume.getPath() + ",state="
                    + state);
            // The path counts as existing only if a mounted volume's path is a prefix of it.
            if (Environment.MEDIA_MOUNTED.equals(state) && path.startsWith(volume.getPath())) {
                return true;
            }
        }
        return false;
    }
}
