/*
 * Gathers what the host hands to the plugin manager: its version string, a map from plugin type to
 * plugin name that PluginManager.loadFeature consults, and free-form extras. A repeated
 * putPluginType for the same type overwrites the earlier name, and putExtras merges entries while
 * ignoring null. getExtras returns the live map, so callers' changes to it affect this object.
 */
package com.velreren.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 宿主信息：宿主版本、要加载的插件类型及其名称、传给插件的附加配置
 */
public class AppInfo {

    private final String mVersion;
    private final Map<String, String> mPluginTypes = new HashMap<String, String>();
    private final Map<String, Object> mExtras = new HashMap<String, Object>();

    public AppInfo(String version) {
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }

    public void putPluginType(String type, String name) {
        mPluginTypes.put(type, name);
    }

    public String getPluginName(String type) {
        return mPluginTypes.get(type);
    }

    @SuppressWarnings("unchecked")
    public void putExtras(Map extras) {
        if (extras != null) {
            mExtras.putAll(extras);
        }
    }

    public Map<String, Object> getExtras() {
        return mExtras;
    }

    @Override
    public String toString() {
        return "AppInfo(version=" + mVersion + ", plugins=" + mPluginTypes + ", extras=" + mExtras + ")";
    }
}
