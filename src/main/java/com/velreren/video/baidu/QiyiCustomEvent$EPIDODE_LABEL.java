/*
 * Four episode labels, split by detail page or overlay and by full feature or preview, each
 * printed through its stored label.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$EPIDODE_LABEL
{
    //详情正片
    VIDEO("详情正片"),
    //详情预告
    PREVIEW("详情预告"),
    //浮层正片
    VIDEO_ENUM("浮层正片"),
    //浮层预告
    PREVIEW_ENUM("浮层预告");

    private String label;
    
    QiyiCustomEvent$EPIDODE_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
