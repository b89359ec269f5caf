/*
 * One logout label, and toString gives its stored text rather than the name LOGOUT.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$LOGOUT_LABEL
{
    //退出登录
    LOGOUT("退出登录");

    private String label;
    
    QiyiCustomEvent$LOGOUT_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
