package com.velreren.sdk.player;

/**
 * SDK API常量定义
 */
public class PluginsdkApiConstants {

    public final static int SDK_API_VERSION = 2;
    public final static String PLUGIN_SDK_API_ID = "pluginplayer";

    /**
     * sdk API 版本号
     * @return sdk API 版本号
     */
    public static int getSdkApiVersion(){
        return SDK_API_VERSION;
    }


}
