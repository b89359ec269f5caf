/*
 * Locates and instantiates a plugin feature class from a JSON descriptor on disk. initizlie must
 * run first to store the Context and AppInfo; until then instance() returns null. loadFeature
 * turns each failing step into a Result with null data and a reason instead of throwing, so
 * callers must check getData() for null.
 */
package com.velreren.sdk.plugin.server;

import android.content.Context;

import com.velreren.sdk.plugin.AppInfo;
import com.velreren.sdk.plugin.Result;
import com.velreren.sdk.plugin.server.utils.Util;
import com.velreren.video.utils.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 插件管理：按 AppInfo 指定的插件类型与名称，在 files/plugins/&lt;type&gt;/&lt;name&gt;.json 找到已安装插件的描述，
 * 例如 {"minHostVersion":"2.0","features":{"2":"com.example.PlayerFeature"}}，
 * 检查宿主版本后创建所需 feature 对象。
 */
public class PluginManager {

    private static final String TAG = "PluginServer/PluginManager";
    public static final String PLUGIN_DIR = "plugins";

    private static PluginManager sInstance;

    /**
     * Volatile because initizlie writes these under the class lock while loadFeature reads them
     * without it.
     */
    private volatile Context mContext;
    private volatile AppInfo mAppInfo;

    private PluginManager() {
    }

    public static synchronized void initizlie(Context context, AppInfo appInfo) {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        // The application Context is kept rather than the one passed in, so the static singleton
        // does not hold an activity alive; a repeated call replaces both values on the same
        // instance.
        sInstance.mContext = context.getApplicationContext();
        sInstance.mAppInfo = appInfo;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initizlie: " + appInfo);
        }
    }

    public static synchronized PluginManager instance() {
        return sInstance;
    }

    /**
     * @param type        插件类型，如 "pluginplayer"
     * @param featureType 插件提供的功能编号
     * @return data 为 feature 对象；插件未安装、版本不符或无此功能时为 null
     */
    public Result loadFeature(String type, int featureType) {
        // Read once into a local so a concurrent initizlie cannot swap AppInfo between the name
        // lookup and the version check below.
        AppInfo appInfo = mAppInfo;
        String name = appInfo != null ? appInfo.getPluginName(type) : null;
        if (mContext == null || Util.isEmpty(name)) {
            return new Result(null, "plugin type not requested: " + type);
        }
        File file = new File(new File(new File(mContext.getFilesDir(), PLUGIN_DIR), type), name + ".json");
        JSONObject desc = Util.toJsonObj(readText(file));
        // Any null descriptor, whatever its cause, is reported as not installed.
        if (desc == null) {
            return new Result(null, "plugin not installed: " + file);
        }
        String minHost = Util.get(desc, "minHostVersion", "");
        // A positive Util.compareToVersion(host, minHost) is what this code treats as the host
        // being older, as the message says; zero or negative passes, and an absent minHostVersion
        // is compared as an empty string.
        if (Util.compareToVersion(appInfo.getVersion(), minHost) > 0) {
            return new Result(null, "host " + appInfo.getVersion() + " older than " + minHost);
        }
        // Feature numbers are looked up as string keys, so featureType 2 reads the entry "2" of
        // the features object.
        String className = Util.get(desc.optJSONObject("features"), String.valueOf(featureType), "");
        if (Util.isEmpty(className)) {
            return new Result(null, "feature " + featureType + " not provided by " + type + "/" + name);
        }
        try {
            // Class.forName uses this class's loader, so the feature class must be visible to it
            // and have a no-argument constructor; any reflection failure lands in the catch.
            Object feature = Class.forName(className).getDeclaredConstructor().newInstance();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "loadFeature(" + type + ", " + featureType + ") = " + feature);
            }
            return new Result(feature, "");
        } catch (Exception e) {
            LogUtils.e(TAG, "loadFeature: create " + className + " fail!", e);
            return new Result(null, "cannot create " + className + ": " + e);
        }
    }

    /**
     * Returns null instead of throwing for a missing path, a directory or a read error, and
     * loadFeature hands that null to Util.toJsonObj.
     */
    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the length at this moment; the loop stops when it is full
            // or read returns -1, and only the off bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // Example: a 10-byte file read as 6 then 4 bytes ends with off 10; a read returning -1
            // after the first 6 ends with off 6.
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; off += n) {
            }
            return new String(data, 0, off, "UTF-8");
        } catch (Exception e) {
            LogUtils.e(TAG, "read " + file + " fail!", e);
            return null;
        } finally {
            // Close failures are swallowed so they cannot replace the text already returned or the
            // null from the catch.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
