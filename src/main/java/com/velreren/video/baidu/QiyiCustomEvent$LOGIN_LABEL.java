/*
 * Four login labels for plain login, registration, QR-code login and short-link login, and
 * toString returns the label text.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$LOGIN_LABEL
{
    //登录
    LOGIN("登录"),
    //注册
    REGISTER("注册"),
    //二维码登录
    LOGIN_QUICKMARK("二维码登录"),
    //短链接登录
    LOGIN_SHORT("短链接登录");

    private String label;
    
    QiyiCustomEvent$LOGIN_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
