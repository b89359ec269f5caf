/*
 * Five multiscreen labels for phone connection, phone remote control, pushing, pulling and a
 * failed push, each printed as its stored label.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$MULTISCREEN_LABEL
{
    //手机连接
    CONNECT("手机连接"),
    //手机遥控
    CONTROL("手机遥控"),
    //推片
    PUSH("推片"),
    //拉片
    PULL("拉片"),
    //推片失败
    PUSH_FAIL("推片失败");

    private String label;
    
    QiyiCustomEvent$MULTISCREEN_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
