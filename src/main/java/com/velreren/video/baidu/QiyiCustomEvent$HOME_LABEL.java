/*
 * A single home-page label, ENTER, whose toString returns its stored text instead of the constant
 * name.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$HOME_LABEL
{
    //进入
    ENTER("进入");

    private String label;
    
    QiyiCustomEvent$HOME_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
