/*
 * Five labels for play-history actions such as entering, the menu overlay, long video, clearing or
 * merging records, and toString yields the stored label.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$HISTORY_LABEL
{
    //进入
    ENTER("进入"),
    //菜单浮层
    MENU("菜单浮层"),
    //长视频
    LONG_VIDEO("长视频"),
    //清空记录
    CLEAR("清空记录"),
    //合并记录
    MERGE("合并记录");

    private String label;
    
    QiyiCustomEvent$HISTORY_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
