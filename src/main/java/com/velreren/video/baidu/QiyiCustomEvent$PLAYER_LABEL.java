/*
 * Seven player-action labels, from seeking and pausing to definition changes, stutter, opening and
 * closing credits and offline caching.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$PLAYER_LABEL
{
    //快进
    FORWARD("快进"),
    //快退
    BACKWARD("快退"),
    //暂停
    PAUSE("暂停"),
    //切换清晰度
    CHANGE_DEFINITION("切换清晰度"),
    //卡顿
    NOT_SMOOTH("卡顿"),
    //片头片尾
    HEAD_TAIL("片头片尾"),
    //离线缓存
    OFFLINE("离线缓存");

    /**
     * Set only by the constructor below and read only by toString.
     */
    private String label;
    
    QiyiCustomEvent$PLAYER_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
