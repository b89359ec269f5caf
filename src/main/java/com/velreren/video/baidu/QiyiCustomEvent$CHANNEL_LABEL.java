/*
 * Names three channel-page actions, and each constant holds a display label that toString hands
 * back.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$CHANNEL_LABEL
{
    //菜单浮层
    MENU("菜单浮层"),
    //筛选
    FILTER("筛选"),
    //搜索
    SEARCH("搜索");

    private String label;
    
    QiyiCustomEvent$CHANNEL_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
