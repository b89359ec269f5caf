/*
 * Ten event identifiers, each carrying a lowercase id string that getEventId returns.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$EVENT_ID
{
    //登录
    LOGIN("login"),
    //登出
    LOGOUT("logout"),
    //多屏互动
    MULTISCREEN("multiscreen"),
    //播放器
    PLAYER("player"),
    //搜索
    SEARCH("search"),
    //选集
    EPISODE("episode"),
    //首页
    HOME("home"),
    //详情页
    DETAIL("detail"),
    //频道页
    CHANNEL("channel"),
    //播放记录
    HISTORY("history");

    private String eventId;
    
    QiyiCustomEvent$EVENT_ID(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Read the id through this method: toString is not overridden here, so PLAYER prints as
     * "PLAYER" while this returns "player".
     */
    public final String getEventId() {
        return this.eventId;
    }
}
